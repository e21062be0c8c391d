/*
 * Request body for index-field validation, which ConfigApi posts to fields/validate. Gson
 * serializes the private fields by name, so each field name is its JSON key. The body holds the
 * sender's identity details along with the field and error lists as id-value pairs.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.config;

import com.vellaria.transflodocscan.zrefactor.c_model.bean.Pair;

import java.util.List;

/**
 * The index fields sent for validation, with who sends them.
 */
public class ApiPayloadFieldIndexValidation {

    private final String recipientId;
    private final String driverField;
    private final String email;
    private final String phoneNumber;
    private final List<Pair<String, String>> errors;
    private final List<Pair<String, String>> fields;

    public ApiPayloadFieldIndexValidation(String recipientId, String driverField, String email, String phoneNumber,
                                          List<Pair<String, String>> errors, List<Pair<String, String>> fields) {
        this.recipientId = recipientId;
        this.driverField = driverField;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.errors = errors;
        this.fields = fields;
    }
}
