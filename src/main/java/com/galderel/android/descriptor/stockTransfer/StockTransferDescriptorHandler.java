/*
 * Applies results returned from picker screens to the bound stock-transfer DTO, choosing what to
 * do by the id of the row that opened the picker. onFieldValueChanged either reads a number from a
 * number-picker response or rebuilds a warehouse, batch quantity or serial number from the
 * intent's "responseObject" extra, then sets or adds it on the DTO. onClearAction lets the base
 * handler clear first and then also empties the destination warehouse.
 */
package com.galderel.android.descriptor.stockTransfer;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.DTOStockTransfer;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.utilities.NumberPickerUtils;
import com.sap.fsm.R;

public class StockTransferDescriptorHandler extends ViewDescriptorHandler<DTOStockTransfer> {

    public StockTransferDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener listener, DTOStockTransfer reflectObject) {
        super(context, listener, reflectObject);
    }

    /**
     * Each of the four listed ids returns true whatever isOk came in; any other id returns the
     * caller's isOk unchanged. The annotation silences nullability inspections on the values read
     * from the intent.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected boolean onFieldValueChanged(@IdRes int reflectId, Intent intent, boolean isOk) {
        DTOStockTransfer dto = getReflectObject();

        switch (reflectId) {
            case R.id.stockTransferQuantityLabel: {
                // NumberPickerUtils extracts the picked number from the response intent, and it is
                // stored through the temp quantity setter.
                dto.setItemStockQuantityTemp(NumberPickerUtils.getNumericResponse(intent));
                isOk = true;
                break;
            }

            case R.id.stockTransferToWarehouseLabel: {
                DTOWarehouse warehouse = DescriptorHandlerUtils.getObjectFromIntent(intent, "responseObject", DTOWarehouse.class);
                // The destination warehouse is replaced by the picked one.
                dto.setToWarehouse(warehouse);
                isOk = true;
                break;
            }

            case R.id.mAddBatchQuantity: {
                DTOBatchQuantity qty = DescriptorHandlerUtils.getObjectFromIntent(intent, "responseObject", DTOBatchQuantity.class);
                // Batch quantities and serial numbers go through add methods rather than setters.
                dto.addBatchQuantity(qty);
                isOk = true;
                break;
            }

            case R.id.materialAddSerialNumber: {
                DTOSerialNumber serialNumber = DescriptorHandlerUtils.getObjectFromIntent(intent, "responseObject", DTOSerialNumber.class);
                dto.addSerialNumber(serialNumber);
                isOk = true;
                break;
            }

            default:
                break;
        }
        return isOk;
    }

    @Override
    protected boolean onClearAction(@IdRes int reflectId, UserInfo userInfo) {
        // The base result is kept so ids cleared by the superclass still report their outcome; the
        // destination warehouse id then forces true after it is set to null.
        boolean isOk = super.onClearAction(reflectId, userInfo);
        DTOStockTransfer dtoStockTransfer = getReflectObject();

        if (reflectId == R.id.stockTransferToWarehouseLabel) {
            dtoStockTransfer.setToWarehouse(null);
            isOk = true;
        }

        return isOk;
    }
}
