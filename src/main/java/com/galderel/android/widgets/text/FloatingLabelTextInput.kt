/*
 * Builds a text field with a hint label that floats: the hint sits over an empty, unfocused input
 * and shrinks and slides above it otherwise. Construction inflates an outer layout, then inflates
 * the input layout into a stub that subclasses can swap. It then looks up the child views and
 * reads the hint and required flag from XML attributes. Focus changes on the input drive the
 * bottom-line tint, the hint animation and the forwarded focus listener. The error text and the
 * counter share a bottom row whose visibility depends on both.
 */
package com.galderel.android.widgets.text

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.widgets.InputOptions
import com.galderel.extensions.LocaleExtensions
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R

private const val HINT_ANIMATION_DURATION = 200L
private const val HINT_SCALE = 0.9f

@SuppressLint("ClickableViewAccessibility")
open class FloatingLabelTextInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Pixel gap used as the vertical offset between a floated hint and the input, and as extra
     * room beside the suffix.
     */
    private val spaceBetweenHintAndInput =
        context.resources.getDimension(R.dimen.padding_small).toInt()
    /**
     * Stays false until the first layout pass, so the hint snaps into place instead of animating
     * from its initial spot.
     */
    private var isHintAnimationEnabled = false
    /**
     * The bare hint without any required marker, so setRequired can rebuild the label from it.
     */
    private var hintValue: CharSequence = String.empty()
    /**
     * A color resource id, not a color value; it is resolved in setError and used for the bottom
     * line while an error shows.
     */
    @ColorRes
    var errorColor = R.color.tomato_red
    /**
     * The setter runs only on assignment, so no length filter is installed until a value is set.
     */
    var counterMaxLength = Int.MAX_VALUE
        set(value) {
            field = value
            // Replaces the whole filter array, so any filters set on the input earlier are
            // dropped.
            input.filters = arrayOf<InputFilter>(InputOptions.getLengthFilter(value))
            updateCounter()
        }
    /**
     * Attached to the input only while isCounterEnabled is true, and refreshes the counter after
     * each edit.
     */
    private val counterUpdater = object : TextWatcherStub {
        override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.beforeTextChanged(s, start, before, count)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
        }

        override fun afterTextChanged(editable: Editable?) {
            super.afterTextChanged(editable)
            updateCounter()
        }
    }
    private val inputLayout: FrameLayout

    private val counter: TextView
    private val error: TextView
    private val bottomLayout: View
    private val hint: TextView
    private val input: EditText
    private val suffix: TextView
    /**
     * Held here instead of on the frame itself, and called from the input's focus listener.
     */
    private var externalFocusChangeListener: OnFocusChangeListener? = null

    protected fun getInput(): EditText {
        return input
    }

    protected fun getSuffix(): TextView {
        return suffix
    }

    init {
        // Inflated first because the stub, hint, counter and the other children belong to this
        // layout and are looked up afterward.
        View.inflate(context, R.layout.view_floating_label_text_input_layout, this)

        val customAttrsValues = extractCustomAttrs(context, attrs)
        // Runs from the constructor, so an override must not rely on its own subclass fields; the
        // input id looked up below must come from the layout inflated here.
        onInflateInputLayout(customAttrsValues.inputLayoutResId)

        inputLayout = findViewById(R.id.input_layout)
        counter = findViewById(R.id.counter)
        error = findViewById(R.id.error)
        bottomLayout = findViewById(R.id.bottom_layout)
        hint = findViewById(R.id.hint)
        input = findViewById(R.id.input)
        suffix = findViewById(R.id.suffix)

        setHint(customAttrsValues.hint, customAttrsValues.isRequired)
        // Reports the change with this widget as the view, not the inner EditText.
        input.setOnFocusChangeListener { _, hasFocus ->
            invalidateTintBottomLine()
            animateHint()
            externalFocusChangeListener?.onFocusChange(this@FloatingLabelTextInput, hasFocus)
        }
        // Sets the initial tint before any focus change occurs.
        invalidateTintBottomLine()
    }

    protected open fun onInflateInputLayout(@LayoutRes inputLayoutResId: Int) {
        val inputStub: ViewStub = findViewById(R.id.input_stub)
        inputStub.layoutResource = inputLayoutResId
        inputStub.inflate()
    }

    private fun extractCustomAttrs(context: Context, attrs: AttributeSet?): CustomAttrsValues {
        val attributes = context.obtainStyledAttributes(
            attrs,
            com.galderel.coresuitemobile.R.styleable.FloatingLabelTextInput
        )
        var inputLayoutResId = attributes.getResourceId(
            com.galderel.coresuitemobile.R.styleable.FloatingLabelTextInput_inputLayout, -1
        )
        // When the attribute is absent, getResourceId returns the -1 default; any non-positive id
        // falls back to the default input layout.
        inputLayoutResId = if (inputLayoutResId > 0) inputLayoutResId
        else R.layout.view_floating_label_text_input_default
        val hint = attributes.getString(
            com.galderel.coresuitemobile.R.styleable.FloatingLabelTextInput_hint
        )
        val isRequired = attributes.getBoolean(
            com.galderel.coresuitemobile.R.styleable.FloatingLabelTextInput_required, false
        )
        // The typed array must be recycled, and all values are read out before that.
        attributes.recycle()
        return CustomAttrsValues(inputLayoutResId, hint ?: "", isRequired)
    }

    private fun adjustHintPosition() {
        hint.layoutParams = (hint.layoutParams as LayoutParams).apply {
            // Centers the hint in the input area, shifts it by half the padding difference and
            // raises it by the spacing. For example, height 100, hint 20, input padding 10, layout
            // padding 4 and spacing 8 give 50 - 10 + 5 - 2 - 8 = 35, using integer division.
            topMargin =
                inputLayout.height / 2 - hint.height / 2 + input.paddingTop / 2 - inputLayout.paddingTop / 2 - spaceBetweenHintAndInput
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Repositions only when the bounds changed and the input shows a single line.
        if (changed && input.lineCount == 1) {
            adjustHintPosition()
            // Toggled around the call so this placement is instant while later focus or text
            // changes animate.
            isHintAnimationEnabled = false
            animateHint()
            isHintAnimationEnabled = true
        }
    }

    override fun clearFocus() {
        super.clearFocus()
        // Clears the inner input as well, since focus normally sits there rather than on this
        // frame.
        input.clearFocus()
    }

    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        // Only stored here; it fires from the input's focus listener, not on focus changes of this
        // frame.
        externalFocusChangeListener = listener
    }

    /**
     * Open so subclasses can count content other than text, as the email variant does.
     */
    protected open fun isInputEmpty() = input.text.isEmpty()

    // The receiver is true when the hint sits inside the empty, unfocused input
    private fun animateHint() = with(
        !input.hasFocus() && !(input.hasFocus() || !isInputEmpty())
    ) {
        val scale = if (this) 1f else HINT_SCALE
        val translationX = if (this) 0f else getHintHorizontalTranslation()
        val translationY = if (this) 0f else getHintVerticalTranslation()
        // When animation is disabled, both durations become 0 and the hint jumps to its target.
        val duration = if (isHintAnimationEnabled) HINT_ANIMATION_DURATION else 0L
        // Used as the duration of the horizontal pair below, so scaleX and translationX finish in
        // 100 ms against 200 ms for the vertical pair.
        val delay = if (isHintAnimationEnabled) HINT_ANIMATION_DURATION / 2 else 0L

        hint.animate()
            .scaleY(scale)
            .translationY(translationY)
            .setDuration(duration)
            .start()
        hint.animate()
            .scaleX(scale)
            .translationX(translationX)
            .setDuration(delay)
            .start()
    }

    /**
     * Scaling keeps the center fixed, so shifting left by half the lost width keeps the left edge
     * aligned; for example, width 200 gives -(200 - 180) / 2 = -10.
     */
    private fun getHintHorizontalTranslation() = -((hint.width - hint.width * HINT_SCALE) / 2)

    private fun getHintVerticalTranslation(): Float {
        // Lifts the hint by the top padding, its top margin and the spacing; for example, padding
        // 4, margin 35 and spacing 8 give -47.
        val layoutParams = (hint.layoutParams as LayoutParams)
        val hintVerticalTopAlignment = inputLayout.paddingTop + layoutParams.topMargin
        val spaceAboveHint = hintVerticalTopAlignment + spaceBetweenHintAndInput
        return -spaceAboveHint.toFloat()
    }

    private fun invalidateTintBottomLine() {
        // A single enabled-state entry carrying the color chosen by getBottomLineColorByState.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled)
            ),
            intArrayOf(
                AndroidUtils.getColor(getBottomLineColorByState(), context)
            )
        )
        input.backgroundTintList = colorStateList
    }

    fun setHint(newHint: CharSequence, isRequired: Boolean) {
        hintValue = newHint
        setRequired(isRequired)
    }

    /**
     * Sets the field required by appending the "*" sign to the original hint.
     */
    fun setRequired(isRequired: Boolean) {
        // Resetting to the bare hint first stops repeated calls from stacking markers.
        hint.text = hintValue
        if (isRequired) {
            AndroidUtils.appendRequiredStar(hint)
        }
    }

    private fun updateCounter() {
        // Shows the current length over the maximum, e.g. "12 / 50"; with the default maximum the
        // right side reads 2147483647.
        counter.text = "${input.length()} / $counterMaxLength"
    }

    fun setSuffix(suffix: String?) {
        // A null suffix only clears the text, and a padding drawable set earlier stays in place.
        this.suffix.text = suffix
        suffix?.let {
            val rect = Rect()
            this.suffix.paint.getTextBounds(it, 0, it.length, rect)
            // Transparent drawable that keeps the input text clear of the suffix
            val suffixPadding: Drawable = ColorDrawable(Color.TRANSPARENT)
            // The width is the suffix width plus the spacing, with a height of 1 px.
            suffixPadding.setBounds(
                0,
                0,
                rect.width() + spaceBetweenHintAndInput,
                1
            )

            // Puts the padding on the end side, which is left in right-to-left locales, and keeps
            // the other three compound drawables.
            if (LocaleExtensions.isRTL) {
                input.setCompoundDrawables(
                    suffixPadding,
                    input.compoundDrawables[1],
                    input.compoundDrawables[2],
                    input.compoundDrawables[3]
                )
            } else {
                input.setCompoundDrawables(
                    input.compoundDrawables[0],
                    input.compoundDrawables[1],
                    suffixPadding,
                    input.compoundDrawables[3]
                )
            }
        }
    }

    fun updateCounterWithCustomText(text: String?) {
        // Detaching the watcher stops typing from overwriting the custom text until
        // isCounterEnabled is set again.
        input.removeTextChangedListener(counterUpdater)
        counter.isVisible = true
        counter.text = text
        bottomLayout.isVisible = hasError() || text.isNotNullNorBlank()
    }

    fun setError(errorMessage: CharSequence?) {
        error.text = errorMessage
        error.setTextColor(ContextCompat.getColor(context, errorColor))
        // Uses invisible rather than gone so the row keeps its height; hasError reads this
        // visibility.
        error.isInvisible = !(errorMessage != null && !errorMessage.isBlank())
        // The tint and the bottom row both depend on hasError, so they are refreshed after the
        // visibility changes.
        invalidateTintBottomLine()
        invalidateBottomLayout()
    }

    @ColorRes
    private fun getBottomLineColorByState(): Int {
        // The error color wins over focus, and focus wins over the default line color.
        return when {
            hasError() -> {
                errorColor
            }
            input.hasFocus() -> {
                R.color.colorAccent
            }
            else -> {
                R.color.edit_text_bottom_line
            }
        }
    }

    /**
     * The error state comes from the error view's visibility, not from a separate flag.
     */
    private fun hasError() = error.visibility == View.VISIBLE

    private fun invalidateBottomLayout() {
        bottomLayout.isVisible = (hasError() || isCounterEnabled)
    }

    var isCounterEnabled = false
        set(value) {
            field = value
            // Removing first means that setting true twice never registers the watcher twice.
            input.removeTextChangedListener(counterUpdater)
            if (isCounterEnabled) {
                counter.isVisible = true
                counter.text = "${input.length()} / $counterMaxLength"
                input.addTextChangedListener(counterUpdater)
            } else {
                counter.isVisible = false
            }
            invalidateBottomLayout()
            updateCounter()
        }

    fun setText(text: CharSequence?) {
        input.setText(text)
        // Setting text does not change focus, so the hint is updated here to match the new
        // content.
        animateHint()
    }

    val text
        get() = input.text?.toString().orEmpty()

    private data class CustomAttrsValues(
        @LayoutRes val inputLayoutResId: Int,
        val hint: String,
        val isRequired: Boolean
    )

    val inputView: EditText
        get() = input

    fun setTextChangedListener(textChangedListener: TextWatcher) {
        // Removing before adding keeps the same watcher from being registered twice.
        input.removeTextChangedListener(textChangedListener)
        input.addTextChangedListener(textChangedListener)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Passed to the child so the inner input matches this frame's enabled state.
        input.isEnabled = enabled
    }

    fun setInputType(type: Int) {
        input.inputType = type
    }
}
