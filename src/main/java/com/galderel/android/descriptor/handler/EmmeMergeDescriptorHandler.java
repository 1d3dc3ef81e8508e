/*
 * Resolves conflict-merge rows for EmmeBehavior objects. Choosing a value in the chargeable merge
 * row copies the bound value onto the local copy and marks the chargeOption conflict as fixed.
 * Every other row is handled by ConflictMergeDescriptorHandler.
 */
package com.galderel.android.descriptor.handler;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.emme.EmmeBehavior;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.sap.fsm.R;

public class EmmeMergeDescriptorHandler extends ConflictMergeDescriptorHandler {
	
	protected EmmeMergeDescriptorHandler(@NonNull Context context, @NonNull OnRowActionHandlerListener listener, DataModificationError error) {
		super(context, listener, error);
	}
	
	@Override
	protected boolean onFieldValueChanged(@IdRes int viewId, Intent data, UserInfo userInfo, boolean isFinish) {
		boolean consumed;
		EmmeBehavior localCopy = ((EmmeBehavior) getReflectObject().getCloneCopyOfLocalObject());
		ReflectArgs[] bindedFields = getBindArgs(userInfo);
		if (viewId == R.id.emmeMergeChargeable) {
			// Only the first value of the first bound field becomes the new charge option.
			localCopy.setChargeOption((String) bindedFields[0].values.get(0));
			onConflictFixed("chargeOption");
			consumed = true;
		} else {
			consumed = super.onFieldValueChanged(viewId, data, userInfo, isFinish);
		}
		// When isFinish is set the event is reported as consumed, even if neither branch handled
		// it.
		return consumed || isFinish;
	}
}
