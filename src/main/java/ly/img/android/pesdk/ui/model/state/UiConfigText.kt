/*
 * Holds the text tool's settings: the option and quick-option lists, the fonts, the text and
 * background colour palettes, and the default font, colours and alignment. Each list and default
 * is a ValueImp-delegated setting of this ImglySettings subclass. The chained setters change the
 * existing lists in place through set, clear or addAll and then return this. A callback on the
 * font list treats fontPreviewList as a derived copy and rebuilds it from scratch on every change.
 * The default getters fall back to the first usable list entry, cache that value in the backing
 * setting, and throw when the list they need is empty.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem
import ly.img.android.pesdk.ui.panels.item.FontItem
import ly.img.android.pesdk.ui.panels.item.FontPreviewItem
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.TextStickerAlignOption
import ly.img.android.pesdk.ui.panels.item.TextStickerColorOption
import ly.img.android.pesdk.ui.panels.item.TextStickerOption
import ly.img.android.pesdk.ui.panels.item.TextStickerQuickOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.text.R
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * This is the configuration object that is containing configuration for typing text, choosing fonts,
 * text colors and its possible texts background.
 */
open class UiConfigText : ImglySettings {
    /**
     * List of [OptionItem]s of the text tool.
     */
    var optionList: DataSourceArrayList<OptionItem> by ValueImp(
        DataSourceArrayList<OptionItem>().apply {
            // The list starts with five entries. onCreate removes the entry with id 13 when the
            // product is not VESDK, so other products start with four.
            add(TextStickerOption(13))
            add(TextStickerOption(2))
            add(TextStickerColorOption(3, 0))
            add(TextStickerColorOption(4, 0))
            add(TextStickerAlignOption(5, Paint.Align.CENTER))
        }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * List of quick [OptionItem]s of the text tool.
     */
    var quickOptionsList: DataSourceArrayList<OptionItem> by ValueImp(
        DataSourceArrayList<OptionItem>().apply {
            // The list has seven entries. The two SpaceFillItem(1) entries separate the first two
            // quick options, the toggle, and the two history options.
            add(TextStickerQuickOption(0))
            add(TextStickerQuickOption(9))
            add(SpaceFillItem(1))
            add(
                ToggleOption(
                    8,
                    R.string.pesdk_text_button_bringToFront, ly.img.android.pesdk.ui.R.drawable.imgly_icon_to_front
                )
            )
            add(SpaceFillItem(1))
            add(HistoryOption(11, ly.img.android.pesdk.ui.R.drawable.imgly_icon_undo, false))
            add(HistoryOption(12, ly.img.android.pesdk.ui.R.drawable.imgly_icon_redo, false))
        },
        DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

    /**
     * List of [ly.img.android.pesdk.ui.panels.item.FontItem]s that are available for texts.
     */
    var fontList: DataSourceIdItemList<FontItem> by ValueImp(DataSourceIdItemList<FontItem>().apply {
        // Every change of the font list rebuilds the font preview list.
        addCallback(object : DataSourceArrayList.Callback {
            // Every notification below rebuilds the whole preview list. fontPreviewList is cleared
            // and then refilled from data, which holds the full font list, so the index arguments
            // are never used.
            override fun listInvalid(data: List<*>) {
                convertToFontPreviewItemList(data, fontPreviewList.apply { clear() })
            }
            // The before-removal hooks do nothing because the matching after-removal hooks below
            // rebuild the preview list once the items are gone.
            override fun beforeListItemsRemoved(data: List<*>, from: Int, to: Int) {}
            override fun beforeListItemRemoved(data: List<*>, index: Int) {}
            override fun listItemChanged(data: List<*>, index: Int) {
                convertToFontPreviewItemList(data, fontPreviewList.apply { clear() })
            }

            override fun listItemAdded(data: List<*>, index: Int) {
                convertToFontPreviewItemList(data, fontPreviewList.apply { clear() })
            }

            override fun listItemsAdded(data: List<*>, from: Int, to: Int) {
                convertToFontPreviewItemList(data, fontPreviewList.apply { clear() })
            }

            override fun listItemRemoved(data: List<*>, index: Int) {
                convertToFontPreviewItemList(data, fontPreviewList.apply { clear() })
            }

            override fun listItemsRemoved(data: List<*>, from: Int, to: Int) {
                convertToFontPreviewItemList(data, fontPreviewList.apply { clear() })
            }
        })
    }, DataSourceIdItemList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
        /**
         * Callers cannot assign a new list. setFontList changes the contents of this same
         * instance, so the callback attached above stays registered on the list in use.
         */
        private set

    /**
     * This list is derived from fontList by the callback above and holds one FontPreviewItem per
     * FontItem, with the same id and name. Its contents are replaced on each fontList
     * notification, so direct edits are lost at the next change.
     */
    var fontPreviewList: DataSourceIdItemList<FontPreviewItem> by ValueImp(
        DataSourceIdItemList<FontPreviewItem>(),
        DataSourceIdItemList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)
        private set

    /**
     * List of [ColorItem]s that are available as text colors.
     */
    var textColorList: DataSourceArrayList<ColorItem> by ValueImp(
        DataSourceArrayList<ColorItem>().apply {
            // The pipette entry comes first and getDefaultTextColor skips it. With this list and
            // nothing set, the default text colour is the white entry, Color.WHITE.
            add(ColorPipetteItem(ly.img.android.pesdk.ui.R.string.pesdk_common_title_pipettableColor))
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_whiteColor, ColorAsset(Color.WHITE)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_grayColor, ColorAsset(-0x828283)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_blackColor, ColorAsset(Color.BLACK)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_lightBlueColor, ColorAsset(-0x993301)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_blueColor, ColorAsset(-0x997901)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_purpleColor, ColorAsset(-0x799901)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_orchidColor, ColorAsset(-0x42981d)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_pinkColor, ColorAsset(-0x9a35)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_redColor, ColorAsset(-0x18afb0)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_orangeColor, ColorAsset(-0xd77ab)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_goldColor, ColorAsset(-0x1339a)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_yellowColor, ColorAsset(-0x89d)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_oliveColor, ColorAsset(-0x34009b)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_greenColor, ColorAsset(-0x63106a)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_aquamarinColor, ColorAsset(-0xab0016)
                )
            )
        }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
        private set

    /**
     * List of [ColorItem]s that are available as text background colors.
     */
    var textBackgroundColorList: DataSourceArrayList<ColorItem> by ValueImp(
        DataSourceArrayList<ColorItem>().apply {
            // This is the same palette as textColorList, with a transparent entry right after the
            // pipette. With nothing set, getDefaultTextBackgroundColor therefore resolves to
            // Color.TRANSPARENT.
            add(ColorPipetteItem(ly.img.android.pesdk.ui.R.string.pesdk_common_title_pipettableColor))
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_transparentColor, ColorAsset(Color.TRANSPARENT)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_whiteColor, ColorAsset(Color.WHITE)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_grayColor, ColorAsset(-0x828283)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_blackColor, ColorAsset(Color.BLACK)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_lightBlueColor, ColorAsset(-0x993301)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_blueColor, ColorAsset(-0x997901)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_purpleColor, ColorAsset(-0x799901)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_orchidColor, ColorAsset(-0x42981d)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_pinkColor, ColorAsset(-0x9a35)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_redColor, ColorAsset(-0x18afb0)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_orangeColor, ColorAsset(-0xd77ab)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_goldColor, ColorAsset(-0x1339a)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_yellowColor, ColorAsset(-0x89d)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_oliveColor, ColorAsset(-0x34009b)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_greenColor, ColorAsset(-0x63106a)
                )
            )
            add(
                ColorItem(
                    ly.img.android.pesdk.ui.R.string.pesdk_common_title_aquamarinColor, ColorAsset(-0xab0016)
                )
            )
        }, DataSourceArrayList::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )
        private set

