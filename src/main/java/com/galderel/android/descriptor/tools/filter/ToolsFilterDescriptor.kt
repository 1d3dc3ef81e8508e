/*
 * Builds the tools filter screen as a list of groups: a sorting group tied to R.id.tools_sort_by
 * and a filter group with one "my" toggle row. The toggle starts from the entity's isMine and uses
 * id R.id.tools_filter_mine. ToolsFilterDescriptorHandler looks for that same id to flip the flag,
 * and its getSortByTypeViewId returns the same sort id, so both ids must change together in both
 * classes.
 */
package com.galderel.android.descriptor.tools.filter

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ToggleRowDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.modules.filter.BaseFilterDescriptor
import com.galderel.android.modules.filter.entity.ToolsFilterEntity
import com.sap.fsm.R

class ToolsFilterDescriptor(filterEntity: ToolsFilterEntity) :
    BaseFilterDescriptor<ToolsFilterEntity>(filterEntity) {

    override fun creationDescriptor(
        invalidationActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor> {
        // Groups are returned in the order they are added, sorting before filtering.
        val rowDescriptors: ArrayList<BaseGroupDescriptor> = ArrayList()

        // Sort by
        rowDescriptors.add(createBaseSortingGroupDescriptor(getSortByRowDescriptor(R.id.tools_sort_by)))

        // Show only my
        rowDescriptors.add(createBaseFilterGroupDescriptor(getIsMineDescriptor()))

        return rowDescriptors
    }

    private fun getIsMineDescriptor(): BaseRowDescriptor {

        fun isMineDescriptor(
            label: String?,
            isMine: Boolean
        ): BaseRowDescriptor {
            val isMineDescriptor = ToggleRowDescriptor(
                label,
                null,
                isMine
            )
            // Must match the id that ToolsFilterDescriptorHandler.onSwitchAction checks; otherwise
            // toggling falls through to the base handler and isMine never changes.
            isMineDescriptor.id = R.id.tools_filter_mine
            isMineDescriptor.mUserInfo = UserInfo.getToggleUserInfo(null, null)
            isMineDescriptor.configBaseParams(
                true,
                false,
                false
            )

            return isMineDescriptor
        }

        // The translated label may be null and is passed through unchanged as the toggle's label.
        val myStringToShow: String? = Language.trans(R.string.Activities_Segment_My_L)
        return isMineDescriptor(
            myStringToShow,
            filterEntity.isMine
        )
    }
}
