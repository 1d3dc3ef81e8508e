package com.galderel.android.modules.salesorder;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.util.BaseSaleItemUtils;
import com.galderel.android.entities.util.DTOBaseSalesUtils;
import com.galderel.android.entities.util.DTOBaseSalesUtilsKt;
import com.galderel.android.modules.item.OnItemPickListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the sale items of one document in display order, plus an index from DTOItem realGuid to
 * the first sale item with that guid, so lookups by item do not scan the list.
 */
public final class BaseSaleItemListRepository {

    private final ArrayList<BaseSaleItem> baseSaleItems;
    /**
     * Invariant: for every guid present in baseSaleItems, this maps it to one of the sale items
     * with that guid; removeBaseItem moves the entry to the first remaining one.
     */
    private final SimpleArrayMap<String, BaseSaleItem> dtoItemIdToBaseSaleItem;
    private BigDecimal overallDiscount = BigDecimal.ZERO;
    @Nullable
    private String priceList;
    @Nullable
    private String currency;
    @Nullable
    private DTOUsage defaultUsage;

    private BaseSaleItemListRepository(ArrayList<BaseSaleItem> baseSaleItems, SimpleArrayMap<String, BaseSaleItem> dtoItemIdToBaseSaleItem) {
        this.baseSaleItems = baseSaleItems;
        this.dtoItemIdToBaseSaleItem = dtoItemIdToBaseSaleItem;
    }

    void setDefaultUsage(@Nullable DTOUsage defaultUsage) {
        this.defaultUsage = defaultUsage;
    }

    /**
     * Creates a {@link BaseSaleItemListRepository} sorted with {@link BaseSaleItem.BaseSaleItemComparator}
     * from a list of sale items. The given list is sorted in place; the repository keeps its own
     * copy of it.
     *
     * @param baseSaleItems list of sale items, may be null
     * @return {@link BaseSaleItemListRepository}
     */
    @NonNull
    public static BaseSaleItemListRepository createInstance(@Nullable List<BaseSaleItem> baseSaleItems) {
        BaseSaleItemListRepository instance;
        if (baseSaleItems == null) {
            // A null input gives an empty repository; it never holds the caller's list.
            instance = new BaseSaleItemListRepository(new ArrayList<>(0), new SimpleArrayMap<>(0));
        } else {
            ArrayList<BaseSaleItem> baseItems = new ArrayList<>(baseSaleItems.size());
            SimpleArrayMap<String, BaseSaleItem> dtoItemsIdToBaseSaleItems = new SimpleArrayMap<>();

            if (!baseSaleItems.isEmpty()) {
                // Sort once here so that positions passed to onDeleteItems and onApplyDiscountToItems
                // refer to the sorted order
                Collections.sort(baseSaleItems, BaseSaleItem.BaseSaleItemComparator.INSTANCE);
                // Only the first item per guid enters the map, matching the first-occurrence rule
                // used after removals.
                for (int i = 0, size = baseSaleItems.size(); i < size; i++) {
                    BaseSaleItem saleItem = baseSaleItems.get(i);
                    baseItems.add(saleItem);
                    String dtoItemId = saleItem.getItem().realGuid();
                    if (!dtoItemsIdToBaseSaleItems.containsKey(dtoItemId)) {
                        dtoItemsIdToBaseSaleItems.put(dtoItemId, saleItem);
                    }
                }

            }
            instance = new BaseSaleItemListRepository(baseItems, dtoItemsIdToBaseSaleItems);
        }
        return instance;
    }

