/*
 * Looks up a cached load once, in the constructor, maps it to rows with a DefaultFactory method
 * chosen by status, and publishes them through items. The injected domains must be filled before
 * the factory is made, so injection comes first. The subscription is kept with addDisposable, so
 * it ends when the view model is cleared.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vellaria.transflonowplus.util.Log;
import com.vellaria.transflonowplus.v2.mvvm.model.breadcrumbs.BreadcrumbRestrictions;
import com.vellaria.transflonowplus.v3.domain.Scheduler3;
import com.vellaria.transflonowplus.v3.domain.fleet.FleetDomain;
import com.vellaria.transflonowplus.v3.domain.loads.LoadsDomain;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.Load;
import com.vellaria.transflonowplus.v3.framework.cmp.ViewModelInjector;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;
import com.vellaria.transflonowplus.v3.framework.ui.base.viewmodel.BaseViewModel2;

import java.util.List;

import javax.inject.Inject;

/**
 * The rows of one load's details, made by {@link DefaultFactory} for the load's status.
 */
public class LoadDetailsViewModel extends BaseViewModel2 {

    private final MutableLiveData<List<Item>> items = new MutableLiveData<>();

    @Inject
    LoadsDomain loadsDomain;

    @Inject
    FleetDomain fleetDomain;

    @Inject
    BreadcrumbRestrictions breadcrumbRestrictions;

    public LoadDetailsViewModel(String loadId) {
        // Needs ViewModelInjector.Holder.i to be set already; until inject runs, the three @Inject
        // fields are null.
        ViewModelInjector.Holder.i.getInjector().inject(this);
        BaseFactory factory = new DefaultFactory(breadcrumbRestrictions, fleetDomain, loadsDomain);

        addDisposable(loadsDomain.findCachedLoad(loadId)
                .map(load -> itemsFor(factory, load))
                .compose(Scheduler3.observable())
                .subscribe(items::setValue,
                        throwable -> Log.e("LoadDetailsViewModel", "load lookup failed", throwable)));
    }

    private List<Item> itemsFor(BaseFactory factory, Load load) {
        // Each known status constant picks its own factory method; any other status, Available
        // included, gets the available rows.
        switch (load.getStatus()) {
            case Load.ACCEPTED:
                return factory.getItemsForAccepted(load);
            case Load.IN_TRANSIT:
                return factory.getItemsForInTransit(load);
            case Load.DELIVERED:
                return factory.getItemsForDelivered(load);
            case Load.DECLINED:
                return factory.getItemsForDeclined(load);
            default:
                return factory.getItemsForAvailable(load);
        }
    }

    public LiveData<List<Item>> getItems() {
        return items;
    }
}
