// Stand-ins for the img.ly SDK's list item base classes (ly.img.android.pesdk.ui.panels.item):
// AbstractItem, AbstractIdItem and OptionItem, which are not in this tree. An item has a name
// (text or string resource), an optional image and the layout it is shown with.
package ly.img.android.pesdk.ui.panels.item

import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.WorkerThread
import ly.img.android.pesdk.backend.decoder.ImageSource

abstract class AbstractItem : Parcelable {

    val name: String?
    val nameRes: Int
    val imageSource: ImageSource?

    constructor(name: String?, imageSource: ImageSource? = null) {
        this.name = name
        this.nameRes = 0
        this.imageSource = imageSource
    }

    constructor(nameRes: Int, imageSource: ImageSource? = null) {
        this.name = null
        this.nameRes = nameRes
        this.imageSource = imageSource
    }

    protected constructor(parcel: Parcel) {
        name = parcel.readString()
        nameRes = parcel.readInt()
        imageSource = parcel.readParcelable(ImageSource::class.java.classLoader)
    }

    /**
     * The display name: the text, else the string resource.
     */
    fun getName(resources: Resources): String? = name ?: if (nameRes != 0) resources.getString(nameRes) else null

    /**
     * Layout resource the item is shown with; 0 for none.
     */
    open fun getLayout(): Int = 0

    open fun onBind(item: View) {}

    open fun isSelectable(): Boolean = true

    /**
     * Whether the item's thumbnail is a fixed image rather than one drawn for the item's state.
     */
    open fun hasStaticThumbnail(): Boolean = true

    /**
     * The source of the item's image; null when it has none.
     */
    fun getThumbnailSource(): ImageSource? = imageSource

    /**
     * The item's image, decoded; null when it has none or it cannot be read.
     */
    @WorkerThread
    open fun getThumbnailBitmap(): Bitmap? = imageSource?.bitmap

    /**
     * The item's image, scaled down to at most [maxWidth] pixels wide.
     */
    @WorkerThread
    open fun getThumbnailBitmap(maxWidth: Int): Bitmap? = getThumbnailBitmap()?.let {
        if (maxWidth > 0 && it.width > maxWidth) {
            Bitmap.createScaledBitmap(it, maxWidth, maxOf(1, it.height * maxWidth / it.width), true)
        } else {
            it
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(nameRes)
        dest.writeParcelable(imageSource, flags)
    }
}

/**
 * An item known by a string id.
 */
abstract class AbstractIdItem : AbstractItem {

    val id: String

    constructor(id: String, name: String?, imageSource: ImageSource? = null) : super(name, imageSource) {
        this.id = id
    }

    constructor(id: String, nameRes: Int, imageSource: ImageSource? = null) : super(nameRes, imageSource) {
        this.id = id
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        id = parcel.readString()!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(id)
    }
}

/**
 * An entry of an option bar, known by a number.
 */
open class OptionItem : AbstractItem {

    val id: Int

    constructor(id: Int, name: String?, imageSource: ImageSource? = null) : super(name, imageSource) {
        this.id = id
    }

    constructor(id: Int, name: Int, imageSource: ImageSource? = null) : super(name, imageSource) {
        this.id = id
    }

    constructor(id: Int) : this(id, null as String?)

    protected constructor(parcel: Parcel) : super(parcel) {
        id = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptionItem> = object : Parcelable.Creator<OptionItem> {
            override fun createFromParcel(source: Parcel): OptionItem = OptionItem(source)
            override fun newArray(size: Int): Array<OptionItem?> = arrayOfNulls(size)
        }
    }
}
