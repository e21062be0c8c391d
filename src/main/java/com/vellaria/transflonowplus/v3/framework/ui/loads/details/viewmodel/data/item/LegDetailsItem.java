/*
 * Wraps a single Leg and formats its fields for display: city, state and country for each end,
 * shipping and delivery dates as full month name, two-digit day and four-digit year, and weight
 * and volume as value plus unit. The leg is required, since every getter dereferences it without a
 * check.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.details.viewmodel.data.item;

import com.vellaria.transflonowplus.v3.domain.loads.model.leg.Leg;
import com.vellaria.transflonowplus.v3.domain.loads.model.leg.packagee.Package;
import com.vellaria.transflonowplus.v3.domain.util.DateUtil;
import com.vellaria.transflonowplus.v3.framework.ui.base.view.recycleadapter.Item;

public class LegDetailsItem extends Item {
    private final Leg leg;

    public LegDetailsItem(Leg leg) {
        super(9);
        this.leg = leg;
    }

    public String getAddressTo() {
        return leg.getTo().getAddress().buildCityStateCountry();
    }

    public String getAddressFrom() {
        return leg.getFrom().getAddress().buildCityStateCountry();
    }

    public String getShippingDate() {
        return DateUtil.format(leg.getShippingTimestamp(), "MMMM dd, yyyy");
    }

    public String getDeliveryDate() {
        return DateUtil.format(leg.getDeliveryTimestamp(), "MMMM dd, yyyy");
    }

    public String getWeight() {
        String weight = "";

        // A value of exactly 0.0 means no weight and yields ""; any other value, including a
        // negative one, is shown. For example 12.5 becomes "12.5 " followed by the unit, and a
        // whole 12.0 prints as "12.0".
        if (leg.getPackage().getWeight().getValue() != 0.0)
            weight = leg.getPackage().getWeight().getValue() + " " + leg.getPackage().getWeight().getUnit();

        return weight;
    }

    public String getVolume() {
        String volume = "";

        if (leg.getPackage().getVolume().getValue() != 0.0)
            volume = leg.getPackage().getVolume().getValue() + " " + leg.getPackage().getVolume().getUnit();

        return volume;
    }

    public Boolean isFragile() {
        return leg.isFragile();
    }

    public Boolean isAdhesive() {
        return leg.isAdhesive();
    }

    public Package getPackage(){
        return leg.getPackage();
    }

    public String getId() {
        return leg.getId();
    }
}
