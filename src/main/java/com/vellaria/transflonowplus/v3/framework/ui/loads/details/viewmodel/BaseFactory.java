package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel;

import android.net.Uri;

import com.vellaria.transflonowplus.TransFloApp;
import com.vellaria.transflonowplus.data.Chest;
import com.vellaria.transflonowplus.data.provider.ExternalIntegrationHelper;
import com.vellaria.transflonowplus.util.LinkUtil;
import com.vellaria.transflonowplus.v2.mvvm.model.breadcrumbs.BreadcrumbRestrictions;
import com.vellaria.transflonowplus.v3.domain.common.model.KeyValue;
import com.vellaria.transflonowplus.v3.domain.fleet.FleetDomain;
import com.vellaria.transflonowplus.v3.domain.fleet.model.Fleet;
import com.vellaria.transflonowplus.v3.domain.loads.LoadsDomain;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.Broker;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.Load;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.LoadSummary;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.extra.Extra;
import com.vellaria.transflonowplus.v3.domain.loads.model.workflow.WorkflowConfig;
import com.vellaria.transflonowplus.v3.domain.util.StringUtils;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.BrokerInfoItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.BrokerLogoItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.CallNumberLinkItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.CarrierInstructionsItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.DeliveryRouteItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.LinkItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.TopMenuBarItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.TrackingItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.simple.FleetAssignedItem;
import com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item.simple.SimpleItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base factory with generic methods
 */

public abstract class BaseFactory {

    private final BreadcrumbRestrictions breadcrumbRestrictions;
    private final FleetDomain fleetDomain;
    private final LoadsDomain loadsDomain;

    public BaseFactory(BreadcrumbRestrictions breadcrumbRestrictions, FleetDomain fleetDomain, LoadsDomain loadsDomain) {
        this.breadcrumbRestrictions = breadcrumbRestrictions;
        this.fleetDomain = fleetDomain;
        this.loadsDomain = loadsDomain;
    }

    public abstract List<Item> getItemsForAvailable(Load load);

    public abstract List<Item> getItemsForAccepted(Load load);

    public abstract List<Item> getItemsForInTransit(Load load);

    public abstract List<Item> getItemsForDelivered(Load load);

    public abstract List<Item> getItemsForDeclined(Load load);

    /**
     * This will add the top menu
     * based on the workflow config.
     *
     * @param load  the load to get fleetId
     * @param items the items list to add.
     */
    protected void addTopMenu(Load load, List<Item> items) {
        // The workflow config is looked up per fleet of this load, not per current fleet.
        WorkflowConfig workflowConfig = loadsDomain.getWorkflowConfig(load.getSummary().getFleetId());

        // Elements appear in this list order. The scan element shows if either the fleet's
        // workflow config or the load's metadata enables scanning.
        List<TopMenuBarItem.Element> elements = Arrays.asList(
                new TopMenuBarItem.Element(0, workflowConfig.showMessagesButton()),
                new TopMenuBarItem.Element(2),
                new TopMenuBarItem.Element(
                        1,
                        workflowConfig.showScanButton() || load.getSummary().scanEnabled()
                ),
                new TopMenuBarItem.Element(3)
        );

        items.add(new TopMenuBarItem(elements));
    }

    protected void addStatus(List<Item> items, Extra extra) {
        // Nothing is added when the metadata carried no load status.
        if (extra.hasLoadStatus()) {
            items.add(new SimpleItem("Load Status", extra.getLoadStatus()));
        }
    }

    /**
     * If contract has special instruction and the display is specified show both.
     * If has special instructions but not display it shows tho special instruction.
     * If there is no special instruction it does not show anything.
     *
     * @param load  the load for the special instruction.
     * @param items the items list to add.
     */
    protected void addCarrierReplacer(Load load, List<Item> items) {
        Extra extra = load.getSummary().getExtra();
        // Without special instructions, nothing is added even when a carrier replacer is present.
        if (!StringUtils.isEmpty(load.getDetails().getCarrierSpecialInstructions())) {
            if (extra.hasCarrierReplacer()) {
                items.add(new CarrierInstructionsItem(
                        extra.getCarrierReplacer(), load.getDetails().getCarrierSpecialInstructions()
                ));
            } else {
                items.add(new CarrierInstructionsItem(load.getDetails().getCarrierSpecialInstructions()));
            }
        }
    }

    protected void addBroker(List<Item> items, Load load) {
        Broker broker = load.getSummary().getBroker();

        // A broker takes precedence. The fleet item appears only when there is no broker and the
        // user has more than one fleet.
        if (broker != null) {
            if (!StringUtils.isEmpty(broker.getLogoUrl())) {
                items.add(new BrokerLogoItem(broker.getLogoUrl()));
            }

            items.add(
                    new BrokerInfoItem(broker.getName(), broker.getRegister())
            );
        } else if (fleetDomain.count() > 1) {
            Fleet fleet = fleetDomain.getFleet(load.getSummary().getFleetId());

            items.add(new FleetAssignedItem(fleet.getName(), load.getSummary().getFleetId()));
        }
    }

