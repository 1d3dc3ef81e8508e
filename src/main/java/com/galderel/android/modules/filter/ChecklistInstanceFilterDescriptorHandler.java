/*
 * Maps user edits on the checklist filter screen onto a CheckListFilterEntity. Picker results
 * arrive through onFieldValueChanged, and toggle rows through onSwitchAction; both are keyed by
 * the row's view id. Each writes straight into the entity returned by getReflectObject. Unknown
 * picker ids report no change, and unknown switch ids fall back to the base handler.
 */
package com.galderel.android.modules.filter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.entities.dto.DTOChecklistCategory;
import com.galderel.android.modules.filter.entity.CheckListFilterEntity;
import com.sap.fsm.R;

public class ChecklistInstanceFilterDescriptorHandler extends BaseFilterDescriptorHandler<CheckListFilterEntity> {

    public ChecklistInstanceFilterDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener callback, CheckListFilterEntity reflectObject) {
        super(context, callback, reflectObject);
    }

    @Override
    protected Integer getSortByTypeViewId() {
        // Tells the base handler which row is the sort-by row.
        return R.id.mChecklistFilterSortByRow;
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int viewId, Intent intentData, boolean visible) {
        // With no entity, the result is the visible argument unchanged. With an entity, the result
        // is true for any handled row and false for any other id.
        boolean valueChanged = visible;
        CheckListFilterEntity filterEntity = getReflectObject();
        if (filterEntity != null) {
            valueChanged = true;
            switch (viewId) {
                case R.id.mChecklistFilterStatus:
                    // The status comes back as a Serializable under the picker key and is cast to
                    // String.
                    filterEntity.setStatus((String) DescriptorHandlerUtils.getSerializableResponseFromIntent(intentData, "SELECTED_PICKER_ITEM_KEY"));
                    break;
                case R.id.mChecklistFilterCreatePerson:
                    // Both person rows read the picked person from the "responseObject" extra.
                    filterEntity.setCreatePerson(DescriptorHandlerUtils.getPersonFromIntent(intentData, "responseObject"));
                    break;
                case R.id.mChecklistFilterResponsiblePerson:
                    filterEntity.setResponsiblePerson(DescriptorHandlerUtils.getPersonFromIntent(intentData, "responseObject"));
                    break;
                case R.id.mChecklistFilterCategory:
                    // The category row reads a sync object from the same extra and casts it to
                    // DTOChecklistCategory.
                    filterEntity.setCategory((DTOChecklistCategory) DescriptorHandlerUtils.getSyncObjectFromIntent(intentData, "responseObject"));
                    break;
                case R.id.mChecklistFilterObject:
                    // The object row carries the id and the type as two separate strings.
                    // bindObjectArgs runs after both setters, so it sees the new pair rather than
                    // a mix of old and new values.
                    String args = DescriptorHandlerUtils.getStringResponseFromIntent(intentData, "selectedObjectId");
                    String objectType = DescriptorHandlerUtils.getStringResponseFromIntent(intentData, "object_type");
                    filterEntity.setObjectId(args);
                    filterEntity.setObjectType(objectType);
                    filterEntity.bindObjectArgs();
                    break;
                default:
                    valueChanged = false;
                    break;
            }

        }
        return valueChanged;
    }

    @Override
    protected boolean onSwitchAction(@IdRes int viewId) {
        CheckListFilterEntity filterEntity = getReflectObject();
        if (filterEntity != null) {
            switch (viewId) {
                case R.id.mChecklistFilterMine:
                    // Each switch row flips its boolean and reports the event as handled; a mine
                    // flag of true becomes false.
                    filterEntity.setIsMine(!filterEntity.isMine());
                    return true;
                case R.id.mChecklistFilterSalesOrder:
                    filterEntity.setOnSalesOrder(!filterEntity.isOnSalesOrder());
                    return true;
                case R.id.mChecklistFilterBusinessPartner:
                    filterEntity.setOnBusinessPartner(!filterEntity.isOnBusinessPartner());
                    return true;
                case R.id.mChecklistFilterQuotation:
                    filterEntity.setOnQuotation(!filterEntity.isOnQuotation());
                    return true;
                case R.id.mChecklistFilterOpportunity:
                    filterEntity.setOnOpportunity(!filterEntity.isOnOpportunity());
                    return true;
                case R.id.mChecklistFilterActivity:
                    filterEntity.setOnActivity(!filterEntity.isOnActivity());
                    return true;
                case R.id.mChecklistFilterServiceCall:
                    filterEntity.setOnServiceCall(!filterEntity.isOnServiceCall());
                    return true;
                case R.id.mChecklistFilterEquipment:
                    filterEntity.setOnEquipment(!filterEntity.isOnEquipment());
                    return true;
            }
        }
        // Reached when there is no entity or the id is not a checklist switch row.
        return super.onSwitchAction(viewId);
    }
}
