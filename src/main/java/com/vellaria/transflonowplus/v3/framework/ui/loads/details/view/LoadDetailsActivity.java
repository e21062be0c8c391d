/*
 * Shows one load's detail rows in a RecyclerView built in code. The load id from the intent goes
 * to a view model made through a custom factory, and each new row list from it replaces the
 * adapter; tapping a leg row starts LegActivity. Subclasses can swap the view model and its row
 * source by overriding createViewModel and getItems.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellaria.transflonowplus.ui.activities.base.BaseActivity;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.view.recycleview.LoadItemsAdapter;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.LoadDetailsViewModel;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.LegDetailsItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.view.LegActivity;

import java.util.List;

/**
 * A load's details, for the load id in {@link #EXTRA_ID}; a leg row opens that leg.
 */
public class LoadDetailsActivity extends BaseActivity {

    public static final String EXTRA_ID = "id";
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the provider is used, since the factory reads this field when it first builds
        // the view model.
        id = getIntent().getStringExtra(EXTRA_ID);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        setContentView(list);

        ViewModelProvider provider = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // Ignores the requested class; ViewModelProvider calls this only when no view
                // model is stored yet, so after a rotation the existing one is reused with its id.
                return (T) createViewModel(id);
            }
        });
        getItems(provider).observe(this, items -> list.setAdapter(new LoadItemsAdapter(items, this::openLeg)));
    }

    protected ViewModel createViewModel(String id) {
        return new LoadDetailsViewModel(id);
    }

    protected LiveData<List<Item>> getItems(ViewModelProvider provider) {
        return provider.get(LoadDetailsViewModel.class).getItems();
    }

    private void openLeg(LegDetailsItem leg) {
        // The extra joins the load id and the leg id with a comma; for example, load "L1" and leg
        // "7" give "L1,7".
        startActivity(new Intent(this, LegActivity.class).putExtra(EXTRA_ID, id + "," + leg.getId()));
    }
}
