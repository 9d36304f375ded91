/*
 * Callback interface that receives an initial list of ad data.
 */
package com.belnerex.sdk.greenp.v3.viewmodel

import com.belnerex.sdk.greenp.v3.model.entity.AdData

interface OnAdDataListener {
    fun onInit(ads: List<AdData>)
}
