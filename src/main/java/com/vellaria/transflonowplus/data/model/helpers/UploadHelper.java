package com.vellaria.transflonowplus.data.model.helpers;

import com.vellaria.transflonowplus.data.model.configs.DocTypeModel;

import java.util.List;

/**
 * A fleet's settings for one kind of upload (accidents, claims): the photo types it accepts.
 */
public class UploadHelper {

    private List<DocTypeModel> photoTypes;

    public List<DocTypeModel> getPhotoTypes() {
        return photoTypes;
    }
}
