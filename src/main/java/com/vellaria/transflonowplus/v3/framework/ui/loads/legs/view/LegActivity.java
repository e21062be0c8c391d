/*
 * Reuses the load details screen for a single leg by supplying a LegViewModel built from the id
 * and reading that model's items.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.legs.view;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.view.LoadDetailsActivity;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.LegViewModel;

import java.util.List;

/**
 * One leg of a load, for "loadId,legId" in {@link #EXTRA_ID}.
 */
public class LegActivity extends LoadDetailsActivity {

    @Override
    protected ViewModel createViewModel(String id) {
        // The whole id string is handed to LegViewModel as is; no parsing happens here.
        return new LegViewModel(id);
    }

    @Override
    protected LiveData<List<Item>> getItems(ViewModelProvider provider) {
        // Reads items from the same LegViewModel class that createViewModel builds.
        return provider.get(LegViewModel.class).getItems();
    }
}
