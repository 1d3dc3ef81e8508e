/*
 * Shows a date, a time or both from a DateTimeDescriptor in one row layout, and lets editable rows
 * pick new values through date and time pickers. initialize and notifyDataChanged read the stored
 * millis from the descriptor's userInfo and recompute hasInitialValue. setupUi then picks one of
 * three layouts and wires the clear button and the long-click handlers. A picked value is not
 * drawn into the views here: setResult sends it to the row action listener as MODE_PICK_DATE, and
 * the text changes only when notifyDataChanged runs again. Non-editable rows handle long taps by
 * asking to switch to edit mode or by offering a quick action bar for the shown text.
 */
package com.galderel.android.widgets.descriptor.inline

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.galderel.android.components.GalderelApplication
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.descriptor.base.DateTimeDescriptor
import com.galderel.android.entities.userinfo.UserInfoUtils
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.QuickActionBar
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.date.DateTimePickerUtils
import com.galderel.android.widgets.descriptor.date.OnNewDatePickedListener
import com.galderel.android.widgets.descriptor.view.ILongClickableForEditView
import com.galderel.android.widgets.descriptor.view.RowView
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R

class DateTimeRowViewNew : RowView, ILongClickableForEditView {

    /**
     * Millis of the current value, where 0 means empty. While the row is empty, the date-time and
     * date-only layouts replace it with the default or the current time so the picker opens there,
     * and hasInitialValue still stays false.
     */
    private var date: Long = 0
    private var descriptor: DateTimeDescriptor? = null
    /**
     * Derived from date by updateInitialValueStatus, so it must be refreshed after every write to
     * date. Every layout reads it to choose between the value views and the empty placeholder.
     */
    private var hasInitialValue: Boolean = false
    private val colorRed = ContextCompat.getColor(context, R.color.red_500)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The visibility listener and the error-detail flag are ignored, and the call goes to the
     * two-argument initialize.
     */
    override fun initialize(descriptor: BaseRowDescriptor?, rowActionListener: OnRowActionListener?,
                            onVisibilityChangedListener: OnVisibilityChangedListener?,
                            isErpErrorDetail: Boolean) {

        initialize(descriptor, rowActionListener)
    }

    override fun notifyDataChanged() {
        super.notifyDataChanged()
        // descriptor is set only by initialize, so nothing is refreshed before a descriptor has
        // been given.
        if (descriptor != null && rowActionListener != null) {
            // Re-reading userInfo throws away any default or current-time value that a layout put
            // into date while the row was empty.
            date = UserInfoUtils.getDate(descriptor!!.userInfo, 0)
            updateInitialValueStatus()
            setupUi()
        }
    }

    private fun setupUi() {

        // isDateViewHidden is checked first, so a descriptor that hides both views gets the
        // time-only layout.
        if (descriptor!!.isDateViewHidden) {
            setupUiForTimeOnly()
        } else if (descriptor!!.isTimeViewHidden) {
            setupUIForDateOnly()
        } else {
            setupUiForDateTime()
        }

        setupAction()
        setLongClickListener()
    }

    override fun initialize(descriptor: IRowDescriptor?, rowActionListener: OnRowActionListener?) {
        super.initialize(descriptor, rowActionListener)
        if (descriptor != null) {
            // The cast makes a DateTimeDescriptor a precondition, and any other descriptor type
            // throws ClassCastException.
            val dateTimeDescriptor = descriptor as DateTimeDescriptor
            this.descriptor = dateTimeDescriptor
            inflate(context, R.layout.row_view_date_time_new, this)
            this.date = UserInfoUtils.getDate(dateTimeDescriptor.userInfo, 0)
            updateInitialValueStatus()
            setupUi()
        }
    }

