/*
 * Publishes a table's RecyclerView geometry and the table element's row counts, column counts and
 * type names as a JSON content description. The two update methods write into the single
 * attributes object held by the base decorator, and each then calls decorate, which serializes the
 * whole object. A description written after one update therefore also carries whatever the other
 * update last stored. Before an update has run, its fields keep their zero or empty-list defaults.
 */
package com.galderel.android.utilities.appium

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.element.AttachmentChecklistElement
import com.galderel.android.entities.checklist.element.AttachmentPickerChecklistElement
import com.galderel.android.entities.checklist.element.BoolInputChecklistElement
import com.galderel.android.entities.checklist.element.CalculationChecklistElement
import com.galderel.android.entities.checklist.element.DateInputChecklistElement
import com.galderel.android.entities.checklist.element.DropDownChecklistElement
import com.galderel.android.entities.checklist.element.LabelChecklistElement
import com.galderel.android.entities.checklist.element.NumberInputChecklistElement
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.checklist.element.RowDescriptionsChecklistElement
import com.galderel.android.entities.checklist.element.SignatureChecklistElement
import com.galderel.android.entities.checklist.element.StateChecklistElement
import com.galderel.android.entities.checklist.element.TextInputChecklistElement
import com.galderel.android.entities.checklist.table.TableChecklistElement
import com.galderel.extensions.empty
import kotlinx.coroutines.CoroutineScope

/**
 * Customized [ContentDescriptionDecorator] to add the [TableChecklistElement] information to
 * contentDescription.
 */
class TableInlineRecyclerViewDecorator(private val view: RecyclerView,
                                       private val element: TableChecklistElement,
                                       uiScope: CoroutineScope) :
        ContentDescriptionDecorator<TableInlineRecyclerViewDecoratorAttributes>(TableInlineRecyclerViewDecoratorAttributes(), view, uiScope) {


    /**
     * Updates the content description with the width and the visible part of the recyclerview
     */
    fun updateTableRecyclerContentDescriptionWithSize() {
        // the width of the recyclerview and the currently visible part of it
        val rect = Rect()
        // Fills rect with the visible part in the view's own coordinates, so a 1000 px wide view
        // with its first 200 px clipped gives left 200 and right 1000.
        view.getLocalVisibleRect(rect)

        // Full laid-out width, so together with the visible bounds a test can tell how much of the
        // table is out of view.
        attributes.width = view.width
        attributes.visibleLeft = rect.left
        attributes.visibleRight = rect.right

        decorate()
    }

    /**
     * Updates the rowsCount, columnsCount, elementTypes and footerTypes
     */
    fun updateTableRecyclerContentDescriptionWithElementValues() {
        // Counts are copied on every call so the description follows the table's current size.
        attributes.columnsCount = element.columnsCount
        attributes.rowsCount = element.rowsCount

        // Cleared before refilling so repeated calls do not append duplicates; entries keep the
        // order of columnTypes.
        attributes.elementTypes.clear()
        element.columnTypes.forEach { checklistElement ->
            val type = getElementName(checklistElement)

            attributes.elementTypes.add(type)
        }

        // Same clear-then-refill as the column types, in footer element order.
        attributes.footerTypes.clear()
        element.footerChecklistElements.forEach { checklistElement ->
            val type = getElementName(checklistElement)

            attributes.footerTypes.add(type)
        }

        decorate()
    }

    /**
     * The first matching branch wins. Unmatched types yield an empty string rather than being
     * skipped, so each list keeps one entry per element and positions stay aligned.
     */
    private fun getElementName(checklistElement: AbstractChecklistElement): String {
        return when {
            checklistElement is StateChecklistElement -> "stateElement"
            checklistElement is ObjectPickerChecklistElement -> "objectPicker"
            checklistElement is BoolInputChecklistElement -> "boolinput"
            checklistElement is CalculationChecklistElement -> "calculation"
            checklistElement is AttachmentPickerChecklistElement -> "attachmentPicker"
            checklistElement is AttachmentChecklistElement -> "attachment"
            checklistElement is DateInputChecklistElement -> "dateinput"
            checklistElement is SignatureChecklistElement -> "signature"
            checklistElement is DropDownChecklistElement -> "dropdown"
            checklistElement is TextInputChecklistElement -> "textinput"
            checklistElement is NumberInputChecklistElement -> "numberinput"
            checklistElement is LabelChecklistElement -> "label"
            checklistElement is RowDescriptionsChecklistElement -> "rowDescriptions"
            else -> String.empty()
        }
    }
}
