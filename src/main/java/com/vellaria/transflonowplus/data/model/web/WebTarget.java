/*
 * Describes a page to open in a web view: its title, URL, owning fleet, the header keys to send
 * and, for auto authentication, the ids of the login form, its fields and submit button plus
 * default values to fill in. The class has no setters, so its values come from the JSON it is
 * built from, and it parcels as that JSON.
 */
package com.vellaria.transflonowplus.data.model.web;

import com.vellaria.transflonowplus.data.model.JsonParcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A web page the app opens, with the header keys it is sent and the ids of its login form's
 * elements for auto authentication. Parcelled as its JSON.
 */
public class WebTarget extends JsonParcelable {

    private String title;
    private String url;
    private String recipientId;
    /**
     * Starts empty, so a JSON without "headers" leaves an empty list rather than null.
     */
    private List<String> headers = new ArrayList<>();
    private boolean autoAuthentication;
    private String formElementId;
    private String usernameElementId;
    private String passwordElementId;
    private String submitButtonId;
    private String usernameDefaultValue;
    private String passwordDefaultValue;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public List<String> getHeaders() {
        return headers;
    }

    public boolean getAutoAuthentication() {
        return autoAuthentication;
    }

    public String getFormElementId() {
        return formElementId;
    }

    public String getUsernameElementId() {
        return usernameElementId;
    }

    public String getPasswordElementId() {
        return passwordElementId;
    }

    public String getSubmitButtonId() {
        return submitButtonId;
    }

    public String getUsernameDefaultValue() {
        return usernameDefaultValue;
    }

    public String getPasswordDefaultValue() {
        return passwordDefaultValue;
    }

    public static final Creator<WebTarget> CREATOR = creator(WebTarget.class);
}
