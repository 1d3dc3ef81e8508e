/*
 * Builds, on a worker thread, the next workflow steps for an activity: a main step, an optional
 * alternative step, and the remaining steps as overflow. prepare fetches and translates all three
 * parts. build then sorts the list by ordinal, promotes steps into empty main and alternative
 * slots, and drops an alternative whose name matches the main step. With loadOverFlowOnly, build
 * clears both slots at the end.
 */
package com.galderel.android.modules.act.workflow

import androidx.annotation.WorkerThread
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.translations.updateDtoWithTranslations
import com.galderel.extensions.StringExtensions
import java.util.ArrayList
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class WorkflowStepsConfiguration {

    /**
     * Before build's trimming it holds every fetched next step; afterwards it holds only those not
     * placed in a slot.
     */
    var workflowSteps: MutableList<DTOServiceAssignmentStatusDefinition> = ArrayList(0)
    var nextMainStep: DTOServiceAssignmentStatusDefinition? = null
    var nextAlternativeStep: DTOServiceAssignmentStatusDefinition? = null
    /**
     * Set only by build, and only when it was asked for overflow only; then both slots are null.
     */
    var loadOverFlowOnly: Boolean = false
        private set

    companion object {

        @JvmOverloads
        @WorkerThread
        @JvmStatic
        fun build(
            activity: DTOActivity?,
            loadOverFlowOnly: Boolean = false
        ): WorkflowStepsConfiguration {
            // A null activity or a blank real guid returns an empty configuration without fetching
            // anything.
            if (activity == null || !StringExtensions.isNotNullNorBlank(activity.realGuid())) {
                return empty()
            }

            val configuration = prepare(activity)

            val workflowSteps = configuration.workflowSteps
            if (workflowSteps.isNotEmpty()) {
                // Sorted ascending by ordinal, so removeAt(0) takes the lowest-ordinal step.
                workflowSteps.sortWith(Comparator { o1, o2 ->
                    o1.ordinal.compareTo(o2.ordinal)
                })

                // try to move workflow steps to main steps.
                when {
                    // Example: nothing fetched for either slot and steps with ordinals 3, 1, 2.
                    // After sorting, 1 becomes main, 2 becomes alternative, and 3 stays in the
                    // list.
                    configuration.nextMainStep == null && configuration.nextAlternativeStep == null -> {
                        configuration.nextMainStep = workflowSteps.removeAt(0)
                        if (workflowSteps.isNotEmpty()) {
                            configuration.nextAlternativeStep = workflowSteps.removeAt(0)
                        }
                    }

                    // Same promotion as the case above; a fetched alternative is replaced only if
                    // a second step remains.
                    configuration.nextMainStep == null -> {
                        configuration.nextMainStep = workflowSteps.removeAt(0)
                        if (workflowSteps.isNotEmpty()) {
                            configuration.nextAlternativeStep = workflowSteps.removeAt(0)
                        }
                    }

                    // Main set but no alternative: the main step is only removed from the list,
                    // and no list step is promoted to alternative.
                    configuration.nextAlternativeStep == null -> {
                        workflowSteps.remove(configuration.nextMainStep!!)
                    }

                    else -> {
                        // Removal relies on equals; a slot step that is not in the list leaves the
                        // list unchanged.
                        workflowSteps.remove(configuration.nextMainStep!!)
                        workflowSteps.remove(configuration.nextAlternativeStep!!)
                    }
                }
            }

            // Compared by originalName; when both slots have the same name, the alternative is
            // cleared and is not put back into the list.
            if (configuration.nextMainStep != null && configuration.nextAlternativeStep != null) {
                val mainTitle = configuration.nextMainStep!!.originalName
                val altTitle = configuration.nextAlternativeStep!!.originalName
                if (mainTitle == altTitle) {
                    configuration.nextAlternativeStep = null
                }
            }

            // Runs after the trimming above, so both slots are cleared while the list keeps only
            // the steps that were not promoted.
            if (loadOverFlowOnly) {
                configuration.nextMainStep = null
                configuration.nextAlternativeStep = null
                configuration.loadOverFlowOnly = loadOverFlowOnly
            }

            return configuration
        }

        @WorkerThread
        @JvmStatic
        fun prepare(activity: DTOActivity): WorkflowStepsConfiguration {
            // Each fetched step is translated in place before being stored; a null main or
            // alternative step is stored as null.
            val workflowSteps = WorkflowStepsConfiguration()
            val assignmentNextWorkflowSteps = DTOActivityUtils.fetchAssignmentNextWorkflowSteps(activity)
            for (i in assignmentNextWorkflowSteps.indices) {
                val dto = assignmentNextWorkflowSteps[i]
                updateDtoWithTranslations(dto)
                workflowSteps.workflowSteps.add(dto)
            }

            val assignmentNextMainStep = DTOActivityUtils.fetchAssignmentNextMainStep(activity)
            assignmentNextMainStep?.let { updateDtoWithTranslations(it) }
            workflowSteps.nextMainStep = assignmentNextMainStep

            val assignmentNextAlternativeStep = DTOActivityUtils.fetchAssignmentNextAlternativeStep(activity)
            assignmentNextAlternativeStep?.let { updateDtoWithTranslations(it) }
            workflowSteps.nextAlternativeStep = assignmentNextAlternativeStep

            return workflowSteps
        }

        @JvmStatic
        fun empty(): WorkflowStepsConfiguration {
            return WorkflowStepsConfiguration()
        }
    }
}
