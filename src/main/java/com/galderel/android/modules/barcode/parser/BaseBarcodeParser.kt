package com.galderel.android.modules.barcode.parser

import com.galderel.android.components.screenconfig.single.IBarcodeParserConfiguration

internal abstract class BaseBarcodeParser(configuration: IBarcodeParserConfiguration?) : IBarcodeParser {

    protected val values = ArrayList<String>()
    private var valuesSeparator = ";"

    init {
        // A null or empty separator keeps the ";" default, because splitting on an empty string
        // would break the content into single characters.
        configuration?.getValuesSeparator()?.takeIf { it.isNotEmpty() }?.let { valuesSeparator = it }
    }

    override fun parse(content: String): ParsingResult {
        // Clearing first means each parse starts from scratch and values from an earlier scan
        // never mix into this one.
        values.clear()
        // Kotlin split keeps empty pieces, so "a;;b" gives three values and "" gives one empty
        // value.
        content.split(valuesSeparator).forEach { values.add(it) }

        return ParsingResult(isConfigurationMatched())
    }

    /**
     * For example "a.b.c" gives "c", and a name with no dot comes back unchanged.
     */
    override fun getRelativeFieldName(absoluteFieldName: String): String =
        absoluteFieldName.lastIndexOf('.').let { if (it < 0) absoluteFieldName else absoluteFieldName.substring(it + 1) }

    override fun release() {
        values.clear()
    }

    /**
     * Here is the place where should be verified if the provided configuration matches the number of parsed values.
     * For example in case of [IBarcodeParserConfiguration.getFieldsOrder] is provided to [FieldsOrderBarcodeParser] its size
     * should be equal to count of parsed values, if this verification fails this means that the provided configuration is not correct.
     * @return true if configuration is fine, otherwise false
     */
    protected abstract fun isConfigurationMatched(): Boolean

}
