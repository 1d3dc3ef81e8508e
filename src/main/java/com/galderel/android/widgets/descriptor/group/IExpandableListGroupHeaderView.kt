/*
 * Lets a group's header row react to expand and collapse toggles.
 */
package com.galderel.android.widgets.descriptor.group

interface IExpandableListGroupHeaderView {
    fun onStateChanged(isExpanded: Boolean)
}
