/*
 * Builds the screen rows for viewing, creating or editing one activity feedback, all read from the
 * feedback object stored when the DTO is bound. Each row property is recomputed on every read and
 * returns null when its row should be hidden. Most rows stay hidden until a composed code is set.
 * The default creation and detail layouts gather these rows into one borderless group, and named
 * lookups from the screen configuration reach them through getBaseRowDescriptors. The equipment
 * row in create or edit mode builds a hierarchy picker whose filters are limited to the equipments
 * that belong to the activity and its service call.
 */
package com.galderel.android.descriptor.activityfeedback

import com.galderel.android.components.translation.Language
import com.galderel.android.database.impl.isNotEmpty
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOActivityFeedback
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.entities.util.getActivityComposedCodeDTOByComposedCode
import com.galderel.android.entities.util.getActivityComposedCodeTranslatedDescription
import com.galderel.android.entities.util.getLanguages
import com.galderel.android.entities.util.DTOActivityFeedbackUtils
import com.galderel.android.entities.util.DTOServiceCallUtils
import com.galderel.android.entities.util.getIconResId
import com.galderel.android.modules.act.feedback.ActivityFeedbackCodePicker
import com.galderel.android.modules.equipment.EquipmentDetailContainer
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.extensions.capitalizeFirstLetter
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R

class ActivityFeedbackDescriptor : ScreenConfigurableDescriptor<DTOActivityFeedback>() {
    /**
     * Set only in onBindDTOCompleted; every row property reads it, so reading a row before binding
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var feedback: DTOActivityFeedback

    override fun <T : Persistent> onBindDTOCompleted(t: T?) {
        super.onBindDTOCompleted(t)
        // The unchecked cast throws if the bound object is null or not an activity feedback.
        feedback = t as DTOActivityFeedback
    }

    override fun isInlineMode() = true

    /**
     * Code picker row. In detail mode it is hidden when no code is set. In create or edit mode it
     * is set up as a pick action that opens ActivityFeedbackCodePicker, with the equipment guid
     * and the activity's codes stored in its user info.
     */
    internal val codeDescriptor: BaseRowDescriptor?
        get() {
            val code = feedback.composedCode
            //hide code picker in detail screen if code is empty
            if (isDetailType && (code.isNullOrEmpty())) {
                return null
            }
            val codeDescriptor = ObjectPickerDescriptor(Language.trans(R.string.ActivityFeedback_Title_L), code)
            codeDescriptor.setId(R.id.activityFeedbackCode)

            if (isCreateOrEdit) {
                codeDescriptor.userInfo = UserInfo()
                codeDescriptor.iconResId = R.drawable.activity_feedback
                codeDescriptor.userInfo.putInfo("general_target_activity_class", ActivityFeedbackCodePicker::class.java)
                codeDescriptor.userInfo.putInfo("dto_related_guid", feedback.equipment?.realGuid())
                val activityCodes = feedback.activityCodes?.list
                DTOActivityFeedbackUtils.addActivityCodesToUserInfo(activityCodes, codeDescriptor.userInfo)
                codeDescriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK)
            }

