package com.vellaria.transflodocscan.zrefactor.c_model.bean;

/**
 * An index field of a document: its id, name, usage type (e.g. driverid) and value.
 */
public class Field {

    public String id;
    public String name;
    public String usageType;
    public String value;

    public Field(Field original) {
        id = original.id;
        name = original.name;
        usageType = original.usageType;
        value = original.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
