/*
 * Content item model that Gson fills from a response and that round-trips through a Parcel. One
 * item carries a kind (video, photo, news or text), a writer kind, counters, a date and hashtags.
 * It also holds optional nested star, author, video, image, news and crawled metadata objects. The
 * parcel format is State's fields followed by these fields in writeToParcel's exact order. Enums
 * travel as ordinals and lists as typed lists, so the constructor must mirror both the order and
 * the encoding. getHashTagString flattens the hashtags into one display string.
 */
package com.ixretor.whosfanglobal.api.data.content

import android.os.Parcel
import android.os.Parcelable
import com.ixretor.whosfanglobal.api.data.State
import com.ixretor.whosfanglobal.api.data.star.Star
import com.google.gson.annotations.SerializedName

class ContentItem : State {
    /**
     * Stays NEWS when the response has no "type" key, because Gson keeps the default set by the
     * no-arg constructor. The strings "1" to "4" select VIDEO to TEXT.
     */
    @SerializedName(value = "type")
    var contentType = ContentType.NEWS

    /**
     * Stays USER when the response has no "writer_type" key.
     */
    @SerializedName(value = "writer_type")
    var writerType = AuthorType.USER

    @SerializedName(value = "contents_code")
    var contentCode = 0

    @SerializedName(value = "contents")
    var contents: String? = null

    @SerializedName(value = "play_count")
    var playCnt = 0

    @SerializedName(value = "comment_count")
    var commentCnt = 0

    @SerializedName(value = "like_count")
    var likeCnt = 0

    @SerializedName(value = "share_count")
    var shareCnt = 0

    @SerializedName(value = "like_yn")
    var likeYn = 0

    @SerializedName(value = "sdate")
    var sdate: String? = null

    @SerializedName(value = "locate_idx")
    var specificIndex = 0

    @SerializedName(value = "hashtagList")
    var hashtagList: List<Hashtag>? = null

    @SerializedName(value = "star")
    var star: Star? = null

    @SerializedName(value = "author")
    var author: Author? = null

    @SerializedName(value = "video")
    var video: Video? = null

    @SerializedName(value = "imageList")
    var imageList: ArrayList<ImageData>? = null

    @SerializedName(value = "news")
    var news: News? = null

    @SerializedName(value = "next_contents_code")
    var nextContentCode = 0

    @SerializedName(value = "contents_meta_tag")
    var crawlingData: CrawlingData? = null

    constructor() : super() {}

    constructor(source: Parcel) : super(source) {
        // Enums are stored by ordinal, not by value: PHOTO has value 2 but is written as 1 and
        // read back as values()[1]. Reordering the constants changes what a stored ordinal means.
        contentType = ContentType.values()[source.readInt()]
        contentCode = source.readInt()
        // writerType follows contentCode here, matching writeToParcel's order rather than the
        // order in which the fields are declared.
        writerType = AuthorType.values()[source.readInt()]
        contents = source.readString()
        playCnt = source.readInt()
        commentCnt = source.readInt()
        likeCnt = source.readInt()
        shareCnt = source.readInt()
        likeYn = source.readInt()
        sdate = source.readString()
        specificIndex = source.readInt()
        // writeTypedList writes a length of -1 for a null list, so a null hashtagList comes back
        // as null rather than empty. imageList behaves the same way.
        hashtagList = source.createTypedArrayList(Hashtag.CREATOR)
        star = source.readParcelable(Star::class.java.classLoader)
        author = source.readParcelable(Author::class.java.classLoader)
        video = source.readParcelable(Video::class.java.classLoader)
        imageList = source.createTypedArrayList(ImageData.CREATOR)
        news = source.readParcelable(News::class.java.classLoader)
        nextContentCode = source.readInt()
        crawlingData = source.readParcelable(CrawlingData::class.java.classLoader)
    }

    /**
     * Appends each entry whose tag is not null as "#tag ", with spaces in the tag replaced by
     * underscores. An empty or null list returns "".
     */
    fun getHashTagString():String {
        val builder = StringBuilder()
        hashtagList?.forEach {
            if (it.tag != null) {
                // For example, tags "new song" and "live" give "#new_song #live ", keeping the
                // trailing space.
                builder.append("#").append(it.tag?.replace(" ", "_")).append(" ")
            }
        }
        return builder.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Every write here must line up with the read at the same position in the Parcel
        // constructor. Adding a field means adding it to both methods at the same point.
        dest.writeInt(contentType.ordinal)
        dest.writeInt(contentCode)
        dest.writeInt(writerType.ordinal)
        dest.writeString(contents)
        dest.writeInt(playCnt)
        dest.writeInt(commentCnt)
        dest.writeInt(likeCnt)
        dest.writeInt(shareCnt)
        dest.writeInt(likeYn)
        dest.writeString(sdate)
        dest.writeInt(specificIndex)
        dest.writeTypedList(hashtagList)
        dest.writeParcelable(star, flags)
        dest.writeParcelable(author, flags)
        dest.writeParcelable(video, flags)
        dest.writeTypedList(imageList)
        dest.writeParcelable(news, flags)
        dest.writeInt(nextContentCode)
        dest.writeParcelable(crawlingData, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentItem> =
            object : Parcelable.Creator<ContentItem> {
                override fun createFromParcel(source: Parcel): ContentItem {
                    return ContentItem(
                        source
                    )
                }

                override fun newArray(size: Int): Array<ContentItem?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
