/*
 * Builds row descriptors for UDF values, either for read-only detail screens or for creation and
 * editing forms, and wraps finished rows in a group descriptor. The public entry points choose an
 * inline or normal builder from isInlineMode. Each builder then picks a row class from the meta
 * type string: BOOLEAN, STRING, DATE/TIME/DATETIME, SELECTIONLIST variants or a numeric type.
 * Inline builders hand any type they cannot render to the matching normal builder. Creation rows
 * also carry validity flags, the mandatory flag and a state derived from
 * requiredParentUdfValueExists. Callers build the rows first and then pass the list to
 * getUdfGroupDescriptor.
 */
@file:JvmName("UDFDescriptorsUtils")

package com.galderel.android.descriptor.udf

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.NormalRowDescriptor
import com.galderel.android.descriptor.SimpleRowDescriptor
import com.galderel.android.descriptor.ToggleRowDescriptor
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.descriptor.inline.GroupHeaderDescriptor
import com.galderel.android.descriptor.inline.SwitcherRowInlineDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.data.utils.getBooleanFromUdfValue
import com.galderel.android.entities.data.utils.getBooleanUdfValue
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.dtoData.DTOUdfMetaData
import com.galderel.android.entities.userinfo.UserInfoUtils.getDateUserInfo
import com.galderel.android.entities.util.dateTimeViewType
import com.galderel.android.entities.util.findTranslated
import com.galderel.android.entities.util.isNumericUdfMetaType
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.NumberPickerUtils
import com.galderel.android.utilities.udf.UdfValueValidator
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.fsm.R

/**
 * Default for "picker_editor_limit_num" when it is absent; the creation code applies a limit only
 * when pickNum > 0, so this value leaves contentMaxLength at the descriptor's default.
 */
private const val INVALID_MAX_CONTENT_LENGTH = 0

/**
 * Returns null when there are no rows. Inline mode uses a custom-styled group whose header shows
 * only titleRes, so iconRes is ignored there. Normal mode uses a SimpleRowDescriptor header with
 * the icon.
 */
fun getUdfGroupDescriptor(
    udfRowDescriptors: List<BaseRowDescriptor?>,
    isInlineMode: Boolean,
    isDetailsMode: Boolean,
    isChangedRow: Boolean,
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int,
): GroupViewDescriptor? {
    val groupDescriptor: GroupViewDescriptor?
    if (JavaUtils.isEmpty(udfRowDescriptors)) {
        groupDescriptor = null
    } else if (isInlineMode) {
        val groupHeaderDescriptor = GroupHeaderDescriptor(titleRes)
        groupDescriptor = IDescriptor.CreateGroupViewDescriptor(
            DetailGroupView.GroupStyleType.CUSTOM_STYLE,
            groupHeaderDescriptor
        )
        // CreateGroupViewDescriptor's result is nullable, so rows are added and the divider hidden
        // only when a group was created.
        if (groupDescriptor != null) {
            groupDescriptor.addAll(udfRowDescriptors)
        }
        if (groupDescriptor != null) {
            groupDescriptor.isDividerVisible = false
        }
    } else {
        groupDescriptor = GroupViewDescriptor()
        val headerDescriptor =
            SimpleRowDescriptor(iconRes, titleRes)
        // Only details mode configures the header with isChangedRow; in other modes the header
        // keeps its default configuration.
        if (isDetailsMode) {
            headerDescriptor.configBaseParams(false, false, false, isChangedRow)
        }
        groupDescriptor.header = headerDescriptor
        // The row list is assigned as given, without an isEmpty-style filter, so any null entries
        // stay in it.
        groupDescriptor.rowDescriptors = udfRowDescriptors
    }
    return groupDescriptor
}

