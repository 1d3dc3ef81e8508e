// Stand-ins for the img.ly SDK's editor list items (ly.img.android.pesdk.ui.panels.item): tools,
// folders, stickers, fonts, colours and the option bar entries, which are not in this tree. They
// carry the data the tree's settings and the app put into them; the editor UI that shows them is
// not rebuilt.
package ly.img.android.pesdk.ui.panels.item

import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/**
 * An entry of the editor's main tool menu; [id] names the tool.
 */
class ToolItem : AbstractIdItem {
    constructor(id: String, nameRes: Int, imageSource: ImageSource?) : super(id, nameRes, imageSource)

    private constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = creator { ToolItem(it) }
    }
}

/**
 * An item that holds further items.
 */
open class FolderItem : AbstractIdItem {

    val itemList: DataSourceIdItemList<AbstractIdItem>

    constructor(id: String, nameRes: Int, imageSource: ImageSource?, items: List<AbstractIdItem>) :
        super(id, nameRes, imageSource) {
        itemList = DataSourceIdItemList(items)
    }

    constructor(id: String, name: String?, imageSource: ImageSource?, items: List<AbstractIdItem>) :
        super(id, name, imageSource) {
        itemList = DataSourceIdItemList(items)
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        itemList = DataSourceIdItemList()
        @Suppress("UNCHECKED_CAST")
        (parcel.readArrayList(javaClass.classLoader) as List<AbstractIdItem>?)?.let { itemList.addAll(it) }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeList(ArrayList<AbstractIdItem>(itemList))
    }
}

/**
 * An item standing for several ids (one per toggle state).
 */
abstract class ToggleableItem(id: String, nameRes: Int, imageSource: ImageSource?) :
    AbstractIdItem(id, nameRes, imageSource) {
    abstract val ids: List<String>
}

class ImageStickerItem : AbstractIdItem {
    constructor(id: String, nameRes: Int, imageSource: ImageSource?) : super(id, nameRes, imageSource)

    private constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = creator { ImageStickerItem(it) }
    }
}

/**
 * A sticker folder of the sticker tool.
 */
class StickerCategoryItem : FolderItem {

    constructor(id: String, nameRes: Int, imageSource: ImageSource?, vararg items: AbstractIdItem) :
        super(id, nameRes, imageSource, items.toList())

    constructor(id: String, name: String?, imageSource: ImageSource?, vararg items: AbstractIdItem) :
        super(id, name, imageSource, items.toList())

    private constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = creator { StickerCategoryItem(it) }
    }
}

/**
 * A font of the text tool; [fontPath] is the font file in the assets, or a system family name.
 */
class FontItem(id: String, name: String?, val fontPath: String) : AbstractIdItem(id, name, null) {
    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString(), parcel.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(fontPath)
    }

    companion object {
        @JvmField
        val CREATOR = creator { FontItem(it) }
    }
}

class FontPreviewItem : AbstractIdItem {
    constructor(id: String, name: String?) : super(id, name, null)

    private constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = creator { FontPreviewItem(it) }
    }
}

open class ColorItem : AbstractItem {

    val data: ColorAsset

    constructor(nameRes: Int, data: ColorAsset) : super(nameRes) {
        this.data = data
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        data = parcel.readParcelable(ColorAsset::class.java.classLoader)!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(data, flags)
    }

    companion object {
        @JvmField
        val CREATOR = creator { ColorItem(it) }
    }
}

/**
 * The colour entry that picks its colour from the image; until then it holds transparent.
 */
class ColorPipetteItem : ColorItem {
    constructor(nameRes: Int) : super(nameRes, ColorAsset(0))

    private constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = creator { ColorPipetteItem(it) }
    }
}

class HistoryOption(id: Int, val drawableRes: Int, val enabled: Boolean) : OptionItem(id, null, ImageSource.create(drawableRes)) {
    override fun isSelectable(): Boolean = false
}

/**
 * Empty space in an option bar.
 */
open class SpaceItem(id: Int = -1) : OptionItem(id, null, null) {
    override fun isSelectable(): Boolean = false

    companion object {
        /**
         * Fills [list] with the [groups], a SpaceItem between two groups.
         */
        @JvmStatic
        fun fillListSpacedByGroups(list: MutableList<OptionItem>, groups: List<List<OptionItem>>) {
            groups.forEachIndexed { index, group ->
                if (index > 0) list.add(SpaceItem())
                list.addAll(group)
            }
        }
    }
}

/**
 * Space that takes [weight] shares of the free room of an option bar.
 */
class SpaceFillItem(val weight: Int) : SpaceItem()

class TextStickerOption(id: Int) : OptionItem(id, null, null)

class TextStickerColorOption(id: Int, val color: Int) : OptionItem(id, null, null)

class TextStickerAlignOption(id: Int, val align: Paint.Align) : OptionItem(id, null, null)

class TextStickerQuickOption(id: Int) : OptionItem(id, null, null)

private inline fun <T> creator(crossinline create: (Parcel) -> T): Parcelable.Creator<T> =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = create(source)

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
    }
