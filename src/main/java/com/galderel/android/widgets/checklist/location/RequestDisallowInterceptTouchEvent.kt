/*
 * Carries a nullable scroll parent and a flag for disallowing touch interception.
 */
package com.galderel.android.widgets.checklist.location

import android.view.ViewParent

data class RequestDisallowInterceptTouchEvent(val scrollView: ViewParent?, val disallowIntercept: Boolean)
