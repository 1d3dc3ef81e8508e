package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

/**
 * Option item with a [min] and [max] value.
 *
 */
open class AdjustOption : OptionItem{

    /**
     * Defaults are only placeholders; both constructors overwrite them, using DEFAULT_MIN and
     * DEFAULT_MAX (-1 to 1) when no range is given.
     */
    var min: Float = 0.toFloat()
    var max: Float = 0.toFloat()

    /**
     * Create an AdjustOption
     *
     * @param id The Id for the Option
     * @param name The name resource for the Option
     * @param iconSource The icon [ImageSource]
     * @param min to init Option with
     * @param max to init Option with
     */
    @JvmOverloads
    constructor(id: Int, name: Int, iconSource: ImageSource?
                , min: Float = DEFAULT_MIN, max: Float = DEFAULT_MAX)
        : super(id, name, iconSource) {
        // No check is made that min is below max; callers must pass a valid range.
        this.min = min
        this.max = max
    }

    /**
     * Create an AdjustOption
     *
     * @param id The Id for the Option
     * @param name The name for the Option
     * @param iconSource The icon [ImageSource]
     * @param min to init Option with
     * @param max to init Option with
     */
    @JvmOverloads
    constructor(id: Int, name: String?, iconSource: ImageSource?
                , min: Float = DEFAULT_MIN, max: Float = DEFAULT_MAX)
        : super(id, name, iconSource) {
        this.min = min
        this.max = max
    }

    override fun isSelectable(): Boolean {
        return true
    }

    override fun getLayout(): Int {
        return R.layout.imgly_list_item_option
    }

    /**
     * The order min then max must match the parcel constructor, which reads them back in the same
     * sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeFloat(min)
        parcel.writeFloat(max)
    }

    /**
     * Must read exactly what writeToParcel wrote, in the same order, or subclasses reading after
     * this will get shifted values.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        min = parcel.readFloat()
        max = parcel.readFloat()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val DEFAULT_MIN = -1f
        const val DEFAULT_MAX = 1f

        @JvmField
        val CREATOR: Parcelable.Creator<AdjustOption> = object : Parcelable.Creator<AdjustOption> {
            override fun createFromParcel(parcel: Parcel): AdjustOption {
                return AdjustOption(parcel)
            }

            override fun newArray(size: Int): Array<AdjustOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
