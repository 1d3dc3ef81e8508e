/*
 * Declares the operations a checklist element uses to reach the rest of its checklist instance.
 * These cover reading and writing entered values; resolving template translations, references and
 * calculations; managing series copies; following links between object pickers; and looking
 * elements up by relative or absolute id. ChecklistValuesAccessorImpl implements it over shared
 * maps, so a write through one method is visible to the lookups of the others. Several methods
 * take a series absolute id, a dotted path whose last segment is the element's relative id.
 */
package com.galderel.android.entities.checklist

import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement
import com.galderel.android.entities.dto.DTOChecklistInstance

interface ChecklistValuesAccessor {
    /**
     * The implementation reads the value stored under seriesAbsoluteId and suffix joined with no
     * separator, so any dot belongs in the suffix.
     */
    fun valueFromInstance(seriesAbsoluteId: String?, suffix: String?): ChecklistInstanceValue?
    fun getAlreadyUsedObjectIds(objectType: String): List<String>
    fun getRelatedLinkedPickerElement(element: ObjectPickerChecklistElement): ObjectPickerChecklistElement?
    fun isVisibleByCondition(element: VisibleByConditionChecklistElement): Boolean
    fun notifyLinkedElementChanged(element: AbstractChecklistElement?)
    fun notifyLinkedElementCleared(element: ObjectPickerChecklistElement)
    fun switchSeries(element: AbstractChecklistElement, newSeriesIndex: Int)
    fun addNewSeriesElementToInstance(element: AbstractChecklistElement)
    /**
     * A null value removes the entry. In either case the registered ChecklistDataObserver is
     * notified with the same key and value.
     */
    fun updateValueToInstance(key: String?, value: ChecklistInstanceValue?)
    fun translateFromTemplate(key: String?): String?
    fun translateFromTemplate(absoluteId: String?, absoluteSeriesId: String?, suffix: String?, defaultValue: String?): String?
    fun replaceTableReferences(expression: String?, callerSeriesAbsoluteId: String, currentElementRowIndex: Int): String?
    fun translateFromCalculation(caller: AbstractChecklistElement?, callerExpression: String?, seriesAbsoluteId: String, expression: String, currentElementRowIndex: Int): String?
    fun removeSeriesElementFromInstance(element: AbstractChecklistElement)
    fun removeElementToInstance(element: AbstractChecklistElement)
    fun removeSeriesValueFromInstance(element: AbstractChecklistElement)
    fun addElementsRelation(subjectElement: String, relatedElement: String)
    fun getChecklistInstance(): DTOChecklistInstance?
    fun setDataChangedObserver(observer: ChecklistDataObserver)
    fun getCurrentTranslationComponent(): TranslationComponent?
    fun getIdToElementsMap(): Map<String, AbstractChecklistElement>
    fun getElementByRelativeId(id: String?): AbstractChecklistElement?
    fun getElementByAbsolutionSeriesId(relatedSeriesAbsoluteId: String): AbstractChecklistElement?
    fun getInstanceValuesTableRowsCount(seriesAbsoluteId: String): Int
}