    private fun setupUiForDateTime() {
        // A null listener is still passed to setOnClickListener below, which removes the tap
        // handlers from a row that is not editable.
        val listener: ClickListener? =
            if (descriptor!!.isEditable) ClickListener()
            else null

        val dateLabel = findViewById<TextView>(R.id.date_label)
        val dateValue = findViewById<TextView>(R.id.date_value)
        val dateEmptyValue = findViewById<TextView>(R.id.date_empty_value)
        val timeLabel = findViewById<TextView>(R.id.time_label)
        val timeValue = findViewById<TextView>(R.id.time_value)

        findViewById<View>(R.id.row_icon_space).visibility = descriptor!!.rowIconVisibility

        if (hasInitialValue) {
            val formattedDate = TimeUtil.getDayAndDate(date)

            dateLabel.text = descriptor!!.dateLabel
            dateLabel.visibility = View.VISIBLE
            dateValue.text = formattedDate
            dateValue.visibility = View.VISIBLE

            dateEmptyValue.visibility = View.GONE

            timeLabel.text = descriptor!!.timeLabel
            timeLabel.visibility = View.VISIBLE
            timeValue.text = TimeUtil.getTime(date)
            findViewById<View>(R.id.time_view).visibility = View.VISIBLE
            findViewById<View>(R.id.date_time_space).visibility = View.VISIBLE
        } else {

            // Example: with no stored value and a defaultSelectedDate of 0, date becomes the
            // current time, so the picker opens at now while the row still shows only the empty
            // label.
            val defDate: Long = descriptor!!.defaultSelectedDate
            date = if (defDate == 0L) System.currentTimeMillis() else defDate

            // INVISIBLE keeps the space of the label and value, while GONE below removes the whole
            // time column.
            dateLabel.visibility = View.INVISIBLE
            dateValue.visibility = View.INVISIBLE
            dateEmptyValue.visibility = View.VISIBLE
            dateEmptyValue.text = descriptor!!.dateLabel

            findViewById<View>(R.id.time_view).visibility = View.GONE
            findViewById<View>(R.id.date_time_space).visibility = View.GONE
        }

        updateUiForInvalidValue(dateEmptyValue, dateValue, timeValue)

        findViewById<View>(R.id.date_view).setOnClickListener(listener)
        findViewById<View>(R.id.time_view).setOnClickListener(listener)

        if (descriptor!!.isEditable) {
            findViewById<View>(R.id.date_view_icon).visibility = View.VISIBLE
            findViewById<View>(R.id.time_view_icon).visibility = View.VISIBLE
            findViewById<View>(R.id.date_bottom_line).visibility = View.VISIBLE
            findViewById<View>(R.id.time_bottom_line).visibility = View.VISIBLE
        }
    }

    /**
     * The date views are reused to show a 24-hour time, and time_view is hidden. Unlike the other
     * layouts, an empty row keeps date at 0 here, and that 0 is what the time picker receives.
     */
    private fun setupUiForTimeOnly() {

        val dateLabel = findViewById<TextView>(R.id.date_label)
        val dateValue = findViewById<TextView>(R.id.date_value)
        val dateEmptyValue = findViewById<TextView>(R.id.date_empty_value)

        findViewById<View>(R.id.row_icon_space).visibility = descriptor!!.rowIconVisibility
        findViewById<View>(R.id.date_view_icon).visibility = View.GONE
        findViewById<View>(R.id.date_time_space).visibility = View.GONE
        findViewById<View>(R.id.time_view).visibility = View.GONE

        if (hasInitialValue) {
            val formattedDate = TimeUtil.get24HourTime(date)

            dateLabel.text = descriptor!!.dateLabel
            dateLabel.visibility = View.VISIBLE
            dateValue.text = formattedDate
            dateValue.visibility = View.VISIBLE

            dateEmptyValue.visibility = View.GONE
        } else {
            dateLabel.visibility = View.INVISIBLE

            dateEmptyValue.visibility = View.VISIBLE
            dateEmptyValue.text = descriptor!!.dateLabel
        }

        // dateValue goes in the time slot, so in this layout only isTimeValid turns the shown time
        // red.
        updateUiForInvalidValue(dateEmptyValue, null, dateValue)

        if (descriptor!!.isEditable) {
            findViewById<View>(R.id.date_view).setOnClickListener(ClickListener())

            val dateViewIcon = findViewById<ImageView>(R.id.date_view_icon)
            dateViewIcon.visibility = View.VISIBLE
            // The icon is swapped to the worktime drawable because date_view now opens the time
            // picker.
            dateViewIcon.setImageResource(R.drawable.worktime)
            findViewById<View>(R.id.date_bottom_line).visibility = View.VISIBLE
        }
    }

