package com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.download;

import com.vellaria.transflodocscan.api.entity.PTCFieldModel;

import java.util.List;

/**
 * The documents to sign for a confirmation number, with their index and meta fields.
 */
public class ApiRspDownload {

    public List<ApiDocument> documents;
    public List<PTCFieldModel> fields;
    public List<PTCFieldModel> metaFields;

    public static class ApiDocument {
        public String name;
        public String subType;
        public int color;
        /** The image, Base64. */
        public String data;
    }
}
