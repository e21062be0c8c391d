package com.vellaria.transflonowplus.data.model.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * An upload batch: its type (e.g. "Accident") and its parts. Parcelled as its JSON.
 */
public class BatchHelper implements Parcelable {

    private static final Gson GSON = new Gson();

    private final String type;
    private final List<BatchDocHelper> batchDocs;

    public BatchHelper(String type, List<BatchDocHelper> batchDocs) {
        this.type = type;
        this.batchDocs = batchDocs;
    }

    public String getType() {
        return type;
    }

    public List<BatchDocHelper> getBatchDocs() {
        return batchDocs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<BatchHelper> CREATOR = new Creator<BatchHelper>() {
        @Override
        public BatchHelper createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), BatchHelper.class);
        }

        @Override
        public BatchHelper[] newArray(int size) {
            return new BatchHelper[size];
        }
    };
}
