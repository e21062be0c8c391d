/*
 * A stop-count summary row: 3 stops with adhesive and fragile set reads "3 stops, Hazardous,
 * Fragile".
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

public class DeliveryInfoItem extends Item {

    public DeliveryInfoItem(int stopCount, boolean adhesive, boolean fragile, boolean highValue) {
        super(7, stopCount + " stops" + flags(adhesive, fragile, highValue));
    }

    /**
     * ", Hazardous", ", Fragile" and ", High value" for the flags that are set.
     */
    public static String flags(boolean adhesive, boolean fragile, boolean highValue) {
        // Labels come in fixed order, each with a leading ", "; no flags set gives an empty
        // string, so the count stands alone.
        return (adhesive ? ", Hazardous" : "") + (fragile ? ", Fragile" : "") + (highValue ? ", High value" : "");
    }
}
