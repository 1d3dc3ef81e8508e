/*
 * Binds DTOActivityWithDay items to compact list rows. A row is either a full row with an optional
 * date header and a card, or a footer whose child views are all null. bindObject cancels the
 * previous coroutine scope, opens a new one and fills the text that is already at hand.
 * postBindObject then launches work in that scope: it fetches the priority color and
 * business-partner description on Dispatchers.Default and sets the hazard view and icons.
 * Detaching from the window cancels the scope, and reattaching without a rebind starts a new one.
 * Card clicks go to the adapter listener.
 */
package com.galderel.android.home.compact

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.entities.dto.DTOActivityWithDay
import com.galderel.android.entities.util.ActivityHazardTypeProvider
import com.galderel.android.modules.act.ActivityTypeIconProvider
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R

import java.text.DateFormat

import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CompactActivityViewHolder : BaseRecyclerListViewHolder<DTOActivityWithDay>,
    View.OnClickListener {

    /**
     * All views and the listener are nullable because the footer constructor sets them to null.
     * Later methods treat a null dateHeader or cardView as "skip this part".
     */
    private val activityWithDayAdapterListener: ActivityWithDayAdapterListener?
    private val activityLabel: TextView?
    private val activityTimes: TextView?
    private val activityPriority: View?
    private val activityDescription: TextView?
    private val dateHeader: TextView?
    private val cardView: View?
    private val activityHazardView: View?
    private val activityTypeIcon: ImageView?
    private val activityWorkflowIcon: ImageView?
    private val activityCodeField: TextView?
    private val headerFormat: DateFormat?

    private var uiScope: CoroutineScope? = null
    /**
     * Both constructors set this, so postBindObject can always use it without a null check.
     */
    private var hazardTypeProvider: ActivityHazardTypeProvider

    /**
     * Constructor used for the regular itemViews.
     */
    constructor(
        @LayoutRes viewResource: Int,
        parent: ViewGroup,
        listener: BaseRecyclerViewHolderListener<DTOActivityWithDay>,
        adapterListener: ActivityWithDayAdapterListener,
        headerFormat: DateFormat,
        hazardTypeProvider: ActivityHazardTypeProvider
    ) : super(viewResource, parent, listener) {
        activityWithDayAdapterListener = adapterListener
        this.headerFormat = headerFormat
        this.hazardTypeProvider = hazardTypeProvider

        activityLabel = itemView.findViewById(R.id.activityLabel)
        activityTimes = itemView.findViewById(R.id.activityTimes)
        activityPriority = itemView.findViewById(R.id.cardColorIndicator)
        activityDescription = itemView.findViewById(R.id.activityBusinessPartner)
        dateHeader = itemView.findViewById(R.id.dateHeader)
        cardView = itemView.findViewById(R.id.activity_compact_card_view)
        activityHazardView = itemView.findViewById(R.id.activityHazardBackground)
        activityTypeIcon = itemView.findViewById(R.id.activityTypeIcon)
        activityWorkflowIcon = itemView.findViewById(R.id.activityWorkflowIcon)
        activityCodeField = itemView.findViewById(R.id.activityCode)
    }

    /**
     * Constructor used for the footer.
     */
    constructor(
        @LayoutRes viewResource: Int,
        parent: ViewGroup,
        listener: BaseRecyclerViewHolderListener<DTOActivityWithDay>,
        hazardTypeProvider: ActivityHazardTypeProvider
    ) : super(viewResource, parent, listener) {
        // Leaving every view null makes bindObject and postBindObject skip the card work, and
        // makes onClick forward nothing for footers.
        activityWithDayAdapterListener = null
        headerFormat = null
        this.hazardTypeProvider = hazardTypeProvider

        activityLabel = null
        activityTimes = null
        activityPriority = null
        activityDescription = null
        dateHeader = null
        cardView = null
        activityHazardView = null
        activityTypeIcon = null
        activityWorkflowIcon = null
        activityCodeField = null
    }

    /**
     * Runs on every rebind, including recycling. Cancelling first keeps a coroutine started for
     * the old item from writing into views that now belong to the new item.
     */
    override fun bindObject(activity: DTOActivityWithDay, itemPosition: Int) {
        //cancel previous work when item view is recycled
        ScopeProvider.cancel(uiScope)
        //create new scope for the current item overview screen
        uiScope = ScopeProvider.newScope()

        //indicates that this particular view is a header for a new section
        if (dateHeader != null) {
            val day = activity.getCompactCacheData().day
            // headerFormat is non-null here because only the regular constructor can leave
            // dateHeader non-null. A day of 0 or less gives an empty header.
            val dayText = if (day > 0) headerFormat!!.format(day) else ""
            dateHeader.text = dayText
        }
        //not the case for the footer
        if (cardView != null) {
            val compactCacheData = activity.getCompactCacheData()
            // The holder is its own listener. onClick only forwards clicks from this card id.
            cardView.setOnClickListener(this)

            activityLabel!!.text = compactCacheData.getSubject()
            activityTimes!!.text = compactCacheData.getDurationText()
            activityCodeField!!.text = activity.code
            // The hazard background is hidden on bind and only shown again by postBindObject. This
            // stops a recycled row from briefly showing the previous item's hazard.
            activityHazardView!!.visibility = View.GONE
        }
    }

    //cancel coroutine scope when item view is detached from the window i.e when user scrolls to another section/scrolls back up/down
    override fun onViewDetachedFromWindow() {
        // Cancelling here stops pending color, description and icon updates for rows that are
        // scrolled off screen.
        ScopeProvider.cancel(uiScope)
        super.onViewDetachedFromWindow()
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        // Back from the cache without a rebind after the detach cancelled the scope: start the
        // work again. A row still loading gets postBindObject from the adapter when its load ends.
        if (uiScope?.isActive == false) {
            uiScope = ScopeProvider.newScope()
            // Rows not yet fully loaded are skipped here; the adapter calls postBindObject for
            // them once loading ends.
            currentItem?.takeIf { it.isFullyLoadedForShowInList }?.let { postBindObject(it, bindingAdapterPosition) }
        }
    }

    override fun postBindObject(item: DTOActivityWithDay, itemPosition: Int) {
        //start asynchronous work
        uiScope?.launch {
            // Footer rows have no card, so the launched coroutine ends at once.
            if (cardView == null) return@launch

            val data = item.getCompactCacheData()
            // The two suspend calls run one after the other. If the scope is cancelled during
            // either withContext, the coroutine stops before the hazard view and icons are set.
            setPriorityColor(item)
            setDescription(item)

            val hazardType = hazardTypeProvider.with(item)
            hazardType.setupHazardView(activityHazardView!!)
            // If assignment locked cache is not set yet, take it from the cache data
            if (item.isAssignmentLockedCache() == null) {
                // The lock flag is copied from the cache data only once; an existing value is
                // never overwritten.
                item.setAssignmentLockedCache(data.isAssignmentLocked())
            }

            activityWorkflowIcon!!.setImageDrawable(data.getWorkflowStepIcon())
            activityTypeIcon!!.setImageDrawable(ActivityTypeIconProvider.getTypeIcon(item))
        }
    }

    private suspend fun setPriorityColor(item: DTOActivityWithDay) {
        //check for priority using coroutine, on the default dispatcher
        val color = withContext(Dispatchers.Default) {
            // The fallback color is used when the cache data or its priority color is null.
            item.getCompactCacheData()?.assignmentPriorityColor
                ?: ContextCompat.getColor(GalderelApplication.mContext, R.color.service_call_priority_unknown)
        }
        activityPriority!!.setBackgroundColor(color)
    }

    private suspend fun setDescription(item: DTOActivityWithDay) {
        //fetch description using coroutine, on the default dispatcher
        val desc = withContext(Dispatchers.Default) {
            item.businessPartner?.fetchDetailDescribe()
        }
        // A null description, for example when there is no business partner, clears the text.
        activityDescription!!.text = desc
    }

    override fun onClick(v: View) {
        // All three checks must pass. Footers have a null listener, and a holder that has not been
        // bound yet has no currentItem.
        if (v.id == R.id.activity_compact_card_view && activityWithDayAdapterListener != null
            && currentItem != null
        ) {
            activityWithDayAdapterListener.onActivityClicked(currentItem)
        }
    }

    /**
     * Footer holders call this to hide the base class's progress bar and show its real view.
     */
    fun bindFooterPosition() {
        progressBar.visibility = View.GONE
        realView.visibility = View.VISIBLE
    }
}
