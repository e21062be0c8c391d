package com.vellaria.transflonowplus.processor.json;

import com.google.gson.Gson;

/**
 * Converts between JSON text and the app's models with Gson.
 */
public class JsonHandler<T> {

    private static final Gson GSON = new Gson();

    public T fromJsonString(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public String toJsonString(T object) {
        return GSON.toJson(object);
    }
}
