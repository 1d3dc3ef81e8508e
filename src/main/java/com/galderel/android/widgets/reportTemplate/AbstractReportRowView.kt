/*
 * The base of every parameter row in a report template form. Subclasses show and return the value,
 * and call notifyValueChanged whenever the shown value changes so that a single listener can
 * react.
 */
package com.galderel.android.widgets.reportTemplate

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * One parameter row of a report template form. Rows are found by their tag, the parameter's key;
 * whoever listens is told when the shown value changed.
 */
abstract class AbstractReportRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnValueChangedListener {
        fun onValueChanged(view: AbstractReportRowView)
    }

    /**
     * Only stored here, and this class never checks it.
     */
    var isRequired: Boolean = false
    /**
     * Holds one listener at a time, so setting another replaces the first.
     */
    var onValueChangedListener: OnValueChangedListener? = null

    /**
     * The value to pass to the report for this row.
     */
    abstract fun getValue(): Any?

    /**
     * Shows a value given as text.
     */
    abstract fun setValue(value: String?)

    fun notifyValueChanged() {
        // Does nothing when no listener is set.
        onValueChangedListener?.onValueChanged(this)
    }
}