            return codeDescriptor
        }
    /**
     * Description row. An internal feedback shows its internal remarks and an external one shows
     * its external text. If that text is null, the row falls back to the translated composed-code
     * description; for example, internal = false with externalText = null uses the translation.
     */
    internal val descriptionDescriptor: BaseRowDescriptor?
        get() {
            if (isCodeNotSet) {
                return null
            }
            val description = when {
                feedback.internal && feedback.internalRemarks != null -> feedback.internalRemarks
                !feedback.internal && feedback.externalText != null -> feedback.externalText
                else -> makeActivityComposedCodeTranslatedDescription(feedback)
            }

            //hide description in detail screen if text is empty
            if (isDetailType && (description == null || description.isEmpty())) {
                return null
            }

            val descriptionDescriptor = TextInputInlineDescriptor(R.string.description, description)
            // The row's id follows the field it shows. internalRemarksDescriptor returns null for
            // internal feedback, so R.id.internalRemarks is never used by two rows in the same
            // group.
            descriptionDescriptor.setId(if (feedback.internal) R.id.internalRemarks
            else R.id.externalText)
            descriptionDescriptor.contentMaxLength = Int.MAX_VALUE
            descriptionDescriptor.setEditable(isCreateOrEdit)
            descriptionDescriptor.setBlankSpaceWhenNoIcon(true)

            return descriptionDescriptor
        }

    /**
     * Returns the composed code's description in the feedback's selected language. If that is null
     * or blank, it joins the activity codes' descriptions with spaces; for example, "Check" and
     * "Replace" give "Check Replace". With no activity codes it returns null.
     */
    private fun makeActivityComposedCodeTranslatedDescription(feedback: DTOActivityFeedback): String? {
        val activityComposedCodeDTO = getActivityComposedCodeDTOByComposedCode(feedback.composedCode)
        val selectedLanguage = feedback.selectedLanguage
        var activityComposedCodeTranslatedDescription: String? =
            getActivityComposedCodeTranslatedDescription(activityComposedCodeDTO, selectedLanguage)
        if (!activityComposedCodeTranslatedDescription.isNotNullNorBlank()) {
            if (feedback.activityCodes.isNotEmpty()) {
                val descriptionBuilder = StringBuilder()
                val activityCodeList = feedback.activityCodes!!.list
                // Null descriptions are skipped, but the separator is decided by index, not by the
                // items actually appended.
                for (i in activityCodeList.indices) {
                    val item = activityCodeList[i].description
                    if (item != null) {
                        descriptionBuilder.append(item)
                        if (i < activityCodeList.size - 1) {
                            descriptionBuilder.append(" ")
                        }
                    }
                }
                activityComposedCodeTranslatedDescription = descriptionBuilder.toString()
            } else {
                activityComposedCodeTranslatedDescription = null
            }
        }
        return activityComposedCodeTranslatedDescription
    }

    /**
     * Language drop-down, built only when a code is set and the composed code has at least one
     * language. It is not part of the default detail group but can still be reached by name.
     */
    internal val languageDescriptor: BaseRowDescriptor?
        get() {
            if (isCodeNotSet) {
                return null
            }
            val activityComposedCode = getActivityComposedCodeDTOByComposedCode(feedback.composedCode)
            val itemArray = getLanguages(activityComposedCode)
            if (itemArray.isEmpty()) {
                return null
            }
            val textArrayItems = ArrayList<TextArrayPickerItem>(itemArray.size)
            // The preselected value is the feedback's language if the composed code offers it,
            // otherwise the first language offered; for example, offered {de, en} with "fr"
            // selected gives "de".
            val value: String? = if (itemArray.contains(feedback.selectedLanguage)) {
                feedback.selectedLanguage
            } else {
                itemArray.elementAt(0)
            }
            itemArray.forEach { language ->
                textArrayItems.add(TextArrayPickerItem(Language.getLanguageNameByCode(language), language, value))
            }

            val languageDescriptor = DropDownRowDescriptor(R.string.language)
            // The list is not empty at this point, so value always holds a language code. This
            // text is what the row shows when items are not set, which is the case outside create
            // or edit mode.
            languageDescriptor.valueWhenNoItems = Language.getLanguageNameByCode(value!!)
            languageDescriptor.userInfo = UserInfo.getPickerTextArrayUserInfo(Language.trans(R.string.language), null, textArrayItems)
            languageDescriptor.setId(R.id.activityFeedbackLanguage)
            if (isCreateOrEdit) {
                languageDescriptor.items = textArrayItems
            }
            languageDescriptor.configBaseParams(
                    isCreateOrEdit,
                    false,
                    false,
                    if (isCreateOrEdit) IDescriptor.ActionModeType.MODE_PICK
                    else IDescriptor.ActionModeType.MODE_SHOW,
            )
            return languageDescriptor
        }

    /**
     * Read-only row that shows the capitalised "internal only" or "external" label, chosen by the
     * internal flag.
     */
    internal val visibilityDescriptor: BaseRowDescriptor?
        get() {
            if (isCodeNotSet) {
                return null
            }
            val visibilityText = Language.trans(if (feedback.internal) R.string.internal_only
            else R.string.external)?.capitalizeFirstLetter()
            val visibilityDescriptor = TextInputInlineDescriptor(R.string.visibility, visibilityText)
            visibilityDescriptor.setEditable(false)
            visibilityDescriptor.setId(R.id.internal)
            visibilityDescriptor.setBlankSpaceWhenNoIcon(true)
            return visibilityDescriptor
        }
    /**
     * Separate internal remarks row, shown only for external feedback because internal feedback
     * already shows its remarks in the description row. In detail mode it is also hidden when the
     * remarks are null or empty.
     */
    internal val internalRemarksDescriptor: BaseRowDescriptor?
        get() {
            if (isCodeNotSet || feedback.internal) {
                return null
            }
            val internalRemarks = feedback.internalRemarks
            //hide internal remarks in detail screen if text is empty
            if (isDetailType && (internalRemarks == null || internalRemarks.isEmpty())) {
                return null
            }

            val internalRemarksDescriptor = TextInputInlineDescriptor(R.string.TimeRec_InternalRemarks_L, internalRemarks)
            internalRemarksDescriptor.setId(R.id.internalRemarks)
            internalRemarksDescriptor.setEditable(isCreateOrEdit)
            internalRemarksDescriptor.setBlankSpaceWhenNoIcon(true)
            return internalRemarksDescriptor
        }
    /**
     * Equipment row. In create or edit mode it becomes a hierarchy picker, but only when the
     * activity has any equipment. In detail mode it becomes a link to the equipment details, but
     * only when equipment is set. In every other case it is null.
     */
    internal val equipmentDescriptor: BaseRowDescriptor?
        get() {
            val equipmentDescriptor: ObjectPickerDescriptor?
            val equipment = feedback.equipment

            // The label is the translated name followed by the serial number, for example "Pump
            // 123". Without a serial number it is the untranslated name alone.
            val detailLabel = if (equipment?.serialNumber != null) java.lang.String.format(
                "%s %s", Language.trans(equipment.nameTranslations, equipment.name), equipment.serialNumber)
            else equipment?.name

            val activity = feedback.activity
            if (isCreateOrEdit && activity != null && DTOActivityFeedbackUtils.checkActivityHasAnyEquipments(activity)) {
                equipmentDescriptor = getCreateOrEditEquipmentDescriptor(detailLabel, equipment)
            } else if (isDetailType && equipment != null) {
                equipmentDescriptor = getDetailsEquipmentDescriptor(detailLabel, equipment)
            } else {
                equipmentDescriptor = null
            }

            equipmentDescriptor?.configBaseParams(
                isCreateOrEdit,
                true,
                isCreateOrEdit,
                if (isCreateOrEdit) IDescriptor.ActionModeType.MODE_PICK else IDescriptor.ActionModeType.MODE_SHOW
            )
            equipmentDescriptor?.setId(R.id.activityFeedbackEquipment)
            equipmentDescriptor?.iconResId = equipment.getIconResId()

            return equipmentDescriptor
        }

    /**
     * Creation layout with all six rows, in a fixed order, in one group without dividers; rows
     * that are null are passed as they are.
     */
    override fun getDefaultCreationDescriptor(invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int): ArrayList<BaseGroupDescriptor?> {
        val groups = ArrayList<BaseGroupDescriptor?>()
        val createRowsDescriptor = IDescriptor.CreateGroupViewDescriptor(
            equipmentDescriptor,
            codeDescriptor,
            descriptionDescriptor,
            languageDescriptor,
            visibilityDescriptor,
            internalRemarksDescriptor
        )
        createRowsDescriptor?.style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
        createRowsDescriptor?.setDividerVisible(false)
        groups.add(createRowsDescriptor)

        return groups
    }

    /**
     * Detail layout; the same as the creation layout but without the language row.
     */
    override fun getDefaultDetailDescriptor(invalidationNewActionMode: IDescriptor.ActionModeType?, actionDescriptorViewId: Int): ArrayList<BaseGroupDescriptor?> {
        val groups = ArrayList<BaseGroupDescriptor?>()
        val createRowsDescriptor = IDescriptor.CreateGroupViewDescriptor(
            equipmentDescriptor,
            codeDescriptor,
            descriptionDescriptor,
            visibilityDescriptor,
            internalRemarksDescriptor
        )
        createRowsDescriptor?.style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
        createRowsDescriptor?.setDividerVisible(false)
        groups.add(createRowsDescriptor)

        return groups
    }

    /**
     * Maps screen-configuration field names to a single row. Unknown names are handed to the
     * superclass, and a hidden row gives newInstance(null) instead of a one-item list.
     */
    override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        val descriptor = when (name) {
            "activityFeedback.equipment" -> equipmentDescriptor
            "activityFeedback.internalRemarks" -> internalRemarksDescriptor
            "activityFeedback.description" -> descriptionDescriptor
            "activityFeedback.composedCode" -> codeDescriptor
            "activityFeedback.isInternal" -> visibilityDescriptor
            "activityFeedback.language" -> languageDescriptor
            else -> return super.getBaseRowDescriptors(name)
        }
        return DescriptorListContainer.newInstance(descriptor?.let { listOf(it) })
    }

    override val syncObject: DTOSyncObject
        get() = feedback

    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType {
        return DTOUdfMeta.UdfMetaObjectType.ACTIVITYFEEDBACK
    }

    /**
     * Builds the picker's user info. The entity filter allows the activity's equipments and their
     * direct children, the business-partner filter allows the activity's partner or none, and the
     * hierarchy filter and top level come from the activity's equipments.
     */
    private fun getCreateOrEditEquipmentDescriptor(detailLabel: String?, equipment: DTOEquipment?): ObjectPickerDescriptor {
        val equipmentDescriptor = ObjectPickerDescriptor(R.string.Equipment_List_Title_L, detailLabel)
        val builder = UserInfoUtils.EquipmentHierarchyBuilder()
        val activityEquipments = DTOActivityFeedbackUtils.getEquipmentsFromActivityAndServiceCall(feedback).toMutableList()
        //filter only the equipments that are related to the activity
        var pickerEntityIDFilter = String.empty()
        val activity = feedback.activity
        // For equipments A and B this gives "(parentId = 'A' OR id = 'A' OR parentId = 'B' OR id =
        // 'B')"; an empty list gives "()".
        for (equipmentInActivity in activityEquipments) {
            pickerEntityIDFilter += (if (pickerEntityIDFilter.isNotNullNorBlank()) " OR "
            else String.empty()) + "parentId = '" + equipmentInActivity.realGuid() + "' OR " +
                "id = '" + equipmentInActivity.realGuid() + "'"
        }
        builder.setFilter("($pickerEntityIDFilter)")
        builder.setBindArguments(arrayOf(ReflectArgs(DTOEquipment::class.java)))
        val businessPartner = activity?.fetchBusinessPartner()
        if (businessPartner != null) {
            builder.setBusinessPartnerFilter("(" + DTOServiceCallUtils.predicateForRelatedObject("businessPartner", businessPartner.realGuid()) + " OR businessPartner IS NULL)")
        }
        builder.setSorting(DTOEquipment.fetchSortStmts())

        //Case with multiple equipments, here we are going to decide the top level equipment
        if (activityEquipments.size > 1) {
            //remove within the first equipment list each equipment that is a child of another equipment
            val nonTopLevelEquipments = ArrayList<DTOEquipment>()
            for (equipmentInActivity in activityEquipments) {
                var parentId = equipmentInActivity.parentId
                // Walks up the whole parent chain, not just the direct parent, and stops at the
                // first ancestor found in the list.
                while (parentId != null) {
                    if (activityEquipments.contains(parentId)) {
                        nonTopLevelEquipments.add(equipmentInActivity)
                        break
                    }
                    parentId = parentId.parentId
                }
            }
            // The list is changed in place, so the hierarchy filter below sees only the remaining
            // top-level equipments.
            activityEquipments.removeAll(nonTopLevelEquipments)
            builder.setTopLevelEquipment(*activityEquipments.toTypedArray())
            // The current equipment is passed as a separate id only when it is not itself one of
            // the top-level roots.
            if (equipment != null && !activityEquipments.contains(equipment)) {
                builder.setEquipmentId(equipment.realGuid())
            }
        } else {
            // With zero or one equipment, the root is the feedback's own equipment if set,
            // otherwise the activity's top-level equipment.
            val equipmentsOrFeedbackEquipment = equipment
                ?: if (activity != null) DTOActivityFeedbackUtils.getActivityFeedbackTopLevelEquipment(activity) else null
            builder.setTopLevelEquipment(equipmentsOrFeedbackEquipment)
            builder.setEquipmentId(equipment?.realGuid())
        }

        // Restricts the hierarchy to the remaining roots; for roots A and B this gives "(id = 'A'
        // OR id = 'B')".
        var pickerIDFilter = String.empty()
        for (equipmentInActivity in activityEquipments) {
            pickerIDFilter += (if (pickerIDFilter.isNotNullNorBlank()) " OR "
            else String.empty()) + "id = '" + equipmentInActivity.realGuid() + "'"
        }
        builder.setHierarchyFilter("($pickerIDFilter)")
        equipmentDescriptor.userInfo = builder.build()

        return equipmentDescriptor
    }

    /**
     * Detail mode link that opens EquipmentDetailContainer for this equipment's guid, titled with
     * its module title.
     */
    private fun getDetailsEquipmentDescriptor(detailLabel: String?, equipment: DTOEquipment): ObjectPickerDescriptor {
        val equipmentDescriptor = ObjectPickerDescriptor(R.string.EquipmentDetails_Equipment_L, detailLabel)
        val title = equipment.pickModuleTitle()
        equipmentDescriptor.userInfo = UserInfo.getActivityUserInfo(EquipmentDetailContainer::class.java, title,
            arrayOf<ReflectArgs>(ReflectArgs(null, null, equipment.realGuid())))
        return equipmentDescriptor
    }

    /**
     * True when the composed code is null or empty; description, language, visibility and internal
     * remarks rows are all hidden in that case.
     */
    private val isCodeNotSet: Boolean
        get() {
            val code = feedback.composedCode
            return code == null || code.isEmpty()
        }
}
