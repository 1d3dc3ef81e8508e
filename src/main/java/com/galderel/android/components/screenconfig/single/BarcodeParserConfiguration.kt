/*
 * Parses a barcode parser JSON string once with Gson into a private holder. Each getter then
 * returns its setting, or an empty default when the setting is absent.
 */
package com.galderel.android.components.screenconfig.single

import com.google.gson.Gson

class BarcodeParserConfiguration internal constructor(configurationJson: String?) :
        IBarcodeParserConfiguration {

    private data class Configuration(val valuesSeparator: String?,
                                     val keyValueSeparator: String?,
                                     val fieldsOrder: ArrayList<String>?,
                                     val fieldsMapping: Map<String, String>?)

    /**
     * A null input becomes an empty string, which Gson turns into a null holder, so every getter
     * returns its empty default. Malformed JSON throws from the constructor instead.
     */
    private val configuration: BarcodeParserConfiguration.Configuration? = Gson().fromJson(configurationJson
            ?: "", Configuration::class.java)

    override fun getValuesSeparator(): String = configuration?.valuesSeparator ?: ""

    override fun getKeyValueSeparator(): String = configuration?.keyValueSeparator ?: ""

    override fun getFieldsOrder(): List<String> = configuration?.fieldsOrder ?: emptyList()

    override fun getFieldsMapping(): Map<String, String> = configuration?.fieldsMapping ?: emptyMap()
}
