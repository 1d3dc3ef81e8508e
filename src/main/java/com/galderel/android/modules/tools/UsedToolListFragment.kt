/*
 * Shows the used tools of the current target as a selectable list, with a FAB that adds tools and
 * an action mode that removes them. Tapping the remove menu item starts ActionModeListener, which
 * turns on multiSelectionTracker. The save action then launches applyRemove in uiScope.
 * applyRemove deletes the checked rows off the main thread, reloads the list and posts
 * UsedToolRemovedEvent. The FAB opens ToolsModuleContainer in pick mode, and a successful result
 * reloads the list. The isReadOnly flag hides both the remove item and the FAB.
 */
package com.galderel.android.modules.tools

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.IFragment
import com.galderel.android.async.lists.ListLoadingData
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.list.IMultiSelectionTrackerCallback
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOUsedTool
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.galderel.android.entities.util.DTOUsedToolUtils
import com.galderel.android.modules.equipment.EquipmentProviderConfigurableListViewHolder
import com.galderel.android.modules.equipment.EquipmentProviderListViewHolderInput
import com.galderel.android.modules.list.BaseModuleRecycleListFragment
import com.galderel.android.modules.list.BaseModuleRecycleListFragmentWithFabButtons
import com.galderel.android.modules.tools.screenconfiguration.UsedToolListScreenConfigurationComponent
import com.galderel.android.permission.Permission
import com.galderel.android.sync.event.UpdateSyncStatus
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.android.widgets.adapter.BaseRecyclerViewWithEmptyStateAdapter
import com.sap.fsm.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utilities.Trace

/**
 * Matched in onActivityResult to tell the add-tools result apart from other results, which only
 * reach super.
 */
private const val ADD_TOOLS_REQUEST_CODE = 43152

class UsedToolListFragment : BaseModuleRecycleListFragmentWithFabButtons<DTOUsedTool, ListLoadingData>(), IFragment {

    private val TAG = UsedToolListFragment::class.java.simpleName
    /**
     * One instance shared by every row view holder that UsedToolsAdapter creates.
     */
    private val configurationComponent = UsedToolListScreenConfigurationComponent()
    /**
     * Changed only through onReadOnlyModeChanged; it is read by onPrepareOptionsMenu and
     * canShowFabButton.
     */
    private var isReadOnly: Boolean = false

    /**
     * One listener is reused for every action mode started from the menu, and it also receives the
     * selection callbacks.
     */
    private val actionModeListener = ActionModeListener()
    /**
     * Runs the removal coroutine and is cancelled in onDestroy, so work launched here stops along
     * with the fragment.
     */
    private val uiScope = ScopeProvider.newScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Trace.i(TAG, "#onCreateOptionsMenu")
        inflater.inflate(R.menu.used_tool_list_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Trace.i(TAG, "#onPrepareOptionsMenu")
        super.onPrepareOptionsMenu(menu)

        // findItem returns null when the menu lacks this item, and then nothing is changed.
        menu.findItem(R.id.used_tool_list_remove_action)?.isVisible = !isReadOnly
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateFabButtonsVisibility(canShowFabButton())

        // Keeps the action-mode title in step with each check or uncheck; updateTitle does nothing
        // while actionMode is null.
        multiSelectionTracker.setCallback(object : IMultiSelectionTrackerCallback {
            override fun onItemSelected() {
                actionModeListener.updateTitle()
            }

            override fun onItemDeselected() {
                actionModeListener.updateTitle()
            }
        })
    }

    /**
     * The FAB updates at once, but the remove menu item follows only on the next
     * onPrepareOptionsMenu pass.
     */
    override fun onReadOnlyModeChanged(isReadOnly: Boolean) {
        this.isReadOnly = isReadOnly
        updateFabButtonsVisibility(canShowFabButton())
    }

