/*
 * Picks the language a checklist is shown in and derives the state of a loaded checklist: which
 * chapters and elements are visible, which report view fields are bound to which elements, which
 * pages a PDF report view has, and which chapter values get cleared. Visibility is computed by
 * VisibilityConditionCalculator with the caller's JavaScript evaluator. If an expression throws
 * InvalidExpressionException, the chapter or element is treated as visible. The methods change the
 * maps and lists they are given instead of returning new ones, so callers share that state. Page
 * counting reads a file and is marked for worker threads.
 */
package com.galderel.android.entities.checklist

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

import androidx.annotation.WorkerThread
import androidx.collection.SparseArrayCompat

import com.galderel.android.GalderelException
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.translation.TranslationComponent
import com.galderel.android.entities.checklist.element.DropDownChecklistElement
import com.galderel.android.entities.dto.DTOAttachment
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dto.DTOChecklistTemplate
import com.galderel.android.modules.checklistConditions.InvalidExpressionException
import com.galderel.android.modules.checklistConditions.VisibilityConditionCalculator
import com.galderel.android.modules.checklistInstance.ChecklistCacheManager
import com.galderel.android.modules.checklistInstance.reportView.ReportViewElement
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.javascript.IJavaScriptEvaluator
import com.galderel.extensions.CloseableExtensions
import com.galderel.extensions.isNotNullOrEmpty
import com.galderel.extensions.isNotNullNorEmpty

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import utilities.Trace
import com.galderel.android.modules.checklistInstance.closeSilently

object ChecklistDataSourceUtils {

    private const val TAG = "ChecklistDataSourceUtils"

    const val CHECKLIST_DEFAULT_LANGUAGE_EN = "en"

    /**
     * Returns the first match in this order: the instance language, the only translation, the
     * device default, the template default, "en", then the first translation. The three language
     * checks ignore case. For example, with translations [de, fr], no instance language, device
     * default "en" and template default "FR", the result is "FR", spelled as the template stores
     * it. Throws GalderelException when the template has no translations.
     */
    @Throws(GalderelException::class, IOException::class)
    fun getDefaultLanguage(
        checklistTemplate: DTOChecklistTemplate,
        checkListInstance: DTOChecklistInstance?
    ): String {
        var defaultLanguage = TranslationComponent.getDefaultLanguage()
        val translations = ChecklistCacheManager.getSupportedLanguages(checklistTemplate)
        val checklistTemplateDefaultLanguage = checklistTemplate.defaultLanguage
        val checklistInstanceLanguage = checkListInstance?.language

        if (JavaUtils.isEmpty(translations)) {
            throw GalderelException(GalderelException.Error.XMLException, "XMLException", "Translations doesn't exist")
        }

        if (isLanguageValidAndInTemplateLanguagesList(translations, checklistInstanceLanguage)) {
            // The instance language is returned as stored, even when its case differs from the
            // translation it matched.
            return checklistInstanceLanguage ?: ""
        } else if (translations.size == 1) {
            // A lone translation wins before the device default is even checked.
            defaultLanguage = translations[0]
        } else if (isLanguageValidAndInTemplateLanguagesList(translations, defaultLanguage)) {
            return defaultLanguage
        } else if (isLanguageValidAndInTemplateLanguagesList(
                translations,
                checklistTemplateDefaultLanguage
            )
        ) {
            defaultLanguage = checklistTemplateDefaultLanguage ?: ""
        } else if (translations.contains(CHECKLIST_DEFAULT_LANGUAGE_EN)) {
            // Unlike the checks above, this match is case sensitive, so an "EN" entry is not
            // picked here.
            defaultLanguage = CHECKLIST_DEFAULT_LANGUAGE_EN
        } else {
            defaultLanguage =
                translations[0] // last resort, get the first available translation and use it
        }

        return defaultLanguage
    }

    private fun isLanguageValidAndInTemplateLanguagesList(
        checklistTemplateTranslations: ArrayList<String>?,
        checkListInstanceLanguage: String?
    ): Boolean {
        // True only for a non-empty language that equals one of the translations, ignoring case; a
        // null list gives false.
        return JavaUtils.isNotNullNorEmptyString(checkListInstanceLanguage) && checklistTemplateTranslations?.any {
            it.equals(
                checkListInstanceLanguage, true
            )
        } ?: false
    }

    fun parseChaptersVisibility(
        evaluator: IJavaScriptEvaluator,
        chapters: List<ChecklistChapter>,
        idToElementsMap: Map<String, AbstractChecklistElement>,
        relativeIdToAbsoluteIdsMap: Map<String, List<String>>
    ) {
        // A hidden chapter forces all its direct sub elements invisible. A visible chapter leaves
        // their flags untouched.
        for (chapter in chapters) {
            val isVisible =
                checkChapterVisibility(
                    evaluator,
                    chapter,
                    chapters,
                    idToElementsMap,
                    relativeIdToAbsoluteIdsMap
                )
            chapter.setInvisibleByCondition(!isVisible)

            if (!isVisible) {
                for (element in chapter.subElements) {
                    element.setInvisibleByCondition(true)
                }
            }
        }
    }

