/*
 * Provides a base screen that runs a multi-page wizard for one synced object inside a pager.
 * Subclasses supply the page adapter, page titles and button labels, and this class keeps the
 * title, back icon, next-button text and search item in step with the selected page. The next
 * button moves forward and saves on the last step, and back moves one page back before leaving the
 * screen. Search text from the toolbar goes only to the current page's fragment, and whether the
 * object can be saved decides whether the next button and paging are enabled.
 */
package com.galderel.android.modules.wizard

import android.graphics.Color
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.modules.IModuleComponent
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.android.widgets.NoSwipeViewPager
import com.galderel.android.widgets.SearchMenuItemHelper
import com.galderel.android.widgets.loading.LoadingView
import com.sap.fsm.R

abstract class WizardDetailsContainer<T : DTOSyncObject> : BaseDetailContainer<T>(), ViewPager.OnPageChangeListener {

    /**
     * Stays null until onBottomViewCreated finds it, so a refreshMenuOptions call before then only
     * updates the pager.
     */
    private var nextButton: Button? = null
    /**
     * Whether the current object can be saved; gates the next button and paging.
     */
    private var isSaveEnable = true
    /**
     * Assigned in setContentView; currentFragment, refreshMenuOptions and onBackPressed all read
     * it and throw if they run earlier.
     */
    private lateinit var pageView: NoSwipeViewPager

    //Search
    private lateinit var searchMenuItemHelper: SearchMenuItemHelper
    private var searchView: SearchView? = null
    private var searchItem: MenuItem? = null
    /**
     * Last text handled by onSearch; an identical follow-up, such as submitting "ab" right after
     * typing "ab", is skipped.
     */
    private var prevSearchText: String? = null
    /**
     * Asks the adapter for the fragment at the selected position, or null if the item is not a
     * Fragment.
     */
    protected val currentFragment: Fragment?
        get() = getFragmentByIndex(pageView.currentItem)

    override fun setContentView() {
        super.setContentView(R.layout.base_detail_container, false)
        val headerScrollingLayout =
            findViewById<CoordinatorLayout>(R.id.container_scroll_layout)
        // The wizard shows the pager in place of the base container's scrolling header, so the
        // header is hidden.
        headerScrollingLayout?.let {
            headerScrollingLayout.visibility = View.GONE
        }

        pageView = findViewById(R.id.wizard_pager)
        pageView.visibility = View.VISIBLE
        val fragmentManager = supportFragmentManager
        // onPageSelected does not fire for the starting page, so page 0's title, icon and button
        // text are set in getDefaultModuleTitle, initializeViews and onBottomViewCreated.
        pageView.adapter = getPageAdapter(fragmentManager)
        mScreenRootLayout = findViewById(R.id.screenRootLayout)
        mDetailRootLayout = findViewById(R.id.mDetailRootLayout)
        mDetailScrollLayout = findViewById(R.id.mDetailScrollLayout)
        pageView.addOnPageChangeListener(this)
        // Must exist before onCreateOptionsMenu, which passes it the search item.
        searchMenuItemHelper = SearchMenuItemHelper(WizardSearchListener())
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val result = super.onCreateOptionsMenu(menu)
        // When the menu is not shown, searchItem stays null and the search visibility update does
        // nothing.
        if (isShowOptionsMenu) {
            val inflater = menuInflater
            inflater.inflate(R.menu.wizard_menu, menu)
            searchItem = menu?.findItem(R.id.item_search)
            // Null when the action view is not a SearchView.
            searchView = searchItem?.actionView as? SearchView
            optionMenu = menu
            searchMenuItemHelper.setUpMenuItem(searchItem, OnSearchFocusChangeListener())
            // Sets the search item's visibility for the page already showing.
            refreshSearchOption()
        }
        return result
    }

    override fun initializeViews() {
        super.initializeViews()
        setBackIcon(0)
    }

    final override fun onPersistentLoadingFinished(
        persistent: T?,
        loadingData: DBElementLoadingData<T>
    ) {
        // The loading view is hidden whether or not an object was loaded.
        hideBottomLoadingView()
    }

