/*
 * Builds the teams filter screen from a TeamsFilterEntity: a sorting group with a
 * sort-by-project-name row, and a filter group with a project row and a shift row. Each row shows
 * the name of the currently selected item, looked up from the entity's stored id, or nothing when
 * that id is null. Each row's mUserInfo carries a text-array picker with the option list and a
 * ReflectArgs holding the current id. Sorting comes first in the returned list, then filtering.
 */
package com.galderel.android.descriptor.team

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOProject
import com.galderel.android.entities.dto.DTOShift
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.getProjectList
import com.galderel.android.modules.filter.BaseFilterDescriptor
import com.galderel.android.modules.filter.entity.TeamsFilterEntity
import com.sap.fsm.R

class TeamsFilterDescriptor(filterEntity: TeamsFilterEntity) : BaseFilterDescriptor<TeamsFilterEntity>(filterEntity) {

    override fun creationDescriptor(actionModeType: ActionModeType?, selectedTemplateID: Int): ArrayList<BaseGroupDescriptor?> {
        val listInlineGroupDescriptor = ArrayList<BaseGroupDescriptor?>()
        // The sort row is created for the project-name sort id, so that is the sort this screen
        // offers.
        listInlineGroupDescriptor.add(createBaseSortingGroupDescriptor(getSortByRowDescriptor(R.id.teamSortByProjectName)))
        listInlineGroupDescriptor.add(createBaseFilterGroupDescriptor(
            getProjectDescription(),
            getShiftDescription()))
        return listInlineGroupDescriptor
    }

    private fun getProjectDescription(): BaseRowDescriptor {
        val projectId = filterEntity.projectId
        val projectName = Language.trans(R.string.project_filter_project)
        // The project DTO is built from the id only to read its subject. A null id leaves the
        // row's value empty.
        val projectTitle = projectId?.let { DTOProject(it).subject }

        val projectRow = NormalRowDescriptor(projectName, projectTitle)
        // The safe cast yields null when getProjectList returns a list that is not an ArrayList,
        // and the picker then receives no items.
        val projectItemList = getProjectList(projectId) as? ArrayList<TextArrayPickerItem>

        projectRow.apply {
            id = R.id.teamFilterByProjectName
            mUserInfo = UserInfo.getPickerTextArrayUserInfo(projectName, arrayOf(ReflectArgs(null, DTOProject::class.java, projectId)), projectItemList)
            configBaseParams(true,
                false,
                true,
                ActionModeType.MODE_PICK)
        }
        return projectRow
    }

    private fun getShiftDescription(): BaseRowDescriptor {
        val shiftId = filterEntity.shiftId
        val shiftName = Language.trans(R.string.project_filter_shift)
        // The shift DTO exists only when an id is stored. getShiftFilterOptions receives null when
        // no shift is selected.
        val shift = if (shiftId != null) DTOShift(shiftId) else null
        val shiftTitle = shift?.name

        val shiftRow = NormalRowDescriptor(shiftName, shiftTitle)
        // Unlike the project list, these options come straight from DTOActivityUtils already typed
        // as an ArrayList.
        val shiftItemList: ArrayList<TextArrayPickerItem> = DTOActivityUtils.getShiftFilterOptions(shift)

        shiftRow.apply {
            id = R.id.teamFilterByShiftName
            mUserInfo = UserInfo.getPickerTextArrayUserInfo(shiftName, arrayOf(ReflectArgs(null, DTOProject::class.java, shiftId)), shiftItemList)
            configBaseParams(true,
                false,
                true,
                ActionModeType.MODE_PICK)
        }
        return shiftRow
    }
}
