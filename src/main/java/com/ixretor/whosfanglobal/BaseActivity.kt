package com.ixretor.whosfanglobal

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.ixretor.whosfanglobal.global.WFApplication

/** Base of the screens that set their own content: keeps the resumed screen and gives the view models. */
open class BaseActivity : AppCompatActivity() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(application)

    override fun onResume() {
        super.onResume()
        WFApplication.getInstance()?.currentActivity = this
    }

    override fun onPause() {
        super.onPause()
        WFApplication.getInstance()?.currentActivity = null
    }
}
