/*
 * Comment model that Gson fills from a response and that round-trips through a Parcel. It carries
 * a parent id and nesting depth, a like count and like flag, a date, an author, an image, and a
 * parentAdapterPosition that has no server key. Its parcel layout is State's fields followed by
 * its own eleven fields. The constructor reads them back in exactly the order writeToParcel writes
 * them.
 */
package com.ixretor.whosfanglobal.api.data.content

import android.os.Parcel
import android.os.Parcelable
import com.ixretor.whosfanglobal.api.data.State
import com.google.gson.annotations.SerializedName

class Comment : State {
    @SerializedName(value = "idx")
    var id = 0

    @SerializedName(value = "parent_idx")
    var parentId = 0

    @SerializedName(value = "depth")
    var depth = 0

    @SerializedName(value = "comment")
    var comment: String? = null

    @SerializedName(value = "contents_code")
    var contentId = 0

    /**
     * Gson fills likeCount from "likeCount" or from "like_count".
     */
    @SerializedName(alternate = ["like_count"], value = "likeCount")
    var likeCount = 0

    @SerializedName(value = "is_like")
    var likeYN = 0

    @SerializedName(value = "rdate")
    var rDate: String? = null

    @SerializedName(value = "author")
    var author: Author? = null

    /**
     * Gson fills imageFile from "profile" or from any of "logo", "logo_image" or "image_file".
     */
    @SerializedName(alternate = ["logo", "logo_image", "image_file"], value = "profile")
    var imageFile: ImageData? = null

    var parentAdapterPosition = -1

    constructor() : super() {}

    /**
     * Each read mirrors one write in writeToParcel at the same position. Adding a field means
     * inserting it at the same point in both methods.
     */
    constructor(source: Parcel) : super(source) {
        id = source.readInt()
        parentId = source.readInt()
        depth = source.readInt()
        comment = source.readString()
        contentId = source.readInt()
        likeCount = source.readInt()
        likeYN = source.readInt()
        rDate = source.readString()
        // author and imageFile may be null, and readParcelable returns null for the null marker
        // that writeParcelable wrote.
        author = source.readParcelable(Author::class.java.classLoader)
        imageFile = source.readParcelable(ImageData::class.java.classLoader)
        parentAdapterPosition = source.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(id)
        dest.writeInt(parentId)
        dest.writeInt(depth)
        dest.writeString(comment)
        dest.writeInt(contentId)
        dest.writeInt(likeCount)
        dest.writeInt(likeYN)
        dest.writeString(rDate)
        dest.writeParcelable(author, flags)
        dest.writeParcelable(imageFile, flags)
        dest.writeInt(parentAdapterPosition)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
            override fun createFromParcel(source: Parcel): Comment {
                return Comment(source)
            }

            override fun newArray(size: Int): Array<Comment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
