package com.galderel.extensions

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Null counts as false.
 */
@OptIn(ExperimentalContracts::class)
fun Boolean?.isNotNullAndTrue(): Boolean {
    contract { returns(true) implies (this@isNotNullAndTrue != null) }
    return this == true
}

val Boolean?.isNotNullAndTrue: Boolean
    @JvmName("isNotNullAndTrueProperty")
    get() = this == true

@JvmName("isNotNullAndTrueValue")
fun isNotNullAndTrue(value: Boolean?): Boolean = value == true

/**
 * Entry point for Java callers and for Kotlin callers that name the class.
 */
object BooleanExtensions {

    @JvmStatic
    fun isNotNullAndTrue(value: Boolean?): Boolean = value == true
}
