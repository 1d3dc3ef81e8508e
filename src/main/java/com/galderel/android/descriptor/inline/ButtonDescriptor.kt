/*
 * A labelled row drawn as a ButtonRowView. It always reports its value as valid and never as
 * invalid.
 */
package com.galderel.android.descriptor.inline

import android.content.Context
import androidx.annotation.DrawableRes
import com.galderel.android.descriptor.LabeledRowDescriptor
import com.galderel.android.widgets.descriptor.inline.ButtonRowView
import com.galderel.android.widgets.descriptor.view.RowView

class ButtonDescriptor(buttonText: String) : LabeledRowDescriptor(buttonText) {

    /**
     * Drawable resource for the button icon, 0 by default.
     */
    @DrawableRes var icon: Int = 0

    override fun isValidValue(): Boolean = true

    override fun isValueInvalid(): Boolean = false

    override fun getRowViewInstance(context: Context): RowView = ButtonRowView(context)
}
