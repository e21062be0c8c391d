/*
 * A tracking row whose text gains " (restricted)" when the restricted flag is set.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

public class TrackingItem extends Item {

    public TrackingItem(boolean restricted) {
        super(1, restricted ? "Tracking (restricted)" : "Tracking");
    }
}
