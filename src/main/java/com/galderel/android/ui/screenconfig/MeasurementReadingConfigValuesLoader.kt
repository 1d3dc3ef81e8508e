package com.galderel.android.ui.screenconfig

import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.extensions.isNotNullOrEmpty

class MeasurementReadingConfigValuesLoader :  ScreenConfigValuesLoader<DTOMeasurementReading>(DTOUdfMeta.UdfMetaObjectType.MEASUREMENTREADING) {
    /**
     * Only the reading and its date accept defaults; any other name is ignored.
     */
    override fun setCreatedDtoDefaultValue(name: String, defaultValue: String?) {
        if (name == "measurementReading.reading") {
            setBigDecimalDefaultValue(name, defaultValue) {
                dto.reading = it
            }
        } else if (name == "measurementReading.readingDateTime" && defaultValue.isNotNullOrEmpty()) {
            // A non-numeric default falls back to 0, for example "abc" gives 0, the same value
            // used when clearing.
            dto.readingDateTime = defaultValue!!.toLongOrNull() ?: 0
        }
    }

    override fun clearCreatedDtoAppDefaultValue(name: String) {
        if (name == "measurementReading.reading") {
            dto.reading = null
        } else if (name == "measurementReading.readingDateTime") {
            // 0 marks the date as unset, matching the fallback used when parsing defaults.
            dto.readingDateTime = 0
        }
    }

    override fun getScreenConfigurationCode(): String =
         "MeasurementReading"
    override fun getScreenConfigurationKey(): String =
         "measurementReading"
}
