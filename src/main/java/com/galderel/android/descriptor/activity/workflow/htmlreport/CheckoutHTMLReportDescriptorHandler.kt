/*
 * Routes edits made on a service checkout's HTML report settings screen into the checkout's report
 * settings and into the group-checkout activities processor, then reports back to the owner
 * through Callback. Field and inline edits write language, template, name or email onto
 * reflectObject.htmlReportSettings, which is skipped when the settings are null, and still call
 * onSettingChanged. Tapping the targets row only asks the callback to open the activity list.
 * Checking one unprocessed activity hands it to the processor and refreshes the screen, and the
 * apply-to-all switch flips a flag on the processor. Any other view id falls through to the base
 * handler.
 */
package com.galderel.android.descriptor.activity.workflow.htmlreport

import android.content.Context
import android.content.Intent

import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.activity.workflow.htmlreport.processor.GroupCheckoutActivitiesProcessor
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils
import com.galderel.android.descriptor.handler.ViewDescriptorHandler
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.sap.fsm.R

class CheckoutHTMLReportDescriptorHandler(
    context: Context,
    rowActionHandlerListener: DescriptorDefaultHandler.OnRowActionHandlerListener,
    dto: DTOServiceCheckout,
    private val callback: Callback,
    private val checkoutActivitiesProcessor: GroupCheckoutActivitiesProcessor
) : ViewDescriptorHandler<DTOServiceCheckout>(context, rowActionHandlerListener, dto) {

    override fun onFieldValueChanged(
        targetViewId: Int,
        data: Intent?,
        shouldReload: Boolean
    ): Boolean = when (targetViewId) {
        // The language arrives as the picker result inside the Intent; if that value is not a
        // String, the cast yields null and the stored language is cleared.
        R.id.html_report_language -> {
            reflectObject.htmlReportSettings?.apply {
                language = DescriptorHandlerUtils.getSerializableResponseFromIntent(data, "SELECTED_PICKER_ITEM_KEY") as? String
            }
            callback.onSettingChanged()
            true
        }
        // The template is read from the "responseObject" extra, so bindTemplate receives null when
        // the Intent carries no template.
        R.id.html_report_template -> {
            val reportTemplate: DTOReportTemplate? =
                DescriptorHandlerUtils.getObjectFromIntent(data, "responseObject", DTOReportTemplate::class.java)
            reflectObject.htmlReportSettings?.bindTemplate(reportTemplate)
            callback.onSettingChanged()
            true
        }
        else -> super.onFieldValueChanged(targetViewId, data, shouldReload)
    }

    /**
     * The name and email rows fill each other in: when userInfo carries "completion_value", such
     * as when a suggestion is picked for the name, that value is written into the other field.
     */
    override fun onInlineValueChanged(rowId: Int, userInfo: UserInfo?): Boolean = when (rowId) {
        R.id.html_report_name -> {
            var hasCompletion = false
            reflectObject.htmlReportSettings?.apply {
                name = userInfo?.getString("responseObject")
                userInfo?.takeIf { it.containsKey("completion_value") }?.let {
                    email = it.getString("completion_value")
                    hasCompletion = true
                }
            }
            callback.onSettingChanged()
            // Returns true only when the other field was filled from a completion, and false for a
            // plain text edit.
            hasCompletion
        }
        R.id.html_report_email -> {
            var hasCompletion = false
            reflectObject.htmlReportSettings?.apply {
                email = userInfo?.getString("responseObject")
                userInfo?.takeIf { it.containsKey("completion_value") }?.let {
                    name = it.getString("completion_value")
                    hasCompletion = true
                }
            }
            callback.onSettingChanged()
            hasCompletion
        }
        R.id.html_report_language -> {
            reflectObject.htmlReportSettings?.apply {
                language = userInfo?.getString("responseObject")
            }
            callback.onSettingChanged()
            true
        }
        else -> super.onInlineValueChanged(rowId, userInfo)
    }

    /**
     * The targets row opens no picker here and the callback decides what to show, so this branch
     * returns false.
     */
    override fun onPickAction(userInfo: UserInfo?, actionViewID: Int): Boolean =
        if (actionViewID == R.id.html_report_targets) {
            callback.onReportActivitiesClicked()
            false
        } else {
            super.onPickAction(userInfo, actionViewID)
        }

    override fun onCheckAction(
        newSelectedObjectIds: ArrayList<String>,
        changedViewId: Int,
        userInfo: UserInfo?,
        changedGroupId: Int
    ) {
        if (changedViewId == R.id.html_report_unprocessed_activity) {
            // Only a selection of exactly one id is acted on. An empty or multiple selection on
            // this row is ignored and is not passed to the base handler either.
            if (newSelectedObjectIds.size == 1) {
                val newSelectedActivityId = newSelectedObjectIds[0]
                checkoutActivitiesProcessor.onNewActivitySelected(newSelectedActivityId)
                // The screen is refreshed after the processor records the new activity, so the
                // rebuilt rows read the updated checked state from it.
                refreshUI(IDescriptor.ActionModeType.MODE_SWITCH, changedGroupId, true)
                callback.onSettingChanged()
            }
        } else {
            super.onCheckAction(newSelectedObjectIds, changedViewId, userInfo, changedGroupId)
        }
    }

    override fun onSwitchAction(actionViewID: Int): Boolean {
        // The flag is toggled instead of set from the switch, so it matches the switch only if
        // each tap reaches here exactly once; the base handler still runs for every id.
        if (actionViewID == R.id.html_report_apply_settings_to_all_unprocessed_activities) {
            checkoutActivitiesProcessor.apply {
                applySettingsToAllUnprocessedActivities = !applySettingsToAllUnprocessedActivities
            }
        }
        return super.onSwitchAction(actionViewID)
    }

    /**
     * Implemented by the screen owner: onSettingChanged follows each stored settings edit, and
     * onReportActivitiesClicked follows a tap on the targets row.
     */
    interface Callback {
        fun onSettingChanged()
        fun onReportActivitiesClicked()
    }
}