fun getDetailUDFRowDescriptor(
    udfValue: UdfValue,
    udfTitle: String?,
    isChangedRow: Boolean,
    isInlineMode: Boolean,
    isLongTapForEditEnabled: Boolean,
    udfValueViewIdProvider: IUdfValueViewIdProvider
): BaseRowDescriptor? {
    // Forwards with a null language, so the inline title comes from findTranslated(null).
    return getDetailUDFRowDescriptor(
        udfValue,
        udfTitle,
        isChangedRow,
        isInlineMode,
        null,
        isLongTapForEditEnabled,
        udfValueViewIdProvider
    )
}

/**
 * In normal mode, language and isLongTapForEditEnabled are not used, because the normal builder
 * takes neither.
 */
fun getDetailUDFRowDescriptor(
    udfValue: UdfValue,
    udfTitle: String?,
    isChangedRow: Boolean,
    isInlineMode: Boolean,
    language: String? = null,
    isLongTapForEditEnabled: Boolean = false,
    udfValueViewIdProvider: IUdfValueViewIdProvider
): BaseRowDescriptor? {
    return if (isInlineMode) {
        getDetailUDFRowDescriptorInline(
            udfValue,
            udfTitle,
            isChangedRow,
            language,
            isLongTapForEditEnabled,
            udfValueViewIdProvider
        )
    } else {
        getDetailUDFRowDescriptorNormal(udfValue, udfTitle, isChangedRow, udfValueViewIdProvider)
    }
}

/**
 * isChangedRow arrives here as hasController, and udfName is used only by the fallback to the
 * normal builder, which uses them for folding and the control remark.
 */
private fun getDetailUDFRowDescriptorInline(
    udfValue: UdfValue,
    udfName: String?,
    hasController: Boolean,
    language: String? = null,
    showLongTap: Boolean,
    idProvider: IUdfValueViewIdProvider
): BaseRowDescriptor? {
    var descriptor: BaseRowDescriptor? = null
    val udfMeta = udfValue.udfMeta
    if (udfMeta != null) {
        val udfContent = udfValue.showContent
        // Empty or null display content creates no inline row. The fallback below also returns
        // null for empty content, so such a value produces no row at all.
        if (isNotNullOrEmpty(udfContent)) {
            if ("BOOLEAN" == udfMeta.type) {
                // The switch state is parsed from the raw value, not from the display content
                // checked above.
                descriptor = SwitcherRowInlineDescriptor(
                    udfMeta.findTranslated(language),
                    getBooleanFromUdfValue(udfValue.value)
                )
                descriptor.isLongTapForEditEnabled = showLongTap
            } else if ("STRING" == udfMeta.type) {
                val stringDescriptor =
                    TextInputInlineDescriptor(udfMeta.findTranslated(language)!!, udfContent)
                stringDescriptor.isShowMoreEnabled = true
                stringDescriptor.isLongTapForEditEnabled = showLongTap
                stringDescriptor.setBlankSpaceWhenNoIcon(true)
                descriptor = stringDescriptor
            } else if ("DATE" == udfMeta.type
                || "TIME" == udfMeta.type
                || "DATETIME" == udfMeta.type
            ) {
                val dateDescriptor =
                    DateTimeDescriptor(udfMeta.dateTimeViewType)
                dateDescriptor.setInlineMode(true)
                // The stored date value becomes the row's user info, so the picker opens on the
                // saved date.
                dateDescriptor.userInfo = getDateUserInfo(udfValue.dateFromValue)
                dateDescriptor.dateLabel = udfMeta.findTranslated(language)
                dateDescriptor.isLongTapForEditEnabled = showLongTap
                descriptor = dateDescriptor
            } else if ("SELECTIONLIST" == udfMeta.type
                || "SELECTIONLISTWITHFREETEXT" == udfMeta.type
            ) {
                val listDescriptor =
                    DropDownRowDescriptor(udfMeta.findTranslated(language)!!)
                // The drop-down is given no items in detail mode; it only displays the saved text
                // through valueWhenNoItems.
                listDescriptor.valueWhenNoItems = udfContent
                listDescriptor.isLongTapForEditEnabled = showLongTap
                descriptor = listDescriptor
            } else if (udfMeta.isNumericUdfMetaType) {
                val numericDescriptor =
                    TextInputInlineDescriptor(udfMeta.findTranslated(language)!!, udfContent)
                numericDescriptor.isNumber = true
                // Numeric rows reuse the value's detail user info, which the other inline types do
                // not receive.
                numericDescriptor.userInfo = udfValue.detailUserInfo
                numericDescriptor.isLongTapForEditEnabled = showLongTap
                descriptor = numericDescriptor
            }
        }
    }
    // Every inline type gets blank icon spacing and a view id from the provider, so rows can be
    // found again by UDF value.
    if (descriptor != null) {
        descriptor.setBlankSpaceWhenNoIcon(true)
        descriptor.setId(idProvider.getUdfValueViewId(udfValue))
    }
    // Types without an inline representation fall back to the normal row
    if (descriptor == null) {
        // Also reached when meta is null or content is empty; the normal builder returns null in
        // those cases too.
        descriptor = getDetailUDFRowDescriptorNormal(udfValue, udfName, hasController, idProvider)
    }
    return descriptor
}

