/*
 * Hosts a search screen that swaps a basic fragment and a star-results fragment in one container,
 * driven by an edit box. A keyword can come from the launch intent, a new intent, the IME search
 * action, the search button, or the shared view model's activity keyword LiveData. Every one of
 * these ends in setSearchKeyword(String), which fills the text field and calls search(). search()
 * forwards the keyword to the fragments through the view model. Emptying the field sends the
 * screen back to the basic fragment. onCreate must bind the layout before any listener, observer
 * or fragment code touches binding.
 */
package com.ixretor.whosfanglobal.presentation.search.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.ixretor.whosfanglobal.R
import com.ixretor.whosfanglobal.core.common.BaseActivity
import com.ixretor.whosfanglobal.core.common.util.CommonUtils
import com.ixretor.whosfanglobal.core.common.util.StringUtils
import com.ixretor.whosfanglobal.core.common.widget.WFToolbar
import com.ixretor.whosfanglobal.databinding.ActSearchBinding
import com.ixretor.whosfanglobal.presentation.search.view.fragment.SearchBasicFragment
import com.ixretor.whosfanglobal.presentation.search.view.fragment.SearchResultStarFragment
import com.ixretor.whosfanglobal.presentation.search.vm.SearchSharedViewModel

/**
 * 검색 화면
 */
class SearchActivity : BaseActivity(), WFToolbar.OnMenuItemClickListener, TextWatcher,
    TextView.OnEditorActionListener {

    private lateinit var binding: ActSearchBinding
    /**
     * Scoped to this activity; its keyword LiveData feeds back into setSearchKeyword, and
     * setKeywordForFragment pushes keywords out.
     */
    private val viewModel: SearchSharedViewModel by viewModels()

    private fun goBasicFrag() {
        replace(SearchBasicFragment.create(), "SearchBasicFragment")
    }

    /**
     * Registered once in onCreate; each keyword emitted reruns a full search, including rewriting
     * the edit text.
     */
    private fun observeLiveData() = viewModel.searchKeywordForActivity.observe(this, keywordObserver)

    private fun onClearClick() {
        binding.inputSearch.run {
            edtSearch.setText("")
            btnClear.visibility = View.GONE
        }
    }

    /**
     * The return inside the inline run exits onSearch, so text that StringUtils.isEmpty rejects
     * never reaches a search.
     */
    private fun onSearch() = binding.inputSearch.edtSearch.text.toString().run {
        if (StringUtils.isEmpty(this)) return

        setSearchKeyword(this)
    }

    private fun onSearchClick() = onSearch()

    /**
     * The results fragment is looked up by tag, so it is created only once. Later searches reuse
     * it and only deliver the new keyword through the view model.
     */
    private fun search() {
        binding.inputSearch.edtSearch.run{
            val keyword = text.toString()
            CommonUtils.hideKeyboard(this)
            if (supportFragmentManager.findFragmentByTag("SearchResultStarFragment") == null) {
                replace(SearchResultStarFragment.create(), "SearchResultStarFragment")
            }
            viewModel.setKeywordForFragment(keyword)
        }

    }

    private fun setInputSearch() = binding.inputSearch.run {
        edtSearch.setHint(R.string.main_common_search)
        edtSearch.setOnEditorActionListener(this@SearchActivity)
        edtSearch.addTextChangedListener(this@SearchActivity)
        btnClear.setOnClickListener { onClearClick() }
        btnSearch.setOnClickListener { onSearchClick() }
    }

    private fun setSearchKeyword() {
        // The intent can be null here because onNewIntent sets it to null.
        val keyword: String? = if (intent != null) intent.getStringExtra(SEARCH_WORD) else null
        if (!StringUtils.isEmpty(keyword)) {
            setSearchKeyword(keyword!!)
            binding.inputSearch.run{
                btnClear.visibility = if(StringUtils.isEmpty(edtSearch.text.toString())) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * setText fires afterTextChanged; with a non-empty word the basic fragment is not restored.
     * The cursor moves to the end, e.g. "cat" puts it at index 3.
     */
    private fun setSearchKeyword(searchWord: String) = binding.inputSearch.run{
        this.edtSearch.setText(searchWord)
        this.edtSearch.setSelection(this.edtSearch.length())
        search()
    }

    private fun setToolbar() = this.toolbar.apply {
        setOnMenuItemClickListener(this@SearchActivity)
        setDisplayShowBackEnabled(true)
        setDisplayShowTitleEnabled(true)
        setDisplayShowLogoEnabled(false)
        setTitle(R.string.main_text_search_title)

    }


    /**
     * Clearing the field, whether by the clear button's setText("") or by deleting the last
     * character, swaps the basic fragment back in.
     */
    override fun afterTextChanged(s: Editable) {
        binding.inputSearch.btnClear.visibility = if(StringUtils.isEmpty(s)) View.GONE else View.VISIBLE
        if(s.isEmpty()) goBasicFrag()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    /**
     * Listeners are attached before the launch keyword is applied, so the setText call in
     * setSearchKeyword already updates the clear button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = setDataBindingView(R.layout.act_search) as ActSearchBinding
        setToolbar()
        setInputSearch()

        // Runs only on first creation; a restored instance keeps its restored text and fragment.
        if (null == savedInstanceState) {
            setSearchKeyword()
        }
        binding.inputSearch.run {
            btnClear.visibility =
                if (StringUtils.isEmpty(edtSearch.text.toString())) View.GONE else View.VISIBLE
        }
        observeLiveData()
        // A restored activity keeps the fragment it showed, and a launch keyword has already queued
        // the results, which the basic fragment would replace.
        if (null == savedInstanceState && StringUtils.isEmpty(binding.inputSearch.edtSearch.text.toString())) goBasicFrag()

    }

    /**
     * Consumes only the IME search action; other actions return false and keep their default
     * handling.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearch()
            return true
        }
        return false
    }

    override fun onMenuItemClick(id: Int) {
        when(id) {
            R.id.toolbar_action_back -> finish()
            else -> {}
        }
    }

    /**
     * A keyword on the new intent replaces the current text and reruns search; an empty one leaves
     * the screen as it is.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val keyword: String? = intent.getStringExtra(SEARCH_WORD)
        if (!StringUtils.isEmpty(keyword)) setSearchKeyword(keyword!!)
        setIntent(null)
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        binding.inputSearch.btnClear.visibility = if(StringUtils.isEmpty(s)) View.GONE else View.VISIBLE
    }

    /**
     * The tags given here are the ones search() and goBasicFrag() use for lookup.
     */
    override fun replace(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, tag)
            .commit()
    }

    companion object {
        const val TAG = "TestSearchActivity"
        const val SEARCH_WORD = "search_word"

        @JvmStatic
        fun createIntent(context: Context?, keyword: String?) : Intent {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra(SEARCH_WORD, keyword)
            return intent
        }


    }

    /**
     * Initialised with the instance, before onCreate registers it.
     */
    private val keywordObserver = Observer<String> {
        setSearchKeyword(it)
    }
}
