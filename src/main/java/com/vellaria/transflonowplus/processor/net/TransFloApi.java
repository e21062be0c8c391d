/*
 * Maps each server call the app makes to a GET or POST method object built from path segments,
 * performs it with the caller's context and returns the response body as text. Callers pass
 * request JSON themselves except for location events, whose request model is serialized here;
 * failures come out of perform as JustThrowable.
 */
package com.vellaria.transflonowplus.processor.net;

import android.content.Context;

import com.vellaria.transflonowplus.data.model.geofence.GeofenceLocationRequestModel;
import com.vellaria.transflonowplus.errors.JustThrowable;
import com.vellaria.transflonowplus.processor.json.JsonHandler;
import com.vellaria.transflonowplus.processor.net.methods.GetMethod;
import com.vellaria.transflonowplus.processor.net.methods.PostMethod;

/**
 * One call per server path the app uses; each answers the response body.
 */
public final class TransFloApi {

    /**
     * Private so the class is used only through its static calls.
     */
    private TransFloApi() {
    }

    public static String getRecipient(Context context, String recipientId) throws JustThrowable {
        // Like getLoads, passes null where the POST calls pass their JSON.
        return new GetMethod(null, "recipients", recipientId).perform(context);
    }

    public static String validateFleet(Context context, String json) throws JustThrowable {
        return new PostMethod(json, "recipients", "validate").perform(context);
    }

    public static String updateFleetRegistration(Context context, String json) throws JustThrowable {
        return new PostMethod(json, "registration").perform(context);
    }

    public static String autoRegister(Context context, String json) throws JustThrowable {
        return new PostMethod(json, "registration", "auto").perform(context);
    }

    public static String forgotHOSPassword(Context context, String json) throws JustThrowable {
        return new PostMethod(json, "password", "forgot").perform(context);
    }

    public static String getLoads(Context context) throws JustThrowable {
        return new GetMethod(null, "loads").perform(context);
    }

    public static String completeStep(Context context, String loadId, String stepId, String json) throws JustThrowable {
        // Segments go in path order: "loads", the load id, "steps", the step id.
        return new PostMethod(json, "loads", loadId, "steps", stepId).perform(context);
    }

    public static String getLocationEvents(Context context, GeofenceLocationRequestModel request) throws JustThrowable {
        // The request model becomes JSON here; event ids 3 and 5 give {"eventIds":[3,5]}.
        return new PostMethod(new JsonHandler<GeofenceLocationRequestModel>().toJsonString(request), "events", "locations").perform(context);
    }

    public static String sendGeofenceAudit(Context context, String json) throws JustThrowable {
        return new PostMethod(json, "geofence", "audit").perform(context);
    }
}
