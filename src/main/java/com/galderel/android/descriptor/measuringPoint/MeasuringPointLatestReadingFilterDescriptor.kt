/*
 * Builds the filter screen for latest measurement readings as two groups: a sorting group around
 * the sort-by row, and a filter group with a single taken-by row. The taken-by row shows the
 * person currently stored in the filter entity. When tapped, it opens a person picker that lists
 * ERP users. The picked person comes back through
 * MeasuringPointLatestReadingFilterDescriptorHandler, which matches on the same row id, and the
 * sort row id is the one that handler returns from getSortByTypeViewId.
 */
package com.galderel.android.descriptor.measuringPoint

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.util.DTOPersonUtils
import com.galderel.android.modules.filter.BaseFilterDescriptor
import com.galderel.android.modules.filter.entity.MeasuringPointLatestReadingFilterEntity
import com.galderel.android.modules.people.PersonListFragment
import com.galderel.android.modules.people.PersonModuleContainer
import com.sap.fsm.R

import java.util.ArrayList

class MeasuringPointLatestReadingFilterDescriptor(filterEntity: MeasuringPointLatestReadingFilterEntity) :
    BaseFilterDescriptor<MeasuringPointLatestReadingFilterEntity>(filterEntity) {

    override fun creationDescriptor(
        invalidationActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor> {
        // Groups are appended in order: sorting first, then the filter group.
        val resultList = ArrayList<BaseGroupDescriptor>()

        //sort By
        resultList.add(
            createBaseSortingGroupDescriptor(
                getSortByRowDescriptor(
                    R.id.measurement_reading_sort_by_row
                )
            )
        )

        val takenByRow = getTakenByDescriptor()
        resultList.add(createBaseFilterGroupDescriptor(takenByRow))

        return resultList
    }

    /**
     * The row's value is the stored person's detail description, or null when no person is set, so
     * the row shows no value. Tapping opens PersonModuleContainer with a list fragment that
     * DTOPersonUtils restricts to related ERP users and sorts with its own sort statement. The row
     * is configured in MODE_PICK so the chosen person is sent back to this filter.
     */
    private fun getTakenByDescriptor(): BaseRowDescriptor {
        val createdBy: DTOPerson? = filterEntity.takenBy
        val row: BaseRowDescriptor = NormalRowDescriptor(
            Language.trans(R.string.taken_by),
            if (createdBy != null) createdBy.fetchDetailDescribe() else null
        )
        // The handler compares against this id in onFieldValueChanged to store the picked person
        // as takenBy.
        row.id = R.id.measurement_reading_filter_by_taken_by
        val reflectArgs: Array<ReflectArgs> = arrayOf(ReflectArgs(DTOPerson::class.java))
        row.mUserInfo = UserInfo.getActivityUserInfo(
            PersonModuleContainer::class.java,
            Language.trans(R.string.Person_ERP_Users_L),
            0,
            reflectArgs
        )
        row.mUserInfo.addModuleListFragmentUserInfo(
            PersonListFragment::class.java,
            Language.trans(R.string.General_All_L),
            reflectArgs,
            DTOPersonUtils.fetchSortStmt(),
            DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.ERPUSER.name, 0)
        )
        row.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK)

        return row

    }

}
