/*
 * Fetches the documents to sign for one recipient and confirmation number, and parses the reply
 * into ApiRspDownload.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.download;

import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.Gateway;

import java.io.IOException;

import javax.inject.Inject;

public class DownloadApi {

    @Inject
    public DownloadApi() {
    }

    public ApiRspDownload download(String recipientId, String confirmationNumber) throws IOException {
        // A status of 400 or more throws from Gateway.request with the server's message, and a
        // parse failure also reaches the caller.
        return Gateway.GSON.fromJson(Gateway.request("GET", "documents/" + recipientId + "/" + confirmationNumber,
                null, null), ApiRspDownload.class);
    }
}
