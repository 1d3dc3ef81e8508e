/*
 * Bundles the container, coroutine scope, overlap-check details and checker into one value, so
 * they travel together as a single task input.
 */
package com.galderel.android.modules.utils

import com.galderel.android.modules.PersistentDetailContainer
import com.galderel.android.modules.effort.OverlapCheckDetails
import com.galderel.android.modules.effort.OverlappingDtoChecker
import kotlinx.coroutines.CoroutineScope

data class SaveWithCheckingOverlappingDTOsTaskInput(
    val container: PersistentDetailContainer<*>,
    val scope: CoroutineScope,
    val details: OverlapCheckDetails,
    val overlappingDtoChecker: OverlappingDtoChecker
)
