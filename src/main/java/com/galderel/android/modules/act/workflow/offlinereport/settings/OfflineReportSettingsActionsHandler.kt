/*
 * Applies edits from the offline report settings screen to the OfflineReportSettings instance that
 * the base handler holds as reflectObject. Each row or switch ID is matched to the single field it
 * changes. Clearing the language row sets the code to null, so languageOrDefault then yields "en".
 * An inline change stores the string under "responseObject". Clear and inline events with other
 * IDs are passed to the base class, but switch events with other IDs are not.
 */
package com.galderel.android.modules.act.workflow.offlinereport.settings

import android.content.Context

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.handler.ViewDescriptorHandler
import com.galderel.android.entities.UserInfo
import com.sap.fsm.R

class OfflineReportSettingsActionsHandler(
    context: Context,
    rowActionHandlerListener: DescriptorDefaultHandler.OnRowActionHandlerListener,
    offlineReportSettings: OfflineReportSettings
) : ViewDescriptorHandler<OfflineReportSettings>(context, rowActionHandlerListener, offlineReportSettings) {

    /**
     * Returns true for the language row; for any other row it returns the base class's result.
     */
    override fun onClearAction(actionViewID: Int, userInfo: UserInfo?): Boolean {
        return when (actionViewID) {
            R.id.offline_report_language -> {
                reflectObject.language = null
                true
            }
            else -> super.onClearAction(actionViewID, userInfo)
        }
    }

    override fun onInlineValueChanged(rowId: Int, userInfo: UserInfo?): Boolean {
        return when (rowId) {
            R.id.offline_report_language -> {
                // If userInfo is null, the language becomes null and the default applies.
                reflectObject.language = userInfo?.getString("responseObject")
                true
            }
            else -> super.onInlineValueChanged(rowId, userInfo)
        }
    }

    /**
     * Each call inverts the stored value rather than setting it from the switch. The field
     * therefore stays in step with the screen only if exactly one call is made per toggle. An ID
     * that matches no branch changes nothing.
     */
    override fun onSwitchAction(actionViewID: Int): Boolean {
        when (actionViewID) {
            R.id.offline_report_show_checklists ->
                reflectObject.showChecklists = !reflectObject.showChecklists
            R.id.offline_report_show_efforts ->
                reflectObject.showEfforts = !reflectObject.showEfforts
            R.id.offline_report_show_activity_dates ->
                reflectObject.showActivityDates = !reflectObject.showActivityDates
            R.id.offline_report_show_chargeable_efforts ->
                reflectObject.showChargeableEfforts = !reflectObject.showChargeableEfforts
            R.id.offline_report_show_mileages ->
                reflectObject.showMileages = !reflectObject.showMileages
            R.id.offline_report_show_mileage_times ->
                reflectObject.showMileageTimes = !reflectObject.showMileageTimes
            R.id.offline_report_show_expenses ->
                reflectObject.showExpenses = !reflectObject.showExpenses
            R.id.offline_report_show_expenses_price ->
                reflectObject.showExpensesPrice = !reflectObject.showExpensesPrice
            R.id.offline_report_show_materials ->
                reflectObject.showMaterials = !reflectObject.showMaterials
            R.id.offline_report_show_activity_feedbacks ->
                reflectObject.showActivityFeedbacks = !reflectObject.showActivityFeedbacks
            R.id.offline_report_show_service_call ->
                reflectObject.showServiceCall = !reflectObject.showServiceCall
        }
        // The result is false in every case, whether or not a field was toggled.
        return false
    }
}
