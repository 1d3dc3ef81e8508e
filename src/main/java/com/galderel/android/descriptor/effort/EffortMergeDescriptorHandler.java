/*
 * Applies a user's pick on the effort merge screen to the clone of the local effort. It then
 * reports the matching property as resolved. onFieldValueChanged maps each row id set by
 * EffortMergeDescriptor to a setter and a property name, and passes unknown ids to the parent
 * handler.
 */
package com.galderel.android.descriptor.effort;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.EmmeMergeDescriptorHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class EffortMergeDescriptorHandler extends EmmeMergeDescriptorHandler {

    /**
     * Package-private; EffortMergeDescriptor.instantiateDescriptorHandler creates it and sets the
     * callback.
     */
    @SuppressWarnings({"WeakerAccess", "unchecked"})
    EffortMergeDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener,
                                 DataModificationError modificationError) {
        super(context, listener, modificationError);
    }

    /**
     * Every handled row follows the same steps: read the clone, take the chosen value from the
     * first bound argument, write it with the matching setter, mark the property fixed and return
     * true. The property strings must equal those in EffortMergeDescriptor.COMPUTE_PROPERTIES.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected boolean onFieldValueChanged(int rowId, Intent data, UserInfo userInfo, boolean retVal) {
        final DTOTimeEffort effort = (DTOTimeEffort) getReflectObject().getCloneCopyOfLocalObject();
        final ReflectArgs[] args = getBindArgs(userInfo);

        switch (rowId) {
            case R.id.effortMergeTask: {
                // The last entry of the first argument's values is taken as the chosen value. The
                // cast must match the class the row bound, here DTOTimeTask.
                final ArrayList<Object> values = args[0].values;
                effort.setTask((DTOTimeTask) values.get(values.size() - 1));
                onConflictFixed("task");
                return true;
            }
            case R.id.effortMergeRemarks: {
                final ArrayList<Object> values = args[0].values;
                effort.setRemarks((String) values.get(values.size() - 1));
                onConflictFixed("remarks");
                return true;
            }
            case R.id.effortMergeInternalRemarks: {
                final ArrayList<Object> values = args[0].values;
                effort.setInternalRemarks((String) values.get(values.size() - 1));
                onConflictFixed("internalRemarks");
                return true;
            }
            case R.id.effortMergeResponsible: {
                final ArrayList<Object> values = args[0].values;
                effort.setCreatePerson((DTOPerson) values.get(values.size() - 1));
                onConflictFixed("createPerson");
                return true;
            }
            case R.id.effortMergeStartDate: {
                final ArrayList<Object> values = args[0].values;
                // Only the start time is set here, even though the start row binds four setters in
                // EffortMergeDescriptor.
                effort.setStartDateTime((Long) values.get(values.size() - 1));
                // This marks "startDateTime" as fixed, so after a start date pick the start row's
                // conflict state is cleared by this call.
                onConflictFixed("startDateTime");
                return true;
            }
            case R.id.effortMergeEndDate: {
                final ArrayList<Object> values = args[0].values;
                effort.setEndDateTime((Long) values.get(values.size() - 1));
                onConflictFixed("endDateTime");
                return true;
            }
            case R.id.effortMergeBreakTimeInMinutes: {
                // Break time arrives in milliseconds as the first value and is stored in whole
                // minutes. For example, 1,800,000 ms becomes 30; any remainder under a minute is
                // dropped.
                effort.setBreakInMinutes((int) TimeUnit.MILLISECONDS.toMinutes((Long) args[0].values.get(0)));
                onConflictFixed("breakInMinutes");
                return true;
            }
            default: {
                // Other rows, such as chargeability, fall through to the parent handler. The
                // result is true if either the parent handled the row or retVal was already true.
                return super.onFieldValueChanged(rowId, data, userInfo, retVal) || retVal;
            }
        }
    }
}
