package com.vellaria.transflonowplus.v2.mvvm.model.registration;

/**
 * The forgot-password request (the user name) and the server's answer (an error text, if any).
 */
public class ForgotPasswordPayload {

    private String username;
    private String error;

    public ForgotPasswordPayload(String username) {
        this.username = username;
    }

    public String getError() {
        return error;
    }
}
