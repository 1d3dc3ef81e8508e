// Stand-in for the img.ly SDK's two-layer colour thumbnail (ly.img.android.pesdk.utils.ColorFillSource),
// which is not in this tree: a background image with a fill image on top that is tinted with the
// colour asked for.
package ly.img.android.pesdk.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.WorkerThread
import ly.img.android.pesdk.backend.decoder.ImageSource

class ColorFillSource(private val background: ImageSource, private val fill: ImageSource) {

    /**
     * The background with the fill drawn over it in [color]; as large as the background (or the
     * fill, without a background), 1x1 when neither can be read.
     */
    @WorkerThread
    fun getColoredBitmap(color: Int): Bitmap {
        val bg = background.bitmap
        val fg = fill.bitmap
        val width = bg?.width ?: fg?.width ?: 1
        val height = bg?.height ?: fg?.height ?: 1
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        if (bg != null) {
            canvas.drawBitmap(bg, null, android.graphics.Rect(0, 0, width, height), null)
        }
        if (fg != null) {
            val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
                colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
            canvas.drawBitmap(fg, null, android.graphics.Rect(0, 0, width, height), paint)
        }
        return result
    }
}
