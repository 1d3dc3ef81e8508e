/*
 * Draws one week or a single day of a time-recording calendar as day columns of hour rows, with
 * event markers and, for several days, day labels. onCreate reads the start timestamp in seconds,
 * the day count and the events from the arguments. onCreateView builds the columns, sets up scroll
 * and pinch handling and starts addEventsIntoCalendarView on a background dispatcher. That method
 * cuts events into per-day segments and counts the overlaps of each one, and addEvent inflates and
 * places each marker on the main dispatcher. Scroll position, row height and top margin are shared
 * with the host through WeekFragmentListener, and new event sets arrive as CalendarEventData over
 * EventBus while the view exists.
 */
package com.galderel.android.widgets.timeRecordingCalendar.fragments

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Range
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.timeRecordingCalendar.helpers.CalendarSelectedTimeListener
import com.galderel.android.widgets.timeRecordingCalendar.helpers.Formatter
import com.galderel.android.widgets.timeRecordingCalendar.helpers.getTimeZoneOrDefault
import com.galderel.android.widgets.timeRecordingCalendar.interfaces.WeekFragmentListener
import com.galderel.android.widgets.timeRecordingCalendar.models.Event
import com.galderel.android.widgets.timeRecordingCalendar.models.EventWeeklyView
import com.galderel.android.widgets.timeRecordingCalendar.views.CalendarScrollView
import com.galderel.coresuitemobile.databinding.FragmentWeekBinding
import com.galderel.coresuitemobile.databinding.WeekEventMarkerBinding
import com.galderel.coresuitemobile.databinding.WeeklyViewDayBinding
import com.galderel.coresuitemobile.databinding.WeeklyViewDayColumnBinding
import com.galderel.extensions.doOneOnGlobalLayout
import com.galderel.extensions.realScreenSize
import com.galderel.extensions.showOrHide
import com.galderel.extensions.toArrayList
import com.galderel.extensions.touch
import com.galderel.extensions.withTimeInMs
import com.sap.fsm.R as GalderelR
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime

/**
 * Week start, day count and events travel in the arguments bundle that onCreate reads back. Both
 * listeners are set directly on the instance, so they are not stored in the bundle.
 */
internal fun newInstance(
    calendarListener: CalendarSelectedTimeListener?,
    weekFragmentListener: WeekFragmentListener,
    weekTimestamp: Long,
    calendarVisibleDayCount: Int,
    filteredEventList: ArrayList<Event>?
): WeekFragment {
    val args = Bundle()
    args.putLong("week_start_timestamp", weekTimestamp)
    args.putInt("week_day_count", calendarVisibleDayCount)
    args.putParcelableArrayList("event_list", filteredEventList)
    val weekFragment = WeekFragment(calendarListener)
    weekFragment.arguments = args
    weekFragment.listener = weekFragmentListener
    return weekFragment
}

class WeekFragment(private val calendarListener: CalendarSelectedTimeListener? = null) : Fragment() {
    /**
     * Start of the first shown day in seconds since the epoch. addDayColumns adds 86400 per day,
     * and setupDayLabelsAndNumbers multiplies it by 1000.
     */
    private var weekTimestamp = 0L

    private lateinit var res: Resources
    private val dayColumns = ArrayList<RelativeLayout>()
    private lateinit var scrollView: CalendarScrollView
    private var wasDestroyed = false

    /**
     * Set at the end of onCreateView. updateScrollY and setMenuVisibility check it before touching
     * scrollView and binding.
     */
    private var wasFragmentInit = false

    // needed for scrolling to first event only once, when the view displays only 1 day
    private var scrolledToEvent = false

    private var wasExtraHeightAdded = false

    private var eventList: ArrayList<Event>? = null

    private var wasScaled = false
    private var defaultRowHeight = 0f
    private var rowHeight = 0f
    private var scaleCenterPercent = 0f
    private var rowHeightsAtScale = 0f
    /**
     * Factor applied to the default row height. Pinch scaling and setMenuVisibility change it and
     * then report the row height to the listener.
     */
    private var weeklyViewItemHeightMultiplier = 0.38f

    internal var listener: WeekFragmentListener? = null

    private var isFragmentVisible = false

    private var screenHeight = 0
    private var prevScaleSpanY = 0f
    private var prevScaleFactor = 0f
    private var weekDayCount = 7
    /**
     * Position of today among the built labels; it stays -1 until a label for today has been
     * built.
     */
    private var todayColumnIndex = -1

