/*
 * Builds the fleet picker: the view model's fleets supply one item per fleet name. A tap stores
 * that fleet's recipient id as the current one, then asks the host activity to show its header
 * again.
 */
package com.vellaria.transflonowplus.v2.mvvm.view.fleetswap;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.vellaria.transflonowplus.R;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;
import com.vellaria.transflonowplus.v2.mvvm.view.dashboardV3.DashboardV3Fragment;
import com.vellaria.transflonowplus.v2.mvvm.viewmodel.fleetswap.VMFleetSwap;

import java.util.List;

/**
 * Lists the user's fleets; picking one makes it the current fleet and shows the header anew for it,
 * as a swipe down does.
 */
public class FleetSwapDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The click handler also uses this list, so the tapped index maps back to the fleet whose
        // name sits at that position.
        List<RecipientHelper> fleets = ViewModelProviders.of(this).get(VMFleetSwap.class).getFleets();
        String[] names = new String[fleets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = fleets.get(i).getName();
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.fleet_swap_title)
                .setItems(names, (dialog, which) -> {
                    // The host activity must implement the swipe-down listener, or this cast
                    // throws ClassCastException; the id is stored before the header is replaced.
                    Chest.RegistrationInfo.setRecipientId(fleets.get(which).getRecipientId());
                    ((DashboardV3Fragment.onSwipeDownListener) requireActivity()).onHeaderSwipedDown();
                })
                .create();
    }
}
