/*
 * Builds the equipment group shown on a detail or edit screen. The init block wraps the given
 * equipment list in an ObjectListDescriptorContext, turns it into rows through
 * InlineDescriptorUtils, and sets the group's expand, divider and style flags. For a detail-type
 * descriptor, a show-more UserInfo opens the equipment module list with the supplied filter. When
 * adding is enabled, an add row is appended after the other rows have been assigned.
 */
package com.galderel.android.descriptor.equipment

import androidx.annotation.IdRes
import com.galderel.android.components.translation.Language
import com.galderel.android.database.impl.ILazyLoadingDtoList
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.GroupHeaderDescriptor
import com.galderel.android.descriptor.serviceCall.ObjectListDescriptorContext
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.modules.equipment.EquipmentDetailContainer
import com.galderel.android.modules.equipment.EquipmentListFragment
import com.galderel.android.modules.equipment.EquipmentModuleContainer
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.sap.fsm.R

/**
 * Number of rows shown while the group is collapsed; it is applied only when the group has no
 * title.
 */
private const val COLLAPSE_SIZE = 3

class EquipmentsGroupDescriptor(data: EquipmentsGroupData) : GroupViewDescriptor() {

    init {
        // Each row takes its texts from the labels lambda: a null first element, the name
        // translated from nameTranslations with name as fallback, and the serial number.
        val context = ObjectListDescriptorContext<DTOEquipment, EquipmentDetailContainer>(
            dtos = data.equipments,
            dtoType = DTOEquipment::class.java,
            detailClass = EquipmentDetailContainer::class.java,
            iconRes = R.drawable.equipment,
            descriptorId = R.id.mServiceCallEquipment,
            defaultLabelId = R.string.EquipmentDetails_Equipment_L,
            labels = { dto -> Triple(null, Language.trans(dto.nameTranslations, dto.name), dto.serialNumber) },
        )
        val isDetailType = data.descriptor.isDetailType

        // With a title, a header row comes first and the equipment rows follow it. Without a
        // title, the group drops its top margin and collapses to COLLAPSE_SIZE rows instead.
        if (data.groupTitle != null) {
            val descriptors = arrayListOf<BaseRowDescriptor>(
                GroupHeaderDescriptor(data.groupTitle)
            )
            descriptors.addAll(InlineDescriptorUtils.getDtoListDescriptors(data.descriptor, context))
            rowDescriptors = descriptors
        } else {
            rowDescriptors = InlineDescriptorUtils.getDtoListDescriptors(data.descriptor, context)
            marginTop = 0
            collapseModeSize = COLLAPSE_SIZE
        }
        setExpandableList(isDetailType)
        expandLabelResId = R.string.open_list
        isShowMoreAlwaysAvailable = true
        isDividerVisible = false
        style = DetailGroupView.GroupStyleType.CUSTOM_STYLE

        if (isDetailType) {
            showMoreUserInfo = getShowMoreUserInfo(data.showMoreFilter)
        }

        // The filter lambdas are invoked once here, and a missing lambda passes a null filter.
        if (data.isAddEquipmentOptionEnabled) {
            mRowDescriptors.add(
                getAddEquipmentDescriptor(
                    descriptorId = data.addEquipmentDescriptorId,
                    addEquipmentFilter = data.addEquipmentFilter?.invoke(),
                    addEquipmentBPFilter = data.addEquipmentBPFilter?.invoke(),
                )
            )
        }
    }

    /**
     * The show-more target is a module UserInfo holding a list fragment sorted by DTOEquipment's
     * sort statements and narrowed by filter, joined through EquipmentHierarchyBuilder. The filter
     * menu is enabled and creating is hidden.
     */
    private fun getShowMoreUserInfo(filter: String?): UserInfo {
        val userInfo = UserInfo.getModuleUserInfo(
            EquipmentModuleContainer::class.java,
            Language.trans(R.string.equipments), null, false
        )

        val sortStmts = DTOEquipment.fetchSortStmts()
        val fragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(
            EquipmentListFragment::class.java,
            Language.trans(R.string.Activities_Segment_List_L), null, sortStmts, filter
        )
        // The fragment needs its own filter-menu flag; the module-level flag is set separately
        // below.
        fragmentUserInfo.putInfo("general_actionbar_is_show_filter_menu", true)

        UserInfoUtils.EquipmentHierarchyBuilder.addEquipmentHierarchyToUserInfo(
            userInfo,
            fragmentUserInfo,
            sortStmts,
            filter
        )

        // show filter option
        userInfo.putInfo("general_actionbar_is_show_filter_menu", true)
        // hide create
        userInfo.putInfo("module_fragment_show_create", false)

        return userInfo
    }

    /**
     * The picker target comes from an EquipmentHierarchyBuilder configured with lazy-loading list
     * bind arguments, both filters and the sort statements. The resulting row is editable, not
     * required and not erasable.
     */
    private fun getAddEquipmentDescriptor(
        @IdRes descriptorId: Int,
        addEquipmentFilter: String?,
        addEquipmentBPFilter: String?
    ): BaseRowDescriptor {
        val equipmentHierarchyBuilder = UserInfoUtils.EquipmentHierarchyBuilder()
        val bindArguments = ReflectArgs.toReflectArgs(
            ILazyLoadingDtoList::class.java, null, null
        )
        val sortStmts = DTOEquipment.fetchSortStmts()
        equipmentHierarchyBuilder.setBindArguments(bindArguments)
            .setFilter(addEquipmentFilter)
            .setBusinessPartnerFilter(addEquipmentBPFilter)
            .setSorting(sortStmts)

        return InlineDescriptorUtils.createAddNewListDescriptor(
            groupViewDescriptor = this,
            userInfo = equipmentHierarchyBuilder.build(),
            label = R.string.inline_editing_add_object,
            descriptorId = descriptorId,
            iconResId = R.drawable.equipment,
            isEditable = true,
            isRequired = false,
            isErasable = false,
        )
    }

}
