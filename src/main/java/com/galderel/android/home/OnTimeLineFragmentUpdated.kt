package com.galderel.android.home

/**
 * Event signalling that the timeline fragment has been updated.
 */
class OnTimeLineFragmentUpdated
