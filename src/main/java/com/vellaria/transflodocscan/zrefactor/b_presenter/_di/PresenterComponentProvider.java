/*
 * Holds the static Dagger component for the presenter layer. SessionModule's SessionModel is
 * singleton-scoped, so each init starts one new session, and every screen that reads the component
 * shares it until the next init. getPresenterComponent returns null before the first init.
 */
package com.vellaria.transflodocscan.zrefactor.b_presenter._di;

import com.vellaria.transflodocscan.zrefactor.b_presenter.usecase.signature.CollectSignaturePresenterImpl;
import com.vellaria.transflodocscan.zrefactor.b_presenter.usecase.viewer.SignDocumentViewerPresenterImpl;
import com.vellaria.transflodocscan.zrefactor.c_model.session.SessionModel;

import javax.inject.Singleton;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

/**
 * The presenters' objects: one session, shared by the screens of a session, made anew by
 * {@link #init}.
 */
public final class PresenterComponentProvider {

    private static PresenterComponent presenterComponent;

    private PresenterComponentProvider() {
    }

    public static void init() {
        presenterComponent = DaggerPresenterComponentProvider_PresenterComponent.create();
    }

    public static PresenterComponent getPresenterComponent() {
        return presenterComponent;
    }

    @Singleton
    @Component(modules = SessionModule.class)
    public interface PresenterComponent {

        SessionModel sessionModel();

        void inject(SignDocumentViewerPresenterImpl presenter);

        void inject(CollectSignaturePresenterImpl presenter);
    }

    @Module
    public static class SessionModule {

        @Provides
        @Singleton
        static SessionModel provideSessionModel() {
            return new SessionModel();
        }
    }
}
