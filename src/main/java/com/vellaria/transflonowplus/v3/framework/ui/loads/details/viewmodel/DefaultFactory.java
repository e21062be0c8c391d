/*
 * Builds the ordered list of detail-screen items for a load in each status from the shared
 * builders in BaseFactory. Every status goes through defaultItems. The statuses differ only in
 * whether routing may be clickable, whether a tracking item is offered, and which call/link item
 * is shown. Accepted and in-transit loads allow routing and may show tracking, and the in-transit
 * status prefers the in-transit link button over the regular one.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel;

import com.vellaria.transflonowplus.v2.mvvm.model.breadcrumbs.BreadcrumbRestrictions;
import com.vellaria.transflonowplus.v3.domain.fleet.FleetDomain;
import com.vellaria.transflonowplus.v3.domain.loads.LoadsDomain;
import com.vellaria.transflonowplus.v3.domain.loads.model.leg.Leg;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.Load;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.LoadSummary;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.CallNumberLinkItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.DeliveryDateItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.DeliveryInfoItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.LegCountItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.LegDetailsItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.ShippingDateItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.TrackingItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.simple.BOLItem;

import java.util.ArrayList;
import java.util.List;

public class DefaultFactory extends BaseFactory {

    public DefaultFactory(BreadcrumbRestrictions breadcrumbRestrictions,
                          FleetDomain fleetDomain,
                          LoadsDomain loadsDomain
    ) {
        super(breadcrumbRestrictions, fleetDomain, loadsDomain);
    }

    @Override
    public List<Item> getItemsForAvailable(Load load) {
        // Available loads get no tracking row, and the route row is never clickable because
        // allowRoute is false.
        return defaultItems(load, false, null, getCallLink(load.getSummary().getExtra(), load));
    }

    @Override
    public List<Item> getItemsForAccepted(Load load) {
        // getTracking returns null unless the load can be tracked and the stored tracking deadline
        // is still later than the current time; safeItemAdd then leaves it out.
        return defaultItems(load, true, getTracking(load), getCallLink(load.getSummary().getExtra(), load));
    }

    @Override
    public List<Item> getItemsForInTransit(Load load) {
        // getCallLinkInTransit uses LinkButtonInTransit when present and falls back to LinkButton
        // otherwise.
        return defaultItems(load, true, getTracking(load), getCallLinkInTransit(load.getSummary().getExtra(), load));
    }

    @Override
    public List<Item> getItemsForDelivered(Load load) {
        // Delivered, like declined below, builds the same list as available.
        return defaultItems(load, false, null, getCallLink(load.getSummary().getExtra(), load));
    }

    @Override
    public List<Item> getItemsForDeclined(Load load) {
        return defaultItems(load, false, null, getCallLink(load.getSummary().getExtra(), load));
    }

    /**
     * Returns default items for the general use.
     *
     * @param load         the load to provide the information.
     * @param allowRoute   whether routing is allowed for the delivery route.
     * @param trackingItem the tracking item.
     * @param linkItem     the link to call.
     *
     * @return a list of items base on the given information.
     */
    public List<Item> defaultItems(Load load, boolean allowRoute, TrackingItem trackingItem, CallNumberLinkItem linkItem) {
        // The order of the calls below is the order in which the rows appear.
        List<Item> items = new ArrayList<>();

        LoadSummary summary = load.getSummary();
        addTopMenu(load, items);
        // Both the tracking item and the call/link item may be null, and safeItemAdd skips them.
        safeItemAdd(items, trackingItem);

        // Adds broker logo and info rows, or, with no broker and more than one fleet, a
        // fleet-assignment row instead.
        addBroker(items, load);
        safeItemAdd(items, linkItem);
        // The status row appears only when the metadata carried a load status.
        addStatus(items, load.getSummary().getExtra());
        addLoadNumber(items, load);

        items.add(new BOLItem(summary.getBolNumber()));
        items.add(
                new DeliveryInfoItem(summary.getStopCount(), summary.isAdhesive(), summary.isFragile(), summary.isHighValue())
        );

        // The route row is clickable only when the fleet's ALK options are enabled and allowRoute
        // is true.
        addDeliveryRoute(items, load, allowRoute);

        items.add(
                new ShippingDateItem(summary.getShippingTimestamp(), summary.getShippingTime())
        );
        items.add(
                new DeliveryDateItem(summary.getDeliveryTimestamp(), summary.getDeliveryTime())
        );

        // Carrier instructions appear only when the load details carry special instructions.
        addCarrierReplacer(load, items);
        addGenerics(items, load);
        addLinks(items, load);

        // The count row comes before one LegDetailsItem per leg, in list order; an empty leg list
        // still adds a count row showing 0.
        items.add(
                new LegCountItem(load.getDetails().getLegs().size())
        );

        for (Leg l : load.getDetails().getLegs()) {
            items.add(new LegDetailsItem(l));
        }

        return items;
    }
}
