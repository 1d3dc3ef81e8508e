/*
 * Shows a series element as one row per series item, each with a counter of filled answers and a
 * delete action, plus an add button. notifyDataChanged computes per-item SeriesAttributes on the
 * default dispatcher and then rebuilds the rows on uiScope. Adding and deleting change the element
 * off the main thread and then call notifyDataChanged again. A delete confirmation comes back
 * through the event bus, which the view listens to only while it is attached. Views are looked up
 * in initialize, so it must run before anything else.
 */
package com.galderel.android.widgets.checklist

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.element.AttachmentChecklistElement
import com.galderel.android.entities.checklist.element.CalculationChecklistElement
import com.galderel.android.entities.checklist.element.LabelChecklistElement
import com.galderel.android.entities.checklist.element.SeriesChecklistElement
import com.galderel.android.utilities.AndroidUtils
import com.galderel.android.utilities.DialogButtonClickedEvent
import com.galderel.android.utilities.EventBusUtils
import com.galderel.android.utilities.dialogs.MessageDialog
import com.galderel.coresuitemobile.databinding.ChecklistSeriesItemElementBinding
import com.sap.checklists.widgets.IChecklistElementAttribute
import com.sap.fsm.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

/**
 * The delete dialog is shown with this tag and onDialogEvent checks for it, so answers from other
 * dialogs are ignored.
 */
private const val SERIES_DELETE_DIALOG_TAG = "seriesDelete"

/**
 * Picks the elements a series item counts: elements hidden by condition and label, calculation and
 * attachment elements are left out. For example, an item with five elements, one a label and one
 * hidden, counts three.
 */
private fun AbstractChecklistElement.isCountableInSeries(): Boolean =
    !isInvisibleByCondition && this !is LabelChecklistElement && this !is CalculationChecklistElement && this !is AttachmentChecklistElement

/**
 * Checklist row for a series: the label and description of the series, one line per series item
 * (its name, how many of its answers are filled, a delete action) and a button adding an item.
 * Tapping an item opens its elements.
 */
class SeriesChecklistElementView(context: Context) : AbstractChecklistElementView<SeriesChecklistElement>(context) {

    private val titleViews = mutableListOf<TextView>()
    /**
     * These are assigned in initialize, not at construction, so they are null until then;
     * showSeriesItems returns early and the add button update is skipped while they are unset.
     */
    private var descriptionView: TextView? = null
    private var internalView: View? = null
    private var seriesContainer: LinearLayout? = null
    private var addButton: View? = null

    override fun initialize(
        onElementClickListener: IChecklistElementClickListener,
        onElementAttributesListener: IChecklistElementAttribute,
        element: SeriesChecklistElement,
        elementIndex: Int
    ) {
        super.initialize(onElementClickListener, onElementAttributesListener, element, elementIndex)
        titleViews.add(findViewById(R.id.label_text_view))
        descriptionView = findViewById(R.id.description_text_view)
        internalView = findViewById(R.id.detail_internal_image)
        seriesContainer = findViewById(R.id.checklist_series_container)
        addButton = findViewById<View>(R.id.checklist_series_add).also { button ->
            button.setOnClickListener { addSeriesItem() }
        }
    }

    override fun getLayoutResId(): Int = R.layout.checklist_series_group_element_v2

    override fun getInternalView(): View? = internalView

    override fun getTitleViews(): List<TextView> = titleViews

    override fun getDetailViews(): List<TextView> = emptyList()

