/*
 * Reads each separated barcode value as a key/value pair and maps the key to a field name through
 * the configured mapping. The base parse fills values first; each entry is then split on
 * keyValueSeparator. An entry produces output only if it splits into exactly two parts and has a
 * non-blank key that is present in the mapping. setValuesOnFields passes matches to the setter,
 * while getFieldValues collects them, and a repeated field keeps its last value.
 */
package com.galderel.android.modules.barcode.parser

import com.galderel.android.components.screenconfig.single.IBarcodeParserConfiguration
import com.galderel.extensions.isNotNullNorBlank
import com.google.common.collect.ImmutableMap

internal class FieldsMappingBarcodeParser(configuration: IBarcodeParserConfiguration?) : BaseBarcodeParser(configuration) {

    private val fieldsMapping: ImmutableMap<String, String> = ImmutableMap.builder<String, String>().apply {
        configuration?.let { putAll(it.getFieldsMapping()) }
    }.build()
    private val keyValueSeparator: String = configuration?.getKeyValueSeparator().orEmpty()

    /**
     * A configuration counts as matched whenever a key/value separator is set, whatever the parsed
     * content holds.
     */
    override fun isConfigurationMatched(): Boolean = keyValueSeparator.isNotEmpty()

    override fun setValuesOnFields(fieldValueSetter: IFieldValueSetter) {
        values.forEach {
            val keyValue = it.split(keyValueSeparator)
            // With "=" as separator, "a=1" gives ["a", "1"], but "a=1=2" gives three parts and "a"
            // gives one, so both of those are skipped.
            if (keyValue.size == 2) {
                val key = keyValue[0]
                if (key.isNotNullNorBlank()) {
                    // Keys that have no entry in the mapping are ignored without error.
                    fieldsMapping[key]?.let { field ->
                        val value = keyValue[1]
                        fieldValueSetter.setValue(field, value)
                    }
                }
            }
        }
    }

    override fun getFieldValues(): Map<String, String> {
        val result = HashMap<String, String>()
        values.forEach { value ->
            value.split(keyValueSeparator)
                .takeIf { it.size == 2 }
                ?.let {
                    val key = it[0]
                    if (key.isNotNullNorBlank()) {
                        fieldsMapping[key]?.let { field ->
                            result[field] = it[1]
                        }
                    }
                }
        }

        return result
    }
}
