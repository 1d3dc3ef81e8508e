/*
 * Lets a group descriptor take part in a row list. The row uses the view_group_as_row_view layout,
 * and bindData adds the group's own view to that layout's root LinearLayout. Editable, erasable
 * and required settings are pushed down to the group's child row descriptors. The row counts as
 * valid once the group holds a real list element. The companion wrap helper builds the wrapper
 * from a possibly null group.
 */
package com.galderel.android.descriptor.base.rows

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.galderel.android.descriptor.BaseGroupDescriptor
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.galderel.android.descriptor.GroupViewDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.descriptor.inline.ListElementRowDescriptor
import com.sap.fsm.R

/**
 * Wraps a [BaseGroupDescriptor] as a single row: the view returned by
 * [BaseGroupDescriptor.getGroupViewInstance] is attached to the row's layout.
 */
class GroupAsRowViewDescriptor(groupDescriptor: BaseGroupDescriptor) : CustomLayoutRowDescriptor<BaseGroupDescriptor>(R.layout.view_group_as_row_view, groupDescriptor) {

    override fun configBaseParams(
        isEditable: Boolean,
        isRequired: Boolean,
        isErasable: Boolean,
        isFolded: Boolean,
        mode: IDescriptor.ActionModeType?
    ) {
        super.configBaseParams(isEditable, isRequired, isErasable, isFolded, mode)
        // When the group has no row list, only the wrapper's own parameters change.
        data.mRowDescriptors?.forEach {
            it.isEditable = isEditable
            it.isErasable = isErasable
        }
    }

    override fun setRequired(isRequired: Boolean) {
        data.mRowDescriptors?.run {
            // Only the "add to list" element rows receive the required flag. The wrapper's own
            // flag is set afterwards by super.
            filter { it is ListElementRowDescriptor && it.isAddToListDescriptor }
                .forEach { (it as BaseRowDescriptor).isRequired = isRequired }
        }
        super.setRequired(isRequired)
    }

    /**
     * Valid only if some child is a ListElementRowDescriptor that is not the add row. For example,
     * a group holding only its add row is invalid, and adding one element makes it valid.
     */
    override fun isValidValue(): Boolean {
        val firstValidDescriptor: BaseRowDescriptor? =
            data.mRowDescriptors?.firstOrNull { it is ListElementRowDescriptor && !it.isAddToListDescriptor }

        return firstValidDescriptor != null
    }

    override fun bindData(view: View?) {
        view?.run {
            // If the inflated layout has no root container, binding stops without adding anything.
            val root = findViewById<LinearLayout?>(R.id.root)
                ?: return

            data.getGroupViewInstance(root.context).run {
                // Taken from the row's userInfo. It defaults to false when userInfo is null or the
                // key is absent.
                data.isDisableActions = userInfo?.getBoolean("disable_actions") ?: false
                initialize(data, onRowActionListener, null, false)
                notifyDataChanged()
                // Keeps the group view's own layout params if it has any. Otherwise it fills the
                // root's width and wraps its content height.
                if (layoutParams != null) {
                    root.addView(this)
                } else {
                    root.addView(
                        this,
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Utility method to wrap instance of [GroupViewDescriptor] inside an instance of descriptor
         * wrapper [GroupAsRowViewDescriptor].
         *
         * @param group of type [GroupViewDescriptor] to be wrapped
         * @return wrapped instance [GroupAsRowViewDescriptor] or null if passed instance is null
         */
        fun wrap(group: GroupViewDescriptor?): GroupAsRowViewDescriptor? {
            // A null group yields null instead of a wrapper.
            group ?: return null
            return GroupAsRowViewDescriptor(groupDescriptor = group)
        }
    }
}
