package com.vellaria.transflonowplus.data.model;

/**
 * A server's error body: {"error": "..."}.
 */
public class ErrorModel {

    private String error;

    public String getError() {
        return error;
    }
}
