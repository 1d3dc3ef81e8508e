package com.galderel.android.picker.numeric

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.entities.UserInfo
import com.galderel.android.picker.finishPicker
import com.galderel.android.picker.inflatePickerSaveMenu
import com.galderel.android.picker.isPickerReadOnly
import com.galderel.android.picker.pickerUserInfo
import com.galderel.android.widgets.CSEditTextView
import com.sap.fsm.R

/**
 * Edits a number (or a phone number, e-mail or web address) given by a picker user info. Saving
 * writes it into the bind argument and returns it as "responseObject" too.
 */
class NumberPicker : BaseFragmentActivity() {

    private lateinit var userInfo: UserInfo
    private lateinit var numberComponent: NumberPickerComponent
    private var readOnly = false

    override fun isSyncSupported(): Boolean = false

    override fun isNavigationDrawerEnabled(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.activity_number_editor)
    }

    override fun initializeData(savedInstanceState: Bundle?) {
        userInfo = pickerUserInfo()
        title = userInfo.getString("general_target_activity_titile")
        readOnly = userInfo.isPickerReadOnly()
        numberComponent = NumberPickerComponent(false, supportFragmentManager)
        numberComponent.init(userInfo)
    }

    override fun initializeViews() {
        val input = findViewById<CSEditTextView>(R.id.mNumPickerEditText)
        numberComponent.initView(this, input.findViewById<EditText>(R.id.mClearableEditText))
        if (readOnly) {
            input.disableEditable()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        inflatePickerSaveMenu(menu, userInfo, readOnly)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_save) {
            if (numberComponent.onSave(this)) {
                numberComponent.onPause(this)
                finishPicker(userInfo) { putExtra("responseObject", numberComponent.result) }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
