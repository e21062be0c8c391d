/*
 * A weight amount and its unit text, as read from the load JSON.
 */
package com.vellaria.transflonowplus.v3.domain.loads.model.unit;

public class Weight {

    private double value;
    private String unit;

    public double getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }
}
