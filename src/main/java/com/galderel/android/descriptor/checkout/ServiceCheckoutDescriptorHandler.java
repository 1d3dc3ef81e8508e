/*
 * Applies user actions on the service checkout screen to the DTOServiceCheckout object. Switch
 * rows set the checkout type or flip boolean options. The assignments checkbox group stores the
 * selected ids and refreshes the UI. The email field stores typed text. Each handler falls back to
 * the parent class for ids it does not recognise.
 */
package com.galderel.android.descriptor.checkout;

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
import com.sap.fsm.R;

import java.util.ArrayList;

public class ServiceCheckoutDescriptorHandler extends ViewDescriptorHandler<DTOServiceCheckout> {

    public ServiceCheckoutDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener, DTOServiceCheckout object) {
        super(context, listener, object);
    }

    @Override
    protected boolean onSwitchAction(@IdRes int switchId) {
        boolean isHandled = false;
        DTOServiceCheckout checkout = getReflectObject();

        if (checkout != null) {
            // Assumed handled once a checkout exists; only the default branch resets it.
            isHandled = true;
            // checkout types: 1 = single, 2 = mark, 3 = multiple assignments
            switch (switchId) {
                case R.id.checkoutSingleAssignment:
                    checkout.updateCheckoutType(1);
                    break;

                case R.id.checkoutMultiplsAssignments:
                    checkout.updateCheckoutType(3);
                    break;

                case R.id.checkoutMarkAssignment:
                    checkout.updateCheckoutType(2);
                    break;

                case R.id.mCheckoutSendEmail:
                    // The email, preview and close options each flip their current boolean value
                    // on every switch tap.
                    checkout.setEmailSent(!checkout.getEmailSent());
                    break;

                case R.id.mCheckoutPreviewReport:
                    checkout.setPreviewReport(!checkout.isPreviewReport());
                    break;

                case R.id.checkoutCloseAssignment:
                    checkout.setCloseAssignment(!checkout.fetchCloseAssignment());
                    break;

                default:
                    isHandled = false;
                    break;
            }
        }
        // The parent handler runs only when no case matched or there is no checkout object.
        return isHandled || super.onSwitchAction(switchId);
    }

    @Override
    public void onCheckAction(@NonNull ArrayList<String> ids, @IdRes int parentRowID, UserInfo userInfo, @IdRes int checkboxContainterID) {
        boolean isHandled = false;
        DTOServiceCheckout checkout = getReflectObject();
        if (checkout != null) {
            // Only the assignments group is handled here; the ids replace the stored selection in
            // one call.
            if (checkboxContainterID == R.id.checkoutAssignmentsGroup) {
                isHandled = true;
                checkout.setSelectedAssignments(ids);
            }
        }
        if (isHandled) {
            // A handled selection triggers a checkgroup-mode refresh of the parent row instead of
            // delegating.
            refreshUI(IDescriptor.ActionModeType.MODE_CHECKGROUP, parentRowID, true);
        } else {
            super.onCheckAction(ids, parentRowID, userInfo, checkboxContainterID);
        }
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int viewId, Intent intent, boolean isHandled) {
        DTOServiceCheckout serviceCheckout = getReflectObject();
        if (serviceCheckout != null) {
            if (viewId == R.id.checkoutEmailAddress) {
                // The typed address is read from the intent under "INPUT_TEXT_KEY" and stored as
                // is.
                serviceCheckout.setEmailAddress(DescriptorHandlerUtils.getStringResponseFromIntent(intent, "INPUT_TEXT_KEY"));
            } else if (viewId != R.id.checkoutSignature) {
                // Other ids leave the incoming flag untouched.
                return isHandled;
            }
            isHandled = true;
        }
        // With no checkout object, the incoming flag is returned as is.
        return isHandled;
    }
}
