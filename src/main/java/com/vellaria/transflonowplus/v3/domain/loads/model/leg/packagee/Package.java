package com.vellaria.transflonowplus.v3.domain.loads.model.leg.packagee;

import com.vellaria.transflonowplus.v3.domain.loads.model.unit.Volume;
import com.vellaria.transflonowplus.v3.domain.loads.model.unit.Weight;

import java.util.List;

/**
 * A leg's freight: its total weight and volume and its package items.
 */
public class Package {

    private Weight weight;
    private Volume volume;
    private List<PackageItem> items;

    public Weight getWeight() {
        return weight;
    }

    public Volume getVolume() {
        return volume;
    }

    public List<PackageItem> getItems() {
        return items;
    }
}
