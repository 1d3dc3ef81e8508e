/*
 * Holds the shared state of one sale line (quantity, percentage discount, item, unit price, tax,
 * usage, warehouse, ordinal and user-defined values) and moves it through three channels: a
 * named-field sync stream, an Android Parcel, and copyBaseValues into a clone made by a subclass's
 * copy(). Pricing flows from getTotalPrice to the explicit unit price, or to the item's default
 * price through fetchDefaultUnitPrice, and then applies quantity and discount.
 * fetchDefaultCurrency caches one currency per item, and setItem clears that cache. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them. Subclasses supply
 * the PermissionProvider that gates editing.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.permission.Permission;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Objects;

public abstract class BaseSaleItem extends InlinePersistent implements UdfHolder {

    public static final String QUANTITY_STRING = "quantity";
    public static final String DISCOUNT_STRING = "discount";

    public static final String USAGE_STRING = "usage";
    public static final String WAREHOUSE_STRING = "warehouse";

    public static final String ITEM_STRING = "item";
    public static final String ITEMNAME_STRING = "itemName";
    public static final String ORDINAL_STRING = "ordinal";
    public static final String TAX_STRING = "tax";
    public static final String TAXDESCRIPTION_STRING = "taxDescription";
    public static final String UDFVALUES_STRING = "udfValues";
    public static final String UNITPRICE_STRING = "unitPrice";

    private static final long serialVersionUID = 1L;
    /**
     * Divisor that turns a percentage discount into a fraction. Any value divided by 100 has a
     * terminating decimal expansion, so the unrounded divide in getTotalPrice cannot throw here.
     */
    private static final BigDecimal BIG_DECIMAL_100 = BigDecimal.valueOf(100.0);
    /**
     * Starts at zero, but setters, the stream and the parcel can set it to null, which is why
     * canBeSaved and getTotalPrice check for null.
     */
    private BigDecimal quantity = BigDecimal.ZERO;
    private BigDecimal discount = BigDecimal.ZERO;
    private DTOUsage usage;
    private DTOWarehouse warehouse;
    private DTOItem item;
    private SyncMonetary tax;
    private SyncMonetary unitPrice;
    private String itemName;
    private String taxDescription;
    /**
     * Null means "not fetched yet". The field is transient and is neither parcelled nor copied, so
     * a restored or cloned item fetches the currency again.
     */
    private transient String defaultCurrencyCache;
    /**
     * Sort key used by BaseSaleItemComparator. writeToStream always writes it, even when it is 0.
     */
    private int ordinal;
    private InlineContainer udfValues;

    protected BaseSaleItem() {
    }

    protected BaseSaleItem(String guid) {
        super(guid);
    }

    /**
     * Reads fields after super(in) in the same order as writeToParcel. Reordering either side
     * would shift every following field into the wrong variable.
     */
    protected BaseSaleItem(Parcel in) {
        super(in);
        discount = (BigDecimal) in.readSerializable();
        item = in.readParcelable(DTOItem.class.getClassLoader());
        itemName = in.readString();
        ordinal = in.readInt();
        quantity = (BigDecimal) in.readSerializable();
        tax = in.readParcelable(SyncMonetary.class.getClassLoader());
        taxDescription = in.readString();
        udfValues = (InlineContainer) in.readSerializable();
        unitPrice = in.readParcelable(SyncMonetary.class.getClassLoader());
        usage = in.readParcelable(DTOUsage.class.getClassLoader());
        warehouse = in.readParcelable(DTOWarehouse.class.getClassLoader());
    }

    public abstract PermissionProvider getPermissionProvider();

    /**
     * Serializable so a provider can travel with the item. Subclasses decide which edits are
     * allowed.
     */
    public static abstract class PermissionProvider implements Serializable {

        public abstract boolean canEditItemName();

        public abstract boolean canEditItemBasePrice();

        public abstract boolean canAutoPopulateOwnWareHouse();

        public abstract boolean canEditItemDiscount();

        public abstract boolean canEditGlobalDiscount();

        /**
         * Returns the negation of the permission check for reading the WAREHOUSE target with no
         * options.
         */
        public boolean canReadWarehouse() {
            return !GalderelApplication.getPermissions().hasPermissions(Permission.PermissionType.PermissionTypeReading, Permission.Target.WAREHOUSE, Permission.PermissionOptions.PermissionOptionsNone);
        }

        /**
         * Allows every edit. canReadWarehouse is inherited unchanged.
         */
        static class Default extends PermissionProvider {

            @Override
            public boolean canEditItemName() {
                return true;
            }

            @Override
            public boolean canEditItemBasePrice() {
                return true;
            }

            @Override
            public boolean canAutoPopulateOwnWareHouse() {
                return true;
            }

            @Override
            public boolean canEditItemDiscount() {
                return true;
            }

            @Override
            public boolean canEditGlobalDiscount() {
                return true;
            }
        }
    }

    /**
     * Called once per field name, with the reader positioned at that field's value. It returns
     * true when the name belongs to this class and has been consumed, and false otherwise, so the
     * caller can handle or skip the value. The item, usage and warehouse become DTO shells built
     * only from the id that was read. An IOException is rethrown as a JsonException.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String currentValue) throws GalderelException {
        try {

            if (currentValue.equalsIgnoreCase(DISCOUNT_STRING)) {
                discount = reader.nextBigDecimal();
            }

            else if (currentValue.equalsIgnoreCase(ITEM_STRING)) {
                item = new DTOItem(reader.readId());
            }

            else if (currentValue.equalsIgnoreCase(ITEMNAME_STRING)) {
                itemName = reader.nextString();
            }

            else if (currentValue.equalsIgnoreCase(ORDINAL_STRING)) {
                ordinal = reader.nextInt();
            }

            else if (currentValue.equalsIgnoreCase(QUANTITY_STRING)) {
                quantity = reader.nextBigDecimal();
            }

            else if (currentValue.equalsIgnoreCase(TAX_STRING)) {
                // A fresh SyncMonetary replaces any previous tax object rather than being merged
                // into it.
                tax = new SyncMonetary();
                tax.readFromStream(reader);
            }

            else if (currentValue.equalsIgnoreCase(TAXDESCRIPTION_STRING)) {
                taxDescription = reader.nextString();
            }

            else if (currentValue.equals(UDFVALUES_STRING)) {
                // Matched with case-sensitive equals, unlike every other name here, so "UdfValues"
                // would fall through to false.
                udfValues = reader.nextEmbeddedObject(UdfValue.class, UdfValue.class);
            }

            else if (currentValue.equalsIgnoreCase(UNITPRICE_STRING)) {
                unitPrice = new SyncMonetary();
                unitPrice.readFromStream(reader);
            }

            else if (currentValue.equalsIgnoreCase(USAGE_STRING)) {
                usage = new DTOUsage(reader.readId());
            }

            else if (currentValue.equalsIgnoreCase(WAREHOUSE_STRING)) {
                warehouse = new DTOWarehouse(reader.readId());
            }

            else {
                // Unknown name: nothing was read, so the caller must consume the value.
                return false;
            }

            return true;

        }
        catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Writes name/value pairs into an object the caller has already opened, because there is no
     * beginObject here. Most fields are omitted when null or empty. ordinal, quantity and
     * udfValues are always written. unitPrice is written only when both its amount and its
     * currency are set.
     */
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {

            if (getDiscount() != null) {
                writer.name(DISCOUNT_STRING).value(discount);
            }

            if (getItem() != null && StringExtensions.isNotNullOrEmpty(item.realGuid())) {
                writer.name(ITEM_STRING).writeId(item.realGuid());
            }

            if (StringExtensions.isNotNullOrEmpty(getItemName())) {
                writer.name(ITEMNAME_STRING).value(itemName);
            }

            writer.name(ORDINAL_STRING).value(getOrdinal());

            if (quantity != null) {
                writer.name(QUANTITY_STRING).value(quantity);
            }
            else {
                // Keeps the quantity key present. A null quantity is sent as the string "0.00".
                writer.name(QUANTITY_STRING).value("0.00");
            }


            if (getTax() != null) {
                writer.name(TAX_STRING);
                getTax().writeToStream(writer);
            }

            if (StringExtensions.isNotNullOrEmpty(getTaxDescription())) {
                writer.name(TAXDESCRIPTION_STRING).value(taxDescription);
            }

            // The udfValues key is written even when the container is null.
            writeUdfValues(writer, udfValues);

            // A partial unit price, with only an amount or only a currency, is left out of the
            // stream entirely.
            if (getUnitPrice() != null && getUnitPrice().getAmount() != null && getUnitPrice().getCurrency() != null) {
                writer.name(UNITPRICE_STRING);
                getUnitPrice().writeToStream(writer);
            }

            if (getUsage() != null && StringExtensions.isNotNullOrEmpty(usage.realGuid())) {
                writer.name(USAGE_STRING).writeId(usage.realGuid());
            }

            if (getWarehouse() != null && StringExtensions.isNotNullOrEmpty(warehouse.realGuid())) {
                writer.name(WAREHOUSE_STRING).writeId(warehouse.realGuid());
            }

        }
        catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public SyncMonetary getTax() {
        return tax;
    }

    public void setTax(SyncMonetary tax) {
        this.tax = tax;
    }

    public String getTaxDescription() {
        return taxDescription;
    }

    public void setTaxDescription(String taxDescription) {
        this.taxDescription = taxDescription;
    }

    public DTOUsage getUsage() {
        return usage;
    }

    public void setUsage(DTOUsage usage) {
        this.usage = usage;
    }

    public DTOWarehouse getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(DTOWarehouse warehouse) {
        this.warehouse = warehouse;
    }

    @Override
    public InlineContainer getUdfValues() {
        return udfValues;
    }

    @Override
    public void setUdfValues(InlineContainer udfValues) {
        this.udfValues = udfValues;
    }

    /**
     * Fetches again when refresh is true or nothing is cached. The cache is not keyed by
     * priceBookId or customerId, so a later call with different arguments returns the first result
     * unless refresh is set. Without an item, it returns whatever is cached, which is null after
     * setItem.
     */
    public String fetchDefaultCurrency(String priceBookId, String customerId, boolean refresh) {
        if ((refresh || defaultCurrencyCache == null) && getItem() != null) {
            defaultCurrencyCache = item.fetchCurrency(priceBookId, customerId);
        }

        return defaultCurrencyCache;
    }

    public DTOItem getItem() {
        return item;
    }

    public void setItem(DTOItem item) {
        // Drops the cached currency, because it belonged to the previous item.
        defaultCurrencyCache = null;
        this.item = item;
    }

    /**
     * Returns "" when getTotalPrice is null. Otherwise it returns the formatted amount, a space
     * and the currency.
     */
    public String getTotalPriceDescription(String priceBookGuid, String customerId) {
        final SyncMonetary totalPrice = getTotalPrice(priceBookGuid, customerId);
        String description = "";
        if (totalPrice != null) {
            description = JavaUtils.changeDigitFormat(totalPrice.getAmount()) + " " + totalPrice.getCurrency();
        }
        return description;
    }

    private static void writeUdfValues(IStreamWriter writer, InlineContainer value) throws IOException {
        writer.name(UDFVALUES_STRING);
        writer.value(value);
    }

    /**
     * Uses the explicit unit price, or the item default when none is set, times quantity times (1
     * − discount/100). Example: 20.00 × 3 = 60.00, and a discount of 10 gives 10/100.0 = 0.1, so
     * 60.00 × 0.9 = 54.000. Returns null rather than zero if the price amount, the quantity or the
     * discount is missing.
     */
    public SyncMonetary getTotalPrice(String priceBookGuid, String customerId) {
        SyncMonetary totalPrice = new SyncMonetary();

        SyncMonetary unitPrice = getUnitPrice();
        // Only a null unit price triggers the item fallback. A unit price whose amount is null
        // does not fall back, and the method then returns null.
        if (unitPrice == null) {
            unitPrice = fetchDefaultUnitPrice(priceBookGuid, customerId);
        }

        if (unitPrice != null && unitPrice.getAmount() != null && getQuantity() != null) {
            BigDecimal totalAmount = unitPrice.getAmount().multiply(getQuantity());

            if (totalAmount != null && getDiscount() != null) {
                totalAmount = totalAmount.multiply(BigDecimal.ONE.subtract(getDiscount().divide(BIG_DECIMAL_100)));
                totalPrice.setAmount(totalAmount);
                totalPrice.setCurrency(unitPrice.getCurrency());
                return totalPrice;
            }
        }
        return null;
    }

    public SyncMonetary getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(SyncMonetary unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Delegates to the item's fetchNotNullUnitPrice, so it is null only when no item is set.
     */
    @Nullable
    public SyncMonetary fetchDefaultUnitPrice(String priceBookId, String customerId) {
        if (getItem() != null) {
            return getItem().fetchNotNullUnitPrice(priceBookId, customerId);
        }
        return null;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    @NonNull
    public String getDiscountDescription() {
        // A null discount is shown as "0%". Otherwise the formatted value gets a "%" suffix.
        return (getDiscount() != null ? JavaUtils.changeDigitFormat(getDiscount()) : 0) + "%";
    }

    /**
     * Must mirror the Parcel constructor's order. The BigDecimals and udfValues travel as
     * Serializable, the DTOs and monetary values as Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(discount);
        dest.writeParcelable(item, flags);
        dest.writeString(itemName);
        dest.writeInt(ordinal);
        dest.writeSerializable(quantity);
        dest.writeParcelable(tax, flags);
        dest.writeString(taxDescription);
        dest.writeSerializable(udfValues);
        dest.writeParcelable(unitPrice, flags);
        dest.writeParcelable(usage, flags);
        dest.writeParcelable(warehouse, flags);
    }

    /**
     * Requires the same runtime class and compares every field, including ordinal.
     * defaultCurrencyCache is excluded. hashCode uses the same field set, so equal objects hash
     * alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseSaleItem other = (BaseSaleItem) o;
        return ordinal == other.ordinal
                && Objects.equals(discount, other.discount)
                && Objects.equals(item, other.item)
                && Objects.equals(itemName, other.itemName)
                && Objects.equals(quantity, other.quantity)
                && Objects.equals(tax, other.tax)
                && Objects.equals(taxDescription, other.taxDescription)
                && Objects.equals(udfValues, other.udfValues)
                && Objects.equals(unitPrice, other.unitPrice)
                && Objects.equals(usage, other.usage)
                && Objects.equals(warehouse, other.warehouse);
    }

    @Override
    public int hashCode() {
        int total = 23;
        total = HashCodeUtil.hash(total, discount);
        total = HashCodeUtil.hash(total, item);
        total = HashCodeUtil.hash(total, itemName);
        total = HashCodeUtil.hash(total, ordinal);
        total = HashCodeUtil.hash(total, quantity);
        total = HashCodeUtil.hash(total, tax);
        total = HashCodeUtil.hash(total, taxDescription);
        total = HashCodeUtil.hash(total, udfValues);
        total = HashCodeUtil.hash(total, unitPrice);
        total = HashCodeUtil.hash(total, usage);
        total = HashCodeUtil.hash(total, warehouse);
        return total;
    }

    /**
     * Orders by ascending ordinal, with null items first. A null second argument is treated as
     * ordinal 0, so an item with ordinal 5 sorts after it and one with −2 sorts before it.
     */
    public static final class BaseSaleItemComparator implements Comparator<BaseSaleItem> {

        public static final BaseSaleItemComparator INSTANCE = new BaseSaleItemComparator();

        private BaseSaleItemComparator() {
        }

        @Override
        public int compare(BaseSaleItem o1, BaseSaleItem o2) {
            if (o1 == null) {
                return o2 != null ? -1 : 0;
            } else {
                return o1.getOrdinal() - (o2 != null ? o2.getOrdinal() : 0);
            }
        }
    }

    /**
     * Shallow copy: the clone shares the same item, tax, unitPrice, usage, warehouse and udfValues
     * objects, so mutating one of them in place affects both. The currency cache is not copied.
     */
    void copyBaseValues(@NonNull BaseSaleItem clone) {
        clone.discount = discount;
        clone.item = item;
        clone.itemName = itemName;
        clone.ordinal = ordinal;
        clone.quantity = quantity;
        clone.tax = tax;
        clone.taxDescription = taxDescription;
        clone.udfValues = udfValues;
        clone.unitPrice = unitPrice;
        clone.usage = usage;
        clone.warehouse = warehouse;
    }

    public abstract BaseSaleItem copy();

    /**
     * @return true if the item has a name, a quantity and a discount
     */
    public final boolean canBeSaved() {
        // Uses resolveItemName, so a name taken from the linked item is enough even when itemName
        // itself is empty.
        return !TextUtils.isEmpty(resolveItemName()) && getQuantity() != null && getDiscount() != null;
    }

    /**
     * Sets default quantity and discount values when they are missing.
     */
    public void updateWithDefaultValuesIfNecessary() {
        // Replaces only null values, with a quantity of 1 and a discount of 0. Existing values,
        // including zero, are kept.
        if (getQuantity() == null) {
            setQuantity(new BigDecimal(1));
        }

        if (getDiscount() == null) {
            setDiscount(new BigDecimal(0));
        }
    }

    @NonNull
    public final String resolveItemName() {
        // When the explicit name yields null, it falls back to the item's translated name, and to
        // "" when there is no item, so the result is never null.
        String description = StringExtensions.wrapContent(getItemName());
        if (description == null) {
            description = getItem() != null ? Language.trans(getItem().getNameTranslations(), getItem().getName()) : "";
        }
        return description;
    }

    /**
     * Adopts the hiddenUnitPrice object itself and fills its gaps in place. The amount comes from
     * the previous price, then the default, then zero. The currency comes from the previous price,
     * then the default, and may stay null. Example: hidden {null, EUR} and previous {12.50, USD}
     * give {12.50, EUR}.
     */
    public final void bindUnitPrice(@Nullable SyncMonetary hiddenUnitPrice, @Nullable SyncMonetary defaultUnitPrice) {
        // Saved before overwriting, because the fallbacks below read the old value.
        SyncMonetary previousUnitPrice = getUnitPrice();
        setUnitPrice(hiddenUnitPrice);

        // A price with neither amount nor currency counts as no price. Setting it to null lets
        // getTotalPrice fall back to the item default and keeps it out of the stream.
        if (getUnitPrice() != null && getUnitPrice().getAmount() == null && getUnitPrice().getCurrency() == null) {
            setUnitPrice(null);
        }

        if (getUnitPrice() != null) {
            if (getUnitPrice().getAmount() == null) {
                if (previousUnitPrice != null && previousUnitPrice.getAmount() != null)
                    getUnitPrice().setAmount(previousUnitPrice.getAmount());

                if (getUnitPrice().getAmount() == null && defaultUnitPrice != null && defaultUnitPrice.getAmount() != null)
                    getUnitPrice().setAmount(defaultUnitPrice.getAmount());

                if (getUnitPrice().getAmount() == null)
                    getUnitPrice().setAmount(BigDecimal.ZERO);

            }

            if (getUnitPrice().getCurrency() == null) {
                if (previousUnitPrice != null && previousUnitPrice.getCurrency() != null)
                    getUnitPrice().setCurrency(previousUnitPrice.getCurrency());

                if (getUnitPrice().getCurrency() == null && defaultUnitPrice != null && defaultUnitPrice.getCurrency() != null)
                    getUnitPrice().setCurrency(defaultUnitPrice.getCurrency());
            }
        }
    }
}
