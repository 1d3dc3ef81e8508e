/*
 * Removes stale business records for the current company and schedules that cleanup through
 * WorkManager at most about once a day. enqueueWork reads a per-company last-run time from shared
 * preferences and, if it is more than a day old, enqueues an idle-only unique work request that
 * carries the company name. process, called with that name or through cleanObsoleteData, runs only
 * if the name still matches the current company. deleteData walks six root record types, builds
 * each one's dependency tree and reads candidate objects. It deletes a root together with its
 * children when every child also passes its check, stops between objects on cancellation, and
 * saves the run time only after a complete pass.
 */
package com.galderel.android.sync.obsolete

import android.os.Looper
import android.text.format.DateUtils
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.analytics.AnalyticsLogger
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.database.simpleDBSetup
import com.galderel.android.entities.dto.DTOInvoice
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOPurchaseOrder
import com.galderel.android.entities.dto.DTOSalesOpportunity
import com.galderel.android.entities.dto.DTOSalesOrder
import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.TAG
import com.google.android.gms.common.util.concurrent.HandlerExecutor
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import utilities.Trace
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * Prefix of the per-company preference key holding the last completed run time; getPreferenceKey
 * appends an underscore and the company name, giving for example
 * OBSOLETE_LAST_TIME_CALL_PREFERENCE_KEY_X for company X.
 */
private const val OBSOLETE_LAST_TIME_CALL_PREFERENCE_KEY = "OBSOLETE_LAST_TIME_CALL_PREFERENCE_KEY"

/**
 * Unique work name shared by enqueueWork and cancelAllRunningWork, so both address the same unique
 * work chain.
 */
private const val OBSOLETE_WORKER_NAME = "OBSOLETE_WORKER_NAME"

internal object ObsoleteDataProcessor {

    private val preferenceStore = SharedPrefHandler.getDefault()

    /**
     * Re-read on every access, so it reflects whichever company is current at that moment; it is
     * null when there is no companies manager or no current company.
     */
    internal val currentCompanyName: String?
        get() = GalderelApplication.getCompaniesManager()?.currentCompany?.name

    @WorkerThread
    fun process(coroutineContext: CoroutineContext, targetCompanyName: String): ProcessResult {
        // Runs before the company check, so the database is prepared on every call, including
        // calls that end in SKIP.
        simpleDBSetup()
        // A request made for one company is skipped if the current company has changed, or is
        // null, by the time it runs.
        return when (currentCompanyName) {
            targetCompanyName -> deleteData(coroutineContext)
            else -> ProcessResult.SKIP
        }
    }

    @WorkerThread
    private fun deleteData(coroutineContext: CoroutineContext): ProcessResult {
        val currentTime = System.currentTimeMillis()

        // Missing settings are treated as temporary, so the caller gets RETRY.
        val companySettings = GalderelApplication.getCompanySettings(false)
                ?: return ProcessResult.RETRY

        // No configured period means cleanup does not apply to this company, so the result is SKIP
        // rather than RETRY.
        val daysSinceLastChangedToMarkObsolete = companySettings.daysSinceLastChangeToMarkObsolete
                ?: return ProcessResult.SKIP

        // Cutoff timestamp: for 30 days it is the current time minus 2,592,000,000 ms, and the
        // same cutoff goes to the reader and to each child's check.
        val oldestVersionTimestamp = currentTime - TimeUnit.DAYS.toMillis(daysSinceLastChangedToMarkObsolete.toLong())
        // DTOPersonReservation has no branch in ObsoleteDependencyTree.getDtoDependency, so its
        // tree is a bare root with no child leaves.
        val rootDtoClasses = listOf(DTOServiceCall::class.java, DTOSalesOpportunity::class.java, DTOSalesOrder::class.java, DTOPurchaseOrder::class.java, DTOInvoice::class.java, DTOPersonReservation::class.java)
        Trace.i(this.TAG, "start obsolete data deletion process")
        AnalyticsLogger.logObsoleteObjectsDeletion("clean started")
        rootDtoClasses.forEach { rootDto ->
            val tree: DependencyLeaf<*> = ObsoleteDependencyTree.getDtoDependency(rootDto)
            val objectsToDelete = ObsoleteObjectsReader.read(tree, currentTime, oldestVersionTimestamp, companySettings)
            objectsToDelete.forEach { obsoleteObject ->
                Trace.i(tree.TAG, "obsolete objects to process. Type: ${obsoleteObject.rootDto.javaClass.simpleName}, Children count: ${obsoleteObject.children.size}")
                // Checked before each object so a cancelled coroutine stops between deletions;
                // returning RETRY here leaves the last run time unsaved.
                if(!coroutineContext.isActive){
                    Trace.i(obsoleteObject.TAG, "cancelling, coroutine context is no longer active. Type: ${obsoleteObject.rootDto.javaClass.simpleName}")
                    AnalyticsLogger.logObsoleteObjectsDeletion("interrupt cleaning")
                    return ProcessResult.RETRY
                }
                // the root object is deleted only when all of its children are obsolete as well
                if (obsoleteObject.children.none { !it.leaf.readHelper.checkCondition(it.dto, oldestVersionTimestamp) }) {
                    // With no children, none() is true, so the root is deleted on its own; a
                    // single child failing its leaf's checkCondition keeps the whole group.
                    deleteObjects(obsoleteObject.rootDto, obsoleteObject.children.map { it.dto }.toSet())
                    Trace.i(obsoleteObject.TAG, "deleted obsolete object ${obsoleteObject.rootDto.javaClass.simpleName} count: ${obsoleteObject.children.size} ")
                    if(!coroutineContext.isActive){
                        Trace.i(obsoleteObject.TAG, "cancelling, coroutine context is no longer active")
                        AnalyticsLogger.logObsoleteObjectsDeletion("interrupt cleaning")
                        return ProcessResult.RETRY
                    }
                }
            }
        }
        Trace.i(this.TAG, "end obsolete data deletion process")
        // Saved only after a full pass; enqueueWork compares this value against one day to decide
        // whether to schedule again.
        currentCompanyName?.let { companyName ->
            saveLastProcessTime(companyName, System.currentTimeMillis())
        }
        return ProcessResult.DONE
    }

