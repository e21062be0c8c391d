/*
 * Holds one file of the session library: its id, image path, name, color code and type, plus flags
 * and the id of a linked signature file. Identity is the id: equals compares ids only, and a
 * document links to its signature by storing the signature file's id here.
 */
package com.vellaria.transflodocscan.zrefactor.c_model.bean.file;

import com.vellaria.transflodocscan.zrefactor.c_model.StringUtil;

public class LibFile {

    public static final String ID_PHOTO = "Photo";
    public static final String ID_SIG = "Signature";
    public static final String ID_DOCUMENT = "Document";

    private final long id;

    private final String path;

    private final String name;

    /**
     * An int code; BatchCreator turns documents with 1 into TIFF and picks scaling settings for
     * documents with 2 and 3.
     */
    private final int color;

    private Type type;

    private boolean readOnly;

    private boolean cached;

    /**
     * Id of the linked signature LibFile; 0 means none.
     */
    private long signature;

    public LibFile(long id,
                   String path,
                   String name,
                   int color,
                   Type type) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.color = color;
        this.type = type;

        // Fields are assigned before this check, but the exception still stops construction, so a
        // null or empty path is rejected.
        if (StringUtil.isEmpty(path)) {
            throw new IllegalArgumentException("Path cannot be null");
        }
    }

    /**
     * Copies id, path, name, color, a new Type and the signature link; readOnly and cached are not
     * copied and start as false.
     */
    public LibFile(LibFile original) {
        this(original.id,
            original.getPath(),
            original.getName(),
            original.getColor(),
            new Type(original.getType()));
        this.setSignature(original.getSignature());
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public boolean isDocument() {
        return type.getId().equals(ID_DOCUMENT);
    }

    public boolean hasSubType() {
        return type.getSubType() != null;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isCached() {
        return cached;
    }

    public void setSignature(long signatureId) {
        this.signature = signatureId;
    }

    public void removeSignature() {
        setSignature(0L);
    }

    public long getSignature() {
        return signature;
    }

    public boolean hasSignature() {
        // Only positive ids count, so the 0 set by removeSignature reads as no signature.
        return signature > 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LibFile && ((LibFile) obj).getId() == id;
    }

    @Override
    public int hashCode() {
        return path.hashCode() + (int) id;
    }

}
