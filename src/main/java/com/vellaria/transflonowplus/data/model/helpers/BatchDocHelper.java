/*
 * Holds one document of an upload batch as plain fields that Gson can serialize, so it parcels
 * through JsonParcelable as JSON. The thumbnail is kept as text and turned to and from a Uri only
 * at its accessors.
 */
package com.vellaria.transflonowplus.data.model.helpers;

import com.vellaria.transflonowplus.data.model.JsonParcelable;
import android.net.Uri;

/**
 * One part (document) of an upload batch: its doc type id (name) and display name (value), its
 * kind, its image files and thumbnail. Parcelled as its JSON.
 */
public class BatchDocHelper extends JsonParcelable {

    private String name;
    private String value;
    private String type;
    private String originalPath;
    private String croppedPath;
    private String bitonalPath;
    /**
     * A String rather than a Uri so the JSON form holds plain text; null means no thumbnail.
     */
    private String thumbUri;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setCroppedPath(String croppedPath) {
        this.croppedPath = croppedPath;
    }

    public void setBitonalPath(String bitonalPath) {
        this.bitonalPath = bitonalPath;
    }

    public Uri getThumbUri() {
        // Null stays null in both directions, so a document without a thumbnail comes back from
        // the parcel unchanged.
        return thumbUri != null ? Uri.parse(thumbUri) : null;
    }

    public void setThumbUri(Uri thumbUri) {
        this.thumbUri = thumbUri != null ? thumbUri.toString() : null;
    }

    /**
     * Android looks up this field by name when unparcelling; creator binds it to this class so
     * Gson rebuilds a BatchDocHelper.
     */
    public static final Creator<BatchDocHelper> CREATOR = creator(BatchDocHelper.class);
}
