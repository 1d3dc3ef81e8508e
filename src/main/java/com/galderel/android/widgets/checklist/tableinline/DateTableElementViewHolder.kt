/*
 * Date-only cell built on the shared date-time table holder: it provides the date hint, opens a
 * date picker, parses stored date strings and shows only the date in its label. A newly picked
 * date takes the current hour and minute before it is returned.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.annotation.SuppressLint
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.entities.checklist.element.DateInputChecklistElement
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.utilities.widgets.checklist.DateInputElementUtils
import com.galderel.android.widgets.descriptor.date.DateTimePickerUtils
import com.sap.fsm.R

import java.util.Calendar

@SuppressLint("ClickableViewAccessibility")
class DateTableElementViewHolder(itemView: View) : DateTimeBaseTableElementViewHolder(itemView) {

    override val hintStringResId: Int
        get() = R.string.checklist_hint_date_input

    override fun openPicker(currentTime: Long) {
        // The holder itself is passed as the picker's callback, and a fresh descriptor is used
        // each time.
        DateTimePickerUtils.pickDate(itemView.context as FragmentActivity, DateTimeDescriptor(), currentTime, false, this)
    }

    override fun getTimeInMillis(time: String): Long = TimeUtil.toLongFromDateString(time)

    override fun prepareValueAfterNewDatePicked(element: DateInputChecklistElement, calendar: Calendar): Calendar {
        // Keep the picked date, but use the current hour and minute
        val defaultNow = Calendar.getInstance()
        DateInputElementUtils.setTime(
            calendar,
            defaultNow[Calendar.HOUR_OF_DAY],
            defaultNow[Calendar.MINUTE]
        )
        // The same Calendar passed in is changed in place and returned.
        return calendar
    }

    /**
     * The time string is ignored because this cell shows only the date.
     */
    override fun getDetailLabel(date: String, time: String): String {
        return date
    }
}
