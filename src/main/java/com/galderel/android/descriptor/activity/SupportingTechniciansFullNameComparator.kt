/*
 * Orders people by full name using natural string order, and compareValues places a null before
 * any non-null value.
 */
package com.galderel.android.descriptor.activity

import com.galderel.android.entities.dto.DTOPerson

import kotlin.comparisons.compareValues

class SupportingTechniciansFullNameComparator : Comparator<DTOPerson> {
    override fun compare(a: DTOPerson, b: DTOPerson): Int {
        return compareValues(a.fullName, b.fullName)
    }
}
