/*
 * Shows checklist chapters as a horizontal strip plus a title that becomes a dropdown menu when
 * there is more than one chapter, and lets the user step through them to a final finish step. The
 * current selection lives in the adapter's selectedItemPosition and selectedItem, and the adapter
 * is built with the same list object that navigationItems holds. An optional controller supplies
 * prev, next and finish buttons, whose visibility is recomputed after each selection change. The
 * listener is told when a chapter is selected, when finish is selected and when finish is
 * confirmed. Finish is modelled as position navigationItems.size, one past the last chapter.
 */
package com.galderel.android.widgets.checklist.navigation

import android.annotation.TargetApi
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.checklist.ChecklistChapter
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.workflow.HorizontalDividerItemDecoration
import com.sap.fsm.R

/**
 * Matches the -1 that List.indexOf returns when the previous selection is not in a new item list.
 */
private const val ITEM_POSITION_NONE: Int = -1

open class NavigationView : RelativeLayout, NavigationAdapterListener {

    /**
     * Changed in place with clear and addAll, never reassigned, so the list object handed to the
     * adapter stays the same one.
     */
    private val navigationItems = mutableListOf<ChecklistChapter>()

    // The layout has to be inflated before the views below are looked up.
    init {
        LayoutInflater.from(context).inflate(R.layout.chapter_navigation_view, this, true)
    }

    private val recycler: RecyclerView =
            findViewById(R.id.chapterNavigationView_chapters)
    private val title: TextView =
            findViewById(R.id.chapterNavigationView_title)
    private val adapter = NavigationAdapter(navigationItems, this)
    /**
     * Shown at the end of the title only when there is more than one chapter.
     */
    private val dropdownArrow: Drawable? =
            AndroidUtils.getTintedVectorDrawable(
                    R.drawable.arrow_down,
                    ContextCompat.getColor(context, R.color.brown)
            )

    private var listener: NavigationListener? = null
    private var controller: NavigationViewController? = null

