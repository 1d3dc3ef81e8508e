/*
 * Persists workflow steps and their link to a smartform instance, and reads that link back.
 * bindSmartformToWorkflowStep, given a non-empty id, launches two separate coroutines on the
 * default dispatcher: one inserts or updates the mapping row keyed by the step's realGuid, and the
 * other saves the step itself. Neither waits for the other, so their completion order is not
 * fixed. getLinkedSmartformId runs on the caller's thread and queries the same mapping table by
 * workflowStepId, so it can miss a mapping whose coroutine has not finished yet. Errors in all
 * three are logged through Trace and never rethrown.
 */
@file:JvmName("DTOServiceAssignmentStatusExtensions")

package com.galderel.android.entities.util

import androidx.annotation.VisibleForTesting
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.closeAsync
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusToSmartFormId
import com.galderel.android.repository.RepositoryProvider
import com.galderel.extensions.isNotNullOrEmpty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.sqlcipher.Cursor
import utilities.Trace

private const val TAG = "DTOServiceAssignmentStatusExtensions"

/**
 * Saves a [DTOServiceAssignmentStatus] instance to the database.
 *
 * @param scope the coroutine scope object to be used
 * @param workflowStep the workflow step to persist
 */
fun saveWorkflowStepToDatabase(scope: CoroutineScope, workflowStep: DTOServiceAssignmentStatus) {
    with(scope) {
        // The save runs in a coroutine, so this function returns before the write happens, and any
        // exception is only logged, never passed to the caller.
        launch(DispatcherProvider.default) {
            try {
                RepositoryProvider.getRepository()?.newOrUpdateObj(workflowStep)
                Trace.i(TAG, "#saveWorkflowStepToDatabase Saved workflow step with id ${workflowStep.realGuid()} to database")
            } catch (e: Exception) {
                Trace.e(TAG, "#saveWorkflowStepToDatabase failed", e)
            }
        }
    }
}

/**
 * Binds a smartform instance with a given id to the workflow step.
 *
 * @param scope the current coroutine scope
 * @param workflowStep the workflow step to bind
 * @param smartformId the id of the smartform instance
 */
fun bindSmartformToWorkflowStep(
    scope: CoroutineScope,
    workflowStep: DTOServiceAssignmentStatus,
    smartformId: String?
) {
    // A null or empty id skips both writes, so the step itself is not saved either; the !! below
    // depends on this check.
    if (smartformId.isNotNullOrEmpty()) {
        Trace.i(TAG, "bindSmartformToWorkflowStep binding workflow step with id ${workflowStep.realGuid()} to smartform instance with id $smartformId")
        persistWorkflowStepToSmartformMapping(scope, workflowStep, smartformId!!)
        saveWorkflowStepToDatabase(scope, workflowStep)
    }
}

/**
 * Creates or updates the database entry that maps the workflow step to the smartform instance.
 */
@VisibleForTesting
fun persistWorkflowStepToSmartformMapping(
    scope: CoroutineScope,
    workflowStep: DTOServiceAssignmentStatus,
    smartformId: String
) {
    with(scope) {

        launch(DispatcherProvider.default) {
            Trace.i(
                TAG,
                "#persistWorkflowStepToSmartformMapping ++++START++++"
            )

            val sqlRepository = RepositoryProvider.getSqlRepository()

            // Without an SQL repository or a step id there is no key for the mapping row, so
            // nothing is written.
            if (sqlRepository == null || !workflowStep.realGuid().isNotNullOrEmpty()) {
                Trace.i(
                    TAG,
                    "#persistWorkflowStepToSmartformMapping FAIL because repository is null or workflow step id is null/empty"
                )
            } else {
                var stepCursor: Cursor? = null

                try {
                    // Looks up an existing mapping by workflowStepId; if several rows match, only
                    // the first one is used.
                    stepCursor = sqlRepository.simpleQuery(
                        DTOServiceAssignmentStatusToSmartFormId::class.java,
                        arrayOf("id", "workflowStepId", "smartformId"),
                        arrayOf<String>("workflowStepId"),
                        arrayOf(workflowStep.realGuid())
                    )
                    if (stepCursor != null && stepCursor.moveToNext()) {
                        // The existing row is rebuilt from the cursor so its stored id is carried
                        // over, and only smartformId is replaced before it is passed to
                        // newOrUpdateObj.
                        val smartformToWorkflowStep = DTOServiceAssignmentStatusToSmartFormId()
                        DBUtilities.setValuesOfObj(smartformToWorkflowStep, stepCursor)
                        smartformToWorkflowStep.smartformId = smartformId
                        sqlRepository.newOrUpdateObj(smartformToWorkflowStep)
                        Trace.i(
                            TAG,
                            "#persistWorkflowStepToSmartformMapping updated existing mapping entry"
                        )
                    } else {
                        // When no row matches, a new mapping is built from the step id and the
                        // smartform id.
                        sqlRepository.newOrUpdateObj(
                            DTOServiceAssignmentStatusToSmartFormId(
                                workflowStep.realGuid(),
                                smartformId
                            )
                        )
                    }
                } catch (e: Exception) {
                    Trace.e(
                        TAG,
                        "#persistWorkflowStepToSmartformMapping failed to insert/update mapping",
                        e
                    )
                } finally {
                    // The cursor may still be null here if the query threw before it was assigned
                    // or returned null.
                    stepCursor.closeAsync()
                }

                Trace.i(TAG, "#persistWorkflowStepToSmartformMapping SUCCESS")
            }

            Trace.i(TAG, "#persistWorkflowStepToSmartformMapping ++++END++++")
        }

    }
}

/**
 * Retrieves the smartform instance id that may be linked to the workflow step.
 *
 * @param workflowStep the workflow step to look up
 * @return the smartform instance id if one was found or `null`
 */
fun getLinkedSmartformId(workflowStep: DTOServiceAssignmentStatus): String? {
    var smartformId: String? = null
    val workflowStepId = workflowStep.realGuid()
    var stepCursor: Cursor? = null
    try {

        // A null or empty step id returns null without querying; the finally block still runs with
        // a null cursor.
        if (!workflowStepId.isNotNullOrEmpty()) {
            return smartformId
        }

        // A null SQL repository leaves the cursor null, so the result is null, the same as when no
        // link exists.
        stepCursor = RepositoryProvider.getSqlRepository()?.simpleQuery(
            DTOServiceAssignmentStatusToSmartFormId::class.java,
            arrayOf("smartformId"),
            arrayOf("workflowStepId"),
            arrayOf(workflowStepId)
        )

        if (stepCursor != null && stepCursor.moveToNext()) {
            // Column 0 is smartformId, the only column requested; with several matching rows only
            // the first is read.
            smartformId = stepCursor.getString(0)
            Trace.i(
                TAG,
                "Found smartform id $smartformId linked to workflow step with id $workflowStepId"
            )
        }
    } catch (e: Exception) {
        Trace.e(TAG, "#getLinkedSmartformId failed to get linked smartform id", e)
    } finally {
        stepCursor.closeAsync()
    }
    // Returns null when no row matched or when the query threw.
    return smartformId
}
