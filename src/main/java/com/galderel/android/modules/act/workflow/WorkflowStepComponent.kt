/*
 * Connects a workflow steps manager to an activity screen by turning its callbacks into dialogs,
 * launched screens and saved DTOActivity changes. These callbacks cover step confirmation, effort
 * dispatch, screen redirects, activity close and blocked-step warnings. Inputs come through the
 * constructor lambdas, which are called again on each use, so the current activity and edit and
 * continue modes are read at the time of the call. Checklist and checkout launches, and effort
 * dispatches that succeed, are recorded in TimelineWorkflowStepInteractionTracker, so
 * onActivityResult can tell whether a timeline result belongs to this component. The host must
 * call onCleanup when done; after that, anything that reads context throws.
 */
package com.galderel.android.modules.act.workflow

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.galderel.android.GalderelException
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.components.workflowsteps.ExternalAppComponent
import com.galderel.android.database.IDHelper
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.descriptor.activity.workflow.OnAllowNextStepListener
import com.galderel.android.descriptor.activity.workflow.WorkflowStepsManager
import com.galderel.android.descriptor.activity.workflow.WorkflowStepsManagerCallback
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.ChecklistDataSource
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.entities.menuactions.UserActionBlockedOnSyncProcessor
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils
import com.galderel.android.entities.util.DTOServiceCheckoutUtils
import com.galderel.android.home.timeline.TimelineWorkflowStepInteractionTracker
import com.galderel.android.modules.act.header.HazardLabelClickListener
import com.galderel.android.modules.checklistInstance.ChecklistInstanceEditionContainer
import com.galderel.android.modules.checklistInstance.FsmChecklistVariableProcessor
import com.galderel.android.modules.checklistInstance.ShowChecklistErrorDialogListener
import com.galderel.android.modules.checkout.workflow_driven.WorkflowDrivenServiceCheckoutDetailContainer
import com.galderel.android.modules.ehs.EhsOverviewDetailContainer
import com.galderel.android.notification.NotificationCenter
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.sync.backgroundSync.BackgroundSyncPendingWorkManager
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.ServiceAssignmentCheckoutConditionParser
import com.galderel.android.utilities.dialogs.DialogTool
import com.galderel.android.utilities.dialogs.MessageDialog
import com.galderel.android.utilities.js.JavaScriptEvaluatorsProvider
import com.galderel.android.widgets.FullScreenConfirmationDialog
import com.galderel.android.widgets.TwoButtonsView
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.fsm.R
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utilities.Trace

private const val TAG = "WorkflowStepComponent"

/**
 * Same value as the private TIME_EFFORT that handleItemCreation matches, so a result arriving with
 * this code is handed to the workflow steps manager.
 */
const val CREATE_EFFORT_REQUEST_CODE = 7254

/**
 * handleItemCreation does not match this code, so a result for the work items screen returns false
 * there.
 */
private const val WORK_ITEM_REQUEST_CODE = 7255

/**
 * The lambdas are called on every use, not captured once. shouldShowWorkflowStepsButtonsCall is
 * only consulted when isANRFixActive is set. externalAppComponent may return null, in which case
 * external-app requests and dto binding do nothing.
 */
