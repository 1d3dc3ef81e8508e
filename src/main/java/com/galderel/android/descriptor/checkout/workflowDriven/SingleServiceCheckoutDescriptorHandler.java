/*
 * Reacts to row actions on the service checkout screen by changing the bound DTOServiceCheckout.
 * It handles switch toggles for sending e-mail, previewing the report and closing the assignment,
 * as well as the choice of checkout type. It also handles the assignment checkbox group and edits
 * to the e-mail address and signature fields. Each handler first reads the reflect object; ids it
 * does not handle, or a null object, are passed to the superclass or left with the incoming
 * result.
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
import com.sap.fsm.R;

import java.util.ArrayList;

public final class SingleServiceCheckoutDescriptorHandler extends ViewDescriptorHandler<DTOServiceCheckout> {
    public SingleServiceCheckoutDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener, DTOServiceCheckout reflectObject) {
        super(context, listener, reflectObject);
    }

    /**
     * The toggle cases invert the current flag, and the three checkout-type rows set fixed codes.
     * Any known id sets res to true; unknown ids set it to false so that the superclass can try
     * them.
     */
    @Override
    protected boolean onSwitchAction(@IdRes int actionId) {
        DTOServiceCheckout dtoExtendedCheckout = getReflectObject();
        boolean result = false;

        if (dtoExtendedCheckout != null) {
            boolean res = true;
            switch (actionId) {
                case R.id.mCheckoutSendEmail: {
                    // Inverts the stored flag; for example, a checkout with e-mail sent set to
                    // true becomes false.
                    boolean isSendEmail = !dtoExtendedCheckout.getEmailSent();
                    dtoExtendedCheckout.setEmailSent(isSendEmail);
                    break;
                }

                case R.id.mCheckoutPreviewReport: {
                    boolean isPreviewReport = !dtoExtendedCheckout.isPreviewReport();
                    dtoExtendedCheckout.setPreviewReport(isPreviewReport);
                    break;
                }

                case R.id.checkoutSingleAssignment: {
                    // The single-assignment row passes code 1, the multiple-assignments row passes
                    // 3, and the mark-assignment row passes 2.
                    dtoExtendedCheckout.updateCheckoutType(1);
                    break;
                }

                case R.id.checkoutMultiplsAssignments: {
                    dtoExtendedCheckout.updateCheckoutType(3);
                    break;
                }

                case R.id.checkoutMarkAssignment: {
                    dtoExtendedCheckout.updateCheckoutType(2);
                    break;
                }

                case R.id.checkoutCloseAssignment: {
                    boolean isCloseAssignment = !dtoExtendedCheckout.fetchCloseAssignment();
                    dtoExtendedCheckout.setCloseAssignment(isCloseAssignment);
                    break;
                }

                default:
                    res = false;
            }

            result = res;
        }

        // Because of short-circuiting, the superclass is consulted only when this handler did not
        // handle the id or the checkout is null.
        return result || super.onSwitchAction(actionId);
    }

    /**
     * Only the assignments checkbox group is handled here. The checked GUIDs replace the
     * checkout's selected assignments, and the UI is refreshed in check-group mode. Other groups,
     * or a null checkout, go to the superclass.
     */
    @Override
    public void onCheckAction(@NonNull ArrayList<String> checkGuids, @IdRes int itemId, UserInfo info, @IdRes int groupViewId) {
        DTOServiceCheckout reflectObject = getReflectObject();
        boolean handled = false;

        if (reflectObject != null && groupViewId == R.id.checkoutAssignmentsGroup) {
            // save selected assignments to the checkout object
            reflectObject.setSelectedAssignments(checkGuids);
            handled = true;
        }

        if (handled) {
            refreshUI(IDescriptor.ActionModeType.MODE_CHECKGROUP, itemId, true);
        } else {
            super.onCheckAction(checkGuids, itemId, info, groupViewId);
        }
    }

    /**
     * Returns true for the e-mail address and signature fields. Any other id, or a null checkout,
     * returns the incoming result unchanged.
     */
    @Override
    protected boolean onFieldValueChanged(@IdRes int itemId, Intent data, boolean result) {
        DTOServiceCheckout dtoExtendedCheckout = getReflectObject();
        if (dtoExtendedCheckout != null) {
            switch (itemId) {
                case R.id.checkoutEmailAddress: {
                    // The edited text is read from the returned intent under the "INPUT_TEXT_KEY"
                    // key and stored as the checkout's e-mail address.
                    String email = DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY");
                    dtoExtendedCheckout.setEmailAddress(email);
                }
                // falls through: an e-mail change is handled like a signature change
                case R.id.checkoutSignature:
                    // The signature field is not changed here; it only reports the change as
                    // handled.
                    result = true;
                    break;
            }
        }
        return result;
    }
}
