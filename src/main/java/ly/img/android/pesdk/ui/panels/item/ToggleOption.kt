/*
 * Describes a quick-option list entry with its own layout and an enabled flag that is applied to
 * the row's child views each time the row is bound. The convenience constructors turn a drawable
 * resource into an ImageSource and all end in the two main constructors, which store the flag and
 * the layout. Parceling writes the flag as 1 or 0 and then the layout id after the base fields,
 * and the parcel constructor reads them back in the same order.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.annotation.DrawableRes

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.utils.ViewUtils.eachChild

open class ToggleOption : OptionItem {
    /**
     * Changing it through setEnabled does not touch any view; the new value takes effect on the
     * next onBind.
     */
    protected var enabledFlag = true
    private val layoutRes: Int

    protected constructor(parcel: Parcel) : super(parcel) {
        enabledFlag = parcel.readInt() == 1
        layoutRes = parcel.readInt()
    }

    /**
     * Leaves the name empty and wraps the drawable resource in an ImageSource.
     */
    @JvmOverloads
    constructor(
        id: Int,
        @DrawableRes drawable: Int,
        enabled: Boolean = true,
        layoutRes: Int = R.layout.imgly_list_item_quick_option
    ) : this(id, "", ImageSource.create(drawable), enabled, layoutRes)


    @JvmOverloads
    constructor(
        id: Int,
        name: Int,
        @DrawableRes drawable: Int,
        enabled: Boolean = true,
        layoutRes: Int = R.layout.imgly_list_item_quick_option
    ) : this(id, name, ImageSource.create(drawable), enabled, layoutRes)


    @JvmOverloads
    constructor(
        id: Int,
        name: String,
        @DrawableRes drawable: Int,
        enabled: Boolean = true,
        layoutRes: Int = R.layout.imgly_list_item_quick_option
    ) : this(id, name, ImageSource.create(drawable), enabled, layoutRes)


    @JvmOverloads
    constructor(
        id: Int,
        name: String,
        imageSource: ImageSource,
        enabled: Boolean = true,
        layoutRes: Int = R.layout.imgly_list_item_quick_option
    ) : super(id, name, imageSource) {
        enabledFlag = enabled
        this.layoutRes = layoutRes
    }

    @JvmOverloads
    constructor(
        id: Int,
        name: Int,
        imageSource: ImageSource,
        enabled: Boolean = true,
        layoutRes: Int = R.layout.imgly_list_item_quick_option
    ) : super(id, name, imageSource) {
        enabledFlag = enabled
        this.layoutRes = layoutRes
    }

    fun setEnabled(enabled: Boolean) {
        enabledFlag = enabled
    }

    override fun getLayout(): Int {
        return layoutRes
    }

    override fun onBind(item: View) {
        super.onBind(item)
        // Children are never focusable and follow the item's enabled state
        item.eachChild {
            it.isFocusable = false
            it.isEnabled = enabledFlag
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Booleans are stored as an int, 1 for enabled and 0 otherwise; the parcel constructor
        // treats only 1 as enabled.
        dest.writeInt(if (enabledFlag) 1 else 0)
        dest.writeInt(layoutRes)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun isSelectable(): Boolean {
        return false
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ToggleOption> = object : Parcelable.Creator<ToggleOption> {
            override fun newArray(size: Int): Array<ToggleOption?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel) = ToggleOption(source)
        }
    }
}
