/*
 * Lets NavigationAdapter report row clicks and ask whether to add a finish row.
 */
package com.galderel.android.widgets.checklist.navigation

interface NavigationAdapterListener {

    fun onItemSelected(position: Int)
    fun onFinishSelected()
    fun canShowFinish(): Boolean
}
