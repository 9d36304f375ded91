/*
 * A base screen that inflates its data-binding layout, hands the binding to the subclass's
 * onInitView and marks itself as the application's current activity while it is resumed. binding
 * is set before onInitView runs, so subclasses can use it from there on. The binding's lifecycle
 * owner is this activity, so LiveData read by the layout updates with the screen's lifecycle.
 * onResume and onPause set and clear WFApplication's currentActivity, so that field is the
 * foreground screen or null.
 */
package com.ixretor.whosfanglobal.splash

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.ixretor.whosfanglobal.global.ViewModelFactory
import com.ixretor.whosfanglobal.global.WFApplication
import com.ixretor.whosfanglobal.global.WFApplication_HiltComponents
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Sets the layout through its binding in onCreate, then runs the screen's onInitView on it. The view
 * models of the screen come from the app's ViewModelFactory.
 */
abstract class BaseBindingActivity<B : ViewDataBinding>(@LayoutRes private val layoutRes: Int) : AppCompatActivity(),
    GeneratedComponentManager<Any> {
    protected lateinit var binding: B
    /**
     * One component per activity instance, made when the object is constructed, before onCreate
     * runs.
     */
    private val component = WFApplication_HiltComponents.ActivityC()

    /** The Hilt component of the screen, which the Hilt fragments it hosts (the waiting-queue sheet) build theirs from. */
    override fun generatedComponent(): Any = component

    abstract fun B.onInitView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, layoutRes)
        binding.lifecycleOwner = this
        binding.onInitView()
    }

    /**
     * Each read of this getter builds a new ViewModelFactory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(application)

    override fun onResume() {
        super.onResume()
        WFApplication.getInstance()?.currentActivity = this
    }

    override fun onPause() {
        super.onPause()
        // Android pauses the old screen before it resumes the next one, so between the two calls
        // currentActivity is briefly null rather than pointing at the old screen.
        WFApplication.getInstance()?.currentActivity = null
    }
}
