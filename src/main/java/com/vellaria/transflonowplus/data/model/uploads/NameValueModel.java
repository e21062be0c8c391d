package com.vellaria.transflonowplus.data.model.uploads;

/**
 * A name/value pair, as the server sends a load's metadata.
 */
public class NameValueModel {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
