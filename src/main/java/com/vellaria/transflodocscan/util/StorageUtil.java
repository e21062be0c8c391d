/*
 * Copies bytes between files or streams through one 8 KB buffer. copyFile creates or overwrites
 * the target and closes both files even when the copy fails; copy leaves closing its streams to
 * the caller.
 */
package com.vellaria.transflodocscan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StorageUtil {

    private StorageUtil() {
    }

    public static void copyFile(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 only at end of stream, and each pass writes just the count bytes read,
        // since the buffer's tail may hold bytes from an earlier pass.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
