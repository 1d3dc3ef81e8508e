/*
 * Declares read-only barcode parser settings. Its companion factory lets other modules create the
 * Gson-backed implementation, whose constructor is internal.
 */
package com.galderel.android.components.screenconfig.single

interface IBarcodeParserConfiguration {
    fun getValuesSeparator(): String
    fun getKeyValueSeparator(): String
    fun getFieldsOrder(): List<String>
    fun getFieldsMapping(): Map<String, String>

    companion object Factory {
        fun newBarcodeParserConfiguration(configurationJson: String?): IBarcodeParserConfiguration = BarcodeParserConfiguration(configurationJson)
    }
}
