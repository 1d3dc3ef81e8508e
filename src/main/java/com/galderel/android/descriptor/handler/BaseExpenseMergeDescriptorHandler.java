/*
 * Applies merge-screen edits to an expense that is in a sync conflict. For each known field id it
 * writes the picked value onto the local clone of the expense and reports that field's conflict as
 * resolved; any other id goes to the parent handler.
 */
package com.galderel.android.descriptor.handler;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBaseExpense;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.sap.fsm.R;

public class BaseExpenseMergeDescriptorHandler extends EmmeMergeDescriptorHandler {

    protected BaseExpenseMergeDescriptorHandler(@NonNull Context context, @NonNull OnRowActionHandlerListener listener, DataModificationError conflict) {
        super(context, listener, conflict);
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int id, Intent data, UserInfo userInfo, boolean handled) {
        // Edits go to the clone copy held by the reflect object, not to the stored expense; the
        // cast assumes the conflict concerns a DTOBaseExpense.
        DTOBaseExpense expense = (DTOBaseExpense) getReflectObject().getCloneCopyOfLocalObject();
        ReflectArgs[] reflectArgs = getBindArgs(userInfo);

        boolean changed = false;
        switch (id) {
            case R.id.baseExpenseMergeDate: {
                // In each case of this switch that reads a value, the picked value is the first
                // value of the first bind arg.
                long time = loadLongValue(reflectArgs[0]);
                expense.setDate(time);
                onConflictFixed("date");
                changed = true;
                break;
            }

            case R.id.baseExpenseMergeNotes: {
                String notes = (String) reflectArgs[0].values.get(0);
                expense.setRemarks(notes);
                onConflictFixed("remarks");
                changed = true;
                break;
            }

            case R.id.baseExpenseMergeObject: {
                ObjectRef ref = (ObjectRef) reflectArgs[0].values.get(0);
                // A null reference clears both the related object type and the related object id.
                if (ref == null) {
                    expense.updateRelatedObject(null, null);
                } else {
                    expense.updateRelatedObject(ref.getObjectType(), ref.getObjectId());
                }
                onConflictFixed("object");
                onConflictFixed("object");
                onConflictFixed("objectType");
                changed = true;
                break;
            }

            default:
                changed = super.onFieldValueChanged(id, data, userInfo, handled);
                break;
        }
        // True if this call applied a change or if the caller had already handled the result.
        return changed || handled;
    }

    /**
     * For example, a bound Long 42 becomes "42" and then 42, while a value whose text is not a
     * whole number throws NumberFormatException.
     */
    protected static long loadLongValue(@NonNull ReflectArgs dateArgs) {
        // Parses the first bound value through its string form
        return Long.valueOf(String.valueOf(dateArgs.values.get(0)));
    }
}
