/*
 * Lines up local and cloud UDF values by their meta guid and pairs each line with the matching
 * selected value. All three lists are sorted by the same comparator. A merge walk then advances
 * through local and cloud together, and a third cursor moves forward through the selections. The
 * result is one UdfValueDescriptorInput per meta that has a guid.
 */
@file:JvmName("ConflictUdfValueUtilsKt")

package com.galderel.android.descriptor.conflict.udfs

import com.galderel.android.entities.data.UdfValue
import com.galderel.android.entities.dto.DTOUdfMeta
import com.galderel.android.utilities.JavaUtils
import java.util.Collections

fun getUdfValueDescriptorInputs(
    localUdfValues: List<UdfValue?>,
    cloudUdfValues: List<UdfValue?>,
    selectedValues: List<UdfValue?>
): MutableList<UdfValueDescriptorInput?> {
    val udfValueComparator = UdfValueComparator()
    // Sorts the caller's lists in place, so each must be backed by a mutable list. Afterwards all
    // three are ordered by meta guid with null guids first, and the merge walk below relies on
    // that order.
    Collections.sort(localUdfValues, udfValueComparator)
    Collections.sort(cloudUdfValues, udfValueComparator)
    Collections.sort(selectedValues, udfValueComparator)

    val localUdfValuesSize = localUdfValues.size
    val cloudUdfValuesSize = cloudUdfValues.size
    val udfValueMetas = mutableListOf<UdfValueDescriptorInput?>()
    var localIndex = 0
    var cloudIndex = 0
    var selectedIndex = cloudIndex
    // Each pass consumes one local value, one cloud value, or one of each. Example: local guids
    // [A, C] and cloud [B, C] give A as local-only, then B as cloud-only (C > B), then C paired.
    while (localIndex < localUdfValuesSize || cloudIndex < cloudUdfValuesSize) {
        var localValue = JavaUtils.getValueAtPosition(localUdfValues, localIndex)
        var cloudValue = JavaUtils.getValueAtPosition(cloudUdfValues, cloudIndex)
        var udfMeta: DTOUdfMeta? = null
        if (localIndex < localUdfValuesSize && cloudIndex < cloudUdfValuesSize) {
            val compareResult = udfValueComparator.compare(localValue, cloudValue)
            // Equal guids pair the two values. Neither branch below then fires, because the result
            // is zero.
            if (compareResult == 0) {
                udfMeta = localValue?.udfMeta
                localIndex = localIndex + 1
                cloudIndex = cloudIndex + 1
            }
            // The smaller guid is emitted alone, and the other side is nulled so it is not
            // reported twice; its index stays put for the next pass.
            if (compareResult < 0) {
                udfMeta = localValue?.udfMeta
                cloudValue = null
                localIndex = localIndex + 1
            } else if (compareResult > 0) {
                udfMeta = cloudValue?.udfMeta
                localValue = null
                cloudIndex = cloudIndex + 1
            }
        } else {
            // One list is exhausted, so the rest of the other list is emitted one value per pass.
            if (localIndex < localUdfValuesSize) {
                udfMeta = localValue?.udfMeta
                localIndex = localIndex + 1
            } else {
                udfMeta = cloudValue?.udfMeta
                cloudIndex = cloudIndex + 1
            }
        }
        // Values without a meta or guid produce no row, though their index has already advanced.
        // They sort first, so they are consumed at the start.
        if (udfMeta != null && udfMeta.realGuid() != null) {
            // The local value is preferred when present and serves as the key for aligning the
            // selection.
            val currentValue = localValue ?: cloudValue
            var selectedValue = JavaUtils.getValueAtPosition(selectedValues, selectedIndex)
            while (selectedIndex < selectedValues.size && udfValueComparator.compare(selectedValue, currentValue) < 0) {
                selectedIndex = selectedIndex + 1
                selectedValue = JavaUtils.getValueAtPosition(selectedValues, selectedIndex)
            }
            // Selected values sorting before this meta are passed over; otherwise they advance only
            // on a match, so a meta missing from selections gets null without consuming the next
            // selection.
            if (udfMeta.realGuid() == selectedValue?.udfMeta?.realGuid()) {
                selectedIndex = selectedIndex + 1
            } else {
                selectedValue = null
            }
            udfValueMetas.add(UdfValueDescriptorInput(localValue, cloudValue, selectedValue, udfMeta))
        }
    }
    return udfValueMetas
}
