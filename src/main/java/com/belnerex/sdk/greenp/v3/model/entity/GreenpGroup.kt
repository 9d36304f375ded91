/*
 * Keeps one shared, mutable state holder per code, so all callers passing the same code read and
 * write the same fields.
 */
package com.belnerex.sdk.greenp.v3.model.entity

import com.belnerex.sdk.greenp.v3.uad.UAdPreLoadData

class GreenpGroup private constructor() {
    companion object {

        // one group per code
        private val instance = mutableMapOf<String, GreenpGroup>()

        /**
         * The first call for a code creates its group; later calls return that same instance.
         */
        fun getInstanceByCode(code: String): GreenpGroup =
            instance.getOrPut(code) { GreenpGroup() }
    }

    val groupInfo = Identity()
    var isReturn = false
    var uAdPreLoad: UAdPreLoadData? = null
    var greenpSetting: GreenpSetting? = null
    var userGreenpFontStyle = false
    var childMode = false
}
