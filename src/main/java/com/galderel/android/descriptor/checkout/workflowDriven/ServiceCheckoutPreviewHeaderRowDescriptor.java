/*
 * A header row that takes no data and shows the current time, formatted by TimeUtil, each time it
 * is bound.
 */
package com.galderel.android.descriptor.checkout.workflowDriven;

import android.view.View;
import android.widget.TextView;

import com.galderel.android.descriptor.CustomLayoutRowDescriptor;
import com.galderel.android.utilities.TimeUtil;
import com.sap.fsm.R;

final class ServiceCheckoutPreviewHeaderRowDescriptor extends CustomLayoutRowDescriptor<String> {

    ServiceCheckoutPreviewHeaderRowDescriptor(int id) {
        // The empty string is placeholder data; bindData ignores it.
        super(R.layout.checkout_preview_header_list_item, "");
        this.id = id;
    }

    @Override
    public boolean hasDividerEnabled() {
        return false;
    }

    @Override
    public void bindData(View view) {
        final TextView description = view.findViewById(R.id.description);

        // The time is read at bind time, so a row that is bound again shows a fresh value.
        description.setText(TimeUtil.getCurrentStringTime());
    }
}
