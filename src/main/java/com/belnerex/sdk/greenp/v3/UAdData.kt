/*
 * Holds a single adidx in a SerializableBase subclass.
 */
package com.belnerex.sdk.greenp.v3

data class UAdData(val adidx: String) : SerializableBase()
