/*
 * Keeps the latest ad views, native-ad queue and reward manager as LiveData, so observers get each
 * new value. Callers push values through the update methods and read them through read-only
 * getters.
 */
package com.belnerex.sdk.greenp.v3

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belnerex.sdk.greenp.v3.uad.UAdRewardManager
import java.util.concurrent.LinkedBlockingQueue

class AdViewModel: ViewModel() {

    private val _splashBanner = MutableLiveData<View>()
    val splashBannerView: LiveData<View> get() = _splashBanner

    private val _listNativeAd = MutableLiveData<LinkedBlockingQueue<View>>()
    val listNativeAd: LiveData<LinkedBlockingQueue<View>> get() = _listNativeAd

    private val _slideRewardAd = MutableLiveData<UAdRewardManager>()
    val slideRewardAd: LiveData<UAdRewardManager> get() = _slideRewardAd

    private val _productBanner = MutableLiveData<View>()
    val productBannerView: LiveData<View> get() = _productBanner

    /**
     * setValue must run on the main thread. Observers receive this same queue object, so anything
     * they take from it is gone for other observers too.
     */
    fun updateListNativeAd(nativeAd: LinkedBlockingQueue<View>) { _listNativeAd.value = nativeAd }

    fun updateProductBanner(newView: View) { _productBanner.value = newView }

    fun updateSlideReward(newData: UAdRewardManager) { _slideRewardAd.value = newData }

    fun updateSplashBanner(newView: View) { _splashBanner.value = newView }
}
