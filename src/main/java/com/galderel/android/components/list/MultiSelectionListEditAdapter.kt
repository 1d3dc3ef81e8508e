/*
 * Runs an edit mode on the toolbar for a recycler list fragment. Entering edit mode turns on
 * multi-selection, hides the create button, changes the title and home indicator, and installs a
 * tracker callback. The first checked item tints the action bar and adds the action menu item.
 * Tapping that item passes the checked items to the action processor on a background dispatcher,
 * then either finishes the activity or leaves edit mode and refreshes. bindFragment must run
 * before any method that touches listFragment or the toolbar drawables. updateToolbarAttribute
 * must run before updateExtraMenu can add the action item.
 */
package com.galderel.android.components.list

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.enums.BrandingColor
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.branding.BrandingViewComponent
import com.galderel.extensions.TAG
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.fsm.R
import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import utilities.Trace

class MultiSelectionListEditAdapter(
    private val coroutineScope: CoroutineScope,
    val activity: BaseLoadingFragmentActivity,
) : IMultiSelectionListEditAdapter, MenuItem.OnActionExpandListener {

    /**
     * Hides the other menu items in edit mode and shows them again outside it; when null, those
     * items are left unchanged.
     */
    override var updateMenuProcessor: IMultiSelectionListEditAdapter.IToggleMenuItem? = null

    /**
     * When true, a finished action unregisters both branding components, sets RESULT_OK and
     * finishes the activity. This flag is checked before isExitFromEditOnFinishEditing.
     */
    override var isExitFromActivityOnFinishEditing = false

    /**
     * When true, a back press in edit mode with nothing selected is not consumed, and the home
     * indicator stays a back arrow unless items are checked.
     */
    override var isExitFromActivityOnCancelEditing = false

    /**
     * When true and the activity is not finished, a completed action clears the checks, leaves
     * edit mode and refreshes the list. If both exit flags are false, the screen stays as it is.
     */
    override var isExitFromEditOnFinishEditing = true

    /**
     * Allows the action with no items checked. It also keeps the action colour when the count
     * drops to zero, shows the count title instead of the caption, and makes onBackPressed always
     * return false.
     */
    override var isAllowZeroSelection = false

    /**
     * These three stay null until updateToolbarAttribute runs; until then updateExtraMenu does
     * nothing and onOptionItemSelected ignores every item.
     */
    private var actionStringId: Int? = null
    private var actionIconId: Int? = null
    private var actionId: Int? = null
    private var editMode = false
    /**
     * Becomes true when exactly one item is checked and false when the count returns to zero,
     * unless zero selection is allowed.
     */
    private var editModeItemSelect = false
    /**
     * Caption for edit mode with no selection; a non-empty defaultTitle is used before
     * defaultTitleId.
     */
    private var defaultTitle: String? = null

    @StringRes
    private var defaultTitleId: Int? = null
    private var actionProcessor: ((List<*>, Int) -> Unit)? = null
    private var onFinishFragmentInit: (() -> Unit)? = null
    private var createButton: ImageButton? = null
    private lateinit var listFragment: BaseModuleRecycleListFragment<*, *>
    private var menu: Menu? = null
    /**
     * Action bar title saved by updateToolbarAttribute and restored when edit mode ends.
     */
    private var title: CharSequence? = null

    /**
     * Set in bindFragment, then replaced by ToolbarDefaultDrawableHandler; reading it before
     * bindFragment throws.
     */
    private lateinit var toolbarDefaultBackgroundDrawable: ColorDrawable

    private lateinit var toolbarDefaultActionBackgroundDrawable: ColorDrawable

    private val defaultBrandingViewComponent = BrandingViewComponent(ToolbarDefaultDrawableHandler())
    private val actionBrandingViewComponent = BrandingViewComponent(ToolbarActionDrawableHandler())

    override fun bindFragment(
        createButton: ImageButton?,
        listFragment: BaseModuleRecycleListFragment<*, *>
    ) {
        // Resource colours are fallbacks until branding supplies a nonzero colour.
        toolbarDefaultBackgroundDrawable =
            ColorDrawable(ContextCompat.getColor(activity, R.color.light_navy_blue))
        toolbarDefaultActionBackgroundDrawable =
            ColorDrawable(ContextCompat.getColor(activity, R.color.action_color_links))

        defaultBrandingViewComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY)
        actionBrandingViewComponent.init(true, BrandingType.BACKGROUND, BrandingColor.SECONDARY)

        defaultBrandingViewComponent.register()
        actionBrandingViewComponent.register()

        this.createButton = createButton
        this.listFragment = listFragment
        // Runs after both fields are assigned, so the callback may call updateEditMode, which
        // needs listFragment.
        onFinishFragmentInit?.invoke()
    }

    override fun updateToolbarAttribute(
        @DrawableRes actionIconId: Int,
        @IdRes actionId: Int,
        @StringRes actionStringId: Int,
        @StringRes captionId: Int
    ) {
        this.actionIconId = actionIconId
        this.actionId = actionId
        this.actionStringId = actionStringId
        defaultTitleId = captionId
        // Captures the current title so it can be restored later; if this runs while already in
        // edit mode, the saved title is the edit title.
        title = activity.supportActionBar?.title

    }

    /**
     * The String caption is used before any defaultTitleId set earlier, as long as it is not
     * empty.
     */
    override fun updateToolbarAttribute(
        @DrawableRes actionIconId: Int,
        @IdRes actionId: Int,
        @StringRes actionStringId: Int,
        caption: String
    ) {
        this.actionIconId = actionIconId
        this.actionId = actionId
        this.actionStringId = actionStringId
        defaultTitle = caption
        title = activity.supportActionBar?.title
    }

    override fun setOnFragmentInitializer(onFinishFragmentInit: (() -> Unit)?) {
        this.onFinishFragmentInit = onFinishFragmentInit
    }

    override fun setActionProcessor(processor: ((List<*>, Int) -> Unit)?) {
        actionProcessor = processor
    }

    override fun hideMenuItem() {
        menu?.let { updateMenuProcessor?.hideMenuItem(it) }
    }

    override fun onOptionItemSelected(menuItem: MenuItem) {
        if (this.actionId != null && this.actionId == menuItem.itemId) {
            // The checked items are read once, at tap time, and this same list is passed to the
            // processor.
            val checkedItems = listFragment.multiSelectionTracker.checkedItems
            if (checkedItems.isNotEmpty() || isAllowZeroSelection) {
                // Loading stays visible until the background job has been joined.
                activity.showLoading(false, 0)
                // The action runs off the main thread; afterwards the activity is closed or edit mode is left
                coroutineScope.launch(DispatcherProvider.main) {
                    // The work runs on the default dispatcher while join keeps the follow-up on
                    // main; a null actionProcessor finishes at once.
                    val job = async(DispatcherProvider.default) {
                        (actionProcessor)?.invoke(checkedItems, menuItem.itemId)
                    }
                    job.join()
                    activity.hideLoading(false, 0)
                    when {
                        isExitFromActivityOnFinishEditing -> {
                            defaultBrandingViewComponent.unregister()
                            actionBrandingViewComponent.unregister()
                            activity.setResult(Activity.RESULT_OK)
                            activity.finish()
                        }

                        isExitFromEditOnFinishEditing -> {
                            // Checks are cleared first, so updateSelectionMode sees zero items and
                            // restores the default background.
                            listFragment.multiSelectionTracker.setAllItemsUnchecked()
                            updateSelectionMode(false)
                            updateEditMode(false)
                            listFragment.onRefreshData()
                        }
                    }
                }
            }
        }
    }

    /**
     * Reapplies the action background when the activity resumes with a selection active.
     */
    override fun onActivityResume() {
        if (editModeItemSelect) {
            activity.supportActionBar?.setBackgroundDrawable(toolbarDefaultActionBackgroundDrawable)
        }
    }

    private fun updateListSelectionMode(isSelectionMode: Boolean) {
        createButton?.visibility = if (isSelectionMode) View.GONE else View.VISIBLE
        listFragment.enableMultiSelection(isSelectionMode)
    }

    /**
     * Acts only when the menu and both ids are set, then stores the menu for later refresh calls.
     */
    override fun updateExtraMenu(menu: Menu?) {
        val tmpActionId = actionId
        val tmpActionStringId = actionStringId
        if (menu != null && tmpActionId != null && tmpActionStringId != null) {
            if (editMode) {
                updateMenuProcessor?.hideMenuItem(menu)
                if (editModeItemSelect) {
                    // The findItem check keeps the action item from being added twice across
                    // repeated calls.
                    if (menu.findItem(tmpActionId) == null) {
                        actionIconId?.let {
                            // setShowAsAction returns Unit, so the error below is logged only when
                            // actionIconId is null.
                            return@let menu.add(0, tmpActionId, 0, tmpActionStringId)
                                .setIcon(it).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                        } ?: Trace.e(
                            TAG,
                            "Incorrect action icon ID icon won't be displayed"
                        )
                    }
                } else {
                    // In edit mode with nothing selected, the action item is removed.
                    menu.removeItem(tmpActionId)
                }
            } else {
                updateMenuProcessor?.showMenuItem(menu)
            }
            // Expanding search hides the action item, and collapsing it shows the item again.
            menu.findItem(R.id.item_search)?.setOnActionExpandListener(this)
            this.menu = menu
        }
    }

    /**
     * editMode is set first because updateExtraMenu reads it.
     */
    override fun updateEditMode(isEditMode: Boolean) {
        editMode = isEditMode
        updateActionBarIcon(isEditMode)
        // A count of zero shows the caption when entering edit mode and the saved title when
        // leaving it.
        updateModuleTitle(isEditMode, 0)
        initTracker(isEditMode)
        updateExtraMenu(menu)
        updateListSelectionMode(isEditMode)
    }

    private fun updateActionBarIcon(isEditMode: Boolean) {
        val actionBar = activity.supportActionBar
        // The close icon shows when any item is checked, in edit mode unless cancel exits the
        // activity, or when zero selection is allowed; otherwise a white-tinted back arrow shows.
        if (listFragment.multiSelectionTracker.checkedItems.isNotNullNorEmpty() ||
            (isEditMode && !isExitFromActivityOnCancelEditing) || isAllowZeroSelection
        ) {
            actionBar?.setHomeAsUpIndicator(R.drawable.close)
        } else {
            actionBar?.setHomeAsUpIndicator(
                AndroidUtils.getTintedVectorDrawable(
                    R.drawable.back,
                    Color.WHITE
                )
            )
        }
    }

    /**
     * Returns true when the press is consumed. With a selection, it clears the checks and returns
     * to unselected edit mode. Without one, and with no exit flags set, it leaves edit mode.
     * Otherwise it returns false.
     */
    override fun onBackPressed(): Boolean {
        var res = false
        if (!isAllowZeroSelection && editMode) {
            if (editModeItemSelect ) {
                val multiSelectionTracker = listFragment.multiSelectionTracker
                multiSelectionTracker.setAllItemsUnchecked()
                listFragment.adapter.notifyDataSetChanged()
                updateSelectionMode(false)
            } else if (!isExitFromActivityOnFinishEditing && !isExitFromActivityOnCancelEditing) {
                updateEditMode(false)
            } else {
                return false
            }
            res = true
        }

        return res
    }

    private fun updateModuleTitle(isEditMode: Boolean, numberOfSelectedItems: Int) {
        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            // Example: in edit mode with 3 checked, number_of_selected gets "3". With 0 checked
            // and zero selection not allowed, the caption shows. With zero allowed, it shows "0".
            val selectedTitle = when {
                !isEditMode -> title
                isEditMode && numberOfSelectedItems == 0 && !isAllowZeroSelection ->
                    if (defaultTitle.isNotNullNorEmpty()) defaultTitle
                    else defaultTitleId?.let { Language.trans(it) }

                else -> Language.trans(R.string.number_of_selected, numberOfSelectedItems.toString())
            }
            actionBar.title = selectedTitle
        }
    }

    private fun initTracker(isSelectionMode: Boolean) {
        val multiSelectionTracker = listFragment.multiSelectionTracker
        val callback = object : IMultiSelectionTrackerCallback {
            override fun onItemSelected() {
                val numberOfSelectedItems = multiSelectionTracker.checkedItemCount
                // isFirstClick is true only at exactly one item. Going from 1 to 2 matches neither
                // branch, so the colour is kept and only the title changes.
                updateSelectionMode((numberOfSelectedItems == 1), numberOfSelectedItems)
            }

            override fun onItemDeselected() {
                val numberOfSelectedItems = multiSelectionTracker.checkedItemCount
                // Going from 3 to 2 only updates the title; reaching 0 restores the default
                // background.
                updateSelectionMode(false, numberOfSelectedItems)
            }
        }
        // Leaving edit mode removes the callback, so taps no longer update the toolbar.
        multiSelectionTracker.setCallback(if (isSelectionMode) callback else null)
    }

    private fun updateSelectionMode(isFirstClick: Boolean, numberOfSelectedItems: Int = 0) {
        when {
            isFirstClick -> {
                activity.supportActionBar?.setBackgroundDrawable(toolbarDefaultActionBackgroundDrawable)
                editModeItemSelect = true
            }

            numberOfSelectedItems == 0 && !isAllowZeroSelection -> {
                activity.supportActionBar?.setBackgroundDrawable(toolbarDefaultBackgroundDrawable)
                editModeItemSelect = false
            }
        }

        // Always passes true, so the title shows the count or the caption.
        updateModuleTitle(true, numberOfSelectedItems)
        updateActionBarIcon(editMode)
        updateExtraMenu(menu)

    }

    override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
        // Returning true lets the search view expand.
        actionId?.let { menu?.findItem(it)?.isVisible = false }
        return true
    }

    override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
        actionId?.let { menu?.findItem(it)?.isVisible = true }
        return true
    }

    /**
     * A colour of 0 keeps the previous drawable. A new drawable appears only at the next
     * setBackgroundDrawable call, on resume or a selection change.
     */
    private inner class ToolbarActionDrawableHandler : BrandingViewComponent.BrandingStyleableView {
        override fun onBrandingChanged(
            component: BrandingViewComponent,
            brandingColor: Int,
            brandingType: BrandingType
        ) {
            if (brandingColor != 0) {
                toolbarDefaultActionBackgroundDrawable = ColorDrawable(brandingColor)
            }
        }
    }

    private inner class ToolbarDefaultDrawableHandler : BrandingViewComponent.BrandingStyleableView {
        override fun onBrandingChanged(
            component: BrandingViewComponent,
            brandingColor: Int,
            brandingType: BrandingType
        ) {
            if (brandingColor != 0) {
                toolbarDefaultBackgroundDrawable = ColorDrawable(brandingColor)
            }
        }
    }
}
