/*
 * A fixed header row above the orders, whose text is always "Order".
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data;

public class OrdersInformationHeaderItem extends BaseItem {

    public OrdersInformationHeaderItem() {
        super(17, "Order");
    }
}
