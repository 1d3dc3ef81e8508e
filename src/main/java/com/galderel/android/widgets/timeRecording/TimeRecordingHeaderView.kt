/*
 * Shows duration sums per category and their total in a header whose background follows the
 * branding color. A branding component is created with the view and set up from every constructor.
 * It is registered while the view is attached to a window and unregistered on detach. When it
 * reports a color, both this view and its parent are repainted. Callers push new durations through
 * update, which formats each value into a child TextView of the layout.
 */
package com.galderel.android.widgets.timeRecording

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.galderel.android.entities.enums.BrandingColor
import com.galderel.android.entities.enums.BrandingType
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.branding.BrandingViewComponent
import com.sap.fsm.R

class TimeRecordingHeaderView : ConstraintLayout, BrandingViewComponent.BrandingStyleableView {

    private val brandingViewComponent = BrandingViewComponent(this)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        brandingViewComponent.init(true, BrandingType.BACKGROUND, BrandingColor.PRIMARY)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Pairs with unregister in onDetachedFromWindow, so registration spans only the time the
        // view is attached.
        brandingViewComponent.register()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        brandingViewComponent.unregister()
    }

    private fun setDurationValue(value: Long, @IdRes id: Int) {
        // If the layout has no TextView with this id, the lookup yields null and setting text
        // throws.
        findViewById<TextView>(id).text = TimeUtil.formatHoursAndMinutes(value)
    }

    fun update(mileage: Long, effort: Long, workTime: Long, reservation: Long) {
        setDurationValue(mileage, R.id.time_recording_mileage_sum_value)
        setDurationValue(effort, R.id.time_recording_effort_sum_value)
        setDurationValue(workTime, R.id.time_recording_worktime_sum_value)
        setDurationValue(reservation, R.id.time_recording_reservation_sum_value)
        // The total is the plain sum of the four inputs before formatting, e.g. 30 + 60 + 90 + 0
        // gives 180.
        setDurationValue(mileage + reservation + workTime + effort, R.id.time_recording_total_sum_value)
    }

    override fun onBrandingChanged(component: BrandingViewComponent, brandingColor: Int, brandingType: BrandingType) {
        setBackgroundColor(brandingColor)
        (parent as? View)?.setBackgroundColor(brandingColor)
        invalidate()
    }
}
