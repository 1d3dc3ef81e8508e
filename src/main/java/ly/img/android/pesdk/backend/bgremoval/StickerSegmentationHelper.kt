/*
 * Wraps an optional segmentation helper so callers can request segmentation of a bitmap even when
 * that helper's class cannot be loaded. When construction fails, the field stays null, processing
 * reports false, and the other calls do nothing.
 */
package ly.img.android.pesdk.backend.bgremoval

import android.graphics.Bitmap
import ly.img.android.pesdk.backend.ai.SegmentationHelper

class StickerSegmentationHelper {
    // Kept as Any so the class still loads when the segmentation module is absent
    private var segmentationHelper: Any? = try {
        SegmentationHelper()
    } catch (e: NoClassDefFoundError) {
        null
    }

    var onSegmentationDone: (Bitmap, Boolean) -> Unit = { _, _ -> }
        set(value) {
            try {
                (segmentationHelper as? SegmentationHelper)?.setOnSegmentationDone(value)
            } catch (e: NoClassDefFoundError) {
            }
            // The callback is stored even if forwarding fails, so the getter still returns the
            // last value set.
            field = value
        }

    fun lazyProcessFromBitmap(asynchronous: Boolean, input: () -> Bitmap): Boolean {
        // Returns false when no helper exists; otherwise it returns the helper's own result.
        return (segmentationHelper as? SegmentationHelper)?.lazyProcessFromBitmap(asynchronous, input)
            ?: return false
    }

    fun release() {
        try {
            (segmentationHelper as? SegmentationHelper)?.release()
        } catch (e: NoClassDefFoundError) {
        }
    }


}
