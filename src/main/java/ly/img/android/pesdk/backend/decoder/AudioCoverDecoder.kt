package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect

import kotlin.math.roundToInt

/**
 * Decodes the Image of an AudioFile to a Drawable.
 */
@Keep
open class AudioCoverDecoder
/**
 * Create a cover decoder for an [AudioSource]
 *
 * @param context used to read the display density.
 * @param source the audio source whose cover image is decoded.
 */
(context: Context, private val source: AudioSource) : RasterDecoder() {
    // The sample size and slice are ignored; the full cover from the metadata is always returned,
    // or null if there is none.
    override fun decodeAsBitmap(slice: MultiRect?, sampleSize: Int): Bitmap? {
        return source.fetchMetadata().cover
    }

    // An audio source without a cover reports a zero size.
    override fun decodeSize(): ImageSize {
        val cover = source.fetchMetadata().cover
        if (cover != null)
            return ImageSize(cover.width, cover.height)
        else
            return ImageSize.ZERO
    }

    private var uiDensity: Float = 1f

    init {
        uiDensity = context.resources.displayMetrics.density
    }

    override fun getDrawable(): Drawable {
        // The drawable is sized from density-independent pixels; at density 2 the default 64 dp
        // becomes 128 px.
        return BitmapDrawable(resources, getBitmap((DRAWABLE_SIZE_IN_DP * uiDensity).roundToInt(), (DRAWABLE_SIZE_IN_DP * uiDensity).roundToInt(), true, null))
    }


    companion object {
        /**
         * Shared by every instance; a change affects drawables made afterwards.
         */
        @JvmField var DRAWABLE_SIZE_IN_DP = 64;
    }
}
