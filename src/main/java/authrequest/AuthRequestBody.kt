/*
 * Every text field starts null and every number starts at zero; the sender sets each field before
 * the record goes out.
 */
package authrequest

/** One sold-album record sent for authentication. */
class AuthRequestBody {
    var hatsName: String? = null
    var serviceId: String? = null
    var albumTitle: String? = null
    var barCode: String? = null
    var channelCode: Int = 0
    var countryCode: String? = null
    var authToken: Int = 0
    var gender: Int = 0
    var yearOfBirth: String? = null
    var authCode: String? = null
    var memberIdx: String? = null
    /**
     * The coordinates are kept as text, not numbers.
     */
    var latitude: String? = null
    var longitude: String? = null
    var os: String? = null
    var deviceInfo: String? = null
}
