/*
 * Describes a labeled inline text row that holds editable content and its display options, such as
 * length limit, line count, suffix, warning and barcode scanning. The row view is picked from
 * isNumber: a number picker view when it is set, a plain text input view otherwise.
 */
package com.galderel.android.descriptor.inline

import android.content.Context

import androidx.annotation.StringRes

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.LabeledRowDescriptor
import com.galderel.android.widgets.descriptor.inline.NumberPickerRowView
import com.galderel.android.widgets.descriptor.inline.TextInputRowView
import com.galderel.android.widgets.descriptor.view.RowView

open class TextInputInlineDescriptor(label: String, var content: CharSequence?) :
    LabeledRowDescriptor(label) {

    /**
     * If the label resource has no translation, the label becomes an empty string.
     */
    constructor(@StringRes labelResId: Int, content: CharSequence?) : this(
        Language.trans(labelResId) ?: ""
    , content)

    /**
     * The defaults allow text of any length on a single line.
     */
    var contentMaxLength: Int = Int.MAX_VALUE
    var isNumber = false
    var maxLines: Int = 1
    var inputType: Int = 0

    var isBarcodeScanningEnabled = false

    var isShowMoreEnabled = false

    var counterCustomText: String? = null
    var textSuffix: String? = null
    var warningMessage: String? = null
    var isLongTapForEditEnabled = false

    override fun isEditable() = isEditable

    override fun getRowViewInstance(context: Context): RowView {
        return if (isNumber) NumberPickerRowView(context) else TextInputRowView(context)
    }
}
