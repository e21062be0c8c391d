package com.vellaria.transflodocscan.api.entity;

/**
 * A field id and value, as the calling app and the document download send them.
 */
public class PTCFieldModel {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
