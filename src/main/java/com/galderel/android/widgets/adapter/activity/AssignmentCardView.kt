/*
 * Shows one assignment as a card in a timeline list, with a header, an optional workflow step bar,
 * workflow step buttons, rows for optional assignment properties and a footer that can be expanded
 * or collapsed. bindData cancels any earlier bind scope and starts a new coroutine. That coroutine
 * loads the full DTO and several display flags on the default dispatcher, then applies them on the
 * main thread only if its scope is still active. Expand/collapse state is kept in
 * TimelineCollapseExpandTracker, and state changes are broadcast as OnExpandOrCollapseViewEvent on
 * the event bus. Each attached card receives those events and reacts in
 * onExpandOrCollapseAssignment. Attaching registers the bus and branding and resumes an
 * interrupted bind; detaching undoes both and cancels the bind scope.
 */
package com.galderel.android.widgets.adapter.activity

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.images.ImageProcessor
import com.galderel.android.components.translation.Language
import com.galderel.android.components.workflowsteps.ExternalAppComponent
import com.galderel.android.database.IDHelper
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.activity.TimelineCardItemDescriptor
import com.galderel.android.descriptor.activity.workflow.OnAllowNextStepListener
import com.galderel.android.descriptor.activity.workflow.WorkflowStepsManager
import com.galderel.android.descriptor.activity.workflow.WorkflowStepsManagerCallback
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.enums.BrandingColor
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.entities.util.getEquipmentName
import com.galderel.android.entities.util.getIconResId
import com.galderel.android.entities.util.DTOServiceAssignmentStatusDefinitionUtils
import com.galderel.android.entities.util.DTOServiceAssignmentStatusUtils
import com.galderel.android.entities.util.loadDtoValues
import com.galderel.android.home.WorkflowStepCompletedEvent
import com.galderel.android.home.timeline.TimelineAssignmentViewHolder
import com.galderel.android.home.timeline.TimelineCollapseExpandTracker
import com.galderel.android.home.viewpager.OnExpandCollapseChanged
import com.galderel.android.modules.act.header.ActivityHeaderViewInline
import com.galderel.android.modules.act.header.ActivityStaticHeaderView
import com.galderel.android.modules.act.workflow.BindNewWorkflowStepResult
import com.galderel.android.modules.act.workflow.WorkflowStepComponent
import com.galderel.android.modules.act.workflow.WorkflowStepsView
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.widgets.TwoButtonsView
import com.galderel.android.widgets.branding.BrandingViewComponent
import com.galderel.extensions.isNotNullAndTrue
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isVisible
import com.sap.fsm.R
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import utilities.Trace

/**
 * Acts as its own long-click listener, as the branding target of two components and as the
 * callback of the WorkflowStepsManager created in bindData. Most callback methods pass the call to
 * the current workflowStepComponent.
 */
