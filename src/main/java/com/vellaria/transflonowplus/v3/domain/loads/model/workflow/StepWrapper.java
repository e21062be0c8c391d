package com.vellaria.transflonowplus.v3.domain.loads.model.workflow;

/**
 * A workflow step of a load at one of its stops (id e.g. "arrivedForDelivery"), with the value
 * the driver selects to complete it.
 */
public class StepWrapper {

    private String id;
    private String loadId;
    private String stopId;
    private String defaultValue;
    private String value;

    public String getId() {
        return id;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getStopId() {
        return stopId;
    }

    public void selectDefault() {
        value = defaultValue;
    }

    @Override
    public String toString() {
        return "StepWrapper{" + id + ", load " + loadId + ", stop " + stopId + ", value " + value + "}";
    }
}
