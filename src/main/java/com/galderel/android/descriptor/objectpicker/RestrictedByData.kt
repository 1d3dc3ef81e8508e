/*
 * Bundles an optional business partner and service call with a read-only flag for the partner; the
 * id getters return null when the object is absent.
 */
package com.galderel.android.descriptor.objectpicker

import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.entities.dto.DTOServiceCall

data class RestrictedByData(
    val businessPartner: DTOBusinessPartner? = null,
    val serviceCall: DTOServiceCall? = null,
    val isBusinessPartnerReadOnly: Boolean = false
) {
    val businessPartnerId get() = businessPartner?.id
    val serviceCallId get() = serviceCall?.id

    /**
     * Swaps only the partner and keeps the service call and flag; passing null clears the partner.
     */
    fun newWithBusinessPartner(newBusinessPartner: DTOBusinessPartner?) = RestrictedByData(newBusinessPartner, serviceCall, isBusinessPartnerReadOnly)
}
