/*
 * Builds the grouped rows of a filter screen from the filter entity held in [filterEntity]. The
 * protected row builders read the entity's current sort or group-by choice and its column options,
 * and each opens a picker when tapped. The group builders wrap such rows under a translated
 * upper-case title and drop any null rows. The header, footer, bind, detail and UDF hooks of
 * IDescriptor are fixed here, and getAllDescriptors runs the inherited creationDescriptor to
 * produce the full list.
 */
package com.galderel.android.modules.filter

import com.galderel.android.components.translation.Language
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.SimpleTitleRowDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.modules.filter.BaseFilterEntity.SortType
import com.galderel.extensions.toUpperCase
import com.sap.fsm.R

/**
 * In charge of creating the entries of the information grouped in confined spaces that is shown to the user as part of the filter
 * screen. It creates all entries of [filterEntity].
 */
abstract class BaseFilterDescriptor<T : BaseFilterEntity>(protected val filterEntity: T) : IDescriptor() {

    /**
     * Keys set as the sort row's icon content description, one for each sort direction.
     */
    private val sortAscKey = "sort_ascending"
    private val sortDescKey = "sort_descending"

    /**
     * The overrides below are final, so no filter screen can show a header or footer, react to the
     * bind-completed callback, or return detail descriptors or a UDF meta type.
     */
    final override fun isShowHeader(): Boolean {
        return false
    }

    final override fun isShowFooter(): Boolean {
        return false
    }

    final override fun <P : Persistent> onBindDTOCompleted(t: P) {
    }

    final override fun detailDescriptor(
            invalidationNewActionMode: ActionModeType?,
            actionDescriptorViewId: Int
    ): MutableList<BaseGroupDescriptor>? {
        return null
    }

    final override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType? {
        return null
    }

    /**
     * Assigns the inherited type before calling creationDescriptor with no source object and -1,
     * then returns whatever list that call builds.
     */
    protected fun getAllDescriptors(): MutableList<BaseGroupDescriptor>? {
        type = 2
        return creationDescriptor(null, -1)
    }

    protected fun createBaseSortingGroupDescriptor(
            vararg descriptors: BaseRowDescriptor?
    ): GroupViewDescriptor {
        val groupDescriptor = GroupViewDescriptor()
        // Rows a filter does not offer are passed as null and left out.
        groupDescriptor.rowDescriptors = descriptors.filterNotNull()
        groupDescriptor.header = SimpleTitleRowDescriptor(Language.transUpper(R.string.General_SortBy_L))
        return groupDescriptor
    }

    protected fun createBaseGroupByGroupDescriptor(
            vararg descriptors: BaseRowDescriptor?
    ): GroupViewDescriptor {
        val groupDescriptor = GroupViewDescriptor()
        // Rows a filter does not offer are passed as null and left out.
        groupDescriptor.rowDescriptors = descriptors.filterNotNull()
        groupDescriptor.header = SimpleTitleRowDescriptor(Language.transUpper(R.string.filter_group_by_title))
        return groupDescriptor
    }

    protected fun createBaseFilterGroupDescriptor(
            vararg descriptors: BaseRowDescriptor?
    ): GroupViewDescriptor {
        val groupDescriptor = GroupViewDescriptor()
        // Rows a filter does not offer are passed as null and left out.
        groupDescriptor.rowDescriptors = descriptors.filterNotNull()
        // Unlike the other two headers, this one translates first and then upper-cases through a
        // safe call, so a null translation leaves the title null.
        groupDescriptor.header = SimpleTitleRowDescriptor(Language.trans(R.string.General_FilterBy_L)?.toUpperCase(true))
        return groupDescriptor
    }

    protected fun getSortByRowDescriptor(id: Int): BaseRowDescriptor {
        val sortType = filterEntity.sortType
        // ASC shows sort_down. Every other sort type, including DESC, shows sort_up, and the
        // content description below follows the same split.
        val drawableId = if (sortType == SortType.ASC) R.drawable.sort_down else R.drawable.sort_up
        val sortByRowDescriptor = NormalRowDescriptor(
                filterEntity.pickSortByTypeDescription(), null, drawableId
        )
        sortByRowDescriptor.id = id
        sortByRowDescriptor.iconContentDescription = if (sortType == SortType.ASC) sortAscKey else sortDescKey
        // Replaces the row's user info with a picker titled by the translated sort label. The
        // picker takes one String argument and lists the entity's sort columns.
        sortByRowDescriptor.userInfo = UserInfo.getPickerTextArrayUserInfo(
                Language.trans(R.string.General_SortBy_L),
                arrayOf(ReflectArgs(String::class.java)),
                filterEntity.pickSortColumnsDescriptor()
        )
        sortByRowDescriptor.configBaseParams(
                true,
                false,
                false,
                ActionModeType.MODE_PICK
        )
        // This must run after the user info is assigned above. If it ran earlier, the icon bind
        // entry would be written into the object that then gets replaced.
        sortByRowDescriptor.userInfo.putInfo(
                "general_normalrow_icon_bind_args",
                arrayOf(ReflectArgs())
        )

        return sortByRowDescriptor
    }

    protected fun getGroupByDescriptor(id: Int): BaseRowDescriptor {
        // Unlike the sort row, this row passes no drawable and sets no content description, but it
        // still gets the same picker setup and icon bind entry.
        val groupByDescriptor = NormalRowDescriptor(
                filterEntity.pickGroupByDescription(), null
        )
        groupByDescriptor.id = id
        groupByDescriptor.userInfo = UserInfo.getPickerTextArrayUserInfo(
                Language.trans(R.string.filter_group_by_title),
                arrayOf(ReflectArgs(String::class.java)),
                filterEntity.pickGroupByColumnsDescriptor()
        )
        groupByDescriptor.configBaseParams(
                true,
                false,
                false,
                ActionModeType.MODE_PICK
        )
        groupByDescriptor.userInfo.putInfo(
                "general_normalrow_icon_bind_args",
                arrayOf(ReflectArgs())
        )

        return groupByDescriptor
    }
}
