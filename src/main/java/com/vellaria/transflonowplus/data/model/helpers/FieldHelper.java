package com.vellaria.transflonowplus.data.model.helpers;

/**
 * One registration field of a recipient, with the value the driver gave.
 */
public class FieldHelper {

    private String fieldId;
    private String fieldName;
    private String fieldValue;

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
