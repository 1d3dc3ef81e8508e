/*
 * Holds the editor's main-menu settings: the ordered tool items, the quick option bar, an initial
 * tool, whether to confirm before closing, and whether single tool mode is allowed. onCreate fills
 * an empty tool list with one item per enabled feature whose panel class can be loaded, and
 * outside VESDK it turns two quick options into spacers. setToolList and onCreate both end in
 * setSingleToolId, which writes the one tool id into UiStateMenu when single tool mode applies, or
 * clears it. Values live in ImglySettings.ValueImp delegates, and CREATOR rebuilds an instance
 * from a Parcel.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import ly.img.android.Feature
import ly.img.android.IMGLYProduct
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.kotlin_extension.throwIfClassNotPresent
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.AdjustmentToolPanel
import ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel
import ly.img.android.pesdk.ui.panels.BrushToolPanel
import ly.img.android.pesdk.ui.panels.FilterToolPanel
import ly.img.android.pesdk.ui.panels.FocusToolPanel
import ly.img.android.pesdk.ui.panels.FrameOptionToolPanel
import ly.img.android.pesdk.ui.panels.OverlayToolPanel
import ly.img.android.pesdk.ui.panels.StickerToolPanel
import ly.img.android.pesdk.ui.panels.TextDesignToolPanel
import ly.img.android.pesdk.ui.panels.TextToolPanel
import ly.img.android.pesdk.ui.panels.TransformToolPanel
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.VideoTrimToolPanel
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.panels.item.ToolItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * A null parcel builds a fresh instance with the delegate defaults. A non-null parcel is handed to
 * ImglySettings so it can restore the stored values.
 */
