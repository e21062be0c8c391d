/*
 * Holds one upload kind's types, index fields and scanning options as parsed with the cached
 * Config, and finds a subtype among its types by id.
 */
package com.vellaria.transflodocscan.zrefactor.c_model.bean;

import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.Type;

import java.util.List;

/**
 * A kind of upload a recipient takes: its document types, index fields and scanning options.
 */
public class Document {

    private List<Type> types;
    private List<Field> fields;
    private ScanningOptions scanningOptions;

    public List<Type> getTypes() {
        return types;
    }

    public List<Field> getFields() {
        return fields;
    }

    public ScanningOptions getScanningOptions() {
        return scanningOptions;
    }

    /**
     * The first match in list order wins. Types without a subtype are skipped, and an unknown id
     * gives null.
     */
    public Type.SubType findSubType(String id) {
        for (Type type : types) {
            if (type.hasSubType() && type.getSubType().getId().equals(id)) {
                return type.getSubType();
            }
        }
        return null;
    }

    public static class ScanningOptions {

        /**
         * Stays false when the parsed JSON does not set it.
         */
        private boolean signDocuments;

        public boolean canSignDocuments() {
            return signDocuments;
        }
    }
}
