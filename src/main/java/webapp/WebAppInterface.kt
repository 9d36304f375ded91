/*
 * Names the JavaScript interface under which the certificate page reaches the app.
 */
package webapp

/**
 * The page-facing object of the certificate page; the page calls it under getName().
 */
interface WebAppInterface {
    companion object {
        @JvmStatic
        fun getName(): String = "whosfanJs"
    }
}
