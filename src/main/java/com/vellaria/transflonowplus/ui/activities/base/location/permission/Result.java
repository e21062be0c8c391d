/*
 * Pairs a permission outcome STATE with the DataStrategy that was checked. The listener can then
 * decide, through isLocationMandatory, whether a denial should lock the screen.
 */
package com.vellaria.transflonowplus.ui.activities.base.location.permission;

public class Result {
    private STATE state;
    private DataStrategy dataStrategy;

    public Result(DataStrategy dataStrategy, STATE state) {
        this.dataStrategy = dataStrategy;
        this.state = state;
    }

    public DataStrategy getDataStrategy() {
        return dataStrategy;
    }

    public STATE getState() {
        return state;
    }

    /**
     * NOT_REQUIRED and ALREADY_GRANTED have no case in LocationLockScreen's switch, so they change
     * nothing there.
     */
    public enum STATE {
        NOT_REQUIRED,
        LOCATION_DISABLED,
        SHOW_BACKGROUND_RATIONALE,
        SHOW_BACKGROUND_RATIONALE_R,
        SHOW_USAGE_REMINDER,
        GRANTED_FOREGROUND,
        GRANTED_BACKGROUND,
        DENIED_FOREGROUND,
        DENIED_BACKGROUND,
        ALREADY_GRANTED,
    }
}
