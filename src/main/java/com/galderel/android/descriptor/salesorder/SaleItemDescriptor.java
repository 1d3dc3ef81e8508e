/*
 * Describes the rows of a sale item screen, for sales order and sales quotation items, in detail,
 * create and edit modes. onBindDTOCompleted stores the bound item, and every row builder reads it,
 * so binding must happen before detailDescriptor or creationDescriptor is called. Both return the
 * same two groups: the field rows, then a read-only total. In create or edit mode, rows the
 * permission provider allows get a UserInfo describing a text picker, a number picker or a list
 * activity. Their ids match the cases handled by SaleItemDescriptionHandler. Price and currency
 * fall back to defaultUnitPrice when the item has none, while the total is computed only from the
 * item's own values.
 */
package com.galderel.android.descriptor.salesorder;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.data.SalesOrderItem;
import com.galderel.android.entities.data.SalesQuotationItem;
import com.galderel.android.entities.dto.DTOCurrency;
import com.galderel.android.entities.dto.DTOItemWarehouseLevel;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOUsageData;
import com.galderel.android.entities.util.DTOItemWarehouseLevelUtilsKt;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.currency.CurrencyFragment;
import com.galderel.android.modules.currency.CurrencyModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.itemWarehouseLevel.ItemWareHouseLevelListFragment;
import com.galderel.android.modules.usage.UsageFragment;
import com.galderel.android.modules.usage.UsageModuleContainer;
import com.galderel.android.modules.warehouse.WareHouseDetailContainer;
import com.galderel.android.modules.warehouse.WarehouseModuleContainer;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SaleItemDescriptor extends IDescriptor {

    /**
     * The discount is a percentage: 100 is both the picker's upper bound and the divisor in
     * getTotalPrice.
     */
    public static final BigDecimal DISCOUNT_MAX_VALUE = BigDecimal.valueOf(100L);
    private static final int DISCOUNT_MAX_LENGTH = 12;

    private SyncMonetary defaultUnitPrice;
    private BaseSaleItem saleItem;
    /**
     * Narrows the warehouse-level list in getWarehouseDescriptor; stays null until setBranchId is
     * called.
     */
    private String branchId = null;

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public SyncMonetary getDefaultUnitPrice() {
        return defaultUnitPrice;
    }

    public void setDefaultUnitPrice(SyncMonetary defaultUnitPrice) {
        this.defaultUnitPrice = defaultUnitPrice;
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        // Any DTO that is not a BaseSaleItem fails here with a ClassCastException.
        this.saleItem = (BaseSaleItem) dto;
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(IDescriptor.ActionModeType type, int rowIndex) {
        final List<BaseGroupDescriptor> groups = new ArrayList<>();
        groups.add(CreateGroupViewDescriptor(getNameDescriptor(),
                getQuantityDescriptor(),
                getBasePriceDescriptor(),
                getCurrencyDescriptor(),
                getDiscountDescriptor(),
                getWarehouseDescriptor(),
                getUsageDescriptor()));
        groups.add(CreateGroupViewDescriptor(getTotalPriceDescriptor()));
        return groups;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(IDescriptor.ActionModeType type, int rowIndex) {

        final ArrayList<BaseGroupDescriptor> groups = new ArrayList<>();
        groups.add(CreateGroupViewDescriptor(getNameDescriptor(),
                getQuantityDescriptor(),
                getBasePriceDescriptor(),
                getCurrencyDescriptor(),
                getDiscountDescriptor(),
                getWarehouseDescriptor(),
                getUsageDescriptor()));

        groups.add(CreateGroupViewDescriptor(getTotalPriceDescriptor()));
        return groups;
    }

    private BaseRowDescriptor getNameDescriptor() {
        final String name = Language.trans(R.string.SalesOrder_Item_Name_L);
        // Displays the resolved name, but the picker is pre-filled with the raw stored name.
        final BaseRowDescriptor descriptor = new NormalRowDescriptor(name, saleItem.resolveItemName());
        descriptor.id = R.id.saleItemName;
        if (isCreateOrEdit() && saleItem.getPermissionProvider().canEditItemName()) {
            descriptor.mUserInfo =
                UserInfo.getPickerTextUserInfo(
                    name,
                    new ReflectArgs[]{new ReflectArgs(null, String.class, saleItem.getItemName())},
                    512
                );
            descriptor.configBaseParams(true, true, true, ActionModeType.MODE_PICK);
        }
        return descriptor;
    }

    private BaseRowDescriptor getQuantityDescriptor() {
        final String name = Language.trans(R.string.SalesOrder_Item_Quantity_L);
        // A missing quantity shows as an empty value rather than zero.
        final String quantity = saleItem.getQuantity() != null ? String.valueOf(saleItem.getQuantity()) : null;
        final BaseRowDescriptor descriptor = new NormalRowDescriptor(name, quantity);
        descriptor.id = R.id.saleItemQuantity;
        // Unlike name, base price and discount, quantity is editable in create or edit mode
        // without a permission check.
        if (isCreateOrEdit()) {
            descriptor.mUserInfo =
                UserInfo.getPickerNumberUserInfo(
                    name,
                    new ReflectArgs[]{new ReflectArgs(null, String.class, saleItem.getQuantity())},
                    NumberPickerUtils.NumEditorTypes.DecimalNumberValue,
                    12,
                    9.9999999999E08
                );
            descriptor.configBaseParams(true, true, true, ActionModeType.MODE_PICK);
        }
        return descriptor;
    }

    private BaseRowDescriptor getBasePriceDescriptor() {
        // Negative or missing item prices are discarded by getPriceAmount, so the default shows
        // instead; for example, an item price of -5 with a default of 20 displays 20.
        BigDecimal amount = this.getPriceAmount();

        if (amount == null && this.defaultUnitPrice != null) {
            amount = this.defaultUnitPrice.getAmount();
        }

        String unitPrice = null;

        if (amount != null) {
            unitPrice = JavaUtils.changeDigitFormat(amount);
        }

        final String name = Language.trans(R.string.SalesOrder_Item_BasePrice_L);
        final BaseRowDescriptor descriptor = new NormalRowDescriptor(name, unitPrice);
        descriptor.id = R.id.saleItemBasePrice;
        if (isCreateOrEdit() && saleItem.getPermissionProvider().canEditItemBasePrice()) {
            descriptor.mUserInfo =
                UserInfo.getPickerNumberUserInfo(
                    name,
                    new ReflectArgs[]{new ReflectArgs(null, String.class, unitPrice)},
                    NumberPickerUtils.NumEditorTypes.DecimalNumberValue,
                    12,
                    9.9999999999E08
                );
            descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return descriptor;
    }

    @VisibleForTesting
    BaseRowDescriptor getCurrencyDescriptor() {

        // Same fallback as the base price: the item's non-empty currency wins, otherwise the
        // default's currency, otherwise null.
        String currency = this.getCurrency();

        if (currency == null && this.defaultUnitPrice != null) {
            currency = this.defaultUnitPrice.getCurrency();
        }

        final BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.General_Currency_L), currency);
        descriptor.id = R.id.saleItemCurrency;
        if (isCreateOrEdit()) {

            // One argument naming DTOCurrency as the picked type; the handler reads the chosen
            // currency back under "responseObject".
            final ReflectArgs[] args = {new ReflectArgs(DTOCurrency.class)};

            descriptor.mUserInfo = UserInfo.getActivityUserInfo(
                CurrencyModuleContainer.class,
                Language.trans(R.string.General_Currency_L),
                0,
                args);

            descriptor.mUserInfo.addModuleListFragmentUserInfo(
                UserInfo.getModuleListFragmentUserInfo(
                    CurrencyFragment.class,
                    null,
                    args,
                    null,
                    FilterUtils.addExcludeDeletedDtosFilter(null)
                )
            );
            descriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);

            descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }

        return descriptor;
    }

    private BaseRowDescriptor getDiscountDescriptor() {
        final String discountLabel = Language.trans(R.string.SalesOrder_Item_Discount_L);
        final BaseRowDescriptor descriptor = new NormalRowDescriptor(discountLabel, saleItem.getDiscountDescription());
        descriptor.id = R.id.saleItemDiscount;
        if (isCreateOrEdit() && saleItem.getPermissionProvider().canEditItemDiscount()) {
            descriptor.mUserInfo =
                UserInfo.getPickerNumberUserInfo(
                    discountLabel,
                    new ReflectArgs[]{new ReflectArgs(null, String.class, saleItem.getDiscount())},
                    NumberPickerUtils.NumEditorTypes.DecimalNumberValue,
                    DISCOUNT_MAX_LENGTH,
                    DISCOUNT_MAX_VALUE,
                    null,
                    null
                );
            descriptor.configBaseParams(true, true, true, ActionModeType.MODE_PICK);
        }
        return descriptor;
    }

    private BaseRowDescriptor getWarehouseDescriptor() {
        final DTOWarehouse warehouse = saleItem.getWarehouse();

        // Since && binds tighter than ||, the row is dropped in detail mode when no warehouse is
        // set, and in every mode when warehouses may not be read; in create or edit mode an empty
        // warehouse row is kept so one can be picked.
        if (isDetailType() && warehouse == null || !saleItem.getPermissionProvider().canReadWarehouse()) {
            return null;
        }

        DTOValueTranslationUtils.updateDtoWithTranslations(warehouse);

        final BaseRowDescriptor rowDescriptor = new NormalRowDescriptor(Language.trans(R.string.General_Warehouse_L), IDescriptor.getDetailLabel(warehouse));
        rowDescriptor.id = R.id.saleItemWarehouse;

        if (isDetailType()) {
            // Only reached with a non-null warehouse, because detail mode without one returned
            // earlier; tapping opens that warehouse's detail.
            final ReflectArgs[] args = new ReflectArgs[]{new ReflectArgs("id", DTOWarehouse.class, warehouse.realGuid())};
            rowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(
                WareHouseDetailContainer.class,
                warehouse.pickModuleTitle(),
                args);
            rowDescriptor.configBaseParams(true, false, false, ActionModeType.MODE_SHOW);
        } else {

            final Persistent item = this.saleItem.getItem();
            final String itemId = item != null ? item.getId() : null;

            // the warehouse can only be picked once the sale item refers to an item
            if (itemId != null) {
                // The pick list shows warehouse levels of this item, narrowed by branchId, sorted
                // by name and grouped.
                final String filterExpression = DTOItemWarehouseLevelUtilsKt.predicateForDefinedItem(itemId, this.branchId);
                final String sortExpression = DTOItemWarehouseLevelUtilsKt.fetchSortByNameExpression();
                final String groupExpression = DTOItemWarehouseLevelUtilsKt.getGroupExpression();

                final ReflectArgs[] activityArgs = {new ReflectArgs(DTOItemWarehouseLevel.class)};
                // The activity gets no arguments; the picked type DTOItemWarehouseLevel is
                // declared on the list fragment instead.
                final UserInfo activityUserInfo = UserInfo.getActivityUserInfo(
                    WarehouseModuleContainer.class,
                    Language.trans(R.string.General_Warehouse_L),
                    0,
                    null);
                UserInfo listFragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(
                    ItemWareHouseLevelListFragment.class,
                    null,
                    activityArgs,
                    sortExpression,
                    filterExpression
                );
                listFragmentUserInfo.putInfo("module_list_fragment_group_express", groupExpression);
                activityUserInfo.addModuleListFragmentUserInfo(listFragmentUserInfo);
                rowDescriptor.mUserInfo = activityUserInfo;
                rowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
            }
        }

        return rowDescriptor;
    }

    private BaseRowDescriptor getUsageDescriptor() {
        final DTOUsageData usage = saleItem.getUsage();

        // Detail mode hides an unset usage; other modes show an empty name so it can be picked.
        if (isDetailType() && usage == null) {
            return null;
        }

        final String name = usage != null ? usage.getName() : "";
        final BaseRowDescriptor rowDescriptor = new NormalRowDescriptor(Language.trans(R.string.Usage_Title_L), name);
        rowDescriptor.id = R.id.saleItemUsage;

        // This row is gated on not being in detail mode rather than on isCreateOrEdit, and it has
        // no permission check.
        if (!isDetailType()) {
            final String sort = DTOUsage.fetchSortStmts();
            final String filterExpression = FilterUtils.addExcludeDeletedDtosFilter(null);
            final ReflectArgs[] activityArgs = {new ReflectArgs(DTOUsage.class)};
            final UserInfo activityUserInfo = UserInfo.getActivityUserInfo(
                UsageModuleContainer.class,
                Language.trans(R.string.Usage_Title_L),
                0,
                null);
            activityUserInfo.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
                UsageFragment.class,
                Language.trans(R.string.Usage_Title_L),
                activityArgs,
                sort,
                filterExpression));

            rowDescriptor.mUserInfo = activityUserInfo;
            rowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }

        return rowDescriptor;

    }

    private BaseRowDescriptor getTotalPriceDescriptor() {
        // Null when the item's price is missing or negative; the default unit price is never used
        // here, even when the base price row shows it.
        final String totalPrice = this.getTotalPrice();
        final String totalString = Language.trans(R.string.SalesOrderReport_Total);
        final BaseRowDescriptor rowDescriptor = new NormalRowDescriptor(totalString, totalPrice);
        rowDescriptor.id = R.id.saleItemTotalPrice;
        return rowDescriptor;
    }

    @VisibleForTesting
    @Nullable String getCurrency() {

        // A blank currency counts as absent, so the empty-when-null conversion only ever receives
        // a non-empty string.
        final SyncMonetary unitPriceMonetary = saleItem.getUnitPrice();

        String currency = null;

        if (unitPriceMonetary != null && StringExtensions.isNotNullNorEmpty(unitPriceMonetary.getCurrency())) {
            currency = JavaUtils.getEmptyWhenNull(unitPriceMonetary.getCurrency());
        }

        return currency;
    }

    @Nullable
    private BigDecimal getPriceAmount() {
        final SyncMonetary monetary = saleItem.getUnitPrice();
        BigDecimal price = null;
        // Negative amounts are treated as no price, for both the base price row and the total.
        if (monetary != null && monetary.getAmount() != null && monetary.getAmount().signum() >= 0) {
            price = monetary.getAmount();
        }
        return price;
    }

    private String getTotalPrice() {

        final BigDecimal amount = this.getPriceAmount();

        if (amount == null) {
            return null;
        }

        // Missing quantity or discount counts as zero; for example, price 20, quantity 3 and
        // discount 10 give 20 × 3 × (1 − 10/100) = 54.
        final BigDecimal quantity = (this.saleItem.getQuantity() != null) ? this.saleItem.getQuantity() : BigDecimal.ZERO;
        final BigDecimal discount = (this.saleItem.getDiscount() != null) ? this.saleItem.getDiscount() : BigDecimal.ZERO;
        // Dividing by 100 always yields a terminating decimal, so BigDecimal.divide without a
        // MathContext cannot throw here.
        final BigDecimal total = amount.multiply(quantity).multiply(BigDecimal.ONE.subtract(discount.divide(DISCOUNT_MAX_VALUE)));
        // The currency suffix comes only from the item's unit price, without the default fallback
        // used by the currency row.
        return JavaUtils.changeDigitFormat(total) + " " + getCurrency();
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        DTOUdfMeta.UdfMetaObjectType udfMetaObjectType = null;
        if (saleItem instanceof SalesOrderItem) {
            udfMetaObjectType = DTOUdfMeta.UdfMetaObjectType.SALESORDERITEM;
        } else if (saleItem instanceof SalesQuotationItem) {
            udfMetaObjectType = DTOUdfMeta.UdfMetaObjectType.SALESQUOTATIONITEM;
        }
        return udfMetaObjectType;
    }
}
