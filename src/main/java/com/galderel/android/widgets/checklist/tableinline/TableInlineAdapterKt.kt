/*
 * Gives each kind of table cell its own integer view-type id. The ids run from 0 to 18 with no
 * gaps or repeats, with the header at 0. A new kind needs an unused value such as 19.
 */
package com.galderel.android.widgets.checklist.tableinline

private const val VIEW_TYPE_ATTACHMENT = 9
private const val VIEW_TYPE_ATTACHMENTPICKER = 10
private const val VIEW_TYPE_BOOLEAN = 12
private const val VIEW_TYPE_CALCULATION = 11
private const val VIEW_TYPE_DATE = 7
private const val VIEW_TYPE_DATETIME = 6
private const val VIEW_TYPE_DROPDOWN = 4
private const val VIEW_TYPE_DROPDOWN_MULTIPLE = 18
private const val VIEW_TYPE_HEADER = 0
private const val VIEW_TYPE_LABEL = 3
private const val VIEW_TYPE_LOCATION_PICKER = 17
private const val VIEW_TYPE_NUMBERINPUT = 2
private const val VIEW_TYPE_OBJECTPICKER = 13
private const val VIEW_TYPE_ROWDESCRIPTIONS = 16
private const val VIEW_TYPE_ROWREMOVAL = 15
private const val VIEW_TYPE_SIGNATURE = 5
private const val VIEW_TYPE_STATUS = 14
private const val VIEW_TYPE_TEXTINPUT = 1
private const val VIEW_TYPE_TIME = 8
/**
 * This is the only negative id, kept outside the 0 to 18 range.
 */
private const val VIEW_TYPE_UNSUPPORTED = -1
