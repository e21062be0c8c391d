/*
 * Fetches a confirmation number's documents through DownloadApi and stores each Base64 payload as
 * a file in the photo folder. Each file is wrapped in a read-only LibFile, typed as a document
 * with the subtype looked up in the given Document. The download's index and meta fields pass
 * through unchanged in the Response. All work runs on the calling thread, so network and disk
 * access block it.
 */
package com.vellaria.transflodocscan.zrefactor.c_model.session;

import android.util.Base64;

import com.vellaria.transflodocscan.api.entity.PTCFieldModel;
import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.download.ApiRspDownload;
import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.download.DownloadApi;
import com.vellaria.transflodocscan.zrefactor.c_model._components.storage.FileManager;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Document;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.LibFile;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.Type;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the documents to sign for a confirmation number into the photo folder, as read-only
 * session files, with their index and meta fields.
 */
public class BatchParser {

    private final DownloadApi downloadApi;
    private final FileManager fileManager;

    public BatchParser(DownloadApi downloadApi, FileManager fileManager) {
        this.downloadApi = downloadApi;
        this.fileManager = fileManager;
    }

    public Response execute(Document document, String recipientId, String confirmationNumber) throws IOException {
        ApiRspDownload download = downloadApi.download(recipientId, confirmationNumber);
        List<LibFile> files = new ArrayList<>();
        for (ApiRspDownload.ApiDocument doc : download.documents) {
            // The nanoTime prefix keeps two documents with the same name from overwriting each
            // other; newFile also creates the folder.
            File file = fileManager.newFile(fileManager.getDirPhoto(), System.nanoTime() + "_" + doc.name);
            try (OutputStream out = new FileOutputStream(file)) {
                // Bad Base64 makes decode throw IllegalArgumentException, and files already
                // written for earlier documents stay in the folder.
                out.write(Base64.decode(doc.data, Base64.DEFAULT));
            }
            // An id not found among the document's types gives null, and the file's type then has
            // no subtype.
            Type.SubType subType = document.findSubType(doc.subType);
            // The id comes from a separate nanoTime reading, not the one used in the file name.
            LibFile libFile = new LibFile(System.nanoTime(), file.getAbsolutePath(), doc.name, doc.color,
                    new Type(new Type(LibFile.ID_DOCUMENT, subType)));
            libFile.setReadOnly(true);
            files.add(libFile);
        }
        return new Response(files, download.fields, download.metaFields);
    }

    public static class Response {

        private final List<LibFile> libFiles;
        private final List<PTCFieldModel> ptcFieldModels;
        private final List<PTCFieldModel> ptcMetaFields;

        /**
         * The constructor is package-private, so only this package builds responses.
         */
        Response(List<LibFile> libFiles, List<PTCFieldModel> ptcFieldModels, List<PTCFieldModel> ptcMetaFields) {
            this.libFiles = libFiles;
            this.ptcFieldModels = ptcFieldModels;
            this.ptcMetaFields = ptcMetaFields;
        }

        public List<LibFile> getLibFiles() {
            return libFiles;
        }

        public List<PTCFieldModel> getPtcFieldModels() {
            return ptcFieldModels;
        }

        public List<PTCFieldModel> getPtcMetaFields() {
            return ptcMetaFields;
        }
    }
}
