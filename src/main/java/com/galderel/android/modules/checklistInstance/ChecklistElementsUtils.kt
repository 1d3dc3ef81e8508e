/*
 * Helpers that turn a checklist element's series and table position into dotted ids and index
 * data, point a related element at the same series row, build a signature attachment, format
 * values for JavaScript-style expressions, and decide visibility from an element and its parents.
 * In the id builders, an index of -1 means the element has no such index, and that segment is left
 * out. The visibility check looks parents up in maps keyed by ids in the same dotted form.
 */
@file:JvmName("ChecklistElementsUtils")

package com.galderel.android.modules.checklistInstance

import com.galderel.android.components.translation.Language
import com.galderel.android.database.IDHelper
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.ChecklistChapter
import com.galderel.android.entities.checklist.ChecklistDataSource
import com.galderel.android.entities.checklist.getChecklistElementNameForType
import com.galderel.android.entities.checklist.ChecklistValuesAccessor
import com.galderel.android.entities.checklist.VisibleByConditionChecklistElement
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.util.addExtensionToAttachmentFileName
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullNorEmpty
import com.galderel.extensions.isNullOrBlank
import com.sap.fsm.R

/**
 * Example: series "s", index 2, table "a.b.t", row 3, relative id "x" gives "s.2.t.3.x". A
 * series-only element gives "s.2.x". A table-only element gives "a.b.t.3.x", or "a.b.t.x" when the
 * row is -1. Otherwise the result is the parent id, a dot, and the relative id.
 */
fun createElementSeriesAbsoluteId(element: AbstractChecklistElement): String {
    return when {
        element.isSeriesElement() && element.isTableElement() -> "${element.getSeriesId()}.${element.getSeriesIndex()}.${element.getTableId()?.substringAfterLast('.')}.${if (element.getRowIndex() != -1) "${element.getRowIndex()}." else ""}${element.getRelativeElementId()}"
        element.isSeriesElement() -> "${element.getSeriesId()}.${element.getSeriesIndex()}.${element.getRelativeElementId()}"
        element.isTableElement() -> "${element.getTableId()}.${if (element.getRowIndex() != -1) "${element.getRowIndex()}." else ""}${element.getRelativeElementId()}"
        else -> "${element.getAbsoluteParentId()}.${element.getRelativeElementId()}"
    }
}

fun isElementInsideIndexedParentElement(element: AbstractChecklistElement): Boolean {
    return element.isTableElement() || element.isSeriesElement()
}

/**
 * A footer cell has a column but no row. Column 2 with row -1 gives true; row 0 gives false.
 */
fun isTableFooterElement(element: AbstractChecklistElement): Boolean =
    element.isTableElement() && element.getColIndex() != -1 && element.getRowIndex() == -1

/**
 * For ("p", 4) the result is "p.4"; for a series index of -1 the parent id is returned unchanged.
 */
fun createSeriesParentAbsoluteId(absoluteParentId: String, seriesIndex: Int): String {
    return if (seriesIndex != -1) {
        "$absoluteParentId.$seriesIndex"
    } else {
        absoluteParentId
    }
}

/**
 * Looks up the related element by relative id and works on the result of cloneElement. Series
 * position is copied onto it from this element only if it is a series element, and table row and
 * id only if it is a table element. The function then returns the clone's series absolute id.
 */
fun createRelatedSeriesAbsoluteId(
    relatedElementId: String?,
    element: AbstractChecklistElement,
    valuesAccessor: ChecklistValuesAccessor?
): String {
    // The result is empty for a blank id, and also (see below) for a null accessor or an unknown
    // id.
    if (relatedElementId.isNullOrBlank()) return String.empty()
    return valuesAccessor?.getElementByRelativeId(relatedElementId)?.cloneElement()?.apply {
        if (this.isSeriesElement()) {
            this.setSeriesId(element.getSeriesId())
            this.setSeriesIndex(element.getSeriesIndex())
        }

        if (this.isTableElement()) {
            this.setRowIndex(element.getRowIndex())
            this.setTableId(element.getTableId())
        }
    }?.getSeriesAbsoluteId() ?: String.empty()
}

/**
 * Fields are strings, and null marks an absent index. The series index is set only for series
 * elements whose index is not -1. The row is set only for table elements whose row is not -1.
 */
