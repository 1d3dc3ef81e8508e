package com.galderel.android.modules.reservedMaterial.model

import com.galderel.android.entities.dto.DTOReservedMaterial

/**
 * Sort comparator utility for material, sorting will be based on created date time
 * is used so that the latest added reserved material will appear on top of the list
 */
object ReservedMaterialSorter : Comparator<DTOReservedMaterial?> {
    override fun compare(left: DTOReservedMaterial?, right: DTOReservedMaterial?): Int {
        // negative is required to force sorting by descending, desire some materials in first position
        val compareResult: Long = when {
            left != null -> right?.run {
                // The difference is taken as left minus right, so a newer left gives a positive
                // value, which maps to LESS and sorts it first.
                left.createDateTime.minus(createDateTime)
            } ?: 1L
            // a null material is placed after a non-null one
            right != null -> return 1
            else -> return 0
        }

        return when {
            // The sign is mapped to fixed -1, 0 and 1 values.
            compareResult > 0 -> LESS
            compareResult == 0L -> EQUAL
            else -> GREATER
        }
    }
}

const val LESS: Int = -1
const val EQUAL: Int = 0
const val GREATER: Int = 1