    internal fun checkChapterVisibility(
        evaluator: IJavaScriptEvaluator,
        chapter: ChecklistChapter?,
        chapters: List<ChecklistChapter>,
        elements: Map<String, AbstractChecklistElement>,
        relativeIdToAbsoluteIdsMap: Map<String, List<String>>
    ): Boolean {
        // Example: for chapter C under B under A, where B's condition is false, C is evaluated, B
        // yields false, A is not evaluated, and the result is false. A null chapter gives true.
        var isVisible = true
        var currentChapter = chapter

        // a chapter is visible only if it and all of its parent chapters are visible
        while (currentChapter != null) {
            // Once any level is hidden, higher levels are not evaluated, but the walk still climbs
            // to the top.
            isVisible = if (isVisible) try {
                VisibilityConditionCalculator.calculateElementVisibility(
                    evaluator,
                    currentChapter,
                    elements,
                    relativeIdToAbsoluteIdsMap
                )
            } catch (e: InvalidExpressionException) {
                Trace.e(TAG, "Failed to calculate chapter visibility", e)
                // A condition that fails to parse is logged and counts as visible, so it does not
                // hide the chapter by itself.
                true
            } else false

            currentChapter = if (isNotNullOrEmpty(currentChapter.absoluteParentId)) {
                var parentChapter: ChecklistChapter? = null

                // The parent is found by linear search on absoluteId. If the parent is not in the
                // list, the walk stops there.
                for (chapterElement in chapters) {
                    if (chapterElement.absoluteId == currentChapter.absoluteParentId) {
                        parentChapter = chapterElement
                        break
                    }
                }

                parentChapter
            } else {
                null
            }
        }

        return isVisible
    }

    fun parseElementsVisibility(
        evaluator: IJavaScriptEvaluator,
        idToElementsMap: Map<String?, AbstractChecklistElement>,
        relativeIdToAbsoluteIdMap: Map<String?, List<String?>?>
    ) {
        var parsedElements: List<AbstractChecklistElement>

        do {
            // Each pass works on a snapshot of the values, so it does not iterate the live map
            // while evaluation may change it. Another pass runs when the map's size at the end
            // differs from the snapshot's size.
            parsedElements = ArrayList<AbstractChecklistElement>(idToElementsMap.values)
            for (element in parsedElements) {
                try {
                    val isVisible =
                        VisibilityConditionCalculator.calculateElementVisibility(
                            evaluator,
                            element,
                            idToElementsMap,
                            relativeIdToAbsoluteIdMap
                        )
                    element.setInvisibleByCondition(!isVisible)
                } catch (e: InvalidExpressionException) {
                    // As with chapters, an unparsable condition leaves the element visible, logged
                    // as a warning.
                    element.setInvisibleByCondition(false)
                    Trace.w(TAG, "Error parsing checklist visibility condition: " + e.message)
                }

                // Drop-down elements recompute which of their options are visible once their own
                // flag is set.
                if (element is DropDownChecklistElement) {
                    element.invalidateOptionsVisibility()
                }
            }
        } while (idToElementsMap.size != parsedElements.size)
    }