class WorkflowStepComponent(
    context: AppCompatActivity,
    val targetObject: () -> DTOActivity,
    val isContinueMode: () -> Boolean,
    val isInEditMode: () -> Boolean,
    val shouldShowWorkflowStepsButtonsCall: () -> Boolean,
    val externalAppComponent: () -> ExternalAppComponent?
) : WorkflowStepsManagerCallback, HazardLabelClickListener {

    /**
     * Set by the host; modifyActivity asks it to refresh the UI after saving, and a null value
     * just skips that refresh.
     */
    @JvmField
    var detailsRefresh: ActivityDetailsRefresh? = null

    /**
     * Used for confirmation dialog work; onCleanup cancels it, so a dialog whose builder is still
     * being prepared is not shown after cleanup.
     */
    val uiScope = ScopeProvider.newScope(dispatcher = DispatcherProvider.main)
    /**
     * Held weakly so this component does not keep the activity alive; onCleanup sets the reference
     * itself to null.
     */
    private var contextRef: WeakReference<AppCompatActivity>? = WeakReference(context)
    /**
     * Throws NullPointerException once onCleanup has run or the activity has been collected, so
     * every method that reaches it must only run while the host activity is alive.
     */
    val context: AppCompatActivity
        get() {
            return contextRef!!.get()!!
        }
    val id: String = IDHelper.generateNew()
    /**
     * Assigned by the host; each use goes through a null check, so before assignment or after
     * onCleanup, refreshes do nothing and handleItemCreation returns false.
     */
    var workflowStepManager: WorkflowStepsManager? = null
    /**
     * Filled by onSmartformCreated from the created smartform's id; goToChecklistScreen refuses to
     * open a checklist while it is null or empty.
     */
    var checklistInstanceId: String? = null

    /**
     * Read from the feature flag provider on each access, defaulting to enabled; only
     * isSkipCheckForOpenSmartformsIfNotUserAction uses it.
     */
    private val skipCheckForOpenSmartformsIfNotUserAction: Boolean
        get() = GalderelApplication.getFeatureFlagProvider().isFeatureEnabled(
            "android-skip-check-for-open-checklists-if-not-user-action-fsmcpb-157897",
            true
        )

    /**
     * Read once at construction, so a later flag change does not affect an existing component; it
     * decides which source shouldShowWorkflowStepButtons uses.
     */
    private val isANRFixActive =
        GalderelApplication.getFeatureFlagProvider()
            .isFeatureEnabled("android-fix-anr-on-refresh-workflow-steps-fsmcpb-155891")

    override fun dispatchEffortTypes(
        oldAssignmentStatus: DTOServiceAssignmentStatus,
        currentAssignmentStatus: DTOServiceAssignmentStatus?,
        assignmentId: String?,
        effortType: DTOServiceAssignmentStatusDefinition.EffortType?,
        oldAssignmentStatusDefinition: DTOServiceAssignmentStatusDefinition?
    ) {
        // The utility receives the TIME_EFFORT request code; only when it returns true is this
        // component marked as the last timeline interaction, so the later effort result is
        // accepted by onActivityResult from the timeline.
        if (DTOServiceAssignmentStatusDefinitionUtils.dispatchEffortTypes(
                context,
                oldAssignmentStatus,
                currentAssignmentStatus,
                assignmentId,
                effortType,
                oldAssignmentStatusDefinition,
                TIME_EFFORT
            )
        )
            TimelineWorkflowStepInteractionTracker.setLastInteractionWith(
                this
            )
    }

    override fun showStepConfirmationDialog(
        definition: DTOServiceAssignmentStatusDefinition,
        callback: TwoButtonsView.TwoButtonsViewListener
    ) {
        // Declared before the listener because the listener's clicks dismiss it; the object
        // captures the variable, not its value, so it sees the dialog assigned after build.
        var wfsConfirmationDialog: FullScreenConfirmationDialog? = null

        // Forwards the click to the callback and dismisses the dialog afterwards.
        val dialogCallback = object : TwoButtonsView.TwoButtonsViewListener {
            override fun onMainButtonClicked() {
                callback.onMainButtonClicked()
                DialogTool.dismissDialog(wfsConfirmationDialog)
            }

            override fun onAlternativeButtonClicked() {
                callback.onAlternativeButtonClicked()
                DialogTool.dismissDialog(wfsConfirmationDialog)
            }
        }

        // Builder setup, including the translation lookups, runs on the default dispatcher;
        // building and showing the dialog happen back on main.
        uiScope.launch(DispatcherProvider.main) {
            val wfsConfirmationDialogBuilder = withContext(DispatcherProvider.default) {
                FullScreenConfirmationDialog.Builder(context, dialogCallback)
                    .setTitle(JavaUtils.capitalizeFirstLetter(definition.fetchTranslatedName()))
                    .setContent(definition.text)
                    .setPositiveButtonTitle(Language.trans(R.string.confirm))
                    .setNegativeButtonTitle(Language.trans(R.string.General_Cancel_QA))
            }
            wfsConfirmationDialog = wfsConfirmationDialogBuilder.build()
            val activity = contextRef?.get()
            // Shows only if the scope is still active and the activity exists and is not
            // finishing; otherwise the built dialog is dropped without being shown.
            if (isActive && activity != null && !activity.isFinishing) {
                wfsConfirmationDialog?.show()
            } else {
                wfsConfirmationDialog = null
            }
        }
    }

    /**
     * Matching ignores case, so "checkout" and "CHECKOUT" both open checkout; an unknown screen
     * type does nothing. Only the checklist branch uses isUserAction.
     */
    override fun goToScreen(screenType: String, isUserAction: Boolean) {
        if (screenType.equals("Checkout", true)) {
            goToCheckoutScreen()
        } else if (screenType.equals("TRAVEL", true)) {
            goToTravelScreen()
        } else if (screenType.equals("WORK_ITEMS", true)) {
            goToWorkItemsScreen()
        } else if (screenType.equals("CHECKLIST", true)) {
            goToChecklistScreen(isUserAction)
        } else if (screenType.equals("SUMMARY_SCREEN", true)) {
            goToSummaryScreen()
        } else if (screenType.equals("REPORT", true)) {
            goToHTMLReportScreen()
        }
    }

    private fun goToChecklistScreen(isUserAction: Boolean) {
        if (checklistInstanceId.isNotNullNorEmpty()) {
            // With this flag on and a step that was not started by the user, enabled automatic
            // sync on step completion blocks opening the smartform: a message is shown and nothing
            // is launched.
            if (GalderelApplication.getFeatureFlagProvider()
                    .isFeatureEnabled("android-complete-sync-before-smartform-wfs-fsmcpb-146144", true)
            ) {
                if (!isUserAction) {
                    val companySettings = GalderelApplication.getCompanySettings(false)
                    // getCompanySettings(false) may yield null, and isNotNullAndTrue counts null
                    // as false, so missing settings let the launch go ahead.
                    if (companySettings?.isAutomaticSyncStartWhenWorkflowStepCompleted().isNotNullAndTrue()) {
                        DialogTool.showNonModalMessage(context, R.string.wfs_blocked_by_ongoing_sync)
                        return
                    }
                }
            }

            // Packs the checklist id as bind arguments and ChecklistInstanceEditionContainer as
            // target class; the intent below reads its class back from that same entry.
            val info: UserInfo = UserInfo()
            info.putInfo(
                "general_dto_bind_args",
                arrayOf(
                    ReflectArgs(null, DTOChecklistInstance::class.java, checklistInstanceId)
                )
            )
            info.putInfo(
                "general_target_activity_class",
                ChecklistInstanceEditionContainer::class.java
            )

            val intent = Intent(context, info.getObjectClass("general_target_activity_class"))
            intent.putExtra("general_user_info_key", info as Parcelable)
            // Started for a result with code 4099, and this component is recorded as the last
            // timeline interaction.
            context.startActivityForResult(
                intent,
                4099
            )
            TimelineWorkflowStepInteractionTracker.setLastInteractionWith(this)
        } else {
            // Reached when onSmartformCreated has not supplied an id, or supplied a null one.
            DialogTool.showNonModalMessage(context, R.string.workflow_step_loading_checklist_failed)
        }
    }

    /**
     * Shared by the checkout, summary and report redirects. additionalInfo is null for a plain
     * checkout and carries one extra flag for summary or report, merged after all standard
     * entries.
     */
    private fun goToCheckoutScreen(
        additionalInfo: UserInfo? = null
    ) {
        val args = ReflectArgs.toReflectArgs(
            DTOActivity::class.java,
            null,
            targetObject().realGuid()
        )

        val title = Language.trans(R.string.ActivityDetails_CheckoutExternal_L)
        val userInfo = UserInfo.getActivityUserInfo(
            WorkflowDrivenServiceCheckoutDetailContainer::class.java,
            title,
            args
        )

        // checkout_type is 3 when group checkout is allowed, which also sets
        // is_group_checkout_enabled. Otherwise it is 2 when the checkout-without-report UI
        // permission is on, and 1 in all other cases.
        val canAllowGroupCheckout = DTOActivityUtils.canAllowGroupCheckout(targetObject())
        if (canAllowGroupCheckout) {
            userInfo.putInfo(
                "checkout_type",
                3
            )
            userInfo.putInfo("is_group_checkout_enabled", true)
        } else {
            if (DTOServiceCheckoutUtils.hasUiPermissionCheckoutWithoutReportEnabled()) {
                userInfo.putInfo(
                    "checkout_type",
                    2
                )
            } else {
                userInfo.putInfo(
                    "checkout_type",
                    1
                )
            }
        }

        userInfo.putInfo(
            "general_target_activity_action_type",
            UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_CREATE
        )
        userInfo.putInfo(
            "general_target_activity_titile",
            targetObject().fetchDetailDescribe()
        )
        userInfo.putInfo(
            "dto_related_class",
            DTOActivity::class.java
        )
        userInfo.putInfo(
            "dto_related_guid",
            targetObject().realGuid()
        )
        userInfo.merge(additionalInfo)

        val intent = Intent(context, userInfo.getObjectClass("general_target_activity_class"))

        intent.putExtra("general_user_info_key", userInfo as Parcelable)
        // Started for a result with code 4097, and this component is recorded as the last timeline
        // interaction.
        context.startActivityForResult(
            intent,
            4097
        )
        TimelineWorkflowStepInteractionTracker.setLastInteractionWith(this)
    }

    /**
     * Opens the travel step in show mode with a plain startActivity, so no result comes back and
     * no timeline interaction is recorded.
     */
    private fun goToTravelScreen() {
        val userInfo = UserInfo.getActivityUserInfo(
            ActivityTravelStepDetailContainer::class.java,
            null,
            ReflectArgs.toReflectArgs(
                DTOActivity::class.java,
                null,
                targetObject().realGuid()
            )
        )

        userInfo.putInfo(
            "general_target_activity_action_type",
            UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW
        )
        userInfo.putInfo(
            "general_target_activity_titile",
            targetObject().fetchDetailDescribe()
        )

        val intent = Intent(context, ActivityTravelStepDetailContainer::class.java)

        intent.putExtra("general_user_info_key", userInfo as Parcelable)
        context.startActivity(intent)
    }

    /**
     * Built the same way as the travel screen, but started for a result.
     */
    private fun goToWorkItemsScreen() {
        val userInfo = UserInfo.getActivityUserInfo(
            ActivityWorkItemsStepDetailContainer::class.java,
            null,
            ReflectArgs.toReflectArgs(
                DTOActivity::class.java,
                null,
                targetObject().realGuid()
            )
        )

        userInfo.putInfo(
            "general_target_activity_action_type",
            UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW
        )
        userInfo.putInfo(
            "general_target_activity_titile",
            targetObject().fetchDetailDescribe()
        )

        val intent = Intent(context, ActivityWorkItemsStepDetailContainer::class.java)

        intent.putExtra("general_user_info_key", userInfo as Parcelable)
        // Unlike checkout and checklist, this launch does not record the last interaction, so a
        // timeline result for WORK_ITEM_REQUEST_CODE is ignored by onActivityResult.
        context.startActivityForResult(
            intent,
            WORK_ITEM_REQUEST_CODE
        )
    }

    /**
     * Reuses the checkout launch with is_summary_screen_enabled added.
     */
    private fun goToSummaryScreen() {
        val userInfo = UserInfo()
        userInfo.putInfo("is_summary_screen_enabled", true)
        goToCheckoutScreen(userInfo)
    }

    /**
     * Reuses the checkout launch with is_html_report_enabled added.
     */
    private fun goToHTMLReportScreen() {
        val userInfo = UserInfo()
        userInfo.putInfo("is_html_report_enabled", true)
        goToCheckoutScreen(userInfo)
    }

    // Error type 7 means open checklists.
    private fun isSkipCheckForOpenSmartformsIfNotUserAction(
        checkoutErrorType: Int,
        isUserAction: Boolean
    ): Boolean {
        // True only for a close that was not started by the user, blocked by open checklists,
        // while the flag is on; closeActivity then closes without warning.
        return !isUserAction && checkoutErrorType == 7 && skipCheckForOpenSmartformsIfNotUserAction
    }

    /**
     * Error type 1 closes right away, as does the skip case above. Every other type goes to
     * handleWorkflowStepBlocked, whose close callback can only fire from the open-checklist dialog
     * of type 7; for other types only a warning, or nothing, appears.
     */
    override fun closeActivity(isUserAction: Boolean) {
        val checkoutErrorType = DTOActivityUtils.isWorkflowDrivenCloseBlocked(targetObject())

        if (checkoutErrorType == 1 ||
            isSkipCheckForOpenSmartformsIfNotUserAction(checkoutErrorType, isUserAction)
        ) {
            modifyActivity(
                DTOActivityUtils.ActivityStatusType.CLOSED.name,
                targetObject()
            )
        } else {
            handleWorkflowStepBlocked(checkoutErrorType) {
                modifyActivity(
                    DTOActivityUtils.ActivityStatusType.CLOSED.name,
                    targetObject()
                )
            }
        }
    }

    /**
     * Runs inside BackgroundSyncPendingWorkManager.processWithEditMode. For a CLOSED status it
     * first posts ActivityClosed and may set the end time to now. Then, for any status, it sets
     * the status, marks the dto complete and unsynchronized, saves it and asks detailsRefresh to
     * redraw.
     */
    fun modifyActivity(status: String, dto: DTOActivity) {
        BackgroundSyncPendingWorkManager.processWithEditMode {
            if (DTOActivityUtils.ActivityStatusType.CLOSED.name == status) {
                NotificationCenter.postWithObjectId(
                    NotificationCenter.Notification.ActivityClosed,
                    dto.realGuid()
                )

                if (DTOActivityUtils.shouldUpdateEndDateTime(dto)) {
                    DTOActivityUtils.setAndSyncEndDateTimeToCurrent(dto)
                }
            }

            dto.status = status
            dto.isComplete = true
            dto.isSynchronized = false
            RepositoryProvider.getRepository()?.newOrUpdateObj(dto)
            detailsRefresh?.refreshUI()
        }
    }

    /**
     * Any newly bound step triggers a full refresh of the step buttons; the result itself is not
     * inspected.
     */
    override fun onNewWorkflowStepBound(result: BindNewWorkflowStepResult) {
        refreshWorkflowStepsView()
    }

    /**
     * Both refresh hooks are empty; this component does no work around a manager refresh.
     */
    override fun onPreRefreshed() { }

    override fun onRefreshed() { }

    /**
     * Continue mode and the current activity are pushed into the manager before refresh, so the
     * refresh uses them. When the buttons should not be shown, the manager is only hidden, not
     * refreshed.
     */
    fun refreshWorkflowStepsView() {
        if (shouldShowWorkflowStepButtons()) {
            workflowStepManager?.setVisible(true)
            workflowStepManager?.let {
                it.setContinueMode(isContinueMode())
                it.updateActivity(targetObject())
                it.refresh()
            }
        } else {
            workflowStepManager?.setVisible(false)
        }
    }

    /**
     * Unsupported screen types are ignored here.
     */
    override fun onUnsupportedStep(screenType: String?) { }

    /**
     * A null smartform clears checklistInstanceId, so the next checklist redirect shows the
     * loading-failed message instead of opening a screen.
     */
    override fun onSmartformCreated(smartform: DTOChecklistInstance?) {
        Trace.i(
            TAG,
            "#onSmartformCreated - new smartform id ${smartform?.realGuid() ?: ""}"
        )
        checklistInstanceId = smartform?.id
    }

    /**
     * Returns false for every status, including null.
     */
    override fun isRedirectionOnStartEnabled(currentStatus: DTOServiceAssignmentStatusDefinition?): Boolean {
        return false
    }

    /**
     * Only the definition's configuration is passed on; nothing happens when the component lambda
     * returns null.
     */
    override fun onExternalAppRequested(definition: DTOServiceAssignmentStatusDefinition) {
        externalAppComponent()?.onExternalAppRequested(definition.configuration)
    }

    /**
     * Returns what showMessageOnBackgroundSync returns for a workflow-step action; with no live
     * activity the result is false.
     */
    override fun isWorkflowStepNotBlocked(): Boolean {
        return contextRef?.get()?.let { activity ->
            UserActionBlockedOnSyncProcessor.showMessageOnBackgroundSync(
                ExtraMenuAction.ExtraMenuActionType.WORKFLOW_STEP, activity
            )
        } ?: false
    }

    /**
     * Maps the error type to a dialog: 7 shows the open-checklist dialog, the only case that can
     * call allowCheckoutCallback. 2 shows missing checkout conditions, 3 a running time effort, 4
     * not synced, 5 blocked, and 6 a mandatory checklist not closed. Any other value, including 1,
     * does nothing.
     */
    override fun handleWorkflowStepBlocked(checkoutErrorType: Int, allowCheckoutCallback: OnAllowNextStepListener) {
        when (checkoutErrorType) {
            7 ->
                showChecklistNotClosedWarning(allowCheckoutCallback, targetObject())
            2 -> {
                val missingConditions = DTOActivityUtils.getMissingServiceAssignmentCheckoutConditions(targetObject())
                showWarningCheckoutConditionsNotFulfilled(missingConditions)
            }
            3 -> showRunningTimeEffortWarning()
            4 -> showActivityNotSyncedWarning()
            5 -> showActivityBlockedWarning()
            6 ->
                showMandatoryChecklistNotClosedWarning()
            else -> {} // NOP
        }
    }

    private fun showRunningTimeEffortWarning() {
        MessageDialog.Builder()
            .setTitle(Language.trans(R.string.General_EffortRunning_L).orEmpty())
            .setMessage(Language.trans(R.string.TimeRec_RunningEffort_L).orEmpty())
            .build()
            .show(context.supportFragmentManager, null)
    }

    /**
     * Uses the tag "activityNotSynced" when shown, unlike the other warnings here, which pass no
     * tag.
     */
    private fun showActivityNotSyncedWarning() {
        MessageDialog.Builder()
            .setTitle(Language.trans(R.string.General_SynchronizationRequired_L).orEmpty())
            .setMessage(Language.trans(R.string.cannot_checkout_object_not_synced).orEmpty())
            .setPositiveButton(Language.trans(R.string.Sync_SynchronizeShort_L).orEmpty())
            .setNegativeButton(Language.trans(R.string.General_Cancel_QA).orEmpty())
            .build()
            .show(context.supportFragmentManager, "activityNotSynced")
    }

    private fun showActivityBlockedWarning() {
        showGeneralWarning(R.string.cannot_checkout_object_blocked)
    }

    private fun showMandatoryChecklistNotClosedWarning() {
        showGeneralWarning(R.string.checklist_mandatory_not_closed)
    }

    /**
     * Three buttons, and each dismisses the dialog first. Close anyway and close checklists both
     * re-check conditions and may still refuse; onAllowNextStep is called only if those checks
     * pass. Cancel only dismisses, so the close does not happen.
     */
    private fun showChecklistNotClosedWarning(
        onAllowNextStepListener: OnAllowNextStepListener,
        dto: DTOActivity
    ) {
        val builder = AlertDialog.Builder(context)
            .setTitle(Language.trans(R.string.General_Warning_L))
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.alertdialog_checklist_notclosed_warning, null)

        // Not cancelable, so back press or an outside tap cannot close it; the user has to pick
        // one of the three buttons.
        builder.setView(dialogView).setCancelable(false)
        val dialog = builder.create()
        dialog.show()

        dialogView.findViewById<View>(R.id.closeAnywayButton).setOnClickListener {
            dialog.dismiss()
            onCloseAnywayButtonClicked(onAllowNextStepListener, dto)
        }

        dialogView.findViewById<View>(R.id.closeChecklistsButton).setOnClickListener {
            dialog.dismiss()
            onCloseChecklistButtonClicked(onAllowNextStepListener, dto)
        }

        dialogView.findViewById<View>(R.id.cancel_button).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Checks in order: missing checkout conditions, a required checklist assignment, then
     * hasUnfilledOpenChecklistInstance, which also closes open checklists whose required values
     * are filled. Example: a single open checklist with every required value filled is closed and
     * saved by that check, and the next step is allowed.
     */
    private fun onCloseChecklistButtonClicked(onAllowNextStepListener: OnAllowNextStepListener, dto: DTOActivity) {
        val missingConditions = DTOActivityUtils.getMissingServiceAssignmentCheckoutConditions(dto)
        if (missingConditions.isNotEmpty()) {
            showWarningCheckoutConditionsNotFulfilled(missingConditions)
        } else if (dto.hasRequiredChecklistAssignment()) {
            showGeneralWarning(R.string.Activity_FinalizeError1_M)
        } else if (hasUnfilledOpenChecklistInstance(dto)) {
            showGeneralWarning(R.string.Activity_FinalizeError2_M)
        } else {
            onAllowNextStepListener.onAllowNextStep()
        }
    }

    /**
     * Like the close-checklists path, but skips the open-checklist scan, so open checklists stay
     * open; a required checklist assignment still blocks, with a different message.
     */
    private fun onCloseAnywayButtonClicked(onAllowNextStepListener: OnAllowNextStepListener, dto: DTOActivity) {
        val missingConditions = DTOActivityUtils.getMissingServiceAssignmentCheckoutConditions(dto)
        if (missingConditions.isNotEmpty()) {
            showWarningCheckoutConditionsNotFulfilled(missingConditions)
        } else if (dto.hasRequiredChecklistAssignment()) {
            showGeneralWarning(R.string.Activity_ClosingError_M)
        } else {
            onAllowNextStepListener.onAllowNextStep()
        }
    }

    private fun showGeneralWarning(@StringRes textResourceId: Int) {
        MessageDialog.Builder()
            .setTitle(Language.trans(R.string.General_Warning_L).orEmpty())
            .setMessage(Language.trans(textResourceId).orEmpty())
            .build()
            .show(context.supportFragmentManager, null)
    }

    /**
     * Shows nothing for an empty list, so callers such as the type 2 branch can pass the result
     * without checking it first.
     */
    private fun showWarningCheckoutConditionsNotFulfilled(missingConditions: List<String>) {
        if (missingConditions.isNotEmpty()) {
            MessageDialog.Builder()
                .setMessage(ServiceAssignmentCheckoutConditionParser.createMissingConditionsWarningMessage(missingConditions))
                .setTitle(Language.trans(R.string.General_Warning_L).orEmpty())
                .build()
                .show(context.supportFragmentManager, null)
        }
    }

    /**
     * Has side effects: each open checklist whose required values are all filled is closed, marked
     * complete and unsynchronized, and saved. Returns true at the first open checklist with
     * unfilled required values, leaving later ones untouched. Otherwise it returns false,
     * including when every initialization fails. A failed parse shows an error dialog and moves on
     * to the next instance.
     */
    private fun hasUnfilledOpenChecklistInstance(dto: DTOActivity): Boolean {
        for (instance in dto.fetchAllChecklist()) {
            if (!instance.closed) {
                // A new evaluator for each open instance; the finally block cleans it up on every
                // path, including the early return true.
                val javaScriptEvaluator = JavaScriptEvaluatorsProvider.provideEvaluatorForChecklist()
                try {
                    val instanceDataSource = ChecklistDataSource(
                        instance.realGuid(),
                        FsmChecklistVariableProcessor(),
                        javaScriptEvaluator
                    )
                    if (instanceDataSource.initialize(context)) {
                        if (!instanceDataSource.hasUnfilledRequiredValues()) {
                            // Found no unfilled values, we can close it.
                            instance.closed = true
                            instance.isComplete = true
                            instance.saveRelatedObjs(true)
                            instance.isSynchronized = false
                            try {
                                // A save failure here is only logged; the repository update below
                                // still runs.
                                instanceDataSource.saveInstance(AtomicBoolean(false))
                            } catch (e: GalderelException) {
                                Trace.e(TAG, "Failed to save ChecklistDataSource.", e)
                            }
                            RepositoryProvider.getRepository()?.newOrUpdateObj(instance)
                        } else {
                            // Found unfilled values. Stop looking, we know enough.
                            return true
                        }
                    } else {
                        ShowChecklistErrorDialogListener(context.supportFragmentManager)
                            .onChecklistParsingError()
                    }
                } catch (e: GalderelException) {
                    // A failure for one instance is logged and the loop continues with the next
                    // one.
                    Trace.e(
                        TAG,
                        "try to check unfilled elements failed for instance: "
                            + instance.realGuid() + ", error msg: " + e.message,
                        e
                    )
                } finally {
                    javaScriptEvaluator.cleanUp()
                }
            }
        }
        return false
    }

    fun onActivityResult(requestCode: Int, calledFromTimeLineView: Boolean) {
        /**
         * When called from the timeline view, the result is only handled if this component
         * was the last one interacted with.
         */
        if (!calledFromTimeLineView || TimelineWorkflowStepInteractionTracker.wasLastInteractedWith(this)) {
            handleItemCreation(requestCode)
            // Reset after handling, so a later timeline result is ignored until another launch
            // records an interaction again.
            TimelineWorkflowStepInteractionTracker.reset()
        }
    }

    /**
     * Only the time effort code, with workflow-driven assignments enabled, is handed to the
     * manager, whose answer is returned. Any other code, or a null manager, gives false; for
     * example WORK_ITEM_REQUEST_CODE gives false.
     */
    fun handleItemCreation(requestCode: Int): Boolean {
        if (requestCode == TIME_EFFORT &&
                GalderelApplication.getCompanySettings().hasAssignmentWorkflowDrivenEnabled()
        ) {
            workflowStepManager?.let { workflowStepsManager ->
                return workflowStepsManager.handleCurrentStepAfterObjectCreation()
            }
        }

        return false
    }

    /**
     * Each call returns a new inner listener; it reads targetObject and context when clicked, not
     * when created.
     */
    fun newHazardClickListener() = HazardClickListener()

    /**
     * Opens the same EHS overview screen as HazardClickListener, built from the activity's real
     * guid.
     */
    override fun onHazardLabelClick() {
        val info = EhsOverviewDetailContainer.createScreenUserInfo(targetObject().realGuid())
        val intent = Intent(context, info.getObjectClass("general_target_activity_class"))
            .putExtra("general_user_info_key", info as Parcelable)
        context.startActivity(intent)
    }

    /**
     * With the flag on, the host's lambda decides. Otherwise the result is computed here from the
     * activity, edit mode and the company setting for changing steps on closed assignments;
     * missing settings count as false.
     */
    fun shouldShowWorkflowStepButtons(): Boolean =
        if (isANRFixActive) shouldShowWorkflowStepsButtonsCall()
        else DTOActivityUtils.shouldDisplayWorkflowSteps(
            targetObject(),
            isInEditMode(),
            GalderelApplication.getCompanySettings(false)?.let {
                it.isAllowedToChangeWorkflowStepsOnClosedAssignments
            } ?: false
        )

    /**
     * Cancels pending dialog work first, then drops the manager, checklist id and activity
     * reference; any later call that reaches context throws.
     */
    fun onCleanup() {
        ScopeProvider.cancel(uiScope)
        workflowStepManager = null
        checklistInstanceId = null
        contextRef = null
    }

    /**
     * Evaluates to null and does nothing when no external app component is available.
     */
    fun bindExternalAppComponent(dto: DTOActivity) = externalAppComponent()?.bindDto(dto)

    inner class HazardClickListener : HazardLabelClickListener {
        override fun onHazardLabelClick() {
            showEhsOverviewScreen()
        }

        private fun showEhsOverviewScreen() {
            val activity = targetObject()
            val activityRealGuid = activity.realGuid()
            val userInfo = EhsOverviewDetailContainer.createScreenUserInfo(activityRealGuid)

            val intent = Intent(context, userInfo.getObjectClass("general_target_activity_class"))
            intent.putExtra("general_user_info_key", userInfo as Parcelable)
            context.startActivity(intent)
        }
    }

    companion object {
        private const val TAG = "WorkflowStepComponent"
        private const val TIME_EFFORT = 7254
    }
}
