package com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.config;

import com.google.gson.JsonObject;

/**
 * The server's config answer: the config as sent.
 */
public class ApiRspConfigWrp {
    public JsonObject config;
}
