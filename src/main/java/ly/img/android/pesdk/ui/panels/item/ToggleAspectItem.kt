/*
 * Represents several crop aspect items as one list entry that shows one of them at a time. An
 * index into items picks the active entry. Name, id, data and current item are all read from that
 * entry, so they change whenever next or setById moves the index. next steps forward and wraps
 * around, while setById jumps to the position found in a lazily built id-to-index map. Parceling
 * writes the base fields and then the item list, and the parcel constructor reads them back in
 * that order.
 */
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.linker.ConfigMap
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.transform.R
import ly.img.android.pesdk.ui.viewholder.CropViewHolder
import ly.img.android.pesdk.utils.DataSourceArrayList

open class ToggleAspectItem : CropAspectItem, ToggleableItem<CropAspectItem> {
    /**
     * Position of the active entry in items. It starts at the first entry and only ever moves to a
     * valid index, because next wraps and setById uses indices from the map.
     */
    private var currentIndex = 0

    /**
     * Built lazily because items is only assigned in the constructor bodies, which run after
     * property initializers. If two items share an id, the later index wins.
     */
    private val idIndexMap by lazy {
        HashMap<String, Int>(items.size).also { map ->
            items.forEachIndexed { index, item ->
                map[item.id] = index
            }
        }
    }

    internal val items: List<CropAspectItem>

    protected constructor(parcel: Parcel) : super(parcel) {
        items = DataSourceArrayList.createTypedDataSourceArrayList(
            parcel, CropAspectItem::class.java.classLoader
        )
    }

    /**
     * Toggle item for a crop aspect ratio.
     * Select one element from [items]
     */
    protected constructor(items: List<CropAspectItem>) : super(items[0].id) {
        // The base id comes from items[0], so an empty list throws before this assignment.
        this.items = items
    }

    /**
     * Toggle item for a crop aspect ratio.
     * Select one element from [items]
     */
    constructor(vararg items: CropAspectItem) : this(items.toList())

    override val ids: Set<String>
        get() = idIndexMap.keys

    override fun setById(id: String) {
        // An unknown id leaves the current selection unchanged.
        currentIndex = idIndexMap[id] ?: currentIndex
    }

    override fun includesId(id: String?) = idIndexMap.containsKey(id)

    override fun getLayout(): Int {
        return R.layout.imgly_list_item_crop_toggle
    }

    /**
     * If no name is known, one is derived from the current data. For example, cropWidth 16 and
     * cropHeight 9 give "16 : 9".
     */
    override fun getName(cropAspectMap: ConfigMap<CropAspectAsset>): String? {
        if (name == null) {
            getData(cropAspectMap)?.also {
                name = "${it.cropWidth} : ${it.cropHeight}"
            }
        }
        return super.getName()
    }

    override fun next() {
        // Wraps around: with three items, index 2 goes back to 0.
        currentIndex = (currentIndex + 1) % items.size
    }

    override fun getName(): String? {
        return items[currentIndex].name
    }

    override fun <T : AbstractAsset> getData(configMap: ConfigMap<T>?): T? {
        return items[currentIndex].getData(configMap)
    }

    override fun getCurrentItem(): CropAspectItem {
        return items[currentIndex]
    }

    override fun getId(): String {
        return items[currentIndex].id
    }


    override fun isSelectable(): Boolean {
        return true
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Must come after the base fields, since the parcel constructor reads the list only after
        // super(parcel).
        dest.writeList(items)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ToggleAspectItem

        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + items.hashCode()
        return result
    }

    override fun describeContents(): Int {
        return 0
    }
    override fun getViewHolderClass(): Class<out DataSourceListAdapter.DataSourceViewHolder<*, *>> {
        return CropViewHolder::class.java
    }

    companion object CREATOR : Parcelable.Creator<ToggleAspectItem> {
        override fun createFromParcel(parcel: Parcel): ToggleAspectItem {
            return ToggleAspectItem(parcel)
        }

        override fun newArray(size: Int): Array<ToggleAspectItem?> {
            return arrayOfNulls(size)
        }
    }
}
