/*
 * Base detail screen for an activity that drives its workflow steps. It loads the activity with
 * its displayable step definitions and current assignment status. It binds them to a static header
 * at the top and a workflow-steps bar at the bottom. Step actions are forwarded to a
 * WorkflowStepComponent. The component is created before super.onCreate and reads the target
 * object and modes through lambdas, so it always sees current values. The WorkflowStepsManager is
 * built off the main thread once the bottom view exists. It then receives activity updates,
 * location fixes and visibility changes. Dialog results arrive through the event bus, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.galderel.android.modules.act.workflow

import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.annotation.WorkerThread
import androidx.core.widget.NestedScrollView
import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.analytics.PerformanceTracker
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.location.LocationProvider
import com.galderel.android.components.location.canRequestLocationPermissions
import com.galderel.android.components.workflowsteps.ExternalAppComponent
import com.galderel.android.descriptor.activity.workflow.OnAllowNextStepListener
import com.galderel.android.descriptor.activity.workflow.WorkflowStepsManager
import com.galderel.android.descriptor.activity.workflow.WorkflowStepsManagerCallback
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.modules.act.header.ActivityStaticHeaderView
import com.galderel.android.modules.act.header.HazardLabelClickListener
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.DialogButtonClickedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.RefreshManager
import com.galderel.android.utilities.permissions.PermissionUtils
import com.galderel.android.widgets.FullScreenConfirmationDialog
import com.galderel.android.widgets.TwoButtonsView
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

/**
 * Dialog tag handled in onEvent, where it is matched through the same literal text.
 */
const val ACTIVITY_NOT_SYNCED_TAG = "activityNotSynced"
const val CHECKLIST_FROM_WORKFLOW_STEP_REQUEST_CODE = 4099


/**
 * Base container for handling workflow steps related functionalities
 */
