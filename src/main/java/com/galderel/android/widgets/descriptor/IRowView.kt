/*
 * Declares the contract a row view fulfils: it is initialized from a descriptor and listeners,
 * then exposes its descriptor and label views and responds to click, edit and data-change
 * requests.
 */
package com.galderel.android.widgets.descriptor

import android.widget.TextView

import com.galderel.android.descriptor.BaseRowDescriptor
import com.galderel.android.descriptor.IRowDescriptor
import com.galderel.android.modules.OnRowActionListener

interface IRowView {
    fun <T : IRowDescriptor> getDescriptor(): T?
    fun initialize(descriptor: BaseRowDescriptor?, rowActionListener: OnRowActionListener?,
                   onVisibilityChangedListener: OnVisibilityChangedListener?, isErpErrorDetail: Boolean)
    fun getLabelViews(): Collection<TextView>
    fun invokeClickAction()
    fun requestEditAction()
    fun notifyDataChanged()

    // initialization for descriptors that are not a BaseRowDescriptor
    fun initialize(descriptor: IRowDescriptor?, rowActionListener: OnRowActionListener?)
}