class UiConfigMainMenu @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    /**
     * Holds the transform tool id and the Parcelable creator. The id matches the item that
     * onCreate adds for Feature.TRANSFORM and one of the ids in singleToolUseTools.
     */
    companion object {
        /**
         * ToolMenu id for the transform panel.
         */
        val TRANSFORM_TOOL_ID: String = "imgly_tool_transform"

        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigMainMenu> = object : Parcelable.Creator<UiConfigMainMenu> {
            // Delegates to the parcel constructor, so restoring goes through the same
            // ImglySettings path as a normal instance.
            override fun createFromParcel(source: Parcel): UiConfigMainMenu = UiConfigMainMenu(source)

            // Returns an array of nulls of the requested size, as the Parcelable.Creator contract
            // expects.
            override fun newArray(size: Int): Array<UiConfigMainMenu?> = arrayOfNulls(size)
        }
    }

    /**
     * The list of actually used [ToolItem]s.
     */
    var toolList: DataSourceIdItemList<ToolItem> by ImglySettings.ValueImp(
        DataSourceIdItemList<ToolItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )
        /**
         * The list reference cannot be swapped from outside. Callers replace its contents through
         * setToolList, which also recomputes the single tool state.
         */
        private set

    /**
     * Sets the [ToolItem]s in the tool menu. Any other tools will be disabled.
     * This also determines the order of those tools.
     *
     * If the [ToolItem]s contain only a single tool from the following list, the editor will be in single tool mode.
     * * imgly_tool_composition
     * * imgly_tool_trim
     * * imgly_tool_transform
     * * imgly_tool_filter
     * * imgly_tool_adjustment
     * * imgly_tool_focus
     * * imgly_tool_overlay
     * * imgly_tool_brush
     *
     * @param toolList The arranged [ToolItem]s.
     */
    fun setToolList(vararg toolList: ToolItem) {
        // The vararg is spread into a list that replaces the current contents. setSingleToolId
        // must follow, or UiStateMenu keeps the single tool id of the old list. For example,
        // setToolList(filterItem) with singleToolUse true leaves singleToolId as
        // "imgly_tool_filter".
        this.toolList.set(listOf(*toolList))
        setSingleToolId()
    }

    /**
     * Sets the [ToolItem]s in the tool menu. Any other tools will be disabled.
     * This also determines the order of those tools.
     *
     * @param toolList The ordered [ToolItem]s.
     * @see setToolList
     */
    fun setToolList(toolList: List<ToolItem>) {
        // Same flow as the vararg overload. An empty list gives isInSingleToolMode false, so
        // singleToolId becomes null.
        this.toolList.set(toolList)
        setSingleToolId()
    }

    /**
     * Backing value for initialTool. The default null means no initial tool is chosen. It is
     * written only through setInitialTool and read by setSingleToolId to decide whether to warn.
     */
    private var initialToolValue: String? by ImglySettings.ValueImp(
        null as String?,
        String::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Should the editor ask the user to confirm the choice when he discards all changes and quits the editor.
     * The Dialog will only be displayed when a user has made changes to the image.
     */
    var showConfirmCloseDialog: Boolean by ImglySettings.ValueImp(
        true,
        Boolean::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * If true the editor will be in single tool mode when the ToolItems contain only a single tool from
     * a predefined list
     */
    var singleToolUse: Boolean by ImglySettings.ValueImp(
        true,
        Boolean::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * The initial selected tool.
     */
    val initialTool: String?
        get() = initialToolValue

    /**
     * The initial selected tool.
     */
    fun setInitialTool(initialTool: String) {
        // The value is stored even in single tool mode; the only reaction is a log warning. If the
        // tool list changes later, setSingleToolId warns again while single tool mode still holds.
        this.initialToolValue = initialTool
        if (isInSingleToolMode) Log.w("IMG.LY", "Initial tool is ignored while in single tool mode")
    }

    /**
     * Tool ids that can trigger single tool mode. A lone sticker, text, text design, frame or
     * audio item is not in this set, so the normal menu stays.
     */
    private val singleToolUseTools = setOf(
        "imgly_tool_composition",
        "imgly_tool_trim",
        "imgly_tool_transform",
        "imgly_tool_filter",
        "imgly_tool_adjustment",
        "imgly_tool_focus",
        "imgly_tool_overlay",
        "imgly_tool_brush",
    )

    /**
     * Recomputed on every read. The size check runs before single(), so single() is reached only
     * with exactly one item and cannot throw. For example, [transform] gives true, [transform,
     * filter] gives false, and [sticker_selection] gives false.
     */
    val isInSingleToolMode get() = singleToolUse && toolList.size == 1 && toolList.single().id in singleToolUseTools

    /**
     * super.onCreate() runs first, so the delegates hold their restored or default values before
     * the lists are inspected.
     */
    override fun onCreate() {
        super.onCreate()

        // For products other than VESDK, quick options are changed in place by index so every
        // other item keeps its slot.
        if (product != IMGLYProduct.VESDK) {
            // Set embedded option to space items.
            for (idx in 0 until quickOptionsList.size) {
                val option = quickOptionsList[idx]
                // In the default list, ids 3 and 2 are the toggles built with the mute/unmute and
                // play/pause icons. Each is swapped for a SpaceItem, so the bar keeps its layout
                // but loses those controls.
                if (option.id == 3 || option.id == 2) {
                    quickOptionsList[idx] = SpaceItem()
                }
            }
        }

        // Defaults are added only when the list is empty, so a list set by the caller or restored
        // from a parcel is left as it is. The order of the add calls below becomes the menu order.
        if (toolList.isEmpty()) {
            // Becomes false once the composition item is added. The trim item is then skipped, so
            // the two never appear together.
            var noCompositionOption = true
            if (product == IMGLYProduct.VESDK) {
                if (hasFeature(Feature.COMPOSITION)) {
                    try {
                        // If the panel class or a module resource cannot be loaded, the
                        // NoClassDefFoundError is caught and only this item is left out. The list
                        // therefore holds only tools whose module is present.
                        throwIfClassNotPresent(VideoCompositionToolPanel::class)
                        toolList.add(
                            ToolItem(
                                "imgly_tool_composition",
                                ly.img.android.pesdk.ui.video_composition.R.string.vesdk_video_composition_title_name,
                                ImageSource.create(R.drawable.imgly_icon_tool_video_composition)
                            )
                        )
                        // No other stuff is here allowed
                        noCompositionOption = false
                    } catch (e: NoClassDefFoundError) {
                        // Silently ignore
                    }
                }
                // Example: VESDK with both COMPOSITION and TRIM and both modules present gives
                // composition without trim. If the composition module is missing, the flag stays
                // true and trim is added.
                if (hasFeature(Feature.TRIM) && noCompositionOption) {
                    try {
                        throwIfClassNotPresent(VideoTrimToolPanel::class)
                        toolList.add(
                            ToolItem(
                                "imgly_tool_trim",
                                ly.img.android.pesdk.ui.video_trim.R.string.vesdk_video_trim_title_name,
                                ImageSource.create(R.drawable.imgly_icon_tool_trim)
                            )
                        )
                    } catch (e: NoClassDefFoundError) {
                        // Silently ignore
                    }
                }
                // The audio item does not depend on the composition flag, so it can sit next to
                // either composition or trim.
                if (hasFeature(Feature.AUDIO)) {
                    try {
                        throwIfClassNotPresent(AudioOverlayOptionsToolPanel::class)
                        toolList.add(
                            ToolItem(
                                "imgly_tool_audio_overlay_options",
                                ly.img.android.pesdk.ui.audio_composition.R.string.vesdk_audio_composition_title_name,
                                ImageSource.create(R.drawable.imgly_icon_tool_audio)
                            )
                        )
                    } catch (e: NoClassDefFoundError) {
                        // Silently ignore
                    }
                }
            }

            // The photo tools below are checked for every product, including VESDK, and come after
            // any video tools. Example: a PESDK setup where only FILTER is enabled ends with
            // [filter], which setSingleToolId turns into single tool mode.
            if (hasFeature(Feature.TRANSFORM)) {
                try {
                    throwIfClassNotPresent(TransformToolPanel::class)
                    toolList.add(
                        ToolItem(
                            "imgly_tool_transform",
                            ly.img.android.pesdk.ui.transform.R.string.pesdk_transform_title_name,
                            ImageSource.create(R.drawable.imgly_icon_tool_transform)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                    // Silently ignore
                }
            }
            if (hasFeature(Feature.FILTER)) {
                try {
                    throwIfClassNotPresent(FilterToolPanel::class)
                    toolList.add(
                        ToolItem(
                            "imgly_tool_filter",
                            ly.img.android.pesdk.ui.filter.R.string.pesdk_filter_title_name,
                            ImageSource.create(R.drawable.imgly_icon_tool_filters)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                    // Silently ignore
                }
            }
            if (hasFeature(Feature.ADJUSTMENTS)) {
                try {
                    throwIfClassNotPresent(AdjustmentToolPanel::class)
                    toolList.add(
                        ToolItem(
                            "imgly_tool_adjustment",
                            ly.img.android.pesdk.ui.adjustment.R.string.pesdk_adjustments_title_name,
                            ImageSource.create(R.drawable.imgly_icon_tool_adjust)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                    // Silently ignore
                }
            }
            if (hasFeature(Feature.FOCUS)) {
                try {
                    throwIfClassNotPresent(FocusToolPanel::class)
                    toolList.add(
                        ToolItem(
                            "imgly_tool_focus",
                            ly.img.android.pesdk.ui.focus.R.string.pesdk_focus_title_name,
                            ImageSource.create(R.drawable.imgly_icon_tool_focus)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                    // Silently ignore
                }
            }
            if (hasFeature(Feature.STICKER)) {
                try {
                    throwIfClassNotPresent(StickerToolPanel::class)
                    toolList.add(
                        ToolItem(
                            "imgly_tool_sticker_selection",
                            ly.img.android.pesdk.ui.sticker.R.string.pesdk_sticker_title_name,
                            ImageSource.create(R.drawable.imgly_icon_tool_sticker)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                    // Silently ignore
                }
            }
            if (hasFeature(Feature.TEXT)) {
                try {
                    throwIfClassNotPresent(TextToolPanel::class)
                    toolList.add(
                        ToolItem(
                            "imgly_tool_text",
                            ly.img.android.pesdk.ui.text.R.string.pesdk_text_title_name,
                            ImageSource.create(R.drawable.imgly_icon_tool_text)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                    // Silently ignore
                }
            }
            if (hasFeature(Feature.TEXT_DESIGN)) {
                try {
                    throwIfClassNotPresent(TextDesignToolPanel::class)
                    toolList.add(
                        ToolItem(
                            "imgly_tool_text_design",
                            ly.img.android.pesdk.ui.text_design.R.string.pesdk_textDesign_title_name,
                            ImageSource.create(R.drawable.imgly_icon_tool_text_design)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                    // Silently ignore
                }
            }
            if (hasFeature(Feature.OVERLAY)) {
                try {
                    throwIfClassNotPresent(OverlayToolPanel::class)
                    toolList.add(
                        ToolItem(
                            "imgly_tool_overlay",
                            ly.img.android.pesdk.ui.overlay.R.string.pesdk_overlay_title_name,
                            ImageSource.create(R.drawable.imgly_icon_tool_overlay)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                    // Silently ignore
                }
            }
            if (hasFeature(Feature.FRAME)) {
                try {
                    throwIfClassNotPresent(FrameOptionToolPanel::class)
                    toolList.add(
                        ToolItem(
                            "imgly_tool_frame",
                            ly.img.android.pesdk.ui.frame.R.string.pesdk_frame_title_name,
                            ImageSource.create(R.drawable.imgly_icon_tool_frame)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                    // Silently ignore
                }
            }
            if (hasFeature(Feature.BRUSH)) {
                try {
                    throwIfClassNotPresent(BrushToolPanel::class)
                    toolList.add(
                        ToolItem(
                            "imgly_tool_brush",
                            ly.img.android.pesdk.ui.brush.R.string.pesdk_brush_title_name,
                            ImageSource.create(R.drawable.imgly_icon_tool_brush)
                        )
                    )
                } catch (e: NoClassDefFoundError) {
                    // Silently ignore
                }
            }
        }
        // Runs whether or not defaults were added, so a preset or restored list also updates
        // UiStateMenu when the settings are created.
        setSingleToolId()
    }

    private fun setSingleToolId() {
        // The one tool id is written when isInSingleToolMode holds. Otherwise null is written,
        // which clears any id left by an earlier list.
        getStateModel(UiStateMenu::class).singleToolId = if (isInSingleToolMode) {
            toolList.single().id
        } else {
            null
        }

        // Mirrors the warning in setInitialTool for the case where the initial tool was set first
        // and the tool list later made single tool mode apply.
        if (isInSingleToolMode && initialToolValue != null) {
            Log.w("IMG.LY", "Initial tool is ignored while in single tool mode")
        }
    }

    /**
     * A list of quick option items.
     * Order of this list also determines the order of those options.
     */
    var quickOptionsList: DataSourceArrayList<OptionItem> by ImglySettings.ValueImp(
        DataSourceArrayList<OptionItem>().also { list ->
            SpaceItem.fillListSpacedByGroups(
                list = list,
                groups = listOf(
                    listOf(
                        ToggleOption(
                            4,
                            R.string.pesdk_common_remove_bg,
                            ImageSource.create(R.drawable.imgly_icon_bgremoval)
                        ),
                        ToggleOption(
                            3,
                            R.string.pesdk_editor_title_name,
                            ImageSource.create(R.drawable.imgly_icon_mute_unmute)
                        )
                    ),
                    listOf(
                        ToggleOption(
                            2,
                            R.string.pesdk_editor_title_name,
                            ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                        )
                    ),
                    listOf(
                        HistoryOption(
                            0,
                            R.drawable.imgly_icon_undo,
                            false
                        ),
                        HistoryOption(
                            1,
                            R.drawable.imgly_icon_redo,
                            false
                        )
                    )
                )
            )
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf(),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Widens clone to public and returns whatever the ImglySettings clone produces.
     */
    public override fun clone(): Any = super.clone()

    /**
     * Reports no changes for any stored values, so callers relying on this method never see these
     * settings as modified.
     */
    override fun hasChanges(): Boolean = false

    /**
     * Likewise always reports false, even when the tool list or quick options differ from their
     * defaults.
     */
    override fun hasNonDefaults(): Boolean = false
}
