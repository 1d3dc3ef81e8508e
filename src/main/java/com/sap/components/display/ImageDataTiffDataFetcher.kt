/*
 * Decodes a TIFF file found at the model's uri path into a Bitmap. Before decoding, it turns the
 * model's platform BitmapFactory options into the TIFF decoder's options. loadData builds those
 * options, decodes with them or with the decoder's defaults when the model has none, then copies
 * them back. After the copy, bounds, sample size and config read from the model's options look as
 * they would after a platform decode.
 */
package com.sap.components.display

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import org.beyka.tiffbitmapfactory.ImageConfig as ImageConfigConstants
import org.beyka.tiffbitmapfactory.TiffBitmapFactory

class ImageDataTiffDataFetcher(model: ImageData) : BaseImageDataDataFetcher(model) {

    override fun loadData(): Bitmap? {
        // The uri must be non-null, or the !! throws here before any file access.
        val file = File(model.uri!!.path)
        val bitmapOptions = createTiffBitmapOptions(model.bitmapOptions)
        val bitmap = if (bitmapOptions != null) {
            TiffBitmapFactory.decodeFile(file, bitmapOptions)
        } else {
            TiffBitmapFactory.decodeFile(file)
        }
        // This must run after decoding, so values the decoder wrote into its options reach the
        // model's options; it does nothing when either options object is null.
        updateModelBitmapOptions(bitmapOptions, model.bitmapOptions)
        return bitmap
    }

    private fun updateModelBitmapOptions(tiffBitmapOptions: TiffBitmapFactory.Options?, modelBitmapOptions: BitmapFactory.Options?) {
        tiffBitmapOptions?.apply tiff@{
            modelBitmapOptions?.apply {
                inJustDecodeBounds = this@tiff.inJustDecodeBounds
                inSampleSize = this@tiff.inSampleSize
                outWidth = this@tiff.outWidth
                outHeight = this@tiff.outHeight
                inPreferredConfig = when (this@tiff.inPreferredConfig) {
                    ImageConfigConstants.ALPHA_8 -> Bitmap.Config.ALPHA_8
                    ImageConfigConstants.RGB_565 -> Bitmap.Config.RGB_565
                    ImageConfigConstants.ARGB_8888 -> Bitmap.Config.ARGB_8888
                    else -> Bitmap.Config.ARGB_8888
                }
            }
        }
    }

    private fun createTiffBitmapOptions(bitmapOptions: BitmapFactory.Options?): TiffBitmapFactory.Options? {
        return bitmapOptions?.run {
            TiffBitmapFactory.Options().apply {
                inJustDecodeBounds = this@run.inJustDecodeBounds
                inSampleSize = this@run.inSampleSize
                // Any config other than ALPHA_8 or RGB_565, including null, falls back to
                // ARGB_8888.
                inPreferredConfig = when (this@run.inPreferredConfig) {
                    Bitmap.Config.ALPHA_8 -> ImageConfigConstants.ALPHA_8
                    Bitmap.Config.RGB_565 -> ImageConfigConstants.RGB_565
                    else -> ImageConfigConstants.ARGB_8888
                }
                outWidth = this@run.outWidth
                outHeight = this@run.outHeight
            }
        }
    }
}
