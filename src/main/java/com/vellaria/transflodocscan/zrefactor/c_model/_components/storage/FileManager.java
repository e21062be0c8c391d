package com.vellaria.transflodocscan.zrefactor.c_model._components.storage;

import com.vellaria.transflodocscan.zrefactor.c_model._components._di.ComponentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The module's files under the app's files folder: docscan/photo (the session's images),
 * docscan/upload (the batch being built) and the cached signature in docscan itself.
 */
public class FileManager {

    private final File dir = new File(ComponentProvider.getInstance().getContext().getFilesDir(), "docscan");

    public File getDir() {
        return dir;
    }

    public String getDirPhoto() {
        return new File(dir, "photo").getAbsolutePath();
    }

    public String getDirUpload() {
        return new File(dir, "upload").getAbsolutePath();
    }

    public void createPhotoDir() {
        new File(getDirPhoto()).mkdirs();
    }

    public File newFile(String directory, String name) {
        new File(directory).mkdirs();
        return new File(directory, name);
    }

    public void copyData(File file, String data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
    }

    public File getCachedSignature() {
        return new File(dir, "cached_signature.png");
    }

    public boolean hasCachedSignature() {
        return getCachedSignature().exists();
    }

    /**
     * Deletes the session's images and the upload folder; the cached signature stays.
     */
    public void deleteAll() {
        delete(getDirPhoto());
        delete(getDirUpload());
        createPhotoDir();
    }

    public void deleteAllExcept(List<String> paths) {
        File[] files = new File(getDirPhoto()).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (!paths.contains(file.getAbsolutePath())) {
                delete(file.getAbsolutePath());
            }
        }
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public void delete(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child.getAbsolutePath());
            }
        }
        file.delete();
    }
}
