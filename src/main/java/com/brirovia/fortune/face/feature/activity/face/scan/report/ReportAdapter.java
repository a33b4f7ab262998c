/*
 * Turns report cards into list rows by mapping view types 35, 64 and 65 to their view holders. The
 * click listener is passed only to the type-35 holder.
 */
package com.brirovia.fortune.face.feature.activity.face.scan.report;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brirovia.fortune.face.feature.activity.adapter.BaseViewHolder;
import com.brirovia.fortune.face.feature.activity.adapter.BeautyAnalysisHolder;
import com.brirovia.fortune.face.feature.activity.adapter.BeautyCompareHolder;
import com.brirovia.fortune.face.feature.activity.adapter.ClickableViewHolder;
import com.brirovia.fortune.face.feature.adapter.ItemListAdapter;
import com.brirovia.fortune.face.feature.entity.model.horoscope.CategorizedCard;

/**
 * 分析报告列表的适配器
 */
public class ReportAdapter extends ItemListAdapter<CategorizedCard> {

  private ClickableViewHolder.ItemClickListener itemListener;

  /**
   * Any view type other than 35, 64 or 65 leaves holder null and throws with the type in the
   * message.
   */
  @Override protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
    BaseViewHolder holder = null;
    switch (type) {
      case 35:
        holder = new ClickableViewHolder(parent, itemListener);
        break;
      case 64:
        holder = new BeautyAnalysisHolder(parent);
        break;
      case 65:
        holder = new BeautyCompareHolder(parent);
        break;
    }
    if (holder == null) {
      throw new NullPointerException("ViewHolder is null, view type:" + type);
    }
    return holder;
  }

  /**
   * Call this before rows are created, since each clickable holder receives the listener when it
   * is built.
   */
  public void setItemListener(ClickableViewHolder.ItemClickListener itemListener) {
    this.itemListener = itemListener;
  }
}
