/*
 * An abstract base for leg screen rows that only forwards the view type, and optionally the text,
 * to Item.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data;

import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

/**
 * A row of the leg screen.
 */
public abstract class BaseItem extends Item {

    public BaseItem(int viewType) {
        super(viewType);
    }

    public BaseItem(int viewType, String text) {
        super(viewType, text);
    }
}
