/*
 * Drives the option panel for the selected text layer, with a main option list and a quick option
 * list, both filled from UiConfigText and both sending clicks to onItemClick. onAttached must run
 * first: it reads the selected layer, copies its alignment and colors onto the matching option
 * items and sets up both adapters. Clicks are routed by option id, either to a sub tool opened
 * through UiStateMenu or to a direct change of the layer followed by a history save. Methods
 * marked with @OnEvent keep the items in step with the layer config, undo/redo history, layer
 * order and the tool stack. Layer changes only take effect while currentTextLayerSettings holds a
 * text layer.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.view.View
import androidx.annotation.Keep
import androidx.annotation.MainThread
import java.util.ArrayList
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateText
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.TextStickerAlignOption
import ly.img.android.pesdk.ui.panels.item.TextStickerColorOption
import ly.img.android.pesdk.ui.panels.item.TextStickerOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.text.R
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

open class TextOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler), DataSourceListAdapter.OnItemClickListener<OptionItem> {
    private val layerSettings = stateHandler.getSettingsModel(LayerListSettings::class.java)
    private val uiConfigText = stateHandler.getSettingsModel(UiConfigText::class.java)
    protected val uiStateText = stateHandler.getStateModel(UiStateText::class.java)

    /**
     * Holds the selected layer only when it is a TextLayerSettings, otherwise null; set in
     * onAttached and refresh, cleared in onDetached.
     */
    private var currentTextLayerSettings: TextLayerSettings? = null
    /**
     * Cached values that createOptionList writes onto the color, background and align items before
     * the list is shown.
     */
    private var currentAlign: Paint.Align = Paint.Align.LEFT
    private var currentColor: Int = uiConfigText.defaultTextColor
    private var currentBackgroundColor: Int = uiConfigText.defaultTextBackgroundColor_2

    /**
     * Direct links to items of the main list, so updateUi and toggleAlign can change and
     * invalidate a single item without searching; each stays null if no item has that id or the
     * item has another type.
     */
    private var textColorOption: TextStickerColorOption? = null
    private var textBackgroundColorOption: TextStickerColorOption? = null
    private var textAlignOption: TextStickerAlignOption? = null

    /**
     * Undo and redo for this panel are tracked on LayerListSettings only.
     */
    override val historySettings: Array<Class<out Settings<*>>>
        get() = arrayOf<Class<out Settings<*>>>(LayerListSettings::class.java)

    private lateinit var listAdapter: DataSourceListAdapter
    private lateinit var optionsListView: HorizontalListView

    private lateinit var quickOptionListView: HorizontalListView
    private lateinit var quickListAdapter: DataSourceListAdapter

    private lateinit var quickOptionList: ArrayList<OptionItem>

    override val layoutResource: Int
        get() = LAYOUT

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        // Must run before createOptionList, which reads the cached align and colors set just
        // below.
        currentTextLayerSettings = getCurrentTextLayerSettings()
        // A plain let rather than ?.let, so the block also runs when no text layer is selected;
        // the fallbacks then give LEFT and the UiConfigText default colors.
        currentTextLayerSettings?.stickerConfig.let {
            currentAlign = it?.align ?: Paint.Align.LEFT
            currentColor = it?.color ?: uiConfigText.defaultTextColor
            currentBackgroundColor = it?.backgroundColor
                    ?: uiConfigText.defaultTextBackgroundColor_2
        }

        val optionList = createOptionList()

        // Only TextStickerOption items are checked; the safe casts leave a field null when an item
        // with a matching id has an unexpected type.
        for (item in optionList) {
            if (item is TextStickerOption) {
                when (item.id) {
                    OPTION_COLOR -> textColorOption = item as? TextStickerColorOption
                    OPTION_BG_COLOR -> textBackgroundColorOption = item as? TextStickerColorOption
                    OPTION_ALIGN -> textAlignOption = item as? TextStickerAlignOption
                }
            }
        }

        listAdapter = DataSourceListAdapter()
        listAdapter.data = optionList
        listAdapter.setOnItemClickListener(this)

        optionsListView = panelView.findViewById(ly.img.android.pesdk.ui.R.id.optionList)
        optionsListView.adapter = listAdapter

        // The quick list id comes from the text module R, while the main list id above comes from
        // the shared ui R.
        quickOptionListView = panelView.findViewById(R.id.quickOptionList)

        quickListAdapter = DataSourceListAdapter()

        quickOptionList = createQuickOptionList()
        quickListAdapter.setData(quickOptionList)
        quickListAdapter.setOnItemClickListener(this)
        quickOptionListView.adapter = quickListAdapter
    }

    override fun onBeforeDetach(panelView: View, revertChanges: Boolean): Int {
        currentTextLayerSettings?.isInEditMode = false
        return super.onBeforeDetach(panelView, revertChanges)
    }

    override fun onDetached() {
        currentTextLayerSettings = null
    }

    /**
     * Both lists fade from 0 to 1 and slide up from their own height to 0 over 300 ms. Heights are
     * read when the animator is built, so a list not yet laid out (height 0) only fades.
     */
    override fun createShowAnimator(panelView: View): Animator {
        val set = AnimatorSet()
        set.playTogether(ObjectAnimator.ofFloat(optionsListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(optionsListView, "translationY", optionsListView.height.toFloat(), 0f),
                ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView.height.toFloat(), 0f)
        )
        set.addListener(SetHardwareAnimatedViews(optionsListView, quickOptionListView))
        set.duration = 300
        return set
    }

    /**
     * Unlike the show animation, this moves the whole panel, fading it out and sliding it down by
     * the main list's height.
     */
    override fun createExitAnimator(panelView: View): Animator {
        val set = AnimatorSet()
        set.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, optionsListView.height.toFloat())
        )

        set.addListener(SetHardwareAnimatedViews(panelView))
        set.duration = 300
        return set
    }

    /**
     * Picks up a changed selection before pushing its config into the option items.
     */
    override fun refresh() {
        currentTextLayerSettings = getCurrentTextLayerSettings()
        updateUi()
    }

    /**
     * Ids with no branch are ignored. OPTION_FLIP_V passes true, OPTION_FLIP_H passes false.
     */
    override fun onItemClick(entity: OptionItem) {
        when (entity.id) {
            OPTION_ADD -> openAddNewText()
            OPTION_EDIT -> openTextEdit()

            OPTION_FONT -> selectFont()
            OPTION_COLOR -> selectColor()
            OPTION_BG_COLOR -> selectBackgroundColor()
            OPTION_ALIGN -> toggleAlign()
            OPTION_FLIP_V -> flipSticker(true)
            OPTION_FLIP_H -> flipSticker(false)
            OPTION_TO_FRONT -> bringStickerToFront()
            OPTION_DELETE -> deleteSticker()
            OPTION_DURATION -> selectDuration()
            OPTION_STRAIGHTEN -> straightenSticker()
            OPTION_UNDO -> undoLocalState()
            OPTION_REDO -> redoLocalState()
        }
    }

    /**
     * Writes the cached colors and alignment onto the items of uiConfigText.optionList and returns
     * the list it got from there.
     */
    protected open fun createOptionList(): ArrayList<OptionItem> {
        val optionList = uiConfigText.optionList
        for (item in optionList) {
            when (item.id) {
                OPTION_COLOR -> (item as? TextStickerColorOption)?.color = currentColor
                OPTION_BG_COLOR -> (item as? TextStickerColorOption)?.color = currentBackgroundColor
                OPTION_ALIGN -> (item as? TextStickerAlignOption)?.align = currentAlign
            }
        }
        return optionList
    }

    protected open fun createQuickOptionList(): ArrayList<OptionItem> {
        return uiConfigText.quickOptionsList
    }

    protected open val menuState: UiStateMenu
        get() = stateHandler.getStateModel(UiStateMenu::class.java)

    protected open fun openTextEdit() {
        menuState.openSubTool("imgly_tool_text")
    }

    /**
     * Records a history step before switching to the sub tool, as do selectFont, selectColor and
     * openAddNewText.
     */
    protected open fun selectDuration() {
        saveLocalState()
        menuState.openSubTool("imgly_tool_sprite_duration")
    }


    protected open fun selectFont() {
        saveLocalState()
        menuState.openSubTool("imgly_tool_text_font")
    }


    protected open fun selectColor() {
        saveLocalState()
        menuState.openSubTool("imgly_tool_text_foreground_color")
    }

    protected open fun openAddNewText() {
        // Clearing the selection makes the text tool start with no layer instead of editing the
        // current one.
        saveLocalState()
        // Open empty text panel
        layerSettings.selected = null
        menuState.openSubTool("imgly_tool_text")
    }

    protected open fun selectBackgroundColor() {
        menuState.openSubTool("imgly_tool_text_background_color")
    }

    protected open fun toggleAlign() {
        // Cycles LEFT to CENTER to RIGHT and back to LEFT; the new value then goes to the align
        // item, the layer and UiStateText.
        currentAlign = when (currentAlign) {
            Paint.Align.LEFT -> Paint.Align.CENTER
            Paint.Align.CENTER -> Paint.Align.RIGHT
            Paint.Align.RIGHT -> Paint.Align.LEFT
        }
        textAlignOption?.let {
            it.align = currentAlign
            listAdapter.invalidateItem(it)
        }
        setAlign(currentAlign)
        uiStateText.textAlignment = currentAlign
    }

    /**
     * Runs 30 ms after a layer touch ends and saves history only when the open panel's class is
     * exactly this panel's runtime class.
     */
    @OnEvent(triggerDelay = 30, value = arrayOf("EditorShowState.LAYER_TOUCH_END"))
    open fun saveHistoryOnTouchEnd(menuState: UiStateMenu) {
        if (menuState.currentPanelData.panelClass == javaClass) {
            saveLocalState()
        }
    }

    @OnEvent("TextLayerSettings.CONFIG")
    open fun updateUi() {
        // Does nothing without a text layer; otherwise copies the layer's color, background and
        // align onto the three linked items and redraws each.
        val stickerConfig = currentTextLayerSettings?.stickerConfig ?: return

        textColorOption?.let {
            it.color = stickerConfig.color
            listAdapter.invalidateItem(it)
        }

        textBackgroundColorOption?.let {
            it.color = stickerConfig.backgroundColor
            listAdapter.invalidateItem(it)
        }

        textAlignOption?.let {
            it.align = stickerConfig.align
            listAdapter.invalidateItem(it)
        }
    }

    @MainThread
    @OnEvent(value = arrayOf("EditorShowState.LAYER_DOUBLE_TAPPED"), doInitCall = false)
    open fun onDoubleTapped() {
        // A double tap while attached ends the current history step and then opens the text edit
        // tool.
        if (isAttached) {
            saveEndState()
            openTextEdit()
        }
    }

    @MainThread
    @OnEvent("HistoryState.UNDO", "HistoryState.REDO", "HistoryState.HISTORY_CREATED")
    open fun onHistoryChanged(historyState: HistoryState) {
        // Every ToggleOption in the quick list is redrawn. Undo is enabled only if at least one
        // undo step exists, redo only if at least one redo step exists; other toggles keep their
        // state.
        for (item in quickOptionList) {
            if (item is ToggleOption) {
                val option = item as ToggleOption
                if (option.id == OPTION_REDO || option.id == OPTION_UNDO) {
                    option.isEnabled = (option.id == OPTION_REDO && historyState.hasRedoState(1)) ||
                            (option.id == OPTION_UNDO && historyState.hasUndoState(1))
                }
                quickListAdapter.invalidateItem(item)
            }
        }
    }

    @MainThread
    @OnEvent("LayerListSettings.LAYER_LIST", "LayerListSettings.SELECTED_LAYER")
    open fun onLayerOrderChange() {
        // The bring-to-front toggle is disabled when the selected layer is already on top; all
        // ToggleOption items are redrawn.
        for (item in quickOptionList) {
            if (item is ToggleOption) {
                val option = item as ToggleOption
                if (option.id == OPTION_TO_FRONT) {
                    option.isEnabled = !layerSettings.isLayerAtTop(layerSettings.selected)
                }

                quickListAdapter.invalidateItem(item)
            }
        }
    }

    @MainThread
    @OnEvent(triggerDelay = 30, value = arrayOf("UiStateMenu.TOOL_STACK_CHANGED"))
    open fun changeQuickOptionVisibility(menuState: UiStateMenu) {
        // Runs 30 ms after the tool stack changes; INVISIBLE rather than GONE, so the quick list
        // keeps its layout space while another tool is on top.
        quickOptionListView.visibility =
                if (menuState.currentTool == this) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
    }


    open fun flipSticker(vertical: Boolean) {
        // vertical true calls flipVertical; the history step is saved even when no text layer is
        // selected.
        if (vertical)
            currentTextLayerSettings?.flipVertical()
        else
            currentTextLayerSettings?.flipHorizontal()
        saveLocalState()
    }

    /**
     * With no text layer nothing is removed and no history step is saved; a removal ends the step
     * with saveEndState instead of saveLocalState.
     */
    open fun deleteSticker() {
        currentTextLayerSettings?.let {
            layerSettings.removeLayer(it)
            saveEndState()
        }
    }


    /**
     * Sets the alignment on the layer's config, then calls refreshConfig on the layer; nothing
     * changes without a text layer.
     */
    open fun setAlign(align: Paint.Align?) {
        currentTextLayerSettings?.stickerConfig?.let {
            it.align = align
        }
        currentTextLayerSettings?.refreshConfig()
    }

    open fun bringStickerToFront() {
        currentTextLayerSettings?.let {
            layerSettings.bringLayerToFront(it)
            saveLocalState()
        }
    }

    /**
     * Sets the sticker rotation to the negative of the image rotation, e.g. an image rotation of
     * 90 gives a sticker rotation of -90.
     */
    open fun straightenSticker() {
        currentTextLayerSettings?.setStickerRotation(
                -stateHandler.getSettingsModel(TransformSettings::class.java).rotation
        )
        saveLocalState()
    }

    /**
     * Returns null when nothing is selected or the selected layer is not a text layer.
     */
    private fun getCurrentTextLayerSettings(): TextLayerSettings? {
        return layerSettings.selected as? TextLayerSettings
    }

    companion object {
        const val TOOL_ID: String = "imgly_tool_text_options"
        private val LAYOUT = R.layout.imgly_panel_tool_text_option

        /**
         * Ids compared with OptionItem.id in onItemClick, createOptionList and the event handlers;
         * each id picks one action.
         */
        const val OPTION_ADD = 0
        const val OPTION_EDIT = 1
        const val OPTION_FONT = 2
        const val OPTION_COLOR = 3
        const val OPTION_BG_COLOR = 4
        const val OPTION_ALIGN = 5
        const val OPTION_FLIP_H = 6
        const val OPTION_FLIP_V = 7
        const val OPTION_TO_FRONT = 8
        const val OPTION_DELETE = 9
        const val OPTION_STRAIGHTEN = 10
        const val OPTION_UNDO = 11
        const val OPTION_REDO = 12
        const val OPTION_DURATION = 13
    }
}
