/*
 * Spaces list rows vertically: every row gets the spacing below it, and every row except the first
 * also gets it above, so the gap between neighbouring rows is twice the spacing.
 */
package com.brirovia.fortune.face.feature.activity.face.read;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = spacing;
        // Example with spacing 6: row 0 gets top 0 and bottom 6, while row 1 gets top 6, so rows 0
        // and 1 are 12 pixels apart.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = spacing;
        }
    }
}
