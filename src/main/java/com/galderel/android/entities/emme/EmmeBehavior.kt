/*
 * Pairs a writable charge option with a check of whether charging applies.
 */
package com.galderel.android.entities.emme

interface EmmeBehavior {

    fun canBeChargeable(): Boolean
    var chargeOption: String?
}
