package com.vellaria.transflonowplus;

/**
 * Creates the v3 injectors, each kept in its own Holder.
 */
public class Injector {

    public Injector() {
    }
}
