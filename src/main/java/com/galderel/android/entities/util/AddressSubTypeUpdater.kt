/*
 * Snapshots an address's fields at construction and later marks an address ADDRESS_ONLY when any
 * of those fields differs from the snapshot.
 */
package com.galderel.android.entities.util

import com.galderel.android.entities.dto.DTOAddress

class AddressSubTypeUpdater(
    initialDTO: DTOAddress
) {
    private val street: String? = initialDTO.street
    private val streetNo: String? = initialDTO.streetNo
    private val city: String? = initialDTO.city
    private val zipCode: String? = initialDTO.zipCode
    private val country: String? = initialDTO.country
    private val state: String? = initialDTO.state

    fun update(dto: DTOAddress?) {
        // A null dto, or one that matches every snapshot field, is left untouched; this class
        // never clears subType.
        if (dto != null && (dto.street != this.street || dto.streetNo != this.streetNo ||
                        dto.city != this.city ||  dto.zipCode != this.zipCode ||
                        dto.country != this.country || dto.state != this.state)) {
            dto.subType = "ADDRESS_ONLY"
        }
    }
}
