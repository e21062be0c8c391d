/*
 * Lets a model cross a Parcel as one JSON string: writeToParcel serializes the whole object with
 * one shared Gson, and the Creator a subclass gets from creator rebuilds an instance of the given
 * class from that string.
 */
package com.vellaria.transflonowplus.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * A model parcelled as its JSON.
 */
public abstract class JsonParcelable implements Parcelable {

    private static final Gson GSON = new Gson();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    /**
     * Subclasses pass their own class so Gson rebuilds the right type and newArray can build a
     * typed array by reflection.
     */
    protected static <T> Creator<T> creator(Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return GSON.fromJson(source.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
