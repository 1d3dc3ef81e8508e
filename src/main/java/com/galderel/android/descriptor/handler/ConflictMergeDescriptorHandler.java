/*
 * Routes results from conflict merge screens back onto the local clone of a conflicting sync
 * object and marks the matching conflicts resolved. onActivityResultOk first tries the generic
 * handleAction with bind args taken from the returned UserInfo. Only when that does not handle the
 * result does it apply UDF, group or field-specific changes to the clone. Resolutions are reported
 * through onActionHandled to the descriptor supplied by the ConflictMergeCallback, so setCallback
 * must be called for any conflict to be marked.
 */
package com.galderel.android.descriptor.handler;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.sap.fsm.R;

import java.util.List;

public class ConflictMergeDescriptorHandler extends DescriptorDefaultHandler<DataModificationError> {

    /**
     * Optional; when it is null, or when it returns no descriptor, resolved conflicts are not
     * recorded.
     */
    private ConflictMergeCallback callback;

    public ConflictMergeDescriptorHandler(@NonNull Context context, @NonNull OnRowActionHandlerListener listener, DataModificationError conflict) {
        super(context, listener, conflict);
    }

    public ConflictMergeDescriptorHandler setCallback(ConflictMergeCallback callback) {
        this.callback = callback;
        return this;
    }

    @Nullable
    @Override
    protected ReflectArgs[] getBindArgs(UserInfo userInfo) {
        // A null UserInfo gives null; otherwise bind args stored under merge_dto_bind_args take
        // precedence over the parent handler's args.
        return userInfo != null ? userInfo.getInfoValue("merge_dto_bind_args") != null ? (ReflectArgs[]) userInfo.getInfoValue("merge_dto_bind_args") : super.getBindArgs(userInfo) : null;
    }

    @Override
    protected boolean onActivityResultOk(int requestCode, int resultCode, Intent data, int fieldId, UserInfo info) {
        // Starts true so that, with no UserInfo, the clone-updating step below still runs.
        boolean result = true;

        if (info != null) {
            // A completed merge carries its own bind args; otherwise the general ones are used. In
            // both cases result becomes false when handleAction handled the args, which skips the
            // rest of the method and returns false.
            if (info.getBoolean("merge_is_complete")) {
                ReflectArgs[] reflectArgs = (ReflectArgs[]) info.getInfoValue("merge_dto_bind_args");
                result = !handleAction(reflectArgs, true, IDescriptor.ActionModeType.MODE_RELOAD, fieldId);
            } else {
                ReflectArgs[] args = (ReflectArgs[]) info.getInfoValue("general_dto_bind_args");
                result = !handleAction(args, true, IDescriptor.ActionModeType.MODE_RELOAD, fieldId);
            }
        }

        DTOSyncObject mCloneObject;
        if (result && getReflectObject() != null && (mCloneObject = getReflectObject().getCloneCopyOfLocalObject()) != null) {
            switch (requestCode) {
                case 123:
                case 125:
                    if (fieldId == R.id.udfMerge) {
                        if (info != null) {
                            // The first bound value is the chosen UdfValue, and its meta builds
                            // the conflict key that is marked resolved.
                            UdfValue udfValue = (UdfValue) getBindArgs(info)[0].values.get(0);
                            mCloneObject.updateUdfValue(udfValue);
                            onActionHandled(ConflictMergeableDescriptor.createUdfConflictKey(udfValue.getUdfMeta()));
                            return true;
                        }
                    } else if (fieldId == R.id.mergeGroups) {
                        if (info != null) {
                            List groupSelected = (List) getBindArgs(info)[0].values.get(0);
                            DTOSyncObjectUtilsKt.updateGroupsAndTerritories(mCloneObject, groupSelected);
                            return true;
                        }
                    } else {
                        // Other fields go to onFieldValueChanged, which subclasses override per
                        // field id; in this class it simply returns the false passed in.
                        return onFieldValueChanged(fieldId, data, info, false);
                    }
                    break;
            }
        }

        return false;
    }

    @Override
    protected boolean handleAction(ReflectArgs[] bindArgs, boolean hasBinds, IDescriptor.ActionModeType mode, @IdRes int fieldId) {
        // Without a reflect object nothing is handled; otherwise the args are applied to the local
        // clone, not to the stored object.
        return getReflectObject() != null && handleAction(getReflectObject().getCloneCopyOfLocalObject(), bindArgs, hasBinds, mode, fieldId);
    }

    protected void onConflictFixed(String conflictKey) {
        this.onActionHandled(ConflictMergeableDescriptor.methodNameToConflictKey(conflictKey));
    }

    @Override
    protected void onActionHandled(@Nullable String conflictKey) {
        ConflictMergeableDescriptor descriptor = null;
        if (callback != null) {
            descriptor = callback.getDescriptor();
        }

        if (descriptor != null) {
            descriptor.markConflictResolved(conflictKey);
        }
    }

    protected boolean onFieldValueChanged(@IdRes int id, Intent data, UserInfo userInfo, boolean handled) {
        return handled;
    }

    public interface ConflictMergeCallback {
        ConflictMergeableDescriptor getDescriptor();
    }
}
