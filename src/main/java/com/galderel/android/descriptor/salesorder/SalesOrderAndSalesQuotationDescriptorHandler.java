/*
 * Applies user actions on a sales order or sales quotation form to the bound DTOBaseSales, and
 * calls the listener when a change needs a confirmation dialog. Each override checks the view id.
 * A matching id writes the new value onto the sales object and returns true. Any other id falls
 * through to ViewDescriptorHandler. onActivityResult may save the current business partner into
 * oldBp, and that saved value is later passed to the price-list dialog from both onActivityResult
 * and onClearAction.
 */
package com.galderel.android.descriptor.salesorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.handler.DescriptorHandlerUtils;
import com.galderel.android.descriptor.handler.ViewDescriptorHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOBranch;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOPaymentTerm;
import com.galderel.android.entities.dto.DTOPaymentType;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dto.DTOShippingType;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.utilities.AndroidUtils;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SalesOrderAndSalesQuotationDescriptorHandler<T extends DTOBaseSales> extends ViewDescriptorHandler<T> {

    /**
     * The same object given to super, kept with its sales-specific type so the dialog and
     * business-partner callbacks can be called.
     */
    private final OnRowActionSalesHandlerListener<T> listener;
    /**
     * Null until an item-pick result flags a business partner change. It is never reset
     * afterwards, so later price-list dialogs keep receiving the last value saved.
     */
    private DTOBusinessPartner oldBp;

    public SalesOrderAndSalesQuotationDescriptorHandler(@NonNull Context context, @NonNull OnRowActionSalesHandlerListener<T> listener, @NonNull T sales) {
        super(context, listener, sales);
        this.listener = listener;
    }

    @Override
    protected boolean onClearAction(@IdRes int viewId, UserInfo viewUserInfo) {
        // The base clear always runs first. Its result is returned only when the id is neither
        // default usage nor default price list, or when no sales object is bound.
        boolean cleared = super.onClearAction(viewId, viewUserInfo);
        T sales = getReflectObject();
        if (sales != null) {
            if (viewId == R.id.mSalesOrderAndQuotationDefaultUsage) {
                sales.setUsage(null);
                // The usage has just been nulled, so the dialog receives a sales object without a
                // default usage.
                listener.showDialogWithChangeDefaultUsage(sales);
                return true;
            } else if (viewId == R.id.mSalesOrderAndQuotationDefaultPriceList) {
                sales.setDefaultPriceList(null);
                listener.showDialogWithChangeDefaultPriceList(sales, oldBp);
                return true;
            }
        }
        return cleared;
    }

    @Override
    protected boolean onFieldValueChanged(@IdRes int viewId, Intent data, boolean handled) {
        // Most branches read the picked value from the "responseObject" extra. Reference number
        // instead reads "INPUT_TEXT_KEY", and item pick reads several named extras.
        DTOBaseSales sales = (DTOBaseSales) getReflectObject();

        if (viewId == R.id.mSalesOrderAndQuotationBusinessPartner) {
            sales.setBusinessPartner(DescriptorHandlerUtils.getBPFromIntent(data, "responseObject"));
            // Runs only after setBusinessPartner, so it works from the newly picked partner.
            sales.bindReleatedObjByBP();
            return true;
        }
        if (viewId == R.id.mSalesOrderAndQuotationShipToAddress) {
            sales.setShippingAddress(DescriptorHandlerUtils.getAddressFromIntent(data, "responseObject"));
            return true;
        }
        if (viewId == R.id.mSalesOrderAndQuotationBillToAddress) {
            sales.setBillingAddress(DescriptorHandlerUtils.getAddressFromIntent(data, "responseObject"));
            return true;
        }
        if (viewId == R.id.mSalesOrderAndQuotationContact) {
            sales.setContact(DescriptorHandlerUtils.getContactFromIntent(data, "responseObject"));
            // Runs after setContact, so it sees the new contact.
            sales.bindBPByContact();
            return true;
        }
        if (viewId == R.id.mSalesOrderAndQuotationSalesPerson) {
            sales.setSalesPerson(DescriptorHandlerUtils.getPersonFromIntent(data, "responseObject"));
            return true;
        }
        if (viewId == R.id.mSalesOrderAndQuotationItemPick) {
            // Each of the four extras is optional, and any one that is present marks the event
            // handled. For example, an intent with only totalAmountCurrency, on a sale with no net
            // total, creates a new SyncMonetary holding just that currency.
            if (DescriptorHandlerUtils.isIntentParamValid(data, "selectedItems")) {
                ArrayList items = data.getParcelableArrayListExtra("selectedItems");
                // A missing list is stored as null, not as an empty lazy list.
                sales.setSalesItems(items == null ? null : new LazyLoadingDtoListImpl<>(items));
                handled = true;
            }
            if (DescriptorHandlerUtils.isIntentParamValid(data, "overallDiscount")) {
                sales.setOverallDiscount((BigDecimal) data.getSerializableExtra("overallDiscount"));
                handled = true;
            }
            // Reuses the existing monetary object so that amount and currency updates merge into
            // it. A new one is created only when an extra has to be written.
            SyncMonetary totalAmountNet = sales.getTotalAmountNet();
            if (DescriptorHandlerUtils.isIntentParamValid(data, "totalAmountNet")) {
                if (totalAmountNet == null) {
                    totalAmountNet = new SyncMonetary();
                }
                totalAmountNet.setAmount((BigDecimal) data.getSerializableExtra("totalAmountNet"));
                handled = true;
            }
            if (DescriptorHandlerUtils.isIntentParamValid(data, "totalAmountCurrency")) {
                if (totalAmountNet == null) {
                    totalAmountNet = new SyncMonetary();
                }
                totalAmountNet.setCurrency(data.getStringExtra("totalAmountCurrency"));
                handled = true;
            }
            // Written back even when nothing changed. If neither amount extra was present and the
            // total was null, it stays null.
            sales.setTotalAmountNet(totalAmountNet);
            // The base class is consulted, with handled set to false, only when no extra matched
            // and the caller had not already passed handled as true.
            return handled || super.onFieldValueChanged(viewId, data, false);
        }
        if (viewId == R.id.mSalesOrderAndQuotationDefaultUsage) {
            sales.setUsage((DTOUsage) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
            return true;
        }
        if (viewId == R.id.mSalesOrderAndQuotationShippingType) {
            sales.bindShippingType((DTOShippingType) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
            return true;
        }
        if (viewId == R.id.mSalesOrderAndQuotationPaymentTerm) {
            sales.bindPaymentTermByBp((DTOPaymentTerm) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
            return true;
        }
        if (viewId == R.id.mSalesOrderAndQuotationPaymentType) {
            sales.bindPaymentType((DTOPaymentType) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
            return true;
        }
        if (viewId == R.id.mSalesOrderAndQuotationBranches) {
            sales.pickBranch((DTOBranch) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
            return true;
        }
        if (viewId == R.id.mSalesOrderAndQuotationReferenceNumber) {
            sales.setRefNo(DescriptorHandlerUtils.getStringResponseFromIntent(data, "INPUT_TEXT_KEY"));
            return true;
        }
        if (viewId == R.id.mSalesOrderAndQuotationDefaultPriceList) {
            sales.setDefaultPriceList((DTOPriceList) DescriptorHandlerUtils.getSyncObjectFromIntent(data, "responseObject"));
            return true;
        }
        // An incoming handled flag of true short-circuits, so the base handler is called only for
        // unmatched events.
        return handled || super.onFieldValueChanged(viewId, data, false);
    }

    @Override
    protected boolean onSwitchAction(@IdRes int viewId) {
        DTOBaseSales sales = (DTOBaseSales) getReflectObject();
        // Without a bound sales object, every switch goes to the base handler.
        if (sales == null) {
            return super.onSwitchAction(viewId);
        }
        if (viewId == R.id.mSalesOrderAndQuotationStatus) {
            // Stores whatever AndroidUtils.getNewToggleValue computes from the current status
            // string and the OPEN and DRAFT enum names.
            sales.setStatus(AndroidUtils.getNewToggleValue(sales.getStatus(), DTOBaseSales.SalesStatusType.OPEN.name(), DTOBaseSales.SalesStatusType.DRAFT.name()));
            return true;
        }
        return super.onSwitchAction(viewId);
    }

    @Override
    protected boolean onPickDateAction(int viewId, long milliseconds) {
        DTOBaseSales sales = (DTOBaseSales) getReflectObject();
        if (viewId == R.id.mSalesOrderAndQuotationDeliveryDate) {
            // The picked value is stored as-is, in milliseconds.
            sales.setDeliveryDate(milliseconds);
            return true;
        }
        return super.onPickDateAction(viewId, milliseconds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base result handling runs before any sales-specific checks.
        super.onActivityResult(requestCode, resultCode, data);
        T dto = getReflectObject();
        // Only request code 123 with RESULT_OK and a non-null intent is handled here. The flags
        // come from the UserInfo stored under "general_user_info_key".
        if (data != null && requestCode == 123 && resultCode == Activity.RESULT_OK) {
            UserInfo resultUserInfo = data.getParcelableExtra("general_user_info_key");
            if (resultUserInfo != null) {
                if (resultUserInfo.getBoolean("sales_create_item_selected_changed_from_bp")) {
                    // Saved before the dialogs below, so a price-list dialog in this same result
                    // already receives the business partner.
                    oldBp = getReflectObject().getBusinessPartner();
                    if (oldBp != null) {
                        listener.onBusinessPartnerChanged(oldBp);
                    }
                }
                // Both dialogs are shown only when the sale already has items. An empty or missing
                // item list skips them even if their flags are set.
                if (LazyLoadingDtoListImplKt.isNotEmpty(dto.getSalesItems())) {
                    if (resultUserInfo.getBoolean("sales_create_changed_default_usage")) {
                        listener.showDialogWithChangeDefaultUsage(dto);
                    }
                    if (resultUserInfo.getBoolean("sales_create_changed_default_pricelist")) {
                        listener.showDialogWithChangeDefaultPriceList(dto, oldBp);
                    }
                }
            }

        }
    }

    /**
     * Callbacks the handler needs beyond the default row actions. Two of them ask the host to show
     * confirmation dialogs after a default usage or default price list change, and one reports the
     * business partner saved before an item-pick change.
     */
    public interface OnRowActionSalesHandlerListener<T extends DTOBaseSales> extends DescriptorDefaultHandler.OnRowActionHandlerListener {

        void showDialogWithChangeDefaultUsage(T dto);

        void showDialogWithChangeDefaultPriceList(T dto, DTOBusinessPartner oldBp);

        void onBusinessPartnerChanged(DTOBusinessPartner oldBp);
    }
}
