/*
 * Handles row actions on the tools filter screen by changing the ToolsFilterEntity held by the
 * base handler as reflectObject. It reports the sort row id and handles only the "mine" toggle
 * itself.
 */
package com.galderel.android.descriptor.tools.filter

import android.content.Context
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler.OnRowActionHandlerListener
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler
import com.galderel.android.modules.filter.entity.ToolsFilterEntity
import com.sap.fsm.R

class ToolsFilterDescriptorHandler(
    context: Context,
    listener: OnRowActionHandlerListener,
    toolsFilterEntity: ToolsFilterEntity
) : BaseFilterDescriptorHandler<ToolsFilterEntity>(
    context,
    listener,
    toolsFilterEntity
) {

    override fun getSortByTypeViewId(): Int = R.id.tools_sort_by

    /**
     * Returns true for the toggle handled here; for any other id it returns whatever the base
     * handler returns.
     */
    override fun onSwitchAction(actionViewID: Int): Boolean {
        var hit = true
        when (actionViewID) {
            R.id.tools_filter_mine -> {
                // Flips rather than sets the flag, so one switch event must arrive for each user
                // change.
                reflectObject.isMine = !reflectObject.isMine
            }
            else -> {
                hit = super.onSwitchAction(actionViewID)
            }
        }
        return hit
    }
}
