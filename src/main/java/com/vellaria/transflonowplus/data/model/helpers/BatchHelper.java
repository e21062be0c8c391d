package com.vellaria.transflonowplus.data.model.helpers;

import com.vellaria.transflonowplus.data.model.JsonParcelable;

import java.util.List;

/**
 * An upload batch: its type (e.g. "Accident") and its parts. Parcelled as its JSON.
 */
public class BatchHelper extends JsonParcelable {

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

    public static final Creator<BatchHelper> CREATOR = creator(BatchHelper.class);
}
