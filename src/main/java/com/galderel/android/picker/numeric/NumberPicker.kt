/*
 * Hosts a NumberPickerComponent on a screen. initializeData reads the picker user info, title and
 * read-only flag, then creates the component, and initializeViews attaches it to the edit text.
 * The save menu item lets the component check and store the value before the screen finishes.
 * Subclasses reuse the screen by overriding initializeComponent and every step that depends on it.
 */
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
open class NumberPicker : BaseFragmentActivity() {

    /**
     * Set in initializeData; being lateinit, any use before that throws.
     */
    protected lateinit var pickerInfo: UserInfo
    private lateinit var numberComponent: NumberPickerComponent
    protected var readOnly = false

    override fun isSyncSupported(): Boolean = false

    override fun isNavigationDrawerEnabled(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.activity_number_editor)
    }

    override fun initializeData(savedInstanceState: Bundle?) {
        pickerInfo = pickerUserInfo()
        title = pickerInfo.getString("general_target_activity_titile")
        readOnly = pickerInfo.isPickerReadOnly()
        // Runs after pickerInfo and readOnly are set, so an override can rely on both.
        initializeComponent()
    }

    /**
     * Prepares what edits the number; a picker that edits it in another view (TimerPicker) has its own.
     */
    protected open fun initializeComponent() {
        // false means not inline: the component takes focus, shows the keyboard and shows error
        // dialogs for values out of bounds.
        numberComponent = NumberPickerComponent(false, supportFragmentManager)
        numberComponent.init(pickerInfo)
    }

    override fun initializeViews() {
        val input = findViewById<CSEditTextView>(R.id.mNumPickerEditText)
        numberComponent.initView(this, input.findViewById<EditText>(R.id.mClearableEditText))
        if (readOnly) {
            input.disableEditable()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        inflatePickerSaveMenu(menu, pickerInfo, readOnly)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_save) {
            // When the value is out of bounds the screen stays open. The item counts as handled
            // either way.
            if (numberComponent.onSave(this)) {
                // Detaches the text watcher and hides the keyboard before the screen finishes.
                numberComponent.onPause(this)
                finishPicker(pickerInfo) { putExtra("responseObject", numberComponent.result) }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
