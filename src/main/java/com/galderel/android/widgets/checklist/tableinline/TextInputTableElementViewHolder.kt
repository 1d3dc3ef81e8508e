/*
 * Binds a text-input checklist element in an inline table row to an editable text field with an
 * optional barcode icon, and saves user edits back to the element. Typed text reaches
 * afterTextChanged, because the holder is its own text watcher. From there afterValueChanged
 * stores the value on a background dispatcher, then posts a RelatedChecklistElementChangedEvent
 * and invalidates. Each holder also receives those events and reloads its detail label when a
 * related element in the same table row changes. Programmatic updates detach the watcher so they
 * are not saved as edits, while scanned barcodes keep it attached so they are saved.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.text.Editable
import android.text.InputType
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.UiThread

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.element.TextInputChecklistElement
import com.galderel.android.event.RelatedChecklistElementChangedEvent
import com.galderel.android.modules.barcode.BarcodeScanRequestEvent
import com.galderel.android.modules.barcode.IBarcodeScanRequester
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.widgets.ClearableEditText
import com.galderel.android.widgets.text.TextWatcherStub
import com.galderel.extensions.empty
import com.sap.checklists.model.ITableInlineAdapterCallback
import com.sap.fsm.R

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe

class TextInputTableElementViewHolder(itemView: View) : TableElementViewHolder<TextInputChecklistElement>(itemView),
    TextWatcherStub, IBarcodeScanRequester {
    private val validationView: TextView = itemView.findViewById(R.id.validation_message)
    val detailView = itemView.findViewById<ClearableEditText>(R.id.detail)
    val barcodeIcon = itemView.findViewById<ImageView>(R.id.barcode_supported_icon)

    init {
        // Clearing stores an empty string instead of null, then notifies related elements and
        // refreshes, the same sequence as a typed edit.
        detailView.setOnClearListener { text ->
            scope?.launch {
                element.setValueToInstance(".value", String.empty())
                EventBusUtils.post(RelatedChecklistElementChangedEvent(element))
                invalidate()
            }
        }
        // OR-ing keeps any input type flags the layout already set and adds text class and
        // sentence capitalization.
        detailView.inputType =
            (detailView.inputType or InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
    }

    override val validationErrorMessageView: TextView
        get() = validationView

    override fun getClickableView(): List<ClearableEditText> = listOf(detailView)

    override fun bindElement(
        element: TextInputChecklistElement,
        isEditable: Boolean,
        tableElementViewState: TableElementViewState,
        adapterCallback: ITableInlineAdapterCallback<UserInfo>?
    ) {
        super.bindElement(element, isEditable, tableElementViewState, adapterCallback)
        detailView.isEnabled = isEditable
        // bindElement requires scope to be set, since the !! throws otherwise. Element properties
        // are read on the default dispatcher, and only view changes run on main.
        scope!!.launch(DispatcherProvider.default) {
            val detailLabel = element.detailLabel
            // A read-only row hides the barcode icon even when the element enables scanning.
            val isBarcodeSupported = element.isBarcodeScanningEnabled && isEditable

            withContext(DispatcherProvider.main) {
                barcodeIcon.visibility = if (isBarcodeSupported) View.VISIBLE else View.GONE
                barcodeIcon.setOnClickListener {
                    EventBusUtils.post(BarcodeScanRequestEvent(this@TextInputTableElementViewHolder))
                }
                // Passing true keeps the initial bind from counting as a user edit, which would
                // otherwise store the label and post a change event.
                updateDetailViewText(detailLabel, true)
                if (isEditable.not()) {
                    // Read-only rows set a fixed clear-icon visibility, so the field cannot be
                    // emptied through the clear action.
                    detailView.setFixedClearIconVisibility(false, true)
                }
            }
        }
    }

    /**
     * The method to update detailView text
     * @param newText new text to be updated in detailView
     * @param removeTextChangedListener when it is true, the text watcher is detached while the text is set,
     * so the change is not reported to it; otherwise the text watcher is notified
     */
    @UiThread
    fun updateDetailViewText(newText: String?, removeTextChangedListener: Boolean) {
        if (removeTextChangedListener) {
            detailView.removeTextChangedListener(this)
        }
        detailView.setText(newText)
        if (removeTextChangedListener) {
            detailView.addTextChangedListener(this)
        }
    }

    override fun onBarcodeScanned(barcode: String?) {
        scope?.launch(DispatcherProvider.main) {
            // Passing false leaves the watcher attached, so afterTextChanged fires and the scanned
            // value is stored and broadcast like typed text.
            updateDetailViewText(barcode, false)
        }
    }

    override fun afterTextChanged(s: Editable?) {
        afterValueChanged(s?.toString())
    }

    internal fun afterValueChanged(value: String?) {
        scope?.launch {
            withContext(DispatcherProvider.default) {
                // A null value is stored as an empty string.
                element.setValueToInstance(".value", value ?: String.empty())
            }
            // The event is posted only after the value is stored, so receivers read the updated
            // instance.
            EventBusUtils.post(RelatedChecklistElementChangedEvent(element))
            invalidate()
        }
    }

    @Subscribe
    override fun onRelatedChecklistElementChangedEvent(event: RelatedChecklistElementChangedEvent) {
        super.onRelatedChecklistElementChangedEvent(event)
        // Only peers in the same table and row react, and the relativeElementId check skips the
        // holder's own events.
        if (event.element.tableId == element.tableId &&
            event.element.rowIndex == element.rowIndex &&
            event.element.relativeElementId != element.relativeElementId &&
            checkIfRelated(event.element)
        ) {
            scope?.launch(DispatcherProvider.default) {
                val detailLabel = element.detailLabel
                withContext(DispatcherProvider.main) {
                    // The watcher is detached during this refresh so it is not saved as a new edit
                    // and does not post another event.
                    updateDetailViewText(detailLabel, true)
                }
            }
        }
    }

    override fun checkIfRelated(relatedElement: AbstractChecklistElement): Boolean {
        // An element counts as related when its relativeElementId equals this element's
        // linkedPicker. Otherwise the base class rule decides.
        val linkedPicker = element.linkedPicker
        return (linkedPicker != null && linkedPicker == relatedElement.relativeElementId) ||
                super.checkIfRelated(relatedElement)
    }
}
