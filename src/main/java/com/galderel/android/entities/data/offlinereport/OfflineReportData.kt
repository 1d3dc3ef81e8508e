/*
 * Collects what one offline report draws on: a service call, with its feedbacks, activities,
 * mileages, time efforts, materials, expenses and checklists, plus the report options. Every list
 * starts as null rather than empty, so readers must handle null, while parameters always starts
 * with a default instance. The class is Java-serializable as a whole, and the options can also be
 * read out as JSON.
 */
package com.galderel.android.entities.data.offlinereport

import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOActivityFeedback
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOExpense
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOTimeEffort
import com.google.gson.Gson

import java.io.Serializable

class OfflineReportData : Serializable {

    var serviceCall: DTOServiceCall? = null

    var feedbacks: List<DTOActivityFeedback>? = null

    var activities: List<DTOActivity>? = null

    var mileages: List<DTOMileage>? = null

    var efforts: List<DTOTimeEffort>? = null

    var materials: List<DTOMaterial>? = null

    var expenses: List<DTOExpense>? = null

    var parameters: OfflineReportParameters = OfflineReportParameters()

    var checklists: List<DTOChecklistInstance>? = null

    /**
     * A new Gson serializes parameters on each read, so the JSON always matches the current flag
     * values.
     */
    val parametersAsJson: String
        get() = Gson().toJson(parameters)

    companion object {
        @Suppress("ConstPropertyName") private const val serialVersionUID = 1L
    }
}
