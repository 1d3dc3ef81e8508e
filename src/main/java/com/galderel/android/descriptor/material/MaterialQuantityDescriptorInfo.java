/*
 * Immutable holder for the values that configure a material quantity row: its mode, current
 * quantity, label, bounds, editability and number editor type.
 */
package com.galderel.android.descriptor.material;

import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.utilities.NumberPickerUtils;

import java.math.BigDecimal;

public class MaterialQuantityDescriptorInfo {
    public final IDescriptor.ActionModeType mode;
    public final BigDecimal quantity;
    public final String detailLabel;
    public final boolean isEditable;
    /**
     * Package-private, so only classes in this package can read the editor type and bounds.
     */
    final NumberPickerUtils.NumEditorTypes numEditorType;
    /**
     * The bounds are stored as doubles while the quantity is a BigDecimal; the constructor does
     * not check that min is at most max or that the quantity lies between them.
     */
    final double maxQuantity;
    final double minQuantity;

    public MaterialQuantityDescriptorInfo(IDescriptor.ActionModeType mode,
                                          BigDecimal quantity,
                                          String detailLabel,
                                          double maxQuantity,
                                          double minQuantity,
                                          boolean isEditable,
                                          NumberPickerUtils.NumEditorTypes numEditorType) {
        this.mode = mode;
        this.quantity = quantity;
        this.detailLabel = detailLabel;
        this.maxQuantity = maxQuantity;
        this.minQuantity = minQuantity;
        this.isEditable = isEditable;
        this.numEditorType = numEditorType;
    }
}
