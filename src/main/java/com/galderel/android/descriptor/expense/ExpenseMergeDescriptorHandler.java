package com.galderel.android.descriptor.expense;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.handler.BaseExpenseMergeDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOExpense;
import com.galderel.android.entities.dto.DTOExpenseType;
import com.galderel.android.entities.dto.DTOTax;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.sap.fsm.R;

/**
 * Applies the user's choice for each conflicting expense field to the editable merge copy taken
 * from the reflect object. It never writes to the local or cloud objects directly. For the type
 * and tax rows, a picked object in the result Intent wins; otherwise, and always for the amount
 * rows, the first bound value from the row's UserInfo is used. After each write, onConflictFixed
 * marks that property as resolved, using the same names as the merge descriptor.
 */
class ExpenseMergeDescriptorHandler extends BaseExpenseMergeDescriptorHandler {
    ExpenseMergeDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener, DataModificationError error) {
        super(context, listener, error);
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int id, Intent data, UserInfo info, boolean result) {
        // Assumes the clone held by the reflect object is a DTOExpense; any other type fails the
        // cast.
        DTOExpense mergeEditBuffer = (DTOExpense) getReflectObject().getCloneCopyOfLocalObject();
        ReflectArgs[] bindClassValues = getBindArgs(info);
        switch (id) {
            case R.id.expenseMergeType:
                DTOExpenseType expenseType = (DTOExpenseType) DescriptorHandlerUtils.getSerializableResponseFromIntent(data, "responseObject");
                // A picker response under "responseObject" takes priority; with none, the first
                // bound argument value is used.
                mergeEditBuffer.setType(expenseType != null ? expenseType : (DTOExpenseType) bindClassValues[0].values.get(0));
                onConflictFixed("type");
                return true;
            case R.id.expenseMergeInternalAmount:
                mergeEditBuffer.setInternalAmount((SyncMonetary) bindClassValues[0].values.get(0));
                onConflictFixed("internalAmount");
                return true;
            case R.id.expenseMergeExternalAmount:
                mergeEditBuffer.setExternalAmount((SyncMonetary) bindClassValues[0].values.get(0));
                onConflictFixed("externalAmount");
                return true;
            case R.id.expenseMergeTax:
                DTOTax tax = (DTOTax) DescriptorHandlerUtils.getSerializableResponseFromIntent(data, "responseObject");
                mergeEditBuffer.setTax(tax != null ? tax : (DTOTax) bindClassValues[0].values.get(0));
                onConflictFixed("tax");
                return true;
            default:
                // Unmatched ids go to the base handler, and the call still reports handled if the
                // incoming result was already true.
                return super.onFieldValueChanged(id, data, info, result) || result;
        }
    }
}
