/*
 * A list row of view type 11 whose text is a leg count.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

public class LegCountItem extends Item {

    public LegCountItem(int count) {
        // Only a count of exactly 1 is singular: 1 gives "1 leg", 0 gives "0 legs".
        super(11, count == 1 ? "1 leg" : count + " legs");
    }
}
