/*
 * Cap on the number of card states the tracker keeps.
 */
package com.galderel.android.home.timeline

internal const val MAX_ENTRIES = 80
