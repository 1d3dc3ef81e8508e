/*
 * Derives the precision for material quantities from the company's material booking accuracy, and
 * uses it to format quantities, round them, and build the quantity descriptor info for a material
 * row. Serial-number-managed items bypass that precision: they get zero decimal places, an integer
 * editor and a 0 to 1 range. The instance keeps only the minimum step, computed once from the
 * settings passed to the constructor. The static methods read the application's current company
 * settings on every call. So the minimum from getMinQuantity and the decimal places used for
 * formatting can diverge if the settings change between construction and use.
 */
package com.galderel.android.descriptor.material.quantity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.material.MaterialQuantityDescriptorInfo;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dtoData.DTOItemData;
import com.galderel.android.entities.dtoData.DTOWarehouseData;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.android.utilities.NumberUtil;
import com.galderel.extensions.StringExtensions;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class MaterialBookingQuantityHandler {

    /**
     * Used for serial-number-managed items and when no company settings are loaded.
     */
    private static final int NO_DECIMAL_PLACES = 0;
    private static final int MIN_DECIMAL_PLACES = 1;
    /**
     * Accuracy values are passed with the bounds 1 and 9 to JavaUtils.adjustToIfExceeds, and an
     * accuracy of zero maps straight to 9.
     */
    private static final int MAX_DECIMAL_PLACES = 9;

    /**
     * Serial-number-managed quantities are bounded to the range 0 to 1 in the descriptor info.
     */
    private static final double SN_MANAGED_MIN_QUANTITY = 0.0d;
    private static final double SN_MANAGED_MAX_QUANTITY = 1.0d;

    // Accuracy value meaning no precision is configured in the company settings.
    private static final int NO_PRECISION_SPECIFIED = 0;

    /**
     * Smallest bookable step, equal to 10 to the power of minus the decimal places, fixed at
     * construction; for example accuracy 3 gives 0.001.
     */
    private final double minQuantity;
    private static final NumberPickerUtils.NumEditorTypes DEFAULT_INFO_EDITOR_TYPE = NumberPickerUtils.NumEditorTypes.DecimalNumberValue;

    /**
     * Cast keyword returned by getDbValueCastExpression: "integer" for serial-managed items and
     * "float" otherwise.
     */
    private static final String FLOAT_CAST_EXPRESSION = "float";
    private static final String INTEGER_CAST_EXPRESSION = "integer";

    /**
     * Make attention of current solution that creates a snapshout of accuracy
     * setting from CompanySettings at the construction time. Be adviced that
     * company settings might have been changed while caller has not finished
     * any computation.
     */
    public MaterialBookingQuantityHandler(final DTOCompanySettings companySettings) {
        final int adjustedDecimalPlaces;
        // companySettings must be non-null here, since unlike getDecimalPlaces there is no
        // fallback when settings are absent.
        final int materialBookingAccuracy = companySettings.getMaterialBookingAccuracy();
        if (materialBookingAccuracy == NO_PRECISION_SPECIFIED) {
            adjustedDecimalPlaces = MAX_DECIMAL_PLACES;
        } else {
            adjustedDecimalPlaces = JavaUtils.adjustToIfExceeds(materialBookingAccuracy, MIN_DECIMAL_PLACES, MAX_DECIMAL_PLACES);
        }

        // Shifts the decimal point of 1 left by the place count: 3 places gives 0.001, and an
        // unset accuracy (9 places) gives 0.000000001.
        final BigDecimal minQtyBigDec = BigDecimal.ONE.movePointLeft(adjustedDecimalPlaces);
        this.minQuantity = minQtyBigDec.doubleValue();
    }

    //----------------------------------------------------------------------------------------------
    // Retrieving accuracy from company settings

    private static int getDecimalPlaces() {
        final int decimalPlaces;
        // Reads the global settings on each call and falls back to zero decimal places when none
        // are loaded yet.
        if (GalderelApplication.getCompanySettings() != null) {
            final int materialBookingAccuracy = GalderelApplication.getCompanySettings().getMaterialBookingAccuracy();
            if (materialBookingAccuracy == NO_PRECISION_SPECIFIED) {
                decimalPlaces = MAX_DECIMAL_PLACES;
            } else {
                decimalPlaces = JavaUtils.adjustToIfExceeds(materialBookingAccuracy, MIN_DECIMAL_PLACES, MAX_DECIMAL_PLACES);
            }
        } else {
            decimalPlaces = NO_DECIMAL_PLACES;
        }
        return decimalPlaces;
    }

    //----------------------------------------------------------------------------------------------
    // Formatting quantity

    /**
     * This method generates representation of text of given material detail item quantity.
     *
     * @param itemQuantity value of material detal item quantity storing
     * @param item         corresponding DTOItem holding unit-of-measure information.
     * @return text representing quantity and unit-of-measure
     */
    @NonNull
    public static String formatQuantityWithUnit(@Nullable BigDecimal itemQuantity, @Nullable DTOItem item) {
        return formatQuantityWithUnit(itemQuantity, item, true);
    }

    /**
     * This method generates representation of text of given material detail item quantity.
     *
     * @param itemQuantity value of material detal item quantity storing
     * @param item         corresponding DTOItem holding unit-of-measure information.
     * @param withUnit     should append unit to formatted quantity or not.
     * @return text representing quantity and unit-of-measure
     */
    @NonNull
    public static String formatQuantityWithUnit(@Nullable BigDecimal itemQuantity, @Nullable DTOItem item, boolean withUnit) {
        // A null item is treated as not serial-managed, so its quantity uses the company decimal
        // places; serial-managed items are formatted with zero places.
        String quantityAsString = JavaUtils.changeDigitFormat(itemQuantity, 0, getDecimalPlacesCount(item != null && item.getManagedBySerialNumbers()));
        final StringBuilder str = new StringBuilder(quantityAsString);
        // The unit is appended after a single space only when requested and non-empty; for example
        // 2.5 with unit kg becomes "2.5 kg".
        if (withUnit && item != null && StringExtensions.isNotNullOrEmpty(item.getUnitOfMeasure())) {
            str.append(" ").append(item.getUnitOfMeasure());
        }
        return str.toString();
    }

    //----------------------------------------------------------------------------------------------
    // Validating if quantity and warehouse can be edited

    private static boolean canEditMaterialQuantityAndWarehouse(@NonNull DTOMaterial material, final IDescriptor.ActionModeType modeType) {
        final DTOWarehouseData warehouseData = material.getWarehouse();
        // Editing is allowed only in pick mode, and not when the material has linked reserved
        // materials held in a reserved-material warehouse; a null warehouse does not block
        // editing.
        final boolean canEditMatQtyAndWh = !(material.hasLinkedReservedMaterials() && warehouseData != null && warehouseData.getReservedMaterialWarehouse())
                && modeType == IDescriptor.ActionModeType.MODE_PICK;
        return canEditMatQtyAndWh;
    }

    //----------------------------------------------------------------------------------------------
    // Provide quantity descriptor info

    public MaterialQuantityDescriptorInfo createMaterialQuantityInfo(@NonNull DTOMaterial material, final boolean isOriginalQuantity, IDescriptor.ActionModeType modeType) {

        // Quantity is editable only for materials not managed by batches or serial numbers, on top
        // of the mode and warehouse rule.
        final boolean canEditQuantity = material.checkMaterialNotManagedByBatchesOrSerialNumber() && canEditMaterialQuantityAndWarehouse(material, modeType);

        boolean isSerialManaged = false;
        if (material.getItem() != null) {
            isSerialManaged = material.getItem().getManagedBySerialNumbers();
        }

        BigDecimal bookedQuantity;
        String overrideQuantityText;

        // The original quantity is always formatted, while a null temporary quantity leaves the
        // override text null.
        if (isOriginalQuantity) {
            bookedQuantity = material.getQuantity();
            overrideQuantityText = formatQuantityWithUnit(bookedQuantity, material.getItem());
        } else {
            bookedQuantity = material.getItemQuantityTemp();
            overrideQuantityText = (bookedQuantity != null) ? formatQuantityWithUnit(bookedQuantity, material.getItem()) : null;
        }

        NumberPickerUtils.NumEditorTypes editorType = DEFAULT_INFO_EDITOR_TYPE;
        // Fixed ceiling of 999999999.99, replaced by 1 for serial-managed items.
        double maxBookableQuantity = getMaxQuantity(BigDecimal.valueOf(999999999.99d), isSerialManaged);

        final DTOItemData itemData = material.getItem();
        // Only when creating a reserved material with a known item is the text replaced and the
        // editor type reconsidered. Serial-managed items show the serial number count (0 if there
        // is no list). Batch-managed items show the rounded total of the batch temporary
        // quantities. In show mode, a positive booked quantity shows without trailing zeros.
        if (itemData != null && material.isReservedMaterialCreation()) {
            if (isSerialManaged) {
                overrideQuantityText = String.valueOf(material.getSerialNumbers() != null ? material.getSerialNumbers().getList().size() : 0);
            } else if (itemData.getManagedByBatchesInRespectSettings()) {
                BigDecimal totalBookedQuantity = material.obtainTotalTempQuantityFromBatchList();
                overrideQuantityText = getQuantityTextValue(totalBookedQuantity, isSerialManaged);
            } else if (modeType == IDescriptor.ActionModeType.MODE_SHOW && isHigherThanZero(bookedQuantity)) {
                overrideQuantityText = JavaUtils.stripTrailingZerosFormat(bookedQuantity);
            }
            editorType = getNumberEditorType(isSerialManaged);
        }

        final NumberPickerUtils.NumEditorTypes numberEditorType = editorType;

        // The minimum comes from the snapshot taken at construction, while the text above used the
        // current global decimal places.
        return new MaterialQuantityDescriptorInfo(modeType, bookedQuantity, overrideQuantityText, maxBookableQuantity,
                getMinQuantity(isSerialManaged), canEditQuantity, numberEditorType);
    }

    //----------------------------------------------------------------------------------------------
    // Helper methods for operations with BigDecimal

    public static boolean isHigherThanZero(@Nullable BigDecimal bigDecimal) {
        // Each of these helpers returns false for a null first argument, so null is neither
        // positive, zero nor negative here.
        return bigDecimal != null && bigDecimal.signum() == 1;
    }

    public static boolean isNonZero(BigDecimal bigDecimal) {
        return bigDecimal != null && bigDecimal.signum() != 0;
    }

    public static boolean isSmallerOrEqualToZero(BigDecimal bigDecimal) {
        return bigDecimal != null && bigDecimal.signum() <= 0;
    }

    public static boolean isGreaterOrEqual(BigDecimal bigDecimal, BigDecimal anotherBigDecimal) {
        // compareTo ignores scale, so 1.0 and 1.00 count as equal; the second argument must be
        // non-null or compareTo throws NullPointerException.
        return bigDecimal != null && bigDecimal.compareTo(anotherBigDecimal) >= 0;
    }

    public static boolean isGreaterThan(BigDecimal bigDecimal, BigDecimal anotherBigDecimal) {
        return bigDecimal != null && bigDecimal.compareTo(anotherBigDecimal) > 0;
    }

    //----------------------------------------------------------------------------------------------
    // Serial Numbers management respective methods

    public static double getMaxQuantity(@NonNull BigDecimal availableQuantity, boolean isSNManaged) {
        // For serial-managed items the available quantity is ignored and the ceiling is 1.
        return isSNManaged ? SN_MANAGED_MAX_QUANTITY : availableQuantity.doubleValue();
    }

    public double getMinQuantity(boolean isSNManaged) {
        return isSNManaged ? SN_MANAGED_MIN_QUANTITY : minQuantity;
    }

    public static int getDecimalPlacesCount(boolean isSNManaged) {
        // Serial management takes precedence over company accuracy and always yields zero places.
        return isSNManaged ? NO_DECIMAL_PLACES : getDecimalPlaces();
    }

    @NonNull
    public static NumberPickerUtils.NumEditorTypes getNumberEditorType(boolean isSNManaged) {
        return isSNManaged ? NumberPickerUtils.NumEditorTypes.IntNumberValue : NumberPickerUtils.NumEditorTypes.DecimalNumberValue;
    }

    @NonNull
    public static String getQuantityTextValue(@NonNull BigDecimal givenQuantity, boolean isSNManaged) {
        // Rounds to the configured number of decimal places
        int decimalPlaces = getDecimalPlacesCount(isSNManaged);
        // Rounds half-up to the configured places: with 3 places 2.34567 becomes 2.346 and 2.5
        // becomes 2.500. With zero places the value is passed through unrounded rather than
        // rounded to an integer.
        BigDecimal sourceQuantity = (decimalPlaces > 0) ? givenQuantity.setScale(decimalPlaces, RoundingMode.HALF_UP) : givenQuantity;
        return isSNManaged ? NumberUtil.getLocalIntString(sourceQuantity) : NumberUtil.getLocalDoubleString(sourceQuantity);
    }

    @NonNull
    public static BigDecimal getQuantityNumberValue(@NonNull BigDecimal givenQuantity, boolean isSNManaged) {
        // Rounds to the configured number of decimal places
        int decimalPlaces = getDecimalPlacesCount(isSNManaged);
        // Same rounding as getQuantityTextValue but returns the number, so text and numeric values
        // agree for the same settings.
        BigDecimal sourceQuantity = (decimalPlaces > 0) ? givenQuantity.setScale(decimalPlaces, RoundingMode.HALF_UP) : givenQuantity;
        return sourceQuantity;
    }

    public static String getDbValueCastExpression(boolean isSNManaged) {
        // The integer cast matches the zero decimal places used for serial-managed items.
        return isSNManaged ? INTEGER_CAST_EXPRESSION : FLOAT_CAST_EXPRESSION;
    }
}
