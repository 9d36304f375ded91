package com.belnerex.sdk.greenp.v3.viewmodel

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.belnerex.sdk.greenp.v3.uad.UAdRewardManager

import java.util.concurrent.LinkedBlockingQueue

/**
 * Holds ad views and a reward manager built elsewhere so UI observers can pick them up; each
 * update method replaces the held value with setValue, so it must be called on the main thread.
 */
internal class UAdViewModel : ViewModel() {
    private val _splashBanner = MutableLiveData<View>()
    val splashBannerView: LiveData<View> get() = _splashBanner

    /**
     * The queue passed in is stored as is, so taking views from it changes what every observer
     * sees.
     */
    private val _listNativeAd = MutableLiveData<LinkedBlockingQueue<View>>()
    val listNativeAd: LiveData<LinkedBlockingQueue<View>> get() = _listNativeAd

    private val _slideRewardAd = MutableLiveData<UAdRewardManager>()
    val slideRewardAd: LiveData<UAdRewardManager> get() = _slideRewardAd

    private val _productBanner = MutableLiveData<View>()
    val productBannerView: LiveData<View> get() = _productBanner

    /**
     * There is no equality check, so every call notifies observers, even for the same queue.
     */
    fun updateListNativeAd(nativeAd: LinkedBlockingQueue<View>) {
        _listNativeAd.value = nativeAd
    }

    fun updateProductBanner(newView: View) {
        _productBanner.value = newView
    }

    fun updateSlideReward(newData: UAdRewardManager) {
        _slideRewardAd.value = newData
    }

    fun updateSplashBanner(newView: View) {
        _splashBanner.value = newView
    }
}
