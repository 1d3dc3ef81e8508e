/*
 * Maps a person to a label triple with no first value, the full name, and a supporting-activities
 * count label.
 */
package com.galderel.android.descriptor.activity

import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.util.getSupportingActivitiesCountLabel

internal object SupportingTechnicianLabelMapper : (DTOPerson) -> Triple<String?, String?, String> {
    override fun invoke(item: DTOPerson): Triple<String?, String?, String> = Triple(first = null, second = item.fullName, third = item.getSupportingActivitiesCountLabel())
}
