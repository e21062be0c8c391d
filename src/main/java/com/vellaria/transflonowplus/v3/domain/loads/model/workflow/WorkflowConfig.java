/*
 * Holds two display flags for a fleet's workflow screens: whether to show the messages button and
 * whether to show the scan button. Both are set once, in the constructor.
 */
package com.vellaria.transflonowplus.v3.domain.loads.model.workflow;

/**
 * A fleet's load workflow options.
 */
public class WorkflowConfig {

    private final boolean showMessagesButton;
    private final boolean showScanButton;

    public WorkflowConfig(boolean showMessagesButton, boolean showScanButton) {
        this.showMessagesButton = showMessagesButton;
        this.showScanButton = showScanButton;
    }

    public boolean showMessagesButton() {
        return showMessagesButton;
    }

    public boolean showScanButton() {
        return showScanButton;
    }
}
