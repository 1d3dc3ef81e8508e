/*
 * Builds a repeating series of checklist elements, where each series index gets its own clones of
 * templateElements, stored in seriesElements under that index. createSeriesElements rebuilds the
 * whole map from the stored ".count" value, and addSeriesItem appends one index and writes the new
 * size back as ".count". Both hold the same mutex, so a rebuild and an append never interleave.
 */
package com.galderel.android.entities.checklist.element.series

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.checklist.AbstractChecklistElement
import com.galderel.extensions.StringExtensions
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

abstract class BaseSeriesChecklistElement : AbstractChecklistElement() {

    val templateElements: ArrayList<AbstractChecklistElement> = ArrayList(0)
    /**
     * Parallel jobs write different keys into this map at the same time, so it needs to be a
     * concurrent map.
     */
    val seriesElements: ConcurrentHashMap<Int, List<AbstractChecklistElement>> = ConcurrentHashMap(0)
    private val mutex = Mutex()

    /**
     * Blocks the calling thread until the full rebuild finishes, then returns the series count.
     */
    fun createSeriesElementsSynchronous(): Int {
        return runBlocking {
            createSeriesElements()
        }
    }

    suspend fun createSeriesElements(): Int {
        var count = 0
        mutex.withLock {
            withContext(DispatcherProvider.default) {
                seriesElements.clear()
                // If the stored count is null or empty, the map stays cleared and 0 is returned; a
                // non-numeric value makes toInt throw.
                val usedCount = getValueFromInstance(seriesAbsoluteId, ".count")
                if (StringExtensions.isNotNullOrEmpty(usedCount)) {
                    count = usedCount!!.toInt()
                    // For example, a count of 25 launches jobs for indices 0–9, 10–19 and 20–24.
                    runInParallel(this, count) { index: Int ->
                        val childrenElementsList = createChildElements(index)
                        seriesElements[index] = childrenElementsList
                    }
                }
            }
        }
        return count
    }

    private suspend fun createChildElements(seriesIndex: Int): List<AbstractChecklistElement> {
        val childElements = ArrayList<AbstractChecklistElement>(templateElements.size)
        withContext(DispatcherProvider.default) {

            //cache a ref to the accessor
            val accessor = onTranslationListener
            // Every clone is added to the list before any initialize call, so the parallel pass
            // below can index childElements safely.
            for (childElement in templateElements) {
                childElement.cloneElement().apply {
                    this.seriesIndex = seriesIndex
                    onTranslationListener = accessor
                    onSetupFromSeries(this@BaseSeriesChecklistElement.absoluteId)
                    childElements.add(this)
                    accessor?.run {
                        addNewSeriesElementToInstance(this@apply)
                        isInvisibleByCondition = !accessor.isVisibleByCondition(this@apply)
                    }
                }
            }
            runInParallel(this, childElements.size) { index ->
                childElements[index].initialize()
            }
        }
        return childElements
    }

    // Runs the task for every index below count, in chunks of 10 indices per launched job
    private suspend fun runInParallel(scope: CoroutineScope, count: Int, task: suspend (index: Int) -> Unit) {
        val amountOfJobsInParallel = 10
        val jobs = LinkedList<Job>()
        var i = 0
        while (i < count) {
            val firstIndex = i
            // coerceAtMost keeps the last chunk from running past count.
            val lastIndex = (firstIndex + amountOfJobsInParallel).coerceAtMost(count)
            jobs.add(scope.launch(DispatcherProvider.default) {
                for (j in firstIndex until lastIndex) {
                    task(j)
                }
            })
            i = lastIndex
        }

        // Joins every job, so the caller continues only after all tasks have finished.
        while (jobs.isNotEmpty()) {
            jobs.remove().join()
        }
    }

    fun addSeriesItem() {
        runBlocking {
            mutex.withLock {
                // The next index is one past the largest key, so keys {0,1,2} give 3.
                val nextIndex = if (seriesElements.isNotEmpty()) {
                    seriesElements.keys.max() + 1
                } else 0
                val newChildElements = createChildElements(nextIndex)
                seriesElements[nextIndex] = newChildElements
                setValueToInstance(".count", seriesElements.size.toString())
            }
        }
    }
}
