package com.vellaria.transflonowplus.data.provider.token_registration;

import com.vellaria.transflonowplus.data.Chest;

/**
 * The driver token header, from the token that fleet validation stores; empty when there is none.
 */
public class DriverTokenHelper {

    private static final String DRIVER_TOKEN = "driver_token";
    private static final DriverTokenHelper INSTANCE = new DriverTokenHelper();

    public static DriverTokenHelper getInstance() {
        return INSTANCE;
    }

    public void setToken(String token) {
        Chest.putString(DRIVER_TOKEN, token);
    }

    public String createTokenHeader() {
        return Chest.getString(DRIVER_TOKEN, "");
    }
}
