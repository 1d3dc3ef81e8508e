package com.galderel.android.widgets.checklist

/**
 * View type ids for the picker adapter. They must stay distinct from one another.
 */
private const val ATTACHMENT_VIEW_TYPE = 0
private const val EMPTY_ATTACHMENT_VIEW_TYPE = 1
private const val ADD_ATTACHMENT_VIEW_TYPE = 2
