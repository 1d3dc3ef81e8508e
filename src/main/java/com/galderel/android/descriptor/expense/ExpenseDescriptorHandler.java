/*
 * Applies user edits from the expense detail form to the bound DTOExpense. Each row action arrives
 * with a view id: a switch toggle, a field result carried in an Intent, or a picked date. The
 * matching branch writes the new value into the expense object returned by getReflectObject(). Ids
 * it does not recognize are passed to the EmmeDescriptorHandler base, or for field changes the
 * incoming result is returned. A boolean return value tells whether the action was handled.
 */
package com.galderel.android.descriptor.expense;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.EmmeDescriptorHandler;
import com.galderel.android.entities.dto.DTOBaseExpense;
import com.galderel.android.entities.dto.DTOCurrency;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOTax;
import com.galderel.android.entities.dto.extensions.DTOExpenseExtensions;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.utilities.NumberPickerUtils;
import com.sap.fsm.R;

public class ExpenseDescriptorHandler extends EmmeDescriptorHandler<DTOExpense> {

    public ExpenseDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener, DTOExpense object, ScreenConfigValuesLoader loader) {
        super(context, listener, object, loader);
    }

    @Override
    protected boolean onSwitchAction(@IdRes int id) {
        // The reflect object is null-checked here, so a missing expense falls through to the base
        // handler instead of failing.
        final DTOExpense expense = getReflectObject();
        if (expense != null) {
            if (id == R.id.mExpenseChargeable) {
                // The chargeable switch flips the current charge option through Chargeable rather
                // than setting a fixed value.
                expense.setChargeOption(Chargeable.toggleChargeableValue(expense.getChargeOption()));
                return true;
            }
        }
        return super.onSwitchAction(id);
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int id, Intent data, boolean result) {
        DTOExpense expense = getReflectObject();
        switch (id) {
            // Attachments change nothing on the expense, but the break still leads to returning
            // true.
            case R.id.generalAllAttachments:
                break;
            case R.id.mExpenseCode:
                // Text responses are read under "INPUT_TEXT_KEY"; picked objects such as currency,
                // person and tax are read under "responseObject".
                expense.setCode(DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY"));
                return true;
            case R.id.mExpenseCurrency:
                expense.bindCurrency(DescriptorHandlerUtils.getObjectFromIntent(data, "responseObject", DTOCurrency.class));
                return true;
            case R.id.mExpenseExternalAmount:
                // Both amount rows take the numeric value from the number picker's result Intent.
                expense.bindExternalAmount(NumberPickerUtils.getNumericResponse(data));
                return true;
            case R.id.mExpenseInternalAmount:
                expense.bindInternalAmount(NumberPickerUtils.getNumericResponse(data));
                return true;
            case R.id.mExpenseNotes:
                expense.setRemarks(DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY"));
                return true;
            case R.id.mExpenseCreatePerson:
                expense.setCreatePerson(DescriptorHandlerUtils.getObjectFromIntent(data, "responseObject", DTOPerson.class));
                return true;
            case R.id.mExpenseTax:
                expense.setTax(DescriptorHandlerUtils.getObjectFromIntent(data, "responseObject", DTOTax.class));
                return true;
            case R.id.mExpenseObject:
                String relatedObjectId = DescriptorHandlerUtils.getStringResponseFromIntent(data, "selectedObjectId");
                String relatedTypeId = DescriptorHandlerUtils.getStringResponseFromIntent(data, "object_type");
                // The related object is replaced first, using the picked id and type. Only then
                // are the chargeable flag and the currency recomputed, so these follow-up updates
                // work on the newly chosen object and not the previous one.
                expense.updateRelatedObject(relatedTypeId, relatedObjectId);
                Chargeable.updateChargeableFlag(this, getScreenConfig());
                DTOExpenseExtensions.updateCurrencyFromRelatedObject(expense);
                return true;
            default:
                // Unrecognized ids report the result passed in unchanged; this method does not
                // delegate to the base class.
                return result;
        }
        return true;
    }

    @Override
    protected boolean onPickDateAction(int id, long dateTime) {
        boolean onResult;
        switch (id) {
            case R.id.mExpenseDate:
                DTOBaseExpense expense = getReflectObject();
                // The new date is stored before onDateChanged() runs, so any date-dependent
                // refresh sees the updated value.
                expense.setDate(dateTime);
                onDateChanged();
                onResult = true;
                break;
            default:
                onResult = super.onPickDateAction(id, dateTime);
                break;
        }
        return onResult;
    }

    @Override
    public int getDtoType() {
        return 2;
    }
}
