package com.galderel.android.home

/**
 * Event designed to by triggered by host fragments
 * for communicating the need of updating or showing a custom view
 * on the title of the host activity
 */
class UpdateCustomTitleEvent(val titleProvider: ITitleProvider) {
}
