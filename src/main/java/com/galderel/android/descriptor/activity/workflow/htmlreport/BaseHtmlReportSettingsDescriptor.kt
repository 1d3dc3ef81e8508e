/*
 * Builds the inline settings screen for an HTML report: a template picker, a target picker, a
 * language drop-down, name and email inputs, and an expandable list of target objects. Subclasses
 * supply each row through the abstract getters, usually by calling the protected builder helpers
 * here with their own values. getBaseRowDescriptors maps screen-configuration keys to those
 * getters, and getDefaultCreationDescriptor puts the same rows into one settings group followed by
 * the target-objects group. targetObject is assigned in onBindDTOCompleted, so binding must happen
 * before syncObject or any getter that reads it. The target list is driven by a per-class context
 * that fixes fetched columns, labels, icon, status color and the detail screen.
 */
package com.galderel.android.descriptor.activity.workflow.htmlreport

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.galderel.android.BaseLoadingFragmentActivity
import com.galderel.android.components.translation.Language
import com.galderel.android.database.getListOfDTOsFromIdList
import com.galderel.android.database.itf.Persistent
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.LabeledRowDescriptor
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.descriptor.inline.TextInputWithSuggestionsDescriptor
import com.galderel.android.entities.InlineContainer
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.data.htmlreport.Suggestion
import com.galderel.android.entities.data.htmlreport.fetchHtmlReportsJoinStmt
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.entities.util.DTOReportTemplateUtils
import com.galderel.android.entities.util.getActivityIndicatorColor
import com.galderel.android.modules.act.ActivityDetailContainer
import com.galderel.android.modules.checklistInstance.ChecklistInstanceEditionContainer
import com.galderel.android.modules.checklistInstance.getStatusDetails
import com.galderel.android.modules.filter.FilterUtils
import com.galderel.android.modules.reportTemplate.ReportTemplateListFragment
import com.galderel.android.modules.reportTemplate.ReportTemplateModuleContainer
import com.galderel.android.modules.reportTemplate.pickPickLanguageTextItems
import com.galderel.android.modules.serviceCall.ServiceCallDetailContainer
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils
import com.galderel.android.widgets.descriptor.inline.InlineDescriptorUtils.createListDescriptor
import com.galderel.extensions.wrapContent
import com.sap.fsm.R

abstract class BaseHtmlReportSettingsDescriptor<T : DTOSyncObject> : ScreenConfigurableDescriptor<T>() {

    /**
     * Set only by onBindDTOCompleted; reading it before binding throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var targetObject: T
        private set

    /**
     * Final, so subclasses cannot bypass the assignment. The cast to T is unchecked because T is
     * erased at runtime, so a persistent of another type is not rejected here and would only fail
     * where a T-specific member is used.
     */
    final override fun <P : Persistent> onBindDTOCompleted(persistent: P) {
        super.onBindDTOCompleted(persistent)
        @Suppress("UNCHECKED_CAST")
        targetObject = persistent as T
    }

    /**
     * Each single-row key yields a container with one descriptor. If the getter returns null, for
     * example a subclass without a target row, the container gets a null list instead of a list
     * with one null. KEY_TARGETS returns its whole group directly, and unknown keys go to the
     * superclass.
     */
    override fun getBaseRowDescriptors(name: String): DescriptorListContainer {
        val descriptors: LabeledRowDescriptor? = when (name) {
            KEY_HTML_REPORT_TEMPLATE -> getReportTemplateDescriptor()
            KEY_TARGET -> getTargetDescriptor()
            KEY_LANGUAGE -> getLanguageDescriptor()
            KEY_NAME -> getNameDescriptor()
            KEY_EMAIL -> getEmailDescriptor()
            KEY_TARGETS -> return DescriptorListContainer.newInstance(getTargetObjectsGroup())
            else -> return super.getBaseRowDescriptors(name)
        }

        // Example: "reportInstance.name" produces listOf(getNameDescriptor()), while a null target
        // descriptor produces newInstance(null).
        return DescriptorListContainer.newInstance(if (descriptors != null) listOf(descriptors) else null)
    }

    /**
     * Exposes the bound DTO as the sync object, so it has the same binding precondition as
     * targetObject.
     */
    override val syncObject: DTOSyncObject get() {
        return targetObject
    }

    //region <Create & Detail descriptors default implementation>

    override fun getDefaultCreationDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> = arrayListOf(
        getReportSettingsGroup(
            listOf(
                getReportTemplateDescriptor(),
                getTargetDescriptor(),
                getLanguageDescriptor(),
                getNameDescriptor(),
                getEmailDescriptor(),
            )
        ),
        getTargetObjectsGroup(),
    )

