/*
 * Decides whether two measuring points show the same list content. The base check, last change
 * time, description, unit and code group must match, and the last readings must either both be
 * absent or pass MeasurementReadingDiffChecker.
 */
package com.galderel.android.modules.measuringPoint

import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.widgets.adapter.recycler.ItemDiffChecker

class MeasuringPointDiffChecker : ItemDiffChecker<DTOMeasuringPoint>() {

    // compares the last readings of both measuring points
    private val measurementReadingDiffChecker: MeasurementReadingDiffChecker = MeasurementReadingDiffChecker()

    override fun areContentsTheSame(oldItem: DTOMeasuringPoint, newItem: DTOMeasuringPoint): Boolean {
        // Reading lastReading into local vals lets the compiler smart-cast them to non-null for
        // the nested checker call.
        val lastReadingOld: DTOMeasurementReading? = oldItem.lastReading
        val lastReadingNew: DTOMeasurementReading? = newItem.lastReading
        return super.areContentsTheSame(oldItem, newItem)
                && oldItem.lastChanged == newItem.lastChanged
				&& oldItem.description == newItem.description
				&& (oldItem.unit == newItem.unit)
				&& oldItem.codeGroup == newItem.codeGroup

				// both without last reading, or both with equal last readings
				&& (lastReadingOld == null && lastReadingNew == null ||
				lastReadingOld != null && lastReadingNew != null
						&& measurementReadingDiffChecker.areContentsTheSame(lastReadingOld, lastReadingNew))
	}
}
