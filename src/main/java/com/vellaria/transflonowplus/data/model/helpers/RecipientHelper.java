package com.vellaria.transflonowplus.data.model.helpers;

import com.vellaria.transflonowplus.data.model.JsonParcelable;

import java.util.List;
import java.util.Map;

/**
 * A fleet (recipient) with its registration fields and settings. Parcelled as its JSON.
 */
public class RecipientHelper extends JsonParcelable {

    private String recipientId;
    private String name;
    private String logoUrl;
    private List<FieldHelper> registrationFields;
    private Map<String, String> settings;

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public List<FieldHelper> getRegistrationFields() {
        return registrationFields;
    }

    /**
     * A fleet setting's value, or null when the fleet does not have it.
     */
    public String getSetting(String key) {
        return settings != null ? settings.get(key) : null;
    }

    public static final Creator<RecipientHelper> CREATOR = creator(RecipientHelper.class);

    private UploadHelper accidents;
    private UploadHelper claims;

    /**
     * The fleet's accident photo settings, or null when it has none.
     */
    public UploadHelper getAccidents() {
        return accidents;
    }

    /**
     * The fleet's claim photo settings, or null when it has none.
     */
    public UploadHelper getClaims() {
        return claims;
    }
}
