package agora

import com.google.gson.annotations.SerializedName

/** The body of the friend calls: the other user. */
class FriendDTO(@SerializedName("friendIdx") val friendIdx: String)