    fun appendReportViewElements(
        reportViewElements: SparseArrayCompat<MutableList<ReportViewElement<AbstractChecklistElement>>>?,
        idToElementsMap: Map<String, AbstractChecklistElement>,
        isChecklistEditable: Boolean
    ) {
        // Each view element in each bucket is bound to the first element whose relative id equals
        // its tag, ignoring case. The element is enabled only when the checklist is editable. Null
        // buckets are skipped, and an unmatched tag is only logged.
        if (reportViewElements != null) {
            for (i in 0..<reportViewElements.size()) {
                val viewElements =
                    reportViewElements[reportViewElements.keyAt(i)]

                if (viewElements != null) {
                    for (viewElement in viewElements) {
                        val viewElementId =
                            viewElement.attributes.tag

                        var isElementObtained = false
                        for (itrElement in idToElementsMap.values) {
                            if (itrElement.getRelativeElementId()!!
                                    .equals(viewElementId, ignoreCase = true)
                            ) {
                                viewElement.setChecklistElement(itrElement)
                                viewElement.setEnabled(isChecklistEditable)
                                isElementObtained = true
                                break
                            }
                        }

                        if (!isElementObtained) {
                            Trace.i(
                                TAG,
                                String.format(
                                    "Checklist element not found for %s report view element",
                                    viewElement.attributes.tag
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    @WorkerThread
    fun updateReportViewPagesCount(
        reportView: DTOAttachment?,
        reportViewChapters: MutableList<ReportViewChapter>
    ) {
        // Without a report view or a cached file path, the list is left unchanged.
        val filePath = reportView?.fetchAttachmentCachedFilePath() ?: return
        var renderer: PdfRenderer? = null
        var descriptor: ParcelFileDescriptor? = null

        try {
            // The file is opened read-only for PdfRenderer. An IOException is logged and leaves
            // the list unchanged; any other exception propagates after the finally block.
            descriptor = ParcelFileDescriptor.open(File(filePath), ParcelFileDescriptor.MODE_READ_ONLY)

            if (descriptor != null) {
                renderer = PdfRenderer(descriptor)
                updateReportViewPagesCount(renderer.getPageCount(), reportViewChapters)
            }
        } catch (e: IOException) {
            Trace.e(TAG, "Error updating report view pages count", e)
        } finally {
            // The renderer is closed before the descriptor it reads from, and each is closed only
            // if it was created.
            if (renderer != null) {
                renderer.closeSilently()
            }
            if (descriptor != null) {
                CloseableExtensions.closeSilently(descriptor)
            }
        }
    }

    @WorkerThread
    private fun updateReportViewPagesCount(
        pageCount: Int,
        reportViewChapters: MutableList<ReportViewChapter>
    ) {
        // Adds a chapter for each page from 1 to pageCount that contains() does not find, then
        // sorts by page ascending. Existing chapters beyond pageCount are kept. For example,
        // existing [5] with pageCount 3 gives [1, 2, 3, 5]. A pageCount of 0 only sorts.
        for (i in 0..<pageCount) {
            val chapter = ReportViewChapter(i + 1)
            if (!reportViewChapters.contains(chapter)) {
                reportViewChapters.add(chapter)
            }
        }

        reportViewChapters.sortWith(Comparator { chapter1: ReportViewChapter, chapter2: ReportViewChapter -> chapter1.page.compareTo(chapter2.page) })
    }

    @WorkerThread
    fun resetChapterValues(
        chapters: List<ChecklistChapter>,
        idToInstanceValuesMap: Map<String, ChecklistInstanceValue>,
        idToElementsMap: Map<String, AbstractChecklistElement>,
        scope: CoroutineScope,
        callback: () -> Unit
    ) {
        // Returns at once, and the work runs in a coroutine on DispatcherProvider.default. The
        // callback runs inside that coroutine, and only when the reset removed something.
        scope.launch(context = DispatcherProvider.default) {
            val resetElementList: MutableList<String> = ArrayList()

            for (chapter in chapters) {
                val childElements = chapter.subElements
                val elements: MutableList<String> = ArrayList(childElements.size)

                for (element in childElements) {
                    // Only direct sub elements are collected, by absolute id, across all chapters.
                    elements.add(element.absoluteId)
                }

                resetElementList.addAll(elements)
            }

            if (isNotNullNorEmpty(resetElementList) && resetValuesInChapter(
                    resetElementList,
                    idToInstanceValuesMap,
                    idToElementsMap
                )
            ) {
                callback()
            }
        }
    }

    /**
     * WARNING: this method modifies idToInstanceValuesMap and idToElementsMap
     */
    fun resetValuesInChapter(
        resetElementList: MutableList<String>,
        idToInstanceValuesMap: Map<String, ChecklistInstanceValue>,
        idToElementsMap: Map<String, AbstractChecklistElement>
    ): Boolean {
        // Removes each element whose key is in resetElementList, after deleting its attachment and
        // clearing its values. Then removes each value whose key starts with one of those ids
        // followed by a dot. Returns true if either map lost an entry.
        var result = false
        // Removing through the map's own key iterator avoids a ConcurrentModificationException.
        // The callers' maps must support removal, or remove throws UnsupportedOperationException.
        val elementsMapIterator = idToElementsMap.keys.iterator() as MutableIterator<String>

        while (elementsMapIterator.hasNext()) {
            val key = elementsMapIterator.next()

            if (isNotNullOrEmpty(key) && resetElementList.contains(key)) {
                val element = idToElementsMap[key]
                element?.deleteObjectAttachment()
                element?.clearValues()
                elementsMapIterator.remove()
                result = true
            }
        }

        val checklistValuesMapIterator = idToInstanceValuesMap.keys.iterator() as MutableIterator<String>

        while (checklistValuesMapIterator.hasNext()) {
            val key = checklistValuesMapIterator.next()

            // A value key starts with the id of its element, or of the series or table holding
            // it, followed by a dot; an id that only begins another id does not match.
            if (isNotNullOrEmpty(key) && resetElementList.any { key.startsWith("$it.") }) {
                checklistValuesMapIterator.remove()
                result = true
            }
        }

        return result
    }
}
