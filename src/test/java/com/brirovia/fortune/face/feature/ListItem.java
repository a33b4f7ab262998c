package com.brirovia.fortune.face.feature;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The screens here are small: a list shows only its first items until it is scrolled.
 */
public final class ListItem {

    private ListItem() {
    }

    /**
     * Scrolls the item at position into view, as a user would, and returns its view once laid out.
     */
    public static View at(final RecyclerView list, final int position) throws Exception {
        Wait.until(() -> {
            if (list.getAdapter() == null || list.getAdapter().getItemCount() <= position) {
                return false;
            }
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
