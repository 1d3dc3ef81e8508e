/*
 * Maps each header kind to the view id of its container.
 */
package com.galderel.android

import androidx.annotation.IdRes
import com.sap.fsm.R

enum class HeaderViewType(@IdRes val id: Int) {
    TAB_HEADER(R.id.tab_header_view_container),
    LIST_HEADER(R.id.fragment_header_view_container);
}
