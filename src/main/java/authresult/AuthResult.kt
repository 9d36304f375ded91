/*
 * resultCode stays null when the reply lacks it, which is not the same as 0.
 */
package authresult

/** The authentication server's result for a record: resultCode 0 is success. */
class AuthResult {
    var resultCode: Int? = null
}