fun createIndexedData(element: AbstractChecklistElement): IndexedData {
    return IndexedData(
        seriesId = element.getSeriesId(),
        seriesIndex = if (element.isSeriesElement() && element.getSeriesIndex() != -1) {
            "${element.getSeriesIndex()}"
        } else {
            null
        },
        tableId = when {
            // Inside a series only the last dotted segment is kept, the same as in
            // createElementSeriesAbsoluteId. The !! throws if a series table element has no table
            // id.
            element.isSeriesElement() && element.isTableElement() -> element.getTableId()!!.substringAfterLast('.')
            else -> element.getTableId()
        },
        tableRow = if (element.isTableElement() && element.getRowIndex() != -1) {
            "${element.getRowIndex()}"
        } else {
            null
        }
    )
}

/**
 * Creates a PNG attachment linked to the given checklist instance and described with the
 * translated signature text. Its file name is its dashed GUID plus the extension for its type.
 */
fun createSignatureAttachment(checklistInstanceId: String?): DTOAttachment {
    // The !! makes a null creation instance fail here with a NullPointerException.
    val attachment: DTOAttachment = DTOAttachment().getCreationInstance<DTOAttachment>(DTOChecklistInstance::class.java, checklistInstanceId)!!
    attachment.description = Language.trans(R.string.Checklist_SignatureDescription)
    attachment.type = "PNG"
    val attachmentId: String = IDHelper.addDashesToId(attachment.realGuid())
    attachment.fileName = addExtensionToAttachmentFileName(attachmentId, attachment.type)

    return attachment
}

/**
 * In JS mode a non-empty value is wrapped in double quotes (abc becomes "abc"), and null or empty
 * becomes undefined. Outside JS mode the value passes through unchanged.
 */
fun getJsValidStringChecklistElementValue(value: String?, isJsSyntax: Boolean): String? {
    var value: String? = value
    if (isJsSyntax) {
        // Only emptiness is checked here, so " " is quoted; the non-string variant below turns " "
        // into undefined.
        value = if (value.isNotNullNorEmpty()) "\"$value\"" else "undefined"
    }
    return value
}

fun getJsValidNonStringChecklistElementValue(value: String?, isJsSyntax: Boolean): String? {
    // The value is inserted raw; in JS mode only a null or blank value becomes undefined. For
    // example, 5 stays 5.
    return if (!isJsSyntax || !value.isNullOrBlank()) value else "undefined"
}

/**
 * Determine if an item is visible, considering its invisibility by condition and the visibility of its parents.
 *
 * @param isParentVisible Indicates whether the parent of this item is visible.
 * @return `true` if the item is visible; `false` otherwise.
 */
fun AbstractChecklistElement.isVisible(isParentVisible: Boolean): Boolean = !this.isInvisibleByCondition()  && isParentVisible

/**
 * Finds the series owning a table element. The -1 argument leaves the parent id unchanged, and the
 * id is cut before ".tableInSeries", so "s.tableInSeries.t" gives "s". Without the marker, the
 * whole parent id is used.
 */
fun getSeriesElementFromTableElement(dataSource: ChecklistDataSource, checklistElement: AbstractChecklistElement): AbstractChecklistElement? {
    val absSeriesId: String = createSeriesParentAbsoluteId(checklistElement.getAbsoluteParentId(), -1)
    return dataSource.getElementById(absSeriesId.substringBefore(".tableInSeries"))
}

/**
 * Label of the form "<type name> - <relative id>".
 */
fun generateIdentifier(element: AbstractChecklistElement): String {
    return "${getChecklistElementNameForType(element.javaClass)} - ${element.getRelativeElementId()}"
}

/**
 * A null receiver counts as not visible. Otherwise the element is visible only if neither it nor
 * any parent found in the maps is invisible by condition; parents missing from the maps are
 * skipped.
 */
fun AbstractChecklistElement?.isElementVisible(
    idToElementsMap: Map<String, AbstractChecklistElement>,
    idToChaptersMap: Map<String, ChecklistChapter>
): Boolean {
    this?.let {
        if (isInvisibleByCondition) return false

        val parentElements = arrayListOf<VisibleByConditionChecklistElement>().apply {
            // A series table element checks both the table copy within its series row and the
            // series itself. Any other element checks its direct parent.
            if (isSeriesElement && isTableElement) {
                // The key has the same shape as the series-plus-table prefix of an element id,
                // e.g. "s.2.t".
                idToElementsMap["$seriesId.$seriesIndex.${tableId?.substringAfterLast('.')}"]?.let { add(it) }
                idToElementsMap[seriesId]?.let { add(it) }
            } else {
                idToElementsMap[absoluteParentId]?.let { add(it) }
            }
            // Each dot-separated segment of the parent id is tried as a chapter id, so every
            // listed chapter that contains the element is also checked.
            absoluteParentId?.split(".")?.forEach { id ->
                idToChaptersMap[id]?.let { add(it) }
            }
        }

        return parentElements.none { it.isInvisibleByCondition }
    }

    return false
}
