/*
 * Runs the search screen: the search bar's text decides which fragment fills pnl_content_search,
 * showing the basic fragment while the text is empty and the star-result fragment once a keyword
 * is searched. Every way of searching ends in setSearchWord, which writes the word into the input
 * and then calls performSearch. Those ways are the IME search action, the search button, the
 * launch or new-intent extra, and keywords that fragments post to the shared view model's
 * activityKeyword. performSearch hides the keyboard, adds the result fragment only if none is
 * there yet, and passes the keyword on through the view model. Emptying the text brings back the
 * basic fragment.
 */
package com.ixretor.whosfanglobal.search.view.activity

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
import dagger.hilt.android.AndroidEntryPoint
import com.ixretor.whosfanglobal.common.util.CommonUtils
import com.ixretor.whosfanglobal.common.util.StringUtils
import com.ixretor.whosfanglobal.common.widget.WFToolbar
import com.ixretor.whosfanglobal.search.view.fragment.SearchBasicFragment
import com.ixretor.whosfanglobal.search.view.fragment.SearchResultStarFragment
import com.ixretor.whosfanglobal.search.vm.SearchSharedViewModel
import databinding.ActSearchBinding

@AndroidEntryPoint
class SearchActivity : Hilt_SearchActivity(), WFToolbar.OnMenuItemClickListener, TextWatcher, TextView.OnEditorActionListener {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, keyword: String?): Intent {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("search_word", keyword)
            return intent
        }
    }

    private lateinit var binding: ActSearchBinding
    private val viewModel: SearchSharedViewModel by viewModels()
    /**
     * Each keyword posted to activityKeyword runs a full search, just as if the user had typed it
     * and pressed search.
     */
    private val searchObserver = Observer { word: String -> setSearchWord(word) }

    private fun showBasicFragment() {
        replaceFragment(SearchBasicFragment.newInstance(), "SearchBasicFragment")
    }

    private fun observeSearchResults() {
        viewModel.activityKeyword.observe(this, searchObserver)
    }

    private fun clearSearchInput() {
        binding.searchBar.searchInput.setText("")
        binding.searchBar.clearButton.visibility = View.GONE
    }

    private fun submitSearchInput() {
        val keyword = binding.searchBar.searchInput.text.toString()
        // Empty input is ignored, so pressing search on an empty bar leaves the current fragment
        // in place.
        if (StringUtils.isNullOrEmpty(keyword)) return
        setSearchWord(keyword)
    }

    private fun onSearchClick() {
        submitSearchInput()
    }

    private fun performSearch() {
        val searchInput = binding.searchBar.searchInput
        val keyword = searchInput.text.toString()

        CommonUtils.hideKeyboard(searchInput)

        // The tag lookup lets repeated searches reuse the existing result fragment, and the new
        // keyword reaches it through the view model.
        val fragmentContent = supportFragmentManager.findFragmentByTag("SearchResultStarFragment")
        if (fragmentContent == null) {
            val resultFragment = SearchResultStarFragment.newInstance()
            replaceFragment(resultFragment, "SearchResultStarFragment")
        }
        viewModel.setKeywordForFragment(keyword)
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Only the search action is consumed; any other action returns false and gets the default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearchInput()
            return true
        }
        return false
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The clear button is shown for non-empty text and hidden for empty text; afterTextChanged
        // applies the same rule.
        binding.searchBar.clearButton.visibility = View.VISIBLE.takeIf { !StringUtils.isEmpty(s) }
            ?: View.GONE
    }

    override fun afterTextChanged(s: Editable) {
        binding.searchBar.clearButton.visibility = View.GONE.takeIf { StringUtils.isEmpty(s) }
            ?: View.VISIBLE
        // Emptying the input by any means, including the clear button, swaps the results back for
        // the basic fragment.
        if (s.isEmpty()) showBasicFragment()
    }

    private fun initListeners() {
        binding.searchBar.apply {
            searchInput.apply {
                setHint(R.string.search_hint)
                setOnEditorActionListener(this@SearchActivity)
                addTextChangedListener(this@SearchActivity)
            }
            clearButton.let { imageButton ->
                imageButton.setOnClickListener { clearSearchInput() }
            }
            searchButton.let { imageButton ->
                imageButton.setOnClickListener { onSearchClick() }
            }
        }
    }

    private fun readIntentKeyword() {
        val keyword = intent?.getStringExtra("search_word")
        // On a fresh launch, a non-empty extra starts a search at once.
        if (!StringUtils.isNullOrEmpty(keyword)) {
            setSearchWord(keyword)
            binding.searchBar.clearButton.visibility =
                if (StringUtils.isNullOrEmpty(binding.searchBar.searchInput.text.toString()))
                    View.GONE
                else
                    View.VISIBLE
        }
    }

    private fun setSearchWord(word: String?) {
        val input = binding.searchBar.searchInput
        // setText fires the text watcher, so the clear button is updated before the search runs;
        // putting the cursor at the end lets typing continue after the word.
        input.setText(word)
        input.setSelection(input.length())
        performSearch()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the listeners and the intent keyword touch the search bar.
        binding = bindView(R.layout.act_search) as ActSearchBinding
        setupToolbar()
        initListeners()
        // This is skipped on recreation, so the launch keyword is searched only once.
        if (savedInstanceState == null) {
            readIntentKeyword()
        }

        binding.searchBar.clearButton.visibility =
            if (StringUtils.isNullOrEmpty(binding.searchBar.searchInput.text.toString()))
                View.GONE
            else
                View.VISIBLE

        observeSearchResults()
        // A restored activity keeps the fragment it showed, and a launch keyword has already queued
        // the results, which the basic fragment would replace.
        if (savedInstanceState == null && StringUtils.isNullOrEmpty(binding.searchBar.searchInput.text.toString()))
            showBasicFragment()
    }

    private fun setupToolbar() {
        with(toolbar) {
            setOnMenuItemClickListener(this@SearchActivity)
            setDisplayShowBackEnabled(true)
            setDisplayShowTitleEnabled(true)
            setDisplayShowLogoEnabled(false)
            setTitle(R.string.search)
        }
    }

    override fun onMenuItemClick(itemId: Int) {
        if (itemId == R.id.ab_back) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // This runs when the existing activity receives a new launch; an empty keyword leaves the
        // current search untouched.
        val keyword = intent.getStringExtra("search_word")
        if (!StringUtils.isNullOrEmpty(keyword)) {
            setSearchWord(keyword)
        }
        // Clearing the stored intent stops later reads of intent from seeing this keyword;
        // readIntentKeyword already handles a null intent.
        setIntent(null)
    }

    override fun replaceFragment(f: Fragment, tag: String) {
        // Each call replaces whatever fragment is in pnl_content_search without using the back
        // stack, so the back button leaves the screen instead of returning to the previous
        // fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.pnl_content_search, f, tag)
            .commit()
    }
}
