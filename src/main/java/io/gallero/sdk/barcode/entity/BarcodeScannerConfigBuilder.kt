/*
 * Builds a BarcodeScannerConfig step by step. Each setter replaces the held config with a copy
 * that has one field changed, then returns this same builder so calls can be chained. The last
 * call for a given field wins. modifyAdditionalConfig seeds a nested builder from the current
 * additional config and stores its result through setAdditionalConfig.
 */
package io.gallero.sdk.barcode.entity

class BarcodeScannerConfigBuilder(config: BarcodeScannerConfig) {
    @JvmField
    internal var barcodeScannerConfig: BarcodeScannerConfig = config

    fun setAcceptedDocumentFormats(acceptedDocumentFormats: List<BarcodeDocumentFormat>): BarcodeScannerConfigBuilder {
        barcodeScannerConfig = barcodeScannerConfig
            .copy(acceptedDocumentFormats = acceptedDocumentFormats)
        return this
    }

    /**
     * The lambda edits a builder that starts from the current additional config, so any fields it
     * leaves alone keep their values.
     */
    fun modifyAdditionalConfig(builderFunc: BarcodeScannerAdditionalConfigBuilder.() -> Unit): BarcodeScannerConfigBuilder {
        val builder = BarcodeScannerAdditionalConfigBuilder(barcodeScannerConfig.additionalConfig)
        builderFunc(builder)
        return this.setAdditionalConfig(builder.build())
    }

    fun setAdditionalConfig(additionalConfig: BarcodeScannerAdditionalConfig): BarcodeScannerConfigBuilder {
        barcodeScannerConfig = barcodeScannerConfig
            .copy(additionalConfig = additionalConfig)
        return this
    }

    fun setBarcodeFormats(barcodeFormats: List<BarcodeFormat>): BarcodeScannerConfigBuilder {
        barcodeScannerConfig = barcodeScannerConfig
            .copy(barcodeFormats = barcodeFormats)
        return this
    }

    fun setEngineMode(engineMode: EngineMode): BarcodeScannerConfigBuilder {
        barcodeScannerConfig = barcodeScannerConfig
            .copy(engineMode = engineMode)
        return this
    }

    fun setSaveCameraPreviewFrame(saveCameraPreviewFrame: Boolean): BarcodeScannerConfigBuilder {
        barcodeScannerConfig = barcodeScannerConfig
            .copy(saveCameraPreviewFrame = saveCameraPreviewFrame)
        return this
    }


    /**
     * Returns the held instance itself; later setter calls replace this reference rather than
     * altering a config already returned.
     */
    internal fun build(): BarcodeScannerConfig {
        return barcodeScannerConfig
    }

}
