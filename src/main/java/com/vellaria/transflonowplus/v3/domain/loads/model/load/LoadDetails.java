/*
 * The legs and carrier instructions shown on a load's details; LoadConverter passes it the same
 * legs list that LoadSummary holds.
 */
package com.vellaria.transflonowplus.v3.domain.loads.model.load;

import com.vellaria.transflonowplus.v3.domain.loads.model.leg.Leg;

import java.util.List;

public class LoadDetails {

    private final List<Leg> legs;
    private final String carrierSpecialInstructions;

    public LoadDetails(List<Leg> legs, String carrierSpecialInstructions) {
        this.legs = legs;
        this.carrierSpecialInstructions = carrierSpecialInstructions;
    }

    public List<Leg> getLegs() {
        return legs;
    }

    public String getCarrierSpecialInstructions() {
        return carrierSpecialInstructions;
    }
}
