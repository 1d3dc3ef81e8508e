/*
 * Binds a drop-down checklist element to a LabelledSpinner in an inline table row. The row shows
 * the selected labels, or a translated hint when nothing is selected, and shows a clear control
 * only while a selection exists. A touch on the spinner opens the picker through
 * invokePickingItemAction instead of the spinner's own popup. Each bind and each related-element
 * change event re-run updateDropDown. That method drops selections that are no longer among the
 * visible options on a background dispatcher, then updates the views on the main dispatcher.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.checklist.element.DropDownChecklistElement
import com.galderel.android.event.RelatedChecklistElementChangedEvent
import com.galderel.android.widgets.text.LabelledSpinner
import com.galderel.extensions.isNotNullNorEmpty
import com.sap.checklists.model.ITableInlineAdapterCallback
import com.galderel.android.entities.UserInfo
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

/**
 * The view holder for drop down elements.
 *
 * @param itemView The view of table element item.
 */
@SuppressLint("ClickableViewAccessibility")
class MultipleDropDownTableElementViewHolder(itemView: View) :
        TableElementViewHolder<DropDownChecklistElement>(itemView) {

    internal val detailView: LabelledSpinner = itemView.findViewById(R.id.detail)
    internal val clearView: View = itemView.findViewById(R.id.clear)

    init {
        // The inner spinner is made unfocusable and the LabelledSpinner wrapper takes focus
        // instead, so focus lands on the wrapper that owns the touch listener.
        detailView.spinner.isFocusable = false
        detailView.spinner.isFocusableInTouchMode = false
        detailView.setFocusable(true)
        detailView.setFocusableInTouchMode(true)
        // Returning true consumes every touch event, which keeps the spinner's default popup from
        // opening; the picker is invoked only on ACTION_UP, so once per gesture.
        detailView.setOnTouchListener { view: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_UP) {
                invokePickingItemAction(element.getPickerUserInfo(isEditable))
            }
            true
        }
        clearView.setOnClickListener {
            // Clearing writes an empty string to the ".value" path of the instance rather than
            // removing the value.
            element.setValueToInstance(".value", "")
        }
    }

    override fun onItemViewClicked() {
        //do nothing here because there is onTouchListener to trigger click action
    }

    override fun bindElement(
            element: DropDownChecklistElement,
            isEditable: Boolean,
            tableElementViewState: TableElementViewState,
            adapterCallback: ITableInlineAdapterCallback<UserInfo>?
    ) {
        super.bindElement(element, isEditable, tableElementViewState, adapterCallback)
        // The editable flag both disables the spinner here and is passed to getPickerUserInfo when
        // the picker is opened.
        detailView.isEnabled = isEditable
        updateDropDown()
    }

    private fun updateDropDown() {
        // When scope is null the launch is skipped, and the spinner items and label are left as
        // they were.
        scope?.launch(DispatcherProvider.default) {
            // detailLabel holds the selected labels joined by ", ". For example, "A, B" splits to
            // [A, B]; if B is no longer a visible option, all values are cleared, not just B.
            if (element.detailLabel.isNotNullNorEmpty() && !element.visibleOptionsLabels.containsAll(element.detailLabel?.split(
                    ", "
            ) ?: emptyList())
            ) {
                element.clearValues()
            }
            // The label is read after the possible clear, so a cleared selection falls through to
            // the hint branch below.
            val detailText = element.detailLabel
            withContext(DispatcherProvider.main) {
                detailView.setItemsArray(element.visibleOptionsLabels)
                if (detailText.isNullOrEmpty()) {
                    clearView.visibility = View.GONE
                    detailView.setDropDownLabelText(
                            Language.trans(R.string.checklist_hint_drop_input)
                    )
                } else {
                    clearView.visibility = View.VISIBLE
                    detailView.setDropDownLabelText(detailText)
                }
            }
        }
    }

    @Subscribe
    override fun onRelatedChecklistElementChangedEvent(event: RelatedChecklistElementChangedEvent) {
        super.onRelatedChecklistElementChangedEvent(event)
        // Runs the same option check and label refresh as a bind, so the row reflects the related
        // element's change.
        updateDropDown()
    }
}
