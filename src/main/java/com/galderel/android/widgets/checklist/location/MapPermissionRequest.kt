/*
 * An empty marker that LocationsContainer posts on the event bus to request map permission.
 */
package com.galderel.android.widgets.checklist.location

class MapPermissionRequest
