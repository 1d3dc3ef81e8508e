/*
 * A zero-argument function that always returns false.
 */
package com.galderel.android.descriptor.activity

internal object SupportingTechniciansFlagFalse : () ->  Boolean {
    override fun invoke() = false
}
