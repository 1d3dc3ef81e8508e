/*
 * Exposes an optional custom title view for a host activity's title.
 */
package com.galderel.android.home

import android.view.View

interface ITitleProvider {
    val customTitleView: View?
}
