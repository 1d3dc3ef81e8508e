/*
 * Null-tolerant Long helpers: a positive check, divisions by 1024 or 1024*1024 that truncate (3000
 * gives 2) and give 0 on null, and an inclusive range test.
 */
@file:JvmName("LongExtensions")

package com.galderel.extensions

fun Long?.isNotNullAndGreaterThanZero(): Boolean {
    return this != null && this > 0
}

fun Long?.toKilobyte() = this?.div(1024)?.toInt() ?: 0

fun Long?.toMegabyte() = this?.div(1024 * 1024)?.toInt() ?: 0

fun Long.isInRange(min: Long, max: Long): Boolean {
    return this in min..max
}
