/*
 * Saves a running time record with its break state to a named file, off the main thread, in a
 * coroutine launched in the caller's scope.
 */
@file:JvmName("SaveRunningEffort")

package com.galderel.android.task

import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.entities.dto.DTOTimeRunnable
import com.galderel.android.picker.workTime.WorkTimeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import utilities.Trace

private const val TAG = "SaveRunningEffort"

fun saveRunningEffort(
    runningEffort: DTOTimeRunnable,
    isOnBreak: Boolean,
    fileName: String,
    guid: String,
    uiScope: CoroutineScope
) {
    // launch returns at once with no completion or error reported to the caller, and the save is
    // cancelled if uiScope is cancelled first.
    uiScope.launch(DispatcherProvider.default) {
        Trace.i(TAG, "Saving of DTOTimeRunnable to disk...")
        WorkTimeUtils.saveRunningDtoStatus(runningEffort, fileName, isOnBreak, guid)
    }
}
