/*
 * Implements a search screen. Typing is debounced, the presenter runs the query, and the
 * ISearchView callbacks swap between the progress bar, the result list and the no-results text.
 * Tapping a result asks the presenter to load either a category or a content item according to
 * is_final, and the matching success callback opens the next activity with the Platform attached.
 * The query text and a delayed Runnable are shared through mHandler, and onDestroyView cancels any
 * pending run.
 */
package com.oblemex.interactvtymobile.oblemex.search.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.oblemex.interactvtymobile.oblemex.Globals
import com.oblemex.interactvtymobile.oblemex.OblemexApp
import com.oblemex.interactvtymobile.oblemex.R
import com.oblemex.interactvtymobile.oblemex.data.model.Content
import com.oblemex.interactvtymobile.oblemex.data.model.ContentCategory
import com.oblemex.interactvtymobile.oblemex.data.model.Platform
import com.oblemex.interactvtymobile.oblemex.search.presenter.ISearchPresenter
import com.oblemex.interactvtymobile.oblemex.ui.login.view.SearchContentAdapter
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.ContentListActivity
import com.oblemex.interactvtymobile.oblemex.ui.media_content.view.MediaContentActivity
import com.oblemex.interactvtymobile.oblemex.ui.utils.Utils
import kotlinx.android.synthetic.main.fragment_search.*
import javax.inject.Inject

class SearchFragment : Fragment(), ISearchView, SearchContentAdapter.OnItemClickListener {

    /**
     * Set by loadQuery before the runnable is ever posted, so the runnable never reads it
     * uninitialised.
     */
    private lateinit var mQuery: String
    private var adapter: SearchContentAdapter? = null
    private var platform: Platform? = null
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * posted runnables run on that thread.
     */
    private val mHandler = Handler()
    @Inject lateinit var presenter: ISearchPresenter

    /**
     * mQuery is read when the runnable fires rather than when it is posted, so it searches the
     * latest text.
     */
    private val mDelayedLoad = Runnable {
        setSearchingUiState()
        presenter.searchContent(mQuery)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        platform = arguments?.getSerializable("oblemex") as Platform?
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In platform mode the spinner is tinted with the "color1" preference. Otherwise only
        // pre-Lollipop devices get colorAccent, and newer ones keep the theme's tint.
        if (Globals.ISPLATAFORMA) {
            Utils.setColorFilter(view.findViewById<ProgressBar>(R.id.pb_search_content).indeterminateDrawable, Utils
                    .getPreferencesString("color1"))
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            Utils.setColorFilter(view.findViewById<ProgressBar>(R.id.pb_search_content).indeterminateDrawable, resources
                    .getColor(R.color.colorAccent))
        setupSearchView()
        // Injecting after setupSearchView is workable because the listener only posts a delayed
        // runnable, and presenter is first touched a second later.
        OblemexApp.getInstance().getSearchComponent(this).inject(this)
    }

    override fun onDestroyView() {
        // Without this, a pending search could fire after the views are gone and touch the
        // synthetic view references.
        mHandler.removeCallbacks(mDelayedLoad)
        super.onDestroyView()
    }

    private fun setupSearchView() {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submits go through the same one-second debounce as typing. Returning false leaves
            // the SearchView's own submit handling in place.
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null) loadQuery(query)
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (newText != null) loadQuery(newText)
                return false
            }
        })
    }

    // Debounces typing: a search runs one second after the last change, for queries over two characters
    private fun loadQuery(query: String) {
        // For example, typing "abc" posts a search. Typing "d" within one second cancels it and
        // reschedules "abcd". Shortening to "ab" cancels the search but keeps the old results on
        // screen.
        mQuery = query
        mHandler.removeCallbacks(mDelayedLoad)
        if (TextUtils.isEmpty(query)) {
            adapter?.clear()
            tv_no_searched_content.visibility = View.INVISIBLE
        } else if (query.length > 2) {
            mHandler.postDelayed(mDelayedLoad, 1000)
        }
    }

    /**
     * Runs from the delayed runnable, just before the presenter call.
     */
    private fun setSearchingUiState() {
        pb_search_content.visibility = View.VISIBLE
        recycler_search_content.visibility = View.INVISIBLE
        tv_no_searched_content.visibility = View.INVISIBLE
    }


    /**
     * Each successful search builds a fresh adapter and layout manager instead of updating the
     * existing list.
     */
    override fun onSuccessSearch(contentList: List<ContentCategory>) {
        if (!contentList.isEmpty()) {
            pb_search_content.visibility = View.INVISIBLE
            adapter = SearchContentAdapter(contentList, this)
            recycler_search_content.visibility = View.VISIBLE
            recycler_search_content.adapter = adapter
            recycler_search_content.layoutManager = LinearLayoutManager(context)
            tv_no_searched_content.visibility = View.INVISIBLE
        } else {
            recycler_search_content.visibility = View.INVISIBLE
            pb_search_content.visibility = View.INVISIBLE
            tv_no_searched_content.visibility = View.VISIBLE
        }
    }

    /**
     * A failed search shows the same no-results text as an empty result.
     */
    override fun onErrorSearch() {
        recycler_search_content.visibility = View.INVISIBLE
        pb_search_content.visibility = View.INVISIBLE
        tv_no_searched_content.visibility = View.VISIBLE
    }

    override fun onItemClick(item: ContentCategory?) {
        item?.let {
            // Final items are loaded as a category and non-final items as a single content, each
            // by its id as a string.
            if (item.is_final) {
                presenter.getCategory(item.id.toString())
            } else {
                presenter.getContent(item.id.toString())
            }
        }
    }

    /**
     * Reached asynchronously from getCategory. The category and platform travel as extras.
     */
    override fun onSuccessGetCategory(category: ContentCategory) {
        val intent = Intent(context, ContentListActivity::class.java)
        intent.putExtra("category", category)
        intent.putExtra("oblemex", platform)
        startActivity(intent)
    }

    override fun onErrorGetCategory() {
        Snackbar.make(recycler_search_content, getString(R.string.error_get_content), Snackbar
                .LENGTH_SHORT).show()
    }

    override fun onSuccessGetContent(content: Content) {
        val intent = Intent(context, MediaContentActivity::class.java)
        // The Content is put under the "category" key, not a key of its own.
        intent.putExtra("category", content)
        intent.putExtra("oblemex", platform)
        startActivity(intent)
    }

    /**
     * Both load errors show the same message, anchored to the result list.
     */
    override fun onErrorGetContent() {
        Snackbar.make(recycler_search_content, getString(R.string.error_get_content), Snackbar
                .LENGTH_SHORT).show()
    }


}
