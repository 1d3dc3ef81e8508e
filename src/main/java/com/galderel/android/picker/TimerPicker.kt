package com.galderel.android.picker

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TimePicker
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.entities.UserInfo
import com.sap.fsm.R

/**
 * Picks a duration in hours and minutes (e.g. a travel time). The bound value is a number of
 * minutes; saving writes the picked minutes back in the type the bind argument names.
 */
class TimerPicker : BaseFragmentActivity() {

    private lateinit var userInfo: UserInfo
    private lateinit var timePicker: TimePicker
    private var readOnly = false

    override fun isSyncSupported(): Boolean = false

    override fun isNavigationDrawerEnabled(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.activity_timer_editor)
        timePicker = findViewById(R.id.mWorkTimePicker)
    }

    override fun initializeData(savedInstanceState: Bundle?) {
        userInfo = pickerUserInfo()
        title = userInfo.getString("general_target_activity_titile")
        readOnly = userInfo.isPickerReadOnly()
    }

    override fun initializeViews() {
        val minutes = (userInfo.currentPickerValue() as? Number)?.toInt()
            ?: userInfo.getInt(UserInfo.PICKER_TIME_FOR_TIMER, 0)
        timePicker.setIs24HourView(true)
        timePicker.hour = (minutes / 60).coerceIn(0, 23)
        timePicker.minute = minutes % 60
        timePicker.isEnabled = !readOnly
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        inflatePickerSaveMenu(menu, userInfo, readOnly)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_save) {
            val minutes = timePicker.hour * 60 + timePicker.minute
            val valueClass = userInfo.pickerBindArgs()?.firstOrNull()?.clzs?.lastOrNull()
            val value: Any = if (valueClass == Long::class.javaPrimitiveType || valueClass == Long::class.javaObjectType) {
                minutes.toLong()
            } else {
                minutes
            }
            userInfo.setPickedValue(value)
            finishPicker(userInfo)
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
