/*
 * Holds one chat notice that Gson fills from JSON keys such as "noticeIdx" and "contents", with
 * getters and setters for only some of the fields. As a Parcelable it writes just one int and
 * reads it back into a new instance, so no field values travel through a Parcel.
 */
package com.ixretor.whosfanglobal.api.apiv4.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The no-argument primary constructor lets Gson and the Parcel constructor build an empty
 * instance, with every field starting as null.
 */
class NoticeModel() : Parcelable {
    @SerializedName(value = "noticeIdx")
    private var noticeIdx: String? = null

    /**
     * userIdx, roomIdx and emGroupIdx have no accessors here, so once Gson fills them they can be
     * read only inside this class.
     */
    @SerializedName(value = "userIdx")
    private var userIdx: String? = null

    @SerializedName(value = "roomIdx")
    private var roomIdx: String? = null

    @SerializedName(value = "emGroupIdx")
    private var emGroupIdx: String? = null

    @SerializedName(value = "contents")
    private var contents: String? = null

    @SerializedName(value = "updtDate")
    private var updtDate: String? = null

    @SerializedName(value = "regDate")
    private var regDate: String? = null

    fun setUpdtDate(updtDate: String?) {
        this.updtDate = updtDate
    }

    fun getContents(): String? {
        return contents
    }

    fun getNoticeIdx(): String? {
        return noticeIdx
    }

    fun getRegDate(): String? {
        return regDate
    }

    fun getUpdtDate(): String? {
        return updtDate
    }

    fun setContents(contents: String?) {
        this.contents = contents
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Reads the single int that writeToParcel wrote so the parcel position stays in step, then
     * discards the value.
     */
    private constructor(p: Parcel) : this() {
        p.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoticeModel> = object : Parcelable.Creator<NoticeModel> {
            override fun createFromParcel(source: Parcel): NoticeModel? {
                return NoticeModel(source)
            }

            override fun newArray(size: Int): Array<NoticeModel?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
