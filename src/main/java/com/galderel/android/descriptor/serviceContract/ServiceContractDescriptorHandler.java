/*
 * Writes edits from a service contract form back onto the contract object being edited, one
 * override per kind of row. Each override switches on the row's resource id. Text and picker
 * results arrive in an Intent, dates arrive as a millisecond value, and switch rows flip a boolean
 * flag. Each override returns whether it recognised the row; unknown date rows are passed on to
 * the superclass instead. All three work on the same object, obtained through getReflectObject().
 */
package com.galderel.android.descriptor.serviceContract;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.dto.DTOServiceContract;
import com.galderel.android.entities.dtoData.DTOServiceContractData;
import com.sap.fsm.R;

public class ServiceContractDescriptorHandler extends ViewDescriptorHandler<DTOServiceContract> {

    public ServiceContractDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener, DTOServiceContract reflect) {
        super(context, listener, reflect);
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int rowResId, Intent intent, boolean formatted) {
        // Starts true so only the default branch has to clear it; false tells the caller the row
        // id is not one of this contract's rows.
        boolean resultHandled = true;

        DTOServiceContractData reflect = getReflectObject();

        switch (rowResId) {
            case R.id.mServiceContractBusinessPartner:
                // Picker rows (business partner, contact) read their result from the
                // "responseObject" extra, while the free-text rows below read the "INPUT_TEXT_KEY"
                // extra.
                reflect.setBusinessPartner(DescriptorHandlerUtils.getBPFromIntent(intent, "responseObject"));
                break;
            case R.id.mServiceContractContact:
                reflect.setContact(DescriptorHandlerUtils.getContactFromIntent(intent, "responseObject"));
                break;
            case R.id.mServiceContractCode:
                reflect.setCode(DescriptorHandlerUtils.getStringResponseFromIntent(intent, "INPUT_TEXT_KEY"));
                break;
            case R.id.mServiceContractDescription:
                reflect.setDescription(DescriptorHandlerUtils.getStringResponseFromIntent(intent, "INPUT_TEXT_KEY"));
                break;
            case R.id.mServiceContractServiceType:
                reflect.setServiceType(DescriptorHandlerUtils.getStringResponseFromIntent(intent, "INPUT_TEXT_KEY"));
                break;
            case R.id.mServiceContractStatus:
                reflect.setStatus(DescriptorHandlerUtils.getStringResponseFromIntent(intent, "INPUT_TEXT_KEY"));
                break;
            case R.id.mServiceContractType:
                reflect.setContractType(DescriptorHandlerUtils.getStringResponseFromIntent(intent, "INPUT_TEXT_KEY"));
                break;
            default:
                resultHandled = false;
                break;
        }

        return resultHandled;
    }

    @Override
    protected boolean onPickDateAction(int rowResId, long dateInMillis) {
        DTOServiceContractData reflect = getReflectObject();
        // Stays true for the five contract date rows; every other id takes the superclass's answer
        // instead.
        boolean handled = true;

        switch (rowResId) {
            case R.id.mServiceContractResolutionTime:
                reflect.setResolutionTime(dateInMillis);
                break;
            case R.id.mServiceContractResponseTime:
                reflect.setResponseTime(dateInMillis);
                break;
            case R.id.mServiceContractEndDate:
                reflect.setEndDate(dateInMillis);
                break;
            case R.id.mServiceContractStartDate:
                reflect.setStartDate(dateInMillis);
                break;
            case R.id.mServiceContractTerminationDate:
                reflect.setTerminationDate(dateInMillis);
                break;
            default:
                // Unlike the other two overrides, an unrecognised date row is not simply rejected:
                // it is handed to the superclass, whose result is returned as-is.
                handled = super.onPickDateAction(rowResId, dateInMillis);
                break;
        }

        return handled;
    }

    @Override
    protected boolean onSwitchAction(@IdRes int rowResId) {
        DTOServiceContractData reflect = getReflectObject();
        boolean handled = true;

        // With no object, no flag is flipped, but handled stays true, so the switch is still
        // reported as handled.
        if (reflect != null) {
            switch (rowResId) {
                case R.id.mServiceContractIncludeEffort:
                    // Toggles from the stored value rather than reading the switch widget, so each
                    // call flips once: a false include-effort flag becomes true, and a second call
                    // sets it back to false.
                    reflect.setIncludeEffort(!reflect.getIncludeEffort());
                    break;
                case R.id.mServiceContractIncludeMaterial:
                    reflect.setIncludeMaterial(!reflect.getIncludeMaterial());
                    break;
                case R.id.mServiceContractIncludeMileage:
                    reflect.setIncludeMileage(!reflect.getIncludeMileage());
                    break;
                default:
                    handled = false;
                    break;
            }
        }

        return handled;
    }

}