    /**
     * A constructor for internal Parcelable implementations
     */
    @JvmOverloads
    constructor(parcel: Parcel? = null) : super(parcel)

    /**
     * Returns the superclass copy unchanged; this class adds nothing to it.
     */
    override fun clone(): Any {
        return super.clone()
    }

    override fun onCreate() {
        super.onCreate()
        // super.onCreate runs first. Then, unless the running product is VESDK, every optionList
        // entry whose id is 13 is dropped. removeAll removes all matches, so a duplicate id 13
        // entry would also go.
        if (product != IMGLYProduct.VESDK) {
            optionList.removeAll { it.id == 13 }
        }
    }

    /**
     * A helper method that allows you to set a list of [ly.img.android.pesdk.ui.panels.item.FontItem]s at once
     *
     * @see fontList
     */
    fun setFontList(fontList: List<FontItem>): UiConfigText {
        // This replaces the contents of the existing list rather than the property, which keeps
        // the preview callback attached to it.
        this.fontList.set(fontList)
        return this
    }

    /**
     * A helper method that allows you to set a list of [ly.img.android.pesdk.ui.panels.item.FontItem]s at once
     *
     * @see fontList
     */
    @SafeVarargs
    fun setFontList(vararg fontLists: List<FontItem>): UiConfigText {
        // clear empties the list, and the given lists are then appended in argument order. Calling
        // with no arguments leaves fontList empty, after which defaultFontId throws unless an id
        // was set or already cached.
        fontList.clear()
        for (list in fontLists) {
            fontList.addAll(list)
        }
        return this
    }

