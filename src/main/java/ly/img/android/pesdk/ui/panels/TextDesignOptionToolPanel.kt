/*
 * Drives the option bar shown while a text design layer is selected. It binds the configured
 * option list and quick option list to two horizontal list views and routes each tap, by item id,
 * to an action. Those actions edit the selected layer, open a sub tool or record a local history
 * step. Event handlers keep the color, invert, undo, redo and bring-to-front items in step with
 * the layer and history state. onAttached must run first, because it assigns the lists, adapters,
 * captured layer and color item that every other method reads.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.annotation.Keep
import androidx.annotation.MainThread

import kotlin.ReplaceWith

import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigTextDesign
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.TextDesignColorOptionItem
import ly.img.android.pesdk.ui.panels.item.TextDesignInvertOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.text_design.R
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

open class TextDesignOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

    private val layerSettings: LayerListSettings = stateHandler.get(LayerListSettings::class.java)
    private val uiConfig: UiConfigTextDesign = stateHandler.get(UiConfigTextDesign::class.java)
    /**
     * Layer captured on attach and on refresh; while null, updateConfig returns early and the
     * invert toggle has nothing to flip.
     */
    private var currentDesignSettings: TextDesignLayerSettings? = null
    private lateinit var optionList: DataSourceArrayList<OptionItem>
    private lateinit var quickOptionList: ArrayList<OptionItem>
    private var optionsListView: HorizontalListView? = null
    private var quickOptionListView: HorizontalListView? = null
    private var quickListAdapter: DataSourceListAdapter? = null
    private var listAdapter: DataSourceListAdapter? = null
    private val menuState: UiStateMenu = stateHandler.get(UiStateMenu::class)
    /**
     * Entry with id 6 taken from the option list, kept so updateConfig can push the layer color
     * into it and redraw only that item.
     */
    private var textColorOption: TextDesignColorOptionItem? = null

    /**
     * Local history steps saved by this panel cover the layer list settings alone.
     */
    override fun getHistorySettings(): Array<Class<LayerListSettings>> {
        return arrayOf(LayerListSettings::class.java)
    }

    override fun getLayoutResource(): Int {
        return LAYOUT
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        optionList = uiConfig.optionList

        optionsListView = panelView.findViewById(ly.img.android.pesdk.ui.R.id.optionList)
        quickOptionListView = panelView.findViewById(R.id.quickOptionList)

        listAdapter = DataSourceListAdapter().apply {
            setData(optionList)
            setOnItemClickListener(OptionItemClickListener())
        }

        // The selection is read before the quick list is built so the invert toggle starts from
        // the layer's state; on a first attach textColorOption is still null here, so updateConfig
        // changes nothing until the loop below has run.
        currentDesignSettings = layerSettings.selected as? TextDesignLayerSettings
        updateConfig()

        quickOptionListView?.let { quickListView ->
            quickOptionList = createQuickOptionList()
            quickListAdapter = DataSourceListAdapter().apply {
                setData(quickOptionList)
                setOnItemClickListener(OptionItemClickListener())
            }
            quickListView.adapter = quickListAdapter

            // With no text design selected the toggle starts as not inverted.
            for (item in quickOptionList) {
                if (item is TextDesignInvertOption) {
                    item.setInvertedState(currentDesignSettings?.isInverted ?: false)
                }
            }
        }
        optionsListView?.adapter = listAdapter

        // A later item with id 6 replaces an earlier one, and one that is not a
        // TextDesignColorOptionItem sets textColorOption back to null through the safe cast.
        for (item in optionList) {
            when (item.id) {
                6 -> // color
                    textColorOption = item as? TextDesignColorOptionItem
            }
        }
    }

    @OnEvent("TextDesignLayerSettings.CONFIG", "TextDesignLayerSettings.COLOR")
    public fun updateConfig() {
        // Runs on layer config and color events, and also from onAttached and refresh.
        val currentDesignSettings = currentDesignSettings ?: return

        textColorOption?.let {
            it.color = currentDesignSettings.color
            listAdapter?.invalidateItem(it)
        }
    }

    /**
     * A null item or an id matching no constant does nothing; an item with id OPTION_INVERT must
     * be a TextDesignInvertOption, because the cast is unchecked and any other type throws.
     */
    inner class OptionItemClickListener : DataSourceListAdapter.OnItemClickListener<OptionItem> {
        @MainThread
        override fun onItemClick(entity: OptionItem?) {
            when (entity?.id) {
                OPTION_DELETE -> deleteTextDesign()
                OPTION_ADD -> addTextDesign()
                OPTION_TO_FRONT -> bringToFront()
                OPTION_INVERT -> setInvertedBackground(entity as TextDesignInvertOption)
                OPTION_UNDO -> undoLocalState()
                OPTION_REDO -> redoLocalState()
                OPTION_COLOR -> selectColor()
                OPTION_LAYOUT -> selectLayout()
                OPTION_DURATION -> selectDuration()
            }
        }
    }

    override fun onBeforeDetach(panelView: View, revertChanges: Boolean): Int {
        // Acts on the layer selected at detach time, which may not be currentDesignSettings.
        getCurrentTextDesignSettings()?.inEditMode = false

        return super.onBeforeDetach(panelView, revertChanges)
    }

    /**
     * Subclasses may supply another list; the returned list is the quick adapter's data and is
     * also what onHistoryChanged and onLayerOrderChange walk.
     */
    protected open fun createQuickOptionList(): ArrayList<OptionItem> {
        return uiConfig.quickOptionList
    }

    @SuppressLint("ObjectAnimatorBinding")
    override fun createShowAnimator(panelView: View): Animator {
        // Each list view that exists fades in and slides up from one of its own heights below. If
        // neither view exists the set is empty but still gets the 300 ms duration.
        val set = AnimatorSet()
        val optionView: View? = optionsListView
        val quickView: View? = quickOptionListView
        if(optionView != null && quickView != null) {
            set.playTogether(
                    ObjectAnimator.ofFloat(optionView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(quickView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(optionView, "translationY", optionView.height.toFloat(), 0f),
                    ObjectAnimator.ofFloat(quickView, "translationY", quickView.height.toFloat(), 0f)
            )

            set.addListener(SetHardwareAnimatedViews(optionView, quickView))

        } else if (optionView != null) {
            set.playTogether(
                    ObjectAnimator.ofFloat(optionView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(optionView, "translationY", optionView.height.toFloat(), 0f)
            )
            set.addListener(SetHardwareAnimatedViews(optionView))

        } else if (quickView != null) {
            set.playTogether(
                    ObjectAnimator.ofFloat(quickView, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(quickView, "translationY", quickView.height.toFloat(), 0f)
            )

            set.addListener(SetHardwareAnimatedViews(quickView))
        }



        set.duration = 300
        return set
    }

    /**
     * Fades the whole panel out and slides it down by the option list's height, or by the panel's
     * own height when there is no option list.
     */
    override fun createExitAnimator(panelView: View): Animator {

        val set = AnimatorSet()
        set.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0F),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, (optionsListView
                        ?: panelView).height.toFloat())
        )
        set.addListener(SetHardwareAnimatedViews(panelView))

        set.duration = 300
        return set
    }

    /**
     * The body is empty, so the superclass implementation is not called.
     */
    override fun onDetached() {}

    override fun refresh() {
        // If the selection is not a text design, the previously captured layer and its color are
        // kept.
        if (layerSettings.selected is TextDesignLayerSettings) {
            currentDesignSettings = layerSettings.selected as TextDesignLayerSettings
            updateConfig()
        }
    }

    @MainThread
    protected fun openTextEdit() {
        menuState.openSubTool("imgly_tool_text_design")
    }

    /**
     * Runs about 30 ms after a layer touch ends, and saves only when the current panel data names
     * this exact runtime class.
     */
    @OnEvent("EditorShowState.LAYER_TOUCH_END", triggerDelay = 30)
    public fun saveHistoryOnTouchEnd(menuState: UiStateMenu) {
        if(menuState.currentPanelData.panelClass == this::class.java){
            saveLocalState()
        }
    }

    @MainThread
    @OnEvent(doInitCall = false, value = ["EditorShowState.LAYER_DOUBLE_TAPPED"])
    public fun onDoubleTapped() {
        // Ignored unless attached; the history step is closed before the text editing sub tool
        // opens.
        if (isAttached) {
            saveEndState()
            openTextEdit()
        }
    }

    @MainThread
    @OnEvent("HistoryState.UNDO", "HistoryState.REDO", "HistoryState.HISTORY_CREATED")
    public fun onHistoryChanged(historyState: HistoryState) {
        for (item in quickOptionList) {
            if (item is ToggleOption) {
                if (item.id == OPTION_REDO || item.id == OPTION_UNDO) {
                    // For example, after the first edit hasUndoState(1) is true and
                    // hasRedoState(1) is false, which enables undo and disables redo; every
                    // ToggleOption is redrawn even if its state is unchanged.
                    item.isEnabled = item.id == OPTION_REDO && historyState.hasRedoState(1)
                            || item.id == OPTION_UNDO && historyState.hasUndoState(1)
                }
                quickListAdapter?.invalidateItem(item)
            }
        }
    }

    @MainThread
    @OnEvent("LayerListSettings.LAYER_LIST", "LayerListSettings.SELECTED_LAYER")
    public fun onLayerOrderChange() {
        for (item in quickOptionList) {
            if (item is ToggleOption) {
                if (item.id == OPTION_TO_FRONT) {
                    // Disabled when the selected layer is already topmost, since bringing it
                    // forward would change nothing.
                    item.isEnabled = !layerSettings.isLayerAtTop(layerSettings.selected)
                }
                quickListAdapter?.invalidateItem(item)
            }
        }
    }

    @MainThread
    @OnEvent(triggerDelay = 30, ignoreReverts = true, value = ["UiStateMenu.TOOL_STACK_CHANGED"])
    fun changeQuickOptionVisibility(menuState: UiStateMenu) {
        // The quick options show only while this panel is the top tool, so they hide when a sub
        // tool opens; INVISIBLE keeps their space in the layout.
        quickOptionListView?.visibility = if (menuState.currentTool === this) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Each sub tool opener records a local state first, so the sub tool's edits start from a saved
     * step.
     */
    protected open fun selectLayout() {
        saveLocalState()
        menuState.openSubTool("imgly_tool_text_design_layout")
    }

    protected open fun selectColor() {
        saveLocalState()
        menuState.openSubTool("imgly_tool_text_design_color")
    }

    protected open fun selectDuration() {
        saveLocalState()
        menuState.openSubTool("imgly_tool_sprite_duration")
    }

    private fun getCurrentTextDesignSettings(): TextDesignLayerSettings? {
        return layerSettings.selected as? TextDesignLayerSettings
    }

    /**
     * Removing the layer closes the history step with saveEndState instead of a local step; with
     * no text design selected nothing happens.
     */
    fun deleteTextDesign() {
        getCurrentTextDesignSettings()?.let {
            layerSettings.removeLayer(it)
            saveEndState()
        }
    }

    @MainThread
    fun addTextDesign() {
        // Opens text design as a main tool, not as a sub tool of this panel.
        menuState.openMainTool("imgly_tool_text_design")
    }

    @Deprecated(message = "Use bringToFront instead()", replaceWith = ReplaceWith("bringToFront()"))
    fun bringStickerToFront() {
        bringToFront()
    }

    open fun bringToFront() {
        getCurrentTextDesignSettings()?.let { currentTextDesign ->
            layerSettings.bringLayerToFront(currentTextDesign)
            // The step is saved only after the reorder, so it captures the new order.
            saveLocalState()
        }
    }

    fun setInvertedBackground(optionItem: TextDesignInvertOption) {
        // The flag flips on the captured layer, not on the current selection. The toggle then
        // mirrors the result, and with no captured layer it shows not inverted.
        currentDesignSettings?.apply {
            isInverted = !isInverted
        }

        optionItem.setInvertedState(currentDesignSettings?.isInverted ?: false)
        quickListAdapter?.invalidateItem(optionItem)

    }

    companion object {
        const val TOOL_ID = "imgly_tool_text_design_options"

        private val LAYOUT = R.layout.imgly_panel_tool_text_design_option

        /**
         * These ids must match the ids of the configured option items, because the click listener
         * and the state handlers compare them with OptionItem.id.
         */
        const val OPTION_DELETE = 2 //< Constants to recognise adapter actions
        const val OPTION_ADD = 5 //< Constants to recognise adapter actions
        const val OPTION_INVERT = 0 //< Constants to recognise adapter actions
        const val OPTION_TO_FRONT = 1 //< Constants to recognise adapter actions
        const val OPTION_UNDO = 3 //< Constants to recognise adapter actions
        const val OPTION_REDO = 4 //< Constants to recognise adapter actions
        const val OPTION_COLOR = 6 //< Constants to recognise adapter actions
        const val OPTION_LAYOUT = 7 //< Constants to recognise adapter actions
        const val OPTION_DURATION = 8 //< Constants to recognise adapter actions

    }

}
