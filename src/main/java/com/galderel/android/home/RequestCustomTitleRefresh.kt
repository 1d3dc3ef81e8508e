package com.galderel.android.home

/**
 * Class designed to be databased by event bus for communicating
 * the need of updating the elements shown by the custom view.
 */
class RequestCustomTitleRefresh {
}
