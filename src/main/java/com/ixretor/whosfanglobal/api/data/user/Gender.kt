/*
 * Lists the gender values a user can have, NONE among them.
 */
package com.ixretor.whosfanglobal.api.data.user

enum class Gender {
    NONE,
    MALE,
    FEMALE,
}