/**
 * Rows are built only when meta is present and the display content is non-empty. BOOLEAN gives a
 * toggle row and every other type a plain label/value row. Each row then gets its id, the udfName
 * remark and a folded state.
 */
private fun getDetailUDFRowDescriptorNormal(
    udfValue: UdfValue,
    udfName: String?,
    hasController: Boolean,
    idProvider: IUdfValueViewIdProvider
): BaseRowDescriptor? {
    var descriptor: BaseRowDescriptor? = null
    val udfMeta = udfValue.udfMeta
    if (udfMeta != null) {
        val udfContent = udfValue.showContent
        if (isNotNullOrEmpty(udfContent)) {
            val isBooleanMeta = udfMeta.type == "BOOLEAN"
            descriptor = if (isBooleanMeta) {
                val value = getBooleanUdfValue(udfValue.value)
                // The toggle is on only when the text from getBooleanUdfValue equals the
                // translated true label. For example, if that text matches Udf_Boolean_true in the
                // current language, the switch starts on; any other text leaves it off.
                ToggleRowDescriptor(
                    udfMeta.findTranslated(),
                    udfContent,
                    Language.trans(R.string.Udf_Boolean_true) == value
                ).apply {
                    mUserInfo = udfValue.detailUserInfo
                    // Adds the translated true and false labels, in that order, to the detail user
                    // info so the toggle can map between its state and the label text.
                    mUserInfo.merge(
                        UserInfo.getToggleUserInfo(
                            arrayOf(Language.trans(R.string.Udf_Boolean_true),
                            Language.trans(R.string.Udf_Boolean_false))
                        )
                    )
                }
            } else {
                NormalRowDescriptor(udfMeta.findTranslated(), udfContent).apply {
                    mUserInfo = udfValue.detailUserInfo
                }
            }
            descriptor.id = idProvider.getUdfValueViewId(udfValue)
            descriptor.mControlRowsRemark = udfName
            // Folding follows the controller flag passed in from isChangedRow.
            descriptor.setFolded(hasController)
        }
    }
    return descriptor
}

fun getCreationUDFRowDescriptor(
    udfValue: UdfValue,
    udfValueValidator: UdfValueValidator,
    allValues: Iterable<UdfValue>,
    userInfo: UserInfo,
    isInlineMode: Boolean,
    udfValueViewIdProvider: IUdfValueViewIdProvider
): BaseRowDescriptor? {
    // Both paths take the same validator, sibling values, user info and id provider; only the row
    // layout differs.
    return if (isInlineMode) {
        getCreationUDFRowDescriptorInline(udfValue, udfValueValidator, allValues, userInfo, udfValueViewIdProvider)
    } else {
        getCreationUDFRowDescriptorNormal(udfValue, udfValueValidator, allValues, userInfo, udfValueViewIdProvider)
    }
}

