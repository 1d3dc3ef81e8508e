@file:JvmName("BaseListScreenConfigurationComponentKt")

package com.galderel.android.ui.screenconfig.list

import com.galderel.android.modules.barcode.parser.IBarcodeParser
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.ui.screenconfig.OnLoadingFinished
import com.galderel.android.utilities.search.ISearchHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

import java.util.WeakHashMap

/**
 * Callbacks of calls made while their component's configuration was already loading; they run
 * after the callback of the call that started the load.
 */
private val waitingCallbacks = WeakHashMap<IListScreenConfigurationComponent<*>, MutableList<() -> Unit>>()

fun IListScreenConfigurationComponent<*>?.initializeScreenConfigurationIfNeeded(
    uiScope: CoroutineScope,
    searchHandler: ISearchHandler?,
    callback: () -> Unit
): Boolean {
    // A null component counts as already initialized, so callers skip waiting.
    val wasInitialized: Boolean = this == null || isInitialized
    // A load already in progress is not restarted; the callback waits for it to finish, and is
    // dropped if the caller's scope ends first.
    if (this != null && !wasInitialized && isLoading) {
        waitingCallbacks.getOrPut(this) { mutableListOf() }.add(callback)
        uiScope.coroutineContext[Job]?.invokeOnCompletion { waitingCallbacks.remove(this) }
    } else if (this != null && !wasInitialized) {
        loadScreenConfiguration(scope = uiScope, loadFinishedCallback = object : OnLoadingFinished {
            override fun invoke() {
                searchHandler?.barcodeParser = IBarcodeParser.newBarcodeParser(
                        configuration = barcodeConfiguration
                    )
                callback()
                waitingCallbacks.remove(this@initializeScreenConfigurationIfNeeded)?.forEach { it() }
            }
        })
    }

    // Reports the state before this call; false means the callback fires later, after the barcode
    // parser is rebuilt from the loaded configuration.
    return wasInitialized
}
