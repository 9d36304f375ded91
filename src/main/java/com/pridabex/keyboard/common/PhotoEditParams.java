/*
 * An immutable Parcelable carrier for a photo theme's starting picture. Three strings and an int
 * are written and read back in one fixed order.
 */
package com.pridabex.keyboard.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picture a photo theme starts from (passed as IMAGE_URL): its address (a URL or a file path, the
 * original), a smaller alternate to fall back on, the cropped file once made, or a bundled resource id.
 */
public class PhotoEditParams implements Parcelable {
    private final String imageUrl, alternatePath, croppedPath;
    /**
     * A plain int, so it is 0 when not given, never null.
     */
    private final int resourceId;

    public PhotoEditParams(String imageUrl, String alternatePath, String croppedPath, int resourceId) {
        this.imageUrl = imageUrl; this.alternatePath = alternatePath; this.croppedPath = croppedPath; this.resourceId = resourceId;
    }

    public String getImageUrl() { return imageUrl; }
    /**
     * getImagePath and getOriginalPath both return imageUrl. There is no separate path field.
     */
    public String getImagePath() { return imageUrl; }
    public String getOriginalPath() { return imageUrl; }
    public String getAlternatePath() { return alternatePath; }
    public String getCroppedPath() { return croppedPath; }
    public int getResourceId() { return resourceId; }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel out, int flags) {
        // The order is imageUrl, alternatePath, croppedPath, then resourceId. createFromParcel
        // reads in this same order, so changing only one side scrambles the fields.
        out.writeString(imageUrl); out.writeString(alternatePath); out.writeString(croppedPath); out.writeInt(resourceId);
    }
    public static final Creator<PhotoEditParams> CREATOR = new Creator<PhotoEditParams>() {
        @Override public PhotoEditParams createFromParcel(Parcel in) { return new PhotoEditParams(in.readString(), in.readString(), in.readString(), in.readInt()); }
        @Override public PhotoEditParams[] newArray(int size) { return new PhotoEditParams[size]; }
    };
}
