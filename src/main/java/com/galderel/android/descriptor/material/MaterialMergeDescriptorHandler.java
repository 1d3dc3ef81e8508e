/*
 * Applies the value chosen on each material merge row to the clone copy of the local material and
 * marks that property as resolved. Each handled row takes the first value of the first bind
 * argument, casts it to the property's type, sets it and then calls onConflictFixed with the
 * matching property name. Any other row goes to the base handler.
 */
package com.galderel.android.descriptor.material;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.handler.BaseExpenseMergeDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.sap.fsm.R;

import java.math.BigDecimal;

public class MaterialMergeDescriptorHandler extends BaseExpenseMergeDescriptorHandler {

    /**
     * Protected, so it is created through MaterialMergeDescriptor.instantiateDescriptorHandler in
     * the same package.
     */
    protected MaterialMergeDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener rowActionHandler, DataModificationError reflectObject) {
        super(context, rowActionHandler, reflectObject);
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int key, Intent data, UserInfo arg, boolean stop) {
        // Changes go to the clone copy, never to the local or cloud object.
        DTOMaterial mergeObject = (DTOMaterial) getReflectObject().getCloneCopyOfLocalObject();
        ReflectArgs[] bindArgs = getBindArgs(arg);
        switch (key) {
            case R.id.materialMergeItem:
                // Each cast must match the objectClass set for that row id in
                // MaterialMergeDescriptor, or a ClassCastException is thrown.
                mergeObject.setItem((DTOItem) bindArgs[0].values.get(0));
                onConflictFixed("item");
                return true;
            case R.id.materialMergeUnitPrice:
                mergeObject.setUnitPrice((SyncMonetary) bindArgs[0].values.get(0));
                onConflictFixed("unitPrice");
                return true;
            case R.id.materialMergeQuantity:
                mergeObject.setQuantity((BigDecimal) bindArgs[0].values.get(0));
                onConflictFixed("quantity");
                return true;
            case R.id.materialMergeWarehouse:
                mergeObject.setWarehouse((DTOWarehouse) bindArgs[0].values.get(0));
                onConflictFixed("warehouse");
                return true;
            default:
                // Returns true if super consumed the event or if the caller's stop flag was
                // already true.
                return super.onFieldValueChanged(key, data, arg, stop) || stop;
        }
    }
}
