/*
 * Keeps one mutable settings holder per code string, created on first lookup and reused
 * afterwards, so callers passing the same code share its state.
 */
package com.belnerex.sdk.greenp.v3

import com.belnerex.sdk.greenp.v3.uad.UAdPreLoadData

class GroupInstance private constructor() {

    companion object {

        /**
         * Insertion-ordered map; nothing in this class removes entries.
         */
        private val instance = linkedMapOf<String, GroupInstance>()

        fun getInstanceByCode(code: String): GroupInstance {
            return instance.getOrPut(code) {
                GroupInstance()
            }
        }
    }

    val groupInfo: Identity = Identity()

    var childMode: Boolean = false
    var isReturn: Boolean = false
    var uAdPreLoad: UAdPreLoadData? = null
    var userGreenpFontStyle: Boolean = false

    var greenpSetting: ConfigData? = null

}
