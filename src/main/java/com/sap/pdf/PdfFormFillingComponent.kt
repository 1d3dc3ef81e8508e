package com.sap.pdf

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatEditText

/**
 * Component that enables interaction and validation for [IPdfRenderer] form fields.
 *
 * @property canEditFields whether it's allowed to edit the form fields or not.
 * @property formFieldsProvider class used for interacting and updating the form fields of a PDF.
 * @property formEditionCallback callback that will be invoked when some form is edited.
 * @property formViewCallback callback that will be invoked when a form view is created.
 */
class PdfFormFillingComponent(
    private val canEditFields: Boolean,
    private val formFieldsProvider: IFormFieldsProvider,
    internal val formEditionCallback: (IFormField, String) -> Unit,
    private val formViewCallback: (View) -> Unit
) {
    // Scale of the pdf form when drawn on the screen
    private var scale = 1f
    /**
     * Screen offset of the PDF's page origin, set by onScroll and added to every scaled field
     * position.
     */
    private var currentXOffset: Float = 0f
    private var currentYOffset: Float = 0f
    /**
     * The text field whose editor view is shown; only this one is repositioned on scroll or scale,
     * and it is null when no editor is shown.
     */
    private var currentFormField: IFormField? = null
    private var currentFormView: View? = null

    /**
     * Handles clicks on the [IPdfRenderer] canvas point.
     @param x Current X coordinate of the click, must be already adjusted to the current PDF scroll.
     @param y Current Y coordinate of the click, must be already adjusted to the current PDF scroll.
     @param context Android context.
     @return whether the point click was on a form field and was handled or not. */
    fun onPdfPointClicked(x: Float, y: Float, context: Context): Boolean {
        if (canEditFields) {
            // The first field whose on-screen rectangle holds the point wins, so with overlapping
            // fields the provider's order decides which one is edited.
            formFieldsProvider.provideFormFields().forEach {
                val boundsRect = getFormFieldBoundsRect(it)

                // The click coordinates are truncated to whole pixels, the same way the bounds are
                // built.
                if (boundsRect.contains(x.toInt(), y.toInt())) {
                    if (it is TextFormField) {
                        showTextFormFieldInput(it, boundsRect, context)
                    } else if (it is BoolFormField) {
                        toggleBoolFormFieldInput(it)
                    }
                    // A hit on a field of any other type is still reported as handled, though
                    // nothing is shown or toggled.
                    return true
                }
            }
        }
        return false
    }

    fun onScroll(currentXOffset: Float, currentYOffset: Float) {
        this.currentXOffset = currentXOffset
        this.currentYOffset = currentYOffset

        updateCurrentForm()
    }

    fun onScale(scale: Float) {
        this.scale = scale
        updateCurrentForm()
    }

    fun onFormRemoved() {
        currentFormField = null
        currentFormView = null
    }

    /**
     * Calculates the real on screen position for the given [IFormField], by applying the current
     * PDF scroll and scale to the given form field [IFormField.x] and [IFormField.y] positions.
     */
    private fun getFormFieldBoundsRect(formField: IFormField): Rect {
        // Screen position is offset plus scaled PDF position, e.g. offset 10, scale 2 and field x
        // 30 give 70.
        val x = (currentXOffset + scale * formField.x)
        val y = (currentYOffset + scale * formField.y)
        val height = (scale * formField.height).toInt()
        val width = (scale * formField.width).toInt()

        // Width and height are truncated before being added, so at scale 1.5 a field of width 11
        // is 16 pixels wide, not 16.5.
        return Rect(x.toInt(), y.toInt(), (x + width).toInt(), (y + height).toInt())
    }

    private fun toggleBoolFormFieldInput(formField: BoolFormField) {
        // A toggle shows no editor, so any previous editor stops following scroll and scale.
        currentFormField = null
        currentFormView = null
        formEditionCallback(formField, formField.toggle())
    }

    private fun showTextFormFieldInput(formField: TextFormField, boundsRect: Rect, context: Context) {
        // Set before the view exists, so a scroll during creation is applied once the view is
        // stored.
        currentFormField = formField
        val textField = AppCompatEditText(context)
        textField.setBoundsRelatedProperties(boundsRect)
        textField.id = View.generateViewId()
        textField.setTextColor(formField.fontColor)
        textField.background = ColorDrawable(Color.WHITE)
        textField.setPadding(0, 0, 0, 0)
        textField.setSingleLine()

        textField.setText(formField.currentValue)

        // The same view is passed as the edit target and as the lock, so every watcher on this
        // view syncs on one monitor.
        textField.addTextChangedListener(
            createTextFormFieldTextChangeListener(
                textField,
                boundsRect,
                textField,
                formField
            )
        )
        // Focus loss reports only a changed value, besides the per-keystroke reports from the text
        // watcher.
        textField.onFocusChangeListener = createFocusChangeListener(textField, formField)

        currentFormView = textField
        formViewCallback(textField)
    }

    /**
     * Updates any [View] currently being shown for the current selected form field, adjusting its
     * bounds and positions using the most recent [currentXOffset] and [currentYOffset]
     */
    private fun updateCurrentForm() {
        // Only an EditText is resized, and only while a text field is current.
        currentFormField?.let { formField ->
            val boundsRect = getFormFieldBoundsRect(formField)
            (currentFormView as? EditText)?.setBoundsRelatedProperties(boundsRect)
        }
    }

    /**
     *  Creates a [View.OnFocusChangeListener] to delegate changes in the form field to the
     *  [formEditionCallback]
     */
    private fun createFocusChangeListener(
        textField: AppCompatEditText,
        formField: TextFormField
    ) = View.OnFocusChangeListener { view, isFocused ->
        if (isFocused) {
            val inputMethodManager =
                textField.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(textField, InputMethodManager.SHOW_IMPLICIT)
            // Puts the cursor after the last character, or at 0 for empty text.
            textField.setSelection(textField.text?.length ?: 0)
        } else {
            val newValue = (view as EditText).text.toString()
            // Compares against the value the field holds now, so leaving focus with unchanged text
            // sends no callback.
            if (newValue != formField.currentValue) {
                formEditionCallback(formField, newValue)
            }
        }
    }

    /**
     *  Creates a [TextWatcher] in charge of:
     *  - stop the user from entering more text than the available space for the given [boundsRect].
     *  - delegate the form edition to [formEditionCallback]
     */
    private fun createTextFormFieldTextChangeListener(
        editText: AppCompatEditText,
        boundsRect: Rect,
        lock: Any,
        formField: IFormField
    ) = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // no-op
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // no-op
        }

        override fun afterTextChanged(s: Editable) {
            synchronized(lock) {
                // Trailing characters are removed until the text fits, so a paste that overflows by
                // several characters is trimmed in one pass.
                if (editText.paint.measureText(s.toString()) > boundsRect.width()) {
                    // The text does not fit on the box, we need to remove characters from it.
                    var fitText = s.subSequence(0, s.length - 1)
                    while (fitText.isNotEmpty() &&
                        editText.paint.measureText(fitText.toString()) > boundsRect.width()
                    ) {
                        fitText = fitText.subSequence(0, fitText.length - 1)
                    }

                    // TextWatcher will be notified when changes are made to the text. We must not
                    // notify us about the following changes, so we remove it and add it again later.
                    editText.removeTextChangedListener(this)
                    // Setting text while this watcher is detached keeps this pass from re-entering
                    // itself.
                    editText.setText(fitText)
                    editText.addTextChangedListener(this)

                    // Retains the cursor position.
                    editText.setSelection(fitText.length)
                }

            }
            // Runs after any trim, with the field's current text, so the callback gets the text as
            // it stands now.
            formEditionCallback(formField, (editText.text ?: s).toString())
        }
    }

    /**
     * Utility method to set common properties between views used for editing a
     * [IFormField.x], [IFormField.y], [IFormField.width] and [IFormField.height],
     * given a [boundsRect] of the form field on the screen, by recalculating said properties.
     */
    private fun EditText.setBoundsRelatedProperties(boundsRect: Rect) {
        layoutParams = FrameLayout.LayoutParams(boundsRect.width(), boundsRect.height())
        x = boundsRect.left.toFloat()
        y = boundsRect.top.toFloat()
        // Text size follows the box height, e.g. a 40 pixel high box gives 30 pixel text.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, boundsRect.height() * .75f)
    }
}
