/*
 * Holds the options for an offline report: a language, null until set, and flags for which
 * sections to show, each true by default.
 */
package com.galderel.android.entities.data.offlinereport

import java.io.Serializable

class OfflineReportParameters : Serializable {

    var language: String? = null

    var showMileages = true

    var showMileageTimes = true

    var showMaterials = true

    var showTimeEffortChargeable = true

    var showTimeEfforts = true

    var showActivityFeedbacks = true

    var showExpenses = true

    var showExpensesPrice = true

    var showChecklists = true

    var showActivityDates = true

    var showServiceCall = true
}