    private lateinit var binding: FragmentWeekBinding

    private var uiScope = ScopeProvider.newScope()

    /**
     * Last shown day at 23:59:59; with a day count of 7 this is the start day plus 6 days.
     */
    private val weekEndDate: DateTime
        get() = Formatter.getDateTimeFromTimeStamp(weekTimestamp).plusDays(weekDayCount - 1).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        res = requireContext().resources
        rowHeight = resources.getDimension(GalderelR.dimen.weekly_view_row_height)
        defaultRowHeight = res.getDimension(GalderelR.dimen.weekly_view_row_height)
        weekTimestamp = arguments?.getLong("week_start_timestamp") ?: 0L
        // The default of 7 applies only when there are no arguments, because getInt returns 0 for
        // a missing key.
        weekDayCount = arguments?.getInt("week_day_count") ?: 7
        eventList = arguments?.getParcelableArrayList("event_list")
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Full content height in pixels: 24 rows at the dimension's height.
        val fullHeight = resources.getDimension(GalderelR.dimen.weekly_view_row_height).toInt() * HOURS_IN_DAY
        binding = FragmentWeekBinding.inflate(inflater, container, false)
        scrollView = binding.weekEventsScrollview
        updateRightSidePadding()
        binding.apply {
            weekHorizontalGridHolder.layoutParams.height = fullHeight
            weekEventsColumnsHolder.layoutParams.height = fullHeight

            val viewScaleDetector = getViewScaleDetector()
            // Every touch goes to the scale detector first. The ACTION_UP that ends a pinch
            // re-enables scrolling and is consumed, and all other events fall through to normal
            // scrolling.
            scrollView.setOnTouchListener { _, event ->
                if (viewScaleDetector != null) {
                    viewScaleDetector.onTouchEvent(event)
                }
                if (event.action == MotionEvent.ACTION_UP && wasScaled) {
                    scrollView.setScrollable(true)
                    wasScaled = false
                    return@setOnTouchListener true
                }
                false
            }
        }

        addDayColumns()
        scrollView.setOnScrollviewListener(ScrollViewListener())
        // Runs once after the first layout. If the 24 rows are shorter than the scroll view, the
        // view is cut to the content height minus one line width. It then scrolls to the shared
        // position, or to at least seven rows down.
        scrollView.doOneOnGlobalLayout {
            if (fullHeight < scrollView.height) {
                scrollView.layoutParams.height = fullHeight - requireContext().resources.getDimensionPixelSize(GalderelR.dimen.line_width)
            }
            val currentTimeY = (rowHeight * 7).toInt()
            updateScrollY(max(listener?.currentScrollY ?: 0, currentTimeY))
        }

        wasFragmentInit = true

