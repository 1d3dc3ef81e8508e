package com.galderel.android.home.viewpager

/**
 * Carries the newly selected timeline date.
 */
data class OnTimelineDateChangedEvent(val newDate: Long)
