/*
 * Reuses the delivery flag labels without their first separator: fragile and high value give
 * "Fragile, High value", and no flags give an empty text.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data;

import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.DeliveryInfoItem;

/**
 * The leg's freight flags.
 */
public class ContentsImageTypesItem extends BaseItem {

    public ContentsImageTypesItem(boolean adhesive, boolean fragile, boolean highValue) {
        super(13, DeliveryInfoItem.flags(adhesive, fragile, highValue).replaceFirst("^, ", ""));
    }
}
