/*
 * Connects a workflow steps view to a host callback for one activity. It registers itself as the
 * view's step-click and continue listener, tracks the activity's current assignment status
 * definition, and routes that definition to a close, screen, external-app or unsupported outcome.
 * A step click may first show a confirmation dialog; the view then binds the new step with a
 * BindWorkflowStepListener that reports back here, and a blocked step can be bound again with
 * validation skipped. A smartform id captured on creation is held until the next bind result, then
 * linked to the step if the step has no link yet. initialize must run first, because it wires the
 * listeners and loads the current status.
 */
package com.galderel.android.descriptor.activity.workflow

import android.location.Location

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition.EffortType
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils
import com.galderel.android.entities.util.bindSmartformToWorkflowStep
import com.galderel.android.entities.util.getLinkedSmartformId
import com.galderel.android.entities.util.getStatusAssignmentDefinitionFromStatus
import com.galderel.android.entities.util.isSmartFormStep
import com.galderel.android.modules.act.workflow.BindNewWorkflowStepResult
import com.galderel.android.modules.act.workflow.OnWorkflowContinueClickListener
import com.galderel.android.modules.act.workflow.OnWorkflowStepClickListener
import com.galderel.android.modules.act.workflow.OnWorkflowStepsRefreshListener
import com.galderel.android.modules.act.workflow.WorkflowStepsView
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.RefreshManager
import com.galderel.android.widgets.TwoButtonsView
import com.galderel.extensions.isNotNullNorEmpty

import kotlinx.coroutines.withContext

import utilities.Trace

/**
 * Screen types that handleNextStep passes unchanged to callback.goToScreen; the match is
 * case-sensitive, unlike the EXTERNAL_APP check.
 */
val SEPARATE_WFS_SCREENS_SUPPORTED = listOf("TRAVEL", "WORK_ITEMS", "SUMMARY_SCREEN", "REPORT", "CHECKLIST")
private const val TAG_WORKFLOW_STEP_LISTENER = "BindWorkflowStepListener"

