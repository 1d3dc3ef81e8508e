/*
 * Checks whether a material's new quantity exceeds the stock available, and marks a row descriptor
 * invalid with a translated message when it does. The check applies only in create or edit mode,
 * and only when the material has both a warehouse and an item whose stock must be considered. The
 * item is captured at construction, while the warehouse is read from the material on each call.
 */
package com.galderel.android.descriptor.material.quantity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.util.DTOMaterialUtils;
import com.galderel.android.entities.util.DTOReservedMaterialUtils;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup;
import com.sap.fsm.R;

public final class ResultingQuantityValidator {

    private final DTOItem item;
    private final DTOMaterial material;
    private final ReservedMaterialGroup group;
    private final boolean isCreateOrEditMode;

    public ResultingQuantityValidator(@NonNull DTOMaterial material, boolean isCreateOrEditMode, @Nullable ReservedMaterialGroup group) {
        this.item = material.getItem();
        this.material = material;
        this.isCreateOrEditMode = isCreateOrEditMode;
        this.group = group;
    }

    public boolean requiresValidation() {
        final DTOWarehouse warehouse = material.getWarehouse();
        return warehouse != null && item != null && DTOReservedMaterialUtils.mustConsiderInStock(warehouse, item)
                && isCreateOrEditMode;
    }

    /**
     * Can be called on its own without requiresValidation; the group may be null and is passed
     * through unchanged.
     */
    public boolean isInvalid() {
        return DTOMaterialUtils.isNewQuantityExceedingStock(material, group);
    }

    public void validateAndUpdate(@NonNull NormalRowDescriptor descriptor) {
        // Only sets the invalid state and message; a valid result leaves any earlier error on the
        // descriptor untouched.
        if (requiresValidation() && isInvalid()) {
            descriptor.setValueInvalid(true);
            descriptor.setErrorMessage(Language.trans(R.string.MaterialQuantityValidation_QuantityCantExceedInStockAmount));
        }
    }

}
