/*
 * Gives BasePdfView a renderer backed by the native library. The renderer is made on first access
 * from the device's preferred ABI and a key string resource.
 */
package com.sap.pdf

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import com.galderel.R
import utilities.Trace

private const val TAG = "FoxitPdfView"

class FoxitPdfView : BasePdfView {

    private var renderer: IPdfRenderer? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * A failed load is logged and a new UnsupportedPdfRenderer is returned. renderer stays null,
     * so each later access asks the provider again.
     */
    override val pdfRenderer: IPdfRenderer get() {
        if (renderer == null) {
            try {
                val library = FoxitPdfLibraryProvider.provide(Build.SUPPORTED_ABIS[0], context.getString(R.string.foxit_key))
                renderer = if (library != null) {
                    FoxitPdfRenderer(library)
                } else {
                    null
                }
            } catch (err: ExceptionInInitializerError) {
                Trace.e(TAG, "Couldn't provide renderer", err)
            } catch (err: IllegalArgumentException) {
                Trace.e(TAG, "Couldn't provide renderer", err)
            }
        }
        return renderer ?: UnsupportedPdfRenderer()
    }
}
