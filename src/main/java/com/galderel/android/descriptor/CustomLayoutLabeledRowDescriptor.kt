/*
 * Labeled row descriptor whose row view inflates the given layout resource and passes it to
 * bindData. Every value counts as valid.
 */
package com.galderel.android.descriptor

import android.content.Context
import android.view.View

import androidx.annotation.LayoutRes

abstract class CustomLayoutLabeledRowDescriptor(@LayoutRes val layoutResId: Int, label: String) :
    LabeledRowDescriptor(label) {

    override fun getRowViewInstance(context: Context): CustomLayoutLabeledRowView {
        return CustomLayoutLabeledRowView(context)
    }

    abstract fun bindData(customView: View)

    override fun isValidValue(): Boolean = true
}
