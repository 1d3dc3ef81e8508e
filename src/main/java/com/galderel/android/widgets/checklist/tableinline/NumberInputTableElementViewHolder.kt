/*
 * Binds a numeric checklist element to an editable field in an inline table cell. Input filters
 * and a digits key listener built from the element's decimal, sign and range settings limit what
 * can be typed. The holder is also the field's text watcher: each edit first adjusts the sign,
 * decimal separator and cursor, then saves the parsed value on the holder's coroutine scope, posts
 * a change event and revalidates. Clearing the field saves an empty value the same way. invalidate
 * shows or hides the out-of-range error on the main dispatcher.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.text.Editable
import android.view.View
import android.widget.TextView
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.element.NumberInputChecklistElement
import com.galderel.android.event.RelatedChecklistElementChangedEvent
import com.galderel.android.picker.numeric.DigitsKeyListener
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.NumberPickerUtils
import com.galderel.android.utilities.widgets.checklist.NumberInputElementUtils
import com.galderel.android.widgets.ClearableEditText
import com.galderel.android.widgets.InputOptions
import com.galderel.android.widgets.text.TextWatcherStub
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorBlank
import com.sap.checklists.model.ITableInlineAdapterCallback
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class NumberInputTableElementViewHolder(itemView: View) :
    TableElementViewHolder<NumberInputChecklistElement>(itemView), TextWatcherStub {

    private val detailView: ClearableEditText = itemView.findViewById(R.id.detail)
    private val errorView: TextView = itemView.findViewById(R.id.error)
    private val validationView: TextView = itemView.findViewById(R.id.validation_message)

    init {
        detailView.isLongClickable = false
        detailView.setOnClearListener {
            // Clearing saves an empty string, not null, and posts the change so related elements
            // can react. Revalidation then runs on the default dispatcher, and invalidate switches
            // back to main before it touches views.
            scope!!.launch {
                element.setValueToInstance(".value", String.empty())
                EventBusUtils.post(RelatedChecklistElementChangedEvent(element))
                withContext(DispatcherProvider.default) { invalidate() }
            }
        }
    }

    override val validationErrorMessageView: TextView get() = validationView

    override fun getClickableView(): List<ClearableEditText> = listOf(detailView)

    override fun bindElement(
        element: NumberInputChecklistElement,
        isEditable: Boolean,
        tableElementViewState: TableElementViewState,
        adapterCallback: ITableInlineAdapterCallback<UserInfo>?
    ) {
        super.bindElement(element, isEditable, tableElementViewState, adapterCallback)
        detailView.filters = NumberInputElementUtils.createNumericInputFilterForElement(element)
        // The minus sign is accepted when the element is signed or when it allows out-of-range
        // values.
        detailView.keyListener =
            DigitsKeyListener.newInstance(
                InputOptions.getAvailableNumberDigits(),
                element.isDecimal(),
                element.isSigned || element.isAllowOutOfRangeValues
            )
        detailView.isEnabled = isEditable
        // The label is read on the default dispatcher, and the view is changed only inside the
        // main-dispatcher block.
        scope!!.launch(DispatcherProvider.default) {
            val detailLabel = element.detailLabel
            withContext(DispatcherProvider.main) {
                // detach the watcher so that showing the stored value does not write it back
                detailView.removeTextChangedListener(this@NumberInputTableElementViewHolder)
                (detailView as TextView).text = detailLabel
                detailView.addTextChangedListener(this@NumberInputTableElementViewHolder)
                if (!isEditable) {
                    // Read-only cells keep the clear icon hidden.
                    detailView.setFixedClearIconVisibility(false, true)
                }
            }
        }
    }

    override suspend fun invalidate() {
        super.invalidate()
        // The range check uses the value stored on the element, not the text currently in the
        // field.
        val outOfRange = NumberInputElementUtils.isOutOfRange(element, element.valueFromInstance)

        withContext(DispatcherProvider.main) {
            if (outOfRange) {
                val s = Language.trans(R.string.out_of_range)!!
                errorView.text = s
                errorView.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the error line's space in the layout, so hiding it does not
                // change the row height.
                errorView.visibility = View.INVISIBLE
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        updateSeparator(s)
        updateValue(s?.toString())
    }

    private fun updateSeparator(s: Editable?) {
        if (s != null) {
            val keyListener = detailView.keyListener as DigitsKeyListener
            val selectionEnd = detailView.selectionEnd

            // A null or blank maxDecimals is passed as zero; a value of "2" is passed as 2.
            val maxDecimals = if (element.maxDecimals.isNotNullNorBlank()) {
                element.maxDecimals!!.toInt()
            } else {
                0
            }

            val newSelectionEnd = NumberPickerUtils.adjustSignAndDecimals(
                s, keyListener, selectionEnd, maxDecimals
            )

            // The cursor is moved only when the adjusted position lies before the end of the text.
            // A position equal to the length leaves the selection where it is.
            if (newSelectionEnd < detailView.length()) {
                detailView.setSelection(newSelectionEnd)
            }
        }
    }

    private fun updateValue(newValue: String?) {
        // scope is null-checked here, so if it is not set the edit is not saved. Blank text saves
        // an empty string; any other text is first turned into a BigDecimal string.
        scope?.launch {
            withContext(DispatcherProvider.default) {
                element.setValueToInstance(".value", if (newValue.isNotNullNorBlank()) NumberPickerUtils.getBigDecimalFromFormattedValueAsString(newValue) else String.empty())
            }
            // post relevant changes
            EventBusUtils.post(RelatedChecklistElementChangedEvent(element))
            // Validation runs after the event is posted, so the error reflects the value just
            // saved.
            invalidate()
        }
    }

}
