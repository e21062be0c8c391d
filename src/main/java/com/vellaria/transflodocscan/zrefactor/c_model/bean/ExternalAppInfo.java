package com.vellaria.transflodocscan.zrefactor.c_model.bean;

import java.util.List;

/**
 * Where to return after the session: the calling app's package and the extras to hand it.
 */
public class ExternalAppInfo {

    private final String target;
    private final List<Pair<String, String>> extras;

    public ExternalAppInfo(String target, List<Pair<String, String>> extras) {
        this.target = target;
        this.extras = extras;
    }

    public String getTarget() {
        return target;
    }

    public List<Pair<String, String>> getExtras() {
        return extras;
    }
}