class AssignmentCardView : CardView, BrandingViewComponent.BrandingStyleableView,
    WorkflowStepsManagerCallback, View.OnLongClickListener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    var isAnimatedParenHierarchy: Boolean = false
        set(value) {
            field = value
            cardLayout?.layoutTransition?.setAnimateParentHierarchy(value)
        }
    /**
     * Made once per instance in init. onExpandOrCollapseAssignment compares it with the event id
     * to find the card that posted an event.
     */
    private val id: String
    private var assignmentHeader: ActivityHeaderViewInline? = null
    private var assignmentPropertiesHolder: ViewGroup? = null
    private var iconExpandOrCollapse: ImageView? = null
    private var workflowStepBar: ActivityStaticHeaderView? = null
    private var workflowStepButtonView: WorkflowStepsView? = null
    private var assignmentFooterContainer: LinearLayout? = null
    /**
     * Told the adapterPosition after an expand/collapse event is processed, and told of removal in
     * closeActivity. It stays null until setTimelineAdapterListener is called.
     */
    private var timelineAdapterListener: TimelineAssignmentViewHolder.TimelineViewHolderListener? =
        null
    /**
     * Routed by BrandingType in onBrandingChanged: BACKGROUND goes to the step bar and
     * TINT_BACKGROUND to the expand/collapse icon.
     */
    private val brandingAssignmentCard = BrandingViewComponent(this)
    private val brandingCollapseExpandIcon = BrandingViewComponent(this)
    /**
     * Replaced on each bind; its targetObject lambda returns the loaded DTO behind the private
     * activity property.
     */
    internal var workflowStepComponent: WorkflowStepComponent? = null
    /**
     * Stays NO_POSITION until a bind coroutine reaches the point where it stores its argument.
     */
    private var adapterPosition: Int = RecyclerView.NO_POSITION
    private var cardLayout: LinearLayout? = null
    /**
     * Bind coroutines run in this scope. bindData replaces it on every call and detaching cancels
     * it, so at most one bind can reach its main-thread step.
     */
    private var uiScope = ScopeProvider.newScope(DispatcherProvider.main)
    /**
     * Holds the arguments of the bind in progress. Only a bind that completes its main-thread step
     * clears it; a cancelled bind leaves it set.
     */
    private var pendingBind: Pair<DTOActivity, Int>? = null
    /**
     * Set on detach when a bind was still pending, so onAttachedToWindow knows to run it again.
     */
    private var isBindInterrupted = false

    /**
     * Runs after the property initializers above, so the branding components and uiScope exist
     * before init wires them up.
     */
    init {
        id = IDHelper.generateNew()
        init(context)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the layout's views become children of this card and the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.assignment_card_layout, this, true)
        cardLayout = findViewById(R.id.assignment_card_root)
        assignmentPropertiesHolder = findViewById(R.id.assignmentInfoLayout)
        workflowStepBar = findViewById(R.id.workflow_step_bar)
        // Padding is added only if the bar is visible at inflation; a bar shown later by bindData
        // does not get it.
        addPaddingToWorkflowStepBar(workflowStepBar)
        workflowStepBar?.setTimerVisible(false)
        workflowStepButtonView = findViewById(R.id.workflow_step_buttons)
        assignmentFooterContainer = findViewById(R.id.assignment_footer_container)
        assignmentHeader = findViewById(R.id.assignment_header)
        assignmentHeader?.setupCardView(this)
        assignmentHeader?.isShowHazardAndServiceCallType = false
        iconExpandOrCollapse = findViewById(R.id.assignment_expand_collapse_button)
        iconExpandOrCollapse?.setOnClickListener { view: View? ->
            // Toggles this card and notifies the other visible cards through OnExpandOrCollapseViewEvent
            Trace.i(TAG, "User clicked on expand/collapse icon for single card")
            // Without a bound activity (before the first bind) the click does nothing.
            val activity = activity
            val footer = assignmentFooterContainer
            if (activity != null && view is ImageView && footer != null) {
                TimelineCollapseExpandTracker.apply {
                    // The tracker is toggled before posting, so the event carries the new expanded
                    // state as !isCollapsed. The event is posted with false where the long-click
                    // path passes true, and no other card reacts to it in
                    // onExpandOrCollapseAssignment.
                    toggleState(activity)
                    EventBusUtils.post(
                        OnExpandOrCollapseViewEvent(
                            id,
                            view,
                            footer,
                            false,
                            !isCollapsed(activity)
                        )
                    )
                }
            }
        }
        brandingAssignmentCard.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY)
        brandingCollapseExpandIcon.init(
            true, BrandingType.TINT_BACKGROUND, BrandingColor.SECONDARY
        )
        // The icon and the whole card share onLongClick.
        iconExpandOrCollapse?.setOnLongClickListener(this)
        this.setOnLongClickListener(this)
    }

    @WorkerThread
    internal fun showWorkflowStepBar(): Boolean {
        // Passes false to getCompanySettings. A null settings object counts as disabled.
        val settings = GalderelApplication.getCompanySettings(false)
        return settings != null && settings.hasAssignmentWorkflowDrivenEnabled()
    }

    @WorkerThread
    internal fun showWorkflowButtons(): Boolean {
        // Reads the private activity property, so this is false until a bind has created
        // workflowStepComponent.
        return activity != null && DTOActivityUtils.shouldDisplayWorkflowSteps(activity, false)
    }

    private fun addPaddingToWorkflowStepBar(workflowStepBar: ActivityStaticHeaderView?) {
        if (workflowStepBar?.isVisible == true) {
            val stepPadding: Int =
                ImageProcessor.dpToPx(context, R.dimen.padding_large)
            workflowStepBar.setPadding(
                stepPadding,
                workflowStepBar.paddingTop,
                stepPadding,
                workflowStepBar.paddingBottom
            )
        }
    }

    private val activity: DTOActivity?
        get() {
            // Null until a bind creates the component; after that it returns the DTO captured by
            // that bind.
            return workflowStepComponent?.targetObject?.invoke()
        }

    /**
     * Toggles this card's state and makes it the default for every card through
     * setSelectedCardStateAsDefault. It then calls collapseAll or expandAll and posts an event
     * with true, which every other card with a visible icon applies. It returns true, consuming
     * the long click, only when an activity is bound.
     */
    override fun onLongClick(v: View): Boolean {
        val activity = activity
        return if (activity != null) {
            TimelineCollapseExpandTracker.apply {
                toggleState(activity)
                val isCollapsed = isCollapsed(activity)
                setSelectedCardStateAsDefault(isCollapsed)
                if (isCollapsed) {
                    collapseAll()
                } else {
                    expandAll()
                }
                iconExpandOrCollapse?.let { icon ->
                    assignmentFooterContainer?.let { layout ->
                        EventBusUtils.post(
                            OnExpandOrCollapseViewEvent(
                                id,
                                icon,
                                layout,
                                true,
                                !isCollapsed
                            )
                        )
                    }
                }
            }
            true
        } else {
            false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.registerEventBus(this)
        brandingAssignmentCard.register()
        brandingCollapseExpandIcon.register()
        // The flag is cleared before bindData runs. bindData keeps pendingBind set until it
        // completes, so a second detach flags the bind again.
        if (isBindInterrupted) {
            isBindInterrupted = false
            pendingBind?.let { bindData(it.first, it.second) }
        }
        // bindData above only launches a coroutine, so this still sees the component from an
        // earlier bind, or null.
        if (workflowStepComponent != null) {
            updateCardState(workflowStepComponent!!.targetObject())
        }
        if (workflowStepButtonView != null && workflowStepButtonView!!.isVisible) {
            Trace.i(TAG, "#onAttachedToWindow - refreshing workflowStepButtonView")
            workflowStepButtonView!!.refresh()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Trace.i(TAG, "#onDetachedFromWindow")
        // Unregistering here means a detached card misses expand/collapse events. It picks up the
        // current state through updateCardState on the next attach.
        EventBusUtils.unregisterEventBus(this)
        brandingAssignmentCard.unregister()
        brandingCollapseExpandIcon.unregister()
        // Detaching cancels any bind still in progress. An interrupted bind is started again on
        // the next attach.
        isBindInterrupted = pendingBind != null
        ScopeProvider.cancel(uiScope)
    }

    @MainThread
    fun bindData(assignment: DTOActivity, adapterPosition: Int) {
        // Cancels the scope of any earlier bind so that it cannot apply stale data after this one.
        ScopeProvider.cancel(uiScope)
        pendingBind = assignment to adapterPosition
        isBindInterrupted = false
        uiScope = ScopeProvider.newScope(DispatcherProvider.main)
        uiScope.launch(DispatcherProvider.main) {
            // Nothing to bind without the workflow step buttons view
            val workflowStepButtonView: WorkflowStepsView = workflowStepButtonView ?: return@launch

            Trace.i(TAG, "#bindData(${assignment.realGuid()}, $adapterPosition)")
            this@AssignmentCardView.adapterPosition = adapterPosition
            // The old component is cleaned up before a new one replaces it.
            workflowStepComponent?.onCleanup()
            // The card must be created with a BaseFragmentActivity context; any other context
            // fails this cast.
            val activity = context as BaseFragmentActivity
            val dto = loadAssignment(assignment)
            val wfSteps = withContext(DispatcherProvider.default) {
                DTOActivityUtils.shouldDisplayWorkflowSteps(dto, false)
            }
            // The lambdas capture this bind's dto and wfSteps. The continue-mode lambda calls
            // isContinueMode each time it is invoked, and that reads the workflowStepManager
            // assigned below.
            workflowStepComponent = WorkflowStepComponent(
                activity,
                { dto },
                { isContinueMode(dto) },
                { false },
                { wfSteps },
                { activity.getComponent(ExternalAppComponent::class.java) }
            )

            // The manager is built and initialized off the main thread, then attached to the
            // component back on the main thread.
            val manager = withContext(DispatcherProvider.default) {
                WorkflowStepsManager(this@AssignmentCardView, workflowStepButtonView, dto).apply {
                    initialize()
                }
            }
            workflowStepComponent!!.workflowStepManager = manager
            workflowStepComponent!!.refreshWorkflowStepsView()

            // Fetch values in background before continuing back to main thread
            val showWorkflowStepBar = withContext(DispatcherProvider.default) {
                showWorkflowStepBar()
            }
            val showCardButtons = withContext(DispatcherProvider.default) {
                showWorkflowButtons()
            }
            val displayWorkflowStepButtons = withContext(DispatcherProvider.default) {
                workflowStepComponent!!.shouldShowWorkflowStepButtons()
            }
            // This lookup and the status fetch below use the assignment passed in, not the loaded
            // dto.
            val serviceAssignmentStatusDefinitions = withContext(DispatcherProvider.default) {
                DTOServiceAssignmentStatusDefinitionUtils.getServiceAssignmentStatusDefinitionsForDisplay(
                    assignment
                )
            }
            val serviceAssignmentStatus = withContext(DispatcherProvider.default) {
                DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(assignment.realGuid())
            }

            // assign values on main thread:
            if (isActive) {
                workflowStepButtonView.isVisible = showCardButtons
                workflowStepBar?.visibility = if (showWorkflowStepBar) View.VISIBLE else View.GONE
                if (showWorkflowStepBar) {
                    workflowStepBar?.bindActivity(
                        assignment,
                        serviceAssignmentStatusDefinitions,
                        serviceAssignmentStatus,
                        true
                    )
                }
                // updateCardState runs before updateCardBodyVisibility, so it sees the icon
                // visibility left by inflation or by the previous bind.
                updateCardState(dto)
                assignmentHeader?.bindDto(dto, IDescriptor.ActionModeType.MODE_SHOW, null, false)
                val hasDynamicFields = updateDynamicFields(dto) > 0
                // The collapsed state comes from the tracker for this dto, so a recycled card
                // shows the state kept for its new assignment.
                val isCollapsed = TimelineCollapseExpandTracker.isCollapsed(dto)
                updateCardBodyVisibility(
                    hasDynamicFields,
                    showCardButtons,
                    displayWorkflowStepButtons,
                    isCollapsed
                )
                // Clearing this marks the bind as complete, so a later detach does not flag it as
                // interrupted.
                pendingBind = null
            }
        }
    }

    @WorkerThread
    private suspend fun loadAssignment(partialAssignment: DTOActivity): DTOActivity =
        withContext(DispatcherProvider.default) {
            // The cast fails if loadDtoValues returns anything other than a DTOActivity.
            loadDtoValues(partialAssignment, 2) as DTOActivity
        }

    private fun updateCardBodyVisibility(
        hasDynamicFields: Boolean,
        isShowCardButtons: Boolean,
        showWorkflowSteps: Boolean,
        isCollapsed: Boolean
    ) {
        // && binds tighter than ||, so the body is shown when there are dynamic fields, or when
        // both button flags are true. For example, with no fields, showCardButtons true and
        // displayWorkflowStepButtons false, the icon and footer are hidden.
        if (hasDynamicFields || isShowCardButtons && showWorkflowSteps) {
            Trace.i(TAG, "#updateCardBodyVisibility - showing card body")
            // With the body shown, a collapsed card keeps the icon visible and hides only the
            // footer.
            val footerVisibility = if (isCollapsed) {
                View.GONE
            } else {
                View.VISIBLE
            }
            AndroidUtils.setVisibilityIfDifferent(iconExpandOrCollapse, View.VISIBLE)
            AndroidUtils.setVisibilityIfDifferent(assignmentFooterContainer, footerVisibility)
        } else {
            Trace.i(TAG, "#updateCardBodyVisibility - hiding card body")
            AndroidUtils.setVisibilityIfDifferent(iconExpandOrCollapse, View.GONE)
            AndroidUtils.setVisibilityIfDifferent(assignmentFooterContainer, View.GONE)
        }
    }

    private fun updateCardState(activity: DTOActivity?) {
        // Applies the tracker's state to the footer and icon. Nothing happens without an activity
        // or while the icon is hidden.
        if (activity != null && canExpandOrCollapse()) {
            assignmentFooterContainer?.let {
                iconExpandOrCollapse?.let { icon ->
                    if (TimelineCollapseExpandTracker.isCollapsed(activity)) {
                        OnExpandOrCollapseViewEvent.collapse(it, icon, false)
                    } else {
                        OnExpandOrCollapseViewEvent.expand(it, icon, false)
                    }
                }
            }
        }
    }

    private fun canExpandOrCollapse(): Boolean {
        // The icon must be visible, so cards whose body is hidden ignore every expand/collapse
        // event.
        return assignmentFooterContainer != null && iconExpandOrCollapse?.isVisible == true
    }

    internal fun isContinueMode(assignment: DTOActivity): Boolean {
        // Stays false until a bind has attached a WorkflowStepsManager to the component.
        var isContinue = false
        workflowStepComponent?.let { manager ->
            val stepsManager = manager.workflowStepManager
            if (stepsManager != null) {
                val (continueMode, canContinue, smartformInstanceId) =
                    DTOServiceAssignmentStatusUtils.getCurrentWorkflowStepMode(
                        assignment, stepsManager, manager.uiScope
                    )
                isContinue = continueMode
                // As a side effect, the checklist instance id is stored on the component whenever
                // the step can be continued.
                if (canContinue) {
                    manager.checklistInstanceId = smartformInstanceId
                }
            }
        }

        return isContinue
    }

    /**
     * Dynamically add element into card or hide it.
     *
     * @param dto assignment from which data are pulled
     * @return number of dynamic fields of the card
     */
    private fun updateDynamicFields(dto: DTOActivity): Int {
        // Existing TimelineCardListItemView children are reused in order, surplus children are
        // hidden and missing rows are appended.
        val itemDescriptors: List<TimelineCardItemDescriptor> = generateDescriptors(dto)
        val descriptorCount = itemDescriptors.size
        val childrenCount = assignmentPropertiesHolder?.childCount ?: 0
        var i = 0
        var j = 0

        // Children of any other type are skipped without using up a descriptor. For example, with
        // children [item, other, item] and one descriptor, the first item is filled; the loop
        // stops with i=1 and j=1, and the else branch hides children 1 and 2.
        while (i < childrenCount && j < descriptorCount) {
            val view = assignmentPropertiesHolder?.getChildAt(i)
            if (view is TimelineCardListItemView) {
                view.updateData(itemDescriptors[j])
                AndroidUtils.setVisibilityIfDifferent(view, View.VISIBLE)
                j += 1
            }
            i += 1
        }

        // Example: one item child and two descriptors. The loop fills the child and ends with i=1
        // and j=1, so one new row is appended for the second descriptor.
        if (j < descriptorCount) {
            while (j < descriptorCount) {
                addNewCardField(itemDescriptors[j])
                j += 1
            }
        } else if (childrenCount > i) {
            // Hides every child left after the scan, whatever its type; these children are kept
            // for later binds, not removed.
            while (i < childrenCount) {
                AndroidUtils.setVisibilityIfDifferent(assignmentPropertiesHolder?.getChildAt(i), View.GONE)
                i += 1
            }
        }
        // Returns the number of descriptors, so the caller treats the card as having dynamic
        // fields even if no rows existed beforehand.
        return descriptorCount
    }

    private fun addNewCardField(descriptor: TimelineCardItemDescriptor) {
        // New rows are appended at the end and keep their default visibility. Later binds reuse
        // them through the scan above.
        val inflate = TimelineCardListItemView(context)
        inflate.updateData(descriptor)
        assignmentPropertiesHolder?.addView(inflate)
    }

    override fun onBrandingChanged(
        component: BrandingViewComponent, brandingColor: Int, brandingType: BrandingType
    ) {
        // Branding of other types is ignored. The BACKGROUND colour goes to the workflow step bar,
        // not to the card itself.
        when (brandingType) {
            BrandingType.BACKGROUND -> workflowStepBar?.setBackgroundColor(brandingColor)
            BrandingType.TINT_BACKGROUND -> iconExpandOrCollapse?.imageTintList =
                ColorStateList.valueOf(
                    brandingColor
                )

            else -> {}
        }
    }

    @Subscribe
    fun onExpandCollapseStateRefresh(event: OnExpandCollapseChanged) {
        // Re-applies the tracker's current state to this card.
        updateCardState(activity)
    }

    @Subscribe
    fun onExpandOrCollapseAssignment(event: OnExpandOrCollapseViewEvent) {
        // Branches are checked in order. A card with a hidden icon ignores every event. The card
        // that posted the event processes it as it is. Other cards react only to
        // collapse/expand-all events, which they apply to their own footer and icon.
        when {
            !canExpandOrCollapse() -> {
                Trace.i(
                    TAG, "#onExpandOrCollapseAssignment skipping, because card does not support expand/collapse"
                )
            }

            id == event.id -> {
                event.process()
                timelineAdapterListener?.onItemChanged(adapterPosition)
            }

            event.isCollapseOrExpandAll -> {
                assignmentFooterContainer?.let {
                    iconExpandOrCollapse?.let { viewIcon ->
                        event.process(it, viewIcon)
                        timelineAdapterListener?.onItemChanged(adapterPosition)
                    }
                }
            }
        }
    }

    @Subscribe
    fun onWorkflowStepCompletedEvent(event: WorkflowStepCompletedEvent) {
        // Passes the event's request code on with true.
        workflowStepComponent?.onActivityResult(event.requestCode, true)
    }

    /**
     * The listener is held until replaced, and is used in onExpandOrCollapseAssignment and
     * closeActivity.
     */
    fun setTimelineAdapterListener(listener: TimelineAssignmentViewHolder.TimelineViewHolderListener) {
        timelineAdapterListener = listener
    }

    override fun dispatchEffortTypes(
        oldAssignmentStatus: DTOServiceAssignmentStatus,
        currentAssignmentStatus: DTOServiceAssignmentStatus?,
        assignmentId: String?,
        effortType: DTOServiceAssignmentStatusDefinition.EffortType?,
        oldAssignmentStatusDefinition: DTOServiceAssignmentStatusDefinition?,
    ) {
        // This callback and those below it do nothing until a bind has created
        // workflowStepComponent.
        workflowStepComponent?.dispatchEffortTypes(
            oldAssignmentStatus, currentAssignmentStatus, assignmentId, effortType, oldAssignmentStatusDefinition
        )
    }

    override fun showStepConfirmationDialog(
        definition: DTOServiceAssignmentStatusDefinition,
        createWFSConfirmationDialogListener: TwoButtonsView.TwoButtonsViewListener
    ) {
        workflowStepComponent?.showStepConfirmationDialog(definition, createWFSConfirmationDialogListener)
    }

    override fun goToScreen(screenType: String, isUserAction: Boolean) {
        workflowStepComponent?.goToScreen(screenType, isUserAction)
    }

    override fun onUnsupportedStep(screenType: String?) {
        workflowStepComponent?.onUnsupportedStep(screenType)
    }

    override fun closeActivity(isUserAction: Boolean) {
        workflowStepComponent?.closeActivity(isUserAction)
        // The adapter is told the item was removed even when no component exists.
        timelineAdapterListener?.onItemRemoved()
    }

    override fun onNewWorkflowStepBound(result: BindNewWorkflowStepResult) {
        workflowStepComponent?.onNewWorkflowStepBound(result)
    }

    override fun onSmartformCreated(smartform: DTOChecklistInstance?) {
        workflowStepComponent?.onSmartformCreated(smartform)
    }

    override fun handleWorkflowStepBlocked(
        checkoutErrorType: Int, allowCheckoutCallback: OnAllowNextStepListener
    ) {
        workflowStepComponent?.handleWorkflowStepBlocked(checkoutErrorType, allowCheckoutCallback)
    }

    override fun onPreRefreshed() {
        workflowStepComponent?.onPreRefreshed()
    }

    override fun onRefreshed() {
        workflowStepComponent?.onRefreshed()
    }

    override fun onExternalAppRequested(definition: DTOServiceAssignmentStatusDefinition) {
        workflowStepComponent?.onExternalAppRequested(definition)
    }

    override fun isWorkflowStepNotBlocked(): Boolean =
        workflowStepComponent?.isWorkflowStepNotBlocked().isNotNullAndTrue

    override fun isRedirectionOnStartEnabled(definition: DTOServiceAssignmentStatusDefinition?): Boolean {
        return workflowStepComponent?.isRedirectionOnStartEnabled(definition).isNotNullAndTrue
    }

    companion object {
        private val TAG: String = AssignmentCardView::class.java.simpleName

        /**
         * Helper method which generates descriptors TimeLineCardItemDescriptor needed for dynamic
         * view creation, so not all descriptors have to be not empty but some of them it depends on
         * dto assignment.
         *
         * @param dto from which values are taken
         * @return the descriptors whose detail text is not empty
         */
        private fun generateDescriptors(dto: DTOActivity?): List<TimelineCardItemDescriptor> {
            // At most two descriptors are added, so a capacity of 3 is enough. The equipment row
            // comes before the notes row, and updateDynamicFields fills rows in this order.
            val fields: MutableList<TimelineCardItemDescriptor> = ArrayList(3)
            if (dto != null) {
                val dtoEquipment = dto.activityCacheData.equipment
                // The equipment row is added only when the cached data has an equipment.
                if (dtoEquipment != null) {
                    addToListIfNotEmpty(
                        fields, TimelineCardItemDescriptor(
                            dtoEquipment.getIconResId(), R.id.assignmentEquipment, null, getEquipmentName(dtoEquipment), dtoEquipment.serialNumber
                        )
                    )
                }

                addToListIfNotEmpty(
                    fields, TimelineCardItemDescriptor(
                        R.drawable.remarks, R.id.assignmentRemarks, Language.trans(R.string.Notes_L), dto.remarks
                    )
                )
            }

            return fields
        }

        /**
         * Helper method used to add TimelineCardItemDescriptor to given fields collection only if that descriptor
         * is not null and has not empty detail text.
         *
         * @param fields     collection to which should be provided descriptor added
         * @param descriptor to be added
         */
        private fun addToListIfNotEmpty(
            fields: MutableCollection<TimelineCardItemDescriptor>, descriptor: TimelineCardItemDescriptor?
        ) {
            // A descriptor is kept only when its detail text is non-null and not empty.
            if (descriptor != null && descriptor.detailText.isNotNullNorEmpty) {
                fields.add(descriptor)
            }
        }
    }
}
