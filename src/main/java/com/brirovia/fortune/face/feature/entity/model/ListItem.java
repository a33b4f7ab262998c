/*
 * Describes one list row whose type serves both as the adapter view type, through getViewType, and
 * as its category. The two constructors use their int arguments differently: the two-argument form
 * sets the type, and the three-argument form takes the order first and the type last.
 */
package com.brirovia.fortune.face.feature.entity.model;

import com.brirovia.fortune.face.feature.adapter.ViewTypeProvider;

public class ListItem implements ViewTypeProvider {

    private int type;
    private String title;
    /**
     * Neither constructor assigns this, so it stays null.
     */
    private String subtitle;
    private int order;
    private boolean selected = false;

    public ListItem(int category, String title) {
        this.type = category;
        this.title = title;
    }

    /**
     * The argument order differs from the other constructor: new ListItem(0, title, 2) gives order
     * 0 and type 2.
     */
    public ListItem(int order, String title, int type) {
        this.title = title;
        this.order = order;
        this.type = type;
    }

    @Override
    public int getViewType() {
        return this.type;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getCategory() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
