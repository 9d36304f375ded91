// TEMPORARY placeholder for snsauth/SNSAuthInfo.java (part "login and My"); delete it when that file leaves
// build-tools/excluded.txt.
package com.ixretor.whosfanglobal.snsauth;

import android.os.Parcel;
import android.os.Parcelable;

public class SNSAuthInfo implements Parcelable {
    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) { }

    public static final Creator<SNSAuthInfo> CREATOR = new Creator<SNSAuthInfo>() {
        @Override public SNSAuthInfo createFromParcel(Parcel source) { return new SNSAuthInfo(); }

        @Override public SNSAuthInfo[] newArray(int size) { return new SNSAuthInfo[size]; }
    };
}
