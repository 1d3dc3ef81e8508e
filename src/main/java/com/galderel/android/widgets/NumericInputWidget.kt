/*
 * Stepper-style numeric input made of an EditText between increment and decrement buttons, with
 * min, max and the current value held in data. Button clicks and typed text both pass a candidate
 * value through the optional onBeforeValueChanged veto, replace data via offerUpdate, and report
 * the result through onValueChanged. updateUiWith writes the formatted text into the field with
 * the watcher detached, so afterTextChanged only sees text the user typed. updateInputData sets
 * limits and value from outside, and onDetachedFromWindow cancels any pending formatting job.
 */
package com.galderel.android.widgets

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import com.galderel.android.components.coroutines.ScopeProvider
import com.galderel.android.picker.numeric.DigitsKeyListener
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.text.TextWatcherStub
import com.galderel.extensions.AnyExtensions
import com.galderel.extensions.BigDecimalExtensions
import com.galderel.extensions.getDecimalFormat
import com.galderel.extensions.isValidDecimalSeparator

import java.math.BigDecimal
import java.text.ParseException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.sap.fsm.R

import utilities.Trace

class NumericInputWidget : LinearLayout {

    private lateinit var decrementButton: ImageView
    private lateinit var incrementButton: ImageView

    /**
     * Scope of the latest formatting job: updateUiWith cancels the previous one before creating a
     * new one, and detaching cancels it.
     */
    private var uiScope: CoroutineScope? = null

    private lateinit var valueField: EditText
    private lateinit var textWatcher: TextWatcher
    /**
     * Replaced as a whole by offerUpdate or NumberInputData.create results rather than changed in
     * place here.
     */
    private var data = NumberInputData()

    /**
     * Gets each value accepted into data, and also zero when typed text cannot be parsed and fails
     * isValidDecimalSeparator.
     */
    internal var onValueChanged: ((BigDecimal) -> Unit)? = null
    /**
     * Runs on Dispatchers.Default to produce the field text; when it is null,
     * BigDecimal.toString() is used.
     */
    internal var onFormatValue: ((BigDecimal) -> String)? = null
    /**
     * Returning false keeps the old value for buttons and rewrites the field from data for typed
     * text; a null hook accepts every value.
     */
    internal var onBeforeValueChanged: ((BigDecimal) -> Boolean)? = null

