package com.galderel.android.modules.barcode.parser

import com.galderel.android.components.screenconfig.single.IBarcodeParserConfiguration
import com.galderel.extensions.isNotNullNorEmpty

interface IBarcodeParser {

    /**
     * Tries to parse content.
     * @return a [ParsingResult]
     */
    fun parse(content: String): ParsingResult

    /**
     * Sets barcode values on corresponding fields.
     * @param fieldValueSetter a [IFieldValueSetter] whose [IFieldValueSetter.setValue] will be used to map barcode values
     * on corresponding fields.
     */
    fun setValuesOnFields(fieldValueSetter: IFieldValueSetter)

    /**
     * Retrieves actual parsed field values
     * */
    fun getFieldValues(): Map<String, String>

    /**
     * Substringing text after the last dot, if any.
     */
    fun getRelativeFieldName(absoluteFieldName: String): String

    /**
     * Releases all the resources this barcode parser holds.
     */
    fun release()

    companion object Factory {

        /**
         * @return a proper [IBarcodeParser]
         */
        fun newBarcodeParser(configuration: IBarcodeParserConfiguration?): IBarcodeParser = when {
            // A non-empty key/value separator selects key-based mapping; a null configuration or
            // separator selects positional order.
            configuration?.getKeyValueSeparator().isNotNullNorEmpty() -> FieldsMappingBarcodeParser(configuration)
            else -> FieldsOrderBarcodeParser(configuration)
        }
    }

}
