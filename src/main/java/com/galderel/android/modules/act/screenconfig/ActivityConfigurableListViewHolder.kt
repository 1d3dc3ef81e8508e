/*
 * Shows one DTOActivity row in a RecyclerView through a configurable list component, with an
 * optional long-press popup menu. Construction builds the list component and sets up the item
 * view. Each bindObject call cancels the previous coroutine scope, opens a new main-thread scope
 * and passes the dto, component and scope to the configuration component for binding. The popup
 * menu exists only when selectMode is None. Its long-click listener is added on attach and removed
 * on detach, and menu actions come back through invokeAction.
 */
package com.galderel.android.modules.act.screenconfig

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.fragment.app.FragmentActivity

import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.list.IListItemPopupMenuComponentCallback
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.util.startBatchActionActivity
import com.galderel.android.modules.act.ActivityListItemPopupMenu
import com.galderel.android.modules.act.ActivityModuleContainer
import com.galderel.android.ui.screenconfig.BindDataToUiInput
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.ui.screenconfig.StandardListComponent
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.extensions.equalsAnyString
import com.sap.fsm.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import utilities.Trace

private const val TAG = "ActivityConfigurableListViewHolder"

open class ActivityConfigurableListViewHolder(
    parent: ViewGroup,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOActivity>?,
    private val configurationComponent: IListScreenConfigurationComponent<DTOActivity>,
    private val getActivity: () -> FragmentActivity?,
    selectMode: SelectMode,
    hasTemplateWithActivitySupport: Boolean
) : BaseRecyclerListViewHolder<DTOActivity>(
    R.layout.standard_list_item,
    parent, listener
), IListItemPopupMenuComponentCallback<DTOActivity> {

    private val screenConfigurableListComponent: StandardListComponent<DTOActivity> =
        StandardListComponent.create(DTOActivityCustomPathResolver.instance)
    /**
     * Null whenever any selection mode is active, so rows in select mode never get a popup menu or
     * a long-click listener.
     */
    private val popUpMenuComponent: ActivityListItemPopupMenu? =
        if (selectMode != SelectMode.None) {
            null
        } else {
            ActivityListItemPopupMenu(
                context = parent.context, callback = this,
                configurationComponent = configurationComponent,
                hasTemplateWithActivitySupport = hasTemplateWithActivitySupport
            )
        }

    /**
     * Scope of the latest bind, replaced on every bindObject call; null until the first bind.
     */
    private var scope: CoroutineScope? = null

    init {
        screenConfigurableListComponent.setupViewHolder(
            itemView, R.layout.activity_hazard_label,
            selectMode
        )
    }

    override fun bindObject(dto: DTOActivity, itemPosition: Int) {
        Trace.i(TAG, "#bindObject for ${dto.subject} item position $itemPosition")
        Trace.i(TAG, "Cancelling previous execution of coroutines")
        // Runs before the new scope is created, so coroutines started for the dto previously bound
        // to this reused view stop instead of running alongside the new ones.
        ScopeProvider.cancel(scope)
        scope = ScopeProvider.newScope(Dispatchers.Main)
        configurationComponent.bindDataToUi(BindDataToUiInput(
            dto = dto,
            listComponent = screenConfigurableListComponent,
            scope = scope!!
        ))
        popUpMenuComponent?.bindObject(dto = dto)
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // Set on attach rather than in init because detach clears the listener, and each new
        // attach installs it again.
        popUpMenuComponent?.let { menu ->
            itemView.setOnLongClickListener {
                // The menu pops up anchored to the fieldFive view of the standard item layout.
                val anchorView: View = itemView.findViewById<View>(R.id.fieldFive)
                menu.showMenu(anchorView)
            }
        }

    }

    override fun onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow()
        itemView.setOnLongClickListener(null)
    }

    /**
     * Returns true for all four listed actions even when the host is not an
     * ActivityModuleContainer and nothing starts, so callers treat them as handled. Any other
     * action returns false.
     */
    override fun invokeAction(dto: DTOActivity, action: String): Boolean {
        // Reassignment and print actions are handled as batch actions by the module container
        if (action.equalsAnyString(
                ignoreCase = true,
                "team_handover_reassignment_action",
                "person_handover_reassignment_action",
                "takeover_reassignment_action",
                "print_and_send_action"
            )
        ) {
            val activity = getActivity()
            if (activity is ActivityModuleContainer) {
                startBatchActionActivity(
                    action, dto, activity, activity.getFilterEntity()
                )
            }
            return true
        }
        return false
    }

    /**
     * Gives subclasses the row's checkbox, which is held by the list component.
     */
    protected fun getCheckbox(): CompoundButton {
        return screenConfigurableListComponent.getCheckbox()
    }
}
