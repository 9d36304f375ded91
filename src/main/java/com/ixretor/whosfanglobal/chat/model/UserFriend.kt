/*
 * Represents a friend row that Room stores with userIdx as its primary key and with the nickname
 * and profile URL in the columns "nickName" and "profileUrl". As a Parcelable it writes those
 * three strings in order and rebuilds itself through the secondary constructor. Equality, hashing
 * and toString cover the same three values, while the friend request state lives only in memory.
 */
package com.ixretor.whosfanglobal.chat.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import friend.FriendRequestState

@Entity
class UserFriend(@PrimaryKey private var userIdx: String = "",
                 @ColumnInfo(name = "nickName") private var nickname: String? = null,
                 @ColumnInfo(name = "profileUrl") private var profileUrl: String? = null) : Parcelable {
    /**
     * friendStatus is no column and is not written to the parcel, so it is lost when the object
     * crosses a Parcel.
     */
    @Ignore
    private var friendStatus: FriendRequestState? = null

    /**
     * Reads in the same order that writeToParcel writes: id, nickname, then profile URL.
     * toString() gives the id the non-null String type that the primary key needs.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString(),
        parcel.readString()
    )

    fun setProfileUrl(profileUrl: String?) {
        this.profileUrl = profileUrl
    }

    fun setFriendStatus(friendStatus: FriendRequestState?) {
        this.friendStatus = friendStatus
    }

    fun setUserIdx(userIdx: String) {
        this.userIdx = userIdx
    }

    fun getNickname(): String? {
        return nickname
    }

    fun getProfileUrl(): String? {
        return profileUrl
    }

    fun getFriendStatus(): FriendRequestState? {
        return friendStatus
    }

    fun getUserIdx(): String {
        return userIdx
    }

    fun setNickname(nickname: String?) {
        this.nickname = nickname
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userIdx)
        parcel.writeString(nickname)
        parcel.writeString(profileUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * friendStatus is left out, so two objects that differ only in request state compare as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserFriend) return false

        if (userIdx != other.userIdx) return false
        if (nickname != other.nickname) return false
        if (profileUrl != other.profileUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // With nickname and profileUrl both null, each adds 0, so the result is 31 × 31 ×
        // userIdx.hashCode(), which is 961 × userIdx.hashCode().
        var result = userIdx.hashCode()
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + (profileUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserFriend(userIdx=$userIdx, nickname=$nickname, profileUrl=$profileUrl)"
    }

    companion object CREATOR : Parcelable.Creator<UserFriend> {
        override fun createFromParcel(parcel: Parcel): UserFriend {
            return UserFriend(parcel)
        }

        override fun newArray(size: Int): Array<UserFriend?> {
            return arrayOfNulls(size)
        }
    }
}
