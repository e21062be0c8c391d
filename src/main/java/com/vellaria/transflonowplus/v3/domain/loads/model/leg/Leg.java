/*
 * Models one leg as Gson reads it from the server's load JSON and then joins it to its stop
 * objects. The JSON carries only stop ids, so from and to stay null until linkStops runs with the
 * load's stops, as LoadConverter does for each leg before building the summary. Timestamps are
 * epoch milliseconds and the time strings are shown as given.
 */
package com.vellaria.transflonowplus.v3.domain.loads.model.leg;

import com.google.gson.annotations.SerializedName;
import com.vellaria.transflonowplus.v3.domain.loads.model.leg.packagee.Package;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.Stop;

import java.util.List;

/**
 * One leg of a load, from one of its stops to another. Times are epoch milliseconds (0 when not
 * set), with the time-of-day text the shipper gave.
 */
public class Leg {

    private String id;
    private String fromStopId;
    private String toStopId;
    /**
     * Transient, so Gson neither reads nor writes these; only linkStops sets them.
     */
    private transient Stop from;
    private transient Stop to;
    private String bolNumber;
    private long shippingTimestamp;
    private String shippingTime;
    private long deliveryTimestamp;
    private String deliveryTime;
    private boolean adhesive;
    private boolean fragile;
    private boolean highValue;
    /**
     * The JSON key is "package", a Java keyword, so the field is named freight and getPackage
     * returns it.
     */
    @SerializedName("package")
    private Package freight;
    private String carrierSpecialInstructions;
    private List<Order> orders;

    /**
     * Joins the leg to its from and to stops, found by id among the load's stops.
     */
    public void linkStops(List<Stop> stops) {
        // Every stop is checked against both ids, so one stop can become both ends, and when ids
        // repeat the last match wins; an id with no match leaves that end unchanged.
        for (Stop stop : stops) {
            if (stop.getId().equals(fromStopId)) {
                from = stop;
            }
            if (stop.getId().equals(toStopId)) {
                to = stop;
            }
        }
    }

    public String getId() {
        return id;
    }

    public Stop getFrom() {
        return from;
    }

    public Stop getTo() {
        return to;
    }

    public String getBolNumber() {
        return bolNumber;
    }

    public long getShippingTimestamp() {
        return shippingTimestamp;
    }

    public String getShippingTime() {
        return shippingTime;
    }

    public long getDeliveryTimestamp() {
        return deliveryTimestamp;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public boolean isAdhesive() {
        return adhesive;
    }

    public boolean isFragile() {
        return fragile;
    }

    public boolean isHighValue() {
        return highValue;
    }

    public Package getPackage() {
        return freight;
    }

    public String getCarrierSpecialInstructions() {
        return carrierSpecialInstructions;
    }

    public List<Order> getOrders() {
        return orders;
    }
}
