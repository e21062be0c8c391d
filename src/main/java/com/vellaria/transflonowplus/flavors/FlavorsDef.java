/*
 * Lists the two build flavor kinds, branded and core.
 */
package com.vellaria.transflonowplus.flavors;

public class FlavorsDef {

    public enum FlavorTypes {
        BRANDED,
        CORE
    }
}
