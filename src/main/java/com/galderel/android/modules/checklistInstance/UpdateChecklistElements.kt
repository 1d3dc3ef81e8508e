package com.galderel.android.modules.checklistInstance

import androidx.annotation.WorkerThread
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.android.entities.checklist.ChecklistDataSource
import com.galderel.android.entities.checklist.ChecklistDataSourceUtils
import com.galderel.android.entities.checklist.element.DropDownChecklistElement
import com.galderel.android.modules.checklistConditions.InvalidExpressionException
import com.galderel.android.modules.checklistConditions.VisibilityConditionCalculator
import com.galderel.extensions.TAG
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import utilities.Trace

/**
 * Recomputes chapter and element visibility after a value or count change, doing the evaluation on
 * the background dispatcher and UI notifications on the main dispatcher.
 */
class UpdateChecklistElements {

    /**
     * Checked between steps of execute, so setting it stops a running update at the next check;
     * nothing here resets it.
     */
    var isCancelled: Boolean = false

    /**
     * Updates the visibility of any elements and chapters that can be affected by a value or count change on the [checklistFieldKey]
     * by reading the visibility conditions.
     * It notifies any elements and chapters that changed their visibility and also triggers revalidation on the passed [checklistFieldKey]
     * @param checklistFieldKey key of the element that has been updated, ending in either the value or count of the element.
     * @param onCompletedCallback called on UI Thread when this method completes
     *
     */
    fun execute(
        checklistFieldKey: String,
        elementContainer: ChecklistInstanceElementContainer,
        dataSource: ChecklistDataSource,
        onCompletedCallback: OnRefreshCompleted,
        uiScope: CoroutineScope,
        backgroundDispatcher: CoroutineDispatcher = Dispatchers.Default
    ) {
        uiScope.launch(backgroundDispatcher) {
            // the element id is the key without its last segment
            val elementKey = checklistFieldKey.substring(0, checklistFieldKey.lastIndexOf("."))
            var updatedElement = dataSource.getElementById(elementKey)
            // this is the last part of the key, we don't know how the user provided the key, value could be in UPPER, lower or MiXed CaSe!
            val valueOrCountKey = checklistFieldKey.substring(
                checklistFieldKey.lastIndexOf(".") + 1,
                checklistFieldKey.length
            )
            // Any other suffix skips the whole recalculation, and only the tail of this block
            // re-notifies the looked-up element.
            if (valueOrCountKey.equals("value", true) || valueOrCountKey.equals("count", true)) {
                if (isCancelled) return@launch

                // before starting, copy the maps
                val elementByIdCopy = HashMap(dataSource.idToElementsMap)
                if (isCancelled) return@launch
                val relativeIdToAbsoluteIdCopy =
                    HashMap(dataSource.relativeIdToAbsoluteIdsMap)
                // check if any chapters have visibility conditions and update them
                if (isCancelled) return@launch
                val didAnyChaptersChangeVisibility =
                    updateChapterVisibility(dataSource, elementByIdCopy, relativeIdToAbsoluteIdCopy)

                // now check the visibility of each element and notify those that changed
                if (isCancelled) return@launch
                // Chapter flags are updated first, so elements of a newly hidden chapter are
                // already marked invisible when evaluated here.
                for ((_, element) in elementByIdCopy) {
                    // Checks both the coroutine state and the manual flag, so either cancelling
                    // the scope or setting the flag stops between elements.
                    if (isActive.not() || isCancelled) return@launch
                    val visibilityChanged = updateChecklistElementVisibility(
                        dataSource,
                        element,
                        elementByIdCopy,
                        relativeIdToAbsoluteIdCopy,
                    )
                    if (isCancelled) return@launch
                    if (visibilityChanged) {
                        withContext(DispatcherProvider.main) {
                            // show on the UI thread
                            elementContainer.notifyElementChanged(element)
                        }

                        // reset updatedElement to null
                        if (element == updatedElement) {
                            updatedElement = null
                        }
                    }
                }

                // Still non-null only when the loop did not report a visibility change for this
                // element.
                if (updatedElement != null) {
                    // re-validate the updated element
                    updatedElement.setValidationResult(dataSource.isElementValid(updatedElement))
                }

                // A cancelled run skips the completion callback, so the caller is not told that
                // the update finished.
                if (isCancelled) return@launch
                withContext(DispatcherProvider.main) {
                    // done on UI thread
                    onCompletedCallback.onComplete(didAnyChaptersChangeVisibility)
                }
            }
            // Runs whether or not the suffix matched; if the element was already notified by the
            // loop it was set to null, so it is never notified twice.
            updatedElement?.let { element ->
                withContext(DispatcherProvider.main) {
                    // show on the UI thread
                    elementContainer.notifyElementChanged(element)
                }
            }
        }
    }

