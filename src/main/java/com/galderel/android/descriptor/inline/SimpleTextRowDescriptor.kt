/*
 * Describes a row that shows a single text, optionally left-aligned, with configurable background
 * and text color resources. It is rendered by a SimpleTextRowView and always reports a valid
 * value.
 */
package com.galderel.android.descriptor.inline

import android.content.Context

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.widgets.descriptor.inline.SimpleTextRowView
import com.galderel.android.widgets.descriptor.view.RowView
import com.sap.fsm.R

class SimpleTextRowDescriptor(val text: CharSequence?) : BaseRowDescriptor() {

    /**
     * Translates the resource once at construction, and the text may be null when the translation
     * yields none.
     */
    constructor(@StringRes textResId: Int) : this(Language.trans(textResId))

    var isLeftAligned = false
    @ColorRes
    var backgroundColorResId = R.color.marigold
    @ColorRes
    var textColorResId = R.color.white

    override fun isValidValue(): Boolean = true

    override fun getRowViewInstance(context: Context): RowView =
            SimpleTextRowView(context)
}
