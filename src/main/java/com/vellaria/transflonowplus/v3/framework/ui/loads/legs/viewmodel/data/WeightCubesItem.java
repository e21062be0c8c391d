/*
 * Holds a Weight and a Volume and formats each on demand as "value unit", or as an empty string
 * when the value is exactly zero.
 */
package com.vellaria.transflonowplus.v3.framework.ui.loads.legs.viewmodel.data;

import com.vellaria.transflonowplus.v3.domain.loads.model.unit.Volume;
import com.vellaria.transflonowplus.v3.domain.loads.model.unit.Weight;

public class WeightCubesItem extends BaseItem {

    private final Weight weight;
    private final Volume volume;

    public WeightCubesItem(Weight weight, Volume volume) {
        super(15);
        this.weight = weight;
        this.volume = volume;
    }


    public String getWeight() {
        // Only exact zero is blanked, so a negative value is still shown with its unit.
        return weight.getValue() != 0 ? weight.getValue() + " " + weight.getUnit() : "";
    }

    public String getVolume() {
        return volume.getValue() != 0 ? volume.getValue() + " " + volume.getUnit() : "";
    }
}
