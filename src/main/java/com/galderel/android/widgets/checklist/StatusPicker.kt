/*
 * Dialog for a StateChecklistElement with one radio button per state, a comment field and a
 * spare-parts row. Picking a state or editing the comment writes to the element immediately;
 * updateViews then copies the element back into the views with its listeners detached. When not
 * editable, the radio buttons and comment are disabled, but the spare-parts row still takes
 * clicks. Dismissing the dialog notifies the listener, and while attached it refreshes the
 * spare-parts row on RelatedChecklistElementChangedEvent.
 */
package com.galderel.android.widgets.checklist

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.VisibleForTesting

import com.galderel.android.entities.checklist.element.StateChecklistElement
import com.galderel.android.event.RelatedChecklistElementChangedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.widgets.ClearableEditText
import com.galderel.android.widgets.text.TextWatcherStub
import com.galderel.extensions.isNotNullNorBlank
import com.sap.fsm.R

import org.greenrobot.eventbus.Subscribe

open class StatusPicker(context: Context, private val checklistElement: StateChecklistElement, private val isEditable: Boolean,
                        private val listener: IStatusPickerCallback? = null) : AlertDialog(context),
        RadioGroup.OnCheckedChangeListener, TextWatcherStub {

    private var statesGroup: RadioGroup
    private val stateText: TextView
    private val commentText: ClearableEditText
    private val sparePartsCountText: TextView
    private val sparePartsContainer: View

    /**
     * setupViews wires the listeners before updateViews fills in values. Because updateViews
     * detaches them while it writes, this first fill does not write back to the element.
     */
    init {
        val view: View = setupLayout(context)
        statesGroup = view.findViewById(R.id.state_radio_group)
        stateText = view.findViewById(R.id.state_text)
        commentText = view.findViewById(R.id.comment_text)
        sparePartsCountText = view.findViewById(R.id.spare_parts_count)
        sparePartsContainer = view.findViewById(R.id.spare_parts_view)
        setupViews()
        setView(view)
        updateViews()
        setOnDismissListener { listener?.onStatusChanged() }
    }

    private fun setupLayout(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.status_picker, null)
    }

    private fun setupViews() {
        sparePartsContainer.setOnClickListener { listener?.onSparePartsClicked() }
        if (isEditable) {
            statesGroup.setOnCheckedChangeListener(this)
            commentText.addTextChangedListener(this)
            commentText.setOnClearListener {
                checklistElement.comment = null
            }
        } else {
            // Each child is cast to RadioButton, so the group's layout must contain only radio
            // buttons.
            for (i in 0 until statesGroup.childCount) {
                (statesGroup.getChildAt(i) as RadioButton).isEnabled = false
            }
            commentText.isEnabled = false
            commentText.setFixedClearIconVisibility(false, true)
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        afterCommentChanged(editable?.toString())
    }

    /**
     * Updates the [checklistElement.comment]
     * keeping in mind clearlistener requires the text of this element to be NULL
     * instead of an empty string.
     *
     * @param comment  current text from [commentText].
     */
    @VisibleForTesting
    internal fun afterCommentChanged(comment: String?) {
        checklistElement.comment = if (!comment.isNotNullNorBlank()) null else comment
    }

    private fun updateViews() {
        // Without detaching, check() would call onCheckedChanged, which calls updateViews again.
        statesGroup.setOnCheckedChangeListener(null)

        // A null, non-numeric or out-of-range value selects the no-selection button. For example,
        // "2" checks state_needs_spare_parts and "7" checks none of the five states.
        var checkViewId = when (checklistElement.valueFromInstance?.toIntOrNull()) {
            0 -> R.id.state_ok
            1 -> R.id.state_needs_attention
            2 -> R.id.state_needs_spare_parts
            3 -> R.id.state_readjusted
            4 -> R.id.state_not_checked
            else -> R.id.state_no_selection
        }
        statesGroup.check(checkViewId)

        statesGroup.setOnCheckedChangeListener(this)
        stateText.text = checklistElement.detailLabel
        // Same for the comment: setText would otherwise run afterTextChanged and rewrite the
        // comment, turning blank text into null.
        commentText.removeTextChangedListener(this)
        commentText.setText(checklistElement.comment)
        commentText.addTextChangedListener(this)
        updateSpareParts()
    }

    private fun updateSpareParts() {
        // The row is shown only for the exact stored value "2", which onCheckedChanged writes for
        // state_needs_spare_parts.
        val hasSpareParts = "2" == checklistElement.valueFromInstance
        sparePartsContainer.visibility = if (hasSpareParts) View.VISIBLE else View.GONE
        sparePartsCountText.text = checklistElement.itemCount.toString()
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        synchronized(this) {
            for (i in 0 until statesGroup.childCount) {
                statesGroup.getChildAt(i).invalidate()
            }
        }
        // The no-selection button and any unknown id map to null, which is then written as the
        // value.
        val stateNo = when (checkedId) {
            R.id.state_ok -> "0"
            R.id.state_needs_attention -> "1"
            R.id.state_needs_spare_parts -> "2"
            R.id.state_readjusted -> "3"
            R.id.state_not_checked -> "4"
            else -> null
        }

        checklistElement.setValueToInstance(".value", stateNo)
        // Re-reading from the element refreshes the state label and the spare-parts row once the
        // new value is stored.
        updateViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.registerEventBus(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregisterEventBus(this)
    }

    /**
     * Only the spare-parts row is refreshed; the selected state and the comment stay as they are.
     */
    @Suppress("UNUSED", "UNUSED_PARAMETER")
    @Subscribe
    fun onRelatedChecklistElementChangedEvent(event: RelatedChecklistElementChangedEvent) = updateSpareParts()
}
