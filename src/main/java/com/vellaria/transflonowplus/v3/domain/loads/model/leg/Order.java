/*
 * An order number and description of a leg, read from the load JSON.
 */
package com.vellaria.transflonowplus.v3.domain.loads.model.leg;

public class Order {

    private String number;
    private String description;

    public String getNumber() {
        return number;
    }

    public String getDescription() {
        return description;
    }
}
