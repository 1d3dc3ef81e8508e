/*
 * Applies the results returned by filter pickers and switches to the activity filter entity that
 * the base handler holds. onFieldValueChanged uses the view id of the row that produced a result
 * to pick one setter. It reads the chosen value from the returned Intent under a key that depends
 * on the row, and reports whether the filter changed. onSwitchAction flips one of two boolean
 * flags and passes any other id to the base class, while getSortByTypeViewId tells the base class
 * which row holds the sort option. Neither handler touches the entity when getReflectObject
 * returns null.
 */
package com.galderel.android.descriptor.activity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.airwatch.sdk.logger.AWLog;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.entities.dto.DTOActivitySubType;
import com.galderel.android.entities.dto.DTOActivityTopic;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler;
import com.galderel.android.modules.filter.entity.ActivityFilterEntity;
import com.sap.fsm.R;

import java.util.List;

import utilities.Trace;

public class ActivityFilterDescriptorHandler extends BaseFilterDescriptorHandler<ActivityFilterEntity> {

    public ActivityFilterDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener, ActivityFilterEntity reflectObject) {
        super(context, listener, reflectObject);
    }

    @Override
    protected Integer getSortByTypeViewId() {
        // Identifies the sort-by row of the activity filter layout to the base class.
        return R.id.mActivityFilterSortByRow;
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int id, Intent data, boolean isChanged) {
        ActivityFilterEntity reflectObject = getReflectObject();
        if (reflectObject != null) {
            // Any id matched below counts as a change, even when the picked value equals the old
            // one or is null. The caller's isChanged comes back untouched only when there is no
            // entity.
            isChanged = true;
            switch (id) {
                case R.id.mActivityFilterStatus:
                    // Single-choice pickers return their selection as a Serializable under
                    // SELECTED_PICKER_ITEM_KEY, cast to String. The group-by, type, attachment,
                    // checklist, team and shift rows read it the same way.
                    String status = (String) DescriptorHandlerUtils.getSerializableResponseFromIntent(data, "SELECTED_PICKER_ITEM_KEY");
                    reflectObject.setStatus(status);
                    break;

                case R.id.activityGroupBy:
                    String groupBy = (String) DescriptorHandlerUtils.getSerializableResponseFromIntent(data, "SELECTED_PICKER_ITEM_KEY");
                    reflectObject.setGroupType(groupBy);
                    break;

                case R.id.mActivityFilterType:
                    String type = (String) DescriptorHandlerUtils.getSerializableResponseFromIntent(data, "SELECTED_PICKER_ITEM_KEY");
                    reflectObject.setType(type);
                    break;

                case R.id.mActivityFilterSubType:
                    // Sub type, responsible, equipment and topic come back as whole objects under
                    // responseObject, not under the picker key.
                    final DTOActivitySubType activitySubType = (DTOActivitySubType) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject");
                    reflectObject.setSubType(activitySubType);
                    break;

                case R.id.mActivityFilterObject:
                    final String selectedObjectId = DescriptorHandlerUtils.getStringResponseFromIntent(data, "selectedObjectId");
                    final String selectedObjectType = DescriptorHandlerUtils.getStringResponseFromIntent(data, "object_type");
                    reflectObject.setObjectId(selectedObjectId);
                    reflectObject.setObjectType(selectedObjectType);
                    // Placed after both setters, so it runs with the new object id and type
                    // already stored.
                    reflectObject.bindObjectArgs();
                    break;

                case R.id.mActivityFilterResponsible:
                    final DTOPerson responsible = DescriptorHandlerUtils.getPersonFromIntent(data, "responseObject");
                    reflectObject.setResponsible(responsible);
                    break;

                case R.id.mActivityFilterWorkflowStep:
                    List<DTOServiceAssignmentStatusDefinition> steps = null;
                    try {
                        // The multi-select result is turned into status definitions through their
                        // String constructor. If that constructor cannot be found, a warning is
                        // logged, steps stays null and setStatusDefinitions receives null.
                        steps = DescriptorHandlerUtils.getItemsFromMultiSelectResult(data, DTOServiceAssignmentStatusDefinition.class.getConstructor(String.class));
                    } catch (NoSuchMethodException e) {
                        Trace.w(AWLog.getTag(), "Error instantiating class DTOServiceAssignmentStatusDefinition");
                    }
                    reflectObject.setStatusDefinitions(steps);
                    break;

                case R.id.mActivityFilterAttachments:
                    String attachmentsOption = (String) DescriptorHandlerUtils.getSerializableResponseFromIntent(data, "SELECTED_PICKER_ITEM_KEY");
                    reflectObject.setAttachmentOption(attachmentsOption);
                    break;

                case R.id.mBPFilterAttachments:
                    // The mBPFilterAttachments row feeds the checklist option, not the attachment
                    // option.
                    String checklistOption = (String) DescriptorHandlerUtils.getSerializableResponseFromIntent(data, "SELECTED_PICKER_ITEM_KEY");
                    reflectObject.setChecklistOption(checklistOption);
                    break;
                case R.id.activityFilterEquipment:
                    final DTOEquipment equipment = (DTOEquipment) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject");
                    // Only the equipment's realGuid is kept, and a null result clears the stored
                    // id. The topic row below follows the same rule.
                    reflectObject.setEquipmentId(equipment != null ? equipment.realGuid() : null);
                    break;
                case R.id.activityFilterTopic:
                    final DTOActivityTopic topic = (DTOActivityTopic) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject");
                    reflectObject.setTopicId(topic != null ? topic.realGuid() : null);
                    break;
                case R.id.activityFilterTeam:
                    final String teamId = (String) DescriptorHandlerUtils.getSerializableResponseFromIntent(data, "SELECTED_PICKER_ITEM_KEY");
                    reflectObject.setTeamId(teamId);
                    break;
                case R.id.activityFilterShift:
                    final String shiftId = (String) DescriptorHandlerUtils.getSerializableResponseFromIntent(data, "SELECTED_PICKER_ITEM_KEY");
                    reflectObject.setShiftId(shiftId);
                    break;
                default:
                    // Ids not handled here report no change, overriding the true set before the
                    // switch.
                    isChanged = false;
                    break;
            }
        }
        return isChanged;
    }

    @Override
    protected boolean onSwitchAction(@IdRes int id) {
        ActivityFilterEntity reflectObject = getReflectObject();
        if (reflectObject != null) {
            // Each switch flips the stored value rather than reading a new state from the view. It
            // returns true without calling the base class.
            if (id == R.id.mActivityFilterMine) {
                //change the mine flag
                reflectObject.setIsMine(!reflectObject.getIsMine());
                return true;
            } else if (id == R.id.activityFilterIncludeAllEquipmentChildren) {
                reflectObject.setIncludingAllEquipmentChildren(!reflectObject.isIncludingAllEquipmentChildren());
                return true;
            }
        }
        // Unknown ids reach the base class, and so does every id when there is no entity.
        return super.onSwitchAction(id);
    }
}