    /**
     * A helper method that allows you to set a list of [FontItem]s at once
     *
     * @see fontList
     */
    fun setFontList(vararg fontList: FontItem): UiConfigText {
        // The vararg array is spread into a new List for set. A call with no fonts empties
        // fontList.
        this.fontList.set(listOf(*fontList))
        return this
    }

    /**
     * Like the other setters it returns this, so calls can be chained, for example
     * setTextColorList(a).setTextBackgroundColorList(b).
     */
    fun setTextBackgroundColorList(textBackgroundColorList: List<ColorItem>): UiConfigText {
        this.textBackgroundColorList.set(textBackgroundColorList)
        return this
    }

    /**
     * A helper method that allows you to set a list of [ColorItem]s at once
     *
     * @see textBackgroundColorList
     */
    fun setTextBackgroundColorList(vararg textBackgroundColorList: ColorItem): UiConfigText {
        this.textBackgroundColorList.set(
            listOf(*textBackgroundColorList)
        )
        return this
    }

    fun setTextColorList(textColorList: List<ColorItem>): UiConfigText {
        this.textColorList.set(textColorList)
        return this
    }

    /**
     * A helper method that allows you to set a list of [ColorItem]s at once
     *
     * @see textColorList
     */
    fun setTextColorList(vararg textColorList: ColorItem): UiConfigText {
        this.textColorList.set(listOf(*textColorList))
        return this
    }

    /**
     * Appends one FontPreviewItem per FontItem in data order, copying id and name, and skips
     * entries of any other type. It does not clear the target itself, so callers pass an already
     * cleared fontPreviewList; otherwise entries would be duplicated. It returns the target it was
     * given.
     */
    private fun convertToFontPreviewItemList(
        fontItems: List<*>,
        fontPreviewItems: DataSourceIdItemList<FontPreviewItem>
    ): DataSourceIdItemList<FontPreviewItem> {
        for (item in fontItems) {
            when (item) {
                is FontItem -> {
                    fontPreviewItems.add(FontPreviewItem(item.id, item.name))
                }
            }
        }

        return fontPreviewItems
    }

    /**
     * The fontId that should be used as default if nothing else is specified.
     *
     *
     * if there is no default value you must specify at least one font in [fontList]
     *
     * @see fontList
     */
    val defaultFontId: String
        get() {
            // Returns the explicit or cached id if there is one. Otherwise it takes the id of
            // fontList's first entry and stores it in defaultFontIdValue, so later changes to
            // fontList no longer affect the result. For example, fontList [a, b] with nothing set
            // gives a, and still gives a after a is removed. An empty fontList with no stored id
            // throws RuntimeException.
            return defaultFontIdValue ?: fontList.firstOrNull()?.id.also {
                defaultFontIdValue = it
            } ?: throw RuntimeException(
                "The UiConfigText.fontList is empty, " +
                        "please provide at minimum one item or set " +
                        "UiConfigText.setDefaultFont(String id)"
            )
        }

