package com.vellaria.transflodocscan.processor.json;

import com.google.gson.Gson;

/**
 * Writes the module's models as JSON with Gson.
 */
public class JsonHandler<T> {

    private static final Gson GSON = new Gson();

    public String toJsonString(T object) {
        return GSON.toJson(object);
    }
}
