/*
 * Renders a CheckoutSelectableActivityListElementDescriptor as a card with a radio button, two
 * icons, a colour strip and four text fields. initialize only stores the descriptor and listener,
 * so notifyDataChanged must be called afterwards to push the descriptor's values into the views of
 * the layout from getLayoutId. Taps on the root or card just check the radio button. The radio
 * button's change listener and invokeClickAction both end in onRowClicked, which reports the
 * descriptor's activity id to the row action listener as a check action.
 */
package com.galderel.android.descriptor.activity.workflow.htmlreport

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.galderel.android.widgets.descriptor.inline.ListElementRowView
import com.sap.fsm.R

class CheckoutSelectableActivityListElementRowView : ListElementRowView {

    /**
     * Stays null when initialize gets a descriptor of another type, because of the safe cast, and
     * then every setter shows empty values.
     */
    private var descriptor: CheckoutSelectableActivityListElementDescriptor? = null

    private var radioButton: RadioButton? = null

    /**
     * One instance is shared by the root and card views.
     */
    private val clickListener: ClickListener = ClickListener()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun initialize(
        descriptor: BaseRowDescriptor?,
        rowActionListener: OnRowActionListener?,
        onVisibilityChangedListener: OnVisibilityChangedListener?,
        isErpErrorDetail: Boolean
    ) {
        // The visibility listener and ERP flag are dropped and only the descriptor and row
        // listener are kept.
        initialize(descriptor, rowActionListener)
    }

    override fun initialize(
        descriptor: IRowDescriptor?,
        rowActionListener: OnRowActionListener?
    ) {
        this.rowActionListener = rowActionListener
        this.descriptor = descriptor as? CheckoutSelectableActivityListElementDescriptor
    }

    override fun notifyDataChanged() {
        // Runs first because it assigns the radioButton field that ClickListener uses.
        setRadioButton()

        // set listeners
        setListeners()
        setActivityTypeIcon()
        setCurrentWorkflowStepIcon()

        setCardColorIndicator()
        setStartAndEndTimeLabel()
        setSubject()
        setResponsibleLabel()
        setCodeLabel()

        super.notifyDataChanged()
    }

    private fun setRadioButton() {
        val descriptor = this.descriptor
        radioButton = findViewById<RadioButton?>(R.id.radio_button)?.apply {
            if (descriptor?.isCheckableViewVisible == true) {
                visibility = VISIBLE
                // The listener is cleared before isChecked is restored from the descriptor, so
                // rebinding a selected row does not fire onRowClicked and send a check action.
                setOnCheckedChangeListener(null)
                isChecked = descriptor?.isSelected == true
                setOnCheckedChangeListener { _, _ -> onRowClicked() }
            } else {
                visibility = GONE
                // With no listener on the hidden radio button, a root or card tap can still check
                // it but sends no check action.
                setOnCheckedChangeListener(null)
            }
        }
    }

    private fun setCardColorIndicator() {
        // A colour of 0 counts as unset, and then the indicator keeps whatever background it
        // already had.
        val statusColor: Int = descriptor?.statusColor ?: 0
        if (statusColor != 0) {
            findViewById<View>(R.id.cardColorIndicator)?.apply {
                setBackgroundColor(statusColor)
            }
        }
    }

    /**
     * set the start and end time string of the activity
     */
    private fun setStartAndEndTimeLabel() {
        findViewById<TextView?>(R.id.fieldOne)?.apply {
            visibility = VISIBLE
            text = descriptor?.topLeftLabel
        }
    }

    /**
     * set subject
     */
    private fun setSubject() {
        findViewById<TextView?>(R.id.fieldTwo)?.apply {
            visibility = VISIBLE
            text = descriptor?.middleLeftLabel
        }
    }

    /**
     * set assignee for this list entry
     */
    private fun setResponsibleLabel() {
        findViewById<TextView?>(R.id.fieldThree)?.apply {
            visibility = VISIBLE
            text = descriptor?.bottomLeftLabel
        }
    }

    /**
     * set code for this activity
     */
    private fun setCodeLabel() {
        findViewById<TextView>(R.id.fieldFive)?.apply {
            visibility = VISIBLE
            text = descriptor?.bottomRightLabel
        }
    }

    /**
     * sets to the activity type icon of the activity
     */
    private fun setActivityTypeIcon() {
        findViewById<ImageView?>(R.id.iconOne)?.apply {
            visibility = VISIBLE
            setImageDrawable(descriptor?.typeIconLoader?.invoke())
        }
    }

    /**
     * sets the icon of the current workflow status of an activity.
     */
    private fun setCurrentWorkflowStepIcon() {
        findViewById<ImageView?>(R.id.iconTwo)?.apply {
            visibility = VISIBLE
            setImageDrawable(descriptor?.workflowStepIconLoader?.invoke())
        }
    }

    /**
     * Sets the click action to the main view of the list.
     */
    private fun setListeners() {
        findViewById<View>(R.id.root)?.setOnClickListener(clickListener)
        findViewById<View>(R.id.activity_card)?.setOnClickListener(clickListener)
    }

    /**
     * Passes the current descriptor's Activity ID to the row action listener as a check action
     */
    private fun onRowClicked() {
        descriptor?.apply {
            // The single activity id is wrapped in a one-element list, and the last two arguments
            // are null and 0.
            rowActionListener?.onCheckAction(
                arrayListOf(activityId),
                id,
                null,
                0
            )
        }
    }

    override fun invokeClickAction() {
        onRowClicked()
    }

    override fun <T : IRowDescriptor> getDescriptor(): T? {
        // Returns null until a matching descriptor has been stored.
        return descriptor as T
    }

    override fun getLayoutId(): Int {
        return R.layout.view_checkable_activity_list_element_row
    }

    /**
     * This class controls click events on the main action item of the list element row view.
     */
    private inner class ClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Checking goes through the radio button's change listener, and since Android only
            // notifies on an actual change, tapping an already-checked row sends no second check
            // action.
            radioButton?.apply {
                isChecked = true
            }
        }
    }
}
