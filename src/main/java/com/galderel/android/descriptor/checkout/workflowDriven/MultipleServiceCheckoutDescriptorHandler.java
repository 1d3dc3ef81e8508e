/*
 * Keeps the checkout's selected assignment guids in sync with row checkboxes and the select-all
 * controls on the multiple-checkout screen. A checkbox action toggles one guid, and a select-all
 * action adds or removes a batch through updateSelectedAssignments. Each path writes the list back
 * to the DTO and posts an EventBus event so other parts of the screen can react. Actions that
 * neither path matches go to the base handler.
 */
package com.galderel.android.descriptor.checkout.workflowDriven;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.checkout.workflowDriven.rowdescriptors.SelectAllDescriptor;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOServiceCheckout;
import com.galderel.android.modules.checkout.workflow_driven.select.CheckoutSelectActionEvent;
import com.galderel.android.utilities.EventBusUtils;
import com.sap.fsm.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MultipleServiceCheckoutDescriptorHandler extends ViewDescriptorHandler<DTOServiceCheckout> {

    public MultipleServiceCheckoutDescriptorHandler(@NonNull Context context,
                                                    @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener onRowActionHandlerListener,
                                                    DTOServiceCheckout dto) {
        super(context, onRowActionHandlerListener, dto);
    }

    @Override
    public void onCheckAction(@NonNull ArrayList<String> objectGuids, @IdRes int viewId, UserInfo selectedUserInfos, @IdRes int groupId) {
        DTOServiceCheckout dto = getReflectObject();
        boolean handled = dto != null;
        if (handled) {
            if (groupId == R.id.checkoutAssignmentsGroup) {//action through checkbox
                // Only the first guid is read; the checkable row sends a one-element list.
                final String objectGuitd = objectGuids.get(0);
                // Creating and storing an empty list first makes the following
                // getSelectedAssignments non-null.
                if (dto.getSelectedAssignments() == null) {
                    dto.setSelectedAssignments(new ArrayList<>());
                }
                ArrayList<String> selectedObjectGuids = dto.getSelectedAssignments();
                // wasChecked is the state before the toggle, and it is the value posted in the
                // event.
                boolean wasChecked = selectedObjectGuids.contains(objectGuitd);
                if (wasChecked) {
                    selectedObjectGuids.remove(objectGuitd);
                } else {
                    selectedObjectGuids.add(objectGuitd);
                }
                dto.setSelectedAssignments(selectedObjectGuids);
                EventBusUtils.post(new CheckoutSelectedAssignmentsChanged(objectGuitd, wasChecked));
            } else if (viewId == R.id.service_checkout_ready_for_checkout_select_all ||
                    viewId == R.id.service_checkout_already_checked_out_select_all) {//action through select all descriptor
                // The select action is carried inside the UserInfo argument; 1 adds the guids, 2
                // removes them, and any other value changes nothing but is still posted.
                Integer checkoutSelectAction = SelectAllDescriptor.Companion.getAction(selectedUserInfos);
                if (checkoutSelectAction == 1) {
                    // Adding is skipped for guids already present, so selecting all twice leaves
                    // no duplicates.
                    updateSelectedAssignments(dto, objectGuids, (selectedObjectGuids, objectGuid) -> {
                        if (!selectedObjectGuids.contains(objectGuid)) {
                            selectedObjectGuids.add(objectGuid);
                        }
                        return null;
                    });
                } else if (checkoutSelectAction == 2) {
                    updateSelectedAssignments(dto, objectGuids, (selectedObjectGuids, objectGuid) -> {
                        selectedObjectGuids.remove(objectGuid);
                        return null;
                    });
                }
                // Posted for every select-all view action, including ones whose action value
                // matched neither branch.
                EventBusUtils.post(new CheckoutSelectActionEvent(viewId, checkoutSelectAction));
            } else {
                handled = false;
            }
        }
        if (!handled)
            super.onCheckAction(objectGuids, viewId, selectedUserInfos, groupId);
    }

    /**
     * Applies guidUpdate to each guid against the current selection, starting from a new list when
     * none exists, and then stores the result on the checkout.
     */
    private static void updateSelectedAssignments(@NonNull DTOServiceCheckout checkout,
                                                  @NonNull Iterable<String> objectGuids,
                                                  Function2<ArrayList<String>, String, Unit> guidUpdate) {

        ArrayList<String> selectedObjectGuids = checkout.getSelectedAssignments();
        if (selectedObjectGuids == null) {
            selectedObjectGuids = new ArrayList<>();
        }
        for (String objectGuid : objectGuids) {
            guidUpdate.invoke(selectedObjectGuids, objectGuid);
        }
        checkout.setSelectedAssignments(selectedObjectGuids);
    }

}
