/*
 * Applies edits from the effort screen's rows to the bound DTOTimeEffort. onSwitchAction toggles
 * the charge option, and onFieldValueChanged copies values from the result intent into the effort,
 * chosen by row id. Ids that are not handled here go to the parent TimeRunnableDescriptorHandler.
 * Picking a related object ends by recomputing the chargeable flag from the screen config.
 */
package com.galderel.android.descriptor.effort;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.workTime.TimeRunnableDescriptorHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOEmmeInstance;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOTimeEffort;
import com.galderel.android.entities.dto.DTOTimeSubTask;
import com.galderel.android.entities.dto.DTOTimeTask;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.sap.fsm.R;

public class EffortDescriptorHandler extends TimeRunnableDescriptorHandler<DTOTimeEffort> {

    public EffortDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener rowActionHandlerListener,
                                   DTOTimeEffort effort, ScreenConfigValuesLoader screenConfigValuesLoader) {
        super(context, rowActionHandlerListener, effort, screenConfigValuesLoader);
    }

    @Override
    protected boolean onSwitchAction(@IdRes int id) {
        // The bound effort is read as a DTOEmmeInstance. When nothing is bound, every id falls
        // through to the parent.
        DTOEmmeInstance emmeInstance = getReflectObject();
        if (emmeInstance != null) {
            switch (id) {
                case R.id.mEffortChargeable:
                    // Replaces the current charge option with its toggled value, then returns true
                    // to mark the switch as handled.
                    emmeInstance.setChargeOption(Chargeable.toggleChargeableValue(emmeInstance.getChargeOption()));
                    return true;

                default:
                    return super.onSwitchAction(id);
            }
        } else {
            return super.onSwitchAction(id);
        }
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int id, Intent data, boolean isSpecific) {
        boolean result = true;
        // Unlike onSwitchAction, there is no null check here, so every case handled in this method
        // needs a bound effort.
        DTOTimeEffort effort = getReflectObject();
        switch (id) {

            case R.id.mEffortResponsible: {
                UserInfo userInfo = getUserInfo(data);
                // The whole "responseObject" list is bound only when the intent's UserInfo has the
                // multi-selection flag set to true. A missing UserInfo or a false flag binds a
                // single person instead.
                if (userInfo != null && userInfo.getBoolean("multi_selection_enabled_key", false)) {
                    effort.bindResponsibles(
                            data.<DTOPerson>getParcelableArrayListExtra("responseObject"));
                } else {
                    effort.bindResponsible((DTOPerson) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
                }
                break;
            }
            case R.id.mEffortTask: {
                // The old task is captured before setTask so it can be compared with the new one
                // afterwards.
                final Persistent oldTask = effort.getTask();
                DTOTimeTask newTask = (DTOTimeTask) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject");
                effort.setTask(newTask);
                // the sub task only stays when the same task was picked again
                if (oldTask == null || newTask == null ||
                        !oldTask.realGuid().equalsIgnoreCase(newTask.realGuid())) {
                    effort.setSubTask(null);
                }
                break;
            }
            case R.id.mEffortSubTask:
                effort.setSubTask((DTOTimeSubTask) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
                break;

            case R.id.mEffortObject:
                final String objectId = DescriptorHandlerUtils.getStringResponseFromIntent(data, "selectedObjectId");
                final String objectType = DescriptorHandlerUtils.getStringResponseFromIntent(data, "object_type");
                // The id and type are set before the related object is bound and fetched, and the
                // chargeable flag is updated last.
                effort.setObjectId(objectId);
                effort.setObjectType(objectType);
                effort.bindReleatedObject();
                effort.fetchObject();
                Chargeable.updateChargeableFlag(this, getScreenConfig());
                break;

            case R.id.mEffortInternalRemarks:
                effort.setInternalRemarks(DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY"));
                break;
            default:
                // Handled cases keep result as true; only unknown ids take the parent's answer.
                result = super.onFieldValueChanged(id, data, isSpecific);
                break;
        }
        return result;
    }

    @Override
    public int getDtoType() {
        return 0;
    }
}
