package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.annotation.DrawableRes

import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.R

/**
 * Toggle option that can be shown as activated.
 */
open class ActivatableOption : ToggleOption {
    /**
     * Applied to the item view's activated state on every bind and written to the parcel after the
     * superclass fields.
     */
    var activated = false

    /**
     * @param id The id for the Item
     * @param name The name for the Item
     * @param drawable The drawable resource for the icon
     * @param activated  true to init Option as activated
     * @param layoutRes The layout resource for the Item
     */
    @JvmOverloads
    constructor(id: Int, name: Int, @DrawableRes drawable: Int, activated: Boolean = false, layoutRes: Int = R.layout.imgly_list_item_activatable_option) : super(id, name, ImageSource.create(drawable), true, layoutRes) {
        this.activated = activated
    }

    override fun onBind(item: View) {
        super.onBind(item)
        item.isActivated = activated
    }


    /**
     * Reads fields in the same order writeToParcel writes them: superclass data first, then the
     * activated flag.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        activated = parcel.readInt() == 1
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Stored as an int because the flag is read back by comparing with 1; any other value
        // restores as not activated.
        parcel.writeInt(if (activated) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ActivatableOption> = object : Parcelable.Creator<ActivatableOption> {
            override fun createFromParcel(parcel: Parcel): ActivatableOption = ActivatableOption(parcel)
            override fun newArray(size: Int): Array<ActivatableOption?> = arrayOfNulls(size)
        }
    }
}
