package com.vellaria.transflonowplus.flavors.features.validation.data.model;

/**
 * A web form the driver must fill in for a fleet before its validation completes.
 */
public class RegistrationWebFormInfo {

    private final String url;
    private final String recipientId;

    public RegistrationWebFormInfo(String url, String recipientId) {
        this.url = url;
        this.recipientId = recipientId;
    }

    public String getUrl() {
        return url;
    }

    public String getRecipientId() {
        return recipientId;
    }
}
