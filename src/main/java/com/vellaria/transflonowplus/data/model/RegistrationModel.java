package com.vellaria.transflonowplus.data.model;

/**
 * The server's answer to a registration update.
 */
public class RegistrationModel {

    private String registrationId;
    private String status;
}
