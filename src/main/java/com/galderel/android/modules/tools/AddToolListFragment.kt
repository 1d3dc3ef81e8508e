/*
 * Lets the user pick several pieces of equipment from the inherited list and saves one used-tool
 * record per pick, each linked to the activity whose guid is in reflectArgsGuid. The fragment
 * registers itself as the multi-selection callback when the options menu is built, and each select
 * or deselect recolors the action bar and status bar and retitles the bar with the count. Choosing
 * the save item launches a coroutine in uiScope that builds and stores the records, posts a
 * UsedToolCreated notification, sets RESULT_OK and leaves the screen. onDestroy cancels that scope
 * and clears the selection.
 */
package com.galderel.android.modules.tools

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.list.IMultiSelectionTrackerCallback
import com.galderel.android.components.translation.Language
import com.galderel.android.database.IDHelper
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOUsedTool
import com.galderel.android.modules.equipment.EquipmentListFragment
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.AndroidUtils
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Equipment list with multi selection that creates used tools for the selected equipment.
 */
class AddToolListFragment() : EquipmentListFragment(), IMultiSelectionTrackerCallback {

    private val uiScope = ScopeProvider.newScope()

    /**
     * Initialize this fragment's state when it is first created.
     *
     * @param savedInstanceState Current state of this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Registering the callback routes selection changes to onItemSelected and
        // onItemDeselected; the save menu is inflated only while selection mode is enabled.
        multiSelectionTracker.setCallback(this)
        if (multiSelectionTracker.isEnabled) {
            inflater.inflate(R.menu.create_screen_menu, menu)
            updateActionBarColor()
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onResume() {
        super.onResume()

        updateActionBarColor()
    }

    private fun updateActionBarColor() {
        (context as? AppCompatActivity)?.let { activity ->
            val isChecked = multiSelectionTracker.isEnabled && multiSelectionTracker.hasCheckedItems()
            val color = AndroidUtils.getColor(
                if (isChecked) R.color.colorAccent else R.color.light_navy_blue,
                activity
            )

            activity.supportActionBar?.setBackgroundDrawable(ColorDrawable(color))
            activity.window.statusBarColor = color
            activity.supportActionBar?.title = if (isChecked) {
                Language.trans(
                    R.string.number_of_selected,
                    multiSelectionTracker.checkedItemCount.toString()
                )
            } else {
                Language.trans(R.string.add_tool)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_save) {
            uiScope.launch {
                createUsedToolsAndSave()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private suspend fun createUsedToolsAndSave() {
        // With nothing checked, no records are saved and no result is set, and the screen just
        // closes.
        if (multiSelectionTracker.hasCheckedItems()) {
            withContext(DispatcherProvider.default) {
                val checkedItems = multiSelectionTracker.checkedItems
                val usedTools = arrayListOf<DTOUsedTool>()
                for (e in checkedItems) {
                    usedTools.add(
                        DTOUsedTool(IDHelper.generateNew()).apply {
                            equipment = e
                            activity = DTOActivity(this@AddToolListFragment.reflectArgsGuid)
                            isComplete = true
                        }
                    )
                }
                // A null repository skips the write without error, yet the notification and
                // RESULT_OK still follow.
                RepositoryProvider.getRepository()?.newOrUpdateObjs(usedTools)
            }

            val parameters = Bundle()
            parameters.putString("Event name suffix", "Tools - tool added")
            NotificationCenter.post(NotificationCenter.Notification.UsedToolCreated, parameters)

            activity?.setResult(Activity.RESULT_OK)
        }

        activity?.onBackPressed()
    }

    override fun onDestroy() {
        // Cancelling the scope stops a pending save, and unchecking clears the selection before
        // the parent is torn down.
        ScopeProvider.cancel(uiScope)
        multiSelectionTracker.setAllItemsUnchecked()
        super.onDestroy()
    }

    override fun onItemSelected() {
        updateActionBarColor()
    }

    override fun onItemDeselected() {
        updateActionBarColor()
    }

}
