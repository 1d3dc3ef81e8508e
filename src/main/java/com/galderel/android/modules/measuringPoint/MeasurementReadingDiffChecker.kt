/*
 * Treats two readings as showing the same content only when the base check passes and the last
 * change time, reading value, unit, valuation code and reading time are all equal. Equality uses
 * ==, so two nulls count as equal.
 */
package com.galderel.android.modules.measuringPoint

import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.widgets.adapter.recycler.ItemDiffChecker

class MeasurementReadingDiffChecker : ItemDiffChecker<DTOMeasurementReading>() {
    override fun areContentsTheSame(oldItem: DTOMeasurementReading, newItem: DTOMeasurementReading): Boolean {
        return super.areContentsTheSame(oldItem, newItem)
                && oldItem.lastChanged == newItem.lastChanged
                && oldItem.reading == newItem.reading
                && oldItem.unit == newItem.unit
                && oldItem.valuationCode == newItem.valuationCode
                && oldItem.readingDateTime == newItem.readingDateTime
    }
}
