/*
 * Function object that returns 0 for every DTOActivity, whatever its fields.
 */
package com.galderel.android.descriptor.businessPartner

import com.galderel.android.entities.dto.DTOActivity

internal object BusinessPartnerActivityZero : (DTOActivity) -> Int {
    override fun invoke(it: DTOActivity) = 0
}
