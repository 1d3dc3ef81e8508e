/*
 * Shows a checklist date/time value in a table cell, lets the user pick or clear it, and writes
 * the result back into the element's instance value. bindElement sets the hint and the enabled
 * state, and invalidate reads the stored value, formats it on the main dispatcher and toggles the
 * clear button. A click opens the subclass picker at the stored time or at now, and
 * onNewDatePicked stores the picked time on the default dispatcher before redrawing. Subclasses
 * supply parsing, label layout, the picker and any adjustment of the picked value.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.annotation.SuppressLint
import android.text.format.DateFormat
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.element.DateInputChecklistElement
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.utilities.widgets.checklist.DateInputElementUtils
import com.galderel.android.widgets.descriptor.date.OnNewDatePickedListener
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.checklists.model.ITableInlineAdapterCallback
import com.sap.fsm.R
import java.text.DateFormat.SHORT
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("ClickableViewAccessibility")
abstract class DateTimeBaseTableElementViewHolder(itemView: View) :
    TableElementViewHolder<DateInputChecklistElement>(itemView), OnNewDatePickedListener {

    override fun getClickableView(): List<AppCompatTextView> = listOf(detailView)

    private val detailView: AppCompatTextView = itemView.findViewById(R.id.detail)
    private val clearView: View = itemView.findViewById(R.id.clear)
    override val validationErrorMessageView: TextView = itemView.findViewById(
        R.id.validation_message
    )
    abstract val hintStringResId: Int

    init {
        // Runs only when a coroutine scope is set. If scope is null, the tap does nothing.
        clearView.setOnClickListener {
            scope?.launch {
                withContext(DispatcherProvider.default) {
                    // Editability is checked inside the coroutine, so a non-editable cell is still
                    // redrawn but keeps its value.
                    if (isEditable) {
                        // clears the stored date/time value of the element
                        element.setValueToInstance(
                            ".value",
                            String.empty()
                        )
                    }
                }
                // This call comes after withContext returns, so the redraw already sees the
                // cleared value.
                invalidate()
            }
        }
    }

    override fun onItemViewClicked() {
        if (isEditable) {
            pickDateTime(element)
        }
    }

    override fun bindElement(
        element: DateInputChecklistElement,
        isEditable: Boolean,
        tableElementViewState: TableElementViewState,
        adapterCallback: ITableInlineAdapterCallback<UserInfo>?,
    ) {
        super.bindElement(element, isEditable, tableElementViewState, adapterCallback)

        // The hint comes from the subclass resource and is translated again on every bind.
        detailView.hint = Language.trans(hintStringResId)
        detailView.isEnabled = isEditable
    }

    override suspend fun invalidate() {
        super.invalidate()

        // The value is read before switching to the main dispatcher. A null or blank value gives
        // no label, so the cell is emptied.
        val currentInstanceValue: String? = element.valueFromInstance

        withContext(DispatcherProvider.main) {
            val label: String? = if (currentInstanceValue.isNotNullNorBlank()) {
                getDetailLabel(currentInstanceValue!!)
            } else {
                null
            }

            if (label.isNotNullNorBlank()) {
                detailView.text = label
                // The clear button shows only when a label exists and the cell is editable.
                // INVISIBLE keeps its layout space, so the cell does not shift.
                clearView.visibility =
                    if (isEditable) View.VISIBLE else View.INVISIBLE
            } else {
                detailView.text = null
                clearView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Parses the stored string through the subclass and formats the date in SHORT style. The time
     * uses 24-hour or AM/PM form to match the device setting, and the subclass combines the two
     * strings.
     */
    private fun getDetailLabel(valueFromInstance: String): String {
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = getTimeInMillisFromInstanceValue(valueFromInstance)
        val time: Long = calendar.timeInMillis
        val date: String = TimeUtil.getDate(time, null, SHORT)
        val timeLabel: String =
            if (DateFormat.is24HourFormat(itemView.context)) TimeUtil.get24HourTime(time) else TimeUtil.getAmPmHourTime(
                time
            )
        return getDetailLabel(date, timeLabel)
    }

    abstract fun getDetailLabel(date: String, time: String): String
    abstract fun getTimeInMillis(time : String) : Long
    private fun pickDateTime(element: DateInputChecklistElement) {
        openPicker(getTimeInMillisFromInstanceValue(element.valueFromInstance))
    }
    /**
     * An empty or null value falls back to the current time, so the picker opens at now.
     */
    private fun getTimeInMillisFromInstanceValue(value: String?) =
        if (value.isNotNullOrEmpty()) {
            getTimeInMillis(value!!)
        } else {
            Calendar.getInstance().timeInMillis
        }
    abstract fun openPicker(currentTime: Long)
    abstract fun prepareValueAfterNewDatePicked(element: DateInputChecklistElement, calendar: Calendar) : Calendar
    override fun onNewDatePicked(pickedDate: Long) {
        scope?.launch {
            withContext(DispatcherProvider.default) {
                // For example, a pick at 10:15:42.500 is stored as 10:15:00.000.
                val calendar: Calendar = Calendar.getInstance()
                calendar.timeInMillis = pickedDate
                // the stored value has minute precision
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                // The subclass may first adjust the calendar. The result is then turned into the
                // element's string form for its type.
                element.setValueToInstance(
                    ".value",
                    DateInputElementUtils.prepareInstanceValue(prepareValueAfterNewDatePicked(element, calendar), element.type, true, true),
                )
            }
            // Redraws only after the new value is stored, so the label and clear button reflect
            // it.
            invalidate()
        }
    }


}
