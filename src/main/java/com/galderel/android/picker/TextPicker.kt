/*
 * Presents a CSEditTextView set up from the caller's user info and returns its text.
 * initializeData reads the limit and the read-only flag. initializeViews then sets line mode,
 * length limit and starting text before wiring the character counter. The save item writes the
 * text into the bind argument with setPickedValue and finishes through finishPicker.
 */
package com.galderel.android.picker

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.util.Linkify
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.galderel.android.BaseFragmentActivity
import com.galderel.android.entities.UserInfo
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.CSEditTextView
import com.galderel.android.widgets.text.CustomFontTextView
import com.sap.fsm.R

/**
 * Edits a text value. The text starts with the bound value; "picker_editor_limit_num" limits its
 * length (the count of used characters is shown), "picker_editor_is_singleline" keeps it on one
 * line. Saving writes the text into the bind argument and returns it, and under "INPUT_TEXT_KEY".
 */
class TextPicker : BaseFragmentActivity() {

    enum class TextEditorInputTypes {
        SingleLine, Multiline, LimitedMultiline
    }

    private lateinit var userInfo: UserInfo
    private lateinit var editText: CSEditTextView
    private lateinit var countView: CustomFontTextView
    /**
     * Zero or less means no length limit and no counter.
     */
    private var limit = 0
    private var readOnly = false

    override fun isSyncSupported(): Boolean = false

    override fun isNavigationDrawerEnabled(): Boolean = false

    override fun setContentView() {
        setContentView(R.layout.activity_text_editor)
        editText = findViewById(R.id.mTextPickerEditText)
        countView = findViewById(R.id.mTextPickerNumTextView)
    }

    override fun initializeData(savedInstanceState: Bundle?) {
        userInfo = pickerUserInfo()
        limit = userInfo.getInt(UserInfo.PICKER_EDITOR_LIMIT_NUM, 0)
        readOnly = userInfo.isPickerReadOnly()
        title = userInfo.getString("general_target_activity_titile")
    }

    override fun initializeViews() {
        val type = userInfo.getInfoValue(UserInfo.PICKER_EDIT_TEXT_EDITORTYPE) as? TextEditorInputTypes
        // Single line when either the flag or the editor type asks for it; otherwise the text is
        // multiline with sentence capitalization.
        val singleLine = userInfo.getBoolean(UserInfo.PICKER_EDITOR_IS_SINGLELINE, false) ||
                type == TextEditorInputTypes.SingleLine
        editText.setSingleLine(singleLine)
        if (!singleLine) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        }
        if (limit > 0) {
            // With a limit of 200, typing stops at 200 characters.
            editText.setMaxLength(limit)
        }
        // A missing or non-string value starts the editor empty.
        editText.setText(userInfo.currentPickerValue() as? String ?: "")
        if (readOnly) {
            // Links are enabled only in read-only mode, and before editing is disabled.
            if (userInfo.getBoolean(UserInfo.PICKER_ALLOW_LINKS_IN_DETAIL, false)) {
                editText.setAutoLinkMask(Linkify.ALL)
            }
            editText.disableEditable()
        }
        editText.setOnTextChangedListener { _, text: Editable? -> updateCount(text?.length ?: 0) }
        // The listener is attached after setText, so the count for the starting text is set here;
        // 12 characters with a limit of 200 show "12/200".
        updateCount(editText.text?.length ?: 0)
    }

    private fun updateCount(length: Int) {
        // Hidden in read-only mode or when there is no limit.
        if (limit > 0 && !readOnly) {
            countView.visibility = View.VISIBLE
            countView.text = "$length/$limit"
        } else {
            countView.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        inflatePickerSaveMenu(menu, userInfo, readOnly)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_save) {
            AndroidUtils.hideSoftInputFromWindow(this)
            userInfo.setPickedValue(editText.text)
            finishPicker(userInfo) {
                // The custom save title is passed back as an extra as well as staying in the user
                // info.
                putExtra("actionbar_custom_title_menu", userInfo.getString("actionbar_custom_title_menu"))
                // the callers' handlers read the typed text under this key
                putExtra("INPUT_TEXT_KEY", editText.text)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
