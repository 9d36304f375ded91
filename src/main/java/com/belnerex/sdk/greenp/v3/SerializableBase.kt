/*
 * Serializable sealed root whose subclasses must sit in its package and module.
 */
package com.belnerex.sdk.greenp.v3

import java.io.Serializable

sealed class SerializableBase:Serializable
