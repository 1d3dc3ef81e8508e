/*
 * Pairs a fixed maximum with a mutable selected quantity, both defaulting to zero.
 */
package com.galderel.android.modules.reservedMaterial.model

import java.math.BigDecimal

data class ReservedMaterialQuantity(val maxQuantity: BigDecimal = BigDecimal.ZERO, var selectedQuantity: BigDecimal = BigDecimal.ZERO)
