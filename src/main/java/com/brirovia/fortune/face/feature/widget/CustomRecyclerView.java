/*
 * Extends RecyclerView with optional callbacks for paging and scroll position. When scrolling
 * settles, it asks the layout manager for the first and last visible positions. It then requests
 * more data if the last item is visible and there are more items than laid-out children, toggles a
 * back-to-top tab by the first position, and reports an idle stop near the end. onScrolled runs
 * its own near-end check on every scroll step, so that listener can fire many times during one
 * gesture.
 */
package com.brirovia.fortune.face.feature.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.brirovia.fortune.face.feature.utils.ScreenUtils;

public class CustomRecyclerView extends RecyclerView {

  private LoadMoreListener loadMoreListener;
  private ScrollToEndListener scrollToEndListener;
  private ScrollbackTabShowListener scrollbackTabListener;
  private ScrollToEndIdleListener scrollToEndIdleListener;

  public CustomRecyclerView(Context context) {
    super(context);
  }

  public CustomRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private void setUpTabToBackShow(int firstVisibleItemPosition) {
    if (scrollbackTabListener == null) {
      return;
    }

    // The tab shows once the top visible position is 4 or more; the -1 left by an unknown layout
    // manager hides it.
    if (firstVisibleItemPosition > 3) {
      scrollbackTabListener.onShowBackTab();
    } else {
      scrollbackTabListener.onHideBackTab();
    }
  }

  @Override public void onScrollStateChanged(final int state) {
    // All of this work runs only once scrolling has come to rest.
    if (state == RecyclerView.SCROLL_STATE_IDLE) {
      int lastVisibleItemPosition = -1;
      int firstVisibleItemPosition = -1;
      RecyclerView.LayoutManager layoutManager = getLayoutManager();
      // GridLayoutManager extends LinearLayoutManager, so both branches read the same values; with
      // any other layout manager both positions stay -1.
      if (layoutManager instanceof GridLayoutManager) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        // 通过LayoutManager找到当前显示的最后的item的position
        lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
      } else if (layoutManager instanceof LinearLayoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // 通过LayoutManager找到当前显示的最后的item的position
        lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
      }

      int itemCount = layoutManager.getItemCount();
      int childCount = layoutManager.getChildCount();
      // Non-null only when at least one child is laid out; null and TRUE act as a two-state flag
      // here and in reachToEnd.
      Boolean isLargerThanScreen = childCount <= 0 ? null : Boolean.TRUE;

      // 判断是否滚动到底部
      Boolean reachToEnd = lastVisibleItemPosition >= itemCount - 1 ? Boolean.TRUE : null;
      if (isLargerThanScreen != null && reachToEnd != null) {
        // For example, 20 items with 8 laid-out children and last visible position 19 trigger a
        // load, while 5 items that are all laid out do not.
        if (itemCount > childCount) {
          // 加载更多
          if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
          }
        }
      }

      setUpTabToBackShow(firstVisibleItemPosition);

      View lastVisibleView = layoutManager.findViewByPosition(lastVisibleItemPosition);
      if (lastVisibleView == null) {
        return;
      }

      // Absolute distance between the last visible item's bottom and the inner bottom edge, so
      // being within 80 dp on either side counts as reaching the end.
      int distanceToBottom = Math.abs(lastVisibleView.getBottom() -
          (getBottom() - getPaddingBottom()));
      if (distanceToBottom <= ScreenUtils.dpToPx(80.0F)) {
        if (lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
          if (scrollToEndIdleListener != null) {
            scrollToEndIdleListener.onScrollToEndIdle();
          }
        }
      }
    }
  }

  @Override public void onScrolled(int dx, int dy) {
    super.onScrolled(dx, dy);

    View lastChild = getLayoutManager().getChildAt(getLayoutManager().getChildCount() - 1);
    // no child is laid out, e.g. the list is empty
    if (lastChild == null) {
      return;
    }
    int lastChildBottom = lastChild.getBottom();
    int recyclerBottom = getBottom() - getPaddingBottom();
    int lastPosition = getLayoutManager().getPosition(lastChild);

    // Same 80 dp end test as the idle check, run on every scroll step against the last laid-out
    // child.
    if (Math.abs(lastChildBottom - recyclerBottom) <= ScreenUtils.dpToPx(80.0F)) {
      if (lastPosition == getLayoutManager().getItemCount() - 1) {
        if (scrollToEndListener != null) {
          scrollToEndListener.onScrollToEnd();
        }
      }
    }
  }

  public void setOnLoadMoreListener(LoadMoreListener listener) {
    this.loadMoreListener = listener;
  }

  public void setOnScrollToEndIdleListener(ScrollToEndIdleListener listener) {
    this.scrollToEndIdleListener = listener;
  }

  public void setOnScrollToEndListener(ScrollToEndListener listener) {
    this.scrollToEndListener = listener;
  }

  public void setOnScrollbackTabShowListener(ScrollbackTabShowListener listener) {
    this.scrollbackTabListener = listener;
  }

  public interface LoadMoreListener {
    void onLoadMore();
  }

  public interface ScrollToEndListener {
    void onScrollToEnd();
  }

  public interface ScrollToEndIdleListener {
    void onScrollToEndIdle();
  }

  public interface ScrollbackTabShowListener {
    void onHideBackTab();

    void onShowBackTab();
  }
}
