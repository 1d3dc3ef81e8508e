/*
 * Drives one EditText for a picker value through three calls in order. init reads the editor
 * settings from the user info, initView applies them to the field and fills in the bound value,
 * and onSave parses, checks and writes the value back. onResume and onPause attach and detach the
 * text watcher. Numeric editors get a DigitsKeyListener, a decimal filter and a watcher that
 * tidies signs and decimals; text editors only get an input type.
 */
package com.galderel.android.picker.numeric

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.NumberPickerUtils
import com.galderel.android.utilities.NumberPickerUtils.NumEditorTypes
import com.galderel.android.utilities.dialogs.MessageDialog
import com.galderel.android.widgets.InputOptions
import com.sap.fsm.R
import java.io.Serializable
import java.math.BigDecimal

/**
 * Edits the number (or phone, e-mail, web or one-line text) a picker user info describes, in a
 * given EditText: its editor type, length, decimals, sign and bounds come from the user info.
 * [onSave] checks the typed value against the bounds and writes it into the first bind argument,
 * in the type that argument names; [result] keeps it for the caller's "responseObject".
 */
class NumberPickerComponent(
    private val isInline: Boolean,
    private val fragmentManager: FragmentManager
) {

    var userInfo: UserInfo? = null
        private set

    /**
     * The last saved value: a BigDecimal for numbers, a String for text editors.
     */
    var result: Serializable? = null
        private set

    private var editText: EditText? = null
    /**
     * These defaults stay in force when init returns early on a null user info: a decimal editor
     * with two decimals, no length limit, no sign and no bounds.
     */
    private var editorType = NumEditorTypes.DecimalNumberValue
    private var maxLength = 0
    private var maxDecimals = 2
    private var allowNegative = false
    private var maxValue: BigDecimal? = null
    private var minValue: BigDecimal? = null
    private var watcher: TextWatcher? = null

    private val isNumeric: Boolean
        get() = NumberPickerUtils.isInputDigit(editorType.typeValue)

    fun init(userInfo: UserInfo?) {
        this.userInfo = userInfo ?: return
        // Any entry that is not a NumEditorTypes falls back to the decimal editor.
        editorType = userInfo.getInfoValue(UserInfo.PICKER_NUM_EDITOR_TYPE) as? NumEditorTypes
            ?: NumEditorTypes.DecimalNumberValue
        // 0 means no length limit, as initView adds the length filter only for values above 0.
        maxLength = userInfo.getInt(UserInfo.PICKER_EDITOR_LIMIT_NUM, 0)
        // Integer editors always get 0 decimals, which also keeps the decimal separator out of the
        // key listener.
        maxDecimals = when (editorType) {
            NumEditorTypes.IntNumberValue -> 0
            else -> userInfo.getInt(UserInfo.PICKER_EDITOR_MAX_DECIMALS, 2)
        }
        // && binds tighter than ||. A decimal editor without the allow-negative entry accepts
        // negatives; every other case follows that entry, which defaults to false. So an integer
        // editor without the entry is unsigned, and so is a decimal editor whose entry is false.
        allowNegative = editorType == NumEditorTypes.DecimalNumberValue && !userInfo.containsKey(UserInfo.PICKER_EDITOR_IS_ALLOW_NEGATIVE_NUM) ||
                userInfo.getBoolean(UserInfo.PICKER_EDITOR_IS_ALLOW_NEGATIVE_NUM, false)
        // Bounds stored in any type other than BigDecimal are ignored.
        maxValue = userInfo.getInfoValue(UserInfo.PICKER_EDITOR_MAX_VALUE) as? BigDecimal
        minValue = userInfo.getInfoValue(UserInfo.PICKER_EDITOR_MIN_VALUE) as? BigDecimal
        // A negative minimum such as -10 forces signed input, so the minimum itself can be typed.
        if (minValue != null && minValue!!.signum() < 0) {
            allowNegative = true
        }
    }

    fun initView(activity: AppCompatActivity, editText: EditText) {
        this.editText = editText
        // Drops the watcher from an earlier initView, so a repeated call does not add a second one
        // to this field.
        watcher?.let { editText.removeTextChangedListener(it) }
        val filters = ArrayList<InputFilter>()
        if (maxLength > 0) {
            filters.add(InputOptions.getLengthFilter(maxLength))
        }
        if (isNumeric) {
            // The separator is accepted only when decimals are allowed, and signs only when
            // negatives are.
            editText.keyListener = DigitsKeyListener.newInstance(
                InputOptions.getAvailableNumberDigits(), maxDecimals != 0, allowNegative
            )
            filters.add(InputOptions.getDecimalDigitsInputFilter(maxDecimals))
        } else {
            editText.inputType = editorType.typeValue
        }
        // Replaces every filter the field had before.
        editText.filters = filters.toTypedArray()
        // The watcher is attached only after this, so the initial text does not pass through
        // adjustSignAndDecimals.
        editText.setText(initialText())
        editText.setSelection(editText.text.length)
        if (isNumeric) {
            watcher = SignAndDecimalsWatcher(editText).also { editText.addTextChangedListener(it) }
        }
        if (!isInline) {
            // Inline rows leave focus and keyboard alone.
            editText.requestFocus()
            AndroidUtils.showKeyboard(editText, activity)
        }
    }

    private fun initialText(): String {
        // The last value of the first bind argument is shown. Without bind arguments or values the
        // field starts empty.
        val value = bindArgs()?.firstOrNull()?.values?.lastOrNull() ?: return ""
        if (!isNumeric) {
            return value.toString()
        }
        // Other Numbers go through toString, so a Double 1.5 becomes exactly 1.5. Text is tried as
        // a plain decimal first, then as a formatted value; text that parses neither way leaves
        // the field empty.
        val number = when (value) {
            is BigDecimal -> value
            is Number -> BigDecimal(value.toString())
            else -> value.toString().toBigDecimalOrNull() ?: NumberPickerUtils.getBigDecimalFromFormattedValue(value.toString())
        }
        return if (number == null) "" else NumberPickerUtils.getFormattedValueToDisplay(number.stripTrailingZerosSafe(), maxDecimals)
    }

    /**
     * Any zero, such as 0.00, becomes plain 0. Other values lose their trailing zeros, so 12.50
     * becomes 12.5.
     */
    private fun BigDecimal.stripTrailingZerosSafe(): BigDecimal =
        if (signum() == 0) BigDecimal.ZERO else stripTrailingZeros()

    /**
     * Reads the "general_dto_bind_args" entry. The result is null when there is no user info or no
     * such entry.
     */
    @Suppress("UNCHECKED_CAST")
    private fun bindArgs(): Array<ReflectArgs>? = userInfo?.getInfoValue("general_dto_bind_args") as? Array<ReflectArgs>

    /**
     * Writes the typed value into the user info. Out of bounds, nothing is written and (outside
     * inline rows) the user is told; false is returned then.
     */
    fun onSave(activity: AppCompatActivity): Boolean {
        // Without a view the text is empty.
        val text = editText?.text?.toString().orEmpty()
        val value: Serializable?
        if (isNumeric) {
            // Text that does not parse gives null, which skips the bound checks and is saved as
            // null.
            val number = NumberPickerUtils.getBigDecimalFromFormattedValue(text)
            if (number != null && !isWithinBounds(number, activity)) {
                return false
            }
            value = number
        } else {
            value = text
        }
        // result is set even when there is no bind argument to write into.
        result = value
        bindArgs()?.firstOrNull()?.let { args ->
            val converted = convert(value, args.clzs.lastOrNull())
            // Replaces the last bound value, or adds one when the list is empty. In both cases the
            // value is first converted to the bound class.
            if (args.values.isEmpty()) args.values.add(converted) else args.values[args.values.size - 1] = converted
        }
        return true
    }

    /**
     * The maximum is checked first. Comparisons use compareTo, so a value equal to a bound passes
     * in any scale.
     */
    private fun isWithinBounds(number: BigDecimal, activity: AppCompatActivity): Boolean {
        maxValue?.let { max ->
            if (number > max) {
                if (!isInline) {
                    NumberPickerUtils.showMaxValueError(editorType.typeValue, max, maxDecimals, activity)
                }
                return false
            }
        }
        minValue?.let { min ->
            if (number < min) {
                if (!isInline) {
                    // The message is the translated error text followed by " < " and the minimum
                    // in plain notation.
                    MessageDialog.Builder()
                        .setMessage(Language.trans(R.string.General_Error_M).orEmpty() + " < " + min.toPlainString())
                        .build()
                        .showAllowingStateLoss(fragmentManager, null)
                }
                return false
            }
        }
        return true
    }

    /**
     * Numbers are converted to the bound class, and integer types drop the fraction: 12.7 into an
     * Int gives 12. A value that is not a BigDecimal, null or text, gives 0 for numeric types. For
     * a String class, a number becomes its plain notation, such as "0.00001" rather than "1E-5".
     * With no class or a BigDecimal class, the value is kept as it is.
     */
    private fun convert(value: Serializable?, valueClass: Class<*>?): Any? {
        val number = value as? BigDecimal
        return when (valueClass) {
            null, BigDecimal::class.java -> value
            String::class.java -> number?.toPlainString() ?: value
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> number?.toInt() ?: 0
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> number?.toLong() ?: 0L
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> number?.toDouble() ?: 0.0
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> number?.toFloat() ?: 0f
            else -> value
        }
    }

    fun onResume() {
        // Removes the watcher before adding it, so repeated onResume calls keep only one.
        editText?.let { text -> watcher?.let { text.removeTextChangedListener(it); text.addTextChangedListener(it) } }
    }

    fun onPause(activity: Activity) {
        // Pairs with onResume and also hides the keyboard.
        editText?.let { text -> watcher?.let { text.removeTextChangedListener(it) } }
        AndroidUtils.hideSoftInputFromWindow(activity)
    }

    /**
     * Keeps one sign in front and the decimals within the limit while the user types.
     */
    private inner class SignAndDecimalsWatcher(private val view: EditText) : TextWatcher {
        /**
         * Set while adjustSignAndDecimals edits the text, so the nested afterTextChanged it
         * triggers returns at once.
         */
        private var adjusting = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Only a DigitsKeyListener is handled, and initView sets one only for numeric editors.
            val listener = view.keyListener as? DigitsKeyListener
            if (adjusting || s == null || listener == null) {
                return
            }
            adjusting = true
            val position = NumberPickerUtils.adjustSignAndDecimals(s, listener, view.selectionEnd, maxDecimals)
            // The returned position is applied only when it lies within the new text.
            if (position <= s.length) {
                view.setSelection(position)
            }
            adjusting = false
        }
    }
}
