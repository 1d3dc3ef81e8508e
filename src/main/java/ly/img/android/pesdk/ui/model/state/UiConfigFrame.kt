/*
 * Holds the frame tool's UI settings: the available frames, the option bar entries and the quick
 * option entries. Each list is stored through a ValueImp delegate with RevertStrategy.PRIMITIVE.
 * Callers change the frame list in place through the setFrameList overloads, while the two option
 * lists can be reassigned whole. The object is rebuilt from a parcel through CREATOR, and it never
 * reports changes.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.frame.R
import ly.img.android.pesdk.ui.panels.item.FrameItem
import ly.img.android.pesdk.ui.panels.item.FrameOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * JvmOverloads also gives Java callers a no-argument constructor, which passes a null parcel to
 * ImglySettings.
 */
class UiConfigFrame @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Kept private so that outside code reaches it only through the read-only frameList getter.
     * The list's contents can change, but the list object itself cannot be swapped.
     */
    private val frameListValue: DataSourceIdItemList<FrameItem> by ValueImp<DataSourceIdItemList<FrameItem>>(
        DataSourceIdItemList(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE
    )

    // Option ids: 5 = replace, 3 = width, 4 = opacity
    var optionList: DataSourceArrayList<OptionItem> by ValueImp<DataSourceArrayList<OptionItem>>(
        DataSourceArrayList<OptionItem>().apply {
            add(FrameOption(
                5,
                R.string.pesdk_frame_button_replace,
                ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_replace)))
            add(FrameOption(
                3,
                R.string.pesdk_frame_button_width,
                ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_option_align_resize)))
            add(FrameOption(
                4,
                R.string.pesdk_frame_button_opacity,
                ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_option_opacity)))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE
    )

    val frameList: DataSourceIdItemList<FrameItem>
        get() = frameListValue

    /**
     * Wraps the vararg array into a list and replaces the current contents with it through set.
     */
    fun setFrameList(vararg frameList: FrameItem) {
        this.frameList.set(listOf(*frameList))
    }

    /**
     * Clears first and then appends each list in argument order, so setFrameList(listOf(a, b),
     * listOf(c)) leaves [a, b, c].
     */
    fun setFrameList(vararg frameLists: List<FrameItem>) {
        frameList.clear()
        frameLists.forEach {
            frameList.addAll(it)
        }
    }

    /**
     * Replaces the whole contents with the given list in one set call.
     */
    fun setFrameList(frameList: List<FrameItem>) {
        this.frameList.set(frameList)
    }

    // Option id 0 = bring to front
    @Suppress("MemberVisibilityCanBePrivate")
    var quickOptionsList: DataSourceArrayList<OptionItem> by ValueImp<DataSourceArrayList<OptionItem>>(
        DataSourceArrayList<OptionItem>().apply {
            add(SpaceFillItem(1))
            add(ToggleOption(
                    0,
                    R.string.pesdk_frame_button_bringToFront,
                    ImageSource.create(ly.img.android.pesdk.ui.R.drawable.imgly_icon_to_front)))
            add(SpaceFillItem(1))
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE
    )

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Returns false no matter how the lists were edited.
     */
    override fun hasChanges(): Boolean {
        return false
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigFrame> = object : Parcelable.Creator<UiConfigFrame> {
            override fun newArray(size: Int): Array<UiConfigFrame?> = arrayOfNulls(size)

            // Delegates to the parcel constructor, so reading the values back is left to
            // ImglySettings.
            override fun createFromParcel(source: Parcel): UiConfigFrame = UiConfigFrame(source)
        }
    }
}
