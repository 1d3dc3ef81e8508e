/*
 * Renders an activity header as a vertical layout holding an elapsed-time text and a horizontal
 * row of step icons, with the background driven by a branding component. bindActivity copies the
 * step list and passes it to setCurrentStep, which builds or refreshes a StepsAdapter. It then
 * calls startUpdateTimer, which schedules a java.util.Timer task every 500 ms that posts
 * setElapsedTime back to the view's queue. The timer is cancelled on detach and rescheduled on
 * attach from the last stored assignment, so timerAssignment, updateTimer and updateTask are
 * shared between binding and the window lifecycle.
 */
package com.galderel.android.modules.act.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition
import com.galderel.android.entities.dto.extensions.loadDrawable
import com.galderel.android.entities.enums.BrandingColor
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.widgets.branding.BrandingViewComponent
import com.galderel.android.widgets.workflow.HorizontalDividerItemDecoration
import com.sap.fsm.R
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

class ActivityStaticHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), BrandingViewComponent.BrandingStyleableView {

    private val brandingViewComponent = BrandingViewComponent(this)

    private var updateTask: TimerTask? = null
    /**
     * Set to null on detach; onAttachedToWindow restarts updates only while this is null.
     */
    private var updateTimer: Timer? = null
    /**
     * Last assignment passed to scheduleElapsedTimeUpdates, kept so updates can resume after the
     * view is re-attached.
     */
    private var timerAssignment: DTOServiceAssignmentStatus? = null
    private val timerText: TextView
    private val stepsRecyclerView: RecyclerView
    private var stepsAdapter: StepsAdapter? = null
    /**
     * When false, startUpdateTimer hides the text and schedules nothing.
     */
    private var isTimerVisible = true

    @ColorInt
    private var disabledBackgroundColor: Int? = null

    /**
     * Shows one ImageView per step definition, choosing an active or inactive layout and tint by
     * comparing each position with the index of currentItem.
     */
    private class StepsAdapter(
        private val items: List<DTOServiceAssignmentStatusDefinition>,
        var currentItem: DTOServiceAssignmentStatusDefinition?
    ) : RecyclerView.Adapter<StepsAdapter.IconViewHolder>() {

        private var activeItemPosition = 0
        private val ACTIVE_VIEW_TYPE = 0
        private val INACTIVE_VIEW_TYPE = 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
            return IconViewHolder(LayoutInflater.from(parent.context).inflate(
                    if (viewType == ACTIVE_VIEW_TYPE)
                        R.layout.workflow_step_item_list_item_active
                    else
                        R.layout.workflow_step_item_list_item_inactive,
                    parent,
                    false
            ))
        }

        // Steps up to and including the current one are shown as active
        override fun getItemViewType(position: Int): Int {
            // Recomputed on every call by scanning all items for currentItem's id, and the last
            // matching index wins.
            activeItemPosition = -1
            if (currentItem != null) {
                items.forEachIndexed { index, dtoServiceAssignmentStatusDefinition ->
                    if (currentItem!!.id == dtoServiceAssignmentStatusDefinition.id) activeItemPosition = index
                }
            }
            // Example: items A, B, C with currentItem having B's id give activeItemPosition 1, so
            // positions 0 and 1 are active and 2 is inactive. With a null or unmatched
            // currentItem, every position is inactive.
            return if (activeItemPosition != -1 && position <= activeItemPosition) ACTIVE_VIEW_TYPE else INACTIVE_VIEW_TYPE
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
            val icon = items[position].icon
            // If the icon yields no drawable, the holder keeps whatever image a previous bind left
            // in it.
            val drawable = icon.loadDrawable(holder.itemView.context)

            if (drawable != null) {
                // Uses the same rule as the layout choice, so the tint matches the active or
                // inactive state.
                val colorId = if (getItemViewType(position) == ACTIVE_VIEW_TYPE) R.color.light_navy_blue else R.color.brown

                drawable.setTint(ContextCompat.getColor(holder.itemView.context, colorId))
                (holder.itemView as ImageView).setImageDrawable(drawable)
            }
        }

