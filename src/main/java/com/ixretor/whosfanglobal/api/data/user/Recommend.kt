/*
 * Carries a code with its input_date and input_code as three nullable strings. Gson parses it, and
 * it is passed between components as a Parcelable. The Parcel constructor reads the strings in the
 * same order writeToParcel writes them.
 */
package com.ixretor.whosfanglobal.api.data.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class Recommend : Parcelable {
    @SerializedName("code")
    var code: String? = ""

    @SerializedName("input_date")
    var inputDate: String? = ""

    @SerializedName("input_code")
    var inputCode: String? = ""

    constructor() {
        code = ""
        inputDate = ""
        inputCode = ""
    }

    constructor(parcel: Parcel) {
        code = ""
        inputDate = ""
        inputCode = ""

        // readString can return null, so after unparcelling a field may be null even though the
        // defaults are empty strings.
        code = parcel.readString()
        inputDate = parcel.readString()
        inputCode = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeString(inputDate)
        dest.writeString(inputCode)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Recommend> {
            override fun createFromParcel(parcel: Parcel): Recommend {
                return Recommend(parcel)
            }

            override fun newArray(size: Int): Array<Recommend?> {
                return arrayOfNulls(size)
            }
        }
    }

}
