/*
 * Represents the brush color button in the brush options list. Its thumbnail is drawn by tinting a
 * background-and-fill drawable pair through ColorFillSource with the current color, which setColor
 * can change after construction. It is never selectable and reports a non-static thumbnail. The
 * color is written to the parcel after the BrushOption fields and read back in the same order.
 */
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.WorkerThread

import kotlin.jvm.JvmField

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.utils.ColorFillSource

/**
 * Item for Brush tool panel select color
 */
class BrushColorOption : BrushOption {
    private val colorFillSource: ColorFillSource = ColorFillSource(ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_bg),
            ImageSource.create(R.drawable.imgly_icon_option_selected_brush_color_fill))
    private var color: Int = 0

    constructor(id: Int, color: Int) : super(id, ly.img.android.pesdk.ui.brush.R.string.pesdk_brush_button_color) {
        this.color = color
    }

    fun setColor(color: Int) {
        this.color = color
    }


    @WorkerThread
    override fun getThumbnailBitmap(): Bitmap = getThumbnailBitmap(1)

    /**
     * The no-argument overload forwards here, and the bitmap comes from colorFillSource tinted
     * with the current color.
     */
    @WorkerThread
    override fun getThumbnailBitmap(maxWidth: Int): Bitmap = colorFillSource.getColoredBitmap(color)

    override fun isSelectable(): Boolean = false

    override fun hasStaticThumbnail(): Boolean = false

    /**
     * Reads color after super(parcel) so the order matches writeToParcel.
     */
    constructor(parcel: Parcel) : super(parcel) {
        color = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(color)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BrushColorOption> = object : Parcelable.Creator<BrushColorOption> {
            override fun createFromParcel(parcel: Parcel): BrushColorOption = BrushColorOption(parcel)
            override fun newArray(size: Int): Array<BrushColorOption?> = arrayOfNulls(size)
        }
    }
}
