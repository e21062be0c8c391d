package com.vellaria.transflonowplus.v2.mvvm.model;

/**
 * The outcome of a model action: success, or failure with its message.
 */
public class FlowableResponse {

    private final boolean success;
    private final String message;

    public FlowableResponse(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
