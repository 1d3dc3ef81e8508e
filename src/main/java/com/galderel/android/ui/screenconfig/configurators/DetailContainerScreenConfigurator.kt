package com.galderel.android.ui.screenconfig.configurators

import androidx.annotation.WorkerThread
import com.galderel.android.components.screenconfig.single.IBarcodeParserConfiguration
import com.galderel.android.components.screenconfig.single.ScreenConfigurationParser
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.entities.dto.DTOScreenConfiguration
import com.galderel.android.entities.dto.DTOSyncObject
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor
import com.galderel.android.ui.screenconfig.empty.EmptyScreenConfigValuesLoader
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.utilities.js.JavaScriptEvaluatorsProvider
import com.galderel.extensions.isNotNullOrEmpty

/**
 * Reads the screen configuration for the code of [valuesLoader] from the DB,
 * parses it, loads the creation values if in creation mode and passes the values loader
 * to the descriptor if it is a [ScreenConfigurableDescriptor].
 *
 * @param callback after configuring is invoked with parsed configs ([CallbackData])
 */
class DetailContainerScreenConfigurator<T : DTOSyncObject>(
    private val valuesLoader: ScreenConfigValuesLoader<T>,
    private val callback: (CallbackData) -> Unit
) : IScreenConfigurator<T> {

    /**
     * Sent to the callback on every run; the error list is empty when nothing was parsed or
     * evaluated.
     */
    data class CallbackData(
        val barcodeParserConfiguration: IBarcodeParserConfiguration?,
        val functionEvaluationErrors: MutableList<String>
    )

    @WorkerThread
    override fun applyScreenConfig(dto: T, isCreationMode: Boolean, descriptor: IDescriptor?) {
        val parser = ScreenConfigurationParser()
        /**
         * Local copy so a missing configuration can swap in the empty loader without changing the
         * constructor argument.
         */
        var valuesLoader = valuesLoader

        /**
         * With a null or empty code, the DB is not read and the parser stays unfilled.
         */
        val screenConfigCode: String? = valuesLoader.screenConfigurationCode
        if (screenConfigCode.isNotNullOrEmpty) {
            val screenConfiguration = DTOScreenConfiguration.fetchConfigurationForCode(screenConfigCode)
            if (screenConfiguration != null && screenConfiguration.configuration.isNotNullOrEmpty) {
                parser.parseConfiguration(screenConfiguration.configuration)
            } else {
                // no stored configuration for this code: fall back to the empty values loader
                valuesLoader = EmptyScreenConfigValuesLoader()
            }
        }

        val layoutConfig = parser.layoutConfiguration
        val fieldConfigurations = parser.fieldConfigurations
        val actionConfigurations = parser.actionConfigurations
        val barcodeParserConfiguration = parser.barcodeParserConfiguration
        val functionEvaluationErrors = mutableListOf<String>()

        /**
         * Setup runs only when the parser produced both layout and field configurations; otherwise
         * the loader is only handed to the descriptor.
         */
        if (JavaUtils.areNotNull(layoutConfig, fieldConfigurations)) {
            val jsEvaluator = JavaScriptEvaluatorsProvider.provideEvaluatorForScreenConfiguration()

            // fill layout, fields and actions in values loader
            valuesLoader.setup(dto, layoutConfig, fieldConfigurations, actionConfigurations, jsEvaluator)
            // Creation values load after setup because they depend on the field configurations and
            // evaluator set there.
            if (isCreationMode && valuesLoader.supportsDtoScreenConfig()) {
                // in creation mode, load the configured values now
                valuesLoader.loadCreationValuesFromConfig()
            }

            // The errors are copied before clearing, so the next screen using this evaluator
            // starts with an empty list.
            functionEvaluationErrors.addAll(jsEvaluator.functionEvaluationErrors)
            jsEvaluator.clearFunctionEvaluationErrors()
        }

        (descriptor as? ScreenConfigurableDescriptor<T>)?.setup(valuesLoader)
        /**
         * Runs even when no configuration was found, so callers always get a result.
         */
        callback(CallbackData(barcodeParserConfiguration, functionEvaluationErrors))
    }
}
