/*
 * Turns row actions on the checkout screen into changes on the bound DTOServiceCheckout. Switch
 * ids set the checkout type or flip boolean flags, field changes store the email address, and
 * group checks replace the selected assignments. Any action not handled here, or arriving when no
 * checkout is bound, goes to the ViewDescriptorHandler base class.
 */
package com.galderel.android.descriptor.checkout.workflowDriven;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOServiceCheckout;
import com.galderel.android.entities.dtoData.DTOServiceCheckoutData;
import com.sap.fsm.R;

import java.util.ArrayList;

public final class MarkServiceCheckoutDescriptorHandler extends ViewDescriptorHandler<DTOServiceCheckout> {

    public MarkServiceCheckoutDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener onRowActionHandlerListener,
                                                DTOServiceCheckout dto) {
        super(context, onRowActionHandlerListener, dto);
    }


    @Override
    protected boolean onSwitchAction(@IdRes int id) {
        // When no checkout is bound, handled starts false and every id falls through to the base
        // class.
        DTOServiceCheckout dto = getReflectObject();
        boolean handled = dto != null;
        if (handled) {
            switch (id) {
                case R.id.checkoutMarkAssignment:
                    // The three assignment-mode ids each pass a fixed numeric checkout type (2, 3
                    // or 1) to updateCheckoutType.
                    dto.updateCheckoutType(2);
                    break;
                case R.id.checkoutMultiplsAssignments:
                    dto.updateCheckoutType(3);
                    break;
                case R.id.checkoutSingleAssignment:
                    dto.updateCheckoutType(1);
                    break;
                case R.id.checkoutCloseAssignment:
                    // This case and the two below flip the current value, so each switch event
                    // inverts the flag once.
                    dto.setCloseAssignment(!dto.fetchCloseAssignment());
                    break;
                case R.id.mCheckoutSendEmail:
                    dto.setEmailSent(!dto.getEmailSent());
                    break;
                case R.id.mCheckoutPreviewReport:
                    dto.setPreviewReport(!dto.isPreviewReport());
                    break;
                default:
                    handled = false;
            }
        }
        // The base handler runs only when this switch did not consume the id.
        return handled || super.onSwitchAction(id);
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int idRes, Intent data, boolean clonned) {
        DTOServiceCheckoutData dto = getReflectObject();
        // handled starts from clonned, so a cloned change reports true even when idRes matches no
        // case here.
        boolean handled = clonned;

        if (dto != null) {
            switch (idRes) {
                case R.id.checkoutEmailAddress:
                    dto.setEmailAddress(DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY"));
                    handled = true;
                    break;
                case R.id.checkoutSignature:
                    // The signature change is reported as handled without changing the DTO here.
                    handled = true;
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    @Override
    public void onCheckAction(@NonNull ArrayList<String> objectGuids, @IdRes int viewId, UserInfo selectedUserInfos, @IdRes int groupId) {
        DTOServiceCheckout dto = getReflectObject();
        boolean handled = dto != null;
        if (handled) {
            switch (groupId) {
                case R.id.checkoutAssignmentsGroup:
                    // The incoming guid list replaces the whole selection rather than being merged
                    // into it.
                    dto.setSelectedAssignments(objectGuids);
                    break;
                default:
                    handled = false;
            }
        }
        if (handled) {
            // After a handled check, the UI is refreshed in check-group mode for the view that
            // fired it.
            refreshUI(IDescriptor.ActionModeType.MODE_CHECKGROUP, viewId, true);
        } else {
            super.onCheckAction(objectGuids, viewId, selectedUserInfos, groupId);
        }
    }
}
