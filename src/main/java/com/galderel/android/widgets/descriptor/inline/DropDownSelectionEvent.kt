/*
 * Holds the result of a drop-down selection, which may be null.
 */
package com.galderel.android.widgets.descriptor.inline

data class DropDownSelectionEvent(val result: Any?)
