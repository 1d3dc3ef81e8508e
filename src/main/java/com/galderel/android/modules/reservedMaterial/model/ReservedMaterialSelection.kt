/*
 * Predicates on ReservedMaterialGroup. Taking to own stock requires a group available quantity
 * above zero. Using reserved material also requires that the activity status is not CLOSED,
 * ignoring case; a null activity passes that status check.
 */
package com.galderel.android.modules.reservedMaterial.model

import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler
import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.entities.util.DTOActivityUtils
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup

fun ReservedMaterialGroup.canTakeToOwnStock() =
    MaterialBookingQuantityHandler.isHigherThanZero(this.groupAvailableQuantity)

fun ReservedMaterialGroup.canUseReservedMaterial(
    activity: DTOActivity?
) = !DTOActivityUtils.ActivityStatusType.CLOSED.name.equals(
    activity?.status,
    true
) && this.canTakeToOwnStock()