        calculateExtraHeight()
        binding.weekHorizontalGridHolder.apply {
            setDaysCount(weekDayCount)
            invalidate()
        }
        // Segmentation runs on the default dispatcher; addEvent posts all view work back to the
        // main dispatcher.
        uiScope.launch(DispatcherProvider.default) {
            addEventsIntoCalendarView()
        }
        // Paired with the unregister call in onDestroyView, so onReceiveNewData only runs while
        // the view exists.
        EventBusUtils.registerEventBus(this)
        return binding.root
    }

    private fun updateRightSidePadding() {
        val rightPadding = if (weekDayCount == 1) resources.getDimensionPixelSize(GalderelR.dimen.padding_large) else 0
        scrollView.setPadding(0, 0, rightPadding, 0)
    }

    internal fun addEventsIntoCalendarView() {
        val segmentedEventList = ArrayList<Event>()

        // Each event becomes one or more segments, each kept within a single day.
        eventList?.forEach { event ->
            separateEventByDays(
                eventList = event,
                endDate = weekEndDate,
                segmentedEventList = segmentedEventList
            )
        }

        // Maps each day code to the minute ranges of the segments starting that day, kept in
        // segment order. The overlap pass below compares a segment only with entries for its own
        // day.
        val eventWeeklyTimeLines = LinkedHashMap<String, ArrayList<EventWeeklyView>>()
        segmentedEventList.forEach { event ->
            val minuteStartDate = TimeUnit.MILLISECONDS.toMinutes(event.startDate).toInt()
            val minuteEndDate = TimeUnit.MILLISECONDS.toMinutes(event.endDate).toInt()

            val timeLine = EventWeeklyView(event.id, Range(minuteStartDate, minuteEndDate))

            val eventStartDay = Formatter.getDayCodeFromDateTime(DateTime(event.startDate))
            if (!eventWeeklyTimeLines.containsKey(eventStartDay)) {
                eventWeeklyTimeLines[eventStartDay] = ArrayList()
            }
            eventWeeklyTimeLines[eventStartDay]?.add(timeLine)
        }

        segmentedEventList.forEach { event ->
            val minuteStartDate = TimeUnit.MILLISECONDS.toMinutes(event.startDate).toInt()
            val minuteEndDate = TimeUnit.MILLISECONDS.toMinutes(event.endDate).toInt()

            val range = Range(minuteStartDate, minuteEndDate)

            // This lookup is never null, because the loop above created a list for the start day
            // of every segment.
            val eventsThisDay = eventWeeklyTimeLines[Formatter.getDayCodeFromDateTime(DateTime(event.startDate))]!!

            var eventsOverlap = 0
            var currentEventOverlapIndex = 0

            var wasEventInThisCycle = false
            // eventsOverlap counts the day's ranges that touch this one, including itself.
            // currentEventOverlapIndex counts those listed before the first entry with this id.
            // Example: if A (9:00-10:00) and B (9:30-11:00) touch, A gets 2 with index 0 and B
            // gets 2 with index 1, so addEvent places them side by side.
            eventsThisDay.forEachIndexed { _, eventTimeLine ->
                if (eventTimeLine.range.touch(range)) {
                    eventsOverlap++
                    if (eventTimeLine.id == event.id) wasEventInThisCycle = true
                    if (!wasEventInThisCycle) currentEventOverlapIndex++
                }
            }

            addEvent(event, eventsOverlap, currentEventOverlapIndex)
        }
    }

    // splits the event into one segment per displayed day
    private fun separateEventByDays(
        eventList: Event,
        endDate: DateTime,
        segmentedEventList: ArrayList<Event>
    ) {
        val timeZone = getTimeZoneOrDefault(eventList.timeZoneId)
        // Works on a copy whose startDate moves forward one day on each loop.
        var event = eventList.copy()
        val start = DateTime(event.startDate).withZone(timeZone)
        val adjustedEnd = DateTime(event.endDate).withZone(timeZone)
        // The end is clamped to weekEndDate, so no segment runs past the last shown day.
        val end = if (adjustedEnd.isAfter(endDate)) endDate else adjustedEnd
        val days = Formatter.getDaysBetweenDates(start, end, weekDayCount)

        var newDay = 0
        repeat(days) { _ ->
            val endOfCurrentIntervalInThisLoop =
                DateTime(event.startDate)
                    .withZone(timeZone)
                    .withHourOfDay(23)
                    .withMinuteOfHour(59)
                    .withSecondOfMinute(59)

            if (weekDayCount != 1) {
                // Every segment except the last ends at 23:59:59 on its own day. The last one
                // ends at the clamped end time, but no later than 23:59:59 on its own day.
                val tempEvent: Event =
                    if (newDay == days - 1) {
                        event.copy(endDate = min(end.millis, endOfCurrentIntervalInThisLoop.millis))
                    } else {
                        event.copy(endDate = endOfCurrentIntervalInThisLoop.millis)
                    }
                segmentedEventList.add(tempEvent)

                // The next segment starts one minute after 23:59:59, at 00:00:59 of the next day.
                // For example, Mon 22:00 to Tue 02:00 over two days gives Mon 22:00-23:59:59 and
                // then Tue 00:00:59-02:00.
                event = tempEvent.copy(startDate = endOfCurrentIntervalInThisLoop.plusMinutes(1).millis)
                newDay++
            } else {
                // single-day view: clamp the event to the displayed day
                val firstDayInWeek =
                    Formatter.getDateTimeFromTimeStamp(weekTimestamp)
                        .withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                val startDateInSingleDayView =
                    firstDayInWeek
                        .withHourOfDay(0)
                        .withMinuteOfHour(0)
                        .withSecondOfMinute(0)
                val endDateInSingleDayView =
                    firstDayInWeek
                        .withHourOfDay(23)
                        .withMinuteOfHour(59)
                        .withSecondOfMinute(59)

                // Starts from the unsplit event and moves only an end that lies outside the shown
                // day, so an event fully inside that day is added unchanged.
                var tempEvent = eventList.copy()
                if (start.isBefore(startDateInSingleDayView)) {
                    tempEvent = tempEvent.copy(startDate = startDateInSingleDayView.millis)
                }

                if (adjustedEnd.isAfter(endDateInSingleDayView)) {
                    tempEvent = tempEvent.copy(endDate = endDateInSingleDayView.millis)
                }

                segmentedEventList.add(tempEvent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Labels are rebuilt on every resume, which also refreshes which day is marked as today.
        setupDayLabelsAndNumbers()
    }

    override fun onPause() {
        super.onPause()
        wasExtraHeightAdded = true
    }

    /**
     * Serves as the pager's visibility signal. When this page becomes current after init, it
     * pushes its header height and scroll position to the shared hours column. If the scroll view
     * is shorter than the host height minus the header, the multiplier is set so that 24 rows fill
     * that space. The division by HOURS_IN_DAY is on integers, so 1210 / 24 gives 50, and 50 / 60f
     * gives about 0.83.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        isFragmentVisible = menuVisible
        if (menuVisible && wasFragmentInit) {
            listener?.updateHoursTopMargin(binding.weekHolder.height)
            scrollIfFragmentIsVisible(scrollView.scrollY)
            val designedHeight = (listener?.fullFragmentHeight ?: 0) - binding.weekTopHolder.height
            if (scrollView.height < designedHeight) {
                weeklyViewItemHeightMultiplier = designedHeight / HOURS_IN_DAY / defaultRowHeight
                listener?.updateRowHeight(rowHeight.toInt())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        wasDestroyed = true
        EventBusUtils.unregisterEventBus(this)
        ScopeProvider.cancel(uiScope)
        // A fresh scope lets a later onCreateView launch work again after the old scope has been
        // cancelled.
        uiScope = ScopeProvider.newScope()
    }

    private fun addDayColumns() {
        // Both are cleared first, so dayColumns always mirrors the holder's children in day order.
        binding.weekEventsColumnsHolder.removeAllViews()
        dayColumns.clear()
        repeat(weekDayCount) { nextInt ->
            val inflater = LayoutInflater.from(requireContext())
            val eventsColumnsHolderBinding =
                WeeklyViewDayColumnBinding.inflate(inflater, binding.weekEventsColumnsHolder, false)
            val weekColumn = eventsColumnsHolderBinding.weekColumn

            // The tag is this column's day code; addEvent finds its column by matching the event's
            // start day code against it.
            weekColumn.tag = Formatter.getDayCodeFromTimeStamp(
                weekTimestamp + nextInt * 86400
            )
            binding.weekEventsColumnsHolder.addView(weekColumn)
            dayColumns.add(weekColumn)
        }
    }

    private fun setupDayLabelsAndNumbers() {
        val today = Calendar.getInstance()
        val calendar = Calendar.getInstance().withTimeInMs(weekTimestamp * 1000L)
        val todayColor = ContextCompat.getColor(requireContext(), GalderelR.color.light_blue)
        // Day labels are built only when more than one day is shown.
        if(weekDayCount > 1){
            binding.weekLettersHolder.removeAllViews()
            repeat(weekDayCount) {
                val weekDaysShortsArray = res.obtainTypedArray(GalderelR.array.week_days_short)
                val defaultDayNameId = GalderelR.string.sunday_short
                val weekdayNameId =
                    weekDaysShortsArray.getResourceId(calendar.get(Calendar.DAY_OF_WEEK) - 1, defaultDayNameId)
                val weeklyViewDayBinding = WeeklyViewDayBinding.inflate(LayoutInflater.from(requireContext()), binding.weekLettersHolder, false)
                val weeklyViewDay = weeklyViewDayBinding.weeklyViewDay
                val dayLabel = weeklyViewDayBinding.weekDayLabel
                val dayNumber = weeklyViewDayBinding.weekDayNumber
                dayLabel.text = Language.trans(weekdayNameId)
                dayNumber.text = calendar.get(Calendar.DAY_OF_MONTH).toString()
                // Captured before calendar is advanced at the end of the loop, so each click
                // reports its own day.
                val dayTimeInMillis = calendar.timeInMillis
                dayNumber.setOnClickListener { calendarListener?.dayClicked(dayTimeInMillis) }

                if (TimeUtil.isSameDate(today, calendar)) {
                    dayLabel.setTextColor(todayColor)
                    dayNumber.setTextColor(todayColor)
                    todayColumnIndex = it
                }
                binding.weekLettersHolder.addView(weeklyViewDay)
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
        }
    }

    private fun scrollIfFragmentIsVisible(positionY: Int) {
        if (isFragmentVisible) {
            listener?.scrollTo(positionY)
        }
    }

    private fun getViewScaleDetector(): ScaleGestureDetector? {
        val context = context
        return if (context == null) null else ScaleGestureDetector(context, SimpleOnScaleGestureListener())
    }

    // gesture detection of scaling rows in weekview
    private inner class SimpleOnScaleGestureListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Vertical span change as a share of screen height; spreading the fingers gives a
            // negative value and so a larger multiplier. Example: a span going from 400 to 500 px
            // on a 2000 px screen gives -0.05, and 0.38 + 0.05 * 4.7 = 0.615, which then stays
            // within 0.3 to 5.0.
            val scaleFactor = (prevScaleSpanY - detector.currentSpanY) / screenHeight
            prevScaleSpanY = detector.currentSpanY
            val scaleMultiplier = max(min(weeklyViewItemHeightMultiplier - scaleFactor * SCALE_INTENSITY_VALUE, MAX_ROW_HEIGHT), MIN_ROW_HEIGHT)
            // This local holds the full 24-hour height for the new multiplier. If the scroll view
            // is taller than that, the multiplier is instead set so the rows exactly fill the
            // view.
            val rowHeight = defaultRowHeight * scaleMultiplier * HOURS_IN_DAY
            val correctedScaleFactor = if (scrollView.height > rowHeight) scrollView.height / HOURS_IN_DAY / defaultRowHeight else scaleMultiplier
            // Changes of 0.02 or less are dropped, so the row height is only reported when the
            // step is large enough.
            if (abs(correctedScaleFactor - prevScaleFactor) > MIN_ROW_HEIGHT_ALTERING_AMOUNT) {
                prevScaleFactor = correctedScaleFactor
                weeklyViewItemHeightMultiplier = correctedScaleFactor
                listener?.updateRowHeight(this@WeekFragment.rowHeight.toInt())
                // Scrolls so that the fractional row recorded at the pinch focus in onScaleBegin
                // sits at the same share of the visible height.
                val scrollYAfterScale = rowHeightsAtScale * this@WeekFragment.rowHeight - scaleCenterPercent * visibleHeight
                scrollView.scrollTo(0, scrollYAfterScale.toInt())
            }
            return super.onScale(detector)
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            // Records the pinch focus as a share of the view height and the fractional row lying
            // there. Scrolling stays locked until the ACTION_UP branch in onCreateView unlocks it.
            scaleCenterPercent = detector.focusY / scrollView.height
            rowHeightsAtScale = (scrollView.scrollY + scaleCenterPercent * visibleHeight) / rowHeight
            scrollView.setScrollable(false)
            prevScaleSpanY = detector.currentSpanY
            prevScaleFactor = weeklyViewItemHeightMultiplier
            wasScaled = true
            // onScale divides by this value, so it must be set here before any onScale call.
            screenHeight = requireContext().realScreenSize().y
            return super.onScaleBegin(detector)
        }
    }

    private fun addEvent(event: Event, overlappingEvents: Int, currentEventOverlapIndex: Int) {
        // Pixels per minute. With 60 px rows, an event at 9:30 gets y = 570, and a 90-minute event
        // gets a height of 89.
        val rowHeightDp = rowHeight / MINUTES_IN_HOUR
        val timeZoneId = getTimeZoneOrDefault(event.timeZoneId)
        val eventStartTime = DateTime(event.startDate, timeZoneId)
        val eventEndTime = DateTime(event.endDate, timeZoneId)
        val eventDayTag = Formatter.getDayCodeFromDateTime(eventStartTime)
        val eventStartTimeY = eventStartTime.minuteOfDay
        // Despite its name, this is the segment's length in minutes rather than an end position.
        val eventEndTimeY = eventEndTime.minuteOfDay - eventStartTimeY

        val columnIndex = dayColumns.indexOfFirst {
            it.tag == eventDayTag
        }
        // No column matches when the segment's day is not among the shown days; the marker is then
        // inflated but never added.
        val column = dayColumns.getOrNull(columnIndex)

        // Inflation and all view changes run on the main dispatcher, because the caller runs on a
        // background one.
        uiScope.launch(DispatcherProvider.main) {
            val eventView =
                WeekEventMarkerBinding.inflate(
                    LayoutInflater.from(requireContext()),
                    null, false
                )
            eventView.apply {
                generalBg.background = ColorDrawable(event.backgroundColor).apply { alpha = 50 }
                eventItemLeftMark.background = ColorDrawable(event.backgroundColor)
                eventTitle.text = event.title
                eventTitleDetail.text = event.detail
                eventCode.text = event.code
                exclusiveBg.showOrHide(event.exclusive)
            }

            column?.addView(eventView.eventViewRoot)

            column?.let { c ->
                c.doOneOnGlobalLayout {
                    eventView.eventViewRoot.y = eventStartTimeY * rowHeightDp
                    // scroll to first event today, if the view displays only 1 day
                    if (!scrolledToEvent && weekDayCount == 1) {
                        updateScrollY((eventStartTimeY * rowHeightDp).roundToInt())
                        scrolledToEvent = true
                    }

                    val params = eventView.eventViewRoot.layoutParams
                    // The column width minus 1 is shared equally; for example, 301 px with 2
                    // overlaps gives 150 px each, with the second marker at x = 150.
                    params.width = (c.width - 1) / max(overlappingEvents, 1)
                    if (overlappingEvents > 1) {
                        eventView.eventViewRoot.x = params.width.toFloat() * currentEventOverlapIndex
                    }

                    eventView.eventViewRoot.minHeight = (eventEndTimeY * rowHeightDp).toInt() - 1
                    eventView.eventViewRoot.maxHeight = (eventEndTimeY * rowHeightDp).toInt() - 1
                }
            }

            eventView.eventViewRoot.setOnClickListener {
                calendarListener?.eventClicked(event.id)
            }
        }
    }

    /**
     * Evaluates to the scroll view height as a Float; it is the span the pinch code uses to keep
     * the focus row in place.
     */
    private val visibleHeight
        get() : Float {
            val calendarHeight = rowHeight * HOURS_IN_DAY
            return (scrollView.height / calendarHeight) * calendarHeight
        }

    private fun calculateExtraHeight() {
        binding.weekTopHolder.doOneOnGlobalLayout {
            // Skipped once the fragment is detached or its view has been destroyed.
            if (activity != null && !wasDestroyed) {
                /*
                 * after top holder measuring is done, topMargin can be updated if fragment is visible
                 */
                if (isFragmentVisible) {
                    listener?.updateHoursTopMargin(binding.weekTopHolder.height)
                }
                if (!wasExtraHeightAdded) {
                    wasExtraHeightAdded = true
                }
            }
        }
    }

    private inner class ScrollViewListener : CalendarScrollView.ScrollViewListener {
        override fun onScrollChanged(scrollView: CalendarScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
            scrollIfFragmentIsVisible(y)
        }
    }

    internal fun updateScrollY(newY: Int) {
        // scrollView is assigned only in onCreateView, so calls made before init are ignored.
        if (wasFragmentInit) {
            scrollView.scrollY = newY
        }
    }

    /**
     * Accepts a batch only for the matching view type, and only when its range strictly encloses
     * this page, from before the first day to after weekEndDate. From that batch it keeps every
     * event that intersects the page at all.
     */
    @Subscribe
    fun onReceiveNewData(data: CalendarEventData) {
        // calendar type 1 is the day view, 2 the week view
        val isRightCalendarType =
            (data.calendarType == 1 && weekDayCount == 1)
                    || (data.calendarType == 2 && weekDayCount == 7)
        val weekStartTime = Formatter.getDateTimeFromTimeStamp(weekTimestamp).millis
        val weekEndTime = weekEndDate.millis
        val isOverlappingWeek = (data.startDate < weekStartTime) && (data.endDate > weekEndTime)
        if (isRightCalendarType && isOverlappingWeek) {
            val newEventsList = data.events.filter {
                it.endDate > weekStartTime && it.startDate < weekEndTime
            }.toArrayList()

            // Redraws only when the filtered list differs: columns are emptied in uiScope, and
            // segments are then rebuilt on the default dispatcher.
            if (newEventsList != eventList) {
                eventList = newEventsList
                uiScope.launch {
                    dayColumns.forEach { it.removeAllViews() }
                    withContext(DispatcherProvider.default) {
                        addEventsIntoCalendarView()
                    }
                }
            }
        }
    }

    companion object {
        private const val HOURS_IN_DAY = 24
        private const val MINUTES_IN_HOUR = 60
        private const val MIN_ROW_HEIGHT_ALTERING_AMOUNT = 0.02f
        /**
         * MIN_ROW_HEIGHT and MAX_ROW_HEIGHT bound the row-height multiplier, not a height in
         * pixels.
         */
        private const val MIN_ROW_HEIGHT = 0.3f
        private const val MAX_ROW_HEIGHT = 5.0f
        private const val SCALE_INTENSITY_VALUE = 4.7f
    }
}
