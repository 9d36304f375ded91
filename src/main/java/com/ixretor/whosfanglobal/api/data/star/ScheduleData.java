/*
 * Schedule entry that Gson fills from a response and that Parcelable carries between Android
 * components. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order, or every later read shifts onto the wrong value. linkList and eventType are not written,
 * so a copy rebuilt from a Parcel has both null.
 */
package com.ixretor.whosfanglobal.api.data.star;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleData implements Parcelable {

    @SerializedName("idx")
    public int idx;
    @SerializedName("title")
    public String title;
    @SerializedName("contents")
    public String contents;
    @SerializedName("location")
    public String location;
    @SerializedName("sdate")
    public String sdate;
    @SerializedName("edate")
    public String edate;
    @SerializedName("calendar_title")
    public String calendar_title;
    public boolean isAllday = false;
    @SerializedName("link_list")
    public List<EventType> linkList;
    @SerializedName("event_type")
    public EventType eventType;


    public int section;
    public String eventStartDay;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idx);
        dest.writeString(this.title);
        dest.writeString(this.contents);
        dest.writeString(this.location);
        dest.writeString(this.sdate);
        dest.writeString(this.edate);
        dest.writeString(this.calendar_title);
        // Stored as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte((byte) (this.isAllday ? 1 : 0));
        dest.writeInt(this.section);
        dest.writeString(this.eventStartDay);
    }

    public ScheduleData() {
    }

    protected ScheduleData(Parcel in) {
        this.idx = in.readInt();
        this.title = in.readString();
        this.contents = in.readString();
        this.location = in.readString();
        this.sdate = in.readString();
        this.edate = in.readString();
        this.calendar_title = in.readString();
        this.isAllday = in.readByte() != 0;
        this.section = in.readInt();
        this.eventStartDay = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the flattened data holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray only allocates an empty
     * array of the given size.
     */
    public static final Parcelable.Creator<ScheduleData> CREATOR = new Parcelable.Creator<ScheduleData>() {
        @Override
        public ScheduleData createFromParcel(Parcel source) {
            return new ScheduleData(source);
        }

        @Override
        public ScheduleData[] newArray(int size) {
            return new ScheduleData[size];
        }
    };
}