    private void removeBaseItem(@NonNull BaseSaleItem baseSaleItem) {
        String itemId = baseSaleItem.getItem().realGuid();
        baseSaleItems.remove(baseSaleItem);
        // Only the item the map points to needs re-indexing; other duplicates can be removed
        // without touching the map.
        if (baseSaleItem.equals(dtoItemIdToBaseSaleItem.get(itemId))) {
            dtoItemIdToBaseSaleItem.remove(itemId);
            // Take the first item with a matching DTOItem.id, put it in the map dtoItemsIdToBaseSaleItems
            for (int i = 0, size = baseSaleItems.size(); i < size; ++i) {
                BaseSaleItem saleItem = baseSaleItems.get(i);
                if (TextUtils.equals(saleItem.getItem().realGuid(), itemId)) {
                    dtoItemIdToBaseSaleItem.put(itemId, saleItem);
                    break;
                }
            }
        }
    }

    /**
     * Remove the {@link BaseSaleItem} at the specified positions.
     *
     * @return true if at least one item has been removed from repository
     */
    public boolean onDeleteItems(@NonNull List<Integer> positions) {
        // Positions refer to the sorted order set up by createInstance and kept by later inserts.
        List<BaseSaleItem> itemsToRemove = new ArrayList<>(positions.size());
        // Collect the items first, so that removing does not shift the remaining positions
        for (Integer i : positions) {
            // An index out of range throws; duplicate positions collect the same item twice, and
            // the second removal finds nothing to remove.
            BaseSaleItem baseSaleItem = baseSaleItems.get(i);
            if (baseSaleItem != null) {
                itemsToRemove.add(baseSaleItem);
            }
        }
        for (BaseSaleItem item : itemsToRemove) {
            removeBaseItem(item);
        }
        return !itemsToRemove.isEmpty();
    }

    /**
     * Apply discount to selected {@link BaseSaleItem}s.
     */
    public void onApplyDiscountToItems(@NonNull List<Integer> positions, @NonNull BigDecimal discount) {
        // Each position must be a valid index; the same discount instance is set on every selected
        // item.
        for (Integer i : positions) {
            baseSaleItems.get(i).setDiscount(discount);
        }
    }

    /**
     * Returns the first {@link BaseSaleItem} with the given {@code itemId} and {@code ordinal}.
     *
     * @return a BaseSaleItem from the list or {@code null} if none found
     */
    private BaseSaleItem getSaleItemForItemId(@NonNull String itemId, int ordinal) {
        BaseSaleItem foundItem = null;
        for (int i = 0, size = baseSaleItems.size(); i < size; ++i) {
            BaseSaleItem saleItem = baseSaleItems.get(i);
            if (TextUtils.equals(saleItem.getItem().realGuid(), itemId) && saleItem.getOrdinal() == ordinal) {
                foundItem = saleItem;
                break;
            }
        }
        return foundItem;
    }

    /**
     * Replaces the {@link BaseSaleItem} in the list with the same item id and ordinal (or, if there is none,
     * the first one with the same item id) by the given {@code baseSaleItem}, or removes it if the quantity
     * of {@code baseSaleItem} is not positive. Nothing is added if no item with that id is in the list.
     * This method also updates {@link #dtoItemIdToBaseSaleItem}.
     *
     * @return true if {@code baseSaleItems} has been updated with the given baseSaleItem.
     */
    boolean updateItem(BaseSaleItem baseSaleItem) {
        boolean isItemUpdated = false;
        if (baseSaleItem != null && baseSaleItem.getItem() != null && baseSaleItem.getItem().realGuid() != null) {
            String itemId = baseSaleItem.getItem().realGuid();
            int ordinal = baseSaleItem.getOrdinal();

            boolean updateMap = true;
            BaseSaleItem initialSaleItem = dtoItemIdToBaseSaleItem.get(itemId);
            if (initialSaleItem != null) {
                // Several lines can share a guid and differ by ordinal; the mapped entry may be a
                // different line than the one being updated.
                if (initialSaleItem.getOrdinal() != baseSaleItem.getOrdinal()) {
                    BaseSaleItem baseSaleItemFromList = getSaleItemForItemId(itemId, ordinal);
                    if (baseSaleItemFromList != null) {
                        // The target is not the mapped entry, so the map must be left pointing at
                        // its current value.
                        updateMap = false;
                        initialSaleItem = baseSaleItemFromList;
                    }
                }
                // A null, zero or negative quantity means the line is removed instead of replaced.
                if (baseSaleItem.getQuantity() == null || baseSaleItem.getQuantity().signum() <= 0) {
                    if (updateMap) {
                        removeBaseItem(initialSaleItem);
                    } else {
                        // Plain removal keeps the map untouched because the mapped entry is a
                        // different, still present, line.
                        baseSaleItems.remove(initialSaleItem);
                    }
                } else {
                    int indexInList = baseSaleItems.indexOf(initialSaleItem);
                    if (updateMap) {
                        // The first one inserted in the map has been updated, thus the value of the initialSaleItem can be stale
                        dtoItemIdToBaseSaleItem.put(itemId, baseSaleItem);
                    }
                    // The map has already been repointed at this point, even when the old instance
                    // is no longer in the list.
                    if (indexInList < 0) {
                        return isItemUpdated;
                    }
                    baseSaleItems.remove(initialSaleItem);
                    // Re-inserting at the old index keeps positions stable for callers that
                    // address items by position.
                    baseSaleItems.add(indexInList, baseSaleItem);
                }
                isItemUpdated = true;
            }
        }
        return isItemUpdated;
    }

