/*
 * Applies a value returned by a field editor to the business partner being edited. The row's view
 * id selects the field. The answer is read from the Intent under a key that depends on the kind of
 * editor: text input, picker selection, a selected object, or a number picker. It is written onto
 * the object from getReflectObject, and dependent fields are cleared where one choice invalidates
 * another.
 */
package com.galderel.android.descriptor.businessPartner;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.dto.DTOBranch;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOBusinessPartnerGroup;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.entities.dto.DTOPaymentTerm;
import com.galderel.android.entities.dto.DTOPaymentType;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dto.DTOShippingType;
import com.galderel.android.entities.util.DTOBusinessPartnerUtilsKt;
import com.galderel.android.utilities.NumberPickerUtils;
import com.sap.fsm.R;

public class BusinessPartnerDescriptorHandler extends ViewDescriptorHandler<DTOBusinessPartner> {

    //region constructor

    public BusinessPartnerDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener onRowActionHandlerListener, DTOBusinessPartner object) {
        super(context, onRowActionHandlerListener, object);
    }
    //endregion

    @Override
    protected boolean onFieldValueChanged(@IdRes int rowAdapterID, final Intent intent, boolean forced) {
        DTOBusinessPartner syncObject = getReflectObject();
        boolean isChanged = false;
        switch (rowAdapterID) {
            case R.id.mBPCode: {
                String bpCode = DescriptorHandlerUtils.getStringResponseFromIntent(intent, "INPUT_TEXT_KEY");
                syncObject.setCode(bpCode);
                isChanged = true;
                break;
            }
            case R.id.mBPType: {
                // The type is stored first and the group is cleared afterwards. The partner is
                // left with the new type and no group until the group row is edited again.
                String bpType = DescriptorHandlerUtils.getStringResponseFromIntent(intent, "SELECTED_PICKER_ITEM_KEY");

                syncObject.setType(bpType);

                // Clear group reference (if any) and code/name denormalization
                syncObject.setBusinessPartnerGroup(null);
                syncObject.setGroupCode(null);
                syncObject.setGroupName(null);

                isChanged = true;
                break;
            }
            case R.id.mBPGroupName: {
                // A null response passes the cast and clears the group. An object of another class
                // makes the cast throw ClassCastException.
                DTOBusinessPartnerGroup bpGroup = (DTOBusinessPartnerGroup) DescriptorHandlerUtils.getSyncObjectFromIntent(intent, "responseObject");
                // The denormalized code and name are nulled here rather than copied from bpGroup.
                syncObject.setBusinessPartnerGroup(bpGroup);

                // Clear code/name denormalization
                syncObject.setGroupCode(null);
                syncObject.setGroupName(null);

                isChanged = true;
                break;
            }
            case R.id.mBPTerritory: {
                DTOGroup territoryGroup = (DTOGroup) DescriptorHandlerUtils.getSyncObjectFromIntent(intent, "responseObject");
                // The territory update is delegated to the utility, which takes the selected group
                // first and the partner second.
                DTOBusinessPartnerUtilsKt.updateTerritory(territoryGroup, syncObject);
                isChanged = true;
                break;
            }
            case R.id.mBPName: {
                // Text rows read "INPUT_TEXT_KEY" and store the result as returned, null included.
                String value = DescriptorHandlerUtils.getStringResponseFromIntent(intent, "INPUT_TEXT_KEY");
                syncObject.setName(value);
                isChanged = true;
                break;
            }
            case R.id.mBPAdditionalName: {
                String value = DescriptorHandlerUtils.getStringResponseFromIntent(intent, "INPUT_TEXT_KEY");
                syncObject.setAdditionalName(value);
                isChanged = true;
                break;
            }
            case R.id.mBPNotes: {
                String value = DescriptorHandlerUtils.getStringResponseFromIntent(intent, "INPUT_TEXT_KEY");
                syncObject.setRemarks(value);
                isChanged = true;
                break;
            }
            case R.id.mBPAddNewBranch: {
                DTOBranch dtoBranch = (DTOBranch) DescriptorHandlerUtils.getSyncObjectFromIntent(intent, "responseObject");
                // A branch is added through pickBranch rather than a plain setter.
                syncObject.pickBranch(dtoBranch);
                isChanged = true;
                break;
            }
            case R.id.mBPOfficePhone: {
                // Phone, fax, email and website rows all read their value through
                // NumberPickerUtils.getStringResponse.
                syncObject.setOfficePhone(NumberPickerUtils.getStringResponse(intent));
                isChanged = true;
                break;
            }
            case R.id.mBPMobilePhone: {
                syncObject.setMobilePhone(NumberPickerUtils.getStringResponse(intent));
                isChanged = true;
                break;
            }
            case R.id.mBPFax: {
                syncObject.setFax(NumberPickerUtils.getStringResponse(intent));
                isChanged = true;
                break;
            }
            case R.id.mBPOtherPhone: {
                syncObject.setOtherPhone(NumberPickerUtils.getStringResponse(intent));
                isChanged = true;
                break;
            }
            case R.id.mBPEmail: {
                syncObject.setEmailAddress(NumberPickerUtils.getStringResponse(intent));
                isChanged = true;
                break;
            }
            case R.id.mBPWebsite: {
                syncObject.setWebsite(NumberPickerUtils.getStringResponse(intent));
                isChanged = true;
                break;
            }
            case R.id.mBPPaymentType: {
                // Object rows store the selected object as is. A wrong class in "responseObject"
                // fails at the cast.
                syncObject.setPaymentType((DTOPaymentType) DescriptorHandlerUtils.getSyncObjectFromIntent(intent, "responseObject"));
                isChanged = true;
                break;
            }
            case R.id.mBPPaymentTerm: {
                syncObject.setPaymentTerm((DTOPaymentTerm) DescriptorHandlerUtils.getSyncObjectFromIntent(intent, "responseObject"));
                isChanged = true;
                break;
            }
            case R.id.mBPShippingType: {
                syncObject.setShippingType((DTOShippingType) DescriptorHandlerUtils.getSyncObjectFromIntent(intent, "responseObject"));
                isChanged = true;
                break;
            }
            case R.id.mBPPriceList: {
                // Picking a price list drops any payment term, so the term has to be chosen again
                // afterwards. Changing the payment term alone leaves the price list as it is.
                syncObject.setPriceList((DTOPriceList) DescriptorHandlerUtils.getSyncObjectFromIntent(intent, "responseObject"));
                // clear payment term
                syncObject.setPaymentTerm(null);
                isChanged = true;
                break;
            }
            default: {
                // unknown field ... ignore
                break;
            }
        }
        // force update if needed
        return isChanged || forced;
    }
}
