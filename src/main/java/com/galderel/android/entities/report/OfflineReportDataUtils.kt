/*
 * Builds an OfflineReportData snapshot from the local database for a service checkout and the
 * chosen report settings. getOfflineReportData starts one async job per report section on
 * Dispatchers.Default. Each job runs a QueryFactory query and assigns the result to its own
 * property of the shared report object, and one more job copies the settings flags into
 * report.parameters. A section loader returns an empty list when its show flag is off, so a
 * disabled section runs no query. Loaded items pass through an updater in loadItemsData before the
 * list is stored, and the function returns only after every job has been awaited.
 */
package com.galderel.android.entities.report

import androidx.annotation.WorkerThread
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.entities.data.offlinereport.OfflineReportData
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOActivityFeedback
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOExpense
import com.galderel.android.entities.dto.DTOMaterial
import com.galderel.android.entities.dto.DTOMileage
import com.galderel.android.entities.dto.DTOServiceCheckout
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.dto.DTOTimeEffort
import com.galderel.android.entities.util.DTOEmmeInstanceUtils
import com.galderel.android.modules.act.workflow.offlinereport.settings.OfflineReportSettings
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import com.galderel.android.entities.util.translations.updateDtoWithTranslations

/**
 * Get all data from database and collect into one object.
 *
 * @param serviceCheckout selected activities to add into the report.
 * @param settings data that should be collected.
 */
suspend fun getOfflineReportData(
    serviceCheckout: DTOServiceCheckout?,
    settings: OfflineReportSettings,
): OfflineReportData = withContext(Dispatchers.Default) {
    // Shared by all jobs; each job assigns a different property, so no two jobs write the same
    // field.
    val report = OfflineReportData()
    val jobs = mutableListOf<Deferred<Unit>>()
    // A null checkout and a checkout with no selected assignments both give an empty list here;
    // then only the parameters job runs, and the data sections keep whatever defaults
    // OfflineReportData gives them.
    val selectedActivities = serviceCheckout?.selectedAssignments.orEmpty()
    if (serviceCheckout != null && selectedActivities.isNotEmpty()) {
        // checkout type 1 orders the loaded items by their creation date
        val fromSelectable = serviceCheckout.checkoutType() == 1

        // Activities are loaded whatever the settings say, ordered by id.
        jobs += async {
            report.activities = loadActivities(selectedActivities)
        }
        jobs += async {
            report.expenses = loadExpenses(selectedActivities, settings, fromSelectable)
        }
        jobs += async {
            report.materials = loadMaterials(selectedActivities, settings, fromSelectable)
        }
        jobs += async {
            report.efforts = loadEfforts(selectedActivities, settings, fromSelectable)
        }
        jobs += async {
            report.mileages = loadMileages(selectedActivities, settings, fromSelectable)
        }
        jobs += async {
            report.checklists = loadChecklists(selectedActivities, settings, fromSelectable)
        }
        jobs += async {
            report.feedbacks = loadFeedbacks(selectedActivities, settings, fromSelectable)
        }
        jobs += async {
            // No query here; the service call is read from the checkout's own activity and is null
            // when checkoutActivity() returns null.
            report.serviceCall = serviceCheckout.checkoutActivity()?.relatedServiceCall
        }
    }
    // Runs even without a checkout, so the parameters are set in every report returned.
    jobs += async {
        setOfflineReportParameters(report, settings)
    }
    // Waits for every job before the report is returned; if a job throws, await rethrows it and
    // the withContext block fails instead of returning a partly filled report.
    jobs.forEach { it.await() }
    jobs.clear()

    return@withContext report
}

/**
 * Copies flags one to one, but some names differ: showEfforts feeds showTimeEfforts,
 * showChargeableEfforts feeds showTimeEffortChargeable, and language takes languageOrDefault.
 */
private fun setOfflineReportParameters(
    offlineReport: OfflineReportData,
    settings: OfflineReportSettings
) {
    offlineReport.parameters.showActivityDates = settings.showActivityDates
    offlineReport.parameters.showExpenses = settings.showExpenses
    offlineReport.parameters.showExpensesPrice = settings.showExpensesPrice
    offlineReport.parameters.showMaterials = settings.showMaterials
    offlineReport.parameters.showTimeEfforts = settings.showEfforts
    offlineReport.parameters.showMileages = settings.showMileages
    offlineReport.parameters.showMileageTimes = settings.showMileageTimes
    offlineReport.parameters.showChecklists = settings.showChecklists
    offlineReport.parameters.showActivityFeedbacks = settings.showActivityFeedbacks
    offlineReport.parameters.showTimeEffortChargeable = settings.showChargeableEfforts
    offlineReport.parameters.showServiceCall = settings.showServiceCall
    offlineReport.parameters.language = settings.languageOrDefault
}

/**
 * Filters on the activity's own id column, while the other loaders filter child records by their
 * link to an activity.
 */
private fun loadActivities(ids: List<String>): List<DTOActivity> {
    val query = QueryFactory.getDtoQueryBuilder(DTOActivity::class.java)
        .addSelect()
        .addWhereDefinition(DBUtilities.createFilterStringForIdsList("id", ids))
        .addOrderBy("id")

    return QueryFactory.queryForDto(DTOActivity::class.java, query).loadItemsData()
}

private fun loadExpenses(
    activityIds: List<String>,
    settings: OfflineReportSettings,
    fromSelectable: Boolean
): List<DTOExpense> = when {
    settings.showExpenses -> {
        // When the checkout is not type 1, sorting by objectId keeps the expenses of one activity
        // together.
        val propertyLabel =
            if (fromSelectable) "createDateTime" else "objectId"
        val query = QueryFactory.getDtoQueryBuilder(DTOExpense::class.java)
            .addSelect()
            .addWhereDefinition(DTOEmmeInstanceUtils.getFilterExpress(activityIds))
            .addOrderBy(propertyLabel)

        // Custom updater: runs the default fetch for each expense and then applies translations to
        // its type.
        QueryFactory.queryForDto(DTOExpense::class.java, query)
            .loadItemsData(updater = {
                fetchObjectUpdater.invoke(it)
                updateDtoWithTranslations(it.type)
            })
    }
    else -> ArrayList()
}

