package com.galderel.android.modules.barcode.parser

/**
 * Encapsulates parsing result.
 */
data class ParsingResult(

    /**
     * Shows whether the provided configuration via [IBarcodeParserConfiguration] to [IBarcodeParser] correspond to the actual
     * parsed content, if not false is returned. Both [FieldsMappingBarcodeParser] and [FieldsOrderBarcodeParser] can return false
     * and then method [IBarcodeParser.setValuesOnFields] should not be invoked.
     */
    val isConfigurationMatched: Boolean
)