    /**
     * All three must hold: create permission for used tools, equipment read permission valued OWN
     * or ALL, and not read-only. For example, isReadOnly = true returns false whatever the
     * permissions are.
     */
    private fun canShowFabButton(): Boolean {
        val hasViewOWNorAllPermission = GalderelApplication.getPermissions()
            .hasPermissionsForReadWithValueOWNorALL(Permission.Target.EQUIPMENT)

        return DTOUsedToolUtils.hasCreatePermissionsForUsedTools() && hasViewOWNorAllPermission && !isReadOnly
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.used_tool_list_remove_action) {
            // Selection itself is enabled in onCreateActionMode; true is returned even when
            // activity is null and no mode starts.
            activity?.startActionMode(actionModeListener)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Must run inside a coroutine, here uiScope. It returns early when nothing is checked.
     * Otherwise it posts UpdateSyncStatus, deletes the rows, refreshes, posts UsedToolRemovedEvent
     * and finally invalidates the menu so onPrepareOptionsMenu runs again.
     */
    suspend fun applyRemove() {
        if (!multiSelectionTracker.hasCheckedItems()) return
        EventBusUtils.post(UpdateSyncStatus())
        // The database work runs on Dispatchers.Default, then the code resumes on the caller's
        // dispatcher for the refresh and menu calls.
        withContext(Dispatchers.Default) {
            DTOSyncObjectUtils.deleteObjectsFromTableOrMarkItAsDeleted(
                multiSelectionTracker.checkedItems
            )
        }
        onRefreshData()
        EventBusUtils.post(UsedToolRemovedEvent())
        activity?.invalidateOptionsMenu()
    }

    override fun instantiateAdapter(): BaseRecyclerViewWithEmptyStateAdapter<DTOUsedTool, out BaseRecyclerListViewHolder<DTOUsedTool>, ListLoadingData> {
        return UsedToolsAdapter()
    }

    override fun processCreateFabClick() {
        val intent = Intent(activity, ToolsModuleContainer::class.java)
        val title = Language.trans(R.string.add_tool)
        val userInfo =
            UserInfo.getActivityUserInfo(ToolsModuleContainer::class.java, title, null).apply {
                putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_PICK)
                putInfo("general_target_activity_is_editing", true)
                putInfo("general_actionbar_is_show_filter_menu", true)
                // The add list receives this list's reflectArgsDtoTargetClass and reflectArgsGuid,
                // the tools sort statement and an equipment filter built from the same guid. It
                // also has multi-selection enabled.
                addModuleListFragmentUserInfo(
                    UserInfo.getModuleListFragmentUserInfo(
                        AddToolListFragment::class.java,
                        title,
                        arrayOf(
                            ReflectArgs(
                                reflectArgsDtoTargetClass, reflectArgsGuid
                            )
                        ),
                        DTOUsedToolUtils.toolsSortStmt,
                        DTOUsedToolUtils.getEquipmentForUsedToolCreationFilter(reflectArgsGuid)
                    ).apply {
                        putInfo("multi_selection_enabled_key", true)
                        putInfo("general_actionbar_is_show_filter_menu", true)
                    }
                )
            }
        // The cast picks the Parcelable overload of putExtra and throws ClassCastException if
        // UserInfo is not Parcelable.
        intent.putExtra("general_user_info_key", userInfo as Parcelable)
        startActivityForResult(intent, ADD_TOOLS_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful add-tools result triggers a reload; a cancelled pick leaves the list
        // as it is.
        if (requestCode == ADD_TOOLS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            onRefreshData()
        }
    }

    override fun onItemClicked(item: DTOUsedTool?, position: Int) {
        // Rows without equipment are ignored, because getItemDetailsId dereferences equipment with
        // !!.
        if (item?.equipment != null) {
            super.onItemClicked(item, position)
        }
    }

    override fun setupListDivider(recyclerView: RecyclerView) {
        // intentionally no list divider
    }

    override fun getDTOClass(): Class<out DTOUsedTool> = DTOUsedTool::class.java

    /**
     * Opening a row shows the linked equipment, not the used-tool record itself.
     */
    override fun getItemDetailsClass(item: DTOUsedTool): Class<*> = DTOEquipment::class.java

    /**
     * Throws NullPointerException when equipment is null; onItemClicked filters such rows out
     * first.
     */
    override fun getItemDetailsId(item: DTOUsedTool): String = item.equipment!!.realGuid()

    override fun isSearchEnabled() = false

    /**
     * Fetches only the used-tool table's columns, as "<table>.*", even when the query joins other
     * tables.
     */
    override fun getFetchColumns(): String = DBUtilities.getReguarTableName(DTOUsedTool::class.java) + ".*"

    override fun onDestroy() {
        // Cancelling before super stops any applyRemove still running when the fragment is
        // destroyed.
        ScopeProvider.cancel(uiScope)
        super.onDestroy()
    }

    /**
     * Every row is an equipment provider view holder that shares the configuration, this adapter
     * and the selection tracker.
     */
    private inner class UsedToolsAdapter : BaseModuleRecycleListFragment<DTOUsedTool, ListLoadingData>.ListAdapter() {
        override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerListViewHolder<DTOUsedTool> {
            return EquipmentProviderConfigurableListViewHolder(
                EquipmentProviderListViewHolderInput(
                    parent, configurationComponent, this, multiSelectionTracker
                )
            )
        }
    }

    /**
     * Create enables selection, prepare sets the title, save starts the removal, and destroy
     * disables selection and unchecks every item.
     */
    inner class ActionModeListener : ActionMode.Callback {
        /**
         * Non-null only between onCreateActionMode and onDestroyActionMode.
         */
        var actionMode: ActionMode? = null

        fun updateTitle() {
            // For example, 3 checked items give number_of_selected formatted with 3, and none
            // gives the remove label.
            actionMode?.title = if (multiSelectionTracker.hasCheckedItems())
                Language.trans(
                    R.string.number_of_selected, multiSelectionTracker.checkedItemCount
                )
            else
                Language.trans(R.string.remove)
        }

        /**
         * Only item_save is handled. It returns true at once, while the mode finishes only after
         * applyRemove completes, so selection stays visible during deletion.
         */
        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            when (item?.itemId) {
                R.id.item_save -> {
                    uiScope.launch {
                        applyRemove()
                        mode?.finish()
                    }
                    return true
                }
            }

            return false
        }

        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            actionMode = mode
            // create_screen_menu supplies the item_save action handled above.
            mode?.menuInflater?.inflate(R.menu.create_screen_menu, menu)
            multiSelectionTracker.apply {
                isEnabled = true
            }
            // Rebinds all rows so they show their selectable state.
            adapter.notifyDataSetChanged()
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            updateTitle()
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode?) {
            multiSelectionTracker.apply {
                isEnabled = false
                // Unchecking here makes the next action mode start with an empty selection.
                setAllItemsUnchecked()
            }
            adapter.notifyDataSetChanged()
            // Once cleared, updateTitle does nothing until a new mode is created.
            actionMode = null
        }
    }
}