    /**
     * Open so subclasses can restyle the group. Null entries in descriptors are passed through
     * unchanged, and the divider is turned off on whatever group CreateGroupViewDescriptor
     * returns.
     */
    protected open fun getReportSettingsGroup(descriptors: List<BaseRowDescriptor?>): GroupViewDescriptor? =
        IDescriptor.CreateGroupViewDescriptor(DetailGroupView.GroupStyleType.CUSTOM_STYLE, descriptors)?.apply {
            isDividerVisible = false
        }

    /**
     * The detail layout has no groups; only the creation layout carries rows.
     */
    override fun getDefaultDetailDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ) = arrayListOf<BaseGroupDescriptor?>()

    //endregion

    override fun getUDFMetaObjectType(): DTOUdfMeta.UdfMetaObjectType? = null
    /**
     * Always reports inline mode, matching the inline descriptor types used for every row.
     */
    override fun isInlineMode() = true

    // region <Common descriptors>

    protected abstract fun getReportTemplateDescriptor(): ObjectPickerDescriptor
    /**
     * Nullable getters may return null to omit that row; the template, name and email getters must
     * always return a row.
     */
    protected abstract fun getTargetDescriptor(): ObjectPickerDescriptor?
    protected abstract fun getLanguageDescriptor(): DropDownRowDescriptor?
    protected abstract fun getNameDescriptor(): TextInputInlineDescriptor
    protected abstract fun getEmailDescriptor(): TextInputInlineDescriptor
    protected abstract fun getTargetObjectsGroup(): GroupViewDescriptor?

    // endregion

    // region <Utility functions>

    protected fun getReportTemplateDescriptor(
        template: DTOReportTemplate?,
        isEditable: Boolean,
        templateObjectType: String,
    ): ObjectPickerDescriptor {
        // The translated title serves as the picker label and as the title of both the activity
        // and list-fragment user infos.
        val title = Language.trans(R.string.ReportTemplate_SingularName)
        return ObjectPickerDescriptor(title, template?.name).apply {
            id = R.id.html_report_template
            iconResId = R.drawable.reports
            this.isEditable = isEditable
            // Picking is wired only when editable. The list fragment receives the HTML-report
            // join, the template sort order and a filter that keeps templates for
            // templateObjectType while excluding deleted DTOs.
            if (isEditable) {
                userInfo = UserInfo.getActivityUserInfo(ReportTemplateModuleContainer::class.java, title, null)
                val filter = FilterUtils.addExcludeDeletedDtosFilter(
                    DTOReportTemplateUtils.predicateFilterStmt(templateObjectType, false)
                )
                userInfo.addModuleListFragmentUserInfo(
                    ReportTemplateListFragment::class.java,
                    title,
                    null,
                    fetchHtmlReportsJoinStmt(),
                    DTOReportTemplateUtils.getSortStatement(),
                    filter
                )
            }
            // Required yet erasable, so the user can clear the value, but the row still counts as
            // mandatory.
            isRequired = true
            isErasable = true
            mode = IDescriptor.ActionModeType.MODE_PICK
            setAllowUrlClicks(false)
        }
    }

    /**
     * Unlike the template picker, no userInfo is attached here, so any pick navigation has to be
     * added by the caller. Non-editable targets switch to MODE_SHOW.
     */
    protected fun getTargetDescriptor(
        label: String?,
        description: String?,
        @IdRes id: Int,
        @DrawableRes iconResId: Int,
        isEditable: Boolean,
    ) = ObjectPickerDescriptor(label, description).apply {
        this.id = id
        this.iconResId = iconResId
        this.isEditable = isEditable
        isRequired = true
        mode = if (isEditable) IDescriptor.ActionModeType.MODE_PICK else IDescriptor.ActionModeType.MODE_SHOW
        setAllowUrlClicks(false)
    }

    protected fun getLanguageDescriptor(language: String?, languagesContainer: InlineContainer?) =
        DropDownRowDescriptor(R.string.language).apply {
            id = R.id.html_report_language
            // Items are filled only when a languages container is given, sorted alphabetically by
            // their shown text. Without a container, valueWhenNoItems shows the raw language
            // string instead.
            languagesContainer?.let {
                items = pickPickLanguageTextItems(
                    language,
                    it
                ).sortedBy {
                    item -> item.showContent
                }
            }
            valueWhenNoItems = language
            isBlankSpaceWhenNoIcon = true
            isEditable = true
            isRequired = true
        }

    /**
     * Suggestions default to an empty list, giving a plain text input for the current name.
     */
    protected fun getNameDescriptor(
        name: String?,
        suggestions: List<Suggestion<String>> = emptyList()
    ): TextInputInlineDescriptor =
        TextInputWithSuggestionsDescriptor<String>(R.string.name, name).apply {
            this.suggestions = suggestions
            id = R.id.html_report_name
            isBlankSpaceWhenNoIcon = true
            isEditable = true
        }

    /**
     * Same construction as the name row, but bound to the email id and label.
     */
    protected fun getEmailDescriptor(
        email: String?,
        suggestions: List<Suggestion<String>> = emptyList()
    ): TextInputInlineDescriptor =
        TextInputWithSuggestionsDescriptor<String>(R.string.Login_CloudAccount_Email_Label, email).apply {
            this.suggestions = suggestions
            id = R.id.html_report_email
            isBlankSpaceWhenNoIcon = true
            isEditable = true
        }

    /**
     * This function's T shadows the class's T, so the target objects may be a different DTO type
     * than the bound object. The context is built once and reused for the rows and the group
     * title.
     */
    protected fun <T : DTOSyncObject> getTargetObjectsGroup(
        targetObjectsClass: Class<T>,
        targetObjectIds: List<String>,
    ): GroupViewDescriptor? {
        val context = createContextForTargetObjectDescriptors(targetObjectsClass)
        return GroupViewDescriptor().apply {
            @Suppress("UNCHECKED_CAST")
            setRowDescriptors(
                getTargetObjectDescriptors(
                    targetObjectsClass,
                    targetObjectIds,
                    context as? TargetObjectListContext<T, BaseLoadingFragmentActivity>,
                )
            )
            isExpandableList = true
            style = DetailGroupView.GroupStyleType.CUSTOM_STYLE

        }.let {
            // An unsupported class has no context, which results in no rows and a title resource
            // id of 0.
            InlineDescriptorUtils.createListGroup(context?.titleId ?: 0, it)
        }
    }

    private fun <T : DTOSyncObject> getTargetObjectDescriptors(
        targetObjectClass: Class<T>,
        targetObjectIds: List<String>,
        context: TargetObjectListContext<T, BaseLoadingFragmentActivity>?,
    ): List<BaseRowDescriptor?> {
        val targetObjectDescriptors = mutableListOf<BaseRowDescriptor?>()
        // A null context skips the database fetch entirely and yields an empty row list.
        if (context == null) return targetObjectDescriptors

        // Loads only the columns listed for the class, so the labels and status color must read
        // nothing beyond those fields.
        val targetObjects = getListOfDTOsFromIdList(
            getFetchColumnsForTargetObjects(targetObjectClass).toMutableList(),
            targetObjectIds,
            targetObjectClass
        )

        // The labels lambda runs three times per DTO, once for each label slot. With three
        // activities, only index 0 gets R.drawable.activity and the other two get icon 0.
        targetObjects.forEachIndexed { index, dto ->
            // only the first row shows the type icon
            targetObjectDescriptors += createListDescriptor(
                descriptor = this,
                middleLeftLabel = context.labels(dto).second,
                bottomLeftLabel = context.labels(dto).third,
                userInfo = getTargetObjectUserInfo(dto, context.detailClass, context.defaultLabelId),
                descriptorId = R.id.html_report_targets,
                iconResId = if (index == 0) context.iconRes else 0,
                isAllowedToEdit = false,
                isEditable = false,
                personThumbnail = null,
                topLeftLabel = context.labels(dto).first,
                statusColor = context.statusColor(dto),
            )
        }
        return targetObjectDescriptors
    }

    /**
     * Title order: the DTO's detail label; if that is null and a default id exists, the translated
     * default; otherwise null. The detail screen is opened with a reflected "id" argument holding
     * the DTO's real GUID.
     */
    private fun <T : DTOSyncObject> getTargetObjectUserInfo(
        targetObject: T,
        detailClass: Class<out BaseLoadingFragmentActivity?>,
        @StringRes defaultLabelId: Int?
    ) = IDescriptor.getDetailLabel(targetObject).let { label ->
        if (label == null && defaultLabelId != null) Language.trans(defaultLabelId)
        else label
    }.let { title ->
        UserInfo.getActivityUserInfo(
            detailClass,
            title,
            arrayOf(
                ReflectArgs(
                    "id",
                    targetObject.javaClass as Class<Any>,
                    targetObject.realGuid()
                )
            )
        )
    }.apply {
        // Extra keys travel with the user info: the related GUID again, a read-only checklist
        // flag, and action type 1.
        putInfo("dto_related_guid", targetObject.realGuid())
        putInfo("checklist_readonly", true)
        putInfo("general_target_activity_action_type", 1)
    }

    /**
     * Matching uses exact class equality, so a subclass of a supported DTO falls through to the
     * empty column list.
     */
    private fun <T : DTOSyncObject> getFetchColumnsForTargetObjects(targetObjectsClass: Class<T>): List<String> {
        return when {
            targetObjectsClass == DTOActivity::class.java -> listOf(
                "id",
                "subject",
                "code",
                "status",
                "startDateTime",
                "objectId",
                "objectType",
            )
            targetObjectsClass == DTOChecklistInstance::class.java -> listOf(
                "id",
                "createDateTime",
                "description",
                "closed",
                "responsiblePerson",
                "mandatory",
            )
            targetObjectsClass == DTOServiceCall::class.java -> listOf(
                "id",
                "createDateTime",
                "subject",
                "code",
            )
            else -> listOf()
        }
    }

    /**
     * Supported classes match the fetch-column branches one for one; every other class returns
     * null, which suppresses the target list.
     */
    private fun <T : DTOSyncObject> createContextForTargetObjectDescriptors(
        targetObjectClass: Class<T>
    ): TargetObjectListContext<*, *>? {
        return when {
            // Activities show the start time, the detail description and the code, and take their
            // color from the activity indicator.
            targetObjectClass == DTOActivity::class.java -> TargetObjectListContext(
                labels = { dto: DTOActivity ->
                    Triple(
                        TimeUtil.toLocalDateTimeString(dto.startDateTime),
                        dto.fetchDetailDescribe(),
                        dto.code
                    )
                },
                iconRes = R.drawable.activity,
                statusColor = { dto: DTOActivity ->
                    getActivityIndicatorColor(dto)
                },
                titleId = R.string.html_report_settings_selected_activities,
                detailClass = ActivityDetailContainer::class.java,
                defaultLabelId = R.string.CreateActivity_Activity_ASSIGNMENT_PV,
            )
            // Checklist instances leave the middle label null and have no default title, so the
            // user-info title can stay null when no detail label exists.
            targetObjectClass == DTOChecklistInstance::class.java -> TargetObjectListContext(
                labels = { dto: DTOChecklistInstance ->
                    Triple(
                        TimeUtil.toLocalDateTimeString(dto.createDateTime),
                        null,
                        dto.description.wrapContent()
                    )
                },
                iconRes = R.drawable.checklists,
                statusColor = { dto: DTOChecklistInstance ->
                    dto.getStatusDetails(
                        false
                    ).getStatusColorByVisibility()
                },
                titleId = R.string.html_report_settings_selected_smartforms,
                detailClass = ChecklistInstanceEditionContainer::class.java,
                defaultLabelId = null,
            )
            // Service calls have no status color and always pass 0.
            targetObjectClass == DTOServiceCall::class.java -> TargetObjectListContext(
                labels = { dto: DTOServiceCall ->
                    Triple(
                        TimeUtil.toLocalDateTimeString(dto.createDateTime),
                        dto.fetchDetailDescribe(),
                        dto.code
                    )
                },
                iconRes = R.drawable.service_calls,
                statusColor = { 0 },
                titleId = R.string.html_report_settings_selected_service_calls,
                detailClass = ServiceCallDetailContainer::class.java,
                defaultLabelId = R.string.TimeRec_ServiceCall_L,
            )
            else -> null
        }
    }

    /**
     * labels returns the top, middle and bottom label texts in that order; detailClass is the
     * screen opened when a row is tapped.
     */
    private data class TargetObjectListContext<T : DTOSyncObject, D : BaseLoadingFragmentActivity>(
        val labels: (dto: T) -> Triple<String?, String?, String?>,
        @DrawableRes val iconRes: Int,
        val statusColor: (dto: T) -> Int,
        @StringRes val titleId: Int,
        val detailClass: Class<D>,
        @StringRes val defaultLabelId: Int?,
    )

    // endregion

    companion object {

        /**
         * Screen-configuration keys read by getBaseRowDescriptors. Each key except KEY_TARGETS
         * maps to exactly one row.
         */
        private const val KEY_HTML_REPORT_TEMPLATE = "reportInstance.reportTemplate"
        private const val KEY_TARGET = "reportInstance.object"
        private const val KEY_LANGUAGE = "reportInstance.language"
        private const val KEY_NAME = "reportInstance.name"
        private const val KEY_EMAIL = "reportInstance.email"
        private const val KEY_TARGETS = "reportInstance.objects"
    }
}
