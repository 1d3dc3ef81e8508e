/*
 * Checks whether a material's warehouse is flagged as a reserved-material warehouse, treating no
 * warehouse as false.
 */
package com.galderel.android.entities.util

import com.galderel.android.entities.dto.DTOMaterial

fun DTOMaterial.hasReservedMaterialWarehouse(): Boolean = warehouse?.reservedMaterialWarehouse == true
