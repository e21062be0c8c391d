/*
 * Static holder for the app component. getAppComponent returns null until setAppComponent has been
 * called.
 */
package com.vellaria.transflonowplus.v2.inject.application;

public class AppComponentProvider {

    private static AppComponent appComponent;

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    public static void setAppComponent(AppComponent component) {
        appComponent = component;
    }
}
