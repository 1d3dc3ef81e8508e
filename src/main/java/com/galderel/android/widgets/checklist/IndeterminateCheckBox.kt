/*
 * Check box that reports whether it is inside onRestoreInstanceState, so code run during a
 * saved-state restore can tell it apart from other changes; all three constructors just forward to
 * the superclass.
 */
package com.galderel.android.widgets.checklist

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet

class IndeterminateCheckBox : com.solrivio.widget.indeterm.IndeterminateCheckBox {


    var isRestoringInstanceState: Boolean = false
        private set

    constructor(context: Context?) : super(context) {
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        isRestoringInstanceState = true
        // The flag is true only while the superclass restores the state.
        super.onRestoreInstanceState(state)
        isRestoringInstanceState = false
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
    }
}
