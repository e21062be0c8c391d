package com.vellaria.transflonowplus.data.model.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * A fleet (recipient) with its registration fields and settings. Parcelled as its JSON.
 */
public class RecipientHelper implements Parcelable {

    private static final Gson GSON = new Gson();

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<RecipientHelper> CREATOR = new Creator<RecipientHelper>() {
        @Override
        public RecipientHelper createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), RecipientHelper.class);
        }

        @Override
        public RecipientHelper[] newArray(int size) {
            return new RecipientHelper[size];
        }
    };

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
