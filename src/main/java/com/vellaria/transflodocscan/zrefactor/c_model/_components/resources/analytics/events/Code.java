/*
 * Pairs each failure step with a fixed numeric event code, returned by getCode.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.resources.analytics.events;

/**
 * Analytics event codes of the session's failures.
 */
public enum Code {
    GET_FILES(310001),
    VALIDATE_FIELDS(310002),
    SUBMIT_FILES(310003);

    private final int code;

    Code(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
