/*
 * Reads the fleets from the user stored in Chest on every call, with no caching.
 */
package com.vellaria.transflonowplus.v3.domain.fleet;

import com.vellaria.transflonowplus.TransFloApp;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.v3.domain.fleet.model.Fleet;

import javax.inject.Inject;

/**
 * The registered user's fleets.
 */
public class FleetDomain {

    @Inject
    public FleetDomain() {
    }

    public int count() {
        // Needs a registered user: the null from Chest that VMFleetSwap guards against would throw
        // NullPointerException here.
        return Chest.getUserHelper(TransFloApp.instance).getRecipients().size();
    }

    public Fleet getFleet(String fleetId) {
        return new Fleet(Chest.getUserHelper(TransFloApp.instance).getRecipient(fleetId));
    }
}
