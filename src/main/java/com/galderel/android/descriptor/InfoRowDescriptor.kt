/*
 * Normal row descriptor that uses the info drawable as its action icon in MODE_SHOW and keeps the
 * inherited icon in every other mode.
 */
package com.galderel.android.descriptor

import android.graphics.drawable.Drawable

import com.sap.fsm.R

class InfoRowDescriptor(
    icon: Drawable?,
    label: String?,
    detailLabel: CharSequence,
) : NormalRowDescriptor(icon, label, detailLabel) {

    override fun getActionIcon(): Int {
        return if (mode == IDescriptor.ActionModeType.MODE_SHOW) {
            R.drawable.info
        } else super.getActionIcon()
    }
}
