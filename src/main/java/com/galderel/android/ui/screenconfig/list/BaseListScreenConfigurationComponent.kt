/*
 * Loads a list screen's configuration by code, parses it into one shared ListConfigurationParser,
 * and then uses that parser to show or hide menu actions and to turn list positions into display
 * values. loadScreenConfiguration fetches and parses on the default dispatcher, then returns to
 * the main dispatcher to run the callback and update the loading and initialized flags. Menu and
 * value lookups read the parser, so they reflect the configuration only once that load has
 * finished. Value resolution maps a position to a layout element, asks the list component for that
 * field's value and passes it through formatValue, which subclasses may override.
 */
package com.galderel.android.ui.screenconfig.list

import android.view.Menu

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.coroutines.DispatcherProvider
import com.galderel.android.components.screenconfig.list.ListConfigurationParser
import com.galderel.android.components.screenconfig.list.ListLayoutElement
import com.galderel.android.components.screenconfig.single.BarcodeParserConfiguration
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOScreenConfiguration
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.ui.screenconfig.IListScreenConfigurationComponent
import com.galderel.android.ui.screenconfig.IStandardListComponent
import com.galderel.android.ui.screenconfig.OnLoadingFinished
import com.galderel.android.utilities.dialogs.DialogTool
import com.galderel.extensions.TAG
import com.sap.fsm.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import utilities.Trace

abstract class BaseListScreenConfigurationComponent<T : DTOSyncObject> : IListScreenConfigurationComponent<T> {

    /**
     * Written by parse on the default dispatcher and read by the menu and value methods.
     */
    val configurationParser = ListConfigurationParser()

    /**
     * Becomes true after any finished load, even when no DTO was found or parsing failed, so it
     * does not mean the configuration is valid.
     */
    private var _isInitialized: Boolean = false
    override val isInitialized: Boolean
        get() = _isInitialized

    private var _isLoading: Boolean = false
    override val isLoading: Boolean
        get() = _isLoading

    override val barcodeConfiguration: BarcodeParserConfiguration?
        get() = configurationParser.barcodeParserConfiguration

    override fun invalidateOptionsMenu(menu: Menu) {
        // menu item ids correspond to ExtraMenuActionType ordinals
        (0 until menu.size()).forEach { index ->
            val menuItem = menu.getItem(index)
            // Items whose id is not a valid ordinal are left as they are; with five action types,
            // an item with id 7 keeps its visibility.
            if (menuItem.itemId < ExtraMenuAction.ExtraMenuActionType.values().size) {
                val action = ExtraMenuAction.ExtraMenuActionType.values()[menuItem.itemId]
                menuItem.isVisible = configurationParser.isActionVisible(action)
            }
        }
    }

    override fun loadScreenConfiguration(scope: CoroutineScope, loadFinishedCallback: OnLoadingFinished?) {
        // Set before launching so a caller checking isLoading straight after this call sees the
        // load in progress.
        _isLoading = true
        scope.launch(DispatcherProvider.main) {
            val cfg: DTOScreenConfiguration? = loadScreenConfigurationDto(getScreenConfigurationCode())
            // A null DTO skips parsing and leaves the parser as it was, yet the screen is still
            // marked initialized below.
            if (cfg != null) {
                try {
                    parseScreenConfiguration(configurationParser, cfg)
                } catch (exception: Exception) {
                    Trace.e(TAG, "#loadScreenConfiguration failed", exception)
                    configurationParser.isValidConfiguration = false
                    DialogTool.showNonModalMessage(GalderelApplication.mContext, Language.trans(R.string.invalid_list_screen_configuration))
                }
            }
            // The callback runs before the flags change, so inside it isLoading is still true and
            // isInitialized still false.
            loadFinishedCallback?.invoke()
            _isLoading = false
            _isInitialized = true
        }
    }

    abstract fun getScreenConfigurationCode(): String

    private suspend fun loadScreenConfigurationDto(code: String): DTOScreenConfiguration? =
            withContext(DispatcherProvider.default) {
                DTOScreenConfiguration.fetchConfigurationForCode(code)
            }

    @Throws(Exception::class)
    private suspend fun parseScreenConfiguration(parser: ListConfigurationParser, configurationDto: DTOScreenConfiguration) =
            withContext(DispatcherProvider.default) {
                parser.parse(configurationDto)
            }

    /**
     * Returns null, with a warning, when no layout element is mapped to the position.
     */
    suspend fun resolvePathValue(dto: T,
                                 listComponent: IStandardListComponent<T>,
                                 position: Int): Any? =
            withContext(DispatcherProvider.default) {
                Trace.i(TAG, "dto id = " + dto.id + " #resolvePathValue on thread " + Thread.currentThread().name)
                val layoutElement = configurationParser.getListLayoutElementAt(position)
                if (layoutElement != null) {
                    resolvePathValue(dto, listComponent, layoutElement)
                } else {
                    Trace.w(TAG, "No Layout group element has been mapped to position $position")
                    null
                }
            }

    /**
     * The element's name serves both as the field path given to the list component and as the
     * dataPath given to formatValue.
     */
    protected suspend fun resolvePathValue(
            dto: T,
            listComponent: IStandardListComponent<T>,
            viewElement: ListLayoutElement): Any? = withContext(DispatcherProvider.default) {
        formatValue(
                dataPath = viewElement.name,
                value = listComponent.resolveFieldValue(viewElement.name, dto)
        )
    }

    /**
     * Returns the value unchanged by default; it runs on the default dispatcher, so overrides must
     * not touch views.
     */
    @VisibleForTesting
    @WorkerThread
    protected open fun formatValue(dataPath: String, value: Any?): Any? = value
}
