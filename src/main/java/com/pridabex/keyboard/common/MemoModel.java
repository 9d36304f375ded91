/*
 * An immutable value for one memo, made Parcelable so it can travel inside an Intent or Bundle.
 */
package com.pridabex.keyboard.common;

import android.os.Parcel;
import android.os.Parcelable;

/** One memo: title, content, save time and favourite flag ("Y"/"N"); passed to the editor as MEMO_MODEL. */
public class MemoModel implements Parcelable {
    private final String title, content, time, favorite;

    public MemoModel(String title, String content, String time, String favorite) {
        this.title = title; this.content = content; this.time = time; this.favorite = favorite;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getTime() { return time; }
    public String getFavorite() { return favorite; }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel out, int flags) {
        // Writes the four strings in field order. createFromParcel must read them in exactly this
        // order, or the fields land in the wrong slots.
        out.writeString(title); out.writeString(content); out.writeString(time); out.writeString(favorite);
    }
    public static final Creator<MemoModel> CREATOR = new Creator<MemoModel>() {
        // The reads run left to right as Java evaluates arguments, which matches the constructor's
        // parameter order.
        @Override public MemoModel createFromParcel(Parcel in) { return new MemoModel(in.readString(), in.readString(), in.readString(), in.readString()); }
        @Override public MemoModel[] newArray(int size) { return new MemoModel[size]; }
    };
}