    /**
     * Depending on {@code itemPickState}:
     * <ul>
     *     <li> ADD_EXISTING with an item of the same {@code item.realGuid} in list: add {@code quantity} to its
     *     quantity, or remove it if the result is zero</li>
     *     <li> ADD_NEW: create a new {@link BaseSaleItem} from {@code item} and add it</li>
     * </ul>
     *
     * @return true if an existing item was changed or removed
     */
    public boolean createItemOrIncreaseQuantity(@NonNull DTOItem item, @Nullable BigDecimal quantity,
                                                OnItemPickListener.ItemPickState itemPickState,
                                                @NonNull Class<? extends BaseSaleItem> baseSaleItemType) {
        boolean isListUpdated = false;
        String itemId = item.realGuid();
        if (itemPickState == OnItemPickListener.ItemPickState.ADD_EXISTING && quantity != null && containsItem(itemId)) {
            BaseSaleItem existingSaleItem = dtoItemIdToBaseSaleItem.get(itemId);
            // Relies on containsItem having found a map entry, so existingSaleItem is not null; a
            // null quantity never reaches here.
            if (existingSaleItem.getQuantity().add(quantity).signum() == 0) {
                removeBaseItem(existingSaleItem);
            } else {
                existingSaleItem.setQuantity(existingSaleItem.getQuantity().add(quantity));
            }
            isListUpdated = true;
        } else if (itemPickState == OnItemPickListener.ItemPickState.ADD_NEW) {
            // The return value of this branch is ignored, so adding a new line always reports
            // false.
            createAndAddItem(item, quantity, baseSaleItemType);
        }
        return isListUpdated;
    }

    @NonNull
    BigDecimal getTotalNetAmount(@Nullable String documentCurrency) {
        BigDecimal result = BigDecimal.ZERO;
        // Without a document currency the total is reported as zero rather than computed.
        if (!baseSaleItems.isEmpty() && !TextUtils.isEmpty(documentCurrency)) {
            BigDecimal totalBeforeDiscount = getTotalBeforeDiscount();
            // Applies overallDiscount to the pre-discount total; a null overallDiscount set
            // through setOverallDiscount is passed on as is.
            result = DTOBaseSalesUtils.getTotalAmountNet(totalBeforeDiscount, DTOBaseSalesUtils.getTotalDiscountAmount(totalBeforeDiscount, overallDiscount));
        }
        return result;
    }

