/*
 * count stays 0 when the answer has no count key.
 */
package com.ixretor.whosfanglobal.api.apiv4.user

import com.google.gson.annotations.SerializedName

/** Answer of v4/user/email/check: how many accounts use the e-mail. */
class EmailCheck {
    @SerializedName("count") var count: Int = 0
}