//region creation udf
private fun getCreationUDFRowDescriptorInline(
    udfValue: UdfValue,
    validator: UdfValueValidator,
    udfValues: Iterable<UdfValue>,
    params: UserInfo,
    provider: IUdfValueViewIdProvider
): BaseRowDescriptor? {
    // Builds editable inline rows. Validity flags are set per type, and a shared tail then merges
    // params, assigns the id and applies mandatory and parent-dependency settings. Types without
    // an inline form return the normal creation row directly.
    var descriptor: BaseRowDescriptor? = null
    val udfMeta = udfValue.udfMeta
    // Stays MODE_INLINE except for selection lists, which switch to MODE_PICK before
    // configBaseParams reads it.
    var actionModeType: IDescriptor.ActionModeType = IDescriptor.ActionModeType.MODE_INLINE
    // A positive limit caps text and numeric input length; when the key is missing, 0 disables the
    // cap.
    val pickNum: Int = params.getInt("picker_editor_limit_num", INVALID_MAX_CONTENT_LENGTH)
    if (udfMeta != null) {
        if ("BOOLEAN" == udfMeta.type) {
            val switcherDescriptor = SwitcherRowInlineDescriptor(
                udfMeta.findTranslated(),
                getBooleanFromUdfValue(udfValue.value)
            )
            descriptor = switcherDescriptor
            // A BOOLEAN counts as valid only when a raw value exists, even though the switch still
            // renders a state from the null value.
            switcherDescriptor.isValidValue = udfValue.value != null
            switcherDescriptor.isValueInvalid = !switcherDescriptor.isValidValue
        } else if ("STRING" == udfMeta.type) {
            val stringDescriptor =
                TextInputInlineDescriptor(udfMeta.findTranslated()!!, udfValue.showContent)
            stringDescriptor.setBlankSpaceWhenNoIcon(true)
            // Validity depends only on whether content is non-null.
            stringDescriptor.isValidValue = stringDescriptor.content != null
            stringDescriptor.isValueInvalid = !stringDescriptor.isValidValue
            if (pickNum > 0) {
                stringDescriptor.contentMaxLength = pickNum
            }
            descriptor = stringDescriptor
        } else if ("DATE" == udfMeta.type
            || "TIME" == udfMeta.type
            || "DATETIME" == udfMeta.type
        ) {
            val dateDescriptor =
                DateTimeDescriptor(udfMeta.dateTimeViewType)
            descriptor = dateDescriptor
            dateDescriptor.setInlineMode(true)
            dateDescriptor.setShowClearButton(true)
            descriptor.userInfo = getDateUserInfo(udfValue.dateFromValue)
            // The ISO flag is written into the caller's params, not into the descriptor, and
            // reaches the descriptor through mergeUserInfo in the tail.
            params.putInfo("iso8601_format", true)
            descriptor.setBlankSpaceWhenNoIcon(true)
            dateDescriptor.dateLabel = udfMeta.findTranslated()
            dateDescriptor.isValidValue = udfValue.value != null
            descriptor.isValueInvalid = !descriptor.isValidValue
        } else if ("SELECTIONLIST" == udfMeta.type
            || "SELECTIONLISTWITHFREETEXT" == udfMeta.type
        ) {
            val listDescriptor =
                DropDownRowDescriptor(udfMeta.findTranslated()!!)
            descriptor = listDescriptor
            listDescriptor.valueWhenNoItems = udfValue.showContent
            descriptor.setBlankSpaceWhenNoIcon(true)
            listDescriptor.isMultiSelection = udfMeta.multipleValues
            listDescriptor.useHandlerFromUserInfo = true
            actionModeType = IDescriptor.ActionModeType.MODE_PICK
            // Params become this row's user info, so it shares the picker arguments and handler
            // data the caller supplied.
            descriptor.userInfo = params
            // The picker items are read from "text_array_picker_args" with an unchecked cast, and
            // validity then depends on whether any item is selected.
            listDescriptor.items =
                params.getUserInfoArrayList("text_array_picker_args") as List<TextArrayPickerItem>?
            descriptor.isValidValue = listDescriptor.hasItemSelected()
            descriptor.isValueInvalid = !descriptor.isValidValue
        } else if (udfMeta.isNumericUdfMetaType) {
            val numericDescriptor =
                TextInputInlineDescriptor(udfMeta.findTranslated()!!, udfValue.showContent)
            numericDescriptor.isNumber = true
            numericDescriptor.setBlankSpaceWhenNoIcon(true)
            numericDescriptor.userInfo = udfValue.detailUserInfo
            numericDescriptor.isValidValue = numericDescriptor.content != null
            numericDescriptor.isValueInvalid = !numericDescriptor.isValidValue
            if (pickNum > 0) {
                numericDescriptor.contentMaxLength = pickNum
            }
            // Only INT switches to integer input; other numeric types keep the text input's
            // default number type.
            if (udfMeta.type == "INT") {
                numericDescriptor.inputType = NumberPickerUtils.NumEditorTypes.IntNumberValue.typeValue
            }
            descriptor = numericDescriptor
        } else {
            // Returning here skips the shared tail below, because the normal builder sets the id
            // and base parameters itself.
            return getCreationUDFRowDescriptorNormal(
                udfValue,
                validator,
                udfValues,
                params,
                provider
            )
        }
        // The fourth configBaseParams argument is true when a required parent UDF has no value.
        // The mandatory flag comes from meta.
        if (descriptor != null) {
            descriptor.mergeUserInfo(params)
            descriptor.setId(provider.getUdfValueViewId(udfValue))
            descriptor.isUseReflection = true
            descriptor.configBaseParams(
                true,
                udfMeta.mandatory,
                true,
                !requiredParentUdfValueExists(udfMeta, udfValues),
                actionModeType
            )
        }
    }
    return descriptor
}

