package event

/** The login state changed (a login or a logout). */
class LoginEvent
