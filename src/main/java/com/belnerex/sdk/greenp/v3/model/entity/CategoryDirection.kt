/*
 * Wraps a read-only map from string keys to lists of strings.
 */
package com.belnerex.sdk.greenp.v3.model.entity

data class CategoryDirection (
    val markMap: Map<String, List<String>>
)
