/*
 * Records a list item selection and reports whether the list needs refreshing.
 */
package com.galderel.android.components.listrefresh

interface IListRefreshComponent {

    fun onItemSelected(position: Int)
    fun isRefreshRequired(): Boolean
    fun resetItemSelection()
}
