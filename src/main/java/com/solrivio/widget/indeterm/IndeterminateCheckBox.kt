package com.solrivio.widget.indeterm

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * Alpha applied to the box while disabled; 0.25 keeps it visible but clearly faded.
 */
private const val DEFAULT_ALPHA_DISABLED = 0.25f

private const val KEY_SUPER_STATE = "superState"
private const val KEY_INDETERMINATE = "indeterminate"

/**
 * Check box with a third, indeterminate state (state null) besides checked and unchecked. A toggle
 * goes from indeterminate to checked, to unchecked and back to indeterminate; the indeterminate box
 * is drawn unchecked with a bar across it.
 */
open class IndeterminateCheckBox : AppCompatCheckBox, IIndeterminateCheckable {

    /**
     * Told of every change of [state], whether made by the user or in code.
     */
    interface OnStateChangedListener {
        fun onStateChanged(checkBox: IndeterminateCheckBox, newState: Boolean?)
    }

    private var indeterminate = false
    private var onStateChangedListener: OnStateChangedListener? = null
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    var isIndeterminate: Boolean
        get() = indeterminate
        set(value) {
            if (value) state = null else if (indeterminate) state = isChecked
        }

    override var state: Boolean?
        get() = if (indeterminate) null else isChecked
        set(value) {
            val oldState = state
            indeterminate = value == null
            // Sets the checked flag without notifying; the one notification follows below.
            val listener = onStateChangedListener
            onStateChangedListener = null
            super.setChecked(value == true)
            onStateChangedListener = listener
            invalidate()
            if (oldState != value) listener?.onStateChanged(this, value)
        }

    fun setOnStateChangedListener(listener: OnStateChangedListener?) {
        onStateChangedListener = listener
    }

    override fun setChecked(checked: Boolean) {
        state = checked
    }

    override fun toggle() {
        state = when (state) {
            null -> true
            true -> false
            false -> null
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else DEFAULT_ALPHA_DISABLED
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val box = buttonDrawable ?: return
        if (!indeterminate) return
        // A bar across the middle of the (unchecked) box marks the indeterminate state.
        val bounds = box.bounds
        val barHeight = maxOf(2f, bounds.height() / 8f)
        barPaint.color = buttonTintList?.defaultColor ?: currentTextColor
        canvas.drawRect(
            bounds.left + bounds.width() * 0.3f,
            bounds.exactCenterY() - barHeight / 2,
            bounds.right - bounds.width() * 0.3f,
            bounds.exactCenterY() + barHeight / 2,
            barPaint
        )
    }

    override fun onSaveInstanceState(): Parcelable = Bundle().apply {
        putParcelable(KEY_SUPER_STATE, super.onSaveInstanceState())
        putBoolean(KEY_INDETERMINATE, indeterminate)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is Bundle) {
            super.onRestoreInstanceState(state)
            return
        }
        @Suppress("DEPRECATION")
        super.onRestoreInstanceState(state.getParcelable(KEY_SUPER_STATE))
        if (state.getBoolean(KEY_INDETERMINATE)) this.state = null
    }
}
