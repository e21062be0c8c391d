/*
 * An order row: the order's number on one line and its description on the next.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data;

import com.vellaria.transflonowplus.v3.domain.loads.model.leg.Order;

public class OrderItem extends BaseItem {

    public OrderItem(Order order) {
        super(18, order.getNumber() + "\n" + order.getDescription());
    }
}
