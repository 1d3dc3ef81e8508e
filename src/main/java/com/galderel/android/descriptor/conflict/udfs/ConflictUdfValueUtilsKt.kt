@file:JvmName("ConflictUdfValueUtilsKt")

package com.galderel.android.descriptor.conflict.udfs

import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.utilities.JavaUtils
import java.util.Collections

/**
 * Merge-joins local and cloud values by meta guid, pairing each with the selected value of the
 * same meta; all three lists are sorted in place.
 */
fun getUdfValueDescriptorInputs(
    localUdfValues: List<UdfValue?>,
    cloudUdfValues: List<UdfValue?>,
    selectedValues: List<UdfValue?>
): MutableList<UdfValueDescriptorInput?> {
    val udfValueComparator = UdfValueComparator()
    // Sorting is required: the walk below assumes ascending guid order in every list, or matching
    // entries are missed.
    Collections.sort(localUdfValues, udfValueComparator)
    Collections.sort(cloudUdfValues, udfValueComparator)
    Collections.sort(selectedValues, udfValueComparator)

    val localUdfValuesSize = localUdfValues.size
    val cloudUdfValuesSize = cloudUdfValues.size
    val udfValueMetas = mutableListOf<UdfValueDescriptorInput?>()
    var i = 0
    var i1 = 0
    var i2 = i1
    // Runs until both lists are used up; each pass advances at least one index, so it always
    // terminates.
    while (i < localUdfValuesSize || i1 < cloudUdfValuesSize) {
        var localValue = JavaUtils.getValueAtPosition(localUdfValues, i)
        var cloudValue = JavaUtils.getValueAtPosition(cloudUdfValues, i1)
        var udfMeta: DTOUdfMeta? = null
        if (i < localUdfValuesSize && i1 < cloudUdfValuesSize) {
            val compareResult = udfValueComparator.compare(localValue, cloudValue)
            // Equal guids: both sides describe the same meta, so one entry holds both values.
            if (compareResult == 0) {
                udfMeta = localValue?.udfMeta
                i = i + 1
                i1 = i1 + 1
            }
            // Local guid sorts first, so the cloud side has no value for this meta yet.
            if (compareResult < 0) {
                udfMeta = localValue?.udfMeta
                cloudValue = null
                i = i + 1
            } else if (compareResult > 0) {
                udfMeta = cloudValue?.udfMeta
                localValue = null
                i1 = i1 + 1
            }
        } else {
            // One list is exhausted; the rest of the other is emitted unpaired.
            if (i < localUdfValuesSize) {
                udfMeta = localValue?.udfMeta
                i = i + 1
            } else {
                udfMeta = cloudValue?.udfMeta
                i1 = i1 + 1
            }
        }
        // Entries with no meta or no guid are skipped but their index still advances.
        if (udfMeta != null && udfMeta.realGuid() != null) {
            val currentValue = localValue ?: cloudValue
            var selectedValue = JavaUtils.getValueAtPosition(selectedValues, i2)
            while (i2 < selectedValues.size && udfValueComparator.compare(selectedValue, currentValue) < 0) {
                i2 = i2 + 1
                selectedValue = JavaUtils.getValueAtPosition(selectedValues, i2)
            }
            // Selected values sorting before this meta are passed over; otherwise they advance only
            // on a match, so a meta missing from selections gets null without consuming the next
            // selection.
            if (udfMeta.realGuid() == selectedValue?.udfMeta?.realGuid()) {
                i2 = i2 + 1
            } else {
                selectedValue = null
            }
            udfValueMetas.add(UdfValueDescriptorInput(localValue, cloudValue, selectedValue, udfMeta))
        }
    }
    return udfValueMetas
}
