package com.galderel.android.widgets.text

import android.content.Context
import android.util.AttributeSet
import com.sap.fsm.R

/**
 * A [FloatingLabelTextInput] that inflates an auto-complete edit text as its input.
 *
 */
class FloatingLabelAutoCompleteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : FloatingLabelTextInput(context, attrs, defStyle, defStyleRes) {

    /**
     * Ignores the given layout id and always inflates the auto-complete edit text layout, whatever
     * layout the caller passed.
     */
    override fun onInflateInputLayout(inputLayoutResId: Int) {
        super.onInflateInputLayout(R.layout.view_auto_complete_edit_text)
    }
}
