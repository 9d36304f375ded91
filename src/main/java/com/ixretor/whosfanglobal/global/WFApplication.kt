package com.ixretor.whosfanglobal.global

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The app's Application: keeps the instance and the resumed activity for code without a context. It holds the
 * application component the @AndroidEntryPoint fragments ask for (in place of Hilt's generated one).
 */
open class WFApplication : Application(), GeneratedComponentManager<Any> {
    /** The application component: no Hilt flag is bound. */
    private object Component : GeneratedComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint {
        override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()
    }

    override fun generatedComponent(): Any = Component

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
