@file:JvmName("BaseListScreenConfigurationComponentKt")

package com.galderel.android.ui.screenconfig.list

import com.galderel.android.modules.barcode.parser.IBarcodeParser
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.ui.screenconfig.OnLoadingFinished
import com.galderel.android.utilities.search.ISearchHandler

import kotlinx.coroutines.CoroutineScope

fun IListScreenConfigurationComponent<*>?.initializeScreenConfigurationIfNeeded(
    uiScope: CoroutineScope,
    searchHandler: ISearchHandler?,
    callback: () -> Unit
): Boolean {
    // A null component counts as already initialized, so callers skip waiting.
    val wasInitialized: Boolean = this == null || isInitialized
    // A load already in progress is not restarted, and the callback is not registered for it.
    if (this != null && !wasInitialized && !isLoading) {
        loadScreenConfiguration(scope = uiScope, loadFinishedCallback = object : OnLoadingFinished {
            override fun invoke() {
                searchHandler?.barcodeParser = IBarcodeParser.newBarcodeParser(
                        configuration = barcodeConfiguration
                    )
                callback()
            }
        })
    }

    // Reports the state before this call; false means the callback fires later, after the barcode
    // parser is rebuilt from the loaded configuration.
    return wasInitialized
}
