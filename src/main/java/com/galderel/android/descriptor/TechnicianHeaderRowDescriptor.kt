/*
 * Binds a technician header layout from TechnicianHeaderRowData, filling the title, the optional
 * description and the avatar, and can optionally tint the root background. The row id comes from
 * the constructor, and divider drawing is turned off for this row.
 */
package com.galderel.android.descriptor

import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes

import com.galderel.android.utilities.JavaUtils
import com.galderel.android.widgets.PersonAvatarView
import com.sap.fsm.R

class TechnicianHeaderRowDescriptor(descriptorId: Int, data: TechnicianHeaderRowData) : CustomLayoutRowDescriptor<TechnicianHeaderRowData>(R.layout.technician_header_list_item, data) {

    @ColorRes
    var rootBackgroundColorResId: Int = -1

    init {
        id = descriptorId
    }

    override fun bindData(view: View) {
        view.findViewById<TextView>(com.galderel.R.id.title).apply {
            text = data.title
        }

        // Visibility is only set when there is text, so a null or empty description keeps whatever
        // visibility the layout declares.
        if (JavaUtils.isNotNullNorEmptyString(data.description)) {
            view.findViewById<TextView>(R.id.description).apply {
                text = data.description
                visibility = View.VISIBLE
            }
        }

        view.findViewById<PersonAvatarView>(R.id.avatar).apply {
            setPerson(data.technician)
        }

        // Set rootBackgroundColorResId before binding, because the check happens only when
        // bindData runs.
        if (rootBackgroundColorResId != -1) {
            view.findViewById<View>(R.id.root).setBackgroundResource(rootBackgroundColorResId);
        }
    }

    override fun hasDividerEnabled() = false
}
