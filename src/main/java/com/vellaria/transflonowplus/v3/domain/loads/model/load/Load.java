package com.vellaria.transflonowplus.v3.domain.loads.model.load;

import com.vellaria.transflonowplus.v3.domain.loads.model.workflow.StepWrapper;

/**
 * A load assigned to the driver, with its status and its current workflow step (null when every
 * step is done).
 */
public class Load {

    public static final String AVAILABLE = "Available";
    public static final String ACCEPTED = "Accepted";
    public static final String IN_TRANSIT = "InTransit";
    public static final String DELIVERED = "Delivered";
    public static final String DECLINED = "Declined";

    private final String id;
    private final String status;
    private final LoadSummary summary;
    private final LoadDetails details;
    private final StepWrapper currentStep;

    public Load(String id, String status, LoadSummary summary, LoadDetails details, StepWrapper currentStep) {
        this.id = id;
        this.status = status;
        this.summary = summary;
        this.details = details;
        this.currentStep = currentStep;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public LoadSummary getSummary() {
        return summary;
    }

    public LoadDetails getDetails() {
        return details;
    }

    public StepWrapper getCurrentStep() {
        return currentStep;
    }

    public boolean isInTransit() {
        return IN_TRANSIT.equals(status);
    }

    /**
     * Only an accepted or moving load can be tracked.
     */
    public boolean canTrack() {
        return isInTransit() || ACCEPTED.equals(status);
    }
}
