/*
 * Turns a sync object's user-defined field (UDF) values into descriptor rows and groups them under
 * titled groups for a configurable screen. The public entry points pick the matching UDF metas,
 * create a row for each meta through `originalDescriptor` (an edit row in creation mode, a
 * read-only row otherwise), and pass every row to a caller-supplied processor before returning the
 * group. Rows are grouped either by a caller title or by the translated title of a UDF meta group,
 * and `createGroupViewDescriptor` adds the header and the folded and gray styling. Creation-mode
 * row building also writes the merged value list back into the holder's `udfValues` container, so
 * later rows see earlier edits.
 */
package com.galderel.android.ui.screenconfig

import android.text.TextUtils
import com.galderel.android.components.translation.Language
import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseHeaderRowDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.SimpleRowDescriptor
import com.galderel.android.descriptor.SimpleTitleRowDescriptor
import com.galderel.android.descriptor.inline.GroupHeaderDescriptor
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOUdfMeta.UdfMetaObjectType
import com.galderel.android.entities.dto.DTOUdfMetaGroup
import com.galderel.android.entities.sort.SortComparator
import com.galderel.android.entities.util.fetchUdfValues
import com.galderel.android.utilities.udf.UdfValueValidator
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.extensions.getNonZeroSizeList
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.fsm.R
import java.util.Collections

/**
 * The two name lists exclude UDF metas and meta groups that the screen configuration places
 * elsewhere, so they are not shown twice. `originalDescriptor` supplies row creation and the
 * changed-row state that decides folding. `isInlineMode` chooses the header style.
 */
