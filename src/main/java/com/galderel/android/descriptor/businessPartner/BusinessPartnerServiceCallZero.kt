/*
 * Function object returning 0 for every DTOServiceCall, whatever its field values.
 */
package com.galderel.android.descriptor.businessPartner

import com.galderel.android.entities.dto.DTOServiceCall

internal object BusinessPartnerServiceCallZero : (DTOServiceCall) -> Int {
    override fun invoke(it: DTOServiceCall) = 0
}
