/*
 * Describes a labelled drop-down row backed by TextArrayPickerItem entries and drawn by
 * DropDownRowView. Its flags choose single or multi selection, dialog display and long-tap
 * editing.
 */
package com.galderel.android.descriptor.inline

import android.content.Context
import androidx.annotation.StringRes
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.LabeledRowDescriptor
import com.galderel.android.entities.TextArrayPickerItem
import com.galderel.android.utilities.JavaUtils
import com.galderel.android.widgets.descriptor.inline.DropDownRowView
import com.galderel.android.widgets.descriptor.view.RowView

class DropDownRowDescriptor : LabeledRowDescriptor {
    var items: List<TextArrayPickerItem>? = null
    var isMultiSelection = false
    var isLongTapForEditEnabled = false
    var showAsDialog = false

    var useHandlerFromUserInfo = false

    /**
     * Text shown when there are no items.
     */
    var valueWhenNoItems: String? = null

    var iconResId = 0

    /**
     * A label resource that translates to null gives an empty label.
     */
    constructor(@StringRes labelResId: Int) : this(JavaUtils.getEmptyWhenNull(Language.trans(labelResId)))

    constructor(label: String) : super(label) {
        // Rows without an icon keep blank space where the icon would be.
        isBlankSpaceWhenNoIcon = true
    }

    override fun isEditable() = isEditable

    override fun getRowViewInstance(context: Context): RowView = DropDownRowView(context)

    /**
     * True only when items is non-null and at least one item is selected. Null or empty items give
     * false.
     */
    fun hasItemSelected() = items?.any { it.isSelected() } == true
}
