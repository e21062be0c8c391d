package com.vellaria.transflodocscan.zrefactor.c_model;

import com.vellaria.android.analytics.Analytics;
import com.vellaria.android.analytics.AnalyticsEventCode;
import com.vellaria.transflodocscan.util.Log;
import com.vellaria.transflodocscan.zrefactor.c_model._components._di.ComponentProvider;
import com.vellaria.transflodocscan.zrefactor.c_model._components.resources.analytics.events.Code;
import com.vellaria.transflodocscan.zrefactor.c_model.session.ErrorListener;

import java.util.Collections;

public abstract class BaseModel {

    /**
     * Throws the response's error, if it has one.
     */
    protected void handleResponse(MVPModel.Response<?> response) throws Exception {
        if (response.getError() != null) {
            throw response.getError();
        }
    }

    /**
     * Logs the failure, sends it as an analytics event under its code and hands it to the
     * listener.
     */
    protected void logError(Throwable error, ErrorListener errorListener, Code code) {
        Log.e(getClass().getSimpleName(), code.name(), error);
        Analytics.getInstance(ComponentProvider.getInstance().getContext()).sendEvent(new AnalyticsEventCode(code.getCode()),
                Collections.<String, Object>singletonMap("error", String.valueOf(error.getMessage())));
        errorListener.onError(error instanceof Exception ? (Exception) error : new Exception(error));
    }
}
