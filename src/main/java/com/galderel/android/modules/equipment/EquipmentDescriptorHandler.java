/*
 * Applies values returned from equipment descriptor rows to the equipment being edited. The base
 * handler supplies that equipment through getReflectObject. onFieldValueChanged picks the field to
 * set from the row's view ID and reads the new value from the returned Intent.
 */
package com.galderel.android.modules.equipment;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOEquipment;
import com.sap.fsm.R;

class EquipmentDescriptorHandler extends ViewDescriptorHandler<DTOEquipment> {

    EquipmentDescriptorHandler(@NonNull Context context,
                               @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener onRowActionHandlerListener,
                               DTOEquipment sdt) {
        super(context, onRowActionHandlerListener, sdt);
    }

    /**
     * Returns true when this handler changed a field or when the caller already reports a
     * reflected change. For a view ID not listed here, the result is just the incoming reflected
     * flag.
     */
    @Override
    protected boolean onFieldValueChanged(@IdRes int viewId, Intent data, boolean reflected) {
        DTOEquipment equipment = getReflectObject();
        boolean updated = false;
        switch (viewId) {
            case R.id.mEquipmentContact:
                // The contact row returns the chosen object under the responseObject key, cast to
                // DTOContact. The two text rows read their value under INPUT_TEXT_KEY instead.
                equipment.setContact((DTOContact) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
                updated = true;
                break;
            case R.id.mEquipmentManufaturerSerialNumber:
                equipment.setManufacturerSerialNumber(DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY"));
                updated = true;
                break;
            case R.id.mEquipmentNotes:
                equipment.setRemarks(DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY"));
                updated = true;
                break;
        }
        return updated || reflected;
    }
}