    /**
     * Updates the visibility of all chapters, returns true if any chapter changed its visibility
     *
     */
    @WorkerThread
    private fun updateChapterVisibility(
        dataSource: ChecklistDataSource,
        elementByIdMap: Map<String, AbstractChecklistElement>,
        relativeIdToAbsoluteIdsMap: Map<String, List<String>>
    ): Boolean {
        Trace.i(TAG, "Executing updateChapterVisibility")
        var hasChaptersChanged = false

        for (chapter in dataSource.chapters) {
            // Breaking here may leave later chapters unevaluated while hasChaptersChanged still
            // reflects the chapters already processed.
            if (isCancelled) break
            val isChapterVisible = ChecklistDataSourceUtils.checkChapterVisibility(
                dataSource.provideEvaluator(), chapter,
                dataSource.chapters, elementByIdMap, relativeIdToAbsoluteIdsMap
            )

            // The stored flag is "invisible", so equality with "visible" means the flag is stale
            // and must be flipped.
            if (isChapterVisible == chapter.isInvisibleByCondition) {
                hasChaptersChanged = true
                chapter.isInvisibleByCondition = !isChapterVisible
                if (isChapterVisible.not()) {
                    // Only hiding cascades; a chapter becoming visible leaves its elements for the
                    // per-element pass to decide.
                    for (element in chapter.subElements) { // all elements in a hidden chapter will be hidden.
                        if (isCancelled) break
                        element.isInvisibleByCondition = true
                    }
                }
            }
        }
        return hasChaptersChanged
    }

    @WorkerThread
    private fun updateChecklistElementVisibility(
        dataSource: ChecklistDataSource,
        checklistElement: AbstractChecklistElement,
        elementByIdMap: Map<String, AbstractChecklistElement>,
        relativeIdToAbsoluteIdsMap: Map<String, List<String>>
    ): Boolean {
        Trace.i(TAG, "Executing updateChecklistElementVisibility")
        var areDependantsChanged = false
        val isElementVisible = try {
            VisibilityConditionCalculator.calculateElementVisibility(
                dataSource.provideEvaluator(),
                checklistElement,
                elementByIdMap, relativeIdToAbsoluteIdsMap
            )
        } catch (exc: InvalidExpressionException) {
            Trace.e(TAG, "Exception when calculating element visibility", exc)
            // An invalid condition leaves the element visible rather than failing the whole
            // update.
            true
        }
        // Same inverted comparison as for chapters: equal values mean the stored flag disagrees
        // with the calculated visibility.
        if (isElementVisible == checklistElement.isInvisibleByCondition) {
            areDependantsChanged = true
            checklistElement.isInvisibleByCondition = !isElementVisible
        }

        if (checklistElement is DropDownChecklistElement) {
            // A dropdown can report a change from its options alone, even when its own visibility
            // is unchanged.
            areDependantsChanged = areDependantsChanged or checklistElement.invalidateOptionsVisibility()
        }

        return areDependantsChanged
    }

    fun interface OnRefreshCompleted {
        fun onComplete(chapterChanged: Boolean)
    }

}
