/*
 * Builds the conflict-merge screen for a material whose local and cloud versions differ.
 * createMergeGroupViewDescriptors lays out the rows in four groups. Each material-specific row
 * comes from a MergeData holding the property name, the cloud, local and clone-of-local values, a
 * title, a row id and the value class. Rows edit the clone copy of the local object through the
 * MaterialMergeDescriptorHandler built by instantiateDescriptorHandler. COMPUTE_PROPERTIES is
 * filled once in the static block and lists the properties that can be resolved by hand.
 */
package com.galderel.android.descriptor.material;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.conflict.BaseExpenseMergeDescriptor;
import com.galderel.android.descriptor.conflict.data.handler.ObjectDataHandler;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.descriptor.conflict.data.model.MergeDataBuilder;
import com.galderel.android.descriptor.handler.ConflictMergeDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.sync.error.DataModificationError;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaterialMergeDescriptor extends BaseExpenseMergeDescriptor<DTOMaterial> {
    /**
     * Filled in the static block at the end of the class: the base expense conflicted properties,
     * followed by item, unitPrice, quantity, warehouse and equipment.
     */
    private static final String[] COMPUTE_PROPERTIES;

    /**
     * Group order sets the layout: object and date; then item, unit price and quantity; then
     * warehouse; then notes. The object, date and notes rows come from the base class.
     */
    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        final ArrayList<GroupViewDescriptor> descriptors = new ArrayList<>();
        descriptors.add(createGroupViewDescriptor(getObjectDescriptor(), getDateDescriptor()));
        descriptors.add(createGroupViewDescriptor(getItemDescriptor(), getUnitPriceDescriptor(), getQuantityDescriptor()));
        descriptors.add(createGroupViewDescriptor(getWarehouseDescriptor()));
        descriptors.add(createGroupViewDescriptor(getNotesDescriptor()));

        return descriptors;
    }

    @Override
    protected void updateTranslations() {
        // Both warehouses are passed to the translation step in one call; afterwards the merged
        // copy takes the cloud warehouse.
        DTOValueTranslationUtils.updateDtoWithTranslations(new DTOWarehouse[]{localObj.getWarehouse(), cloudObj.getWarehouse()});
        cloneCopyOfLocalObject.setWarehouse(cloudObj.getWarehouse());
    }

    private BaseRowDescriptor getItemDescriptor() {
        // The property name "item" must match the entry in COMPUTE_PROPERTIES and the name the
        // handler passes to onConflictFixed for materialMergeItem.
        final MergeData data =
                new MergeDataBuilder().setProperty("item").setCloudValue(cloudObj.getItem()).setLocalValue(localObj.getItem()).setLocalCloneValue(cloneCopyOfLocalObject.getItem()).setFieldTitle(R.string.ItemStock_List_Title_L)
                        .setRowId(R.id.materialMergeItem).setObjectClass(DTOItem.class)
                        .build();

        return createDefaultObjectDescriptor(new ObjectDataHandler(data));
    }

    private BaseRowDescriptor getUnitPriceDescriptor() {
        // The value class SyncMonetary must match the cast applied in
        // MaterialMergeDescriptorHandler for this row id.
        final MergeData data =
                new MergeDataBuilder().setProperty("unitPrice").setCloudValue(cloudObj.getUnitPrice()).setLocalValue(localObj.getUnitPrice()).setLocalCloneValue(cloneCopyOfLocalObject.getUnitPrice())
                        .setFieldTitle(R.string.Material_Details_UnitPrice_L).setRowId(R.id.materialMergeUnitPrice).setObjectClass(SyncMonetary.class)
                        .build();

        return createDefaultObjectDescriptor(new ObjectDataHandler(data));
    }

    private BaseRowDescriptor getQuantityDescriptor() {
        // This is the only row here that sets a numeric editor type; it is a decimal editor,
        // matching the BigDecimal value class.
        final MergeData data =
                new MergeDataBuilder().setProperty("quantity").setCloudValue(cloudObj.getQuantity()).setLocalValue(localObj.getQuantity()).setLocalCloneValue(cloneCopyOfLocalObject.getQuantity())
                        .setNumEditorTypes(NumberPickerUtils.NumEditorTypes.DecimalNumberValue).setFieldTitle(R.string.Material_Details_Quantitiy_L).setRowId(R.id.materialMergeQuantity).setObjectClass(BigDecimal.class)
                        .build();

        return createDefaultObjectDescriptor(new ObjectDataHandler(data));
    }

    private BaseRowDescriptor getWarehouseDescriptor() {
        // The row id materialMergeWarehouse ties this row to the warehouse branch in the handler.
        final MergeData data =
                new MergeDataBuilder().setProperty("warehouse").setCloudValue(cloudObj.getWarehouse()).setLocalValue(localObj.getWarehouse()).setLocalCloneValue(cloneCopyOfLocalObject.getWarehouse())
                        .setFieldTitle(R.string.EntityPluralName_Warehouse).setRowId(R.id.materialMergeWarehouse).setObjectClass(DTOWarehouse.class)
                        .build();

        return createDefaultObjectDescriptor(new ObjectDataHandler(data));
    }

    @Override
    protected int getDateFieldTitle() {
        return R.string.ExpenseMaterialMileage_Detail_Date_L;
    }

    /**
     * Every call returns the same static array.
     */
    @Override
    public String[] getManuallyResolvableProperties() {
        return COMPUTE_PROPERTIES;
    }

    @NonNull
    @Override
    public ConflictMergeDescriptorHandler instantiateDescriptorHandler(@NonNull Context context, @NonNull DescriptorDefaultHandler.OnRowActionHandlerListener rowActionHandler,
                                                                       @NonNull DataModificationError conflict, ConflictMergeDescriptorHandler.ConflictMergeCallback callback) {
        // The handler receives the conflict itself, and setCallback returns that handler, so the
        // callback is attached before it is returned.
        return new MaterialMergeDescriptorHandler(context, rowActionHandler, conflict).setCallback(callback);
    }

    @Override
    public boolean areConflictsResolved() {
        // keep the temporary quantity in step with the resolved quantity
        getCloneCopyOfLocalObject().setItemQuantityTemp(getCloneCopyOfLocalObject().getQuantity());
        return super.areConflictsResolved();
    }

    @Override
    protected int getNotesMaxLength() {
        // This limit is passed to the notes row built by the base class.
        return 100;
    }

    static {
        // The list is copied into an ArrayList because the list from Arrays.asList has a fixed
        // size, and add on it would throw UnsupportedOperationException.
        List<String> properties = new ArrayList<>(Arrays.asList(BASE_EXPENSE_CONFLICTED_PROPERTIES));
        properties.add("item");
        properties.add("unitPrice");
        properties.add("quantity");
        properties.add("warehouse");
        properties.add("equipment");
        // Because the array is sized to the list, toArray fills it and returns it as is; here it
        // holds the base properties plus five more.
        COMPUTE_PROPERTIES = properties.toArray(new String[properties.size()]);
    }

}
