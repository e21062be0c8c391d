/*
 * Snapshot of a fleet, with its name and routing switch copied from the recipient helper at
 * construction.
 */
package com.vellaria.transflonowplus.v3.domain.fleet.model;

import com.vellaria.transflonowplus.data.model.helpers.RecipientHelper;

/**
 * A fleet the user is registered with.
 */
public class Fleet {

    private final String name;
    private final AlkOptions alkOptions;

    public Fleet(RecipientHelper recipient) {
        name = recipient.getName();
        // parseBoolean is true only for the text true, in any case, so a missing (null) or other
        // setting leaves routing disabled.
        alkOptions = new AlkOptions(Boolean.parseBoolean(recipient.getSetting("AlkRoutingEnabled")));
    }

    public String getName() {
        return name;
    }

    public AlkOptions getAlkOptions() {
        return alkOptions;
    }

    /**
     * The fleet's truck routing (ALK) options.
     */
    public static class AlkOptions {

        private final boolean enabled;

        public AlkOptions(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
