/*
 * Describes a list screen component driven by screen configuration. loadScreenConfiguration runs
 * in the given coroutine scope and can report completion through OnLoadingFinished. Only after
 * that do binding data, updating the options menu and reading the barcode settings apply.
 */
package com.galderel.android.ui.screenconfig

import android.view.Menu
import com.galderel.android.components.screenconfig.single.IBarcodeParserConfiguration
import com.galderel.android.entities.dto.DTOSyncObject
import kotlinx.coroutines.CoroutineScope

/**
 * Only invoke after loadScreenConfiguration() finishes loading the configuration.
 */
interface IListScreenConfigurationComponent<in T : DTOSyncObject> {
    val isInitialized: Boolean
    val isLoading: Boolean
    val barcodeConfiguration: IBarcodeParserConfiguration?
    fun loadScreenConfiguration(scope: CoroutineScope, loadFinishedCallback: OnLoadingFinished? = null)
    fun bindDataToUi(input: BindDataToUiInput<@UnsafeVariance T>)
    fun invalidateOptionsMenu(menu: Menu)
}
