/*
 * Edits a minute count as hours and minutes in a 24-hour TimePicker, on the number picker screen.
 * initializeViews splits the bound minutes into the picker's fields, and save joins them back and
 * finishes. initializeComponent is left empty, so the inherited number component never exists, and
 * every step that would use it is overridden here.
 */
package com.galderel.android.picker

import android.view.MenuItem
import android.widget.TimePicker
import com.galderel.android.entities.UserInfo
import com.galderel.android.picker.numeric.NumberPicker
import com.sap.fsm.R

/**
 * Picks a duration in hours and minutes (e.g. a travel time). The bound value is a number of
 * minutes; saving writes the picked minutes back in the type the bind argument names.
 */
class TimerPicker : NumberPicker() {

    private lateinit var timePicker: TimePicker

    override fun setContentView() {
        setContentView(R.layout.activity_timer_editor)
        timePicker = findViewById(R.id.mWorkTimePicker)
    }

    /**
     * Overriding with an empty body means the inherited NumberPickerComponent is never created.
     */
    override fun initializeComponent() {
        // the minutes are edited in the time picker of the layout
    }

    override fun initializeViews() {
        // A Number from currentPickerValue wins. Otherwise the PICKER_TIME_FOR_TIMER entry is
        // used, or 0 when that is missing too.
        val minutes = (pickerInfo.currentPickerValue() as? Number)?.toInt()
            ?: pickerInfo.getInt(UserInfo.PICKER_TIME_FOR_TIMER, 0)
        timePicker.setIs24HourView(true)
        // 125 minutes show as 2:05. A count of 24 hours or more shows 23 hours.
        timePicker.hour = (minutes / 60).coerceIn(0, 23)
        timePicker.minute = minutes % 60
        timePicker.isEnabled = !readOnly
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_save) {
            val minutes = timePicker.hour * 60 + timePicker.minute
            // The last class in clzs of the first bind argument decides the saved type. Without
            // bind arguments the value stays an Int.
            val valueClass = pickerInfo.pickerBindArgs()?.firstOrNull()?.clzs?.lastOrNull()
            val value: Any = if (valueClass == Long::class.javaPrimitiveType || valueClass == Long::class.javaObjectType) {
                minutes.toLong()
            } else {
                minutes
            }
            pickerInfo.setPickedValue(value)
            // Unlike NumberPicker, no "responseObject" extra is added.
            finishPicker(pickerInfo)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
