/*
 * The task keeps one flag between calls, so the screen must reuse the same instance for the save
 * it repeats after the user's decision; a new instance would check again.
 */
package com.galderel.android.modules.utils

import com.galderel.android.components.coroutines.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Saves a time booking (work time, effort, mileage) after checking it against the bookings it
 * overlaps. The check runs in the background; without a relevant overlap the object is saved at
 * once, otherwise the checker shows its warning or error. When the user then keeps or adjusts the
 * booking, the screen saves again and this task lets that save through without a second check.
 */
class SaveWithCheckingOverlappingDTOsTask {

    private var isAwaitingUserDecision = false

    fun run(input: SaveWithCheckingOverlappingDTOsTaskInput) {
        // The call after a reported overlap saves directly and clears the flag, so any later save
        // is checked again.
        if (isAwaitingUserDecision) {
            isAwaitingUserDecision = false
            input.container.saveWithoutInterception()
            return
        }
        input.scope.launch {
            input.container.showLoading(true, 0)
            val checked = withContext(DispatcherProvider.default) {
                input.overlappingDtoChecker.checkOverlaps(input.details)
            }
            input.container.hideLoading(true, 0)
            // When the screen closed during the check, nothing is saved and the flag stays as it
            // was.
            if (input.container.isFinishing) {
                return@launch
            }
            // The task waits only when checkOverlaps returned true and onOverlapsCalculated also
            // returned true; if either is false, the object is saved at once.
            if (checked && input.overlappingDtoChecker.onOverlapsCalculated(input.details)) {
                isAwaitingUserDecision = true
            } else {
                input.container.saveWithoutInterception()
            }
        }
    }
}
