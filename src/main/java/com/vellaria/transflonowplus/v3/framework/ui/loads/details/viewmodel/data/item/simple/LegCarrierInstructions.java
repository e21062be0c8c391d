package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.simple;

public class LegCarrierInstructions extends SimpleItem {
    private static final String TITLE = "Carrier Instructions:";

    public LegCarrierInstructions(String body) {
        super(TITLE, body);
    }

    /**
     * Used when a replacement heading is available in place of the default title.
     */
    public LegCarrierInstructions(String title, String body) {
        super(title, body);
    }
}