class WorkflowStepsManager(
    private val callback: WorkflowStepsManagerCallback,
    private val workflowStepsBottomView: WorkflowStepsView,
    activity: DTOActivity
) : OnWorkflowStepClickListener,
    OnWorkflowContinueClickListener,
    BindWorkflowStepListener.Callback {

    /**
     * Definition of the step the activity is on now; null when no status is found for the
     * activity, in which case onContinueClick and handleCurrentStepAfterObjectCreation do nothing.
     */
    internal var currentAssignmentStatus: DTOServiceAssignmentStatusDefinition? = null
    internal var activity: DTOActivity = activity
    private val tag = WorkflowStepsManager::class.java.simpleName
    /**
     * Id of the smartform reported by onSmartformCreated, kept only until the next
     * onNewWorkflowStepBound uses it and clears it.
     */
    private var smartformId: String? = null
    /**
     * Last value given to updateLocation, passed to every bindNewWorkflowStep call; may be null.
     */
    internal var location: Location? = null

    /**
     * Wires the listeners and loads the status on the default dispatcher. If the callback then
     * allows redirection for that status, it performs a continue on the main dispatcher as if the
     * user had tapped it.
     */
    suspend fun initialize() = withContext(DispatcherProvider.default) {
        workflowStepsBottomView.setOnWorkflowStepClickListener(this@WorkflowStepsManager)
        workflowStepsBottomView.setOnWorkflowStepsRefreshListeners(
            setOf(callback, object : OnWorkflowStepsRefreshListener {
                override fun onPreRefreshed() {
                    setCurrentAssignmentStatus()
                }

                override fun onRefreshed() {
                }
            })
        )
        workflowStepsBottomView.setOnWorkflowContinueClickListener(
            this@WorkflowStepsManager
        )
        workflowStepsBottomView.setAssignment(activity)
        // Loaded before the redirection check, which decides from this value.
        setCurrentAssignmentStatus()

        if (callback.isRedirectionOnStartEnabled(currentAssignmentStatus)) {
            withContext(DispatcherProvider.main) {
                onContinueClick()
            }
        }
    }

    /**
     * Replaces the activity used for status lookups and new bindings; currentAssignmentStatus is
     * not reloaded here.
     */
    fun updateActivity(activity: DTOActivity) {
        this.activity = activity
        workflowStepsBottomView.setAssignment(activity)
    }

    fun setVisible(visible: Boolean) {
        workflowStepsBottomView.isVisible = visible
    }

    fun getOverflowedSteps() = workflowStepsBottomView.overflowedSteps

    fun setContinueMode(enabled: Boolean) {
        workflowStepsBottomView.setContinueMode(enabled)
    }

    @UiThread
    fun refresh() {
        workflowStepsBottomView.refresh()
    }

    @WorkerThread
    fun setCurrentAssignmentStatus() {
        // Looks up the stored status by the activity's real guid and maps it to its definition; a
        // missing status leaves null.
        currentAssignmentStatus =
            DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(activity.realGuid())
                ?.let { status ->
                    getStatusAssignmentDefinitionFromStatus(status)
                }
    }

    /**
     * Advances from the current step as a user action. With the feature flag enabled (it defaults
     * to true), the callback must also report the step as not blocked.
     */
    override fun onContinueClick() {
        currentAssignmentStatus?.let { statusDefinition ->
            // With the flag disabled the step is handled without checking whether it is blocked
            if (!GalderelApplication.getFeatureFlagProvider()
                    .isFeatureEnabled("android-complete-sync-before-smartform-wfs-fsmcpb-146144", true) || callback.isWorkflowStepNotBlocked()
            ) {
                handleNextStep(
                    statusDefinition = statusDefinition,
                    isUserAction = true
                )
            }
        }
    }

    /**
     * Returns early for a null definition or a blocked state. A definition with empty text binds
     * at once. One with text first shows a confirmation dialog and binds only on the main button;
     * the alternative button does nothing.
     */
    override fun onClick(definition: DTOServiceAssignmentStatusDefinition?) {
        if (definition == null || !callback.isWorkflowStepNotBlocked()) {
            return
        }
        if (JavaUtils.isNullOrEmptyString(definition.text)) {
            workflowStepsBottomView.bindNewWorkflowStep(
                definition,
                BindWorkflowStepListener(
                    callback = this,
                    activity = activity,
                    definition = definition,
                    skipValidation = false,
                ),
                location,
            )
        } else {
            callback.showStepConfirmationDialog(
                definition,
                object : TwoButtonsView.TwoButtonsViewListener {
                    override fun onMainButtonClicked() {
                        workflowStepsBottomView.bindNewWorkflowStep(
                            definition = definition,
                            bindWorkflowStepListener = BindWorkflowStepListener(
                                callback = this@WorkflowStepsManager,
                                activity = activity,
                                definition = definition,
                                skipValidation = false,
                            ),
                            location = location
                        )
                    }

                    override fun onAlternativeButtonClicked() {

                    }

                }
            )
        }
    }

    fun updateLocation(location: Location?) {
        this.location = location
    }

    /**
     * Routes the current step again without a user action. Returns true if a current status
     * existed, false otherwise.
     */
    fun handleCurrentStepAfterObjectCreation(): Boolean {
        currentAssignmentStatus?.let { statusDefinition ->
            handleNextStep(
                statusDefinition = statusDefinition,
                isUserAction = false
            )
            return true
        }
        return false
    }

    override fun handleNextStep(
        statusDefinition: DTOServiceAssignmentStatusDefinition,
        isUserAction: Boolean
    ) {
        // Marks DTOActivity data for refresh before any branch, so every outcome, unsupported
        // included, triggers it.
        RefreshManager.getInstance().needRefresh(DTOActivity::class.java)
        // Takes the first matching case in order: close status, checkout by original name, a
        // supported screen type, EXTERNAL_APP ignoring case, else unsupported. For example,
        // screenType "REPORT" calls goToScreen("REPORT"), while "report" falls through to
        // onUnsupportedStep.
        when {
            DTOServiceAssignmentStatusUtils.isStatusClose(statusDefinition) -> {
                callback.closeActivity(isUserAction)
            }

            DTOServiceAssignmentStatusUtils.isCurrentStatusIsCheckout(statusDefinition.originalName) -> {
                callback.goToScreen("Checkout", isUserAction)
            }

            statusDefinition.screenType in SEPARATE_WFS_SCREENS_SUPPORTED -> {
                // The in check already excludes null; let only narrows the type for goToScreen.
                statusDefinition.screenType?.let { screenType ->
                    callback.goToScreen(screenType, isUserAction)
                }
            }

            "EXTERNAL_APP".equals(statusDefinition.screenType, true) -> {
                callback.onExternalAppRequested(statusDefinition)
            }

            else -> {
                callback.onUnsupportedStep(statusDefinition.screenType)
            }
        }
    }

    /**
     * The host is told first, then the id is kept for linking on the next bind result.
     */
    override fun onSmartformCreated(smartform: DTOChecklistInstance?) {
        callback.onSmartformCreated(smartform)
        smartformId = smartform?.realGuid()
    }

    override fun dispatchEffortTypes(
        oldAssignmentStatus: DTOServiceAssignmentStatus,
        currentAssignmentStatus: DTOServiceAssignmentStatus?,
        assignmentId: String?,
        effortType: EffortType?,
        oldAssignmentStatusDefinition: DTOServiceAssignmentStatusDefinition?
    ) {
        callback.dispatchEffortTypes(
            oldAssignmentStatus = oldAssignmentStatus,
            currentAssignmentStatus = currentAssignmentStatus,
            assignmentId = assignmentId,
            effortType = effortType,
            oldAssignmentStatusDefinition = oldAssignmentStatusDefinition
        )
    }

    /**
     * Asks the host how to handle a blocked step. If the host allows the next step, the same
     * definition is bound again with skipValidation true, so the block is not checked again.
     */
    override fun handleWorkflowStepBlocked(
        checkoutErrorType: Int,
        definition: DTOServiceAssignmentStatusDefinition
    ) {
        callback.handleWorkflowStepBlocked(
            checkoutErrorType,
            object : OnAllowNextStepListener {
                override fun onAllowNextStep() {
                    workflowStepsBottomView.bindNewWorkflowStep(
                        definition = definition,
                        bindWorkflowStepListener = BindWorkflowStepListener(
                            callback = this@WorkflowStepsManager,
                            activity = activity,
                            definition = definition,
                            skipValidation = true,
                        ),
                        location = location,
                    )
                }
            },
        )
    }

    /**
     * Takes the bound step's definition as the new current status and links any pending smartform.
     * It then clears the pending id so it cannot attach to a later step, and finally notifies the
     * host.
     */
    override fun onNewWorkflowStepBound(result: BindNewWorkflowStepResult) {
        Trace.i(tag, "#onNewWorkflowStepBound smartformId = $smartformId")
        currentAssignmentStatus = result.currentAssignmentStatusDefinition
        updateSmartformOnPostBind(result, smartformId)
        smartformId = null // Reset the smartformId
        callback.onNewWorkflowStepBound(result)
    }

    /**
     * Acts only on smartform steps whose status has no linked smartform. It binds the pending id
     * in application scope, or logs a warning if there is none. An existing link is never
     * replaced. The !! assumes that a result with a status also carries a definition.
     */
    private fun updateSmartformOnPostBind(
        result: BindNewWorkflowStepResult,
        smartformId: String?
    ) {
        result.currentAssignmentStatus?.let { statusDTO ->
            if (result.currentAssignmentStatusDefinition!!.isSmartFormStep()) {
                // Update smartform link if needed
                val linkedSmartformId = getLinkedSmartformId(statusDTO)
                if (linkedSmartformId.isNullOrEmpty()) {
                    if (smartformId.isNotNullNorEmpty()) {
                        Trace.i(
                            tag,
                            "#updateSmartformOnPostBind workflow step's smartform link was updated to smartform id $smartformId"
                        )
                        bindSmartformToWorkflowStep(ScopeProvider.application, statusDTO, smartformId)
                    } else {
                        Trace.w(
                            tag,
                            "#updateSmartformOnPostBind Failed to bind workflow step to smartform id, because smartform id is null/empty"
                        )
                    }
                }
            }
        }
    }
}
