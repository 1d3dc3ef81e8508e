/*
 * Applies the values returned by picker and text-input screens to the service call being edited.
 * The Android view id of the field that started the action selects which field is written.
 * onFieldValueChanged reads the result Intent through DescriptorHandlerUtils and writes it onto
 * the object from getReflectObject. It then passes the changed flag on to ViewDescriptorHandler.
 * onPickDateAction stores a picked time value in one of four date fields, and any id neither
 * method knows is forwarded to the base class.
 */
package com.galderel.android.descriptor.serviceCall;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOServiceCallOrigin;
import com.galderel.android.entities.dto.DTOServiceCallProblemType;
import com.galderel.android.entities.dto.DTOServiceCallStatus;
import com.galderel.android.entities.dto.DTOServiceCallType;
import com.galderel.android.utilities.NumberPickerUtils;
import com.sap.fsm.R;

/**
 * Edits a DTOServiceCall passed to the constructor, which the base class hands back through
 * getReflectObject.
 */
public class ServiceCallDescriptorHandler extends ViewDescriptorHandler<DTOServiceCall> {

    public ServiceCallDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener rowActionHandlerListener, DTOServiceCall object) {
        super(context, rowActionHandlerListener, object);
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int actionID, Intent data, boolean isValueChanged) {
        DTOServiceCall obj = getReflectObject();
        // Declared before the switch because both the technician and responsible cases reuse it.
        // Locals declared inside cases, such as equipment and leader, share the switch scope too.
        DTOPerson person;
        switch (actionID) {
            case R.id.mServiceCallCode:
                // The code comes from a number picker and is stored as a string rather than a
                // number.
                obj.setCode(NumberPickerUtils.getNumericResponseAsString(data));
                isValueChanged = true;
                break;
            case R.id.mServiceCallType:
                // Object pickers return their choice under "responseObject". The cast expects the
                // picker for this id to return a DTOServiceCallType and throws ClassCastException
                // otherwise.
                obj.bindDTOType((DTOServiceCallType) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
                isValueChanged = true;
                break;
            case R.id.mServiceCallOrigin:
                obj.bindDTOOrigin((DTOServiceCallOrigin) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
                isValueChanged = true;
                break;
            case R.id.mServiceCallStatus:
                obj.bindDTOStatus((DTOServiceCallStatus) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
                isValueChanged = true;
                break;
            case R.id.mServiceCallSubject:
                obj.setSubject(DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY"));
                isValueChanged = true;
                break;
            case R.id.mServiceCallProblemType:
                obj.bindDTOProblemType((DTOServiceCallProblemType) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
                isValueChanged = true;
                break;
            case R.id.mServiceCallBusinessPartner:
                obj.setBusinessPartner((DTOBusinessPartner) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
                // Called only after setBusinessPartner, so it runs with the newly chosen partner
                // already on the object.
                obj.bindRelatedObjByBP();
                isValueChanged = true;
                break;
            case R.id.mServiceCallContact:
                obj.setContact((DTOContact) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
                // Runs after setContact for the same reason: the new contact must already be
                // stored.
                obj.bindBPByContact();
                isValueChanged = true;
                break;
            case R.id.mServiceCallTechnician:
                person = (DTOPerson) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject");
                // The picker returns one person, which is wrapped in a one-element list. If
                // nothing comes back, the list is set to null rather than to an empty list.
                obj.setTechnicians(person != null ? new LazyLoadingDtoListImpl<DTOPerson>(person) : null);
                isValueChanged = true;
                break;
            case R.id.mServiceCallEquipment:
                DTOEquipment equipment = (DTOEquipment) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject");
                obj.setEquipments(equipment != null ? new LazyLoadingDtoListImpl<DTOEquipment>(equipment) : null);
                isValueChanged = true;
                break;
            case R.id.mServiceCallPriority:
                // Priority arrives as a Serializable under a different key than the object pickers
                // use, and is cast to String.
                obj.setPriority((String) DescriptorHandlerUtils.getSerializableResponseFromIntent(data, "SELECTED_PICKER_ITEM_KEY"));
                isValueChanged = true;
                break;
            case R.id.mAssignmentLeaderOnSite:
                DTOPerson leader = (DTOPerson) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject");
                // Unlike technicians and responsibles, the leader is stored as a single object,
                // and null is passed through unchanged.
                obj.setLeader(leader);
                isValueChanged = true;
                break;
            case R.id.mServiceCallResolution:
                obj.setResolution(DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY"));
                isValueChanged = true;
                break;
            case R.id.mServiceCallSalesOrder:
                obj.setSalesOrder((DTOSalesOrder) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
                isValueChanged = true;
                break;
            case R.id.mServiceCallSalesQuotation:
                obj.setSalesQuotation((DTOSalesQuotation) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
                isValueChanged = true;
                break;
            case R.id.mServiceCallResponsible:
                person = (DTOPerson) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject");
                // Same single-to-list wrapping as the technician case, writing to the responsibles
                // list instead.
                obj.setResponsibles(person != null ? new LazyLoadingDtoListImpl<DTOPerson>(person) : null);
                isValueChanged = true;
                break;
            case R.id.mServiceCallOrderReference:
                obj.setOrderReference(DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY"));
                isValueChanged = true;
                break;
            default:
                // Unhandled ids are forwarded with the caller's flag untouched.
                return super.onFieldValueChanged(actionID, data, isValueChanged);
        }
        return super.onFieldValueChanged(actionID, data, isValueChanged);
    }

    @Override
    protected boolean onPickDateAction(int actionID, long value) {
        DTOServiceCall obj = getReflectObject();

        switch (actionID) {
            case R.id.mServiceCallStartDate:
                obj.setStartDateTime(value);
                break;

            case R.id.mServiceCallEndDate:
                obj.setEndDateTime(value);
                break;

            case R.id.mServiceCallResolutionDate:
                obj.setDueDateTime(value);
                break;

            case R.id.mServiceCallOrderDate:
                obj.setOrderDateTime(value);
                break;

            default:
                return super.onPickDateAction(actionID, value);
        }
        // Returning true tells the caller that one of the four date ids was handled here; other
        // ids return whatever the base class returns.
        return true;
    }
}
