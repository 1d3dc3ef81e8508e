/*
 * Builds the row and group descriptors for the checkout HTML report settings screen, and the
 * layout depends on the modes reported by the group-checkout activities processor. When group
 * checkout across service calls is enabled, the report settings and the unprocessed activities
 * become expandable groups. In one-report-per-activity mode, an apply-to-all switch row and a
 * processed-activities group are added as well. The template, language, name and email rows take
 * their values from targetObject.htmlReportSettings. Groups are rebuilt on every access, and
 * expandableGroups keeps the last group built for each header so that a rebuilt group keeps its
 * expanded state.
 */
package com.galderel.android.descriptor.activity.workflow.htmlreport

import androidx.annotation.IdRes
import androidx.annotation.StringRes

import com.galderel.android.components.translation.Language
import com.galderel.android.database.DtoObjectType
import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.activity.workflow.htmlreport.processor.GroupCheckoutActivitiesProcessor
import com.galderel.android.descriptor.checkout.workflowDriven.groupheader.CheckoutSectionHeaderDescriptor
import com.galderel.android.descriptor.inline.DropDownRowDescriptor
import com.galderel.android.descriptor.inline.ObjectPickerDescriptor
import com.galderel.android.descriptor.inline.SwitcherRowInlineDescriptor
import com.galderel.android.descriptor.inline.TextInputInlineDescriptor
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.ui.screenconfig.DescriptorListContainer
import com.galderel.android.widgets.descriptor.DetailGroupView
import com.galderel.android.widgets.descriptor.group.ExpandableListGroupDescriptor
import com.sap.fsm.R

import java.util.HashMap

