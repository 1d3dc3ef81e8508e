/*
 * Looks up a stored screen configuration by code. If its JSON has a barcodeParserConfiguration
 * entry, builds the parser settings from that entry's text; otherwise returns null.
 */
package com.galderel.android.components.screenconfig.single

import com.galderel.android.entities.dto.DTOScreenConfiguration
import com.galderel.extensions.StringExtensions
import org.json.JSONException
import org.json.JSONObject

/**
 * Lets Java callers see that parsing the stored text, or reading the entry, can raise
 * JSONException.
 */
@Throws(JSONException::class)
fun loadBarcodeParserConfiguration(screenConfigurationCode: String): IBarcodeParserConfiguration? {
    DTOScreenConfiguration.fetchConfigurationForCode(screenConfigurationCode)?.configuration?.let {
        if (StringExtensions.isNotNullOrEmpty(it)) {
            JSONObject(it).let { jsonConfiguration ->
                if (jsonConfiguration.has("barcodeParserConfiguration")) {
                    // getString hands back a nested JSON object as its serialized text, which Gson
                    // then parses.
                    return IBarcodeParserConfiguration.newBarcodeParserConfiguration(jsonConfiguration.getString("barcodeParserConfiguration"))
                }
            }
        }
    }
    return null // no configuration
}
