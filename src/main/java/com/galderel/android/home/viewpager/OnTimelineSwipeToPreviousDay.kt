package com.galderel.android.home.viewpager

/**
 * Asks the timeline pager to move to the previous day.
 */
class OnTimelineSwipeToPreviousDay
