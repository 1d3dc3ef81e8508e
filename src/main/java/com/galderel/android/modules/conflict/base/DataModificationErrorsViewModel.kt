/*
 * Holds the full set of sync errors for one list screen and publishes a copy of either its
 * validation error map or its conflict map through LiveData. The screen seeds it with init,
 * chooses which map to show through the load methods, and edits the stored lists in place. The
 * copy is shallow, so these edits also reach the lists inside the map on display.
 */
package com.galderel.android.modules.conflict.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.sync.error.DataModificationError
import com.galderel.android.entities.sync.error.DataModificationErrors
import com.galderel.android.entities.sync.error.commitResolution
import kotlinx.coroutines.withContext

class DataModificationErrorsViewModel : ViewModel() {

    /**
     * Stays null until a load method runs; the activity handles null the same way as an empty map.
     */
    private val _errors = MutableLiveData<Map<String, List<DataModificationError>>?>()
    private var originalErrors = DataModificationErrors()

    val errors: LiveData<Map<String, List<DataModificationError>>?> = _errors

    fun getOriginalErrors() = originalErrors

    fun init(originalErrors: DataModificationErrors) {
        this.originalErrors = originalErrors
    }

    suspend fun loadValidationErrors() {
        withContext(DispatcherProvider.main) {
            // LiveData.value may only be set on the main thread; the HashMap copy gives observers
            // a new map on each load.
            _errors.value = HashMap(originalErrors.validationErrors)
        }
    }

    suspend fun loadConflictErrors() {
        withContext(DispatcherProvider.main) {
            _errors.value = HashMap(originalErrors.conflicts)
        }
    }

    fun hasConflicts(): Boolean {
        return !originalErrors.conflicts.isNullOrEmpty()
    }

    /**
     * Searches validation errors before conflicts and returns at the first match, so if ids
     * repeat, only the first error with the id is marked.
     */
    fun markAsMerged(errorId: String) {
        listOf(originalErrors.validationErrors, originalErrors.conflicts).forEach { errorMap ->
            errorMap.entries.forEach { (_, list) ->
                list.find { dataModificationError -> errorId == dataModificationError.id }?.apply {
                    this.isMerged = true
                    return
                }
            }
        }
    }

    fun replaceError(newError: DataModificationError) {
        listOf(originalErrors.validationErrors, originalErrors.conflicts).forEach { errorMap ->
            errorMap.entries.forEach { (_, list) ->
                list.indexOfFirst { dataModificationError ->
                    newError.id == dataModificationError.id
                }.takeIf { index ->
                    index >= 0
                }?.apply {
                    // The error is replaced at the same index, so its position in its group does
                    // not change.
                    list[this] = newError
                    return
                }
            }
        }
    }

    fun removeErrorById(errorId: String) {
        listOf(originalErrors.validationErrors, originalErrors.conflicts).forEach { errorMap ->
            errorMap.entries.forEach { (key, list) ->
                list.find { dataModificationError -> errorId == dataModificationError.id }?.let { foundError ->
                    // A discarded conflict falls back to the cloud version
                    if (foundError.isConflict) {
                        foundError.copyOfLocalObject = foundError.cloudObject
                    }
                    foundError.commitResolution()
                    list.remove(foundError)
                    // An emptied group is removed so that its header disappears on the next load;
                    // the return right after it stops the iteration over the entries.
                    if (list.isEmpty()) {
                        errorMap.remove(key)
                    }
                    return
                }
            }
        }
    }

    /**
     * Returns true when nothing is loaded or the map is empty; a single unmerged error in any
     * group makes it false.
     */
    fun areAllErrorsResolved(): Boolean = this.errors.value?.entries?.all { (_, list) ->
        list.all { error -> error.isMerged }
    } ?: true

}
