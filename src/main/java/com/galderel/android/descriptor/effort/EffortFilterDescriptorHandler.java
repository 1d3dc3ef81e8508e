/*
 * Writes changes from the effort filter rows back into the EffortFilterEntity. A picker result
 * sets the approval decision status, and the mine switch flips isMine. getSortByTypeViewId returns
 * the same sort row id that EffortFilterDescriptor gives its sort-by row.
 */
package com.galderel.android.descriptor.effort;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.modules.filter.BaseFilterDescriptorHandler;
import com.galderel.android.modules.filter.entity.EffortFilterEntity;
import com.sap.fsm.R;

public class EffortFilterDescriptorHandler extends BaseFilterDescriptorHandler<EffortFilterEntity> {

    public EffortFilterDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener rowActionHandlerListener,
                                         EffortFilterEntity filterObject) {
        super(context, rowActionHandlerListener, filterObject);
    }

    @Override
    protected Integer getSortByTypeViewId() {
        return R.id.effortFilterSortByRow;
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int id, Intent data, boolean isSpecific) {
        // result starts as isSpecific, so an unknown id or a null entity returns the caller's flag
        // without asking the parent.
        boolean result = isSpecific;
        EffortFilterEntity effortFilterEntity = getReflectObject();
        if (effortFilterEntity != null) {
            switch (id) {
                case R.id.effortFilterStatus:
                    // The selected picker item is cast to String; any other Serializable type
                    // throws ClassCastException.
                    String stringResponseFromIntent = (String) DescriptorHandlerUtils.getSerializableResponseFromIntent(data,
                            "SELECTED_PICKER_ITEM_KEY");
                    effortFilterEntity.setApprovalDecisionStatus(stringResponseFromIntent);
                    result = true;
                    break;
            }
        }
        return result;
    }

    @Override
    protected boolean onSwitchAction(int id) {
        EffortFilterEntity effortFilterEntity = getReflectObject();
        if (effortFilterEntity != null) {
            switch (id) {
                case R.id.effortFilterMine:
                    // Flips the stored value: true becomes false, and false becomes true.
                    effortFilterEntity.setIsMine(!effortFilterEntity.getIsMine());
                    return true;
                default:
                    return super.onSwitchAction(id);
            }
        }
        // With no entity bound, this returns false and does not call the parent.
        return false;
    }
}