private fun loadMaterials(
    activityIds: List<String>,
    settings: OfflineReportSettings,
    fromSelectable: Boolean
): List<DTOMaterial> = when {
    settings.showMaterials -> {
        val propertyId =
            if (fromSelectable) "createDateTime" else "objectId"
        val query = QueryFactory.getDtoQueryBuilder(DTOMaterial::class.java)
            .addSelect()
            .addWhereDefinition(DTOEmmeInstanceUtils.getFilterExpress(activityIds))
            .addOrderBy(propertyId)

        // Materials get only the default updater, with no translation step.
        QueryFactory.queryForDto(DTOMaterial::class.java, query).loadItemsData()
    }
    else -> ArrayList()
}

private fun loadEfforts(
    activityIds: List<String>,
    settings: OfflineReportSettings,
    fromSelectable: Boolean
): List<DTOTimeEffort> = when {
    settings.showEfforts -> {
        val propertyId =
            if (fromSelectable) "createDateTime" else "objectId"
        // Starts from the activity filter and may append a charge condition. Example: with base
        // filter F and showChargeableEfforts false, the where clause becomes "F and chargeOption
        // != 'CHARGEABLE'". With a blank base filter it is just "chargeOption != 'CHARGEABLE'",
        // since " and " is added only after non-blank text.
        val query = StringBuilder(DTOEmmeInstanceUtils.getFilterExpress(activityIds))
        // When chargeable efforts are shown, no charge condition is added and every effort
        // matching the activity filter is loaded.
        if (!settings.showChargeableEfforts) {
            if (query.isNotBlank()) {
                query.append(" and ")
            }
            query.append("chargeOption")
            query.append(" != ")
            query.append("'CHARGEABLE'")
        }
        val dtoQuery = QueryFactory.getDtoQueryBuilder(DTOTimeEffort::class.java)
            .addSelect()
            .addWhereDefinition(query.toString())
            .addOrderBy(propertyId)

        QueryFactory.queryForDto(DTOTimeEffort::class.java, dtoQuery).loadItemsData()
    }
    else -> ArrayList()
}

private fun loadMileages(
    activityIds: List<String>,
    settings: OfflineReportSettings,
    fromSelectable: Boolean
): List<DTOMileage> = when {
    settings.showMileages -> {
        val propertyId =
            if (fromSelectable) "createDateTime" else "objectId"
        val query = QueryFactory.getDtoQueryBuilder(DTOMileage::class.java)
            .addSelect()
            .addWhereDefinition(DTOEmmeInstanceUtils.getFilterExpress(activityIds))
            .addOrderBy(propertyId)

        // Mileages use the same filter and ordering pattern as materials, with the default
        // updater.
        QueryFactory.queryForDto(DTOMileage::class.java, query).loadItemsData()
    }
    else -> ArrayList()
}

private fun loadChecklists(
    activityIds: List<String>,
    settings: OfflineReportSettings,
    fromSelectable: Boolean
): List<DTOChecklistInstance> = when {
    settings.showChecklists -> {
        val propertymId =
            if (fromSelectable) "createDateTime" else "objectId"
        // Checklists match activityIds against objectId with createFilterStringForIdsList instead
        // of DTOEmmeInstanceUtils.getFilterExpress.
        val query = QueryFactory.getDtoQueryBuilder(DTOChecklistInstance::class.java)
            .addSelect()
            .addWhereDefinition(
                DBUtilities.createFilterStringForIdsList(
                    "objectId",
                    activityIds
                )
            )
            .addOrderBy(propertymId)

        QueryFactory.queryForDto(DTOChecklistInstance::class.java, query)
            .loadItemsData().apply {
                // After the default fetch, each checklist's template gets translations; a null
                // item or template is passed on as null.
                for (i in 0 until size) {
                    updateDtoWithTranslations(get(i)?.template)
                }
            }
    }
    else -> ArrayList()
}

private fun loadFeedbacks(
    activityIds: List<String>,
    settings: OfflineReportSettings,
    fromSelectable: Boolean
): List<DTOActivityFeedback> = when {
    settings.showActivityFeedbacks -> {
        // Feedbacks link to activities through the activity column, so that column is both the
        // filter and the sort key outside type 1.
        val propertyId = if (fromSelectable) "createDateTime" else "activity"
        val query = QueryFactory.getDtoQueryBuilder(DTOActivityFeedback::class.java)
            .addSelect()
            .addWhereDefinition(
                DBUtilities.createFilterStringForIdsList(
                    "activity",
                    activityIds
                )
            )
            .addOrderBy(propertyId)

        QueryFactory.queryForDto(DTOActivityFeedback::class.java, query).loadItemsData()
    }
    else -> ArrayList()
}

@WorkerThread
private fun <T : DTOSyncObject> List<T>.loadItemsData(updater: (T) -> Unit = fetchObjectUpdater): List<T> {
    return apply {
        for (i in 0 until size) {
            updater.invoke(get(i))
        }
    }
}

/**
 * Default updater: for a non-null item it reads the dtoAvailable property of fetchObject()'s
 * relatedObject. A null at any step of that chain ends it without an exception.
 */
private val fetchObjectUpdater: (DTOSyncObject?) -> Unit = {
    it?.fetchObject()?.relatedObject?.dtoAvailable
}
