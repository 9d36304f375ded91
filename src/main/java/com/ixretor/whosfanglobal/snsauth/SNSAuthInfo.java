/*
 * Holds the result of a social login: the join type, the provider's user id and token, plus
 * optional profile fields. Gson maps it to JSON through the SerializedName keys, and it moves
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, with enums sent as ordinal ints.
 */
package com.ixretor.whosfanglobal.snsauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixretor.whosfanglobal.api.data.user.Gender;
import com.ixretor.whosfanglobal.api.data.user.JoinType;

import com.google.gson.annotations.SerializedName;

public class SNSAuthInfo implements Parcelable {
    @SerializedName("name")
    public String name = null;
    @SerializedName("profile_url")
    public String profileUrl = null;
    @SerializedName("email")
    public String email = null;
    @SerializedName("gender")
    public Gender gender = Gender.NONE;
    @SerializedName("join_type")
    public JoinType joinType;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("sns_token")
    public String snsToken;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("language")
    public String language;
    @SerializedName("gmt")
    public int gmtOffset;

    public SNSAuthInfo(JoinType type, String userId, String token) {
        joinType = type;
        this.userId = userId;
        snsToken = token;
    }

    @Override
    public String toString () {
        return "[" + joinType + "] " + userId + "\n token : " + snsToken + "\n nickname : " + name + "\n profileUrl : " + profileUrl + "\n email : " + email + "\n birthday : " + birthday + "\n gender : " + gender;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written as ordinals, so reordering the JoinType or Gender constants changes
        // what a written parcel decodes to.
        dest.writeInt(joinType.ordinal());
        dest.writeString(userId);
        dest.writeString(snsToken);
        dest.writeString(name);
        dest.writeString(profileUrl);
        dest.writeString(email);
        dest.writeInt(gender.ordinal());
        dest.writeString(birthday);
        dest.writeString(language);
        dest.writeInt(gmtOffset);
    }

    protected SNSAuthInfo(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them; an ordinal outside the
        // enum's range throws ArrayIndexOutOfBoundsException.
        this.joinType = JoinType.values()[in.readInt()];
        this.userId = in.readString();
        this.snsToken = in.readString();
        this.name = in.readString();
        this.profileUrl = in.readString();
        this.email = in.readString();
        this.gender = Gender.values()[in.readInt()];
        this.birthday = in.readString();
        this.language = in.readString();
        this.gmtOffset = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the protected Parcel
     * constructor.
     */
    public static final Creator<SNSAuthInfo> CREATOR = new Creator<SNSAuthInfo>() {
        @Override
        public SNSAuthInfo createFromParcel(Parcel source) {
            return new SNSAuthInfo(source);
        }

        @Override
        public SNSAuthInfo[] newArray(int size) {
            return new SNSAuthInfo[size];
        }
    };
}
