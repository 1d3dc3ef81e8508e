/*
 * Describes a labeled on/off switch row whose checked state is held here, rendered by a
 * SwitcherRowView. Validity is left to LabeledRowDescriptor, and editability is read from the
 * inherited flag.
 */
package com.galderel.android.descriptor.inline

import android.content.Context

import androidx.annotation.StringRes

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.LabeledRowDescriptor
import com.galderel.android.widgets.descriptor.inline.SwitcherRowView
import com.galderel.android.widgets.descriptor.view.RowView

class SwitcherRowInlineDescriptor(label: String?, var isChecked: Boolean) : LabeledRowDescriptor(label) {

    /**
     * A null translation is passed on as a null label.
     */
    constructor(@StringRes labelId: Int, isChecked: Boolean) : this(Language.trans(labelId), isChecked)

    var isLongTapForEditEnabled = false

    override fun getRowViewInstance(context: Context): RowView =
            SwitcherRowView(context)

    override fun isEditable(): Boolean = isEditable

}
