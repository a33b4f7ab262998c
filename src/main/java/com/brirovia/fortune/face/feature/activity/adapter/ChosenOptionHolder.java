/*
 * Shows one quiz option as a row with its text, its answer and an icon. The three views are looked
 * up once in bindViews and refilled on every bind.
 */
package com.brirovia.fortune.face.feature.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yongdegree.face.feature.R;
import com.brirovia.fortune.face.feature.entity.model.horoscope.QuizTypes.QuizType.QuizQuestion.QuizOption;
import com.brirovia.fortune.face.feature.utils.BitmapUtils;

public class ChosenOptionHolder extends BaseViewHolder<QuizOption> {

    private TextView answerText;
    private TextView contentText;
    private ImageView iconView;

    public ChosenOptionHolder(ViewGroup parent) {
        super(parent, R.layout.item_face_topic);
    }

    @Override
    public void bindViews(View root) {
        this.answerText = root.findViewById(R.id.yd);
        this.iconView = root.findViewById(R.id.a0i);
        this.contentText = root.findViewById(R.id.gb);
    }

    @Override
    public void bindData(QuizOption data, int position) {
        contentText.setText(data.text);
        answerText.setText(data.answer);
        // The bitmap comes from BitmapUtils.loadAssetBitmap, keyed by the option's imageUrl. That
        // call is made again on every bind, because nothing caches the result here.
        iconView.setImageBitmap(BitmapUtils.loadAssetBitmap(data.imageUrl));
    }
}
