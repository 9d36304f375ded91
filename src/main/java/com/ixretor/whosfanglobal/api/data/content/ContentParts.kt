/*
 * Gson models of a post's parts (hashtag, video, news, link preview) plus VideoInfo. The first
 * four also travel as Parcelables whose constructors read the fields back in exactly the order
 * writeToParcel wrote them, so adding or reordering a field means changing both sides. Each
 * CREATOR companion is the static field Android uses to rebuild them, and HashtagList and
 * VideoInfo take their behaviour from ItemList and State.
 */
package com.ixretor.whosfanglobal.api.data.content

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixretor.whosfanglobal.api.data.ItemList
import com.ixretor.whosfanglobal.api.data.State

/** A hashtag of a post. */
class Hashtag() : Parcelable {
    /**
     * Gson fills tag from either the tag key or the hashtag key; if both are present, the one
     * processed last wins.
     */
    @SerializedName(value = "tag", alternate = ["hashtag"]) var tag: String? = null

    constructor(parcel: Parcel) : this() {
        tag = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(tag)
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Hashtag> {
        override fun createFromParcel(parcel: Parcel) = Hashtag(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Hashtag>(size)
    }
}

/**
 * A named subclass that fixes ItemList's item type to Hashtag.
 */
class HashtagList : ItemList<Hashtag>()

/** The video of a post: its poster image, length in seconds and stream address. */
class Video() : Parcelable {
    @SerializedName("poster") var poster: ImageData? = null
    @SerializedName("playtime") var playtime: Int = 0
    @SerializedName("video_url") var videoUrl: String? = null

    constructor(parcel: Parcel) : this() {
        // readParcelable with ImageData's class loader rebuilds the poster, or gives null when a
        // null was written.
        poster = parcel.readParcelable(ImageData::class.java.classLoader)
        playtime = parcel.readInt()
        videoUrl = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(poster, flags)
        parcel.writeInt(playtime)
        parcel.writeString(videoUrl)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel) = Video(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Video>(size)
    }
}

/** The news article of a post; nothing in the build reads its fields yet. */
class News() : Parcelable {
    constructor(parcel: Parcel) : this()

    /**
     * News writes nothing and reads nothing, so a parceled News carries no data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {}
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<News> {
        override fun createFromParcel(parcel: Parcel) = News(parcel)
        override fun newArray(size: Int) = arrayOfNulls<News>(size)
    }
}

/** The link preview (contents_meta_tag) of a post; nothing in the build reads its fields yet. */
class CrawlingData() : Parcelable {
    @SerializedName("title") var title: String? = null
    @SerializedName("url") var url: String? = null
    @SerializedName("image") var image: ImageData? = null

    /**
     * Reads title, url and then image, the same order writeToParcel uses; image may come back
     * null.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        url = parcel.readString()
        image = parcel.readParcelable(ImageData::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeParcelable(image, flags)
    }
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CrawlingData> {
        override fun createFromParcel(parcel: Parcel) = CrawlingData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CrawlingData>(size)
    }
}

/** What the player needs to play a content: its code, title, video and the play-log URLs keyed by the second they are sent at. */
class VideoInfo : State() {
    @SerializedName("contents_code") var contentCode: Int = 0
    @SerializedName("title") var title: String? = null
    @SerializedName("video") var video: Video? = null
    /**
     * Null when the answer has no play_log key, so callers must check for null before reading it.
     */
    @SerializedName("play_log") var playLog: Map<String, String>? = null
}
