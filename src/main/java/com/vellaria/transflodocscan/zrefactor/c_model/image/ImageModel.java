/*
 * Writes image bytes to disk on RxJava's io scheduler and reports the written file, or the error,
 * through the listeners on Android's main thread. save adds a timestamped file to the photo
 * folder. cacheSignature writes a fixed name in the module folder.
 */
package com.vellaria.transflodocscan.zrefactor.c_model.image;

import com.vellaria.transflodocscan.zrefactor.c_model._components.storage.FileManager;
import com.vellaria.transflodocscan.zrefactor.c_model.session.ErrorListener;
import com.vellaria.transflodocscan.zrefactor.c_model.session.SuccessListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.inject.Inject;

/**
 * Writes signature images off the main thread and answers the file on it.
 */
public class ImageModel {

    /**
     * FileManager reads its folder from ComponentProvider when it is built, so the provider's
     * context must be set before this model is created.
     */
    private final FileManager fileManager = new FileManager();

    @Inject
    public ImageModel() {
    }

    /**
     * Saves the image as a new file among the session's images.
     */
    public void save(String name, byte[] data, SuccessListener<File> successListener, ErrorListener errorListener) {
        write(fileManager.newFile(fileManager.getDirPhoto(), name + "_" + System.nanoTime() + ".png"),
                data, successListener, errorListener);
    }

    /**
     * Saves the image as the cached signature, which outlives the session.
     */
    public void cacheSignature(String name, byte[] data, SuccessListener<File> successListener,
                               ErrorListener errorListener) {
        // FileManager.hasCachedSignature finds this file only when name is "cached_signature".
        write(new File(fileManager.getDir(), name + ".png"), data, successListener, errorListener);
    }

    private void write(File file, byte[] data, SuccessListener<File> successListener, ErrorListener errorListener) {
        Observable.fromCallable(() -> {
            // Creates the folder for cacheSignature, whose path does not go through
            // FileManager.newFile.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return file;
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(successListener::onSuccess, error -> errorListener.onError((Exception) error));
    }
}
