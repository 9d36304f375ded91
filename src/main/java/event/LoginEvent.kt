package event

/** Sent after a login; nextAction names the action the user asked for before logging in. */
class LoginEvent @JvmOverloads constructor(@JvmField val nextAction: String? = null)
