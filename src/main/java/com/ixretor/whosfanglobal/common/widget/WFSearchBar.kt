/*
 * Wraps an inflated search layout with an input field, a search button and a clear button, and
 * reports searches and clears through two optional callbacks. The search button and the keyboard's
 * search action both pass the current field text to searchListener. A text watcher shows the clear
 * button only while the field holds text, and calls clearListener whenever the text becomes empty.
 * The view is its own lifecycle owner: events it observes are forwarded to its registry, and the
 * registry's scope is used to attach the button listeners.
 */
package com.ixretor.whosfanglobal.common.widget

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import com.ixretor.whosfanglobal.common.util.StringUtils
import databinding.SearchBarBinding
import kotlinx.coroutines.launch

@SuppressLint("ViewConstructor")
class WFSearchBar : ConstraintLayout, TextView.OnEditorActionListener, TextWatcher, LifecycleOwner,
    LifecycleObserver, LifecycleEventObserver {
    /**
     * Receives the field text on each search; while null, searches do nothing.
     */
    var searchListener: ((String) -> Unit)? = null
    var clearListener: (() -> Unit)? = null

    private lateinit var ownerLifecycle: Lifecycle
    private lateinit var binding: SearchBarBinding
    private lateinit var lifecycleRegistry: LifecycleRegistry

    /**
     * The registry must exist before onFinishInflate runs, because lifecycleScope reads it through
     * getLifecycle.
     */
    init {
        lifecycleRegistry = LifecycleRegistry(this)
        ownerLifecycle = lifecycleRegistry
    }

    val edtSearch: EditText
        get() = binding.edtSearch

    var inputSearchText: String
        get() = binding.edtSearch.text.toString()
        set(text) {
            binding.edtSearch.setText(text)
        }

    protected constructor() : super(null)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding happens here rather than at construction, so edtSearch, inputSearchText and the
        // listeners only work after inflation finishes.
        binding = SearchBarBinding.bind(this)

        binding.edtSearch.apply {
            addTextChangedListener(this@WFSearchBar)
            setOnEditorActionListener(this@WFSearchBar)
        }

        lifecycleScope.launch {
            binding.btnSearch.setOnClickListener {
                searchListener?.let {
                    it.invoke(binding.edtSearch.text.toString())
                }
            }
        }

        lifecycleScope.launch {
            binding.btnClear.setOnClickListener {
                clearSearchText()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Keeps the width from the spec but never reports a height under 100 pixels: a spec height
        // of 80 gives 100, and one of 240 stays 240.
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            100.coerceAtLeast(MeasureSpec.getSize(heightMeasureSpec))
        )
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action is consumed by returning true; any other action returns false and
        // keeps its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchListener?.let {
                it.invoke(binding.edtSearch.text.toString())
            }
            return true
        }
        return false
    }

    fun clearSearchText() {
        // Setting empty text runs the watcher too, so afterTextChanged also fires clearListener.
        binding.edtSearch.setText("")
        binding.btnClear.visibility = View.GONE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        binding.btnClear.visibility = if (StringUtils.isEmptySequence(s)) View.GONE else View.VISIBLE
    }

    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        // This runs after every edit that leaves the field empty, such as deleting the last
        // character.
        if (StringUtils.isEmptyText(text)) {
            binding.btnClear.visibility = View.GONE

            clearListener?.invoke()
        } else {
            binding.btnClear.visibility = View.VISIBLE
        }
    }

    override fun getLifecycle(): Lifecycle = ownerLifecycle
    /**
     * Forwards each event seen as an observer to the registry, so this view's lifecycle follows
     * whichever lifecycle it is registered with.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        lifecycleRegistry.handleLifecycleEvent(event)
    }
}
