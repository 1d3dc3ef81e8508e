/*
 * Turns row events on a material editing screen into changes on the bound DTOMaterial, and tells
 * optional listeners when the item or unit price changes. The base handler sends switch toggles,
 * picker results, date picks and clear actions here by row id. Each override handles its own
 * material rows and returns true to mark the event consumed; any other row goes to super. Callers
 * set the two listener fields, and onDestroy clears them, so no notifications go out after that.
 */
package com.galderel.android.descriptor.material;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.EmmeDescriptorHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.utilities.NumberPickerUtils;
import com.sap.fsm.R;

public class MaterialDescriptorHandler extends EmmeDescriptorHandler<DTOMaterial> {

    /**
     * Called with the newly bound item after the item row returns a result; when null, nobody is
     * notified.
     */
    private ItemChangedListener itemChangedListener;
    /**
     * Called with no arguments after the unit price is set from a picker or the unit price row is
     * cleared; when null, nobody is notified.
     */
    private UnitPriceChangedListener unitPriceChangedListener;

    /**
     * reflectObject is the material that every row below reads from and writes to.
     */
    public MaterialDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener rowActionHandler, DTOMaterial reflectObject, ScreenConfigValuesLoader screenConfig) {
        super(context, rowActionHandler, reflectObject, screenConfig);
    }

    public void setItemChangedListener(MaterialDescriptorHandler.ItemChangedListener itemChangedListener) {
        this.itemChangedListener = itemChangedListener;
    }

    public void setUnitPriceChangedListener(MaterialDescriptorHandler.UnitPriceChangedListener unitPriceChangedListener) {
        this.unitPriceChangedListener = unitPriceChangedListener;
    }

    /**
     * Only the chargeable switch is handled here, and only when a material is bound: its charge
     * option is replaced by Chargeable.toggleChargeableValue of the current value. A null entity
     * or any other key goes to super.
     */
    @Override
    protected boolean onSwitchAction(@IdRes int key) {
        DTOMaterial entity = getReflectObject();
        if (entity != null && key == R.id.materialChargeable) {
            entity.setChargeOption(Chargeable.toggleChargeableValue(entity.getChargeOption()));
            return true;
        }
        return super.onSwitchAction(key);
    }

    /**
     * Each handled row reads its result from the returned intent and writes it to the DTO: text
     * under "INPUT_TEXT_KEY", picked objects under "responseObject", numbers through
     * NumberPickerUtils. The DTO is not null-checked here, so a material must be bound before any
     * handled row fires.
     */
    @Override
    protected boolean onFieldValueChanged(@IdRes int rowId, Intent data, boolean stop) {
        DTOMaterial dto = getReflectObject();
        switch (rowId) {
            case R.id.materialCode:
                dto.setCode(DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY"));
                return true;
            case R.id.mAddBatchQuantity:
                dto.bindBatchQuantity(DescriptorHandlerUtils.getObjectFromIntent(data, "responseObject", DTOBatchQuantity.class));
                return true;
            case R.id.materialAddSerialNumber:
                dto.addSerialNumber(DescriptorHandlerUtils.getObjectFromIntent(data, "responseObject", DTOSerialNumber.class));
                return true;
            case R.id.materialCreatePerson:
                dto.setCreatePerson(DescriptorHandlerUtils.getObjectFromIntent(data, "responseObject", DTOPerson.class));
                return true;
            case R.id.materialEquipment:
                dto.setEquipment(DescriptorHandlerUtils.getObjectFromIntent(data, "responseObject", DTOEquipment.class));
                return true;
            case R.id.materialItem:
                // The DTO is bound before the listener runs, so the listener sees the material
                // already holding the new item.
                DTOItem item = DescriptorHandlerUtils.getObjectFromIntent(data, "responseObject", DTOItem.class);
                dto.bindItem(item);
                if (itemChangedListener != null) {
                    itemChangedListener.onItemChanged(item);
                }
                return true;
            case R.id.materialQuantity:
                // The picker value goes to the temporary quantity field, not to the quantity
                // itself; MaterialMergeDescriptor.areConflictsResolved copies quantity into this
                // same field.
                dto.setItemQuantityTemp(NumberPickerUtils.getNumericResponse(data));
                return true;
            case R.id.materialNotes:
                dto.setRemarks(DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY"));
                return true;
            case R.id.materialObject:
                // The related object arrives as two strings, a type and an id. Order matters: the
                // raw references are updated, then the object is bound, and only then is the
                // chargeable flag recomputed through this handler and the screen config.
                String typeRaw = DescriptorHandlerUtils.getStringResponseFromIntent(data, "object_type");
                String idRaw = DescriptorHandlerUtils.getStringResponseFromIntent(data, "selectedObjectId");
                dto.updateRelatedObject(typeRaw, idRaw);
                dto.bindReleatedObject();
                Chargeable.updateChargeableFlag(this, getScreenConfig());
                return true;
            case R.id.materialUnitPrice:
                // The amount is bound first, so the listener reads the new price.
                dto.bindUnitPriceAmount(NumberPickerUtils.getNumericResponse(data));
                if (unitPriceChangedListener != null) {
                    unitPriceChangedListener.onUnitPriceChanged();
                }
                return true;
            case R.id.materialWarehouse:
                dto.setWarehouse(DescriptorHandlerUtils.getObjectFromIntent(data, "responseObject", DTOWarehouse.class));
                return true;
            default:
                return super.onFieldValueChanged(rowId, data, stop);
        }
    }

    /**
     * Only materialDate is handled: it stores the picked value, calls onDateChanged and reports
     * the event consumed. Super decides every other row.
     */
    @Override
    protected boolean onPickDateAction(int rowId, long date) {
        boolean stop;
        DTOMaterial dto = getReflectObject();
        switch (rowId) {
            case R.id.materialDate:
                dto.setDate(date);
                onDateChanged();
                stop = true;
                break;
            default:
                stop = super.onPickDateAction(rowId, date);
        }
        return stop;
    }

    /**
     * For the unit price row, the listener is notified before super handles the clear. The return
     * value always comes from super, for this row too.
     */
    @Override
    protected boolean onClearAction(@IdRes int key, UserInfo data) {
        switch (key) {
            case R.id.materialUnitPrice:
                if (unitPriceChangedListener != null) {
                    unitPriceChangedListener.onUnitPriceChanged();
                }

        }
        return super.onClearAction(key, data);
    }

    /**
     * Super runs first, then both listeners are dropped, so later events notify no one and the
     * handler keeps no reference to them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        itemChangedListener = null;
        unitPriceChangedListener = null;
    }

    @Override
    public int getDtoType() {
        return 3;
    }

    /**
     * Implemented by callers that need to react when a new item is chosen on the material.
     */
    public interface ItemChangedListener {
        void onItemChanged(DTOItem item);
    }

    public interface UnitPriceChangedListener {
        void onUnitPriceChanged();
    }
}
