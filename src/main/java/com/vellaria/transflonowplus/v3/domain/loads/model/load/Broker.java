/*
 * A load's broker as Gson reads it from the load JSON; absent fields stay null.
 */
package com.vellaria.transflonowplus.v3.domain.loads.model.load;

public class Broker {

    private String name;
    private String register;
    private String logoUrl;

    public String getName() {
        return name;
    }

    public String getRegister() {
        return register;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
