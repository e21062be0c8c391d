/*
 * Makes a POST request whose entity string is sent as a JSON body; the base class gets the entity
 * and path parts, and this class sets the verb and the body-related connection options.
 */
package com.vellaria.transflonowplus.processor.net.methods;

import java.io.IOException;
import java.net.URL;

/**
 * Sends its entity as a JSON body.
 */
public class PostMethod extends BaseHttpMethod {

    public PostMethod(String entity, String... apiPaths) {
        super(entity, apiPaths);
        requestMethod = "POST";
    }

    @Override
    protected void configureConnection(URL url) throws IOException {
        // The base set-up runs first; the two lines below then act on the connection field.
        super.configureConnection(url);
        // Output is enabled only when there is an entity to write, so a null entity gives a POST
        // with no body.
        connection.setDoOutput(entity != null);
        // The JSON content type is added even when the entity is null.
        connection.addRequestProperty("Content-Type", "application/json; charset=utf-8");
    }
}
