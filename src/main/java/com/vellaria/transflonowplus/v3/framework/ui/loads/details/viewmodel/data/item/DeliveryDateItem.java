/*
 * A delivery row: "Delivery", then a line with the timestamp formatted by DateUtil with pattern
 * "MMMM dd, yyyy" and the given time after a space.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import com.vellaria.transflonowplus.v3.domain.util.DateUtil;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

public class DeliveryDateItem extends Item {

    public DeliveryDateItem(long timestamp, String time) {
        super(10, "Delivery\n" + DateUtil.format(timestamp, "MMMM dd, yyyy") + " " + time);
    }
}
