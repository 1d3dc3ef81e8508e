/*
 * Ties the measurement reading module to its DTO class and to MeasurementReadingDetailContainer as
 * the screen that shows one reading.
 */
package com.galderel.android.modules.measuringPoint

import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.modules.BaseModuleContainer

class MeasurementReadingModuleContainer : BaseModuleContainer() {
    override fun getDTOClass(): Class<DTOMeasurementReading> {
        return DTOMeasurementReading::class.java
    }

    override fun getDetailContainer(): Class<MeasurementReadingDetailContainer> {
        return MeasurementReadingDetailContainer::class.java
    }
}