    constructor(context: Context) : super(context) {
        onCreate(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        onCreate(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        onCreate(context)
    }

    private fun onCreate(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dcks = DigitsKeyListener.newInstance(InputOptions.getAvailableNumberDigits(), true, false)

        inflater.inflate(R.layout.widget_numeric_input, this, true)

        textWatcher = createTextWatcher()
        valueField = findViewById<EditText>(R.id.quantity).apply {
            addTextChangedListener(textWatcher)
            keyListener = dcks
        }

        incrementButton = findViewById<ImageView>(R.id.increment).apply {
            setOnClickListener {
                try {
                    // The stepped value comes from data, is vetoed if needed, then offered back to
                    // data; an IllegalArgumentException from any of these skips updateUiWith, so
                    // data, field and listener stay as they were.
                    updateUiWith(data.offerUpdate(processValueChange(data.value, data.increment().value)))
                } catch (e: IllegalArgumentException) {
                    Trace.e(AnyExtensions.getTAG(this@NumericInputWidget), "User tried to change value to invalid value using increment button", e)
                }
            }
        }

        decrementButton = findViewById<ImageView>(R.id.decrement).apply {
            setOnClickListener {
                try {
                    updateUiWith(data.offerUpdate(processValueChange(data.value, data.decrement().value)))
                } catch (e: IllegalArgumentException) {
                    Trace.e(AnyExtensions.getTAG(this@NumericInputWidget), "User tried to change value to invalid value using decrement button", e)
                }
            }
        }
    }

    /**
     * Example: the value is 4, increment yields 5 and the veto returns false, so 4 is offered
     * again.
     */
    private fun processValueChange(oldValue: BigDecimal, newValue: BigDecimal): BigDecimal {
        return if (isValueChangeAccepted(newValue)) newValue else oldValue
    }

    private fun isValueChangeAccepted(newValue: BigDecimal): Boolean {
        return onBeforeValueChanged?.invoke(newValue) ?: true
    }

    private fun updateUiWith(newData: NumberInputData) {
        data = newData

        // Cancelling first keeps a slower, older formatting job from writing stale text over a
        // newer value.
        ScopeProvider.cancel(uiScope)
        uiScope = ScopeProvider.newScope()
        uiScope?.launch {
            val textFieldContent = withContext(Dispatchers.Default) {
                onFormatValue?.invoke(data.value) ?: data.value.toString()
            }
            // The watcher is detached so writing formatted text does not re-enter afterTextChanged.
            valueField.removeTextChangedListener(textWatcher)
            valueField.setText(textFieldContent)
            valueField.addTextChangedListener(textWatcher)
        }

        // Listeners are told here without waiting for the formatted text to reach the field.
        updateModel(newData.value)
    }

    override fun onDetachedFromWindow() {
        ScopeProvider.cancel(uiScope)
        super.onDetachedFromWindow()
    }

    private fun updateModel(newValue: BigDecimal) {
        onValueChanged?.invoke(newValue)
    }

    // Behavior only for direct text input from user
    private fun createTextWatcher(): TextWatcher {
        return object : TextWatcherStub {
            private val TAG = NumericInputWidget::class.simpleName!!

            override fun afterTextChanged(editable: Editable?) {
                // An emptied field is ignored, so data and listeners keep the previous value.
                editable
                    ?.toString()
                    ?.takeIf { str -> str.isNotEmpty() }
                    ?.let { userEnteredValue ->

                        val locale = AndroidUtils.getCurrentLocale()

                        Trace.i(TAG, "Received request to update value to $userEnteredValue")

                        try {
                            val enteredValue = BigDecimalExtensions.parseBigDecimal(userEnteredValue, locale)
                            if (isValueChangeAccepted(enteredValue)) {
                                // Typed values are stored without rewriting the field, so the
                                // user's text stays as typed.
                                data = data.offerUpdate(enteredValue)
                                updateModel(data.value)
                            } else {
                                // Thrown only to reach the generic catch below, which rewrites the
                                // field from the unchanged data.
                                throw IllegalArgumentException("Value change was rejected by validator onValueChanged")
                            }
                        } catch (e: ParseException) {
                            Trace.i(TAG, "User entered a possibly invalid value ${e.message}")

                            val decimalFormat = locale.getDecimalFormat()
                            // Text accepted by isValidDecimalSeparator is replaced by the
                            // formatted current value; any other unparsable text reports zero to
                            // onValueChanged while data keeps its value.
                            if (decimalFormat.isValidDecimalSeparator(userEnteredValue)) {
                                updateUiWith(data)
                            } else {
                                updateModel(BigDecimal.ZERO)
                            }
                        } catch (e: Exception) {
                            Trace.i(TAG, "Value update to $userEnteredValue was rejected: ${e.message}")
                            // Also reached when offerUpdate throws, so the field falls back to the
                            // last accepted value.
                            updateUiWith(data)
                        }
                    }
            }
        }
    }

    /**
     * Updates the input data (limits and value); the UI is updated immediately.
     */
    internal fun updateInputData(
        minValue: BigDecimal? = null,
        maxValue: BigDecimal = data.maxValue,
        value: BigDecimal
    ) {
        // When isDefined rejects minValue (including null), the lower limit becomes zero.
        val resolvedMinValue = if (BigDecimalExtensions.isDefined(minValue)) minValue!! else BigDecimal.ZERO
        // A maximum below the minimum collapses the range: min 3 and max 1 give max 3.
        val resolvedMaxValue = maxValue.takeIf { BigDecimalExtensions.isLessOrEqual(resolvedMinValue, it) } ?: resolvedMinValue
        // An out-of-range value is replaced by the maximum, not clamped to the nearer limit: min
        // 0, max 5, value 10 gives 5, and min 3, max 3, value 2 gives 3.
        val resolvedValue = value.takeIf { it >= resolvedMinValue && it <= resolvedMaxValue } ?: resolvedMaxValue

        Trace.i(AnyExtensions.getTAG(this), "#updateInputData " +
                "minValue = $resolvedMinValue, " +
                "maxValue = $resolvedMaxValue, " +
                "original value = $value, " +
                "updated value = $resolvedValue")

        data = NumberInputData.create(
            resolvedMinValue,
            resolvedMaxValue,
            resolvedValue
        )
        updateUiWith(data)
    }
}
