/*
 * A row that carries only the logo URL as its text, under view type 2.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

public class BrokerLogoItem extends Item {

    public BrokerLogoItem(String logoUrl) {
        super(2, logoUrl);
    }
}
