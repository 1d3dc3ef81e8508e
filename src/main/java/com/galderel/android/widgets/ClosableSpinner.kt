/*
 * A compatibility spinner with one added call, dismiss, which closes an open drop-down by running
 * the spinner's own detach handling while the view itself stays in place.
 */
package com.galderel.android.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Spinner whose open drop-down can be closed from code, e.g. once a link inside a drop-down row
 * was followed.
 */
open class ClosableSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.spinnerStyle
) : AppCompatSpinner(context, attrs, defStyleAttr) {

    /**
     * Closes the drop-down if it is open; the spinner dismisses its popup when detached.
     */
    fun dismiss() {
        // The view is not removed from its window; only the superclass's detach logic runs.
        onDetachedFromWindow()
    }
}
