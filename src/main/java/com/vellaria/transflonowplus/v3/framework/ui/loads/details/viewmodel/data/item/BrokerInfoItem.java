/*
 * A broker row whose text is three lines: "Broker", the name, then the register value.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

public class BrokerInfoItem extends Item {

    public BrokerInfoItem(String name, String register) {
        super(4, "Broker\n" + name + "\n" + register);
    }
}