class CheckoutHTMLReportSettingsDescriptor(private val checkoutActivitiesProcessor: GroupCheckoutActivitiesProcessor) :
    BaseHtmlReportSettingsDescriptor<DTOServiceCheckout>() {
    /**
     * Keyed by header view id, this holds the most recently built group for that header and is
     * read only to carry isExpanded across rebuilds.
     */
    private val expandableGroups = HashMap<Int, ExpandableListGroupDescriptor>()

    /**
     * Resolves named slots from the screen configuration. The switch row is wrapped in a list only
     * when it exists, so newInstance receives null outside one-report-per-activity mode.
     */
    override fun getBaseRowDescriptors(name: String): DescriptorListContainer =
        when (name) {
            "reportInstance.applySameSettings" -> {
                DescriptorListContainer.newInstance(getApplySettingsToAllUnprocessedActivitiesDescriptor()?.let { listOf(it) })
            }
            "reportInstance.processedActivities" -> {
                DescriptorListContainer.newInstance(processedActivitiesGroup)
            }
            else -> super.getBaseRowDescriptors(name)
        }

    /**
     * The processed-activities group is appended after the base groups. It can be null when that
     * mode is off or no activity has been processed, which is why the list holds nullable groups.
     */
    override fun getDefaultCreationDescriptor(
        invalidationNewActionMode: IDescriptor.ActionModeType?,
        actionDescriptorViewId: Int
    ): ArrayList<BaseGroupDescriptor?> =
        super.getDefaultCreationDescriptor(invalidationNewActionMode, actionDescriptorViewId).apply {
            add(processedActivitiesGroup)
        }

    /**
     * In across-service-calls mode, the settings rows are wrapped in a collapsible group and the
     * apply-to-all switch is appended to them.
     */
    override fun getReportSettingsGroup(descriptors: List<BaseRowDescriptor?>): GroupViewDescriptor? =
        if (checkoutActivitiesProcessor.isGroupCheckoutAcrossServiceCallsEnabled()) {
            val settingsGroup = createExpandableGroup(
                R.id.html_report_report_settings,
                R.string.report_settings,
                descriptors
            )

            settingsGroup.add(getApplySettingsToAllUnprocessedActivitiesDescriptor())
            settingsGroup
        } else {
            super.getReportSettingsGroup(descriptors)
        }

    override fun getReportTemplateDescriptor(): ObjectPickerDescriptor =
        getReportTemplateDescriptor(
            targetObject.htmlReportSettings?.template, true,
            DtoObjectType.SERVICECHECKOUT.name
        )

    override fun getTargetDescriptor(): ObjectPickerDescriptor = activitiesDescriptor

    /**
     * This is recomputed on each access. The subtitle uses the singular text only when exactly one
     * assignment is selected; otherwise it uses the plural text with the count, which is 0 when
     * selectedAssignments is null.
     */
    private val activitiesDescriptor: ObjectPickerDescriptor
        get() = getTargetDescriptor(
            Language.trans(R.string.EntityPluralName_Activity),
            Language.trans(
                if (targetObject.selectedAssignments?.size == 1)
                    R.string.one_activity_selected
                else R.string.x_activities_selected,
                targetObject.selectedAssignments?.size ?: 0
            ),
            R.id.html_report_targets,
            R.drawable.activity,
            targetObject.groupCheckout
        )

    /**
     * Returns null when there are no settings or no template, because the offered languages come
     * from the template.
     */
    override fun getLanguageDescriptor(): DropDownRowDescriptor? =
        targetObject.htmlReportSettings?.let { setting -> setting.template?.let { getLanguageDescriptor(setting.language, it.languages) } }

    override fun getNameDescriptor(): TextInputInlineDescriptor =
        getNameDescriptor(targetObject.htmlReportSettings?.name, targetObject.htmlReportSettings?.nameSuggestions ?: emptyList())

    override fun getEmailDescriptor(): TextInputInlineDescriptor =
        getEmailDescriptor(targetObject.htmlReportSettings?.email, targetObject.htmlReportSettings?.emailSuggestions ?: emptyList())

    /**
     * This row is built only in one-report-per-activity mode. Its initial state mirrors the
     * processor flag, which the handler toggles on each tap.
     */
    private fun getApplySettingsToAllUnprocessedActivitiesDescriptor(): BaseRowDescriptor? =
        if (checkoutActivitiesProcessor.isOneReportPerActivityEnabled()) {
            SwitcherRowInlineDescriptor(
                R.string.apply_settings_to_all_unprocessed_activities_descriptor,
                checkoutActivitiesProcessor.applySettingsToAllUnprocessedActivities
            )
                .apply {
                    id = R.id.html_report_apply_settings_to_all_unprocessed_activities
                    isEditable = true
                }
        } else {
            null
        }

    /**
     * In across-service-calls mode this lists the processor's unprocessed activities, or nothing
     * if there are none; otherwise it lists the checkout's selected assignments, using an empty
     * list for null.
     */
    override fun getTargetObjectsGroup(): GroupViewDescriptor? =
        if (checkoutActivitiesProcessor.isGroupCheckoutAcrossServiceCallsEnabled()) {
            unprocessedActivitiesGroup
        } else {
            getTargetObjectsGroup(DTOActivity::class.java, targetObject.selectedAssignments ?: emptyList())
        }

    private val unprocessedActivitiesGroup: ExpandableListGroupDescriptor?
        get() = if (checkoutActivitiesProcessor.isGroupCheckoutAcrossServiceCallsEnabled()) {
            // An empty id list gives no group at all instead of a group with only a header.
            unprocessedActivitiesDescriptors.takeIf { it.isNotEmpty() }?.let {
                createExpandableGroup(
                    R.id.html_report_unprocessed_activities,
                    R.string.unprocessed_activities,
                    it
                )
            }
        } else {
            null
        }

    private val unprocessedActivitiesDescriptors: List<CheckoutSelectableActivityListElementDescriptor>
        get() = ArrayList<CheckoutSelectableActivityListElementDescriptor>().apply {
            checkoutActivitiesProcessor.getUnprocessedActivityIds().forEach {
                add(
                    newActivityDescriptor(R.id.html_report_unprocessed_activity, it).apply {
                        // Checkboxes are hidden in one-report-for-all mode. Otherwise the user
                        // checks a single activity, which the handler's onCheckAction forwards to
                        // the processor.
                        isCheckableViewVisible = !checkoutActivitiesProcessor.isOneReportForAllActivitiesEnabled()
                    }
                )
            }
        }

    private val processedActivitiesGroup: ExpandableListGroupDescriptor?
        get() = if (checkoutActivitiesProcessor.isOneReportPerActivityEnabled()) {
            processedActivitiesDescriptors.takeIf { it.isNotEmpty() }?.let {
                createExpandableGroup(
                    R.id.html_report_processed_activities,
                    R.string.processed_activities,
                    it
                )
            }
        } else {
            null
        }

    private val processedActivitiesDescriptors: List<CheckoutSelectableActivityListElementDescriptor>
        get() = ArrayList<CheckoutSelectableActivityListElementDescriptor>().apply {
            checkoutActivitiesProcessor.getProcessedActivityIds().forEach {
                add(
                    newActivityDescriptor(R.id.html_report_processed_activities, it)
                        .apply { isCheckableViewVisible = false }
                )
            }
        }

    private fun createExpandableGroup(
        @IdRes headerId: Int,
        @StringRes headerTitleResId: Int,
        rowDescriptors: List<BaseRowDescriptor?>
    ): ExpandableListGroupDescriptor =
        ExpandableListGroupDescriptor().apply {
            style = DetailGroupView.GroupStyleType.CUSTOM_STYLE
            val headerRow: BaseRowDescriptor = CheckoutSectionHeaderDescriptor(
                headerId,
                Language.trans(headerTitleResId) ?: "",
                R.layout.view_collapsable_group_header
            )
            // The header row takes the group's custom style so that it is drawn as part of the
            // group.
            headerRow.groupStyleType = style
            add(headerRow)
            addAll(rowDescriptors)
            setDividerVisible(false)
            // keep the expanded state of a previously built group with the same header
            isExpanded = expandableGroups[headerId]?.isExpanded ?: true
            // Registering this instance lets the next rebuild read its isExpanded, and a header
            // that is built for the first time starts expanded.
            expandableGroups[headerId] = this
        }

    /**
     * Each activity row wraps a DTOActivity made from the id, the checkout activity's id (an empty
     * string when there is none) and the processor's checked state for that id. The row id is set
     * to descriptorId so that the handler can tell the row kinds apart.
     */
    private fun newActivityDescriptor(@IdRes descriptorId: Int, activityId: String): CheckoutSelectableActivityListElementDescriptor =
        CheckoutSelectableActivityListElementDescriptor(
            DTOActivity(activityId),
            targetObject.checkoutActivity()?.id ?: "",
            checkoutActivitiesProcessor.isActivityChecked(activityId)
        ).apply { id = descriptorId }

}
