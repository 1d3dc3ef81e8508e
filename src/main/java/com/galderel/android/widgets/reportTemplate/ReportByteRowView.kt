/*
 * A report row that shows one image and stores the file path given to the report. The image and
 * the paths are set separately, and only a new image or setValue announces a change. clear resets
 * the image and both paths and brackets the change notice with the clear listener's calls.
 */
package com.galderel.android.widgets.reportTemplate

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView

/**
 * Report row for a byte parameter, e.g. a logo: shows the picked image and stores the path of the
 * file passed to the report. Clearing the row removes both, telling the listener before and after.
 */
class ReportByteRowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbstractReportRowView(context, attrs) {

    interface OnClearListener {
        fun onPreClear(logoView: ReportByteRowView?)
        fun onRowCleared(logoView: ReportByteRowView?)
    }

    /**
     * Path of the file handed to the report.
     */
    var objectForStore: String? = null

    /**
     * Path of the file the image was picked from.
     */
    var originMediaFile: String? = null

    var onClearListener: OnClearListener? = null

    /**
     * adjustViewBounds keeps the image's aspect ratio when it is scaled to fit.
     */
    private val imageView = ImageView(context).apply { adjustViewBounds = true }

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        // Only the picture changes here, while objectForStore is set through setValue or directly.
        imageView.setImageBitmap(bitmap)
        notifyValueChanged()
    }

    fun clear() {
        // onPreClear runs while the paths and image are still set, so the listener can still read
        // them.
        onClearListener?.onPreClear(this)
        objectForStore = null
        originMediaFile = null
        imageView.setImageDrawable(null)
        // The change listener hears of the empty row before onRowCleared runs.
        notifyValueChanged()
        onClearListener?.onRowCleared(this)
    }

    /**
     * The value is the stored path, not the image, and it is null after clear.
     */
    override fun getValue(): Any? = objectForStore

    override fun setValue(value: String?) {
        // Sets only the stored path, leaving originMediaFile and the image as they are.
        objectForStore = value
        notifyValueChanged()
    }
}
