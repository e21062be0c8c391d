/*
 * Describes an upload batch for BatchInfo.json, which is written beside the images in batch.zip.
 * Gson reads the private final fields by name, so renaming a field renames its JSON key. The
 * nested classes give the JSON shape of each field entry, each document entry, and each signed
 * document with its signatures.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.upload;

import java.util.List;

/**
 * BatchInfo.json: the batch's description, written beside its images in batch.zip.
 */
public class ApiPayUpload {

    private final String uploadName;
    private final String documentType;
    /**
     * The start and end dates are plain strings; DateFormatter.formatUploadDate gives the
     * local-time, seconds-precision form the batch info uses.
     */
    private final String startDate;
    private final String endDate;
    private final String referenceCode;
    private final String batchId;
    /**
     * fileCount is stored as given and is not derived from documents, so the caller must keep the
     * two in step.
     */
    private final int fileCount;
    private final List<ApiPayField> fields;
    private final List<ApiPayField> apiReturnFields;
    private final List<ApiPayDoc> documents;
    private final List<ApiSignedDocument> signedDocuments;

    public ApiPayUpload(String uploadName, String documentType, String startDate, String endDate,
                        String referenceCode, String batchId, int fileCount, List<ApiPayField> fields,
                        List<ApiPayField> apiReturnFields, List<ApiPayDoc> documents,
                        List<ApiSignedDocument> signedDocuments) {
        this.uploadName = uploadName;
        this.documentType = documentType;
        this.startDate = startDate;
        this.endDate = endDate;
        this.referenceCode = referenceCode;
        this.batchId = batchId;
        this.fileCount = fileCount;
        this.fields = fields;
        this.apiReturnFields = apiReturnFields;
        this.documents = documents;
        this.signedDocuments = signedDocuments;
    }

    /**
     * One id-value entry, used for both the index fields and the return fields.
     */
    public static class ApiPayField {

        private final String id;
        private final String value;

        public ApiPayField(String id, String value) {
            this.id = id;
            this.value = value;
        }
    }

    /**
     * One document entry: its name with its subtype and its type.
     */
    public static class ApiPayDoc {

        private final String name;
        private final String subType;
        private final String type;

        public ApiPayDoc(String name, String subType, String type) {
            this.name = name;
            this.subType = subType;
            this.type = type;
        }
    }

    /**
     * Pairs a document string with its list of signature strings.
     */
    public static class ApiSignedDocument {

        private final String document;
        private final List<String> signatures;

        public ApiSignedDocument(String document, List<String> signatures) {
            this.document = document;
            this.signatures = signatures;
        }
    }
}
