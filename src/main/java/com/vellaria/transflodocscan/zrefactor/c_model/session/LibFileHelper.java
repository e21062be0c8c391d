/*
 * Finds the first file with the given id by a linear scan of the list, returning null when none
 * matches.
 */
package com.vellaria.transflodocscan.zrefactor.c_model.session;

import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.LibFile;

import java.util.List;

public class LibFileHelper {

    public static final LibFile find(List<LibFile> files, long id) {
        for (LibFile file : files) {
            if (file.getId() == id) {
                return file;
            }
        }
        return null;
    }

}
