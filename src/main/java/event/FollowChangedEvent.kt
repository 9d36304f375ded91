package event

/** The followed stars changed (unfollow or new order saved); shown lists reload them. */
class FollowChangedEvent
