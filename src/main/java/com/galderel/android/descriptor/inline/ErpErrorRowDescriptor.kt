/*
 * An object-picker row with no label, whose content is shown in an ErpErrorRowView.
 */
package com.galderel.android.descriptor.inline

import android.content.Context
import com.galderel.android.widgets.descriptor.inline.ErpErrorRowView
import com.galderel.android.widgets.descriptor.view.RowView

class ErpErrorRowDescriptor(content: CharSequence?) : ObjectPickerDescriptor(null, content) {

    override fun getRowViewInstance(context: Context): RowView = ErpErrorRowView(context)
}
