/*
 * A titled text item whose title defaults to "Carrier Instructions:"; the two-argument constructor
 * replaces that title with any caller-supplied one.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.simple.SimpleItem;

public class CarrierInstructionsItem extends SimpleItem {
    private static final String TITLE = "Carrier Instructions:";

    public CarrierInstructionsItem(String body) {
        super(TITLE, body);
    }

    public CarrierInstructionsItem(String title, String body) {
        super(title, body);
    }
}
