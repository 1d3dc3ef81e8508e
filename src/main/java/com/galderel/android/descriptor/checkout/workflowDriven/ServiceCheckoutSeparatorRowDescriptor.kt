/*
 * Row for a static separator: it has its own layout, turns off the list divider, binds nothing and
 * takes its id from the constructor.
 */
package com.galderel.android.descriptor.checkout.workflowDriven

import android.view.View
import com.galderel.android.descriptor.CustomLayoutRowDescriptor
import com.sap.fsm.R

/**
 * A fresh Any() fills the data slot because this row shows no data.
 */
class ServiceCheckoutSeparatorRowDescriptor(descriptorId: Int) : CustomLayoutRowDescriptor<Any?>(R.layout.checkout_separator_list_item, Any()) {
    override fun hasDividerEnabled(): Boolean {
        return false
    }

    override fun bindData(view: View) {
        // separator row has nothing to bind
    }

    init {
        id = descriptorId
    }
}