    /**
     * True while the finish step is shown, so the next finishView click confirms instead of
     * selecting finish again.
     */
    private var isFinishSelected = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Secondary constructor bodies run after the init block and the property initializers, so
     * recycler is already bound here; the API 21 constructor repeats the same setup.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context, attrs, defStyleAttr
    ) {
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        recycler.addItemDecoration(HorizontalDividerItemDecoration(context))
    }

    @TargetApi(21)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        recycler.addItemDecoration(HorizontalDividerItemDecoration(context))
    }

    fun getListener() = listener

    fun setListener(listener: NavigationListener?) {
        this.listener = listener
    }

    /**
     * Wires the button clicks, then sets button visibility for the current selection.
     */
    fun attachController(controller: NavigationViewController) {
        this.controller = controller
        setupController()
        updateControllerState()
    }

    /**
     * Items must be replaced first, because the title, arrow, menu and list visibility all depend
     * on their count; updateTitleView shows the first chapter's title.
     */
    fun updateNavigationItems(items: List<ChecklistChapter>) {
        updateItems(items)
        updateControllerState()
        updateTitleView()
        updateDropDownView()
        updateDropDownBehavior()
        updateListView()
    }

    /**
     * With one chapter or none, no menu listener is attached here.
     */
    private fun updateDropDownBehavior() {
        if (navigationItems.size > 1) {
            title.setOnClickListener { showDropDownMenu() }
        }
    }

    /**
     * Menu item ids are the list indices, so a tap maps straight back to requestChapter; for
     * example, the third entry has id 2.
     */
    private fun showDropDownMenu() {
        val menu = PopupMenu(context, title)
        navigationItems.forEachIndexed { i, chapter ->
            menu.menu.add(0, i, i,
                    "${chapter.chapterNumber} ${chapter.title}"
            )
        }
        menu.setOnMenuItemClickListener { item ->
            requestChapter(item.itemId)
        }
        menu.show()
    }

    /**
     * Changes nothing and returns false outside 0 until size. For example, with 3 chapters and 2
     * selected, next asks for 3 and gets false.
     */
    fun requestChapter(position: Int): Boolean {
        if (position >= 0 && navigationItems.size > position) {
            selectItem(position)
            // Passes the position that selectItem just stored, so the title, listener and
            // controller all follow it.
            onItemSelected(adapter.selectedItemPosition)
            return true
        }
        return false
    }

    /**
     * With four chapters, finish takes position 4, which matches no chapter index.
     */
    fun requestFinishChapter() {
        selectItem(navigationItems.size)
        onFinishSelected()
    }

    private fun confirmFinishChapter() {
        listener?.onFinishConfirmed()
    }

    /**
     * Expects a valid index, since both setTitle and the listener lookup index the list directly;
     * selectedItem is kept so updateItems can find this chapter again.
     */
    override fun onItemSelected(position: Int) {
        setTitle(position)
        listener?.onChapterSelected(navigationItems[position])

        adapter.selectedItem = navigationItems.getOrNull(position)
        isFinishSelected = false
        updateControllerState()
    }

    /**
     * Moves the selection without calling the listener and redraws every row; returns whether
     * position was already selected.
     */
    fun syncState(position: Int): Boolean {
        isFinishSelected = false
        val selected = adapter.selectedItemPosition == position
        adapter.selectedItemPosition = position
        adapter.notifyDataSetChanged()
        recycler.scrollToPosition(position)
        setTitle(position)
        updateControllerState()
        return selected
    }

    /**
     * Defaults to false when no listener is set.
     */
    override fun canShowFinish(): Boolean {
        return listener?.canFinishChecklist() ?: false
    }

    override fun onFinishSelected() {
        title.text = Language.trans(R.string.finish)

        listener?.onFinishSelected()
        isFinishSelected = true
        updateControllerState()
    }

    private fun updateListView() {
        if (navigationItems.size == 1) {
            recycler.visibility = View.GONE
        } else {
            recycler.visibility = View.VISIBLE
        }
    }

    private fun updateTitleView() {
        if (navigationItems.isNotEmpty()) {
            setTitle(0)
            title.visibility = View.VISIBLE
        } else {
            title.visibility = View.GONE
        }
    }

    private fun updateDropDownView() {
        if (navigationItems.size > 1) {
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, dropdownArrow, null)
        } else {
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * Finds the old selection by equality in the new list. If a chapter moves from index 1 to 3,
     * the selection becomes 3 and is scrolled into view; if it is missing, the old index stays.
     */
    private fun updateItems(items: List<ChecklistChapter>) {
        navigationItems.clear()
        navigationItems.addAll(items)

        val selectedIndex = items.indexOf(adapter.selectedItem)

        adapter.notifyDataSetChanged()

        if (selectedIndex != ITEM_POSITION_NONE) {
            adapter.selectedItemPosition = selectedIndex
            recycler.scrollToPosition(selectedIndex)
        }
    }

    private fun setTitle(position: Int) {
        title.text = navigationItems[position].title
    }

    /**
     * Redraws only the rows whose selection changed, not the whole list.
     */
    private fun selectItem(position: Int) {
        val currentSelected = adapter.selectedItemPosition

        adapter.selectedItemPosition = position
        adapter.notifyItemChanged(position)

        // Do not update same item twice.
        if (currentSelected != position) {
            adapter.notifyItemChanged(currentSelected)
        }

        recycler.scrollToPosition(position)
    }

    /**
     * Prev and next read the selection when clicked, not when wired; finish selects the finish
     * step on its first click and confirms on the second.
     */
    private fun setupController() {
        controller?.nextView?.setOnClickListener {
            requestChapter(adapter.selectedItemPosition + 1)
        }

        controller?.prevView?.setOnClickListener {
            requestChapter(adapter.selectedItemPosition - 1)
        }

        controller?.finishView?.setOnClickListener {
            if (isFinishSelected) {
                confirmFinishChapter()
            } else {
                requestFinishChapter()
            }
        }
    }

    fun requestNextChapter(): Boolean {
        return requestChapter(adapter.selectedItemPosition + 1)
    }

    fun requestPreviousChapter(): Boolean {
        return requestChapter(adapter.selectedItemPosition - 1)
    }

    /**
     * Does nothing without a controller; an empty list hides all three buttons.
     */
    private fun updateControllerState() {
        if (controller != null) {
            if (navigationItems.isNotEmpty()) {
                updateControllerButtonsVisibleState()
            } else {
                updateControllerButtonsInvisibleState()
            }
        }
    }

    /**
     * Copied to a local because the property is mutable and cannot be smart-cast. With 3 chapters,
     * position 0 hides prev and shows next; positions 2 and 3 hide next and show finish only if
     * the listener allows it.
     */
    private fun updateControllerButtonsVisibleState() {
        val controller = controller ?: return

        if (adapter.selectedItemPosition > 0) {
            controller.prevView.visibility = View.VISIBLE
        } else {
            controller.prevView.visibility = View.GONE
        }

        if (adapter.selectedItemPosition < navigationItems.size - 1) {
            controller.nextView.visibility = View.VISIBLE
            controller.finishView.visibility = View.GONE
        } else {
            controller.nextView.visibility = View.GONE

            if (listener?.canFinishChecklist() == true) {
                controller.finishView.visibility = View.VISIBLE
            } else {
                controller.finishView.visibility = View.GONE
            }
        }
    }

    private fun updateControllerButtonsInvisibleState() {
        controller?.let {
            it.prevView.visibility = View.GONE
            it.nextView.visibility = View.GONE
            it.finishView.visibility = View.GONE
        }
    }

}
