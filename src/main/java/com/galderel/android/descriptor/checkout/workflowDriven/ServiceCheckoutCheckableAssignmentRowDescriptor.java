/*
 * A checkable assignment row that mirrors its checkbox into its data and reports each user toggle
 * to the row-action listener as a one-guid check action. Here the row id is passed as the group
 * id, which the checkout handlers compare with the assignments group id.
 */
package com.galderel.android.descriptor.checkout.workflowDriven;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.modules.OnRowActionListener;
import com.sap.fsm.R;

import java.util.ArrayList;

public final class ServiceCheckoutCheckableAssignmentRowDescriptor extends ServiceCheckoutAssignmentRowDescriptor<ServiceCheckoutCheckableAssignmentData> implements CompoundButton.OnCheckedChangeListener {

    /**
     * Assigned in bindData; onCustomClick and updateCheckboxValue dereference it, so the row must
     * be bound before either is called.
     */
    private CheckBox check;

    ServiceCheckoutCheckableAssignmentRowDescriptor(int id,
                                                    @NonNull ServiceCheckoutCheckableAssignmentData data) {
        super(data);
        this.id = id;
    }

    @Override
    public boolean hasDividerEnabled() {
        return false;
    }

    @Override
    public void bindData(@Nullable View view) {
        super.bindData(view);
        if (view != null) {
            check = view.findViewById(R.id.check);
            updateCheckboxValue(getData().isChecked());
        }
    }

    @Override
    public boolean isCustomClickEnabled() {
        return true;
    }

    @Override
    public void onCustomClick() {
        // Toggling while the listener is attached fires onCheckedChanged, so a row click takes the
        // same path as tapping the box.
        check.toggle();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        getData().setChecked(isChecked);
        final OnRowActionListener l = getOnRowActionListener();
        if (l != null) {
            ArrayList<String> objectGuids = new ArrayList<>(1);
            objectGuids.add(getData().getObjectGuid());
            // The view id is -1 and the row id goes in the group-id slot, so a handler that tests
            // groupId sees this row's id.
            l.onCheckAction(objectGuids, -1, null, id);
        }
    }

    /**
     * Detaches the change listener while updating the checkbox so that the update
     * does not trigger {@link #onCheckedChanged}.
     */
    public void updateCheckboxValue(boolean value) {
        check.setOnCheckedChangeListener(null);
        getData().setChecked(value);
        check.setChecked(value);
        check.setOnCheckedChangeListener(this);
    }
}
