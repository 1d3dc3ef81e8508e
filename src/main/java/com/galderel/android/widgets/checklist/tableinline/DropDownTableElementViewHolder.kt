/*
 * Binds a drop-down checklist element to a labelled spinner inside a table-inline row. Binding
 * enables the spinner according to editability and always refreshes its options. A refresh reads
 * the visible labels on a background dispatcher and compares them to the cached list. It pushes
 * them to the spinner on the main dispatcher only when forced or when they differ. Choosing an
 * item writes the matching option index into the element's ".value" and invalidates the row, while
 * choosing nothing writes an empty value; events from other related elements refresh the options
 * without forcing.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.annotation.SuppressLint
import android.view.View
import android.widget.AdapterView
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.checklist.element.DropDownChecklistElement
import com.galderel.android.event.RelatedChecklistElementChangedEvent
import com.galderel.android.widgets.text.LabelledSpinner
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty
import com.sap.checklists.model.ITableInlineAdapterCallback
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

@SuppressLint("ClickableViewAccessibility")
class DropDownTableElementViewHolder(itemView: View) : TableElementViewHolder<DropDownChecklistElement>(
    itemView
),
    LabelledSpinner.OnItemChosenListener {
    val detailView: LabelledSpinner = itemView.findViewById(R.id.detail)
    /**
     * Labels last shown in the spinner. Every refresh replaces them, and onItemChosen maps a
     * chosen position back to its label through them.
     */
    val options = ArrayList<String>()

    override fun getClickableView(): List<LabelledSpinner> = listOf(this.detailView)
    override fun onActionDownTouchEvent() {
        this.detailView.requestFocus()
    }

    init {
        this.detailView.setDropDownLabelText(Language.trans(R.string.checklist_hint_drop_input))
        // Lets the spinner take focus even from touch input.
        this.detailView.spinner.let {
            it.isFocusable = true
            it.isFocusableInTouchMode = true
        }
    }

    override fun bindElement(
        element: DropDownChecklistElement,
        isEditable: Boolean,
        tableElementViewState: TableElementViewState,
        adapterCallback: ITableInlineAdapterCallback<UserInfo>?
    ) {
        super.bindElement(element, isEditable, tableElementViewState, adapterCallback)
        detailView.isEnabled = isEditable
        // Forced, so that a recycled holder still resets the listener and selection even when the
        // new element's labels match the cached ones.
        updateDropDown(true)
    }

    private fun updateDropDown(forceUpdate: Boolean) {
        scope?.launch(DispatcherProvider.default) {
            val newOptions = element.visibleOptionsLabels
            // Equal size plus containsAll treats a reordering as unchanged, so [A, B] followed by
            // [B, A] counts as no change.
            val noChanges = options.size == newOptions.size && options.containsAll(newOptions)
            options.clear()
            options.addAll(newOptions)
            if (forceUpdate || !noChanges) {
                val selectedPosition = calculateIndexOfSelectedItem(newOptions)

                withContext(DispatcherProvider.main) {
                    detailView.setItemsArray(newOptions)
                    detailView.setOnItemChosenListener(this@DropDownTableElementViewHolder)
                    // A null or -1 index clears the selection. This happens when there is no
                    // stored value, the key is out of range, or the option's label is not among
                    // the visible labels.
                    if (newOptions.isNotEmpty() && selectedPosition != null && selectedPosition != -1) {
                        detailView.setSelection(selectedPosition)
                    } else {
                        detailView.setSelection(-1)
                    }
                }
            }
        }
    }

    /**
     * The stored value is an option index as text. For a labelled option, the result is that
     * label's position among the given labels; for an unlabelled option, it is the raw index. For
     * example, value "2", where options[2] is labelled "C" and the visible labels are [A, C],
     * gives 1.
     */
    private fun calculateIndexOfSelectedItem(options: List<String>): Int? {
        val selectedOptionKey: Int? = if (this.element.valueFromInstance.isNotNullOrEmpty()) {
            this.element.valueFromInstance?.toInt()
        } else null
        return selectedOptionKey?.let { optionKey ->
            val selectedOption = element.options.getOrNull(optionKey)
            selectedOption?.let { option ->
                if (option.displayValue.isNotNullOrEmpty()) {
                    options.indexOf(option.displayValue)
                } else optionKey
            }
        }
    }

    @Subscribe
    override fun onRelatedChecklistElementChangedEvent(event: RelatedChecklistElementChangedEvent) {
        super.onRelatedChecklistElementChangedEvent(event)
        // if the element is not the current element
        // then update the drop down too
        if (event.element.seriesAbsoluteId != element.seriesAbsoluteId) {
            // Not forced, so the spinner is only reset if the visible labels actually changed.
            updateDropDown(false)
        }
    }

    override fun onNothingChosen(labelledSpinner: View?, adapterView: AdapterView<*>?) {
        scope?.launch {
            withContext(DispatcherProvider.default) {
                element.setValueToInstance(
                    ".value",
                    String.empty()
                )
            }
            // Runs only after the write finishes, because withContext suspends until the
            // background block returns.
            invalidate()
        }
    }

    override fun onItemChosen(labelledSpinner: View?, adapterView: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        scope?.launch {
            withContext(DispatcherProvider.default) {
                // store the index of the option matching the chosen label, or the chosen position for unlabelled options
                element.options.forEachIndexed { index, dropDownOption ->
                    if (
                        (dropDownOption.displayValue.isNotNullOrEmpty() && dropDownOption.displayValue == options[position])
                        || (dropDownOption.displayValue.isNullOrEmpty() && index == position)
                    ) {
                        // Every matching option is written in turn, so if labels repeat, the index
                        // of the last match is the one kept.
                        element.setValueToInstance(
                            ".value",
                            index.toString()
                        )
                    }
                }
            }
            invalidate()
        }
    }

    override fun onItemViewClicked() {
        //no-op
    }
}
