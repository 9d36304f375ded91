/*
 * Holds one combined search result: nullable lists of content items, hashtags and stars, filled by
 * Gson from the contentsList, hashtagList and starList keys. It extends State and travels between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * three lists in the same order.
 */
package com.ixretor.whosfanglobal.api.data.search

import android.os.Parcel
import android.os.Parcelable

import com.ixretor.whosfanglobal.api.data.State
import com.ixretor.whosfanglobal.api.data.content.ContentItem
import com.ixretor.whosfanglobal.api.data.content.Hashtag
import com.ixretor.whosfanglobal.api.data.star.Star

import com.google.gson.annotations.SerializedName

class SearchResultAllData : State {

    @SerializedName("contentsList")
    var contentList: List<ContentItem>? = null

    @SerializedName("hashtagList")
    var hashtagList: List<Hashtag>? = null

    @SerializedName("starList")
    var starList: List<Star>? = null

    /**
     * Reads State's part first through super, then the lists in the order writeToParcel wrote
     * them; a list written as null comes back as null.
     */
    constructor(parcel: Parcel) : super(parcel) {
        contentList = parcel.createTypedArrayList(ContentItem.CREATOR)
        hashtagList = parcel.createTypedArrayList(Hashtag.CREATOR)
        starList = parcel.createTypedArrayList(Star.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        dest.writeTypedList(contentList)
        dest.writeTypedList(hashtagList)
        dest.writeTypedList(starList)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SearchResultAllData> {
            override fun createFromParcel(source: Parcel): SearchResultAllData
                    = SearchResultAllData(source)

            override fun newArray(size: Int): Array<SearchResultAllData?>
                    = arrayOfNulls(size)
        }
    }
}