    @WorkerThread
    private fun <T : DTOSyncObject> deleteObjects(rootDto: T, children: Set<DTOSyncObject>) {
        // Root and children go into one set, so objects equal by equals appear once in the delete
        // statement.
        val objects = mutableSetOf<DTOSyncObject>(rootDto)
        objects.addAll(children)
        // If the repository is not initialized, nothing is deleted and no error is raised; the
        // caller still logs the deletion and continues.
        if (RepositoryProvider.isInitialized()) {
            RepositoryProvider.getSqlRepository()?.rawExecSQL(getDeleteObsoleteObjectStmt(objects))
        }
    }

    private fun getLastProcessTime(companyName: String): Long {
        // Defaults to 0 for a company that has never completed a run, which always passes the
        // one-day check in enqueueWork.
        return preferenceStore.getLong(getPreferenceKey(companyName), 0)
    }

    private fun saveLastProcessTime(companyName: String, time: Long) {
        preferenceStore.saveLong(getPreferenceKey(companyName), time)
    }

    private fun getPreferenceKey(companyName: String): String {
        return OBSOLETE_LAST_TIME_CALL_PREFERENCE_KEY + "_" + companyName
    }

    fun enqueueWork() {
        val companyName = currentCompanyName ?: return
        val currentTime = System.currentTimeMillis()
        val lastProcessTime = getLastProcessTime(companyName)
        // If the last run was yesterday at 10:00 and it is now 09:00, then now minus a day is
        // yesterday 09:00, 10:00 is not earlier than that, and nothing is enqueued.
        if (lastProcessTime < currentTime - DateUtils.DAY_IN_MILLIS) {
            val workManager = WorkManager.getInstance(GalderelApplication.mContext)
            // The request runs only while the device is idle.
            val obsoleteWorkRequest = OneTimeWorkRequest.Builder(ObsoleteWorker::class.java)
                    .setConstraints(
                            Constraints.Builder()
                                    .setRequiresDeviceIdle(true)
                                    .build()
                    )
                    .setInputData(Data.Builder().apply {
                        // Carries the company name, so the run can be matched against the company
                        // that is current when it executes.
                        putString("OBSOLETE_DATA_COMPANY_NAME_KEY", companyName)
                    }.build())
                    .build()

            // With REPLACE, any pending or running request under the same name is cancelled and
            // this one takes its place.
            workManager.enqueueUniqueWork(
                    OBSOLETE_WORKER_NAME,
                    ExistingWorkPolicy.REPLACE,
                    obsoleteWorkRequest
            )
            Trace.i(this.TAG, "deletion request has been enqueued using WorkManager")
        }
    }

    @UiThread
    fun cancelAllRunningWork() {
        val workManager = WorkManager.getInstance(GalderelApplication.mContext)
        val currentWorkFuture = workManager.getWorkInfosForUniqueWork(OBSOLETE_WORKER_NAME)
        // The listener runs on the main looper once the query completes, so get() does not block.
        // Only the first WorkInfo is inspected, and work is cancelled only when it is RUNNING, so
        // enqueued work stays.
        currentWorkFuture.addListener(Runnable {
            val workStatuses = currentWorkFuture.get()
            if (workStatuses.isNotEmpty() && workStatuses[0].state == WorkInfo.State.RUNNING) {
                Trace.i(workManager.TAG, "cancel all currently running work")
                workManager.cancelUniqueWork(OBSOLETE_WORKER_NAME)
            }
        }, HandlerExecutor(Looper.getMainLooper()))
    }

    @UiThread
    fun cleanObsoleteData() {
        // Runs in the application scope on the default dispatcher. The coroutine's own context is
        // passed, so cancelling it stops the deletion, and the returned ProcessResult is
        // discarded.
        ScopeProvider.application.launch(DispatcherProvider.default) {
            currentCompanyName?.let { companyName ->
                process(coroutineContext, companyName)
            }
        }
    }

    /**
     * RETRY means settings were missing or the run was cancelled, SKIP means a different company
     * or no configured period, and DONE means a full pass completed.
     */
    internal enum class ProcessResult {
        RETRY, SKIP, DONE
    }

}
