/*
 * Loads one leg of a cached load and turns it into an ordered list of display items, published
 * through the items LiveData. The constructor injects dependencies, parses the combined id string
 * and starts the lookup. The result passes through showLeg, which picks the leg by id, and then
 * fromLeg, which builds the rows. Lookup errors are only logged, which leaves items without a
 * value.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vellaria.transflonowplus.util.Log;
import com.vellaria.transflonowplus.v3.domain.Scheduler3;
import com.vellaria.transflonowplus.v3.domain.loads.LoadsDomain;
import com.vellaria.transflonowplus.v3.domain.loads.model.leg.Leg;
import com.vellaria.transflonowplus.v3.domain.loads.model.leg.Order;
import com.vellaria.transflonowplus.v3.domain.loads.model.leg.packagee.PackageItem;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.Load;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.extra.Extra;
import com.vellaria.transflonowplus.v3.domain.util.StringUtils;
import com.vellaria.transflonowplus.v3.framework.cmp.ViewModelInjector;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;
import com.vellaria.transflonowplus.v3.framework.ui.base.viewmodel.BaseViewModel2;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.DeliveryDateItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.DeliveryRouteItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.ShippingDateItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.simple.BOLItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.simple.LegCarrierInstructions;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data.CarrierItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data.ContentHeaderInformationItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data.ContentsImageTypesItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data.OrderItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data.OrdersInformationHeaderItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data.WeightCubesItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LegViewModel extends BaseViewModel2 {
    private final MutableLiveData<Leg> leg;
    private final MutableLiveData<List<Item>> items;
    private final String loadId;
    private final String legId;

    @Inject
    LoadsDomain loadsDomain;

    public LegViewModel(String loadIdAndLegId) {
        // Injection must run first, because findLeg at the end of the constructor uses
        // loadsDomain.
        ViewModelInjector.Holder.i.getInjector().inject(this);

        // Both LiveData fields are created before findLeg, so a result delivered during subscribe
        // finds items already in place.
        leg = new MutableLiveData<>();
        items = new MutableLiveData<>();

        // loadIdAndLegId must have the form "loadId,legId". Without a comma, split[1] throws
        // ArrayIndexOutOfBoundsException. Anything after a second comma is ignored.
        String[] split = loadIdAndLegId.split(",");
        this.loadId = split[0];
        this.legId = split[1];

        findLeg(loadId, legId);
    }

    private void findLeg(String loadId, String legId) {
        // The subscriber calls LiveData.setValue, which must run on the main thread, so
        // Scheduler3.observable() has to deliver results there.
        addDisposable(loadsDomain.findCachedLoad(loadId)
                .compose(Scheduler3.observable())
                .subscribe(load -> showLeg(load, legId),
                        throwable -> Log.e("LegViewModel", "leg lookup failed", throwable)));
    }

    private void showLeg(Load load, String legId) {
        // The loop does not stop at the first match. If several legs share the id, each one sets
        // items and the last wins; if none matches, items is never set.
        for (Leg legLocal : load.getDetails().getLegs()) {
            if (legLocal.getId().equals(legId)) {
                items.setValue(fromLeg(legLocal, load.getSummary().getExtra()));
            }
        }
    }

    /**
     * Rows are appended in display order: content-type icons, BOL, route, shipping and delivery
     * dates, then the optional weight/cube, carrier instructions, contents and orders sections.
     */
    private List<Item> fromLeg(Leg leg, Extra extra) {
        List<Item> localItems = new ArrayList<>();
        localItems.add(new ContentsImageTypesItem(leg.isAdhesive(), leg.isFragile(), leg.isHighValue()));
        localItems.add(new BOLItem(leg.getBolNumber()));
        localItems.add(new DeliveryRouteItem(leg));
        localItems.add(new ShippingDateItem(leg.getShippingTimestamp(), leg.getShippingTime()));
        localItems.add(new DeliveryDateItem(leg.getDeliveryTimestamp(), leg.getDeliveryTime()));

        // Added when either value is positive, e.g. weight 0.0 with volume 3.5 still adds the
        // item; zero or negative values on both skip it.
        if (leg.getPackage().getWeight().getValue() > 0.0 || leg.getPackage().getVolume().getValue() > 0.0) {
            localItems.add(new WeightCubesItem(leg.getPackage().getWeight(), leg.getPackage().getVolume()));
        }

        if (!StringUtils.isEmpty(leg.getCarrierSpecialInstructions())) {
            // A non-empty carrier replacer from the load's extras becomes the title; otherwise the
            // default "Carrier Instructions:" title applies. Nothing is added when the
            // instructions are empty.
            if (!StringUtils.isEmpty(extra.getCarrierReplacer())) {
                localItems.add(new LegCarrierInstructions(extra.getCarrierReplacer(), leg.getCarrierSpecialInstructions()));
            } else {
                localItems.add(new LegCarrierInstructions(leg.getCarrierSpecialInstructions()));
            }
        }

        // One header precedes all package rows, and then each package item gets its own row.
        if (leg.getPackage().getItems().size() > 0) localItems.add(new ContentHeaderInformationItem());

        for (PackageItem packageItem : leg.getPackage().getItems()) {
            localItems.add(new CarrierItem(packageItem));
        }

        // Every order gets its own header, so two orders produce header, order, header, order.
        for (Order order : leg.getOrders()) {
            localItems.add(new OrdersInformationHeaderItem());
            localItems.add(new OrderItem(order));
        }

        return localItems;
    }

    public LiveData<Leg> getLeg() {
        return leg;
    }

    public LiveData<List<Item>> getItems() {
        return items;
    }
}
