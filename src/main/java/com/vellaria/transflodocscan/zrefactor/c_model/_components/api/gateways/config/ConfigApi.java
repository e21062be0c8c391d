/*
 * Server calls for configuration. fetchConfig GETs config and wraps either the parsed answer or
 * the exception in a Response. fieldIndexValidation posts index fields and lets any failure throw.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.config;

import com.vellaria.transflodocscan.zrefactor.c_model.MVPModel;
import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.Gateway;

import java.io.IOException;

import javax.inject.Inject;

public class ConfigApi {

    @Inject
    public ConfigApi() {
    }

    public MVPModel.Response<ApiRspConfigWrp> fetchConfig() {
        // Every exception is caught, parse errors included, so callers check getError instead of
        // catching.
        try {
            return new MVPModel.Response<>(Gateway.GSON.fromJson(Gateway.request("GET", "config", null, null),
                    ApiRspConfigWrp.class), null);
        } catch (Exception e) {
            return new MVPModel.Response<>(null, e);
        }
    }

    /**
     * Throws when the server refuses the fields.
     */
    public void fieldIndexValidation(ApiPayloadFieldIndexValidation payload) throws IOException {
        // The reply text is discarded; success only means the status was below 400.
        Gateway.postJson("fields/validate", payload);
    }
}
