/*
 * Assigns parsed values to fields by position, so the i-th value goes to the i-th configured field
 * name. The base parse fills values, and then setValuesOnFields and getFieldValues walk the field
 * list in order. They stop where values run out and ignore any extra values.
 */
package com.galderel.android.modules.barcode.parser

import com.galderel.android.components.screenconfig.single.IBarcodeParserConfiguration
import com.google.common.collect.ImmutableList

internal class FieldsOrderBarcodeParser(configuration: IBarcodeParserConfiguration?) : BaseBarcodeParser(configuration) {

    private val fields: ImmutableList<String> = ImmutableList.builder<String>().apply {
        configuration?.let { addAll(it.getFieldsOrder()) }
    }.build()

    /**
     * With fields [a, b], the content "1;2;3" gives three values, so the configuration does not
     * match.
     */
    override fun isConfigurationMatched(): Boolean = fields.size == values.size

    override fun setValuesOnFields(fieldValueSetter: IFieldValueSetter) {
        for (i in fields.indices) {
            if (i < values.size) {
                val field = fields[i]
                val value = values[i]
                fieldValueSetter.setValue(field, value)
            }
        }
    }

    override fun getFieldValues(): Map<String, String> {
        val result = HashMap<String, String>()
        for (i in fields.indices) {
            if (i < values.size) {
                val field = fields[i]
                val value = values[i]
                result[field] = value
            }
        }

        return result
    }
}