class ScreenConfigurationUdfDescriptorAdapter(
    private val udfMetaFieldsDefinedSeparately: List<String>,
    private val udfMetaGroupFieldsDefinedSeparately: List<String>,
    private val originalDescriptor: IDescriptor,
    private val isInlineMode: Boolean = false,
) {
    /**
     * Builds one group holding every non-excluded UDF of `udfMetaObjectType`. The processor gets
     * the field name, each row and the mode, so the caller can link rows to its own field before
     * the group is returned.
     */
    fun getRelationUdfDescription(
        groupTitle: String?,
        isCreationMode: Boolean,
        syncObject: DTOSyncObject,
        udfMetaObjectType: UdfMetaObjectType?,
        isCreateOriginalType: Boolean,
        field: String,
        udfMetaDescriptorsProcessor: (String, BaseRowDescriptor, Boolean) -> Unit
    ): GroupViewDescriptor {
        // An empty or null title falls back to the translated default UDF label. The resulting
        // text is both the group title and the remark stored on each row.
        val udfMetaControlRowsRemark =
            if (TextUtils.isEmpty(groupTitle)) Language.trans(R.string.ActivityDetails_UDFs_L) else groupTitle
        val baseRowDescriptors = getRelationUdfMetasDescriptors(
            udfMetaControlRowsRemark,
            isCreationMode,
            syncObject,
            udfMetaObjectType,
            isCreateOriginalType
        )
        // The list may be null, for example when `udfMetaObjectType` is null, and the extension
        // call copes with that before the processor runs.
        baseRowDescriptors.getNonZeroSizeList()?.forEach { baseRowDescriptorUdfMeta ->
            udfMetaDescriptorsProcessor(field, baseRowDescriptorUdfMeta, isCreationMode)
        }

        // The returned group always uses a simple-row header (`showAsSimpleTitle` is false), even
        // when there are no rows.
        return createGroupViewDescriptor(baseRowDescriptors, udfMetaControlRowsRemark, false)
    }

    /**
     * Produces one group per UDF meta group of the sync object, leaving out the excluded groups
     * and any group without rows. The processor then sees every row of every group in list order.
     */
    fun getRelationUdfGroupDescription(
        isCreationMode: Boolean,
        field: String,
        syncObject: DTOSyncObject,
        isCreateOriginalType: Boolean,
        allUdfGroupsGroupDescriptorProcessor: (String, BaseRowDescriptor, Boolean) -> Unit
    ): MutableCollection<BaseGroupDescriptor> {
        val listGroupDescriptors =
            getAllUdfGroupsGroupDescriptors(isCreationMode, syncObject, isCreateOriginalType)

        //Map udfMetas fields
        listGroupDescriptors.getNonZeroSizeList()?.forEach { groupDescriptor ->
            groupDescriptor.rowDescriptors.getNonZeroSizeList()?.forEach { baseRowDescriptorUdfMeta ->
                allUdfGroupsGroupDescriptorProcessor(
                    field,
                    baseRowDescriptorUdfMeta,
                    isCreationMode
                )
            }
        }

        return listGroupDescriptors
    }

    /**
     * Finds the single UDF meta group named by the loader for `field`. Each of its rows goes to
     * the processor, and the group is returned. The result is null when no group matches or the
     * matched group has no rows.
     */
    fun getUdfGroupDescription(
        isCreationMode: Boolean,
        field: String,
        syncObject: DTOSyncObject,
        isCreateOriginalType: Boolean,
        screenConfigValuesLoader: ScreenConfigValuesLoader<*>,
        baseUdfGroupDescriptorProcessor: (String, BaseRowDescriptor, Boolean) -> Unit
    ): BaseGroupDescriptor? {
        val curParentDescriptorUDFGroup =
            getBaseUdfGroupDescriptor(
                field, isCreationMode,
                syncObject, screenConfigValuesLoader,
                isCreateOriginalType
            )

        // With a null group or null rows, the processor is never called.
        curParentDescriptorUDFGroup?.rowDescriptors?.also {
            it.forEach { baseDescriptor ->
                baseUdfGroupDescriptorProcessor(field, baseDescriptor, isCreationMode)
            }
        }

        return curParentDescriptorUDFGroup
    }

    /**
     * Returns null for a null object type. It also returns null when the fetch finds no values,
     * instead of an empty list. Otherwise it returns the rows for every named, non-excluded meta
     * in sorted order.
     */
    private fun getRelationUdfMetasDescriptors(
        tasksControlRowsRemark: String?,
        isCreationMode: Boolean,
        dtoSyncObject: DTOSyncObject,
        objectType: UdfMetaObjectType?,
        isCreateOrEditMode: Boolean
    ): ArrayList<BaseRowDescriptor>? {
        var baseRowDescriptors: ArrayList<BaseRowDescriptor>? = null
        if (objectType == null)
            return baseRowDescriptors

        val curUDFValueList = fetchUdfValues(objectType, isCreateOrEditMode)
        // The sort happens before rows are built, so row order follows `SortComparator` and not
        // the fetch order.
        Collections.sort(curUDFValueList, SortComparator())
        val collectiveUDFListSize = curUDFValueList.size
        if (collectiveUDFListSize > 0) {
            baseRowDescriptors = ArrayList<BaseRowDescriptor>()
            // Collect all the required rows to be presented on screen
            for (i in 0 until collectiveUDFListSize) {
                val udfMetaName: String? =
                    curUDFValueList[i].udfMeta.name
                // Values whose meta has no name are skipped, as are names the screen configuration
                // shows separately.
                if (udfMetaName != null && !udfMetaFieldsDefinedSeparately.contains(udfMetaName)) {
                    var baseRowDescriptor: BaseRowDescriptor? = null
                    // In creation mode the row is built with the same `isCreateOrEditMode` flag
                    // that the fetch above used. The detail row has no such flag.
                    baseRowDescriptor = if (isCreationMode) {
                        getCreationUDFRowViewDescriptor(
                            dtoSyncObject,
                            objectType,
                            udfMetaName,
                            isCreateOrEditMode
                        )
                    } else {
                        getDetailUDFRowViewDescriptor(dtoSyncObject, objectType, udfMetaName)
                    }
                    // A null row means no matching value was found, and it is left out without any
                    // error.
                    if (baseRowDescriptor != null) {
                        baseRowDescriptor.mControlRowsRemark = tasksControlRowsRemark
                        // Folding depends on whether the group remark counts as a changed row. It
                        // is checked here with `true`, while `createGroupViewDescriptor` checks
                        // with `false`.
                        baseRowDescriptor.setFolded(
                            originalDescriptor.isChangedRow(
                                tasksControlRowsRemark,
                                true
                            )
                        )
                        baseRowDescriptors.add(baseRowDescriptor)
                    }
                }
            }
        }
        return baseRowDescriptors
    }

    /**
     * Walks the meta groups in stored order. It returns an empty list, never null, when the sync
     * object has no groups.
     */
    private fun getAllUdfGroupsGroupDescriptors(
        isCreationMode: Boolean,
        dtoSyncObject: DTOSyncObject,
        isCreateOrEditMode: Boolean
    ): MutableList<BaseGroupDescriptor> {
        val listGroupDescriptors: MutableList<BaseGroupDescriptor> = ArrayList<BaseGroupDescriptor>()

        val dtoUdfMetaGroups = dtoSyncObject.udfMetaGroups
        if (dtoUdfMetaGroups != null) {
            // Collect all the required rows to be presented on screen
            for (j in 0 until dtoUdfMetaGroups.list.size) {
                val dtoUdfMetaGroup =
                    dtoUdfMetaGroups[j]
                // The exclusion check compares `name` exactly, so the case must match.
                // `getBaseUdfGroupDescriptor` instead ignores case.
                if (dtoUdfMetaGroup != null
                    && !udfMetaGroupFieldsDefinedSeparately.contains(dtoUdfMetaGroup.name)
                ) {
                    val curGroupViewDescriptor =
                        getGroupViewDescriptorForUdfMetaGroup(
                            isCreationMode,
                            dtoUdfMetaGroup,
                            dtoSyncObject,
                            isCreateOrEditMode
                        )
                    if (curGroupViewDescriptor != null) {
                        listGroupDescriptors.add(curGroupViewDescriptor)
                    }
                }
            }
        }

        return listGroupDescriptors
    }

    /**
     * Builds the rows for one meta group, always treating them as object type `UDFMETAGROUP`. It
     * returns null when the group has no meta list or no row could be built.
     */
    private fun getGroupViewDescriptorForUdfMetaGroup(
        isCreationMode: Boolean,
        dtoUdfMetaGroup: DTOUdfMetaGroup,
        dtoSyncObject: DTOSyncObject,
        isCreateOrEditMode: Boolean
    ): GroupViewDescriptor? {
        // The copy lets the sort below reorder the metas without touching the group's own list.
        val listUDFs = dtoUdfMetaGroup.udfMetas?.list?.toMutableList() ?: return null
        Collections.sort(listUDFs, SortComparator())

        val translation = TranslationComponent.getTranslation(
            dtoUdfMetaGroup.titleTranslations
        )
        // Title order: translation first, then `title`, then `name`. For example, an empty
        // translation with title "Extra" gives "Extra". An empty translation and an empty title
        // give the group name.
        val udfMetaGroupName: String? = if (TextUtils.isEmpty(translation)) {
            (if (TextUtils.isEmpty(dtoUdfMetaGroup.title)) dtoUdfMetaGroup.name else dtoUdfMetaGroup.title)
        } else {
            translation
        }

        val rowDescriptors = ArrayList<BaseRowDescriptor>()
        // Metas without a name get no row. Each row carries the group title as its remark, so
        // folding follows that title.
        for (k in 0 until listUDFs.size) {
            val dtoUdfMetaName: String? = listUDFs[k].name
            if (dtoUdfMetaName != null) {
                val rowDescriptor = if (isCreationMode) getCreationUDFRowViewDescriptor(
                    dtoSyncObject,
                    UdfMetaObjectType.UDFMETAGROUP,
                    dtoUdfMetaName,
                    isCreateOrEditMode
                ) else getDetailUDFRowViewDescriptor(
                    dtoSyncObject, UdfMetaObjectType.UDFMETAGROUP, dtoUdfMetaName
                )

                if (rowDescriptor != null) {
                    rowDescriptor.mControlRowsRemark = udfMetaGroupName
                    rowDescriptor.setFolded(
                        originalDescriptor.isChangedRow(
                            udfMetaGroupName,
                            true
                        )
                    )
                    rowDescriptors.add(rowDescriptor)
                }
            }
        }

        // Empty groups are dropped here, which is why the callers can receive null.
        return if (rowDescriptors.isNotEmpty())
            createGroupViewDescriptor(rowDescriptors, udfMetaGroupName, false)
        else
            null
    }

    /**
     * Asks the loader which group name `fieldName` maps to, then builds the first meta group whose
     * name equals it, ignoring case. Later groups with the same name are never used.
     */
    private fun getBaseUdfGroupDescriptor(
        fieldName: String,
        isCreationMode: Boolean,
        dtoSyncObject: DTOSyncObject,
        loaderField: ScreenConfigValuesLoader<*>,
        isCreateOrEditMode: Boolean
    ): BaseGroupDescriptor? {
        var udfGroupOutputDescriptorGroup: BaseGroupDescriptor? = null

        val dtoUdfMetaGroups = dtoSyncObject.udfMetaGroups

        if (dtoUdfMetaGroups == null) {
            return udfGroupOutputDescriptorGroup
        }

        val rawUdfRxGroupName = loaderField.getUdfGroupNameFromField(fieldName)
        var k = 0
        val size = dtoUdfMetaGroups.list.size
        while (k < size) {
            val dtoUDFMetaGroup = dtoUdfMetaGroups.list[k]
            // The comparison with `true` lets a null group name count as no match.
            if (true == dtoUDFMetaGroup.name.equals(rawUdfRxGroupName, ignoreCase = true)) {
                udfGroupOutputDescriptorGroup = getGroupViewDescriptorForUdfMetaGroup(
                    isCreationMode,
                    dtoUDFMetaGroup,
                    dtoSyncObject,
                    isCreateOrEditMode
                )
                break
            }
            k++
        }

        return udfGroupOutputDescriptorGroup
    }

    /**
     * Generate a GroupViewDescriptor.
     *
     * @param baseRowDescriptors The rows contained in the group view.
     * @param title              Display title for group.
     * @param showAsSimpleTitle  If true, the title of the result group view descriptor will be shown
     * as simple title, otherwise as simple row.
     */
    fun createGroupViewDescriptor(
        baseRowDescriptors: List<BaseRowDescriptor>?, title: String?, showAsSimpleTitle: Boolean,
    ): GroupViewDescriptor {
        // A group built by the inline path below is kept; otherwise the plain path builds one.
        var groupDescriptor: GroupViewDescriptor? = null

        // The inline header needs a non-empty title. With no title, or outside inline mode, the
        // plain path below runs.
        if (isInlineMode && title.isNotNullNorEmpty()) {
            val headerDescriptor = GroupHeaderDescriptor(title!!)
            headerDescriptor.configBaseParams(
                false,
                false,
                false,
                originalDescriptor.isChangedRow(title, true)
            )

            groupDescriptor = IDescriptor.CreateGroupViewDescriptor(
                DetailGroupView.GroupStyleType.CUSTOM_STYLE,
                headerDescriptor
            )
            // In the inline path rows keep their own remark and folding, and the divider is
            // hidden.
            groupDescriptor?.addAll(baseRowDescriptors)
            groupDescriptor?.isDividerVisible = false
        }

        // Also reached if the inline factory returned null. The header is a title row or a simple
        // row, depending on `showAsSimpleTitle`.
        if (groupDescriptor == null) {
            groupDescriptor = GroupViewDescriptor()
            val gd: BaseHeaderRowDescriptor = if (showAsSimpleTitle)
                SimpleTitleRowDescriptor(title)
            else
                SimpleRowDescriptor(title)

            gd.configBaseParams(
                false,
                false,
                false,
                originalDescriptor.isChangedRow(title, false)
            )

            groupDescriptor.setHeader(gd)
            groupDescriptor.setRowDescriptors(baseRowDescriptors)

            // The group turns gray only when every row is `STYLE_GRAY`. With rows A and B gray and
            // C not, the group keeps its default style. A null or empty list leaves the style
            // untouched.
            var allRowsAreGray = true
            if (baseRowDescriptors?.isNotNullNorEmpty().isNotNullAndTrue) {
                baseRowDescriptors!!.forEach {
                    if (it.groupStyleType != DetailGroupView.GroupStyleType.STYLE_GRAY) {
                        allRowsAreGray = false
                    }

                    // This overwrites each row's remark and folding with values based on the group
                    // title, replacing any set while the rows were built.
                    it.mControlRowsRemark = title
                    it.setFolded(originalDescriptor.isChangedRow(title, false))
                }

                if (allRowsAreGray) {
                    groupDescriptor.style = DetailGroupView.GroupStyleType.STYLE_GRAY
                }
            }
        }

        return groupDescriptor
    }

    /**
     * Builds a read-only row. The fetch uses `false` for the create or edit flag, and values
     * already held inline by `holder` replace the fetched values of the same meta.
     */
    fun getDetailUDFRowViewDescriptor(
        holder: DTOSyncObject,
        udfMetaObjectType: UdfMetaObjectType,
        udfName: String
    ): BaseRowDescriptor? {
        // An empty container is attached to the holder first, so the holder has a container after
        // every call.
        if (holder.udfValues == null) {
            holder.udfValues = InlineContainer(UdfValue::class.java)
        }
        var tmpValue = fetchUdfValues(udfMetaObjectType, false, udfName)

        val values = ArrayList<UdfValue>()
        val udfValuesInlineContainerValue: InlineContainer? = holder.udfValues

        val udfValuesInlineContainerInlineValue = udfValuesInlineContainerValue?.inline
        udfValuesInlineContainerInlineValue?.let { inline ->
            tmpValue = updateTempValues(inline as List<UdfValue>, tmpValue)
        }
        values.addAll(tmpValue)

        // A row exists only when exactly one value remains. Zero values, or two or more, give
        // null.
        return if (values.size == 1)
            originalDescriptor.getDetailUDFRow(values[0], "")
        else
            null

    }

    /**
     * Builds an editable row and records the merged value list in `holder.udfValues`. Calling it
     * for each meta in turn therefore builds up the holder's inline list.
     */
    fun getCreationUDFRowViewDescriptor(
        holder: DTOSyncObject,
        udfMetaObjectType: UdfMetaObjectType,
        udfName: String,
        isCreateOrEditMode: Boolean
    ): BaseRowDescriptor? {
        // A missing container is created locally and is only attached to the holder further down.
        var udfValueContainer = holder.udfValues
        if (udfValueContainer == null) {
            udfValueContainer = InlineContainer(UdfValue::class.java)
        }
        var tmpValue = fetchUdfValues(udfMetaObjectType, isCreateOrEditMode, udfName)

        var values = ArrayList<UdfValue>()
        val udfValuesInlineContainerValue: InlineContainer? = udfValueContainer

        val udfValuesInlineContainerInlineValue = udfValuesInlineContainerValue?.inline
        // On first use the fetched values become the inline list as they are. Because `values`
        // then holds the same values, the lookup below can find them.
        if (udfValuesInlineContainerInlineValue == null) {
            udfValueContainer.inline = tmpValue
            values.addAll(tmpValue)
        } else {
            // The fetched values first take the stored values by meta guid. `updateRealValues`
            // then fills `values` with the stored values plus any fetched ones not yet held.
            tmpValue = updateTempValues(udfValuesInlineContainerInlineValue as List<UdfValue>, tmpValue)
            udfValueContainer.inline =
                updateRealValues(values, udfValuesInlineContainerInlineValue as List<UdfValue>, tmpValue)
        }

        // The holder is updated before the lookup, so it keeps the merged list even when no row is
        // returned.
        holder.udfValues = udfValueContainer

        if (!values.isEmpty()) {
            var udf: UdfValue? = null
            var index = 0
            // Finds the first value whose meta name equals `udfName`. The index of that value in
            // the merged list is passed on to `getCreationUserInfo` together with `tmpValue`.
            for (i1 in values.indices) {
                if (udfName == values[i1].udfMeta.name) {
                    index = i1
                    udf = values[i1]
                    break
                }
            }
            return if (udf == null || udf.udfMeta == null) {
                null
            } else originalDescriptor.getCreationUDFRow(
                udf,
                UdfValueValidator(),
                tmpValue,
                udf.getCreationUserInfo(udf.udfMeta.name, index, tmpValue)
            )
        } else return null
    }

    /**
     * For each stored value it finds the first fetched value with the same meta guid, ignoring
     * case, and copies the stored value into it. The fetched list is changed in place and
     * returned.
     */
    private fun updateTempValues(
        values: List<UdfValue>?,
        tmpValue: ArrayList<UdfValue>
    ): ArrayList<UdfValue> {
        values?.also { udfValues ->
            for (value in udfValues) {
                for (tmpValue in tmpValue) {
                    if (value.udfMeta.realGuid().equals(tmpValue.udfMeta.realGuid(), ignoreCase = true)) {
                        tmpValue.setValue(value.value)
                        break
                    }
                }
            }
        }
        return tmpValue
    }

    /**
     * Merges the lists into `values`, which is changed in place and also returned. Stored values
     * come first, and fetched values not equal to any of them come after.
     */
    private fun updateRealValues(
        values: ArrayList<UdfValue>,
        udfValues: List<UdfValue>,
        tmpValue: ArrayList<UdfValue>
    ): ArrayList<UdfValue> {
        values.addAll(udfValues)
        // For example, with stored [A, B] and fetched [B, C], `tmpValue` is left as [C] and
        // `values` ends as [A, B, C]. Note that `tmpValue` belongs to the caller and keeps only
        // the new entries after this call.
        tmpValue.removeAll(values)
        values.addAll(tmpValue)
        return values
    }
}
