/*
 * Packs a set of session files and their upload metadata into a single batch.zip in the upload
 * directory. execute converts or copies each file to a numbered image, TIFF for documents with
 * color 1 and JPEG otherwise, scales it using Behavior settings and writes it as a zip entry. It
 * then builds a JSON description with batchInfo from the upload fields and the renamed files, and
 * adds it last as BatchInfo.json. The start time recorded at construction and the time batchInfo
 * runs become the two upload dates, so one instance describes one upload.
 */
package com.vellaria.transflodocscan.zrefactor.c_model.session;

import com.vellaria.transflodocscan.processor.json.JsonHandler;
import com.vellaria.transflodocscan.util.DateFormatter;
import com.vellaria.transflodocscan.util.Log;
import com.vellaria.transflodocscan.util.StorageUtil;
import com.vellaria.transflodocscan.zrefactor.c_model._components.api.gateways.upload.ApiPayUpload;
import com.vellaria.transflodocscan.zrefactor.c_model._components.resources.FileSystem;
import com.vellaria.transflodocscan.zrefactor.c_model._components.resources.Image;
import com.vellaria.transflodocscan.zrefactor.c_model._components.resources.PhotoScan;
import com.vellaria.transflodocscan.zrefactor.c_model._components.storage.FileManager;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Behavior;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Field;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.Pair;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.LibFile;
import com.vellaria.transflodocscan.zrefactor.c_model.bean.file.Type;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BatchCreator {

    /**
     * Buffer size in bytes, used both for the BufferedInputStream and for each read into the zip.
     */
    private static final int BUFFER = 2048;

    private long startTimestamp;

    /**
     * When false, the signed document links are sent as null in the JSON.
     */
    private boolean isViewSign;

    private FileManager fileManager;

    private Image image;

    private Behavior behavior;

    private PhotoScan photoScan;

    private FileSystem fileSystem;

    public BatchCreator(boolean isViewSign,
                        FileManager fileManager,
                        Image image,
                        Behavior behavior,
                        PhotoScan photoScan,
                        FileSystem fileSystem) {
        this.isViewSign = isViewSign;
        this.fileManager = fileManager;
        this.image = image;
        this.behavior = behavior;
        this.photoScan = photoScan;
        this.fileSystem = fileSystem;

        startTimestamp = System.currentTimeMillis();
    }

    public File execute(int documentUseCase,
                        String uploadName,
                        String referenceCode,
                        List<Field> searchFields,
                        List<Pair<String, String>> uploadFields,
                        List<LibFile> libFiles,
                        List<Pair<String, String>> apiReturnFields) {
        ZipOutputStream out = null;

        try {
            // A fixed name in the upload directory, so each run writes to the same batch.zip path.
            File batch = fileManager.newFile(fileManager.getDirUpload(), "batch.zip");
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(batch)));
            // Deflate level 8 on the 0 to 9 scale.
            out.setLevel(8);

            List<LibFile> updatedLibFiles = new ArrayList<>();
            for (LibFile libFile : libFiles) {
                File original = new File(libFile.getPath());

                File imageData;
                // Documents with color 1 become N.tiff, where N is the 1-based position found by
                // indexOf, which matches by id through LibFile.equals; for example, the third file
                // becomes 3.tiff. scaleDownPhoto returns early for color 1, so the source is
                // converted without resizing.
                if (libFile.isDocument() && libFile.getColor() == 1) {
                    imageData = fileManager.newFile(fileManager.getDirUpload(), (libFiles.indexOf(libFile) + 1) + ".tiff");
                    this.scaleDownPhoto(libFile, libFile.getPath());
                    image.convertToTiff(original.getAbsolutePath(), imageData.getAbsolutePath());
                } else {
                    // Every other file becomes N.jpg: it is rotated per EXIF or copied, then
                    // scaled at the copy's path, so this branch leaves the original file
                    // unaltered.
                    imageData = fileManager.newFile(fileManager.getDirUpload(), (libFiles.indexOf(libFile) + 1) + ".jpg");
                    this.rotateOrCopy(original, imageData);
                    this.scaleDownPhoto(libFile, imageData.getAbsolutePath());
                }

                BufferedInputStream origin = new BufferedInputStream(new FileInputStream(imageData), BUFFER);

                // The entry is named after the converted file, for example 2.jpg.
                ZipEntry entry = new ZipEntry(imageData.getName());
                entry.setSize(imageData.length());
                this.addZipEntry(entry, origin, out);

                // The copy keeps the id, path, type and signature link but takes the archive name,
                // so the JSON refers to names inside the zip.
                LibFile updatedLibFile = new LibFile(libFile.getId(),
                    libFile.getPath(),
                    imageData.getName(),
                    libFile.getColor(),
                    new Type(libFile.getType()));
                updatedLibFile.setSignature(libFile.getSignature());

                updatedLibFiles.add(updatedLibFile);
            }

            File batchInfoFile = fileManager.newFile(fileManager.getDirUpload(), "BatchInfo.json");
            fileManager.copyData(batchInfoFile, this.batchInfo(documentUseCase,
                uploadName,
                referenceCode,
                searchFields,
                uploadFields,
                apiReturnFields,
                updatedLibFiles));
            // The JSON entry goes in after all the images.
            this.addEntry(out, batchInfoFile);

            // The finally block closes the stream before the caller receives the file, which
            // completes the zip archive.
            return batch;
        } catch (IOException e) {
            // Any failure is printed and execute returns null; this includes an unknown use case
            // thrown by getDocumentTypeByUseCase.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }

        return null;
    }

    private void rotateOrCopy(File file, File imageData) throws Exception {
        FileSystem.ExifData exif = fileSystem.getExifData(file.getAbsolutePath());
        // A non-zero orientation is undone by rotating into imageData by its negated value; with 0
        // the file is copied unchanged.
        if (exif.orientation != 0) {
            photoScan.rotate(file.getAbsolutePath(), imageData.getAbsolutePath(), exif.orientation * -1);
        } else {
            StorageUtil.copyFile(file, imageData);
        }
    }

    private void addEntry(ZipOutputStream out, File file) throws IOException {
        BufferedInputStream origin = new BufferedInputStream(new FileInputStream(file), BUFFER);

        ZipEntry entry = new ZipEntry(file.getName());
        entry.setSize(file.length());
        this.addZipEntry(entry, origin, out);
    }

    private void addZipEntry(ZipEntry entry,
                             InputStream origin,
                             ZipOutputStream out) throws IOException {
        // Copies in chunks of up to BUFFER bytes until read returns -1, then closes the entry and
        // the input stream.
        byte data[] = new byte[BUFFER];
        int count;
        out.putNextEntry(entry);
        while ((count = origin.read(data, 0, BUFFER)) != -1) {
            out.write(data, 0, count);
        }
        out.closeEntry();
        origin.close();
    }

    private String batchInfo(int documentUseCase,
                             String uploadName,
                             String referenceCode,
                             List<Field> searchFields,
                             List<Pair<String, String>> uploadFields,
                             List<Pair<String, String>> apiReturnFields,
                             List<LibFile> libFiles) {
        List<ApiPayUpload.ApiPayField> fields = new ArrayList<>();
        // Search fields come first, then upload fields, each in list order.
        for (Field field : searchFields) {
            fields.add(new ApiPayUpload.ApiPayField(field.id, field.value));
        }
        for (Pair<String, String> pair : uploadFields) {
            fields.add(new ApiPayUpload.ApiPayField(pair.getKey(), pair.getValue()));
        }

        List<ApiPayUpload.ApiPayDoc> payDocs = new ArrayList<>();
        List<ApiPayUpload.ApiSignedDocument> signedDocuments = new ArrayList<>();
        // These are the renamed copies, so the pay docs and the signature lookups use the archive
        // names.
        for (LibFile libFile : libFiles) {
            Type type = libFile.getType();
            // A missing subtype is sent as an empty string.
            payDocs.add(new ApiPayUpload.ApiPayDoc(libFile.getName(),
                type.hasSubType() ? type.getSubType().getId() : "",
                typeCorrectionForColoredDocuments(libFile)));

            addSignedDocument(libFiles, signedDocuments, libFile);
        }

        List<ApiPayUpload.ApiPayField> apiReturnFieldList = new ArrayList<>();
        for (Pair<String, String> pair : apiReturnFields) {
            apiReturnFieldList.add(new ApiPayUpload.ApiPayField(pair.getKey(), pair.getValue()));
        }

        // The first date comes from construction and the second from now; each call makes a new
        // random UUID, and the document count is the number of files.
        ApiPayUpload apiPayUpload = new ApiPayUpload(uploadName,
            getDocumentTypeByUseCase(documentUseCase),
            DateFormatter.formatUploadDate(new Date(startTimestamp)),
            DateFormatter.formatUploadDate(new Date()),
            referenceCode,
            UUID.randomUUID().toString(),
            libFiles.size(),
            fields,
            apiReturnFieldList,
            payDocs,
            isViewSign ? signedDocuments : null);

        String batchInfo = new JsonHandler<ApiPayUpload>().toJsonString(apiPayUpload);
        Log.d(getClass().getSimpleName(), "batchInfo = " + batchInfo);

        return batchInfo;
    }

    private void addSignedDocument(List<LibFile> libFiles,
                                   List<ApiPayUpload.ApiSignedDocument> signedDocuments,
                                   LibFile libFile) {
        // The signature is looked up by id only within this batch, so a document whose signature
        // file is not in the list gets no signed document entry. Otherwise the entry pairs the
        // document's archive name with the signature's, for example 1.jpg signed by 2.jpg.
        LibFile signature = LibFileHelper.find(libFiles, libFile.getSignature());

        if (signature != null) {
            List<String> signatures = Arrays.asList(signature.getName());

            signedDocuments.add(new ApiPayUpload.ApiSignedDocument(
                libFile.getName(), signatures));
        }
    }

    private void scaleDownPhoto(LibFile libFile, String outputPath) {
        double targetImage;
        float jpegCompression;
        // Documents use the gray settings for color 2 and the colored settings for 3, and any
        // other color, 1 included, returns with the image unchanged. Non-documents such as
        // signatures always use the photo settings.
        if (libFile.isDocument()) {
            switch (libFile.getColor()) {
                case 2:
                    targetImage = behavior.getFloat(Behavior.DOC_GRAY_MP);
                    jpegCompression = behavior.getFloat(Behavior.DOC_GRAY_JPEG_COMPRESSION);
                    break;
                case 3:
                    targetImage = behavior.getFloat(Behavior.DOC_COLORED_MP);
                    jpegCompression = behavior.getFloat(Behavior.DOC_COLORED_JPEG_COMPRESSION);
                    break;
                default:
                    return;
            }
        } else {
            targetImage = behavior.getFloat(Behavior.PHOTO_MP);
            jpegCompression = behavior.getFloat(Behavior.PHOTO_JPEG_COMPRESSION);
        }

        // The fractional setting becomes an int percentage, truncated by the cast; for example,
        // 0.75 gives 75.
        int compressionInt = (int) (jpegCompression * 100.0F);
        image.resizeAndCompress(outputPath, targetImage, compressionInt);
    }

    private String typeCorrectionForColoredDocuments(LibFile libFile) {
        // Documents whose color is not 1 are reported with the photo type id: a color 3 document
        // is sent as Photo, while a color 1 document keeps its own type id.
        if (libFile.isDocument() && libFile.getColor() != 1) {
            return LibFile.ID_PHOTO;
        } else {
            return libFile.getType().getId();
        }
    }

    private String getDocumentTypeByUseCase(int useCase) {
        // Maps use cases 0 to 3 to their names; any other value throws, which execute catches and
        // turns into a null result.
        switch (useCase) {
            case 0:
                return "Document";
            case 1:
                return "PhotoScan";
            case 2:
                return "Accident";
            case 3:
                return "Claim";
        }

        throw new IllegalArgumentException();
    }

}