    /**
     * Add the delivery route item.
     * If the fleet's routing is disabled or routing is not allowed the item is not functional.
     * Resulting in showing a non clickable item.
     *
     * @param items      the element to add.
     * @param load       the load with the information.
     * @param routeAllow true if allow of the route or false if not.
     */
    protected void addDeliveryRoute(List<Item> items, Load load, boolean routeAllow) {
        // The route item is always added. It is clickable only when both the fleet option and the
        // caller allow routing.
        boolean allowToRoute = fleetDomain.getFleet(load.getSummary().getFleetId()).getAlkOptions().isEnabled();
        items.add(new DeliveryRouteItem(load.getSummary(), allowToRoute && routeAllow));
    }

    /**
     * Add the generic meta data
     *
     * @param items the list
     * @param load  the load data to add
     */
    protected void addGenerics(List<Item> items, Load load) {
        // Generic entries come in their metadata order.
        for (KeyValue<String, String> metaData : load.getSummary().getExtra().getGeneric()) {
            items.add(new SimpleItem(metaData.getKey(), metaData.getValue()));
        }
    }

    protected void addLinks(List<Item> items, Load load) {
        for (KeyValue<String, String> keyValue : load.getSummary().getExtra().getLinks()) {
            items.add(new LinkItem(keyValue.getKey(), buildLinkValue(load.getSummary(), keyValue.getValue())));
        }
    }

    protected void addLoadNumber(List<Item> items, Load load) {
        KeyValue<String, String> displayLoadNumber = load.getSummary().getExtra().getDisplayLoadNumber();
        items.add(new SimpleItem(displayLoadNumber.getKey(), displayLoadNumber.getValue()));
    }

    /**
     * It creates the link item if has the information loaded otherwise it returns null.
     *
     * @param extra to extract that information.
     * @param load  to get the recipient configuration
     * @return a Link item in case is available or null if not.
     */
    protected CallNumberLinkItem getCallLink(Extra extra, Load load) {
        // The call number element goes first, then the link button. Null is returned when neither
        // exists, so safeItemAdd can skip it.
        List<CallNumberLinkItem.Element> elements = new ArrayList<>();
        addCallNumber(elements, extra);

        if (extra.hasLinkButton()) {
            KeyValue<String, String> keyValue = extra.getLinkButton();
            elements.add(new CallNumberLinkItem.Element(
                            1,
                            keyValue.getKey(),
                            buildLinkValue(load.getSummary(), keyValue.getValue())
                    )
            );
        }

        return elements.isEmpty() ? null : new CallNumberLinkItem(elements);
    }

    /**
     * Returns the value as is if it has a valid scheme,
     * otherwise builds a metadata link from it, the load and the active recipient's registration fields.
     */
    private String buildLinkValue(LoadSummary summary, String value) {
        return (!ExternalIntegrationHelper.isThereAValidScheme(Uri.parse(value))) ?
                LinkUtil.buildLinkMetadataUrl(value, summary, Chest.getRecipientActived(TransFloApp.instance).getRegistrationFields()) :
                value;
    }

    protected CallNumberLinkItem getCallLinkInTransit(Extra extra, Load load) {
        List<CallNumberLinkItem.Element> elements = new ArrayList<>();
        addCallNumber(elements, extra);

        // The in-transit button takes precedence over the regular link button, so at most one link
        // element is added.
        if (extra.hasLinkButtonInTransit()) {
            KeyValue<String, String> linkTrButton = extra.getLinkInTransitButton();

            elements.add(
                    new CallNumberLinkItem.Element(
                            1,
                            linkTrButton.getKey(),
                            buildLinkValue(load.getSummary(), linkTrButton.getValue())
                    )
            );
        } else if (extra.hasLinkButton()) {
            KeyValue<String, String> keyValue = extra.getLinkButton();
            elements.add(new CallNumberLinkItem.Element(
                            1,
                            keyValue.getKey(),
                            buildLinkValue(load.getSummary(), keyValue.getValue())
                    )
            );
        }

        return elements.isEmpty() ? null : new CallNumberLinkItem(elements);
    }

    private void addCallNumber(List<CallNumberLinkItem.Element> elements, Extra extra) {
        if (extra.hasCallNumber()) {
            KeyValue<String, String> call = extra.getCallNumber();
            elements.add(new CallNumberLinkItem.Element(0, call.getKey(), call.getValue()));
        }
    }

    /**
     * It creates the tracking item if available. Otherwise will return null.
     *
     * @param load to identify if is available for tracking
     * @return a tracking item if available else null.
     */
    protected TrackingItem getTracking(Load load) {
        // Compared with System.currentTimeMillis(), so the stored value acts as an
        // epoch-millisecond deadline. A missing key reads as 0, so no tracking item is shown.
        long trackingLength = Chest.getLong("breadcrumb_tracking_length_key", 0L);
        return load.canTrack() && trackingLength > System.currentTimeMillis() ?
                new TrackingItem(breadcrumbRestrictions.getHighestRestriction() != null) :
                null;
    }

    /**
     * Simple helper method for add it safely to the list, if that item has a null value will not add it.
     *
     * @param items the list to add it.
     * @param item  the item to be added
     */
    protected void safeItemAdd(List<Item> items, Item item) {
        // Lets callers pass the nullable results of getCallLink and getTracking directly.
        if (item != null) {
            items.add(item);
        }
    }
}
