package com.vellaria.transflonowplus.v2.view;

import android.content.Context;

/**
 * Holds the application context that typefaces are loaded with.
 */
public class TypefaceMgr {

    private static final TypefaceMgr INSTANCE = new TypefaceMgr();

    private Context context;

    public static TypefaceMgr getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }
}
