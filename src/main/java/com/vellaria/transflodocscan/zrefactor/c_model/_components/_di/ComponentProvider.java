/*
 * Holds the app-wide Dagger component in a static singleton that init builds. AppModule supplies
 * the stored context, the Android main-thread scheduler and a MessageListener that only logs;
 * AppComponent injects these into a SessionModel. getInstance returns null until init runs, and
 * each init replaces the previous instance.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components._di;

import android.content.Context;

import com.vellaria.transflodocscan.util.Log;
import com.vellaria.transflodocscan.zrefactor.a_view._components.resource.messages.MessageListener;
import com.vellaria.transflodocscan.zrefactor.c_model.session.SessionModel;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Singleton;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

/**
 * The module's app-wide objects, made for the context given to {@link #init}.
 */
public class ComponentProvider {

    private static ComponentProvider instance;

    private final Context context;
    private final AppComponent appComponent;

    private ComponentProvider(Context context) {
        this.context = context;
        appComponent = DaggerComponentProvider_AppComponent.builder().appModule(new AppModule(context)).build();
    }

    public static void init(Context context) {
        // The application context is stored instead of the caller's, so this long-lived static
        // does not hold on to the starting activity.
        instance = new ComponentProvider(context.getApplicationContext());
    }

    public static ComponentProvider getInstance() {
        return instance;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public Context getContext() {
        return context;
    }

    @Singleton
    @Component(modules = AppModule.class)
    public interface AppComponent {
        void inject(SessionModel sessionModel);
    }

    @Module
    public static class AppModule {

        private final Context context;

        AppModule(Context context) {
            this.context = context;
        }

        /**
         * Unscoped, but every request returns the one context given to the module.
         */
        @Provides
        Context provideContext() {
            return context;
        }

        @Provides
        static Scheduler provideMainScheduler() {
            return AndroidSchedulers.mainThread();
        }

        /**
         * The model's messages go to the log.
         */
        @Provides
        static MessageListener provideMessageListener() {
            // Logs each message's code and content at debug level under the DocScan tag; the
            // sender is ignored.
            return (sender, message) -> Log.d("DocScan", "message " + message.getCode() + ": " + message.getContent());
        }
    }
}
