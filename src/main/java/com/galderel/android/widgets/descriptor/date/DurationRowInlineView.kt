/*
 * Shows a duration row whose HH:MM text opens a 24-hour picker when the descriptor is editable.
 * initialize must run first: it stores the DurationDescriptor, inflates the layout, finds the time
 * and error views, then applies label, icon, listeners and the current value. A picked value is
 * written to the descriptor, the text and error line are refreshed, and the row action listener is
 * told with MODE_PICK_DATE. Read-only rows can instead ask the listener to switch to edit mode on
 * long press.
 */
package com.galderel.android.widgets.descriptor.date

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galderel.android.components.GalderelApplication
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.descriptor.base.DurationDescriptor
import com.galderel.android.entities.UserInfo
import com.galderel.android.modules.OnRowActionListener
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.descriptor.BaseRowView
import com.galderel.android.widgets.descriptor.OnVisibilityChangedListener
import com.sap.fsm.R

class DurationRowInlineView : BaseRowView {

    private var descriptor: DurationDescriptor? = null
    private var timeView: TextView? = null
    private var errorView: TextView? = null

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context?) : super(context) {}

    override fun <T : IRowDescriptor> getDescriptor(): T? {
        // Unchecked cast to the caller's expected type.
        return descriptor as T?
    }

    override fun initialize(
        descriptor: BaseRowDescriptor?,
        rowActionListener: OnRowActionListener?,
        onVisibilityChangedListener: OnVisibilityChangedListener?,
        isErpErrorDetail: Boolean
    ) {
        super.initialize(descriptor, rowActionListener, onVisibilityChangedListener, isErpErrorDetail)
        // A non-null descriptor of another type throws ClassCastException here.
        this.descriptor = descriptor as DurationDescriptor?
        // init layout
        inflate(context, R.layout.row_inline_view_duration, this)
        // These views must be found before updateAppearance and updateTimeViewValue run, or both
        // would leave the row blank.
        timeView = findViewById(R.id.time_view)
        errorView = findViewById(R.id.row_detail_validation_message)

        // set values from descriptor
        updateAppearance()
        setLongClickListener()
        updateTimeViewValue()
    }

    private fun updateAppearance() {
        descriptor?.let { descriptor ->
            val iconView: ImageView? = findViewById(R.id.row_icon)
            iconView?.apply {
                setImageResource(descriptor.getIconResId())
                visibility = descriptor.getRowIconVisibility()
            }

            val labelView: TextView? = findViewById(R.id.row_label)
            labelView?.text = descriptor.getLabel()

            // Click handlers and the picker icon are only set up for editable rows, so read-only
            // rows show the value without opening a picker.
            if (descriptor.isEditable) {

                timeView?.setOnClickListener(View.OnClickListener { openDurationPicker() })

                val datePickerIconView = findViewById<View>(R.id.time_view_icon)
                datePickerIconView?.apply {
                    setOnClickListener(View.OnClickListener { openDurationPicker() })
                    visibility = View.VISIBLE
                }
                val rowBottomLine = findViewById<View>(R.id.row_bottom_line)
                rowBottomLine?.visibility = View.VISIBLE
            }
            updateErrorDisplay()
        }
    }

    private fun updateErrorDisplay() {
        // Elvis binds tighter than &&, so a null descriptor counts as not editable and hides the
        // error view.
        if (descriptor?.isEditable ?: false
            && descriptor?.isValidValue == false) {
            AndroidUtils.setTextOrHideIfEmpty(this.descriptor?.getErrorMessage(), errorView)
        } else {
            errorView?.visibility = View.GONE
        }
    }

    private fun setLongClickListener() {
        // Long press to edit only applies to rows that are not editable yet and have long-tap
        // editing enabled.
        if (descriptor?.isEditable?.not() ?: false && descriptor?.isLongTapForEditEnabled() ?: false) {
            findViewById<View>(R.id.root).setOnLongClickListener(
                View.OnLongClickListener {
                    rowActionListener?.onClickAction(
                        IDescriptor.ActionModeType.MODE_SWITCH_TO_EDIT,
                        descriptor!!.getUserInfo(), descriptor!!.getId()
                    )
                    true
                })
        }
    }

    private fun updateTimeViewValue() {
        descriptor?.let { descriptor ->
            timeView?.text = if (descriptor.isShowSeconds) {
                TimeUtil.toHHMMSSFromMillis(descriptor.durationInMs)
            } else {
                TimeUtil.toHHMMFromMillisNoSpace(descriptor.durationInMs)
            }
        }
    }

    override fun getLabelViews(): ArrayList<TextView> {
        // This row reports no label views.
        return ArrayList(0)
    }

    private fun openDurationPicker() {

        val cs = GalderelApplication.getCompanySettings()
        // The company setting sets the minute step, defaulting to 1 when it is not set.
        val timeIntervalInMin = cs.getIntegerSetting(
            "CoreSystems.TimeEntryInterval",
            DEFAULT_MINUTE_INTERVAL
        )
        // Throws if the view was created with a context that is not a FragmentActivity.
        val context = context as FragmentActivity
        DateTimePickerUtils.pickDuration(
            context, descriptor!!.getDurationInMs(),
            timeIntervalInMin,
            object : OnNewDatePickedListener {

                override fun onNewDatePicked(pickedDate: Long) {
                    // The descriptor is updated before the text and error refresh so both read the
                    // new value.
                    descriptor!!.setDurationInMs(pickedDate)
                    updateTimeViewValue()
                    updateErrorDisplay()
                    if (rowActionListener != null) {
                        // A new UserInfo carrying only the "date" key is sent, not the
                        // descriptor's own.
                        val info = UserInfo().apply {
                            putInfo("date", descriptor!!.getDurationInMs())
                        }
                        rowActionListener!!.onClickAction(
                            IDescriptor.ActionModeType.MODE_PICK_DATE,
                            info,
                            descriptor!!.id
                        )
                    }
                }
            })
    }
}