/**
 * Chooses a date picker action for date-like types and a generic pick action otherwise. It then
 * builds the base row and adds the id, base parameters and the parent UDF's name as the control
 * remark.
 */
private fun getCreationUDFRowDescriptorNormal(
    udfValue: UdfValue,
    validator: UdfValueValidator,
    udfValues: Iterable<UdfValue>,
    params: UserInfo,
    provider: IUdfValueViewIdProvider
): BaseRowDescriptor? {
    val udfMeta = udfValue.udfMeta
    val actionModeType = if (udfMeta != null && ("DATE" == udfMeta.type
            || "DATETIME" == udfMeta.type || "TIME" == udfMeta.type)
    ) {
        IDescriptor.ActionModeType.MODE_PICK_DATE
    } else {
        IDescriptor.ActionModeType.MODE_PICK
    }
    // Meta may be null here; the base builder then returns null and the block below is skipped.
    val descriptor = getBaseCreationUDFRowDescriptorNormal(udfValue, validator, udfMeta, params)
    if (descriptor != null) {
        descriptor.id = provider.getUdfValueViewId(udfValue)
        if (udfMeta != null) {
            descriptor.configBaseParams(
                true,
                udfMeta.mandatory,
                true,
                !requiredParentUdfValueExists(udfMeta, udfValues),
                actionModeType
            )
            val parent: DTOUdfMetaData? = udfMeta.parentUdf
            // Null when the UDF has no parent.
            descriptor.mControlRowsRemark = parent?.name
        }
    }
    return descriptor
}

