/*
 * Restyles an object-picker row as an error row. The content text is set to white at a small size
 * and font 0, and the action icon is tinted white. The row also gets its own background and
 * minimum height, and its content cannot be copied.
 */
package com.galderel.android.widgets.descriptor.inline

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import com.galderel.android.widgets.text.FontCache
import com.sap.fsm.R

class ErpErrorRowView : ObjectPickerRowView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * The styling is reapplied on every refresh, before the superclass's own update runs.
     */
    override fun notifyDataChanged() {
        content.setTextColor(Color.WHITE)
        content.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_size_small_rounded_icon)
        )
        FontCache.setCustomFont(content, 0)
        actionIcon.setColorFilter(Color.WHITE)
        super.notifyDataChanged()
    }

    override fun getBackgroundResId(): Int = R.drawable.erp_error_row_view_background

    override fun canCopyContent(): Boolean = false

    /**
     * Returns the dimension resource id, not a pixel size.
     */
    override fun getMinHeight(): Int = R.dimen.erp_error_row_min_height
}
