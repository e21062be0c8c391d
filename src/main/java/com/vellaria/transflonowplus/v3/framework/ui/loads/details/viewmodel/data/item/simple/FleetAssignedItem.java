/*
 * A simple row titled "Fleet" whose body is the name with the id in parentheses, e.g. "North (7)".
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.simple;

public class FleetAssignedItem extends SimpleItem {

    public FleetAssignedItem(String fleetName, String fleetId) {
        super("Fleet", fleetName + " (" + fleetId + ")");
    }
}
