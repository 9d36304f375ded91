/*
 * Changing this value moves the preferences file, so data saved under the old name is no longer
 * read.
 */
package com.belnerex.sdk.adsu

/**
 * Package name of this AdMob wrapper, kept as a compile-time constant: it names the preferences file that AdDataStore
 * writes and that callers reaching adsu by class name (the offerwall) read.
 */
object UAdConstant {

    const val UAD_PACKAGE_NAME = "com.belnerex.sdk.adsu"
}
