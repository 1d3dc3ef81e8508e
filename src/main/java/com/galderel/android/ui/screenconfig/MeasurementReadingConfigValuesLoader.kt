package com.galderel.android.ui.screenconfig

import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.utilities.TimeUtil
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
            // The default is an ISO 8601 date or date and time, read as for the other date
            // fields; text that is not such a date gives -1.
            dto.readingDateTime = TimeUtil.fromISO8601ToLong(defaultValue, true, true, false)
        }
    }

    override fun clearCreatedDtoAppDefaultValue(name: String) {
        if (name == "measurementReading.reading") {
            dto.reading = null
        } else if (name == "measurementReading.readingDateTime") {
            // 0 marks the date as unset.
            dto.readingDateTime = 0
        }
    }

    override fun getScreenConfigurationCode(): String =
         "MeasurementReading"
    override fun getScreenConfigurationKey(): String =
         "measurementReading"
}
