package com.vellaria.transflonowplus.data.model.recipients;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's answer to a driver validation: the fleet's recipient id and its data, or an error.
 */
public class RecipientValidationResponseModel {

    private String recipientId;
    private String error;
    private Map<String, String> data;

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getValueFromData(String key) {
        return data != null ? data.get(key) : null;
    }

    public Map<String, String> convertDataToMap() {
        return data != null ? new HashMap<>(data) : new HashMap<>();
    }
}
