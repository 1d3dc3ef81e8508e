/*
 * Builds the measuring point filter screen as two groups: a sorting group with the sort-by row,
 * then a filter group holding a single code row. The code row is a picker that opens a single-line
 * text editor filled in from filterEntity.code.
 */
package com.galderel.android.descriptor.measuringPoint

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.modules.filter.BaseFilterDescriptor
import com.galderel.android.modules.filter.entity.MeasuringPointFilterEntity
import com.sap.fsm.R

import java.util.ArrayList

/**
 * Filters for measuring point list
 */
class MeasuringPointFilterDescriptor(filterEntity: MeasuringPointFilterEntity) :
    BaseFilterDescriptor<MeasuringPointFilterEntity>(filterEntity) {

    override fun creationDescriptor(
        actionType: IDescriptor.ActionModeType?,
        currentId: Int
    ): ArrayList<BaseGroupDescriptor> {
        val outRetList = ArrayList<BaseGroupDescriptor>()
        // The sorting group is added before the filter group, which sets their order in the list
        // that is returned.
        outRetList.add(createBaseSortingGroupDescriptor(getSortByRowDescriptor(R.id.measuring_point_sort_by_row)))
        outRetList.add(createBaseFilterGroupDescriptor(
            codeDescriptor
        ))
        return outRetList
    }

    /**
     * The getter builds a new row and a new userInfo on each read, so it always shows the current
     * filterEntity.code.
     */
    private val codeDescriptor: BaseRowDescriptor
        get() {
            return NormalRowDescriptor(Language.trans(R.string.code_group), filterEntity.code)
                .also {
                    // The picker is given the translated code label as its title and one String
                    // argument set to the current code.
                    it.mUserInfo =
                        UserInfo.getPickerTextUserInfo(
                            Language.trans(R.string.code_group),
                            arrayOf(
                                ReflectArgs(
                                    null,
                                    String::class.java,
                                    filterEntity.code
                                )
                            ),
                            128
                        ).also { userInfo ->
                            userInfo.putInfo(
                                "picker_editor_is_singleline",
                                true
                            )
                        }
                    // The row is set up as an enabled picker in MODE_PICK, the same way an enabled
                    // team row is, so tapping it opens the text editor.
                    it.configBaseParams(
                        true,
                        false,
                        true,
                        IDescriptor.ActionModeType.MODE_PICK
                    )
                    it.id = R.id.measuring_point_filter_by_code
                }
        }
}
