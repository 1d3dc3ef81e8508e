package com.galderel.android.ui.screenconfig

import com.galderel.android.entities.dto.DTOSyncObject
import kotlinx.coroutines.CoroutineScope

/**
 * Messenger holding necessary data to perform UI display.
 */
data class BindDataToUiInput<T : DTOSyncObject>(
    val dto: T,
    val listComponent: IStandardListComponent<T>,
    val scope: CoroutineScope,
    val isSearchResult: Boolean = false
)
