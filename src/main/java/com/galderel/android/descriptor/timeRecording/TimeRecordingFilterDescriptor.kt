/*
 * Builds the time-recording filter form as one group of three rows: a toggle for "mine", a
 * multi-select picker over four record types, and a multi-select picker over approval statuses.
 * Each row takes its shown value and its preselected items from the filter entity given to the
 * constructor. Each row also carries a view id that TimeRecordingFilterDescriptorHandler switches
 * on to write taps and picker results back into that same entity. The rows are built anew on each
 * creationDescriptor call, so they show the entity's state at that moment.
 */
package com.galderel.android.descriptor.timeRecording

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.ToggleRowDescriptor
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOApproval
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.dto.DTOWorkTime
import com.galderel.android.modules.filter.BaseFilterDescriptor
import com.galderel.android.modules.filter.entity.TimeRecordingFilterEntity
import com.galderel.extensions.isNotNullAndTrue
import com.sap.fsm.R

class TimeRecordingFilterDescriptor(filterEntity: TimeRecordingFilterEntity) :
    BaseFilterDescriptor<TimeRecordingFilterEntity>(filterEntity) {

    override fun creationDescriptor(
        invalidationActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor> {
        val arrayList = ArrayList<BaseGroupDescriptor>()
        // All three rows go into a single group, so the returned list always has exactly one
        // element.
        arrayList.add(
            createBaseFilterGroupDescriptor(
                getIsMineDescriptor(),
                getTypeDescriptor(),
                getStatusDescriptor()
            )
        )
        return arrayList
    }

    /**
     * The toggle starts on only when isMine is non-null and true, so a null isMine shows as off.
     */
    private fun getIsMineDescriptor(): BaseRowDescriptor =
        ToggleRowDescriptor(
            Language.trans(R.string.Activities_Segment_My_L),
            null,
            filterEntity.isMine.isNotNullAndTrue(),
        ).apply {
            // This id is the one onSwitchAction matches in order to flip isMine.
            id = R.id.time_recording_is_mine
            mUserInfo = UserInfo.getToggleUserInfo(null, null)
            configBaseParams(true, false, false)
        }


    private fun getTypeDescriptor(): BaseRowDescriptor {
        val types = Language.trans(R.string.reservation_type)
        val filterEntity = filterEntity
        return NormalRowDescriptor(
            types,
            filterEntity.typeAsPlainList
        ).apply {
            id = R.id.time_recording_type
            // Each of the four record classes becomes one picker item. Its label is typeToUIName,
            // its value is typeToName, and it is checked only if the class is already in types. A
            // null types leaves every item unchecked.
            mUserInfo = UserInfo.getMultiselectionPickerTextArrayUserInfo(
                types,
                null,
                listOf<Class<out DTOSyncObject>>(
                    DTOPersonReservation::class.java,
                    DTOTimeEffort::class.java,
                    DTOMileage::class.java,
                    DTOWorkTime::class.java
                ).map {
                    // The handler turns the selected item's value back into a class with
                    // nameToType, so typeToName and nameToType have to stay inverses of each
                    // other.
                    TextArrayPickerItem(
                        filterEntity.typeToUIName(it),
                        filterEntity.typeToName(it),
                        filterEntity.types?.contains(it) ?: false
                    )
                }
            )
            configBaseParams(
                true,
                false,
                true,
                IDescriptor.ActionModeType.MODE_PICK
            )
        }
    }

    /**
     * The current statuses set does two jobs: it is passed as a String-typed ReflectArgs entry,
     * and DTOApproval.pickStatusDescriptor uses it to build the items and their preselection.
     */
    private fun getStatusDescriptor(): BaseRowDescriptor {
        val statuses = filterEntity.statuses
        val statusString = Language.trans(R.string.effort_approval_decision_status)
        return NormalRowDescriptor(
            statusString,
            filterEntity.statusesAsPlainString
        ).apply {
            // The handler matches this id and stores the selected items' values directly as status
            // strings.
            id = R.id.effortFilterStatus
            mUserInfo = UserInfo.getMultiselectionPickerTextArrayUserInfo(
                statusString,
                arrayOf(ReflectArgs(null, String::class.java, statuses)),
                DTOApproval.pickStatusDescriptor(statuses)
            )
            configBaseParams(
                true,
                false,
                true,
                IDescriptor.ActionModeType.MODE_PICK
            )
        }
    }

}
