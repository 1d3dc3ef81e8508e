package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import ly.img.android.pesdk.backend.views.abstracts.ImgLyUIRelativeContainer
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.AbstractItem

/**
 *
 * @see TitleDataSource You can see a good example here
 */
open class ImgLyTabContent @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ImgLyUIRelativeContainer(context, attrs, defStyleAttr) {
    val titleData: TitleDataSource

    val title: String

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ImgLyTabContent, defStyleAttr, 0)
        // Falls back to "[Unknown]" when no tabTitle attribute is set, so title is never null.
        title = typedArray.getString(R.styleable.ImgLyTabContent_tabTitle) ?: "[Unknown]"
        typedArray.recycle()

        titleData = TitleDataSource(title)
    }


    /**
     * For each entry you can re-implement your own class to customise the [ListView].
     * The [ImgLyTabBar] uses a [DataSourceListAdapter] internally and
     * will apply your [getLayout] (which needs to keep the global, static [findViewById]
     * Ids like its default layout [R.layout] imgly_widget_actionbar_tab)
     * Also you can instantiate this class and update the [ImgLyTabBar] manually anywhere.
     */
    class TitleDataSource(name: String) : AbstractItem(name) {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the name is written; createFromParcel rebuilds the item from that string alone,
            // so any other state is lost.
            dest.writeString(name)
        }

        override fun getLayout(): Int = R.layout.imgly_widget_actionbar_tab

        /**
         * Two tabs with the same title compare equal, so selection and position lookup cannot tell
         * them apart.
         */
        override fun equals(other: Any?) = name == (other as? TitleDataSource)?.name

        /**
         * Kept consistent with equals by hashing only the name.
         */
        override fun hashCode(): Int = name?.hashCode() ?: 0

        override fun isSelectable() = true

        companion object CREATOR : Parcelable.Creator<TitleDataSource> {
            /**
             * A missing string yields a tab titled "" rather than failing.
             */
            override fun createFromParcel(parcel: Parcel): TitleDataSource = TitleDataSource(parcel.readString() ?: "")

            override fun newArray(size: Int): Array<TitleDataSource?> = arrayOfNulls(size)
        }
    }
}
