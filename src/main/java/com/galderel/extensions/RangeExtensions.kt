/*
 * Tests whether two integer ranges overlap by more than a shared endpoint: [1,3] and [3,5] give
 * false.
 */
package com.galderel.extensions

import android.util.Range

fun Range<Int>.touch(range: Range<Int>): Boolean =
    upper > range.lower && lower < range.upper || range.upper > lower && range.lower < upper