    private fun setupUIForDateOnly() {
        val dateLabel = findViewById<TextView>(R.id.date_label)
        val dateValue = findViewById<TextView>(R.id.date_value)
        val dateEmptyValue = findViewById<TextView>(R.id.date_empty_value)

        if (hasInitialValue) {
            dateLabel.text = descriptor!!.dateLabel
            dateLabel.visibility = View.VISIBLE
        } else {
            dateLabel.visibility = View.INVISIBLE
        }

        findViewById<View>(R.id.row_icon_space).visibility = descriptor!!.rowIconVisibility

        if (hasInitialValue) {
            // isShortDateStyle chooses the compact date format over the day-and-date format.
            val formattedDate = if (descriptor!!.isShortDateStyle)
                TimeUtil.getShortDate(date)
            else
                TimeUtil.getDayAndDate(date)

            dateValue.text = formattedDate
            dateValue.visibility = View.VISIBLE

            dateEmptyValue.visibility = View.GONE
        } else {
            val defDate = descriptor!!.defaultSelectedDate
            date = if (defDate == 0L) System.currentTimeMillis() else defDate

            dateValue.visibility = View.INVISIBLE

            dateEmptyValue.visibility = View.VISIBLE
            dateEmptyValue.text = descriptor!!.dateLabel
        }

        // No time view is passed, so isTimeValid has no visible effect in this layout.
        updateUiForInvalidValue(dateEmptyValue, dateValue, null)

        findViewById<View>(R.id.time_view).visibility = View.GONE
        findViewById<View>(R.id.date_time_space).visibility = View.GONE

        if (descriptor!!.isEditable) {
            findViewById<View>(R.id.date_view).setOnClickListener(ClickListener())
            findViewById<View>(R.id.date_view_icon).visibility = View.VISIBLE
            findViewById<View>(R.id.date_bottom_line).visibility = View.VISIBLE
        }
    }

    private fun setupAction() {
        descriptor?.let {
            val actionButton = findViewById<ImageButton>(R.id.action_button)
            // The clear button appears only when it is enabled and the row is editable. Otherwise
            // it is hidden, and its image and listener are reset so that a redrawn row keeps no
            // clear action.
            if (it.isClearButtonEnabled && it.isEditable) {
                actionButton.visibility = View.VISIBLE
                actionButton.setImageResource(R.drawable.cancelwriting)
                actionButton.setOnClickListener(ClickListener())
            } else {
                actionButton.visibility = View.GONE
                actionButton.setImageResource(0)
                actionButton.setOnClickListener(null)
            }
        }
    }

    fun updateUiForInvalidValue(dateEmptyValue: TextView?, dateValue: TextView?, timeValue: TextView?) {
        // Example: a required row whose value is valid only turns its empty placeholder red and
        // hides the message. An invalid row also colours the date or time view according to its
        // own flag and shows errorMessage. Nothing in this method sets the colours back.
        if (descriptor!!.isRequired || !descriptor!!.isValidValue) {
            // highlight the invalid values and show the error message
            dateEmptyValue?.setTextColor(colorRed)
            if (!descriptor!!.isValidValue) {
                if (!descriptor!!.isDateValid) {
                    dateValue?.setTextColor(colorRed)
                }
                if (!descriptor!!.isTimeValid) {
                    timeValue?.setTextColor(colorRed)
                }
                val messageTextView = findViewById<TextView>(R.id.row_detail_validation_message)
                AndroidUtils.setTextOrHideIfEmpty(descriptor!!.errorMessage, messageTextView)
            } else {
                findViewById<View>(R.id.row_detail_validation_message).visibility = View.GONE
            }
        } else {
            // Hidden here as for a valid required row; an invalid value with an empty error
            // message is hidden by setTextOrHideIfEmpty instead.
            findViewById<View>(R.id.row_detail_validation_message).visibility = View.GONE
        }
    }

    /**
     * Unchecked cast: it throws if called before initialize has stored a descriptor.
     */
    override fun <T : IRowDescriptor> getDescriptor(): T? {
        return descriptor!! as T
    }

    override fun getLabelViews(): Collection<TextView> {
        // A new empty list is returned on each call, so this row exposes no label views.
        return ArrayList()
    }

