/*
 * Holds the chart dashboard's terms as parsed by Gson from the JSON keys and carries them between
 * Android components as a Parcelable. Five Term values (real, daily, weekly, monthly, yearly) come
 * first, then three CrownTerm values keyed "2019", "2018" and "2017", each stored as a nested
 * Parcelable. The property initializers read the parcel, and writeToParcel must mirror that exact
 * order.
 */
package com.ixretor.whosfanglobal.api.apiv3.chart

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

// Properties are read from the parcel in declaration order.
class ChartTermData(source: Parcel) : Parcelable {
        @SerializedName("real")
        var realTerm: Term? = source.readParcelable<Term>(Term::class.java.classLoader)
            private set

        @SerializedName("daily")
        var dailyTerm: Term? = source.readParcelable<Term>(Term::class.java.classLoader)
            private set

        @SerializedName("weekly")
        var weeklyTerm: Term? = source.readParcelable<Term>(Term::class.java.classLoader)
            private set

        @SerializedName("monthly")
        var monthlyTerm: Term? = source.readParcelable<Term>(Term::class.java.classLoader)
            private set

        @SerializedName("yearly")
        var yearlyTerm: Term? = source.readParcelable<Term>(Term::class.java.classLoader)
            private set

        @SerializedName("2019")
        var crown2019: CrownTerm? = source.readParcelable<CrownTerm>(CrownTerm::class.java.classLoader)
            private set

        @SerializedName("2018")
        var crown2018: CrownTerm? = source.readParcelable<CrownTerm>(CrownTerm::class.java.classLoader)
            private set

        @SerializedName("2017")
        var crown2017: CrownTerm? = source.readParcelable<CrownTerm>(CrownTerm::class.java.classLoader)
            private set

    override fun describeContents() = 0

    /**
     * The order here must match the initializers above exactly; swapping two lines would make each
     * read pull another field's bytes. A null field is written as a null marker and reads back as
     * null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(realTerm, flags)
        writeParcelable(dailyTerm, flags)
        writeParcelable(weeklyTerm, flags)
        writeParcelable(monthlyTerm, flags)
        writeParcelable(yearlyTerm, flags)
        writeParcelable(crown2019, flags)
        writeParcelable(crown2018, flags)
        writeParcelable(crown2017, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChartTermData> = object : Parcelable.Creator<ChartTermData> {
            override fun createFromParcel(source: Parcel): ChartTermData = ChartTermData(source)
            override fun newArray(size: Int): Array<ChartTermData?> = arrayOfNulls(size)
        }
    }
}