    @Nullable
    String getTotalNetAmountCurrency() {
        String currency = null;
        // A currency is reported only when all items agree, so reading it from the first item is
        // representative.
        if (!baseSaleItems.isEmpty() && isSameCurrency()) {
            if (baseSaleItems.get(0).getUnitPrice() != null) {
                currency = baseSaleItems.get(0).getUnitPrice().getCurrency();
            } else {
                // Falls back to the default unit price resolved with this repository's currency
                // and price list.
                SyncMonetary fetchedDefaultUnitPrice = baseSaleItems.get(0).fetchDefaultUnitPrice(this.currency, this.priceList);
                if (fetchedDefaultUnitPrice != null) {
                    currency = fetchedDefaultUnitPrice.getCurrency();
                }
            }
        }
        return currency;
    }

    /**
     * Creates a new {@link BaseSaleItem} and adds it to this list.
     *
     * @param item The new BaseSaleItem should get the item from.
     * @param qty  The qty of the new BaseSaleItem
     * @return true if the new BaseSaleItem has been successfully added to this repository
     */
    private boolean createAndAddItem(@NonNull DTOItem item, @Nullable final BigDecimal qty, @NonNull Class<? extends BaseSaleItem> baseSaleItemType) {
        boolean added = false;
        // A null, zero or negative quantity creates nothing.
        if (qty != null && qty.signum() > 0) {
            BaseSaleItem newSaleItem = BaseSaleItemUtils.createItemFrom(defaultUsage, item, baseSaleItemType);
            if (newSaleItem != null) {
                newSaleItem.updateWithDefaultValuesIfNecessary();
                newSaleItem.setQuantity(qty);
                // New lines go to the top, shifting every existing position by one.
                baseSaleItems.add(0, newSaleItem);
                // Overwrites any existing entry, so the newest line becomes the one ADD_EXISTING
                // increments.
                dtoItemIdToBaseSaleItem.put(item.realGuid(), newSaleItem);
                added = true;
            }
        }
        return added;
    }

    /**
     * Creates a new {@link BaseSaleItem} and adds it to this list.
     *
     * @param item The new BaseSaleItem should get the item from.
     * @return true if the new BaseSaleItem has been successfully added to this repository
     */
    boolean createAndAddItem(DTOItem item, @NonNull Class<? extends BaseSaleItem> baseSaleItemType) {
        // The convenience overload always adds a quantity of one.
        return createAndAddItem(item, BigDecimal.ONE, baseSaleItemType);
    }

    /**
     * Method to get the size of internal list of {@link BaseSaleItem} objects.
     *
     * @return {@code Integer}
     */
    public int getItemCount() {
        return baseSaleItems.size();
    }

    /**
     * Method to get the {@link BaseSaleItem} at a specific position in the internal list.
     *
     * @param index {@code Integer}
     * @return {@link BaseSaleItem}
     */
    public BaseSaleItem getItemAtPosition(int index) {
        return baseSaleItems.get(index);
    }

    BigDecimal getOverallDiscount() {
        return overallDiscount;
    }

    void setOverallDiscount(@Nullable BigDecimal overallDiscount) {
        this.overallDiscount = overallDiscount;
    }

    public boolean containsItem(@Nullable String itemId) {
        // Null and empty ids are never looked up.
        return !TextUtils.isEmpty(itemId) && dtoItemIdToBaseSaleItem.containsKey(itemId);
    }

    @Nullable
    public String getPriceList() {
        return priceList;
    }

    public void setPriceList(@Nullable String priceList) {
        this.priceList = priceList;
    }

    @Nullable
    public String getCurrency() {
        return currency;
    }

    public void setCurrency(@Nullable String currency) {
        this.currency = currency;
    }

    public ArrayList<BaseSaleItem> getBaseSaleItems() {
        // Returns the live list; changing it bypasses the guid map and can break its invariant.
        return baseSaleItems;
    }

    @NonNull
    BigDecimal getTotalBeforeDiscount() {
        return DTOBaseSalesUtils.getTotalBeforeDiscount(baseSaleItems, currency, priceList);
    }

    boolean isSameCurrency() {
        return DTOBaseSalesUtilsKt.checkIsSameCurrency(baseSaleItems, currency, priceList);
    }
}