    fun openDatePicker() {
        descriptor?.let {
            // Both the date-only flag and the current date (possibly a default) are passed to the
            // picker, and a pick is reported through setResult.
            DateTimePickerUtils.pickDate(context as FragmentActivity, it, date,
                    it.isDisplayDateOnly, object : OnNewDatePickedListener {
                override fun onNewDatePicked(pickedDate: Long) {
                    date = pickedDate
                    updateInitialValueStatus()
                    setResult(pickedDate)
                }
            })
        }
    }

    private fun updateInitialValueStatus() {
        // 0 is the only value treated as empty.
        hasInitialValue = (date != 0L)
    }

    private fun openTimePicker() {
        // The minute step for the picker comes from the company settings.
        DateTimePickerUtils.pickTime(context as FragmentActivity, date,
                getTimeEntryInterval(), object : OnNewDatePickedListener {
            override fun onNewDatePicked(pickedDate: Long) {
                date = pickedDate
                updateInitialValueStatus()
                setResult(pickedDate)
            }
        })
    }

    private fun getTimeEntryInterval(): Int {
        val companySettings = GalderelApplication.getCompanySettings()
        // The setting defaults to 1. The !! throws if the settings lookup still returns null.
        return companySettings.getIntegerSetting("CoreSystems.TimeEntryInterval", 1)!!
    }

    private fun setResult(newDate: Long) {
        // The picked millis are merged into a userInfo built by DateTimePickerUtils and reported
        // with the descriptor id, and rowActionListener must be set or this throws.
        val userInfo = DateTimePickerUtils.addPickedDateToUserInfo(descriptor!!, newDate)
        rowActionListener!!.onClickAction(IDescriptor.ActionModeType.MODE_PICK_DATE, userInfo,
                descriptor!!.id)
    }

    private fun setLongClickListener() {
        descriptor?.let {
            // Long taps are wired only for rows that are not editable. The root view joins only
            // when long-tap editing is enabled, so a long tap on the root always takes the edit
            // branch.
            if (!it.isEditable) {
                val listener = LongClickListener()
                findViewById<View>(R.id.date_view).setOnLongClickListener(listener)
                findViewById<View>(R.id.time_view).setOnLongClickListener(listener)

                if (it.isLongTapForEditEnabled) {
                    findViewById<View>(R.id.root).setOnLongClickListener(listener)
                }
            }
        }
    }

    override fun requestEditAction() {
        if (descriptor != null) {
            // This only simulates a tap. A row without a click listener on date_view (not
            // editable) does nothing.
            findViewById<View>(R.id.date_view).performClick()
        }
    }

    /**
     * One class serves date_view, time_view and the clear button, told apart by view id.
     */
    private inner class ClickListener : OnClickListener {

        override fun onClick(v: View) {
            if (v.id == R.id.time_view) {
                openTimePicker()
            } else if (v.id == R.id.date_view) {
                // In the time-only layout date_view shows the time, so it opens the time picker.
                if (descriptor!!.isDateViewHidden) {
                    openTimePicker()
                } else {
                    openDatePicker()
                }
            } else if (v.id == R.id.action_button) {
                // Clearing reports the current userInfo as MODE_CLEAR, and nothing happens when no
                // listener is set.
                rowActionListener?.let {
                    it.onClickAction(IDescriptor.ActionModeType.MODE_CLEAR,
                            descriptor!!.userInfo, descriptor!!.id)
                }
            }
        }

    }

    private inner class LongClickListener : OnLongClickListener {

        override fun onLongClick(view: View?): Boolean {
            // Asking for edit mode comes first. Otherwise the shown text is offered in a quick
            // action bar.
            if (descriptor != null && descriptor!!.isLongTapForEditEnabled) {
                rowActionListener!!.onClickAction(IDescriptor.ActionModeType.MODE_SWITCH_TO_EDIT,
                        descriptor!!.userInfo, descriptor!!.id)
            } else if (view != null) {
                // Any view other than date_view reads time_value. In the time-only layout the time
                // itself is in date_value, which a long tap on date_view still picks.
                val dateTime: TextView = if (view.id == R.id.date_view) {
                    findViewById(R.id.date_value)
                } else {
                    findViewById(R.id.time_value)
                }

                val text = dateTime.text
                // An empty or blank value shows no quick action bar.
                if (text.isNotNullNorBlank()) {
                    QuickActionBar.getInstance(context).show(dateTime, text.toString())
                }
            }

            // true in every branch, so the long press is always consumed even when nothing is
            // shown.
            return true
        }
    }
}
