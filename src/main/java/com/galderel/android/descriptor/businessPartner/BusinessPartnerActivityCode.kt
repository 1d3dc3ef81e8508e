/*
 * Maps an activity to a triple that holds only its code, in third place.
 */
package com.galderel.android.descriptor.businessPartner

import com.galderel.android.entities.dto.DTOActivity

internal object BusinessPartnerActivityCode : (DTOActivity) -> Triple<String?, String?, String?> {
    override fun invoke(dto: DTOActivity) = Triple(null, null, dto.code)
}
