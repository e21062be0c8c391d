/*
 * Holds one recipient's id, its general, accident and claim documents, its photo documents by
 * division id, and its feature flags, as parsed with the cached Config.
 */
package com.vellaria.transflodocscan.zrefactor.c_model.bean;

import java.util.Map;

/**
 * A fleet that takes uploads: its documents by use case and its features.
 */
public class Recipient {

    /**
     * Config.findById calls equals on this value, so it must be non-null for every recipient that
     * is searched.
     */
    private String recipientId;
    private Document document;
    private Map<String, Document> photoDocs;
    private Document accidents;
    private Document claims;
    private Features features;

    public String getRecipientId() {
        return recipientId;
    }

    public Document getDocument() {
        return document;
    }

    public Document getPhotoDocByDivisionId(String divisionId) {
        // An unknown division id gives null.
        return photoDocs.get(divisionId);
    }

    public Document getAccidents() {
        return accidents;
    }

    public Document getClaims() {
        return claims;
    }

    public Features getFeatures() {
        return features;
    }

    public static class Features {
        public boolean integrationIndexValidation;
    }
}
