/*
 * Describes an information row whose content is fixed at construction, plus an optional action
 * icon and action mode. It is rendered by an ObjectInformationRowView and is never reported as
 * invalid.
 */
package com.galderel.android.descriptor.inline

import android.content.Context

import androidx.annotation.DrawableRes

import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IDescriptor
import com.galderel.android.widgets.descriptor.inline.ObjectInformationRowView
import com.galderel.android.widgets.descriptor.view.RowView

class ObjectInformationDescriptor
constructor(val content: CharSequence) : BaseRowDescriptor() {
    // Drawable resource for the action icon; it stays 0 until a caller assigns one.
    @DrawableRes
    var actionIcon: Int = 0
    var actionIconMode: IDescriptor.ActionModeType? = null
    var isLongTapForEditEnabled = false

    override fun isValidValue(): Boolean = true

    override fun getRowViewInstance(context: Context): RowView =
        ObjectInformationRowView(context)
}
