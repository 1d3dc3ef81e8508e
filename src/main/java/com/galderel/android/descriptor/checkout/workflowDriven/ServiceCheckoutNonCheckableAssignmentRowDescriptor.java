/*
 * An assignment row that reuses the parent layout and binding but hides the checkbox.
 */
package com.galderel.android.descriptor.checkout.workflowDriven;

import android.view.View;

import androidx.annotation.NonNull;

import com.sap.fsm.R;

public final class ServiceCheckoutNonCheckableAssignmentRowDescriptor extends ServiceCheckoutAssignmentRowDescriptor<ServiceCheckoutAssignmentData> {

    ServiceCheckoutNonCheckableAssignmentRowDescriptor(@NonNull ServiceCheckoutAssignmentData data) {
        super(data);
    }

    @Override
    public boolean hasDividerEnabled() {
        return false;
    }

    @Override
    public void bindData(View view) {
        super.bindData(view);

        // bindData assumes a non-null view, and the checkbox is hidden after the parent has bound
        // it.
        view.findViewById(R.id.check).setVisibility(View.GONE);
    }
}