// Passes when there is no regex or no content to check
fun hasUdfValidationPassed(
    meta: DTOUdfMeta,
    udfValueValidator: UdfValueValidator,
    value: UdfValue
): Boolean {
    val result: Boolean
    val validationRegex = meta.validationRegex
    if (validationRegex == null || validationRegex.isEmpty()) {
        result = true
    } else {
        val content = value.showContent
        if (content.isNullOrEmpty()) {
            result = true
        } else {
            // The regex is set immediately before validate, since the validator keeps it between
            // calls and may be shared across metas.
            udfValueValidator.setValidationRegex(validationRegex)
            result = udfValueValidator.validate(content)
        }
    }
    return result
}

// The first value belonging to the parent UDF decides; without a parent or a matching value it counts as present
fun requiredParentUdfValueExists(meta: DTOUdfMeta, allValues: Iterable<UdfValue>): Boolean {
    val udfParent = meta.parentUdf ?: return true
    for (udfValue in allValues)
        // Parent matching uses equals on the meta objects, not identity.
        if (udfValue.udfMeta != null && udfValue.udfMeta!! == udfParent)
            // For example, if the first value whose meta equals the parent has a null value, this
            // returns false even when a later matching value is set.
            return udfValue.value != null
    return true
}

fun getUdfInsideMetaGroupDescriptor(
    udfValue: UdfValue,
    udfValueValidator: UdfValueValidator
): BaseRowDescriptor? {
    // Uses the value's own meta, which may be null and then yields no row.
    return getUdfInsideMetaGroupDescriptor(udfValue, udfValue.udfMeta, udfValueValidator)
}

fun getUdfInsideMetaGroupDescriptor(
    udfValue: UdfValue?,
    meta: DTOUdfMeta?,
    udfValueValidator: UdfValueValidator
): BaseRowDescriptor? {
    // A fresh UserInfo is passed, so no caller parameters reach the row. Only the toggle labels or
    // date flags added by the base builder are merged.
    return getBaseCreationUDFRowDescriptorNormal(
        udfValue,
        udfValueValidator,
        meta,
        UserInfo()
    )
}

/**
 * Returns null without meta. BOOLEAN gives a toggle with no content text, date types give a
 * labelled date row, and every other type gives a label/value row whose invalid flag comes from
 * regex validation.
 */
private fun getBaseCreationUDFRowDescriptorNormal(
    value: UdfValue?,
    validator: UdfValueValidator,
    meta: DTOUdfMeta?,
    params: UserInfo
): BaseRowDescriptor? {
    var descriptor: BaseRowDescriptor? = null
    if (meta != null) {
        val title = meta.findTranslated()
        descriptor = if ("BOOLEAN" == meta.type) {
            val isOn = getBooleanUdfValue(value?.value)
            val toggleDescriptor = ToggleRowDescriptor(
                title,
                null,
                Language.trans(R.string.Udf_Boolean_true) == isOn
            )
            // The toggle labels go into params, not into the descriptor, and reach the descriptor
            // only through the merge at the end.
            params.merge(
                UserInfo.getToggleUserInfo(
                    arrayOf(Language.trans(R.string.Udf_Boolean_true),
                    Language.trans(R.string.Udf_Boolean_false))
                )
            )
            toggleDescriptor
        } else if ("DATE" == meta.type || "DATETIME" == meta.type || "TIME" == meta.type) {
            val desc = DateTimeDescriptor(meta.dateTimeViewType)
            desc.label = title
            // With no value, -1L is passed as the date.
            desc.userInfo = getDateUserInfo(value?.dateFromValue ?: -1L)
            desc.userInfo.putInfo("iso8601_format", true)
            desc
        } else {
            NormalRowDescriptor(title, value?.showContent)
                .apply {
                    if (value != null) {
                        // The invalid flag is computed only when a value exists; with a null value
                        // the row keeps its default.
                        this.isValueInvalid = !hasUdfValidationPassed(meta, validator, value)
                    }
                }
        }
    }
    // Runs for every row type, so anything added to params above ends up in the descriptor's user
    // info.
    descriptor?.mergeUserInfo(params)
    return descriptor
}
//endregion
