/*
 * Every instance creates its own ActivityC component when it is constructed and returns it from
 * generatedComponent. View models come from a ViewModelFactory built on the application. onResume
 * and onPause keep WFApplication's currentActivity set to the screen in the foreground.
 */
package com.ixretor.whosfanglobal

import androidx.appcompat.app.AppCompatActivity
import com.ixretor.whosfanglobal.global.WFApplication_HiltComponents
import dagger.hilt.internal.GeneratedComponentManager
import androidx.lifecycle.ViewModelProvider
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.ixretor.whosfanglobal.global.WFApplication

/** Base of the screens that set their own content: keeps the resumed screen, gives the view models and hosts Hilt fragments. */
open class BaseActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    private val component = WFApplication_HiltComponents.ActivityC()

    /** The Hilt component of the screen, which the Hilt fragments it hosts build theirs from. */
    override fun generatedComponent(): Any = component

    /**
     * The getter builds a new factory each time it is read.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(application)

    override fun onResume() {
        super.onResume()
        WFApplication.getInstance()?.currentActivity = this
    }

    override fun onPause() {
        super.onPause()
        // It is set to null on pause, so currentActivity is null between one screen's pause and
        // the next screen's resume; if getInstance returns null, nothing is recorded.
        WFApplication.getInstance()?.currentActivity = null
    }
}
