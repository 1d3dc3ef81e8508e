/*
 * Applies the results of field pickers and date pickers to a sales opportunity being edited.
 * onFieldValueChanged maps each returned view id to a read from the result Intent, followed by a
 * setter or bind call on the object from getReflectObject. It then hands the id, the data and the
 * finish flag to the base handler. onPickDateAction does the same for the two date fields. Both
 * methods pass any id they do not handle to the ViewDescriptorHandler implementations.
 */
package com.galderel.android.descriptor.opportunity;

import com.galderel.android.entities.dto.DTOCategory;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOLevelOfInterest;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOIndustry;
import com.galderel.android.entities.dto.DTOReason;
import com.galderel.android.entities.dto.DTOInformationSource;
import com.galderel.android.entities.dto.DTOCompetitor;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.data.SalesOpportunityStage;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.util.DTOSalesOpportunityUtilsKt;
import com.galderel.android.utilities.NumberPickerUtils;
import com.sap.fsm.R;

public class SalesOpportunityDescriptorHandler extends ViewDescriptorHandler<DTOSalesOpportunity> {
    public SalesOpportunityDescriptorHandler(@NonNull Context context,
                                             @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener,
                                             DTOSalesOpportunity obj) {
        super(context, listener, obj);
    }

    /**
     * Every handled id forces isFinish to true before delegating, while an id outside the switch
     * leaves the caller's isFinish unchanged. Text fields are read under INPUT_TEXT_KEY and the
     * status under SELECTED_PICKER_ITEM_KEY. Amounts are read through NumberPickerUtils, and
     * picked entities and stages are read under responseObject. Each cast must match what the
     * picker for that id put in the Intent, or a ClassCastException is thrown.
     */
    @Override
    protected boolean onFieldValueChanged(@IdRes int viewId, Intent data, boolean isFinish) {
        DTOSalesOpportunity so = getReflectObject();

        switch (viewId) {
            case R.id.mOpportunityName:
                so.setName(DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY"));
                isFinish = true;
                break;
            case R.id.mOpportunityCategory:
                so.setCategory((DTOCategory) DescriptorHandlerUtils.getSyncObjectFromIntent(data,
                        "responseObject"));
                isFinish = true;
                break;
            case R.id.mOpportunityStatus:
                so.setStatus((String) DescriptorHandlerUtils.getSerializableResponseFromIntent(data,
                        "SELECTED_PICKER_ITEM_KEY"));
                isFinish = true;
                break;
            case R.id.mOpportunitySalesPerson:
                so.setSalesPerson((DTOPerson) DescriptorHandlerUtils.getSyncObjectFromIntent(data,
                        "responseObject"));
                isFinish = true;
                break;
            case R.id.mOpportunityInterestLevel:
                so.setLevelOfInterest((DTOLevelOfInterest) DescriptorHandlerUtils.getSyncObjectFromIntent(data,
                        "responseObject"));
                isFinish = true;
                break;
            // The contact is set before the three follow-up binds, so the business partner, name
            // and UDF bindings run on an opportunity that already holds the newly picked contact.
            case R.id.mOpportunityContact:
                so.setContact((DTOContact) DescriptorHandlerUtils.getSyncObjectFromIntent(data,
                        "responseObject"));
                so.bindBPByContact();
                DTOSalesOpportunityUtilsKt.bindNameByContact(so);
                DTOSalesOpportunityUtilsKt.bindUdfValuesByContact(so);
                isFinish = true;
                break;
            // The partner goes through bindLinkedSalesByBp rather than a plain setter, and
            // bindContactByBP then runs on the updated opportunity.
            case R.id.mOpportunityBusinessPartner:
                so.bindLinkedSalesByBp((DTOBusinessPartner) DescriptorHandlerUtils.getSyncObjectFromIntent(data,
                        "responseObject"));
                so.bindContactByBP();
                isFinish = true;
                break;
            case R.id.mOpportunityIndustry:
                so.setIndustry((DTOIndustry) DescriptorHandlerUtils.getSyncObjectFromIntent(data,
                        "responseObject"));
                isFinish = true;
                break;
            // Reasons and competitors use add calls rather than setters, unlike the other picked
            // fields.
            case R.id.mOpportunityAddReason:
                so.addNewReason((DTOReason) DescriptorHandlerUtils.getSyncObjectFromIntent(data,
                        "responseObject"));
                isFinish = true;
                break;
            case R.id.mOpportunityInformationSource:
                so.setInformationSource((DTOInformationSource) DescriptorHandlerUtils.getSyncObjectFromIntent(data,
                        "responseObject"));
                isFinish = true;
                break;
            case R.id.mOpportunityNotes:
                so.setRemarks(DescriptorHandlerUtils.getStringResponseFromIntent(data,
                        "INPUT_TEXT_KEY"));
                isFinish = true;
                break;
            case R.id.mOpportunityAddCompetitor:
                so.addNewCompetitor((DTOCompetitor) DescriptorHandlerUtils.getSyncObjectFromIntent(data,
                        "responseObject"));
                isFinish = true;
                break;
            case R.id.mOpportunityPotentialAmount:
                so.bindDTOPotentialAmount(NumberPickerUtils.getNumericResponse(data));
                isFinish = true;
                break;
            case R.id.mOpportunityWeightedAmount:
                so.bindDTOWeightedAmount(NumberPickerUtils.getNumericResponse(data));
                isFinish = true;
                break;
            // Both stage cases bind the opportunity to its realGuid before touching the stages.
            // The current-stage case then replaces the last stage, while the add-stage case
            // appends a new one.
            case R.id.mOpportunityCurrentStage:
                SalesOpportunityStage salesOpportunityStage =
                        DescriptorHandlerUtils.getParcelableObjectFromIntent(data,
                                "responseObject");
                so.bindSalesOpportunity(so.realGuid());
                so.replaceLastStage(salesOpportunityStage);
                isFinish = true;
                break;
            case R.id.mOpportunityAddNewStage:
                SalesOpportunityStage newStage =
                        DescriptorHandlerUtils.getParcelableObjectFromIntent(data,
                                "responseObject");
                so.bindSalesOpportunity(so.realGuid());
                so.addNewSalesOpportunityStage(newStage);
                isFinish = true;
                break;
        }

        return super.onFieldValueChanged(viewId, data, isFinish);
    }

    /**
     * Dates arrive as milliseconds and are bound to the open date or the end date. Returning true
     * for these two ids skips the base handler, which receives only the other ids.
     */
    @Override
    protected boolean onPickDateAction(int viewId, long mills) {
        DTOSalesOpportunity salesOpportunity = getReflectObject();
        switch (viewId) {
            case R.id.mOpportunityStartDate:
                salesOpportunity.bindDTOOpenDate(mills);
                return true;
            case R.id.mOpportunityPlannedEndDate:
                salesOpportunity.bindDTOEndDate(mills);
                return true;
            default:
                return super.onPickDateAction(viewId, mills);
        }
    }
}
