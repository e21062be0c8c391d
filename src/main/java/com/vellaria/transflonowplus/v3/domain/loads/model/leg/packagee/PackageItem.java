/*
 * One entry in a leg's package list, filled by Gson from the load JSON, since it has no setters or
 * constructor. When the JSON leaves a field out, quantity stays 0 and the other fields stay null.
 */
package com.vellaria.transflonowplus.v3.domain.loads.model.leg.packagee;

import com.vellaria.transflonowplus.v3.domain.loads.model.unit.Volume;
import com.vellaria.transflonowplus.v3.domain.loads.model.unit.Weight;

/**
 * One kind of package of a leg's freight: its type, count, contents and measures.
 */
public class PackageItem {

    private String type;
    private int quantity;
    private String description;
    private String freightClass;
    private Weight weight;
    private Volume volume;

    public String getType() {
        return type;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getDescription() {
        return description;
    }

    public String getFreightClass() {
        return freightClass;
    }

    public Weight getWeight() {
        return weight;
    }

    public Volume getVolume() {
        return volume;
    }
}
