/*
 * Base screen for sales documents of type T. It opens creation screens, requests server prices,
 * switches document status, and reprices items after business partner, price list or usage
 * changes. Dialog answers lead to private helpers that change the in-memory DTO and then call
 * refreshUiWithCurrentDTOAsync to redraw. Status changes and price requests also save the object
 * through the repository. Price-request progress comes back through SalesPriceComponent callbacks
 * registered in onCreate, which reload the object by guid. Subclasses supply the creation title,
 * the DTO type and the edit-base-price permission, which picks the dialog shown on a business
 * partner change.
 */
package com.galderel.android.modules;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.components.sales.SalesPriceComponent;
import com.galderel.android.components.sales.SalesPriceComponentCallback;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DtoType;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.salesorder.SalesOrderAndSalesQuotationDescriptor;
import com.galderel.android.descriptor.salesorder.SalesOrderAndSalesQuotationDescriptorHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.task.requestprices.RequestPriceTask;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.DialogButtonClickedEvent;
import com.galderel.android.utilities.ExtraNavigator;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseSalesDetailContainer<T extends DTOBaseSales> extends
        BaseDetailContainer<T> implements SalesOrderAndSalesQuotationDescriptorHandler.OnRowActionSalesHandlerListener<T>, SalesPriceComponentCallback {

    /**
     * These tags say which confirmation dialog raised a DialogButtonClickedEvent. onDialogEvent
     * compares them with event.dialogTag.
     */
    protected static final String MARK_AS_DRAFT_DIALOG_TAG = "markAsDraft";
    protected static final String MARK_AS_READY_DIALOG_TAG = "markAsReady";

    /**
     * Basic method to create creation activity
     *
     * @param activityClass - descendant of this activity
     * @param context       - you can usually send 'this';
     * @param entityType    - type of entity that you want to create
     * @param title         - title that will be visible as title
     */
    public static void startInCreation(final Class<? extends BaseSalesDetailContainer<? extends DTOBaseSales<?>>> activityClass, final Context context, final Class<? extends Persistent> entityType, final String title) {
        // 1) create intent
        Intent intent = new Intent(context, activityClass);
        // 2) create user info
        UserInfo userInfo = new UserInfo();
        // 3) set creation type to user info
        userInfo.putInfo("general_target_activity_action_type", MODULE_TYPE_CREATE);
        // 4) because we have just clazz, we need to prepare data for query
        ReflectArgs reflectArgs = new ReflectArgs("id", entityType);
        // With only a class known, the bind args hold just the id field and the entity type, with
        // no guid. goCreationScreen, by contrast, also passes the template's guid.
        userInfo.putInfo("general_dto_bind_args", new ReflectArgs[]{reflectArgs});
        // 5) title to show
        userInfo.putInfo("general_target_activity_titile", title);
        // 6) pass userInfo to intent as extra
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        // finally start activity
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SalesPriceComponent component = getComponent(SalesPriceComponent.class);
        // The callback is registered only when the activity has a SalesPriceComponent. Without it,
        // pending-price changes never reach onRequestPricePendingUpdateChanged.
        if (component != null) {
            component.registerCallback(this);
        }
    }

    protected abstract String getCreationActivityTitle();
    protected abstract DtoType getDTOTypes();
    /**
     * The answer has three states. Null makes onBusinessPartnerChanged show no dialog. True offers
     * a choice between recalculating and keeping prices. False allows only recalculation.
     */
    @Nullable
    protected abstract Boolean hasUiPermissionValueEditItemBasePrice();

    protected final void startRequestPriceTask(T target) {
        // The pending flag is set on targetObject and saved, and the screen is redrawn, before the
        // request is sent for target. The business partner name falls back to an empty string when
        // target has no partner.
        updateDTOState(true, targetObject);
        new RequestPriceTask(new RequestPriceTask.RequestPriceInfo(target, getDTOTypes(), target.getBusinessPartner() != null ? target.getBusinessPartner().getName() : "")).sendDTOPriceRequest();
    }

    private void updateDTOState(boolean showProgress, T target) {
        // The showProgress value is stored as the backend-update-pending flag and saved, so the
        // flag is still there when the object is reloaded from the database.
        target.setBackendUpdatePending(showProgress);
        RepositoryProvider.getRepository().newOrUpdateObj(target);
        refreshUiWithCurrentDTOAsync(null);
    }

    @Override
    public void onRequestPricePendingUpdateChanged(@NonNull String objectGuid, boolean isPending) {
        // Events for other documents are ignored. GUIDs are compared without regard to case, so
        // "AB12" matches "ab12". Nothing happens while targetObject is null.
        if (targetObject != null && objectGuid.equalsIgnoreCase(targetObject.realGuid())) {
            updateDTOStateFromDB();
        }
    }

    private void updateDTOStateFromDB() {
        // Rebinding by guid reloads the saved object, so the pending flag and any prices written
        // meanwhile show up on screen.
        rebindPersistentToRefresh(guid);
    }

    /**
     * We Need start new activity to perform creation.
     *
     * @param clone with is Template used to create new Sales Order
     */
    protected void goCreationScreen(T clone) {
        // The intent targets the concrete subclass, so each sales screen opens a creation screen
        // of its own kind.
        Intent intent = new Intent(this, this.getClass());
        // 2) create user info
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("general_target_activity_action_type", MODULE_TYPE_CREATE);
        // Besides the bind args, the template's class and guid are passed as separate entries for
        // the creation screen to read.
        userInfo.putInfo("dto_related_class", clone.getClass());
        userInfo.putInfo("dto_related_guid", clone.realGuid());
        ReflectArgs reflectArgs = new ReflectArgs("id", clone.getClass(), clone.realGuid());
        userInfo.putInfo("general_dto_bind_args", new ReflectArgs[]{reflectArgs});
        userInfo.putInfo("general_target_activity_titile", getCreationActivityTitle());
        // 6) pass userInfo to intent as extra
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onDialogEvent(DialogButtonClickedEvent event) {
        // Only positive button clicks do anything, and both tags act on the current targetObject.
        // Events with any other tag are ignored.
        if (event.which == DialogInterface.BUTTON_POSITIVE) {
            if (MARK_AS_READY_DIALOG_TAG.equals(event.dialogTag)) {
                markDTOAsReady(targetObject);
            } else if (MARK_AS_DRAFT_DIALOG_TAG.equals(event.dialogTag)) {
                markDTOAsDraft(targetObject);
            }
        }
    }

    protected void markDTOAsReady(T dto) {
        // The document is set to OPEN, complete and unsynchronized, then saved and redrawn. Last,
        // the sync component's status is updated with false.
        dto.setStatus(DTOBaseSales.SalesStatusType.OPEN.name());
        dto.setComplete(true);
        dto.setSynchronized(false);
        RepositoryProvider.getRepository().newOrUpdateObj(dto);
        refreshUiWithCurrentDTOAsync(null);
        getSyncComponent().updateSyncStatus(false);
    }

    protected void markDTOAsDraft(T dto) {
        // The steps are the same as in markDTOAsReady; only the status differs, DRAFT instead of
        // OPEN.
        dto.setStatus(DTOBaseSales.SalesStatusType.DRAFT.name());
        dto.setComplete(true);
        dto.setSynchronized(false);
        RepositoryProvider.getRepository().newOrUpdateObj(dto);
        refreshUiWithCurrentDTOAsync(null);
        getSyncComponent().updateSyncStatus(false);
    }

    protected void openInMaps(T t) {
        String businessPartnerName = t.getBusinessPartner().getName();
        if (businessPartnerName == null) {
            // A null partner name is replaced by an empty string, so the map label passed to
            // ExtraNavigator is never null.
            businessPartnerName = "";
        }
        ExtraNavigator.showMap(this, t.getLatitude(), t.getLongitude(), businessPartnerName);
    }

    @Override
    protected SalesOrderAndSalesQuotationDescriptor onCreateDescriptor(CreatableObjectPresetValues cretorPresetValue) {
        // The preset values are not used. The descriptor depends only on getDescriptorOptions,
        // which subclasses can override to change it.
        return new SalesOrderAndSalesQuotationDescriptor(getDescriptorOptions());
    }

    @NonNull
    protected SalesOrderAndSalesQuotationDescriptor.Options getDescriptorOptions() {
        return new SalesOrderAndSalesQuotationDescriptor.Options();
    }

    @Override
    protected SalesOrderAndSalesQuotationDescriptorHandler<T> createDescriptorActionHandler() {
        // The handler gets the targetObject that exists when getDescriptorActionHandler first
        // calls this method, with this activity given for both of the first two arguments.
        return new SalesOrderAndSalesQuotationDescriptorHandler<>(this, this, targetObject);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull T targetObject, ArrayList<DTOReportTemplate> dtoReportTemplates) {
        // An empty list is returned for every target and template list, so no extra menu actions
        // appear unless a subclass overrides this.
        return new ArrayList<>();
    }

    @Override
    protected void deleteDTOObject(T dtoPersistent) {
        // A zero lastChanged removes the object's related objects right away. Any other value only
        // flags the object through DTOSyncObjectUtils and keeps it stored.
        if (dtoPersistent.getLastChanged() == 0L) {//local only
            dtoPersistent.deleteRelatedObjs();
        } else {
            // mark this obj as deleted
            DTOSyncObjectUtils.markAsDeleted(dtoPersistent);
        }
    }

    @Override
    public void showDialogWithChangeDefaultUsage(T dto) {
        // The Yes label sits on the negative button and No on the positive one. Yes copies the
        // document's usage onto every item; No leaves the items as they are. Because the dialog
        // cannot be cancelled, one of the two must be chosen.
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(Language.trans(R.string.SalesOrder_Change_DefaultUsage_T))
                .setMessage(Language.trans(R.string.SalesOrder_Change_DefaultUsage_L))
                .setNegativeButton(Language.trans(R.string.Boolean_Yes_L),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                updateItemsForUsage(dto);
                            }
                        }
                )
                .setPositiveButton(Language.trans(R.string.Boolean_No_L),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        }
                )
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public void showDialogWithChangeDefaultPriceList(T dto, final DTOBusinessPartner dtoBusinessPartner) {
        // Yes, on the negative button, tries to price items from the default price list. No clears
        // the default-price-list-usable flag and redraws without touching item prices.
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(Language.trans(R.string.SalesOrder_Change_DefaultPricelist_T))
                .setMessage(Language.trans(R.string.SalesOrder_Change_DefaultPricelist_L))
                .setNegativeButton(Language.trans(R.string.Boolean_Yes_L),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                updateItemsForPricelist(dto, dtoBusinessPartner);
                            }
                        }
                )
                .setPositiveButton(Language.trans(R.string.Boolean_No_L),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dto.setDefaultPriceListUsable(false);
                                refreshUiWithCurrentDTOAsync(null);
                            }
                        }
                )
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    @Override
    public final void onBusinessPartnerChanged(final DTOBusinessPartner businessPartner) {
        Boolean hasEditItemBasePrice = hasUiPermissionValueEditItemBasePrice();
        // With a null permission no dialog appears, and prices, tax and totals stay as they are.
        if (hasEditItemBasePrice != null){
            if (hasEditItemBasePrice) {
                showDialogWithPermissionValueEditItemBasePrice(targetObject,businessPartner);
            } else {
                showDialogWithoutPermissionValueEditItemBasePrice(targetObject,businessPartner);
            }
        }
    }

    /**
     * The user chooses. Recalculate reprices every item from a price list. Do not recalculate
     * keeps unit prices and the net total but still clears gross total, tax and item tax. Both
     * buttons pass the same dto and partner to reCountPriceByBP.
     */
    private void showDialogWithPermissionValueEditItemBasePrice(final T dto,final DTOBusinessPartner business){
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(Language.trans(R.string.SalesOrder_Change_BusinessPartner_T))
                .setMessage(Language.trans(R.string.SalesOrder_RecalculatePrices_How_L))
                .setNegativeButton(Language.trans(R.string.SalesOrder_Recalculate),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                reCountPriceByBP(true, dto,business);
                            }
                        }
                )
                .setPositiveButton(Language.trans(R.string.SalesOrder_DoNotRecalculate),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                reCountPriceByBP(false, dto,business);
                            }
                        }
                )
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * The dialog has one button and cannot be cancelled, so a user without the permission can only
     * accept a full recalculation.
     */
    private void showDialogWithoutPermissionValueEditItemBasePrice(final T dto,final DTOBusinessPartner business){
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(Language.trans(R.string.SalesOrder_Change_BusinessPartner_T))
                .setMessage(Language.trans(R.string.SalesOrder_WillRecalculatePrices_L))
                .setPositiveButton(Language.trans(R.string.SalesOrder_Recalculate),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                reCountPriceByBP(true, dto, business);
                            }
                        }
                )
                .create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Example: three items that all have a price in the default price list, in the partner's
     * currency, each get that price, and the net total is then recomputed. If the second item has
     * no price, the usable flag becomes false and the method returns at once. The first item keeps
     * its new price and no redraw follows.
     */
    private void updateItemsForPricelist(T dto, DTOBusinessPartner dtoBusinessPartner) {
        dto.setDefaultPriceListUsable(true);
        // Null sales items leave everything unchanged apart from the usable flag. With no default
        // price list, or an empty item list, control falls through to a full recalculation.
        if (dto.getSalesItems() != null) {
            ILazyLoadingDtoList items = dto.getSalesItems();
            if (dto.getDefaultPriceList() != null) {
                if (dto.isDefaultPriceListUsable() && LazyLoadingDtoListImplKt.isNotEmpty(items)) {
                    List list = items.getList();
                    for (int index = 0, length = list.size(); index < length; index++) {
                        BaseSaleItem dtoBaseSaleItem = (BaseSaleItem) list.get(index);
                        // Rows without an item are skipped, so they keep their old unit price.
                        if (dtoBaseSaleItem.getItem() != null) {
                            SyncMonetary unitPrice = dtoBaseSaleItem.getItem().fetchUnitPrice(dto.getBusinessPartner().getCurrency(), dto.getDefaultPriceList().realGuid());
                            if (unitPrice == null) {
                                dto.setDefaultPriceListUsable(false);
                                return; // if one item has no price in this price list it makes no sense to continue
                            } else {
                                dtoBaseSaleItem.setUnitPrice(unitPrice);
                            }
                        }
                    }
                    dto.setSalesItems(items);
                    // An existing net total object is reused if there is one; otherwise a new one
                    // is created. Its amount comes from countTotalAmountNet over the repriced
                    // items.
                    SyncMonetary netPrice = dto.getTotalAmountNet() == null ? new SyncMonetary() : dto.getTotalAmountNet();
                    netPrice.setAmount(dto.countTotalAmountNet());
                    if (LazyLoadingDtoListImplKt.isNotEmpty(items)) {
                        BaseSaleItem dtoBaseSaleItem = (BaseSaleItem) items.getList().get(0);
                        // The currency of the net total is copied from the first row's unit price.
                        // If that row has no unit price, the currency becomes null.
                        netPrice.setCurrency(dtoBaseSaleItem.getUnitPrice() != null ? dtoBaseSaleItem.getUnitPrice().getCurrency() : null);
                    }
                    dto.setTotalAmountNet(netPrice);
                    refreshUiWithCurrentDTOAsync(null);
                    return;
                }
            }
            reCountPriceByBP(true, dto, dtoBusinessPartner);
        }
    }

    private void reCountPriceByBP(boolean isRecount, T dto, DTOBusinessPartner dtoBusinessPartner) {
        // Gross total and document tax are cleared in both modes, as are each item's tax and tax
        // description.
        dto.setTotalAmountGross(null);
        dto.setTax(null);

        ILazyLoadingDtoList items = dto.getSalesItems();
        boolean isEmpty = !LazyLoadingDtoListImplKt.isNotEmpty(items);
        if (!isEmpty) {
            List list = items.getList();
            for (int index = 0, length = list.size(); index < length; index++) {
                BaseSaleItem dtoBaseSaleItem = (BaseSaleItem) list.get(index);
                dtoBaseSaleItem.setTaxDescription(null);
                dtoBaseSaleItem.setTax(null);
                if (isRecount) {
                    // The document's own partner currency and price list are tried first. Only
                    // when that gives null and a partner was passed in does the lookup use that
                    // partner's currency and price list. A price that is still null is stored as
                    // is.
                    SyncMonetary price = dtoBaseSaleItem.getItem().fetchNotNullUnitPrice(dto.getBusinessPartner().getCurrency(),
                            dto.getBusinessPartner().getPriceList().realGuid());
                    if (price == null && dtoBusinessPartner != null) {
                        price = dtoBaseSaleItem.getItem().fetchNotNullUnitPrice(dtoBusinessPartner.getCurrency(), dtoBusinessPartner.getPriceList().realGuid());
                    }
                    dtoBaseSaleItem.setUnitPrice(price);
                }
            }
            dto.setSalesItems(items);
        }
        // Without a recount the net total object is left as it was, even though tax and gross were
        // cleared.
        if (isRecount) {
            SyncMonetary netPrice = dto.getTotalAmountNet() == null ? new SyncMonetary() : dto.getTotalAmountNet();
            netPrice.setAmount(dto.countTotalAmountNet());

            if (!isEmpty) {
                BaseSaleItem dtoBaseSaleItem = (BaseSaleItem) items.get(0);
                // Here the currency comes from the first item's fetchCurrency, using the document
                // partner's currency and price list, not from the unit price as in
                // updateItemsForPricelist.
                netPrice.setCurrency(dtoBaseSaleItem.getItem().fetchCurrency(dto.getBusinessPartner().getCurrency(),
                        dto.getBusinessPartner().getPriceList().realGuid()));
            }
            dto.setTotalAmountNet(netPrice);
        }
        refreshUiWithCurrentDTOAsync(null);
    }

    private void updateItemsForUsage(final T dto) {
        ILazyLoadingDtoList items = dto.getSalesItems();
        // Every item gets the document's current usage. The caller's dialog triggers no redraw
        // after this.
        if (LazyLoadingDtoListImplKt.isNotEmpty(items)) {
            List list = items.getList();
            for (int index = 0, length = list.size(); index < length; index++) {
                BaseSaleItem dtoBaseSaleItem = (BaseSaleItem) list.get(index);
                dtoBaseSaleItem.setUsage(dto.getUsage());
            }
            dto.setSalesItems(items);
        }
    }
}
