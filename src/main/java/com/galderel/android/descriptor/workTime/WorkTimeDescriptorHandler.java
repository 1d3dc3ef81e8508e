/*
 * Descriptor handler for DTOWorkTime rows. It handles the task and responsible-person picks itself
 * and passes every other field change to the inherited handler, while date and recurrence actions
 * come from TimeRunnableDescriptorHandler.
 */
package com.galderel.android.descriptor.workTime;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOWorkTime;
import com.galderel.android.entities.dto.DTOWorkTimeTask;
import com.galderel.android.entities.dtoData.DTOWorkTimeData;
import com.sap.fsm.R;

public final class WorkTimeDescriptorHandler extends TimeRunnableDescriptorHandler<DTOWorkTime> {

    public WorkTimeDescriptorHandler(@NonNull Context context,
                                     @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener onRowActionHandlerListener,
                                     DTOWorkTime workTime) {
        // No screen config values loader is passed for work times.
        super(context, onRowActionHandlerListener, workTime, null);
    }

    @Override
    public int getDtoType() {
        // Always reports DTO type 0.
        return 0;
    }

    @Override
    protected boolean onFieldValueChanged(int resId, Intent responseData, boolean enabled) {
        boolean handled = true;
        // The DTOWorkTime row is used through its DTOWorkTimeData type to set the task and the
        // person.
        final DTOWorkTimeData workTimeData = getReflectObject();
        switch (resId) {
            case R.id.workTimeType:
                // The picked object is read from the intent under "responseObject" and cast, so
                // any other type there throws a ClassCastException.
                workTimeData.setTask((DTOWorkTimeTask) DescriptorHandlerUtils.getSyncObjectFromIntent(responseData, "responseObject"));
                break;
            case R.id.workTimeResponsible:
                workTimeData.setPerson((DTOPerson) DescriptorHandlerUtils.getSyncObjectFromIntent(responseData, "responseObject"));
                break;
            default:
                // Ids not handled here, including changes this class does not know, go to the
                // inherited handler.
                handled = super.onFieldValueChanged(resId, responseData, enabled);
                break;
        }
        return handled;
    }
}
