/*
 * Holds a file type's id and an optional subtype; the subtype's required flag is the only mutable
 * part. The copy constructor gives the copy its own SubType, so setRequired on one leaves the
 * other unchanged.
 */
package com.vellaria.transflodocscan.zrefactor.c_model.bean.file;

/**
 * A file's type (Document, Photo, Signature) with an optional subtype.
 */
public class Type {

    private final String id;
    private final SubType subType;

    public Type(String id, SubType subType) {
        this.id = id;
        this.subType = subType;
    }

    public Type(Type original) {
        // A missing subtype stays null instead of being copied.
        this(original.id, original.subType == null ? null : new SubType(original.subType.id,
                original.subType.name, original.subType.required));
    }

    public String getId() {
        return id;
    }

    public boolean hasSubType() {
        return subType != null;
    }

    public SubType getSubType() {
        return subType;
    }

    public static class SubType {

        private final String id;
        private final String name;
        private boolean required;

        /**
         * Subtypes made with this constructor start as not required.
         */
        public SubType(String id, String name) {
            this(id, name, false);
        }

        public SubType(String id, String name, boolean required) {
            this.id = id;
            this.name = name;
            this.required = required;
        }

        public String getId() {
            return id;
        }

        public boolean isRequired() {
            return required;
        }

        /**
         * Changes this instance only; every Type that holds this same SubType sees the change.
         */
        public void setRequired(boolean required) {
            this.required = required;
        }
    }
}
