/*
 * Describes a labeled row showing the content of a picked object, with an optional icon, rendered
 * by an ObjectPickerRowView. Validity depends only on the content and the inherited required flag.
 */
package com.galderel.android.descriptor.inline

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.LabeledRowDescriptor
import com.galderel.android.widgets.descriptor.inline.ObjectPickerRowView
import com.galderel.android.widgets.descriptor.view.RowView
import com.galderel.extensions.isNotNullNorEmpty

open class ObjectPickerDescriptor(label: String?, var content: CharSequence?)
    : LabeledRowDescriptor(label) {

    @DrawableRes
    var iconResId: Int = 0
    var noSpaceWhenNoIcon = false
    var isLongTapForEditEnabled = false

    /**
     * Translates the label resource, but unlike ListElementRowDescriptor, a null translation is
     * passed on as a null label.
     */
    constructor(@StringRes labelId: Int, content: CharSequence?)
            : this(Language.trans(labelId), content)

    /**
     * A required row with null content is invalid, while an optional row is valid whatever its
     * content.
     */
    override fun isValidValue(): Boolean =
            if (isRequired) content.isNotNullNorEmpty() else true

    override fun isEditable(): Boolean = isEditable

    override fun getRowViewInstance(context: Context): RowView =
            ObjectPickerRowView(context)
}
