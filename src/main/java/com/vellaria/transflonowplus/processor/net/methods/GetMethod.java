/*
 * Makes a GET request: the parameters and path parts go to the base class, and this class only
 * sets the request verb.
 */
package com.vellaria.transflonowplus.processor.net.methods;

import java.util.Map;

public class GetMethod extends BaseHttpMethod {

    public GetMethod(Map<String, String> params, String... apiPaths) {
        super(params, apiPaths);
        requestMethod = "GET";
    }
}
