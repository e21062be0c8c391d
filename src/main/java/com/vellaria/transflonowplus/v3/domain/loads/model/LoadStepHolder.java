/*
 * Pairs a load with a workflow step; both are passed in separately, so the step given need not be
 * the load's own current step, and neither is checked for null.
 */
package com.vellaria.transflonowplus.v3.domain.loads.model;

import com.vellaria.transflonowplus.v3.domain.loads.model.load.Load;
import com.vellaria.transflonowplus.v3.domain.loads.model.workflow.StepWrapper;

/**
 * A load with its current workflow step.
 */
public class LoadStepHolder {

    private final Load load;
    private final StepWrapper stepWrapper;

    public LoadStepHolder(Load load, StepWrapper stepWrapper) {
        this.load = load;
        this.stepWrapper = stepWrapper;
    }

    public Load getLoad() {
        return load;
    }

    public StepWrapper getStepWrapper() {
        return stepWrapper;
    }
}
