package com.galderel.android.widgets.descriptor.group

import android.content.Context
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.widgets.descriptor.BaseGroupView

/**
 * Group descriptor whose isExpanded survives view rebuilds, since the view writes its state back
 * here.
 */
class ExpandableListGroupDescriptor : GroupViewDescriptor() {

    /**
     * Tells if the list should be shown in expanded or collapsed state.
     */
    var isExpanded: Boolean = true

    override fun getGroupViewInstance(context: Context): BaseGroupView {
        return ExpandableListGroupView(context)
    }
}
