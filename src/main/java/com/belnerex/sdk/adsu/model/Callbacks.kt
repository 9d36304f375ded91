/*
 * Function type aliases: VoidCallback takes nothing, and ResultCallback receives one String; both
 * return Unit.
 */
package com.belnerex.sdk.adsu.model

typealias VoidCallback = () -> Unit

typealias ResultCallback = (String) -> Unit
