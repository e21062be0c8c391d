/*
 * Contract for a request that runs once with a Context and then reports its HTTP status code and
 * body, or fails with JustThrowable.
 */
package com.vellaria.transflonowplus.processor.net.methods;

import android.content.Context;

import com.vellaria.transflonowplus.errors.JustThrowable;

public interface HttpMethod {

    String perform(Context context) throws JustThrowable;

    int getResponseCode();

    String getResponseEntity();
}