abstract class ActivityWorkflowStepsHandlingDetailContainer : BaseDetailContainer<DTOActivity>(),
    LocationProvider.Callback,
    WorkflowStepsManagerCallback,
    HazardLabelClickListener {

    /**
     * Cleared and refilled on a background thread in loadDtoInBkgByGuid, then read on the main
     * thread whenever the header is bound.
     */
    private val stepsList: ArrayList<DTOServiceAssignmentStatusDefinition> = ArrayList(0)
    private var wfsConfirmationDialog: FullScreenConfirmationDialog? = null
    protected var activityHeaderView: ActivityStaticHeaderView? = null
    /**
     * Action bar elevation saved in initializeViews, before onPersistentLoadingFinished sets it to
     * 0; it is later applied to the header while the content is scrolled.
     */
    private var elevation = 0f
    protected var location: Location? = null
    /**
     * Computed during background loading and read lazily by the component through its lambda.
     */
    private var shouldShowWorkflowStepsButtons = false
    /**
     * Stays null until location permission is granted; the null check prevents a second
     * subscription.
     */
    private var provider: LocationProvider? = null
    protected lateinit var workflowStepComponent: WorkflowStepComponent
    /**
     * Cancelled in onDestroy, so the bottom-view setup coroutine cannot outlive the screen.
     */
    protected val uiScope = ScopeProvider.newScope(DispatcherProvider.main)
    private var workflowStepsBottomView: WorkflowStepsViewImpl? = null

    protected abstract fun isContinueMode(): Boolean

    /**
     * Written on worker threads in loadDtoInBkgByGuid and onPreRefreshed, and passed to the header
     * on bind.
     */
    private var currentAssignmentStatus: DTOServiceAssignmentStatus? = null

    override fun initializeViews() {
        super.initializeViews()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(
            AndroidUtils.getTintedVectorDrawable(
                R.drawable.back,
                Color.WHITE
            )
        )
        elevation = supportActionBar?.elevation ?: 0f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Initialized ahead of super.onCreate, so the lateinit property is already set if the base
        // creation path reaches an override that uses it; reading it earlier would throw.
        workflowStepComponent = WorkflowStepComponent(
            context = this,
            targetObject = { this.targetObject as DTOActivity },
            isContinueMode = { this.isContinueMode() },
            isInEditMode = { this.isInEditMode() },
            shouldShowWorkflowStepsButtonsCall = { this.shouldShowWorkflowStepsButtons },
            externalAppComponent = { this.getComponent(ExternalAppComponent::class.java) }
        )
        super.onCreate(savedInstanceState)
        // The location provider is created only from the granted-permission callback in
        // PermissionListener.
        requestPermission(PermissionListener())
        EventBusUtils.registerEventBus(this)
    }

    override fun onStart() {
        needRefresh = RefreshManager.getInstance().checkIfNeedRefresh(targetClass)
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribes the provider only if permission was granted and one was created.
        ScopeProvider.cancel(uiScope)
        if (provider != null) {
            provider?.unsubscribe(this)
        }
        EventBusUtils.unregisterEventBus(this)
    }

    @CallSuper
    @Subscribe
    fun onEvent(event: DialogButtonClickedEvent) {
        // The checklist error dialog closes the screen. For the not-synced dialog, button value -2
        // refreshes the workflow steps and -1 starts a sync if needed.
        when (event.dialogTag) {
            "CHECKLIST_ERROR_DIALOG_TAG" -> finish()
            "activityNotSynced" -> {
                when (event.which) {
                    -2 -> workflowStepComponent.workflowStepManager
                        ?.refresh()
                    -1 -> syncComponent.startSyncIfNeeded(true)
                }
            }
        }
    }

    @WorkerThread
    override fun onPreRefreshed() {
        // Reloads the assignment status before the refresh, so onRefreshed binds the header with
        // the current status.
        updateAssignmentStatus(targetObject)
    }

    override fun onRefreshed() {
        // The header is bound only outside edit mode; onResume and onPersistentLoadingFinished
        // follow the same rule.
        if (!isInEditMode) {
            activityHeaderView?.bindActivity(targetObject, stepsList, currentAssignmentStatus)
        }
        PerformanceTracker.log("performance-test-fsmcpb-143889")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that the workflow component does not consume as item creation mark the screen
        // for a refresh.
        if (!handleItemCreation(requestCode)) {
            needRefresh = true
        }
    }

    protected fun handleItemCreation(requestCode: Int): Boolean {
        return workflowStepComponent.handleItemCreation(requestCode)
    }

    override fun onResume() {
        super.onResume()
        if (!isInEditMode) {
            activityHeaderView?.bindActivity(targetObject, stepsList, currentAssignmentStatus)
            // The workflow step manager is refreshed on every resume outside edit mode, and stays
            // untouched while it has not been created yet.
            workflowStepComponent.workflowStepManager?.refresh()
        }
    }

    open override fun onLocationAvailable(location: Location) {
        // The fix is stored even when it is not forwarded, so onBottomViewCreated can replay it
        // once the manager exists.
        this.location = location
        // Without location permission, the manager receives null instead of the fix.
        if (canRequestLocationPermissions()) {
            workflowStepComponent.workflowStepManager?.updateLocation(location)
        } else {
            workflowStepComponent.workflowStepManager?.updateLocation(null)
        }
    }

    override fun onRefreshFinished() {
        super.onRefreshFinished()
        if (targetObject != null && !isInEditMode) {
            workflowStepComponent.workflowStepManager?.updateActivity(targetObject!!)
        }
    }

    @CallSuper
    override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<DTOActivity>): DTOActivity {
        // Runs on a background thread. It builds the activity from its guid and collects the step
        // definitions and assignment status. It caches the assignment-lock state on the activity
        // and decides whether the step buttons show, using the current edit mode.
        val activity = DTOActivity(loadingData.guid)
        stepsList.clear()
        stepsList.addAll(DTOServiceAssignmentStatusDefinitionUtils.getServiceAssignmentStatusDefinitionsForDisplay(activity))
        updateAssignmentStatus(activity)
        activity.setAssignmentLockedCache(DTOActivityUtils.isAssignmentLocked(activity))
        shouldShowWorkflowStepsButtons =
            DTOActivityUtils.shouldDisplayWorkflowSteps(activity, this.isInEditMode)
        return activity
    }

    @WorkerThread
    private fun updateAssignmentStatus(dtoActivity: DTOActivity?) {
        currentAssignmentStatus =
            DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(dtoActivity?.realGuid())
    }

    override fun onPersistentLoadingFinished(
        dto: DTOActivity?,
        loadingData: DBElementLoadingData<DTOActivity>
    ) {
        if (dto != null) {
            if (!isInEditMode) {
                workflowStepComponent.workflowStepManager?.updateActivity(dto)
            }

            workflowStepComponent.bindExternalAppComponent(dto)

            // Removes the root layout's top margin and the action bar shadow while the header is
            // in place; the cast requires FrameLayout params.
            val layoutParams = mDetailRootLayout.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = 0
            mDetailRootLayout.layoutParams = layoutParams

            supportActionBar?.elevation = 0f
            if (!isInEditMode) {
                activityHeaderView?.bindActivity(
                    dto,
                    stepsList,
                    currentAssignmentStatus
                )
            }
        }
    }

    /**
     * The steps bar layout is used whenever the subclass asks for it; otherwise the base layout
     * applies.
     */
    override fun getBottomViewLayout(): Int {
        return if (shouldDisplayWorkflowStepsView()) {
            R.layout.view_activity_details_workflow_steps
        } else super.getBottomViewLayout()
    }

    override fun getTopViewLayout(): Int {
        // The header layout applies only when company settings exist, the screen is not in edit
        // mode and workflow-driven assignments are enabled; missing settings fall back to the base
        // layout.
        return if (shouldShowActivityHeaderWithWorkflowSteps()) {
            R.layout.view_activity_details_header
        } else super.getTopViewLayout()
    }

    private fun shouldShowActivityHeaderWithWorkflowSteps(): Boolean {
        val companySettings = GalderelApplication.getCompanySettings(false)
        return companySettings != null && !isInEditMode && companySettings.hasAssignmentWorkflowDrivenEnabled()
    }

    protected abstract fun shouldDisplayWorkflowStepsView(): Boolean

    private inner class PermissionListener : PermissionUtils.LocationPermissionListener() {
        override fun onPermissionsGranted(
            requestCode: Int,
            grantedPermissions: MutableList<String>
        ) {
            super.onPermissionsGranted(requestCode, grantedPermissions)
            // Skips creating a provider when the screen is finishing or a provider already exists,
            // so repeated grants do not subscribe twice.
            if (!isFinishing && provider == null) {
                provider = LocationProvider(this@ActivityWorkflowStepsHandlingDetailContainer)
                provider?.subscribe(this@ActivityWorkflowStepsHandlingDetailContainer)
            }
        }
    }

    override fun onBottomViewCreated(bottomView: View?) {
        super.onBottomViewCreated(bottomView)
        // The display check and the manager construction with initialize() run on the default
        // dispatcher. The view lookup, the location replay and the view refresh run on main. The
        // coroutine exits early when no steps view should be shown, so the manager stays null.
        uiScope.launch(DispatcherProvider.main) {
            if (withContext(DispatcherProvider.default) { shouldDisplayWorkflowStepsView() }.not()) return@launch
            workflowStepsBottomView = bottomView!!.findViewById(R.id.workflowStepsView)
            workflowStepComponent.workflowStepManager =
                withContext(DispatcherProvider.default) {
                    WorkflowStepsManager(
                        this@ActivityWorkflowStepsHandlingDetailContainer,
                        workflowStepsBottomView!!,
                        targetObject as DTOActivity
                    ).apply { initialize() }
                }
            // Replays a fix that arrived before the manager existed.
            location?.let { onLocationAvailable(it) }
            refreshWorkflowStepsView()
        }
    }

    override fun onTopViewCreated(topView: View?) {
        super.onTopViewCreated(topView)
        // The top view is cast directly and starts without elevation.
        this.activityHeaderView = topView as ActivityStaticHeaderView
        activityHeaderView?.elevation = 0f
        mDetailScrollLayout.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // At the top, scrollY 0 removes the header's shadow. Any other offset, for example
                // scrollY 40, restores the saved elevation, and sets it only while it is still 0.
                when (scrollY) {
                    0 -> activityHeaderView?.elevation = 0f
                    else -> {
                        if (activityHeaderView?.elevation == 0f)
                            activityHeaderView?.elevation = elevation
                    }
                }
            }
        })
    }

    override fun onRefreshData() {
        // Does nothing when no target is loaded; otherwise reloads by the activity's real guid.
        targetObject?.let { rebindPersistentToRefresh(it.realGuid()) }
    }

    // region handle workflow steps

    private fun refreshWorkflowStepsView() = workflowStepComponent.refreshWorkflowStepsView()

    override fun refreshBottomView() {
        super.refreshBottomView()
        // In edit mode the steps bar is hidden through onInvalidateBottomView; otherwise it is
        // shown and redrawn.
        if (isInEditMode) onInvalidateBottomView()
        else {
            workflowStepComponent.workflowStepManager?.setVisible(true)
            refreshWorkflowStepsView()
        }
    }

    override fun onInvalidateBottomView() {
        super.onInvalidateBottomView()
        workflowStepComponent.workflowStepManager?.setVisible(false)
    }

    /**
     * This method and the WorkflowStepsManagerCallback overrides below pass their arguments
     * straight through to workflowStepComponent.
     */
    override fun dispatchEffortTypes(
        oldAssignmentStatus: DTOServiceAssignmentStatus,
        currentAssignmentStatus: DTOServiceAssignmentStatus?,
        assignmentId: String?,
        effortType: DTOServiceAssignmentStatusDefinition.EffortType?,
        oldAssignmentStatusDefinition: DTOServiceAssignmentStatusDefinition?,
    ) = workflowStepComponent.dispatchEffortTypes(
        oldAssignmentStatus,
        currentAssignmentStatus,
        assignmentId,
        effortType,
        oldAssignmentStatusDefinition,
    )
    // endregion

    override fun onSmartformCreated(smartform: DTOChecklistInstance?) = workflowStepComponent.onSmartformCreated(smartform)

    override fun isWorkflowStepNotBlocked(): Boolean = workflowStepComponent.isWorkflowStepNotBlocked()

    override fun handleWorkflowStepBlocked(
        checkoutErrorType: Int,
        allowCheckoutCallback: OnAllowNextStepListener
    ) = workflowStepComponent.handleWorkflowStepBlocked(
        checkoutErrorType,
        allowCheckoutCallback
    )

    override fun goToScreen(screenType: String, isUserAction: Boolean) = workflowStepComponent.goToScreen(screenType, isUserAction)

    override fun closeActivity(isUserAction: Boolean) = workflowStepComponent.closeActivity(isUserAction)

    fun modifyActivity(status: String, dto: DTOActivity) = workflowStepComponent.modifyActivity(status, dto)

    override fun showStepConfirmationDialog(
        definition: DTOServiceAssignmentStatusDefinition,
        callback: TwoButtonsView.TwoButtonsViewListener
    ) = workflowStepComponent.showStepConfirmationDialog(
        definition,
        callback
    )

    /**
     * A hazard label tap in the header opens the same screen as showEhsOverviewScreen.
     */
    override fun onHazardLabelClick() = showEhsOverviewScreen()

    fun showEhsOverviewScreen() = workflowStepComponent.onHazardLabelClick()

    /**
     * Does nothing when no ExternalAppComponent is registered; otherwise passes the definition's
     * configuration to it.
     */
    override fun onExternalAppRequested(definition: DTOServiceAssignmentStatusDefinition) {
        getComponent(ExternalAppComponent::class.java)?.onExternalAppRequested(
            definition.configuration
        )
    }

    /**
     * True only when an activity is loaded that is not checked out and whose assignment is not
     * locked, and the current status counts as a checkout, summary or report step.
     */
    override fun isRedirectionOnStartEnabled(currentStatus: DTOServiceAssignmentStatusDefinition?): Boolean =
        this.targetObject != null &&
                !this.targetObject!!.checkedOut &&
                !DTOActivityUtils.isAssignmentLocked(this.targetObject) &&
                DTOServiceAssignmentStatusUtils.isCheckoutOrSummaryScreenOrReport(currentStatus)
}
