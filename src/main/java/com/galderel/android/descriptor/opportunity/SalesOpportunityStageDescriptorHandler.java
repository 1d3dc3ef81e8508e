/*
 * Applies user edits from an opportunity's stage screen to the DTOSalesOpportunity returned by
 * getReflectObject(). Picker results arrive as Intents in onFieldValueChanged and are routed by
 * field id to the matching bind method, while picked dates arrive through onPickDateAction. Ids
 * that neither method recognises fall through: value edits keep the incoming dataChanged flag, and
 * date picks defer to the superclass. A sales selection first hands the opportunity to the
 * listener and then lets the superclass handle the action.
 */
package com.galderel.android.descriptor.opportunity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesStage;
import com.galderel.android.utilities.NumberPickerUtils;
import com.sap.fsm.R;

public class SalesOpportunityStageDescriptorHandler
        extends ViewDescriptorHandler<DTOSalesOpportunity> {

    public SalesOpportunityStageDescriptorHandler(
            @NonNull Context context,
            @NonNull SalesOpportunityDescriptorHandlerListener listener,
            DTOSalesOpportunity reflect) {
        super(context, listener, reflect);
        // The listener is kept here with its narrower type so that showDialogButtonClick can be
        // called; the superclass receives the same instance.
        this.mListener = listener;
    }

    @Override
    protected boolean onFieldValueChanged(
            @IdRes int fieldId, @Nullable Intent responseData, boolean dataChanged) {
        DTOSalesOpportunity reflectObject = getReflectObject();
        switch (fieldId) {
            // These three ids share one branch: the object under the "responseObject" extra is
            // cast to DTOBaseSales and bound as the related object, so it must be of that type or
            // the cast fails.
            case R.id.mOpportunityStageCreateSalesDocument:
            case R.id.mOpportunityStageLinkExistDocument:
            case R.id.mOpportunityStageObject:
                reflectObject.bindRelatedObject(
                        (DTOBaseSales)
                                DescriptorHandlerUtils.getSyncObjectFromIntent(
                                        responseData,
                                        "responseObject"));
                dataChanged = true;
                break;
            // Each numeric field reads its value from the same Intent through
            // NumberPickerUtils.getNumericResponse and binds it to its own property.
            case R.id.mOpportunityStagePotentialAmount:
                reflectObject.bindPotentialAmount(
                        NumberPickerUtils.getNumericResponse(responseData));
                dataChanged = true;
                break;
            case R.id.mOpportunityStageProgress:
                reflectObject.bindClosingPercentage(
                        NumberPickerUtils.getNumericResponse(responseData));
                dataChanged = true;
                break;
            // The person comes from the same "responseObject" extra, read through
            // getPersonFromIntent rather than as a sync object.
            case R.id.mOpportunityStageSalesPerson:
                reflectObject.bindSalesPerson(
                        DescriptorHandlerUtils.getPersonFromIntent(
                                responseData, "responseObject"));
                dataChanged = true;
                break;
            case R.id.mOpportunityStageStage:
                reflectObject.bindSalesStage(
                        (DTOSalesStage)
                                DescriptorHandlerUtils.getSyncObjectFromIntent(
                                        responseData,
                                        "responseObject"));
                dataChanged = true;
                break;
            case R.id.mOpportunityStageWeightedAmount:
                reflectObject.bindWeightedAmount(
                        NumberPickerUtils.getNumericResponse(responseData));
                dataChanged = true;
                break;
        }
        // There is no default branch, so an unlisted id returns the caller's dataChanged flag
        // unchanged.
        return dataChanged;
    }

    @Override
    protected boolean onSalesSelectAction(@IdRes int fieldId) {
        // The listener is called before the superclass runs, and the return value comes only from
        // the superclass.
        mListener.showDialogButtonClick(getReflectObject());
        return super.onSalesSelectAction(fieldId);
    }

    @Override
    protected boolean onPickDateAction(int fieldId, long date) {
        DTOSalesOpportunity reflectObject = getReflectObject();
        boolean dataChanged;
        switch (fieldId) {
            // The end date is stored as the close date and the start date as the open date; the
            // long value is passed through unchanged.
            case R.id.mOpportunityStageEndDate:
                reflectObject.bindCloseDate(date);
                dataChanged = true;
                break;
            case R.id.mOpportunityStageStartDate:
                reflectObject.bindOpenDate(date);
                dataChanged = true;
                break;
            default:
                dataChanged = super.onPickDateAction(fieldId, date);
                break;
        }
        return dataChanged;
    }

    /**
     * The listener adds one callback to the row-action listener, and it receives the opportunity
     * being edited.
     */
    public interface SalesOpportunityDescriptorHandlerListener
            extends DescriptorDefaultHandler.OnRowActionHandlerListener {
        void showDialogButtonClick(DTOSalesOpportunity opportunity);
    }

    private SalesOpportunityDescriptorHandlerListener mListener;
}
