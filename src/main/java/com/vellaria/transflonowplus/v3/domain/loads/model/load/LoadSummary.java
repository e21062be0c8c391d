/*
 * Derives a load's list-row values from its stops and legs. The route runs from the first stop to
 * the last, shipping times come from the first leg, delivery times come from the last leg, and
 * each cargo flag is true when at least one leg sets it. The constructor stores the lists it is
 * given, so these values follow those lists.
 */
package com.vellaria.transflonowplus.v3.domain.loads.model.load;

import com.vellaria.transflonowplus.v3.domain.loads.model.leg.Leg;
import com.vellaria.transflonowplus.v3.domain.loads.model.load.extra.Extra;

import java.util.List;

/**
 * What a load list shows of a load. It runs from its first stop to its last, ships with its first
 * leg and delivers with its last; a flag holds when any leg has it.
 */
public class LoadSummary {

    private final String fleetId;
    private final String number;
    private final String bolNumber;
    private final Broker broker;
    private final Extra extra;
    private final List<Stop> stops;
    private final List<Leg> legs;

    public LoadSummary(String fleetId, String number, String bolNumber, Broker broker, Extra extra, List<Stop> stops, List<Leg> legs) {
        this.fleetId = fleetId;
        this.number = number;
        this.bolNumber = bolNumber;
        this.broker = broker;
        this.extra = extra;
        this.stops = stops;
        this.legs = legs;
    }

    public String getFleetId() {
        return fleetId;
    }

    public String getNumber() {
        return number;
    }

    public String getBolNumber() {
        return bolNumber;
    }

    public Broker getBroker() {
        return broker;
    }

    public Extra getExtra() {
        return extra;
    }

    public boolean scanEnabled() {
        return extra.isScanEnabled();
    }

    public List<Stop> getStops() {
        return stops;
    }

    /**
     * Expects at least one stop; with stops [A, B, C], getFrom returns A, getTo returns C and
     * getStopCount returns 3.
     */
    public Stop getFrom() {
        return stops.get(0);
    }

    public Stop getTo() {
        return stops.get(stops.size() - 1);
    }

    public int getStopCount() {
        return stops.size();
    }

    /**
     * Expects at least one leg, since get(0) throws on an empty list; for a one-leg load, shipping
     * and delivery both come from that same leg.
     */
    public long getShippingTimestamp() {
        return legs.get(0).getShippingTimestamp();
    }

    public String getShippingTime() {
        return legs.get(0).getShippingTime();
    }

    public long getDeliveryTimestamp() {
        return legs.get(legs.size() - 1).getDeliveryTimestamp();
    }

    public String getDeliveryTime() {
        return legs.get(legs.size() - 1).getDeliveryTime();
    }

    public boolean isAdhesive() {
        // Stops at the first leg that has the flag; with no legs the result is false.
        for (Leg leg : legs) {
            if (leg.isAdhesive()) return true;
        }
        return false;
    }

    public boolean isFragile() {
        for (Leg leg : legs) {
            if (leg.isFragile()) return true;
        }
        return false;
    }

    public boolean isHighValue() {
        for (Leg leg : legs) {
            if (leg.isHighValue()) return true;
        }
        return false;
    }
}
