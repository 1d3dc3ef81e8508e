/*
 * Provides the filter screen for the teams list. It builds a TeamsFilterDescriptor from the filter
 * entity, and its handler writes each picker result back into that entity's projectId or shiftId,
 * depending on which field changed.
 */
package com.galderel.android.modules.teams

import android.content.Intent
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.descriptor.team.TeamsFilterDescriptor
import com.galderel.android.modules.filter.BaseFilterContainer
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler
import com.galderel.android.modules.filter.entity.TeamsFilterEntity
import com.sap.fsm.R

class TeamsListFilterContainer : BaseFilterContainer<TeamsFilterEntity>() {

    override fun getDescriptor(filterEntity: TeamsFilterEntity): TeamsFilterDescriptor {
        return TeamsFilterDescriptor(filterEntity)
    }

    override fun createFilterDescriptorActionHandler(
        filterEntity: TeamsFilterEntity
    ): BaseFilterDescriptorHandler<TeamsFilterEntity> =
        object : BaseFilterDescriptorHandler<TeamsFilterEntity>(this, this, filterEntity) {
            override fun onFieldValueChanged(targetViewId: Int, data: Intent?, shouldReload: Boolean): Boolean {
                // When reflectObject is null nothing is written, but the method still reports
                // true.
                this.reflectObject?.let { filterEntity ->
                    when (targetViewId) {
                        R.id.teamFilterByProjectName -> DescriptorHandlerUtils.getSerializableResponseFromIntent(
                            data,
                            "SELECTED_PICKER_ITEM_KEY"
                        ).let { filterEntity.projectId = it as? String }

                        R.id.teamFilterByShiftName -> DescriptorHandlerUtils.getSerializableResponseFromIntent(
                            data,
                            "SELECTED_PICKER_ITEM_KEY"
                        ).let { filterEntity.shiftId = it as? String }
                    }
                }
                // Returns true for every view id and ignores shouldReload.
                return true
            }

            // Project name is the only sort field offered.
            override fun getSortByTypeViewId(): Int? = R.id.teamSortByProjectName
        }

}
