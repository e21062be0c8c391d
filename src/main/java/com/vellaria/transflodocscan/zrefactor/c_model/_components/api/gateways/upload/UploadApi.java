/*
 * Sends a batch file to the server. Both public methods read the whole file into memory, POST it
 * as application/zip to their own path through Gateway.request, and parse the reply into
 * ApiRspUpload.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.upload;

import com.vellaria.transflodocscan.util.StorageUtil;
import com.vellaria.transflodocscan.zrefactor.c_model.MVPModel;
import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.Gateway;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

/**
 * Uploads a batch.zip; throws when the server refuses it.
 */
public class UploadApi {

    @Inject
    public UploadApi() {
    }

    public MVPModel.Response<ApiRspUpload> uploadFiles(File batch) throws IOException {
        return upload("upload", batch);
    }

    public MVPModel.Response<ApiRspUpload> uploadFilesWithSignature(File batch) throws IOException {
        return upload("upload/signed", batch);
    }

    /**
     * Try-with-resources closes the file before the request starts; a read error propagates as
     * IOException and no request is sent.
     */
    private MVPModel.Response<ApiRspUpload> upload(String path, File batch) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(batch)) {
            StorageUtil.copy(in, zip);
        }
        // The second Response argument is null in both upload paths.
        return new MVPModel.Response<>(Gateway.GSON.fromJson(Gateway.request("POST", path, "application/zip",
                zip.toByteArray()), ApiRspUpload.class), null);
    }
}
