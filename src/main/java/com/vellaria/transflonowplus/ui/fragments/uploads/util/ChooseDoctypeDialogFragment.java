/*
 * Dialog listing doc types by name. getInstance packs the types and a title resource into the
 * arguments, so the dialog can be rebuilt from them after re-creation. A tap hands the chosen
 * DocTypeModel to the first fragment in the same fragment manager that implements
 * OnDoctypeChosenListener.
 */
package com.vellaria.transflonowplus.ui.fragments.uploads.util;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.vellaria.transflonowplus.data.model.configs.DocTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the given doc types; the pick goes to the first fragment beside this
 * dialog that is an {@link OnDoctypeChosenListener}.
 */
public class ChooseDoctypeDialogFragment extends DialogFragment {

    private static final String ARG_TYPES = "types";
    private static final String ARG_TITLE = "title";

    /**
     * Fragments beside this dialog implement this to get the picked type.
     */
    public interface OnDoctypeChosenListener {
        void onDoctypeChosen(DocTypeModel model);
    }

    public static ChooseDoctypeDialogFragment getInstance(List<DocTypeModel> types, int titleRes) {
        Bundle args = new Bundle();
        // The types are copied into an ArrayList because Bundle stores parcelable lists only in
        // that form; an empty list gives a dialog with no items.
        args.putParcelableArrayList(ARG_TYPES, new ArrayList<>(types));
        args.putInt(ARG_TITLE, titleRes);
        ChooseDoctypeDialogFragment fragment = new ChooseDoctypeDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments each time, so a rebuilt dialog shows the same list in the same
        // order.
        final List<DocTypeModel> types = requireArguments().getParcelableArrayList(ARG_TYPES);
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) {
            // names follows the order of types, so the tapped position also indexes types.
            names[i] = types.get(i).getName();
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getInt(ARG_TITLE))
                .setItems(names, (dialog, which) -> {
                    // Fragments are checked in the manager's order; if none implements the
                    // listener, the pick is dropped.
                    for (Fragment fragment : getParentFragmentManager().getFragments()) {
                        if (fragment instanceof OnDoctypeChosenListener) {
                            ((OnDoctypeChosenListener) fragment).onDoctypeChosen(types.get(which));
                            // Only the first matching fragment gets the pick, even if others also
                            // implement the listener.
                            break;
                        }
                    }
                })
                .create();
    }
}
