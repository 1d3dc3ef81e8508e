package com.galderel.android.descriptor.checkout.workflowDriven;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.CustomLayoutRowDescriptor;
import com.sap.fsm.R;

/**
 * Plain text row showing the given label in the title view, with no divider.
 */
final class ServiceCheckoutLabelRowDescriptor extends CustomLayoutRowDescriptor<String> {

    ServiceCheckoutLabelRowDescriptor(int id, @NonNull String label) {
        super(R.layout.checkout_label_list_item, label);
        this.id = id;
    }

    @Override
    public boolean hasDividerEnabled() {
        return false;
    }

    @Override
    public void bindData(View view) {
        // The title id comes from the com.galderel R class, not the app's R used for the layout.
        TextView title = view.findViewById(com.galderel.R.id.title);
        title.setText(getData());
    }
}
