package com.ixretor.whosfanglobal.global

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity

/** The app's Application: keeps the instance and the resumed activity for code without a context. */
open class WFApplication : Application() {
    /** Set by the base screens on resume and cleared on pause. */
    var currentActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @Volatile
        private var instance: WFApplication? = null

        @JvmStatic
        fun getInstance(): WFApplication? = instance

        @JvmStatic
        val context: Context?
            get() = instance

        /** The resumed screen, when it can host fragments. */
        @JvmStatic
        fun getTopActivity(): FragmentActivity? = instance?.currentActivity as? FragmentActivity
    }
}
