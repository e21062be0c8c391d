/*
 * Immutable holder of per-load settings: two flags, a maximum width, three text values, four
 * label/value pairs and two lists of pairs. The has* methods come in two kinds. The three pair
 * checks test only for null. The three text checks call isEmpty and so need a non-null string.
 */
package com.vellaria.transflonowplus.v3.domain.loads.model.load.extra;

import com.vellaria.transflonowplus.v3.domain.common.model.KeyValue;

import java.util.List;

public class Extra {

    private final boolean isFreeFormLoad;
    private final boolean scanEnabled;
    /**
     * Stored exactly as passed; no range or sign is enforced here.
     */
    private final int maxCarrierInstructionsWidth;
    private final String loadStatus;
    private final String freeFormLoadDesc;
    private final String scanLoadNumber;
    private final KeyValue<String, String> displayLoadNumber;
    private final KeyValue<String, String> callNumber;
    private final KeyValue<String, String> linkButton;
    private final KeyValue<String, String> linkInTransitButton;
    private final List<KeyValue<String, String>> generic;
    private final List<KeyValue<String, String>> links;
    private final String carrierReplacer;

    /**
     * The two lists are stored by reference, not copied. Their contents can still change through
     * whoever else holds them, and the getters hand out the same list objects.
     */
    public Extra(final boolean isFreeFormLoad, final boolean scanEnabled, final int maxCarrierInstructionsWidth, final String loadStatus, final String freeFormLoadDesc, final String scanLoadNumber, final KeyValue<String, String> displayLoadNumber, final KeyValue<String, String> callNumber, final KeyValue<String, String> linkButton, final KeyValue<String, String> linkInTransitButton, final List<KeyValue<String, String>> generic, final List<KeyValue<String, String>> links, final String carrierReplacer) {
        this.isFreeFormLoad = isFreeFormLoad;
        this.scanEnabled = scanEnabled;
        this.maxCarrierInstructionsWidth = maxCarrierInstructionsWidth;
        this.loadStatus = loadStatus;
        this.freeFormLoadDesc = freeFormLoadDesc;
        this.scanLoadNumber = scanLoadNumber;
        this.displayLoadNumber = displayLoadNumber;
        this.callNumber = callNumber;
        this.linkButton = linkButton;
        this.linkInTransitButton = linkInTransitButton;
        this.generic = generic;
        this.links = links;
        this.carrierReplacer = carrierReplacer;
    }

    public boolean isFreeFormLoad() {
        return isFreeFormLoad;
    }

    public boolean isScanEnabled() {
        return scanEnabled;
    }

    public int getMaxCarrierInstructionsWidth() {
        return maxCarrierInstructionsWidth;
    }

    public String getLoadStatus() {
        return loadStatus;
    }

    public String getFreeFormLoadDesc() {
        return freeFormLoadDesc;
    }

    public String getScanLoadNumber() {
        return scanLoadNumber;
    }

    public KeyValue<String, String> getDisplayLoadNumber() {
        return displayLoadNumber;
    }

    public KeyValue<String, String> getCallNumber() {
        return callNumber;
    }

    public KeyValue<String, String> getLinkButton() {
        return linkButton;
    }

    public KeyValue<String, String> getLinkInTransitButton() {
        return linkInTransitButton;
    }

    public List<KeyValue<String, String>> getGeneric() {
        return generic;
    }

    public List<KeyValue<String, String>> getLinks() {
        return links;
    }

    public String getCarrierReplacer() {
        return carrierReplacer;
    }

    /**
     * Presence means only "not null"; a pair with an empty key or value still counts as present.
     */
    public boolean hasCallNumber() {
        return callNumber != null;
    }

    public boolean hasLinkButton() {
        return linkButton != null;
    }

    public boolean hasLinkButtonInTransit() {
        return linkInTransitButton != null;
    }

    /**
     * isEmpty throws NullPointerException if the constructor received null for carrierReplacer. A
     * whitespace-only string counts as present.
     */
    public boolean hasCarrierReplacer() {
        return !carrierReplacer.isEmpty();
    }

    /**
     * Same rule as hasCarrierReplacer: loadStatus must be non-null, and only "" counts as absent.
     */
    public boolean hasLoadStatus() {
        return !loadStatus.isEmpty();
    }

    /**
     * freeFormLoadDesc must be non-null as well, or this throws NullPointerException.
     */
    public boolean hasFreeLoadDesc() {
        return !freeFormLoadDesc.isEmpty();
    }
}
