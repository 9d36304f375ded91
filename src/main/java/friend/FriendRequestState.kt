package friend

/** Which side of a friend request a user stands on: it reached me, or I sent it. */
enum class FriendRequestState { RECEIVED, REQUESTED }
