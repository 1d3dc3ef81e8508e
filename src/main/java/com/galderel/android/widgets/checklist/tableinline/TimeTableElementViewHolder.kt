/*
 * Time-only variant of the date/time table cell holder: it opens a time picker on the host
 * activity, parses stored time strings to millis with TimeUtil, and labels the cell with the time
 * alone.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.annotation.SuppressLint
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.galderel.android.entities.checklist.element.DateInputChecklistElement
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.utilities.widgets.checklist.DateInputElementUtils
import com.galderel.android.widgets.descriptor.date.DateTimePickerUtils
import com.sap.fsm.R

import java.util.Calendar

@SuppressLint("ClickableViewAccessibility")
class TimeTableElementViewHolder(itemView: View) :
    DateTimeBaseTableElementViewHolder(itemView) {

    override fun openPicker(currentTime: Long) {
        // Casts the view's context to FragmentActivity, which throws ClassCastException if the
        // holder is shown in any other kind of context.
        DateTimePickerUtils.pickTime(itemView.context as FragmentActivity, currentTime, 1, this)
    }

    override fun getTimeInMillis(time: String): Long = TimeUtil.toLongFromTimeString(time)

    override fun prepareValueAfterNewDatePicked(element: DateInputChecklistElement, calendar: Calendar): Calendar {
        val now = Calendar.getInstance()
        // Passes today's year, month and day to setDate on the picked calendar, then returns that
        // same calendar instance.
        DateInputElementUtils.setDate(calendar, now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH])
        return calendar
    }

    override fun getDetailLabel(date: String, time: String): String = time

    override val hintStringResId: Int get() = R.string.checklist_hint_time_input
}
