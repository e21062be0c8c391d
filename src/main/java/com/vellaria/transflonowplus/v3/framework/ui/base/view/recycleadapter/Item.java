package com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter;

/**
 * A row of an item list: its view type and, for rows shown as plain text, that text.
 */
public abstract class Item {

    private final int viewType;
    private final String text;

    public Item(int viewType) {
        this(viewType, null);
    }

    public Item(int viewType, String text) {
        this.viewType = viewType;
        this.text = text;
    }

    public int getViewType() {
        return viewType;
    }

    public String getText() {
        return text;
    }
}
