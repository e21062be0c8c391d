/*
 * Maps the server's config JSON object onto a Config bean by field name, using the gateways'
 * shared Gson.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.config;

import com.google.gson.JsonObject;
import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.Gateway;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Config;

public class ApiConfigConverter {

    public Config apiConfigResponseToConfig(JsonObject config) {
        // Gson leaves any Config field whose key is absent at its default value.
        return Gateway.GSON.fromJson(config, Config.class);
    }
}