    private fun hideBottomLoadingView() {
        findViewById<LoadingView?>(R.id.loadingView)?.hide(100)
    }

    final override fun getDefaultModuleTitle(): String {
        return getPageTitle(0)
    }

    override fun refreshMenuOptions() {
        // Recomputed from targetObject on each call; a false result disables both the next button
        // and page changes.
        isSaveEnable = canBeSaved(targetObject)
        nextButton?.isEnabled = isSaveEnable
        pageView.setPageEnable(isSaveEnable)
    }

    abstract fun getPageTitle(index: Int): String
    abstract fun getPageAdapter(supportFragmentManager: FragmentManager): FragmentPagerAdapter
    abstract fun getTextButton(index: Int): String

    private fun refreshSearchOption() {
        // Visible only when the current page's fragment implements IModuleComponent, because only
        // such fragments receive search text.
        searchItem?.isVisible = when (currentFragment) {
            is IModuleComponent -> true
            else -> false
        }
    }

    override fun getBottomViewLayout(): Int {
        return R.layout.team_details_bottom_view
    }

    /**
     * The toolbar save action is never shown; saving happens through the next button instead.
     */
    final override fun isSaveVisible(): Boolean {
        return false
    }

    override fun onBottomViewCreated(bottomView: View?) {
        // If the object is already loaded, the loading view can be hidden now.
        if (targetObject != null) {
            hideBottomLoadingView()
        }
        nextButton = findViewById(R.id.workflowStepOne)
        nextButton?.text = getTextButton(0)
        val tv_stepMore = findViewById<View?>(R.id.workflowStepMore)
        tv_stepMore?.visibility = View.INVISIBLE
        // Runs after nextButton is found so that the save-enabled state reaches the button.
        refreshMenuOptions()
        nextButton?.setOnClickListener {
            // When goToNextPage returns false, no page was advanced, and the default save action
            // runs instead.
            if (!pageView.goToNextPage())
                onDefaultSavedAction()
        }
    }

    override fun onBackPressed() {
        // Steps back one page; only when goToPreviousPage returns false does the screen handle
        // back normally.
        if (!pageView.goToPreviousPage())
            super.onBackPressed()
    }

    private fun setBackIcon(position: Int) {
        // The first page shows a close icon because back leaves the wizard there; later pages show
        // a white back arrow.
        if (position == 0) {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.close)
        } else {
            supportActionBar?.setHomeAsUpIndicator(AndroidUtils.getTintedVectorDrawable(R.drawable.back, Color.WHITE))
        }
    }

    final override fun onPageSelected(i: Int) {
        // Updates button text, title, back icon and search visibility together for page i.
        nextButton?.text = getTextButton(i)
        screenTitle = getPageTitle(i)
        setBackIcon(i)
        refreshSearchOption()
    }

    final override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
    final override fun onPageScrollStateChanged(i: Int) {}

    private inner class WizardSearchListener : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            onSearch(query)
            // Returning false lets the SearchView also perform its default submit handling.
            return false
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            // The "search_when_i_type" preference defaults to true; when it is false, text reaches
            // fragments only on submit.
            if (SharedPrefHandler.getDefault().getBoolean("search_when_i_type", true)) {
                onSearch(newText)
            }
            return true
        }
    }

    private inner class OnSearchFocusChangeListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View, hasFocus: Boolean) {
            // Paging is turned off while the search field has focus and turned back on when focus
            // leaves it.
            pageView.setPageEnable(!hasFocus)
        }
    }

    private fun onSearch(text: String?) {
        // prevSearchText is updated even when no fragment accepts the text.
        if (prevSearchText != text) {
            val fragment = currentFragment
            if (fragment is IModuleComponent) {
                if (fragment.isSearchEnabled) {
                    fragment.onSearch(text)
                }
            }
            prevSearchText = text
        }
    }

    protected fun getFragmentByIndex(ind: Int): Fragment? {
        // Uses the adapter's instantiateItem on the pager, and returns null when there is no
        // adapter or the item is not a Fragment.
        return pageView.adapter?.instantiateItem(pageView, ind) as? Fragment
    }
}
