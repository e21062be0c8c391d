package com.vellaria.transflonowplus;

import com.vellaria.transflonowplus.v3.domain.event.EventInjector;
import com.vellaria.transflonowplus.v3.framework.cmp.ViewModelInjector;

/**
 * Creates the v3 injectors, each kept in its own Holder.
 */
public class Injector {

    public Injector() {
        ViewModelInjector.Holder.i = new ViewModelInjector();
        EventInjector.Holder.i = new EventInjector();
    }
}
