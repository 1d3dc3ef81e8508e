/*
 * Tracks which activities of a service checkout still need a report when grouped checkout across
 * service calls is on. The behaviour depends on the report generation option. onNewServiceCheckout
 * resets the state and seeds it with the checkout's selected activity ids. generateJsonData builds
 * report JSON for either the current activity or all selected ones. onReportGenerated records each
 * result and moves the current activity id forward. isContinueGenerationAllowed,
 * isCheckoutCompleted and getProgressLabel read that shared state, so onNewServiceCheckout should
 * run before them for each new checkout.
 */
package com.galderel.android.descriptor.activity.workflow.htmlreport.processor

import com.galderel.android.entities.data.checkout.generation.CheckoutReportGenerationOption
import com.galderel.android.entities.data.htmlreport.generateHtmlReportJson
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.modules.act.workflow.htmlreport.CheckoutPDFReportGenerationResult
import com.galderel.android.modules.checkout.workflow_driven.ReportGenerationOptionComponent
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.orEmpty
import com.galderel.extensions.toArrayList

class GroupCheckoutActivitiesProcessor {

    /**
     * Read once on first access because of lazy, so a later change to the selected option is not
     * seen by this instance.
     */
    val checkoutReportGenerationOption: CheckoutReportGenerationOption by lazy { ReportGenerationOptionComponent.getSelectedOption() }

    private val activityIdsToCheckout: ArrayList<String> = arrayListOf()
    private var currentActivityId: String? = null
    /**
     * A HashSet, so getProcessedActivityIds returns ids in no guaranteed order.
     */
    private val processedActivities: HashSet<CheckoutPDFReportGenerationResult> = hashSetOf()

    /**
     * if *true* then when processing next activity this member can define if its settings will be applied
     * to all other unprocessed activities or not.
     */
    var applySettingsToAllUnprocessedActivities = true

    fun isOneReportPerActivityEnabled(): Boolean {
        return checkoutReportGenerationOption == CheckoutReportGenerationOption.ONE_REPORT_PER_ACTIVITY
    }

    fun isOneReportForAllActivitiesEnabled(): Boolean {
        return checkoutReportGenerationOption == CheckoutReportGenerationOption.ONE_REPORT_FOR_ALL_ACTIVITIES
    }

    fun isGroupCheckoutAcrossServiceCallsEnabled(): Boolean {
        // Only NOT_SET turns grouping off; every other option value counts as enabled.
        return checkoutReportGenerationOption != CheckoutReportGenerationOption.NOT_SET
    }

    fun getCurrentTargetActivityId(): String = currentActivityId.orEmpty()

    /**
     * Keeps the checkout's order and compares ids case-sensitively, unlike isActivityChecked; with
     * ids [A, B, C] and a result for B processed, this returns [A, C].
     */
    fun getUnprocessedActivityIds(): List<String> {
        val processedActivitiesArray = ArrayList<String>(processedActivities.size)
        processedActivities.forEach {
            processedActivitiesArray.add(it.targetActivityId)
        }

        val unprocessedActivitiesArray = arrayListOf<String>()
        activityIdsToCheckout.forEach {
            if (!processedActivitiesArray.contains(it)) {
                unprocessedActivitiesArray.add(it)
            }
        }

        return unprocessedActivitiesArray
    }

    fun getProcessedActivityIds(): List<String> {
        val processedActivitiesArray = ArrayList<String>(processedActivities.size)
        processedActivities.forEach {
            processedActivitiesArray.add(it.targetActivityId)
        }
        return processedActivitiesArray
    }

    /**
     * When grouping is off, the previous state is left untouched. With a single assignment it is
     * auto-selected. With several, the current id stays null until onNewActivitySelected, so
     * per-activity generation is blocked until then.
     */
    fun onNewServiceCheckout(serviceCheckout: DTOServiceCheckout) {
        if (isGroupCheckoutAcrossServiceCallsEnabled()) {
            currentActivityId = null
            activityIdsToCheckout.clear()
            processedActivities.clear()

            serviceCheckout.selectedAssignments.let { assignments ->
                if (assignments != null) {
                    activityIdsToCheckout.addAll(assignments)

                    if (assignments.size == 1) {
                        currentActivityId = assignments[0]
                    }
                }
            }
        }
    }

    fun isActivityChecked(activityId: String): Boolean {
        // Case-insensitive; returns false while no activity is selected.
        return activityId.equals(currentActivityId, ignoreCase = true)
    }

    fun onNewActivitySelected(activityId: String) {
        currentActivityId = activityId
    }

    fun isContinueGenerationAllowed(): Boolean {
        return if (isOneReportPerActivityEnabled()) {
            currentActivityId.isNotNullNorBlank()
        } else {
            // if report for all activities is enabled, the selected activities should be non validated
            true
        }
    }

    /**
     * Does nothing for a null checkout; in per-activity mode with no selection, an empty id list
     * is passed.
     */
    suspend fun generateJsonData(serviceCheckout: DTOServiceCheckout?) {
        serviceCheckout?.let {
            if (isGroupCheckoutAcrossServiceCallsEnabled()) {
                val activitiesIds = if (isOneReportPerActivityEnabled()) {
                    // one report per activity: only the currently selected activity is included
                    listOfNotNull(currentActivityId)
                } else {
                    ArrayList(serviceCheckout.selectedAssignments.orEmpty())
                }

                generateHtmlReportJson(
                    serviceCheckout.htmlReportSettings,
                    serviceCheckout.checkoutActivity(),
                    activitiesIds,
                    true
                )
            } else {
                generateHtmlReportJson(serviceCheckout)
            }
        }
    }

    fun onReportGenerated(data: CheckoutPDFReportGenerationResult?) {
        data?.let {
            processedActivities.add(it)

            if (isOneReportPerActivityEnabled()) {
                // after generating a PDF report for an activity, the processor must find the next activity id
                // in case of one report per activity
                val unprocessedActivitiesIds = getUnprocessedActivityIds()
                // Advances to the first unprocessed id in checkout order, e.g. ids [A, B, C] after
                // A's report gives B; null once all are done.
                currentActivityId = if (unprocessedActivitiesIds.isNotEmpty()) unprocessedActivitiesIds[0] else null
            } else {
                // in case of all activities report, just reset the current target activity id to pass all check to generate the report
                currentActivityId = null
            }
        }
    }

    fun isCheckoutCompleted(): Boolean {
        return if (isOneReportPerActivityEnabled()) {
            // Compares counts only: with 3 activity ids, completion is reported after 3 distinct
            // results have been added.
            processedActivities.size == activityIdsToCheckout.size
        } else {
            processedActivities.isNotEmpty()
        }
    }

    fun getProcessedActivitiesData(): ArrayList<CheckoutPDFReportGenerationResult> {
        return processedActivities.toArrayList()
    }

    fun getProgressLabel(): String {
        return if (isOneReportPerActivityEnabled()) {
            "(${processedActivities.size + 1}/${activityIdsToCheckout.size})"
        } else {
            String.empty()
        }
    }

}