    /**
     * The default text color.
     *
     *
     * If not set, the first item of the text color list that is no pipette item will be chosen.
     * If the list is empty an exception is thrown.
     */
    private var defaultTextColorRaw: Int? by ValueImp(
        null, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * The default text background color.
     *
     *
     * If not set, the first item of the text background color list that is no pipette item will be chosen.
     * If the list is empty an exception is thrown.
     */
    private var defaultTextBackgroundColor: Int? by ValueImp(
        null, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * Holds both the value passed to setDefaultFontId and the id cached by defaultFontId, so the
     * two cannot be told apart afterwards.
     */
    private var defaultFontIdValue: String? by ValueImp(
        null, String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * @see defaultFontId
     */
    fun setDefaultFontId(defaultFont: String): UiConfigText {
        // This replaces any cached id, since defaultFontId reads this value before looking at
        // fontList.
        this.defaultFontIdValue = defaultFont
        return this
    }

    /**
     * @see getDefaultTextColor
     */
    fun setDefaultTextColor(defaultColor: Int): UiConfigText {
        // This value takes precedence over the list-derived colour in getDefaultTextColor and
        // replaces any colour cached there.
        this.defaultTextColorRaw = defaultColor
        return this
    }

    fun getDefaultTextColor(): Int {
        // An explicit or cached colour wins. Otherwise the method walks the list for a usable
        // item, or throws when textColorList is empty.
        return defaultTextColorRaw
            ?: if (textColorList.isNotEmpty()) {
                // The loop stops at the first item that is not a ColorPipetteItem. If every item
                // is a pipette, item ends as the last entry and its colour is used. item cannot be
                // null here because the list was checked to be non-empty. With the default list,
                // index 0 is the pipette and index 1 is white, so the loop stops at index 1 and
                // returns Color.WHITE.
                var item: ColorItem? = null
                for (colorItem in textColorList) {
                    item = colorItem
                    if (colorItem !is ColorPipetteItem) break
                }
                // The chosen colour is cached in defaultTextColorRaw, so later edits to
                // textColorList do not change the default.
                item!!.data.color.also {
                    defaultTextColorRaw = it
                }
            } else throw RuntimeException(
                "The UiConfigText.textColorList is empty, " +
                        "please provide at minimum one item or set " +
                        "UiConfigText.setDefaultTextColor(int color)"
            )
        }

    /**
     * @see getDefaultTextBackgroundColor
     */
    fun setDefaultTextBackgroundColor(defaultColor: Int): UiConfigText {
        // This value takes precedence over the list-derived colour in
        // getDefaultTextBackgroundColor and replaces any colour cached there.
        this.defaultTextBackgroundColor = defaultColor
        return this
    }

    /**
     * Backing setting for defaultTextAlignment, which stays CENTER unless setDefaultTextAlignment
     * is called. The public property exposes it read-only, so writes go through the chained
     * setter.
     */
    private var defaultTextAlignmentValue: Paint.Align by ValueImp(
        Paint.Align.CENTER, Paint.Align::class.java, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null
    )

    /**
     * The text alignment that should be used as default if nothing else is specified.
     */
    val defaultTextAlignment: Paint.Align
        get() = defaultTextAlignmentValue


    /**
     * The default text background color, or the first item of the text background color list
     * that is no pipette item if none is set.
     */
    fun getDefaultTextBackgroundColor(): Int {
        // Resolves the same way as getDefaultTextColor, but over textBackgroundColorList. A stored
        // value comes first; otherwise the first non-pipette item is used and cached, or the last
        // item if all are pipettes. An empty list with nothing stored throws. With the default
        // list the walk stops at index 1, the transparent entry.
        return defaultTextBackgroundColor ?: if (textBackgroundColorList.size > 0) {
            var item: ColorItem? = null
            for (colorItem in textBackgroundColorList) {
                item = colorItem
                if (colorItem !is ColorPipetteItem) break
            }
            item!!.data.color.also {
                defaultTextBackgroundColor = it
            }
        } else throw RuntimeException(
            "The UiConfigText.textBackgroundColorList is empty, " +
                    "please provide at minimum one item or set " +
                    "UiConfigText.setDefaultTextBackgroundColor(int color)"
        )
    }

    /**
     * Returns this, so it can be chained with the other setters.
     */
    fun setDefaultTextAlignment(defaultAlignment: Paint.Align): UiConfigText {
        this.defaultTextAlignmentValue = defaultAlignment
        return this
    }

    /**
     * Returns false whatever values are set on this object.
     */
    override fun hasNonDefaults(): Boolean {
        return false
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigText> = object : Parcelable.Creator<UiConfigText> {
            override fun newArray(size: Int): Array<UiConfigText?> {
                return arrayOfNulls(size)
            }

            // Restores the object through the Parcel constructor, which hands the parcel on to
            // ImglySettings.
            override fun createFromParcel(source: Parcel): UiConfigText {
                return UiConfigText(source)
            }
        }
    }
}
