/*
 * Carries a document type's display name and id, and parcels them as two strings written and read
 * in the same order.
 */
package com.vellaria.transflonowplus.data.model.configs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A document type a fleet accepts: its display name and its id.
 */
public class DocTypeModel implements Parcelable {

    private final String name;
    private final String id;

    public DocTypeModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads name then id, so changing the order on only one side would swap
        // the two fields.
        dest.writeString(name);
        dest.writeString(id);
    }

    public static final Creator<DocTypeModel> CREATOR = new Creator<DocTypeModel>() {
        @Override
        public DocTypeModel createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first string read becomes name and
            // the second becomes id.
            return new DocTypeModel(source.readString(), source.readString());
        }

        @Override
        public DocTypeModel[] newArray(int size) {
            return new DocTypeModel[size];
        }
    };
}
