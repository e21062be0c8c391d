/*
 * Gives the fleet picker the fleets of the user stored in Chest.
 */
package com.vellaria.transflonowplus.v2.mvvm.viewmodel.fleetswap;

import androidx.lifecycle.ViewModel;

import com.vellaria.transflonowplus.TransFloApp;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.data.model.helpers.UserHelper;

import java.util.Collections;
import java.util.List;

public class VMFleetSwap extends ViewModel {

    /**
     * The registered user's fleets; none before registration.
     */
    public List<RecipientHelper> getFleets() {
        UserHelper user = Chest.getUserHelper(TransFloApp.instance);
        // With no stored user this returns an empty, unmodifiable list, so the picker shows zero
        // items rather than getting a null.
        return user == null ? Collections.emptyList() : user.getRecipients();
    }
}
