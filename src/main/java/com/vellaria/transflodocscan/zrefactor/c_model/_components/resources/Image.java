/*
 * Rewrites images on disk with Android's Bitmap. resizeAndCompress shrinks an image to a pixel
 * budget and recompresses it in place as JPEG. convertToTiff thresholds an image to black and
 * white and builds a single-strip little-endian TIFF byte by byte in memory before writing it.
 */
package com.vellaria.transflodocscan.zrefactor.c_model._components.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.inject.Inject;

public class Image {

    @Inject
    public Image() {
    }

    /**
     * Scales the image down to at most megapixels and writes it back as JPEG of the given
     * quality (0 to 100).
     */
    public void resizeAndCompress(String path, double megapixels, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Keeps the aspect ratio: 4000×3000 (12 MP) with megapixels 3 gives sqrt(3/12) = 0.5, so
        // the result is 2000×1500.
        double scale = Math.sqrt(megapixels * 1000000 / ((double) bitmap.getWidth() * bitmap.getHeight()));
        // Images within the budget are not enlarged, but they are still re-encoded.
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        // Opening the stream truncates the source, so decoding has to come first.
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the image as an uncompressed baseline bilevel TIFF (one strip, 200 dpi): pixels
     * darker than mid-grey become black.
     */
    public void convertToTiff(String source, String target) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        int[] pixels = new int[width];
        short[][] tags = {{256, 4}, {257, 4}, {259, 3}, {262, 3}, {273, 4}, {278, 4}, {279, 4},
                {282, 5}, {283, 5}, {296, 3}};
        // The header takes 8 bytes, the entry count 2, each entry 12, the next-directory offset 4
        // and the two 8-byte rationals 16: 8 + 2 + 120 + 4 + 16 = 150, which is where the pixel
        // rows start.
        int dataOffset = 8 + 2 + tags.length * 12 + 4 + 16;
        // Values are matched to tags by index. dataOffset - 16 and dataOffset - 8 (134 and 142)
        // point at the rationals written after the directory.
        long[] values = {width, height, 1, 0, dataOffset, height, (long) rowBytes * height,
                dataOffset - 16, dataOffset - 8, 2};
        ByteBuffer tiff = ByteBuffer.allocate(dataOffset + rowBytes * height).order(ByteOrder.LITTLE_ENDIAN);
        tiff.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8).putShort((short) tags.length);
        for (int i = 0; i < tags.length; i++) {
            tiff.putShort(tags[i][0]).putShort(tags[i][1]).putInt(1);
            // A type 3 value takes 2 bytes plus 2 zero bytes, so each entry stays 12 bytes.
            if (tags[i][1] == 3) {
                tiff.putShort((short) values[i]).putShort((short) 0);
            } else {
                tiff.putInt((int) values[i]);
            }
        }
        tiff.putInt(0).putInt(200).putInt(1).putInt(200).putInt(1);
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            byte[] row = new byte[rowBytes];
            for (int x = 0; x < width; x++) {
                int p = pixels[x];
                // The weights sum to 1000, so 128000 is grey level 128. A pixel of (128,128,128)
                // is not below it, so its bit stays clear.
                if (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114 < 128000) {
                    // Bits are set most significant first: x = 9 sets 0x40 in row[1].
                    row[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            tiff.put(row);
        }
        try (OutputStream out = new FileOutputStream(target)) {
            out.write(tiff.array());
        }
    }
}
