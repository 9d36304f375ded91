/*
 * Models a chat room, or a member's entry in one, as exchanged with the chat API. Gson fills it
 * through the @SerializedName keys and can write even private fields. The public alias properties
 * give screens other names for some of those fields. The Parcelable part writes the room as a
 * fixed sequence of values and rebuilds it by reading the same sequence back, so it can travel in
 * Intents and Bundles.
 */
package com.ixretor.whosfanglobal.api.apiv4.chat.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The class is open so that ChatRoomUserListDTO can add fields; its subclasses inherit this parcel
 * format unchanged.
 */
open class ChatRoomDTO() : Parcelable {
    @SerializedName("userIdx")
    private var userIdx: String? = null

    @SerializedName("accessKey")
    private var accessKey: String? = null

    @SerializedName("roomIdx")
    var roomIdx: String? = null

    @SerializedName("emGroupIdx")
    private var emGroupIdx: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("artistIdx")
    private var artistIdx: String? = null

    @SerializedName("roomType")
    private var roomType: String? = null

    @SerializedName("isService")
    private var isService: String? = null

    @SerializedName("userCount")
    private var userCount: Int? = null

    @SerializedName("regDate")
    private var regDate: String? = null

    @SerializedName("roomUserIdx")
    private var roomUserIdx: String? = null

    @SerializedName("nation")
    private var nation: String? = null

    @SerializedName("status")
    private var status: String? = null

    @SerializedName("lang")
    private var lang: String? = null

    @SerializedName("profileUrl")
    private var profileUrl: String? = null

    @SerializedName("os")
    private var os: String? = null

    @SerializedName("errorUserIdxList")
    private var errorUserIdxList: List<String>? = null

    /** The member's role in the room (ADMIN for its master) and the fields of an invite message. */
    @SerializedName("role") var role: String? = null
    @SerializedName("receiverIdx") var receiverIdx: String? = null
    @SerializedName("type") var type: String? = null
    @SerializedName("message") var message: String? = null

    // The names the chat screens read the fields above under.
    var name: String? get() = title; set(value) { title = value }
    /**
     * These aliases have no backing field, so Gson neither reads nor writes them; setting groupId
     * changes emGroupIdx, and emGroupIdx is what is serialized and parceled.
     */
    var groupId: String? get() = emGroupIdx; set(value) { emGroupIdx = value }
    var createdAt: String? get() = regDate; set(value) { regDate = value }
    var memberCount: Int? get() = userCount; set(value) { userCount = value }
    var platform: String? get() = os; set(value) { os = value }
    var language: String? get() = lang; set(value) { lang = value }

    /**
     * Reads must follow writeToParcel exactly, one value per field in the same order; inserting or
     * reordering a field on only one side shifts every later value. errorUserIdxList is not part
     * of this sequence, so it is null after a parcel round trip.
     */
    constructor(parcel: Parcel) : this() {
        userIdx = parcel.readString()
        accessKey = parcel.readString()
        roomIdx = parcel.readString()
        emGroupIdx = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        artistIdx = parcel.readString()
        roomType = parcel.readString()
        isService = parcel.readString()
        // userCount is nullable, so it uses writeValue and readValue, which store a type tag and
        // can carry null, instead of writeInt; the as? Int cast yields null for a null entry.
        userCount = parcel.readValue(Int::class.java.classLoader) as? Int
        regDate = parcel.readString()
        roomUserIdx = parcel.readString()
        nation = parcel.readString()
        status = parcel.readString()
        lang = parcel.readString()
        profileUrl = parcel.readString()
        os = parcel.readString()
        role = parcel.readString()
        receiverIdx = parcel.readString()
        type = parcel.readString()
        message = parcel.readString()
    }

    /**
     * Writes 21 values in the order the Parcel constructor reads them: 20 strings through
     * writeString and userCount through writeValue.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(userIdx)
            writeString(accessKey)
            writeString(roomIdx)
            writeString(emGroupIdx)
            writeString(title)
            writeString(description)
            writeString(artistIdx)
            writeString(roomType)
            writeString(isService)
            writeValue(userCount)
            writeString(regDate)
            writeString(roomUserIdx)
            writeString(nation)
            writeString(status)
            writeString(lang)
            writeString(profileUrl)
            writeString(os)
            writeString(role)
            writeString(receiverIdx)
            writeString(type)
            writeString(message)
        }
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR exposes it as the static CREATOR field that Android
     * looks up to rebuild the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ChatRoomDTO> {
        override fun createFromParcel(parcel: Parcel): ChatRoomDTO {
            return ChatRoomDTO(parcel)
        }

        override fun newArray(size: Int): Array<ChatRoomDTO?> {
            return arrayOfNulls(size)
        }
    }


}