    override fun notifyDataChanged() {
        super.notifyDataChanged()
        AndroidUtils.setTextOrHideIfEmpty(element.description, descriptionView)
        // Editability is read once here and passed into the background step, so the add button and
        // every row of one refresh use the same value.
        val isEditable = isSeriesEditable()
        addButton?.visibility = if (isEditable) VISIBLE else GONE
        // Each call launches its own job. Because each rebuild clears the container first, a later
        // refresh replaces the rows instead of appending to them.
        uiScope.launch {
            val seriesAttributes = withContext(DispatcherProvider.default) { readSeriesAttributes(isEditable) }
            showSeriesItems(seriesAttributes)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.registerEventBus(this)
    }

    override fun onDetachedFromWindow() {
        EventBusUtils.unregisterEventBus(this)
        super.onDetachedFromWindow()
    }

    /**
     * Removes the series item once its deletion is confirmed; confirmations for other series are
     * told apart by the element id they carry.
     */
    @Subscribe
    fun onDialogEvent(event: DialogButtonClickedEvent) {
        // Negative answers and other tags stop here, and so does a missing extra-data bundle or
        // parcel, with nothing changed.
        if (event.dialogTag != SERIES_DELETE_DIALOG_TAG || event.which != DialogInterface.BUTTON_POSITIVE) return
        @Suppress("DEPRECATION")
        val removalData = event.extraData?.getParcelable<SeriesRemovalData>(MessageDialog.DIALOG_EXTRA_DATA_KEY) ?: return
        if (removalData.elementId != element.seriesAbsoluteId) return
        uiScope.launch {
            // The stored seriesId is passed as the index to remove. The rows are rebuilt only
            // after the removal finishes on the default dispatcher.
            withContext(DispatcherProvider.default) { element.removeSeriesItemAtIndex(removalData.seriesId) }
            notifyDataChanged()
        }
    }

    private fun isSeriesEditable(): Boolean = onElementsAttributesListener.canBeEdited() && !element.isReadOnly

    private fun readSeriesAttributes(isEditable: Boolean): List<SeriesAttributes> {
        // Series ids are map keys that can have gaps, so ids run from 0 to the largest key and
        // missing ones are skipped. With keys {0, 2, 5}, count is 6 and ids 1, 3 and 4 give no
        // row. An empty map gives count 0 and no rows.
        val count = element.seriesElements.keys.maxOrNull()?.plus(1) ?: 0
        return (0 until count).mapNotNull { seriesId ->
            val elements = element.seriesElements[seriesId] ?: return@mapNotNull null
            val countable = elements.filter { it.isCountableInSeries() }
            SeriesAttributes(seriesId = seriesId, displayName = element.getDisplayName(seriesId), isSeriesEditable = isEditable).apply {
                elementsCount = countable.size
                filledElements = countable.count { it.isElementFilled }
                atLeastOneRequired = countable.any { it.isRequired }
            }
        }
    }

    private fun showSeriesItems(seriesAttributes: List<SeriesAttributes>) {
        val container = seriesContainer ?: return
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (attributes in seriesAttributes) {
            val itemBinding = ChecklistSeriesItemElementBinding.inflate(inflater, container, false)
            itemBinding.checklistSeriesItemLabel.text = attributes.displayName
            itemBinding.checklistSeriesItemCounter.text = "${attributes.filledElements}/${attributes.elementsCount}"
            // Required answers still missing are shown in the error colour.
            val isIncomplete = attributes.atLeastOneRequired && attributes.filledElements < attributes.elementsCount
            itemBinding.checklistSeriesItemCounter.setTextColor(ContextCompat.getColor(context,
                if (isIncomplete) R.color.red_500 else R.color.checklist_element_description))
            itemBinding.checklistSeriesItemAction.visibility = if (attributes.isSeriesEditable) VISIBLE else GONE
            itemBinding.checklistSeriesItemAction.setOnClickListener { confirmSeriesItemRemoval(attributes) }
            // The click passes the item's series id, not its position in the list, so gaps in the
            // ids reach the listener unchanged.
            itemBinding.root.setOnClickListener {
                onElementClickListener.onSeriesElementClick(element.chapterIndex, elementIndex, attributes.seriesId)
            }
            container.addView(itemBinding.root)
        }
    }

    private fun addSeriesItem() {
        uiScope.launch {
            // The new item's id is taken as the largest key after the add, or 0 if the map is
            // empty. The listener then opens that item.
            val newSeriesId = withContext(DispatcherProvider.default) {
                element.addSeriesItem()
                element.seriesElements.keys.maxOrNull() ?: 0
            }
            notifyDataChanged()
            onElementClickListener.onSeriesElementClick(element.chapterIndex, elementIndex, newSeriesId)
        }
    }

    private fun confirmSeriesItemRemoval(attributes: SeriesAttributes) {
        // The positive answer returns to onDialogEvent through the event bus, matched by the tag
        // and the SeriesRemovalData attached here. Null translations fall back to empty strings.
        MessageDialog.Builder()
            .setTitle(Language.trans(R.string.General_Warning_L) ?: "")
            .setMessage(Language.trans(R.string.General_Delete_Message_T, attributes.displayName ?: "") ?: "")
            .setPositiveButton(Language.trans(R.string.General_Yes_L) ?: "")
            .setNegativeButton(Language.trans(R.string.General_No_L) ?: "")
            .setParcelableExtraData(SeriesRemovalData(attributes.seriesId, element.seriesAbsoluteId))
            .build()
            .show(context, SERIES_DELETE_DIALOG_TAG)
    }
}