        class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    }


    /**
     * Children are looked up only after the layout is inflated into this view, which is required
     * because timerText and stepsRecyclerView are non-null vals.
     */
    init {
        inflate(context, R.layout.view_activity_static_header, this)
        orientation = VERTICAL
        timerText = findViewById(R.id.timer)
        stepsRecyclerView = findViewById(R.id.steps)

        brandingViewComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY)
    }

    @JvmOverloads
    @UiThread
    fun bindActivity(activity: DTOActivity?, steps: List<DTOServiceAssignmentStatusDefinition>, currentStep: DTOServiceAssignmentStatus?, forceUpdateSteps: Boolean = false) {
        // A null activity leaves the steps, the text and the timer unchanged.
        if (activity == null) {
            return
        }
        // Snapshots the caller's list, so later changes to it do not reach the adapter.
        val stepCopy = ArrayList(CopyOnWriteArrayList(steps))
        setCurrentStep(currentStep, stepCopy, forceUpdateSteps)
        startUpdateTimer(currentStep)
    }

    fun setTimerVisible(visible: Boolean) {
        isTimerVisible = visible
        timerText.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The first call creates the adapter, layout manager and divider decoration once. Later calls
     * either replace the adapter when forceUpdateSteps is set, keeping the existing decoration, or
     * only move currentItem. Without forcing, a changed step list is therefore ignored.
     */
    private fun setCurrentStep(assignment: DTOServiceAssignmentStatus?, orderedStepDefinitions: List<DTOServiceAssignmentStatusDefinition>, forceUpdateSteps: Boolean = false) {
        visibility = View.VISIBLE
        if (stepsAdapter == null) {
            stepsAdapter = StepsAdapter(orderedStepDefinitions, assignment?.fetchAssignmentDefinition())
            stepsRecyclerView.adapter = stepsAdapter
            stepsRecyclerView.layoutManager = LinearLayoutManager(context)

            (stepsRecyclerView.layoutManager as LinearLayoutManager).orientation = LinearLayoutManager.HORIZONTAL
            stepsRecyclerView.addItemDecoration(HorizontalDividerItemDecoration(context))
        } else if (forceUpdateSteps) {
            stepsAdapter = StepsAdapter(orderedStepDefinitions, assignment?.fetchAssignmentDefinition())
            stepsRecyclerView.adapter = stepsAdapter
            stepsRecyclerView.invalidate()
            stepsRecyclerView.invalidateItemDecorations()
        } else {
            stepsAdapter!!.currentItem = assignment?.fetchAssignmentDefinition()
        }
        // Needed in every branch because the view types depend on currentItem, which
        // getItemViewType reads on each bind.
        stepsAdapter!!.notifyDataSetChanged()
        stepsRecyclerView.visibility = View.VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        brandingViewComponent.register()
        // Resumes periodic updates after a re-attach using the stored assignment, and is skipped
        // if a timer already exists.
        if (updateTimer == null) timerAssignment?.let { scheduleElapsedTimeUpdates(it) }
    }

    override fun onDetachedFromWindow() {
        brandingViewComponent.unregister()
        // Stops both the task and the timer so that no posts reach a detached view. Nulling
        // updateTimer lets the next attach reschedule.
        updateTask?.cancel()
        updateTimer?.cancel()
        updateTimer = null
        super.onDetachedFromWindow()
    }

    /**
     * The branding colour paints both this view and the recycler view, and the step icons are then
     * rebound.
     */
    override fun onBrandingChanged(component: BrandingViewComponent, @ColorInt brandingColor: Int, brandingType: BrandingType) {
        this.setBackgroundColor(brandingColor)
        stepsRecyclerView.setBackgroundColor(brandingColor)

        stepsAdapter?.notifyDataSetChanged()
        requestLayout()
    }

    private fun startUpdateTimer(assignment: DTOServiceAssignmentStatus?) {
        if (assignment != null && isTimerVisible) {
            // Shows the elapsed time immediately, since the first timer tick comes 500 ms later.
            setElapsedTime(assignment)
            timerText.visibility = View.VISIBLE
            timerText.requestLayout()

            // The previous task and its Timer are cancelled before a new Timer is created.
            scheduleElapsedTimeUpdates(assignment)
        } else {
            timerText.visibility = View.GONE
        }
    }

    private fun scheduleElapsedTimeUpdates(assignment: DTOServiceAssignmentStatus) {
        updateTask?.cancel()
        updateTimer?.cancel()

        // Non-daemon timer thread, and cancel() on the previous timer ends that timer's thread.
        val timer = Timer("SettingUp", false)
        updateTimer = timer
        timerAssignment = assignment
        run {
            updateTask = object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer's thread, so the text change is posted to this
                    // view's message queue.
                    post {
                        setElapsedTime(assignment)
                    }
                }
            }
            timer.schedule(updateTask, 500L, 500L)
        }
    }

    internal fun setElapsedTime(assignment: DTOServiceAssignmentStatus) {
        timerText.text = getStepElapsedTime(assignment)
    }

    private fun getStepElapsedTime(assignment: DTOServiceAssignmentStatus): String {
        val nowInMillis = System.currentTimeMillis()
        // lastChanged is used as epoch milliseconds.
        val diffMillis = nowInMillis - assignment.lastChanged

        val diffSeconds = diffMillis / 1000
        val hours = diffSeconds / 3600
        val minutes = (diffSeconds - (hours * 3600)) / 60
        // Example: diffMillis 3725000 gives 3725 s, so hours 1, minutes 2 and seconds 5, shown as
        // 01:02:05. Hours are not capped at 24, so 100 hours shows as 100.
        val seconds = diffSeconds - (hours * 3600) - (minutes * 60)

        return "${formatTime(hours)}:${formatTime(minutes)}:${formatTime(seconds)}"
    }

    private fun formatTime(input: Long): String {
        // Pads values below 10 to two digits and prints larger values in full.
        return if (input < 10)
            "0$input"
        else
            input.toString()
    }

    /**
     * Keeps the recycler's background the same as this view's.
     */
    override fun setBackgroundResource(resourceId: Int) {
        super.setBackgroundResource(resourceId)
        stepsRecyclerView.setBackgroundResource(resourceId)
    }

    @ColorInt
    fun getDisabledBackgroundColor(): Int? {
        return disabledBackgroundColor
    }

    fun setDisabledBackgroundColor(@ColorInt color: Int?) {
        // Stored for the getter and also passed on to the branding component.
        disabledBackgroundColor = color
        brandingViewComponent.disabledBackgroundColor = disabledBackgroundColor
    }
}
