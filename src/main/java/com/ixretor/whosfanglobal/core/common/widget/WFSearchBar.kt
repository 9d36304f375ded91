/*
 * A search bar view that inflates a data-bound layout and routes typing, the keyboard search
 * action and its two buttons to the callbacks given to setCallbacks. The clear button is shown
 * only while the text is non-empty, and the text becoming empty calls emptyCallback. It also
 * serves as a LifecycleOwner for the Lifecycle passed in, which scopes the coroutines that set the
 * button listeners, and onStateChanged forwards events into a separate registry. init calls
 * onFinishInflate itself, so the listeners are attached once the view is built.
 */
package com.ixretor.whosfanglobal.core.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.util.StringUtils
import com.ixretor.whosfanglobal.databinding.PnlInputSearchBinding
import kotlinx.coroutines.launch

/**
 * The constructor needs a Lifecycle, so it is not the usual view constructor that layout inflation
 * calls.
 */
@SuppressLint("ViewConstructor")
class WFSearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    override val lifecycle: Lifecycle,
) : ConstraintLayout(context, attrs, defStyleAttr), TextWatcher, TextView.OnEditorActionListener,
    LifecycleOwner, LifecycleObserver, LifecycleEventObserver {

    /**
     * Assigned first in init; every other member reads it, so none can run before init.
     */
    private lateinit var binding: PnlInputSearchBinding
    /**
     * Receives the current text from both the keyboard search action and the search button; both
     * do nothing until setCallbacks runs.
     */
    private var onSearch: ((String) -> Unit)? = null
    /**
     * Called on every change that leaves the text empty, including the setText("") in clear().
     */
    private var emptyCallback: (() -> Unit)? = null

    // Receives the events forwarded through onStateChanged
    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        this.init()
    }

    /**
     * Repeats the visibility rule from onTextChanged and is the only place emptyCallback fires.
     */
    override fun afterTextChanged(s: Editable?) {
        val empty = StringUtils.isEmpty(s.toString())
        if (empty) {
            binding.btnClear.visibility = View.GONE
            emptyCallback?.invoke()
        } else binding.btnClear.visibility = View.VISIBLE
    }

    fun clear() {
        with(binding) {
            edtSearch.setText("")
            btnClear.visibility = View.GONE
        }
    }

    fun getEdtSearch(): EditText = binding.edtSearch

    fun getInputSearchText(): String = binding.edtSearch.text.toString()

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    /**
     * Returns true only for the search action so it is consumed; any other action is left to
     * default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            this.onSearch?.invoke(binding.edtSearch.text.toString())
            return true
        }
        return false
    }

    /**
     * Called from init so the text listeners and button listeners are set up right after the
     * binding exists.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        with(binding) {
            edtSearch.also {
                it.addTextChangedListener(this@WFSearchBar)
                it.setOnEditorActionListener(this@WFSearchBar)
            }

            // The listener is set inside a coroutine of this view's lifecycleScope, which is tied
            // to the Lifecycle passed to the constructor.
            lifecycleScope.launch {
                btnSearch.setOnClickListener {
                    this@WFSearchBar.onSearch?.invoke(binding.edtSearch.text.toString())
                }
            }

            lifecycleScope.launch {
                btnClear.setOnClickListener { clear() }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val finalWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The measured height is at least 100, while the width is always the full size given by
        // the parent spec.
        val finalHeight = 100.coerceAtLeast(
            MeasureSpec.getSize(heightMeasureSpec)
        )
        // Children were measured by super with the original spec; for example, a spec of 60 px
        // gives a height of 100 and 300 gives 300, while an UNSPECIFIED spec reads as size 0 and
        // also gives 100.
        setMeasuredDimension(finalWidth, finalHeight)
    }

    /**
     * Events go into lifecycleRegistry, which is not the Lifecycle returned by the lifecycle
     * property.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        lifecycleRegistry.handleLifecycleEvent(event)
    }

    /**
     * Runs on every edit so the clear button follows the text while typing.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        binding.btnClear.visibility = if (StringUtils.isEmpty(s)) View.GONE else View.VISIBLE
    }

    private fun init() {
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.pnl_input_search, this, false)
        // Looks up an owner from this view or its ancestors while the view has not yet been added
        // to any parent.
        binding.lifecycleOwner = ViewTreeLifecycleOwner.get(this)
        // Sets the starting visibility from whatever text the inflated layout holds.
        this.setBtnClearVisibility()
        this.addView(binding.root)
        this.onFinishInflate()
    }

    private fun setBtnClearVisibility() {
        binding.btnClear.visibility = if (StringUtils.isEmpty(binding.edtSearch.text.toString()))
            View.GONE
        else View.VISIBLE
    }

    /**
     * Each call replaces both callbacks; the previous ones are no longer invoked.
     */
    fun setCallbacks(onSearch: (String) -> Unit, emptyCallback: () -> Unit) {
        this.onSearch = onSearch
        this.emptyCallback = emptyCallback
    }
}
