/*
 * Contract for adding and clearing a header view per HeaderViewType slot.
 */
package com.galderel.android

import android.view.View

interface IActivityHeaderView {

    fun addHeaderView(view: View, type: HeaderViewType)

    fun clearHeaderView(type: HeaderViewType)

}
