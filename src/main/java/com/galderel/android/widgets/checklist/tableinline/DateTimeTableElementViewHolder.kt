/*
 * Supplies the date-and-time variant of a table-inline checklist cell on top of the shared
 * date-time base holder. It shows the value as the date followed by the time and opens a combined
 * date and time picker at the current value, with this holder receiving the result. Stored strings
 * are parsed as ISO 8601 with a time zone, and a newly picked calendar is kept exactly as picked.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.entities.checklist.element.DateInputChecklistElement
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.descriptor.date.DateTimePickerUtils
import com.sap.fsm.R
import java.util.Calendar

@SuppressLint("ClickableViewAccessibility")
class DateTimeTableElementViewHolder(itemView: View) : DateTimeBaseTableElementViewHolder(itemView) {

    override val hintStringResId: Int
        get() = R.string.checklist_hint_datetime_input

    override fun getDetailLabel(date: String, time: String): String {
        // A single space joins the two parts, so date "D" and time "T" give the label "D T".
        return "$date $time"
    }

    override fun openPicker(currentTime: Long) {
        DateTimePickerUtils.pickDateTime(
                itemView.context as FragmentActivity,
                DateTimeDescriptor(),
                currentTime,
                1,
                this
        )
    }

    override fun getTimeInMillis(time: String): Long {
        return TimeUtil.getTimeMillionsFromISO8601TimeZone(time)
    }

    /**
     * No adjustment is made here, so the chosen date and the chosen time are both kept as they
     * are.
     */
    override fun prepareValueAfterNewDatePicked(element: DateInputChecklistElement, calendar: Calendar): Calendar {
        return calendar
    }
}
