/*
 * Shows a boolean checklist element inside an inline table as a three-state checkbox and writes
 * user changes back to the element as text. Binding reads the stored value off the main thread,
 * then sets the checkbox on the main thread with its listener detached. Toggles reach
 * onStateChanged, which stores the new state and then calls invalidate. A decorator is created on
 * each attach, refreshed after value changes and cleaned up on detach. Attaching and binding both
 * require a non-null scope.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.solrivio.widget.indeterm.IndeterminateCheckBox
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.element.BoolInputChecklistElement
import com.galderel.android.utilities.appium.BooleanChecklistElementViewHolderDecorator
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.checklists.model.ITableInlineAdapterCallback
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("ClickableViewAccessibility")
class BooleanTableElementViewHolder(itemView: View) : TableElementViewHolder<BoolInputChecklistElement>(itemView), IndeterminateCheckBox.OnStateChangedListener {
    private val detailView: IndeterminateCheckBox = itemView.findViewById(R.id.detail)

    private var decorator: BooleanChecklistElementViewHolderDecorator? = null
    private val validationView: TextView = itemView.findViewById(R.id.validation_message)

    override fun onActionDownTouchEvent() {
        requestFocusIfNeeded()
    }

    /**
     * Toggling fires onStateChanged, so a click on an editable row also saves the new value.
     */
    override fun onItemViewClicked() {
        if (isEditable) {
            detailView.toggle()
        }
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        initializeAppiumDecorator()
    }

    /**
     * The !! throws if no scope exists at attach time; each attach replaces the previous
     * decorator.
     */
    private fun initializeAppiumDecorator() {
        scope!!.let { scope -> BooleanChecklistElementViewHolderDecorator(detailView, scope) }
            .also { decorator = it }
            .apply { updateWithValue() }
    }

    override fun onViewDetachedFromWindow() {
        // The decorator is cleaned up before the base class detaches.
        decorator?.cleanUp()
        super.onViewDetachedFromWindow()
    }

    override fun bindElement(
        element: BoolInputChecklistElement,
        isEditable: Boolean,
        tableElementViewState: TableElementViewState,
        adapterCallback: ITableInlineAdapterCallback<UserInfo>?,
    ) {
        super.bindElement(element, isEditable, tableElementViewState, adapterCallback)
        scope!!.launch(DispatcherProvider.default) {
            // Listener is detached while the stored value is applied, so restoring the state doesn't count as a change
            withContext(DispatcherProvider.main) {
                detailView.setOnStateChangedListener(null)
            }
            val value = element.valueFromInstance
            withContext(DispatcherProvider.main) {
                // A null or empty value shows the indeterminate state. Otherwise parseBoolean
                // checks the text case-insensitively, so "TRUE" is checked and "yes" is unchecked.
                if (value.isNotNullOrEmpty()) {
                    detailView.isIndeterminate = false
                    detailView.isChecked = java.lang.Boolean.parseBoolean(value!!)
                } else {
                    detailView.isIndeterminate = true
                }
                // The listener is reattached only after the decorator refresh, once the restored
                // state is fully applied.
                decorator?.updateWithValue()
                detailView.setOnStateChangedListener(this@BooleanTableElementViewHolder)
                detailView.isClickable = false
            }
        }
    }

    private fun requestFocusIfNeeded() {
        if (!itemView.hasFocus()) {
            itemView.requestFocus()
        }
    }

    override fun onStateChanged(checkBox: IndeterminateCheckBox, newState: Boolean?) {
        requestFocusIfNeeded()

        scope?.launch {
            withContext(DispatcherProvider.default) {
                // An indeterminate (null) state stores null rather than text; true stores "true".
                element.setValueToInstance(".value", newState?.toString())
                decorator?.updateWithValue()
            }

            // Runs only after the value is written, on the scope's own dispatcher.
            invalidate()
        }
    }

    override val validationErrorMessageView: TextView
        get() = validationView
}
