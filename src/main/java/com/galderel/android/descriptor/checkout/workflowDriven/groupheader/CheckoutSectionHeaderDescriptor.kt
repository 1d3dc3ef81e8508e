/*
 * Describes a section header row with no divider whose data is the header text. Binding writes
 * that text into the layout's label view, and the row is drawn by a CheckoutSectionHeaderView.
 */
package com.galderel.android.descriptor.checkout.workflowDriven.groupheader

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.annotation.IdRes

import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.galderel.android.widgets.descriptor.view.RowView
import com.sap.fsm.R

class CheckoutSectionHeaderDescriptor(
    @IdRes id: Int,
    label: String,
    layoutId: Int = R.layout.checkout_label_list_item
) : CustomLayoutRowDescriptor<String>(layoutId, label) {

    init {
        // The id passed to the constructor is assigned to the base descriptor.
        this.id = id
    }

    override fun hasDividerEnabled(): Boolean = false

    override fun bindData(view: View?) {
        view?.findViewById<TextView>(R.id.label)?.also {
            it.text = data
        }
    }

    override fun getRowViewInstance(context: Context): RowView {
        return CheckoutSectionHeaderView(context)
    }
}
