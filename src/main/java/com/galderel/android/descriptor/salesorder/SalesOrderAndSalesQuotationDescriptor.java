/*
 * Builds the row and group descriptors that lay out a sales order or sales quotation screen. It
 * produces one layout for creation and editing, another for the read-only detail view, and single
 * rows looked up by screen-config id. onBindDTOCompleted must run before any layout is requested:
 * it stores the bound document in dtoSales and builds the service-call helper, and almost every
 * row builder reads dtoSales without a null check. Each builder checks the screen type (detail or
 * create/edit) and the action mode (pick or not) to decide whether its row appears and whether it
 * can be edited. It also decides which UserInfo to attach, so a tap opens either a detail screen
 * or a picker list with its own sort and filter statements. The nested Options object, fixed at
 * construction, supplies per-screen labels, required flags, the business partner filter and the
 * purchase-item switch.
 */
package com.galderel.android.descriptor.salesorder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.HorizontalRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.IDescriptor.ActionModeType;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.SimpleRowDescriptor;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.descriptor.factory.BaseSalesWithServiceCallAsChildDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.BaseSaleItem;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOBranch;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOPaymentTerm;
import com.galderel.android.entities.dto.DTOPaymentType;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOShippingType;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.DTOUsage;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOBaseSalesUtilsKt;
import com.galderel.android.entities.util.DTOItemUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.address.AddressDetailContainer;
import com.galderel.android.modules.address.AddressListFragment;
import com.galderel.android.modules.address.AddressModuleContainer;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.bp.BusinessPartnerListFragment;
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer;
import com.galderel.android.modules.branch.BranchFragment;
import com.galderel.android.modules.branch.BranchModuleContainer;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.modules.contact.ContactListFragment;
import com.galderel.android.modules.contact.ContactModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.item.ItemGroupListFragment;
import com.galderel.android.modules.item.ItemListFragment;
import com.galderel.android.modules.item.ItemModuleBasketContainer;
import com.galderel.android.modules.item.ItemModulePicker;
import com.galderel.android.modules.paymentTerm.PaymentTermFragment;
import com.galderel.android.modules.paymentTerm.PaymentTermModuleContainer;
import com.galderel.android.modules.paymentType.PaymentTypeFragment;
import com.galderel.android.modules.paymentType.PaymentTypeModuleContainer;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.priceList.PriceListFragment;
import com.galderel.android.modules.priceList.PriceListModuleContainer;
import com.galderel.android.modules.reportPreview.SignAndRateReportActivity;
import com.galderel.android.modules.salesQuotation.SalesQuotationDetailContainer;
import com.galderel.android.modules.salesQuotation.SalesQuotationListFragment;
import com.galderel.android.modules.salesQuotation.SalesQuotationModuleContainer;
import com.galderel.android.modules.shippingType.ShippingTypeFragment;
import com.galderel.android.modules.shippingType.ShippingTypeModuleContainer;
import com.galderel.android.modules.usage.UsageFragment;
import com.galderel.android.modules.usage.UsageModuleContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.CurrencyUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.descriptor.DetailGroupView;
import com.galderel.extensions.BigDecimalExtensions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.galderel.android.components.translation.Language.trans;
import static com.galderel.android.entities.enums.BrandingColor.PRIMARY;
import static com.galderel.android.entities.enums.BrandingType.BACKGROUND;
import static com.galderel.android.modules.filter.FilterUtils.addExcludeDeletedDtosFilter;

/**
 * Typed to DTOBaseSales with any BaseSaleItem subtype, so one class serves both orders and
 * quotations; the differences between them are settled at runtime with instanceof and exact class
 * comparisons on the bound document.
 */
public class SalesOrderAndSalesQuotationDescriptor extends ScreenConfigurableDescriptor<DTOBaseSales<? extends BaseSaleItem>> {
    /**
     * Character limit handed to getNotesDescriptor for the remarks row; the creation layout, the
     * detail layout and the "remarks" config id all pass this same value, so changing it changes
     * all three.
     */
    private static final int REMARKS_MAX_LENGTH = 254;

    /**
     * The bound document, null until onBindDTOCompleted runs; getUDFMetaObjectType is the only
     * method that guards against null, and every other builder dereferences it directly.
     */
    private DTOBaseSales<? extends BaseSaleItem> dtoSales;
    /**
     * Upper bound on the reference-number text, passed to getPickerTextUserInfo when the reference
     * number row is built.
     */
    final static int MAX_REF_NO_TEXT_LENGTH = 65000;
    /**
     * Rebuilt on every bind around the current document; getAllServiceCallsDescriptor is its only
     * user and calls createSizeAwareDescriptor on it.
     */
    private BaseSalesWithServiceCallAsChildDescriptor serviceCallDescriptor;
    /**
     * Set once in the constructor and never replaced; read by the business partner, delivery date,
     * reference number and item rows and by both layouts to place the reference number.
     */
    private final Options descriptorOptions;

    public SalesOrderAndSalesQuotationDescriptor(@NonNull Options descriptorOptions) {
        this.descriptorOptions = descriptorOptions;
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        // Raw cast to DTOBaseSales; binding any other Persistent type fails here with a
        // ClassCastException before the helper is built. Rebuilding the helper on each bind keeps
        // it tied to the document now shown.
        dtoSales = (DTOBaseSales) dto;
        serviceCallDescriptor = new BaseSalesWithServiceCallAsChildDescriptor(dtoSales);
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(ActionModeType modeType, int pos) {
        // Creation layout, in display order: status, partner-related block, branches, payment and
        // shipping terms, dates and notes, attachments hook, price list and items, then the gray
        // totals block.
        final ArrayList<BaseGroupDescriptor> list = new ArrayList<>();

        // Status gets a group of its own at the top in creation, whereas in the detail layout it
        // sits inside the first group after the code.
        list.add(IDescriptor.CreateGroupViewDescriptor(getStatusDescriptor()));

        // Computed once and reused both as a row and as the flag for getBusinessPartnerDescriptor;
        // getObjectDescriptor returns null here, so the flag is true unless a subclass overrides
        // it.
        BaseRowDescriptor object = getObjectDescriptor();
        // The reference number row is placed in this first group only for purchase-item screens;
        // the later group receives null in that case, so the row is never built twice. Rows that
        // return null are passed to the group builder as they are.
        list.add(IDescriptor.CreateGroupViewDescriptor(
                descriptorOptions.isPurchaseItem ? getReferenceNumberDescriptor() : null,
                getBusinessPartnerDescriptor(object == null),
                object,
                getContactDescriptor(),
                getBillToAddressDescriptor(),
                getShipToAddressDescriptor()
        ));

        // Already a GroupViewDescriptor, so it is added directly; it may hold no rows when
        // multi-branch is off or, in detail, when there are no branches.
        list.add(getBranchesDescriptor());

        list.add(IDescriptor.CreateGroupViewDescriptor(
                getPaymentTermDescriptor(),
                getPaymentTypeDescriptor(),
                getShippingTypeDescriptor()
        ));

        // For non-purchase screens the reference number sits here between delivery date and sales
        // person; the remarks row always uses the shared notes id and length limit.
        list.add(IDescriptor.CreateGroupViewDescriptor(
                getDeliveryDateDescriptor(),
                descriptorOptions.isPurchaseItem ? null : getReferenceNumberDescriptor(),
                getSalesPersonDescriptor(),
                getNotesDescriptor(dtoSales.getRemarks(), REMARKS_MAX_LENGTH, false, R.id.mSalesOrderAndQuotationNotes)
        ));

        // getAttachmentsGroupForCreation returns null in this class, so a null entry is added to
        // the list unless a subclass supplies a group.
        list.add(getAttachmentsGroupForCreation());
        // Null when no business partner is set, because getPriceListUsageItemsGroup only builds
        // the group once a partner exists.
        list.add(getPriceListUsageItemsGroup());

        // The creation totals block includes the separate net-currency row and leaves out the tax
        // information row; the detail totals block does the opposite.
        list.add(IDescriptor.CreateGroupViewDescriptor(
                DetailGroupView.GroupStyleType.STYLE_GRAY,
                getCurrencyMismatchDescriptor(),
                getWithoutTaxesDescriptor(),
                getDiscountDescriptor(),
                getTotalAmountNetDescriptor(),
                getTotalTaxDescriptor(),
                getTotalAmountCurrencyDescriptor(),
                getTotalAmountGrossDescriptor()
        ));
        return list;
    }

    @Nullable
    protected GroupViewDescriptor getAttachmentsGroupForCreation() {
        return null;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(ActionModeType modeType, int pos) {
        // Detail layout: pending-price banner, header group, branches, dates and notes, service
        // calls, signature, items, totals, attachments, activities, checklists, time and cost
        // lists, then base documents.
        final ArrayList<BaseGroupDescriptor> list = new ArrayList<>();

        // BackEnd update is Pending
        list.add(getBackendUpdatePendingViewDescriptor());

        // 1st group
        BaseRowDescriptor object = getObjectDescriptor();
        // In detail most rows here hide themselves when their value is empty, so this group shows
        // only the fields the document actually carries.
        list.add(IDescriptor.CreateGroupViewDescriptor(
                getCodeDescriptor(),
                descriptorOptions.isPurchaseItem ? getReferenceNumberDescriptor() : null,
                getStatusDescriptor(),
                getBusinessPartnerDescriptor(object == null),
                object,
                getContactDescriptor(),
                getBillToAddressDescriptor(),
                getPaymentTermDescriptor(),
                getPaymentTypeDescriptor(),
                getShipToAddressDescriptor(),
                getShippingTypeDescriptor()
        ));

        list.add(getBranchesDescriptor());

        // 2nd group
        list.add(IDescriptor.CreateGroupViewDescriptor(
                getDeliveryDateDescriptor(),
                descriptorOptions.isPurchaseItem ? null : getReferenceNumberDescriptor(),
                getSalesPersonDescriptor(),
                getNotesDescriptor(dtoSales.getRemarks(), REMARKS_MAX_LENGTH, false, R.id.mSalesOrderAndQuotationNotes)
        ));

        // Service calls, signature and activities each get a group of their own, built from a row
        // that may be null.
        list.add(IDescriptor.CreateGroupViewDescriptor(getAllServiceCallsDescriptor()));
        // signature
        list.add(IDescriptor.CreateGroupViewDescriptor(getSignatureDescriptor()));

        list.add(getPriceListUsageItemsGroup());

        // total section
        list.add(IDescriptor.CreateGroupViewDescriptor(
                DetailGroupView.GroupStyleType.STYLE_GRAY,
                getCurrencyMismatchDescriptor(),
                getWithoutTaxesDescriptor(),
                getDiscountDescriptor(),
                getTotalAmountNetDescriptor(),
                getTaxInfomationDescriptor(),
                getTotalTaxDescriptor(),
                getTotalAmountGrossDescriptor()
        ));

        // Attachments for the bound document, added as the group that the inherited helper
        // returns.
        list.add(getAllDetailAttachmentDescriptor(dtoSales));

        list.add(IDescriptor.CreateGroupViewDescriptor(getAllActivitiesDescriptor()));

        // Defaults to the quotation book-on permission; only a DTOSalesOrder switches it to the
        // order permission, so any other DTOBaseSales subtype keeps the quotation value.
        Permission.UIPermissionValue bookOnPermission = Permission.UIPermissionValue.UIPermissionValueBookOnSalesQuotation;
        if (dtoSales instanceof DTOSalesOrder) {
            bookOnPermission = Permission.UIPermissionValue.UIPermissionValueBookOnSalesOrder;
        }

        // Checklists are looked up by the document's real GUID and gated by the permission chosen
        // above.
        list.add(getAllChecklistWithAssignmentsDescriptor(dtoSales.realGuid(), bookOnPermission, R.id.mSalesOrderAndQuotationAllChecklists));
        // Efforts, expenses, materials and mileages of the document appear together in one group,
        // each with its own view id and the same three false flags.
        list.add(IDescriptor.CreateGroupViewDescriptor(
                IDescriptor.getAllEffortsDescriptor(dtoSales, R.id.mSalesOrderAndQuotationAllEfforts, false, false, false),
                IDescriptor.getAllExpensesDescriptor(dtoSales, R.id.mSalesOrderAndQuotationAllExpenses, false, false, false),
                IDescriptor.getAllMaterialsDescriptor(dtoSales, R.id.mSalesOrderAndQuotationAllMaterials, false, false, false),
                IDescriptor.getAllMileagesDescriptor(dtoSales, R.id.mSalesOrderAndQuotationAllMileages, false, false, false)
        ));

        // base docs
        list.add(IDescriptor.CreateGroupViewDescriptor(getBaseDocumentsDescriptor()));

        return list;
    }

    @Override
    protected DTOSyncObject getSyncObject() {
        // The bound document itself serves as the sync object, so this returns null before
        // binding.
        return dtoSales;
    }

    @NonNull
    @Override
    protected DescriptorListContainer getBaseRowDescriptors(String descriptorId) {
        // Only orders and quotations use the config-id switch; any other DTOBaseSales subtype
        // falls back to the inherited lookup.
        if (dtoSales instanceof DTOSalesOrder || dtoSales instanceof DTOSalesQuotation) {
            return getSalesOrderAndSalesQuotationBaseRowsDescriptors(descriptorId);
        } else {
            return super.getBaseRowDescriptors(descriptorId);
        }
    }

    /**
     * Maps a screen-config id to its row. Every id exists in a "salesOrder." and a
     * "salesQuotation." form that lead to the same builder. Several cases add the guard
     * isDetailType so that detail-only rows stay null on create/edit screens. Branches, pending
     * status and attachments return their rows directly instead of falling through to the
     * single-row return. Switching on a String throws NullPointerException when descriptorId is
     * null.
     */
    private DescriptorListContainer getSalesOrderAndSalesQuotationBaseRowsDescriptors(String descriptorId) {
        BaseRowDescriptor resultDescriptor = null;
        switch (descriptorId) {
            case "salesOrder.businessPartner":
            case "salesQuotation.businessPartner":
                // Same flag derivation as the two layouts, so a row looked up by id matches the
                // row in the full layout.
                resultDescriptor = getBusinessPartnerDescriptor(getObjectDescriptor() == null);
                break;
            case "salesOrder.contact":
            case "salesQuotation.contact":
                resultDescriptor = getContactDescriptor();
                break;
            case "salesOrder.billingAddress":
            case "salesQuotation.billingAddress":
                resultDescriptor = getBillToAddressDescriptor();
                break;
            case "salesOrder.shippingAddress":
            case "salesQuotation.shippingAddress":
                resultDescriptor = getShipToAddressDescriptor();
                break;
            case "salesOrder.paymentTerm":
            case "salesQuotation.paymentTerm":
                resultDescriptor = getPaymentTermDescriptor();
                break;
            case "salesOrder.paymentType":
            case "salesQuotation.paymentType":
                resultDescriptor = getPaymentTypeDescriptor();
                break;
            case "salesOrder.shippingType":
            case "salesQuotation.shippingType":
                resultDescriptor = getShippingTypeDescriptor();
                break;
            case "salesOrder.branches":
            case "salesQuotation.branches":
                // Returns every row of the branches group; this list is empty when the group holds
                // no rows.
                return DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(getBranchesDescriptor()));
            case "salesOrder.deliveryDate":
            case "salesQuotation.deliveryDate":
                resultDescriptor = getDeliveryDateDescriptor();
                break;
            case "salesOrder.referenceNumber":
            case "salesQuotation.referenceNumber":
                resultDescriptor = getReferenceNumberDescriptor();
                break;
            case "salesOrder.salesPerson":
            case "salesQuotation.salesPerson":
                resultDescriptor = getSalesPersonDescriptor();
                break;
            case "salesOrder.noItemsError":
            case "salesQuotation.noItemsError":
                resultDescriptor = getNoItemsDescriptor();
                break;
            case "salesOrder.usage":
            case "salesQuotation.usage":
                resultDescriptor = getDefaultUsageDescriptor();
                break;
            case "salesOrder.baseDocuments":
            case "salesQuotation.baseDocuments":
                // Base documents are shown only in detail; on other screens resultDescriptor stays
                // null and falls through to the final return.
                if (isDetailType()) {
                    resultDescriptor = getBaseDocumentsDescriptor();
                }
                break;
            case "salesOrder.defaultPriceList":
            case "salesQuotation.defaultPriceList":
                resultDescriptor = getDefaultPriceListDescriptor();
                break;
            case "salesOrder.remarks":
            case "salesQuotation.remarks":
                resultDescriptor = getNotesDescriptor(dtoSales.getRemarks(), REMARKS_MAX_LENGTH, false, R.id.mSalesOrderAndQuotationNotes);
                break;
            case "salesOrder.requestPricesStatus":
            case "salesQuotation.requestPricesStatus":
                if (isDetailType()) {
                    // Wraps the whole pending group, not its rows; on non-detail screens the case
                    // breaks and yields a null row.
                    return DescriptorListContainer.newInstance(getBackendUpdatePendingViewDescriptor());
                }
                break;
            case "salesOrder.noPriceListError":
            case "salesQuotation.noPriceListError":
                resultDescriptor = getMissingPriceListDescriptor();
                break;
            case "salesOrder.discountMessage":
            case "salesQuotation.discountMessage":
                resultDescriptor = getDiscountDescriptor();
                break;
            case "salesOrder.signature":
            case "salesQuotation.signature":
                if (isDetailType()) {
                    resultDescriptor = getSignatureDescriptor();
                }
                break;
            case "salesOrder.hasCurrencyMismatch":
            case "salesQuotation.hasCurrencyMismatch":
                resultDescriptor = getCurrencyMismatchDescriptor();
                break;
            case "salesOrder.withoutTaxMessage":
            case "salesQuotation.withoutTaxMessage":
                resultDescriptor = getWithoutTaxesDescriptor();
                break;
            case "salesOrder.status":
            case "salesQuotation.status":
                resultDescriptor = getStatusDescriptor();
                break;
            case "salesOrder.code":
            case "salesQuotation.code":
                if (isDetailType()) {
                    resultDescriptor = getCodeDescriptor();
                }
                break;
            case "salesOrder.activities":
            case "salesQuotation.activities":
                if (isDetailType()) {
                    resultDescriptor = getAllActivitiesDescriptor();
                }
                break;
            case "salesOrder.efforts":
            case "salesQuotation.efforts":
                if (isDetailType()) {
                    resultDescriptor = IDescriptor.getAllEffortsDescriptor(dtoSales, R.id.mSalesOrderAndQuotationAllEfforts, false, false, false);
                }
                break;
            case "salesOrder.materials":
            case "salesQuotation.materials":
                if (isDetailType()) {
                    resultDescriptor = IDescriptor.getAllMaterialsDescriptor(dtoSales, R.id.mSalesOrderAndQuotationAllMaterials, false, false, false);
                }
                break;
            case "salesOrder.expenses":
            case "salesQuotation.expenses":
                if (isDetailType()) {
                    resultDescriptor = IDescriptor.getAllExpensesDescriptor(dtoSales, R.id.mSalesOrderAndQuotationAllExpenses, false, false, false);
                }
                break;
            case "salesOrder.mileages":
            case "salesQuotation.mileages":
                if (isDetailType()) {
                    resultDescriptor = IDescriptor.getAllMileagesDescriptor(dtoSales, R.id.mSalesOrderAndQuotationAllMileages, false, false, false);
                }
                break;
            case "salesOrder.serviceCalls":
            case "salesQuotation.serviceCalls":
                if (isDetailType()) {
                    resultDescriptor = getAllServiceCallsDescriptor();
                }
                break;
            case "salesOrder.taxInformationMessage":
            case "salesQuotation.taxInformationMessage":
                if (isDetailType()) {
                    resultDescriptor = getTaxInfomationDescriptor();
                }
                break;
            case "salesOrder.attachments":
            case "salesQuotation.attachments":
                if (isDetailType()) {
                    // Attachments are returned as their row list in detail only, mirroring the
                    // branches case.
                    return DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(getAllDetailAttachmentDescriptor(dtoSales)));
                }
                break;
            case "salesOrder.amountNetMessage":
            case "salesQuotation.amountNetMessage":
                resultDescriptor = getTotalAmountNetDescriptor();
                break;
            case "salesOrder.taxAmountMessage":
            case "salesQuotation.taxAmountMessage":
                resultDescriptor = getTotalTaxDescriptor();
                break;
            case "salesOrder.amountGrossMessage":
            case "salesQuotation.amountGrossMessage":
                resultDescriptor = getTotalAmountGrossDescriptor();
                break;
            case "salesOrder.items":
            case "salesQuotation.items":
                resultDescriptor = getItemsDescriptor();
                break;
            case "salesOrder.amountNetCurrencyMessage":
            case "salesQuotation.amountNetCurrencyMessage":
                // Guarded by isCreateOrEdit here, and getTotalAmountCurrencyDescriptor itself also
                // refuses detail screens, so both checks must pass.
                if (isCreateOrEdit()) {
                    resultDescriptor = getTotalAmountCurrencyDescriptor();
                }
                break;
            case "salesOrder.priceList":
            case "salesQuotation.priceList":
                resultDescriptor = getPriceListDescriptor();
                break;
        }
        // Unmatched ids, and gated cases whose condition failed, reach this point with
        // resultDescriptor still null, so the container receives a one-element list holding null.
        return DescriptorListContainer.newInstance(Collections.singletonList(resultDescriptor));
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        // Null-safe so the UDF type can be asked for before a document is bound; in that case it
        // returns null.
        return dtoSales != null ? dtoSales.provideUdfMetaObjectType() : null;
    }

    /**
     * Net-currency row for create/edit: it requires a single currency across the document and a
     * non-empty net currency. In creation the net amount row is formatted without a currency, and
     * this row supplies it separately.
     */
    private HorizontalRowDescriptor getTotalAmountCurrencyDescriptor() {
        HorizontalRowDescriptor resultDescriptor = null;
        // All three conditions must hold; with mixed currencies (isSameCurrency false) the row is
        // dropped even when a currency string exists.
        if (!isDetailType() && dtoSales.isSameCurrency() && StringExtensions.isNotNullOrEmpty(dtoSales.getTotalAmountNetCurrency())) {
            resultDescriptor = new HorizontalRowDescriptor(
                    trans(R.string.SalesOrder_Detail_TotalAmountNetCurrency_L),
                    JavaUtils.getEmptyWhenNull(dtoSales.getTotalAmountNetCurrency())
            );
            resultDescriptor.id = R.id.mSalesOrderAndQuotationTotalAmountNetCurrency;
            resultDescriptor.setUsingBranding(true);
            resultDescriptor.setBrandingType(BACKGROUND);
            resultDescriptor.setBrandingColor(PRIMARY);
            // Gray style and primary-colour background branding match the other totals rows, so
            // the row blends into the totals block.
            resultDescriptor.groupStyleType = DetailGroupView.GroupStyleType.STYLE_GRAY;
        }
        return resultDescriptor;
    }

    /**
     * Banner shown while the backend has not yet returned prices. The row allows up to ten lines
     * of text, and the wrapping group is created even when the row is null.
     */
    private GroupViewDescriptor getBackendUpdatePendingViewDescriptor() {
        SimpleRowDescriptor descriptor = null;
        if (dtoSales.getBackendUpdatePending()) {
            descriptor = new SimpleRowDescriptor(0, R.string.Sales_Document_Waiting_Price);
            descriptor.id = R.id.mSalesOrderAndQuotationdDocumentWaitingPrice;
            descriptor.setDetailLabelMaxLine(10);
        }
        return IDescriptor.CreateGroupViewDescriptor(descriptor);
    }

    /**
     * Only in detail and only when the document has a non-empty code; on create/edit screens the
     * code row never appears, because the code is not entered there.
     */
    public BaseRowDescriptor getCodeDescriptor() {
        BaseRowDescriptor descriptor = null;

        if (isDetailType() && StringExtensions.isNotNullOrEmpty(dtoSales.getCode())) {
            final String detailLabel = trans(R.string.SalesOrder_Detail_Code_L);
            descriptor = new NormalRowDescriptor(detailLabel, dtoSales.getCode());
            descriptor.id = R.id.mSalesOrderAndQuotationCode;
        }

        return descriptor;
    }

    /**
     * Detail screens hide the row when the status is empty. In pick mode it becomes a toggle that
     * is on when the status equals OPEN ignoring case, so "open" or "Open" both select it. In
     * other modes it is a read-only row whose text comes from pickStatusTransformation.
     */
    public BaseRowDescriptor getStatusDescriptor() {
        if (isDetailType() && JavaUtils.isNullOrEmptyString(dtoSales.getStatus())) {
            return null;
        }

        BaseRowDescriptor statusDescriptor;

        if (getModeFromType() == ActionModeType.MODE_PICK) {
            final boolean selected = DTOBaseSales.SalesStatusType.OPEN.name().equalsIgnoreCase(dtoSales.getStatus());
            statusDescriptor = new ToggleRowDescriptor(
                    trans(R.string.CSSalesQuotation_CompleteOrder_L),
                    null,
                    null,
                    selected
            );
            // A document created from an opportunity gets false as the first flag, unlike other
            // documents; the other two flags are always false.
            statusDescriptor.configBaseParams(!dtoSales.isCreateFromOpportunity(), false, false);

        } else {
            final String statusDetailLabel = trans(R.string.SalesOrder_Detail_Status_L);
            statusDescriptor = new NormalRowDescriptor(statusDetailLabel, dtoSales.pickStatusTransformation());
        }

        // Set after the branch so both the toggle and the read-only form share one view id.
        statusDescriptor.id = R.id.mSalesOrderAndQuotationStatus;

        return statusDescriptor;
    }

    /**
     * Detail screens drop the row when the partner is missing or its name is empty. A linked
     * creation with no object row returns the bare row, with no UserInfo and no configBaseParams
     * call. Pick mode opens a partner list whose filter may be narrowed to the document's first
     * branch. Any other mode opens the partner's detail screen titled with its label.
     */
    private BaseRowDescriptor getBusinessPartnerDescriptor(boolean isObjectMissing) {
        DTOBusinessPartnerData businessPartner = dtoSales.getBusinessPartner();
        if (isDetailType() && (businessPartner == null || !StringExtensions.isNotNullOrEmpty(businessPartner.getName()))) {
            return null;
        }

        final ActionModeType modeType = getModeFromType();
        final String labelDetail = IDescriptor.getDetailLabel(businessPartner);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(trans(descriptorOptions.businessPartnerLabel), labelDetail);
        descriptor.id = R.id.mSalesOrderAndQuotationBusinessPartner;

        final UserInfo userInfo;

        final ReflectArgs[] detailArgs = {new ReflectArgs(null, DTOBusinessPartner.class, DTOSyncObjectUtils.getDtoId(businessPartner))};
        // Return early so a linked creation without an object keeps a plain row; mUserInfo and
        // configBaseParams below are skipped in that case.
        if (isLinkedCreation() && isObjectMissing) {
            return descriptor;
        } else if (modeType == ActionModeType.MODE_PICK) {

            final String filterCriteria = descriptorOptions.businessPartnerFilterExpression;
            final String filter;
            final ILazyLoadingDtoList<DTOBranch> branches = dtoSales.getBranches();

            if (LazyLoadingDtoListImplKt.isNotEmpty(branches)) {
                // Only the first branch of the document narrows the partner list; with filter
                // expression X and that branch's GUID g the result reads "(X) AND (" followed by
                // the clause for g and ")".
                String guid = branches.getList().get(0).realGuid();
                filter = "(" + filterCriteria + ") AND (" + DTOBusinessPartner.fetchSpecifiedBranchString(guid) + ")";
            } else {
                filter = filterCriteria;
            }

            final String sort = DTOBusinessPartner.fetchSortStmt();
            // The composed filter is then extended by the exclude-deleted helper, so deleted
            // partners stay out of the picker in both the branch and the no-branch case.
            final String filterString = addExcludeDeletedDtosFilter(filter, true);

            // The activity opens the partner detail screen titled with the picker title from
            // Options; the list fragment below carries the sort and filter.
            userInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer.class, trans(descriptorOptions.businessPartnerPickerTitle), detailArgs);
            final UserInfo listUserInfo = UserInfo.getModuleListFragmentUserInfo(
                    BusinessPartnerListFragment.class,
                    null,
                    detailArgs,
                    sort,
                    filterString
            );
            userInfo.addModuleListFragmentUserInfo(listUserInfo);
            userInfo.putInfo("general_target_activity_class", BusinessPartnerModuleContainer.class);

            // Exact class comparison, so only an object whose runtime class is DTOSalesOrder sets
            // the validity-check flag; subclasses of it do not.
            final Class<? extends DTOBaseSales> typeClass = dtoSales.getClass();
            //SO
            if (DTOSalesOrder.class == typeClass) {
                listUserInfo.putInfo("sales_order_creation_check_bp_validity_comment", true);
            }

            // item selected changed from BP
            if (LazyLoadingDtoListImplKt.isNotEmpty(dtoSales.getSalesItems())) {
                listUserInfo.putInfo("sales_create_item_selected_changed_from_bp", true);
            }
        } else {
            userInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer.class, labelDetail, detailArgs);
        }

        descriptor.mUserInfo = userInfo;
        // Shared exit for pick and read-only modes; the three true flags are the same for both,
        // and the mode passed decides which kind of row it becomes.
        descriptor.configBaseParams(true, true, true, modeType);

        return descriptor;
    }

    /**
     * Detail screens drop the row when there is no contact or getDTOAvailable is false. The row
     * always opens the contact detail screen. Pick mode adds a contact list filtered by
     * dtoSales.fetchContactsStmts, and with no contact the detail args carry a null GUID.
     */
    public BaseRowDescriptor getContactDescriptor() {
        DTOContact contact = dtoSales.getContact();
        if (isDetailType() && (contact == null || !contact.getDTOAvailable())) {
            return null;
        }

        final ActionModeType modeType = getModeFromType();
        final String contactGuid = contact != null ? contact.realGuid() : null;
        final ReflectArgs[] detailArgs = {new ReflectArgs(null, DTOContact.class, contactGuid)};

        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                trans(R.string.ActivityDetails_Contact_L),
                IDescriptor.getDetailLabel(contact)
        );
        descriptor.id = R.id.mSalesOrderAndQuotationContact;

        final UserInfo userInfo = UserInfo.getActivityUserInfo(
                ContactDetailContainer.class,
                trans(R.string.ModulesList_Contacts),
                detailArgs
        );

        if (modeType == ActionModeType.MODE_PICK) {
            final String sort = DTOContact.fetchSortStmts();
            final String filter = dtoSales.fetchContactsStmts();

            userInfo.addModuleListFragmentUserInfo(
                    ContactListFragment.class,
                    trans(R.string.General_All_L),
                    detailArgs,
                    sort,
                    filter
            );
            userInfo.putInfo("general_target_activity_class", ContactModuleContainer.class);
        }

        descriptor.mUserInfo = userInfo;
        // Unlike the partner row, the second flag is false here.
        descriptor.configBaseParams(true, false, true, modeType);

        return descriptor;
    }

    /**
     * Operator precedence groups the condition as (detail and address missing or unavailable) or
     * no partner, so without a business partner the row is hidden in every mode. Create/edit
     * screens wrap the label with wrapContent. Pick mode attaches an address list filtered by the
     * document's billing-address statement, and other modes let the label use unlimited lines.
     */
    private BaseRowDescriptor getBillToAddressDescriptor() {
        DTOAddress bill_to = dtoSales.getBillingAddress();
        if (isDetailType() && (bill_to == null || !bill_to.getDTOAvailable()) || dtoSales.getBusinessPartner() == null) {
            return null;
        }

        final ActionModeType modeType = getModeFromType();
        final String billToGuid = bill_to != null ? bill_to.realGuid() : null;
        final ReflectArgs[] detailArgs = {new ReflectArgs(null, DTOAddress.class, billToGuid)};

        String detailLabel = IDescriptor.getDetailLabel(bill_to);
        if (!isDetailType()) {
            detailLabel = StringExtensions.wrapContent(detailLabel);
        }

        NormalRowDescriptor descriptor = new NormalRowDescriptor(
                trans(R.string.Address_Type_BILLTO),
                detailLabel
        );

        descriptor.id = R.id.mSalesOrderAndQuotationBillToAddress;

        final UserInfo userInfo = UserInfo.getActivityUserInfo(
                AddressDetailContainer.class,
                trans(R.string.Address_List_Title_L),
                detailArgs
        );

        if (modeType == ActionModeType.MODE_PICK) {
            final String sort = DTOAddress.fetchSortStmt();
            final String filter = dtoSales.fetchBillingAddressesStmts();

            userInfo.addModuleListFragmentUserInfo(
                    AddressListFragment.class,
                    trans(R.string.General_All_L),
                    detailArgs,
                    sort,
                    filter
            );
            userInfo.putInfo("general_target_activity_class", ContactModuleContainer.class);
        } else {
            // Integer.MAX_VALUE removes the line cap so a full multi-line address is readable
            // outside pick mode.
            descriptor.detailLabelMaxLine = Integer.MAX_VALUE;
        }

        descriptor.mUserInfo = userInfo;
        descriptor.configBaseParams(true, false, true, modeType);


        return descriptor;
    }

    /**
     * Same precedence pattern as the address rows: hidden in detail when the term name is empty,
     * and hidden everywhere when there is no partner. In pick mode the row gets a payment-term
     * picker with no filter when canEditPaymentTerm allows it. Otherwise it stays read-only, and
     * it is dropped if the name is empty.
     */
    private BaseRowDescriptor getPaymentTermDescriptor() {
        String paymentTermName = dtoSales.getPaymentTermName();
        if ((isDetailType() && JavaUtils.isNullOrEmptyString(paymentTermName) || dtoSales.getBusinessPartner() == null)) {
            return null;
        }

        final String paymentTermLabelDetail = trans(R.string.SalesOrder_Detail_PaymentTerm_L);
        final ActionModeType modeType = getModeFromType();
        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                paymentTermLabelDetail,
                paymentTermName
        );
        descriptor.id = R.id.mSalesOrderAndQuotationPaymentTerm;

        if (modeType == ActionModeType.MODE_PICK) {
            if (dtoSales.canEditPaymentTerm()) {
                final ReflectArgs[] detailArgs = {new ReflectArgs(null, DTOPaymentTerm.class, null)};

                final UserInfo userInfo = UserInfo.getActivityUserInfo(
                        PaymentTermModuleContainer.class,
                        trans(R.string.SalesOrder_Detail_PaymentTerm_L),
                        detailArgs
                );

                final String sort = DTOPaymentTerm.fetchSortStmts();

                userInfo.addModuleListFragmentUserInfo(
                        PaymentTermFragment.class,
                        null,
                        detailArgs,
                        sort,
                        null
                );
                userInfo.putInfo("general_target_activity_class", PaymentTermModuleContainer.class);
                descriptor.mUserInfo = userInfo;

            } else if (dtoSales.getBusinessPartner() != null) {
                if (JavaUtils.isNullOrEmptyString(paymentTermName)) {
                    descriptor = null;
                }
            }
        }

        // The descriptor may have been nulled above, so configuration is skipped in that case.
        if (descriptor != null) {
            descriptor.configBaseParams(true, false, true, modeType);
        }

        return descriptor;
    }

    /**
     * Detail screens prefix the name with the code and a space. For code "CC" and name "Card" the
     * text is "CC Card", and with a null name it becomes "CC ". The row is hidden when the result
     * is empty. Unlike the payment term, there is no partner check at the top, so the row can
     * appear on create/edit before a partner is chosen.
     */
    private BaseRowDescriptor getPaymentTypeDescriptor() {
        String paymentTypeName = dtoSales.getPaymentTypeName();
        if (isDetailType() && StringExtensions.isNotNullOrEmpty(dtoSales.getPaymentTypeCode())) {
            paymentTypeName = dtoSales.getPaymentTypeCode() + " " + JavaUtils.getEmptyWhenNull(paymentTypeName);
        }
        if (isDetailType() && JavaUtils.isNullOrEmptyString(paymentTypeName)) {
            return null;
        }
        final String paymentTypeLabelDetail = trans(R.string.SalesOrder_Detail_PaymentType_L);
        final ActionModeType modeType = getModeFromType();
        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                paymentTypeLabelDetail,
                paymentTypeName
        );
        descriptor.id = R.id.mSalesOrderAndQuotationPaymentType;

        if (modeType == ActionModeType.MODE_PICK) {
            if (dtoSales.canEditPaymentType()) {
                final ReflectArgs[] detailArgs = {new ReflectArgs(null, DTOPaymentType.class, null)};

                final UserInfo userInfo = UserInfo.getActivityUserInfo(
                        PaymentTypeModuleContainer.class,
                        trans(R.string.SalesOrder_Detail_PaymentType_L),
                        detailArgs
                );

                final String sort = DTOPaymentTerm.fetchSortStmts();
                // Passing null yields a filter that only excludes deleted payment types, so the
                // picker lists every other payment type.
                final String filter = addExcludeDeletedDtosFilter(null);

                userInfo.addModuleListFragmentUserInfo(
                        PaymentTypeFragment.class,
                        null,
                        detailArgs,
                        sort,
                        filter
                );
                userInfo.putInfo("general_target_activity_class", PaymentTypeModuleContainer.class);
                descriptor.mUserInfo = userInfo;

            } else if (dtoSales.getBusinessPartner() != null) {
                if (JavaUtils.isNullOrEmptyString(paymentTypeName)) {
                    descriptor = null;
                }
            }
        }

        if (descriptor != null) {
            descriptor.configBaseParams(true, false, true, modeType);
        }

        return descriptor;
    }

    /**
     * Mirrors the bill-to row for the shipping address: hidden in detail when the address is
     * missing or unavailable, and hidden in every mode without a partner. Create/edit wraps the
     * label, pick mode adds an address list filtered by the shipping statement, and other modes
     * let the label use unlimited lines.
     */
    private BaseRowDescriptor getShipToAddressDescriptor() {
        DTOAddress ship_to = dtoSales.getShippingAddress();
        if (isDetailType() && (ship_to == null || !ship_to.getDTOAvailable()) || dtoSales.getBusinessPartner() == null) {
            return null;
        }

        final ActionModeType modeType = getModeFromType();
        final String shipToGuid = ship_to != null ? ship_to.realGuid() : null;
        final ReflectArgs[] detailArgs = {new ReflectArgs(null, DTOAddress.class, shipToGuid)};

        String detailLabel = IDescriptor.getDetailLabel(ship_to);
        if (!isDetailType()) {
            detailLabel = StringExtensions.wrapContent(detailLabel);
        }

        NormalRowDescriptor descriptor = new NormalRowDescriptor(
                trans(R.string.Address_Type_SHIPTO),
                detailLabel
        );

        descriptor.id = R.id.mSalesOrderAndQuotationShipToAddress;

        final UserInfo userInfo = UserInfo.getActivityUserInfo(
                AddressDetailContainer.class,
                trans(R.string.Address_List_Title_L),
                detailArgs
        );

        if (modeType == ActionModeType.MODE_PICK) {
            final String sort = DTOAddress.fetchSortStmt();
            final String filter = dtoSales.fetchShippingToAddressesStmts();

            userInfo.addModuleListFragmentUserInfo(
                    AddressListFragment.class,
                    trans(R.string.General_All_L),
                    detailArgs,
                    sort,
                    filter
            );
            userInfo.putInfo("general_target_activity_class", AddressModuleContainer.class);
        } else {
            descriptor.detailLabelMaxLine = Integer.MAX_VALUE;
        }

        descriptor.mUserInfo = userInfo;
        descriptor.configBaseParams(true, false, true, modeType);

        return descriptor;
    }

    /**
     * Detail screens put the code in square brackets before the name, so code "EXP" with name
     * "Express" shows "[EXP] Express". The row is hidden when the result is empty. Pick mode works
     * like the payment type row: a picker when canEditShippingType allows it, otherwise a
     * read-only row dropped when empty, but only while a partner exists.
     */
    private BaseRowDescriptor getShippingTypeDescriptor() {
        String shippingTypeName = dtoSales.getShippingTypeName();
        if (isDetailType() && StringExtensions.isNotNullOrEmpty(dtoSales.getShippingTypeCode())) {
            shippingTypeName = "[" + dtoSales.getShippingTypeCode() + "] " + JavaUtils.getEmptyWhenNull(shippingTypeName);
        }
        if (isDetailType() && JavaUtils.isNullOrEmptyString(shippingTypeName)) {
            return null;
        }
        final String shippingTypeLabelDetail = trans(R.string.SalesOrder_Detail_ShippingType_L);
        final ActionModeType modeType = getModeFromType();
        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                shippingTypeLabelDetail,
                shippingTypeName
        );
        descriptor.id = R.id.mSalesOrderAndQuotationShippingType;

        if (modeType == ActionModeType.MODE_PICK) {
            if (dtoSales.canEditShippingType()) {
                final ReflectArgs[] detailArgs = {new ReflectArgs(null, DTOShippingType.class, null)};

                final UserInfo userInfo = UserInfo.getActivityUserInfo(
                        ShippingTypeModuleContainer.class,
                        trans(R.string.SalesOrder_Detail_ShippingType_L),
                        detailArgs
                );

                final String sort = DTOPaymentTerm.fetchSortStmts();
                // Same null-based filter as payment types, so only deleted shipping types are left
                // out of the list.
                final String filter = addExcludeDeletedDtosFilter(null);

                userInfo.addModuleListFragmentUserInfo(
                        ShippingTypeFragment.class,
                        null,
                        detailArgs,
                        sort,
                        filter
                );
                userInfo.putInfo("general_target_activity_class", ShippingTypeModuleContainer.class);
                descriptor.mUserInfo = userInfo;

            } else if (dtoSales.getBusinessPartner() != null) {
                if (JavaUtils.isNullOrEmptyString(shippingTypeName)) {
                    descriptor = null;
                }
            }
        }

        if (descriptor != null) {
            descriptor.configBaseParams(true, false, true, modeType);
        }

        return descriptor;
    }

    /**
     * Always returns a group whose row list is initialised, so callers can read its rows safely.
     * Detail shows the first branch's name when branches exist. Create/edit screens with
     * multi-branch enabled get a branch picker. All other cases return the group empty.
     */
    private GroupViewDescriptor getBranchesDescriptor() {
        BaseRowDescriptor descriptor;
        GroupViewDescriptor groupViewDescriptor = new GroupViewDescriptor();
        groupViewDescriptor.mRowDescriptors = new ArrayList<>();

        ILazyLoadingDtoList<DTOBranch> branches = dtoSales.getBranches();
        boolean isNotEmptyBranches = LazyLoadingDtoListImplKt.isNotEmpty(branches);
        if (isDetailType() && isNotEmptyBranches) {

            // Only the first branch is shown in detail, even if the lazy list holds more.
            final DTOBranch branch = branches.get(0);
            descriptor = new NormalRowDescriptor(
                    null,
                    trans(R.string.Branch_SingleBranch),
                    branch.getName()
            );
            descriptor.id = R.id.mSalesOrderAndQuotationBranches;
            groupViewDescriptor.mRowDescriptors.add(descriptor);
        } else if (!isDetailType() && GalderelApplication.isMultiBranchEnabled()) {

            // Stays null when no branch is chosen yet, so the picker row shows an empty value.
            String branchName = null;
            if (isNotEmptyBranches) {
                final DTOBranch currentBranch = branches.get(0);
                branchName = IDescriptor.getDetailLabel(currentBranch);
            }

            final UserInfo userInfo;

            descriptor = new NormalRowDescriptor(
                    null,
                    trans(R.string.Branch_SingleBranch),
                    branchName
            );

            final ReflectArgs[] detailArgs = {new ReflectArgs(null, DTOBranch.class, null)};

            userInfo = UserInfo.getActivityUserInfo(BranchModuleContainer.class, trans(R.string.Branch_PluralBranch), detailArgs);
            descriptor.id = R.id.mSalesOrderAndQuotationBranches;

            final String sort = DTOBranch.fetchSortStmt();
            // Starts from the branches assigned to the current user; when a partner exists it is
            // ANDed with that partner's branches, e.g. assigned clause A and partner clause B give
            // "A AND B".
            final String assignedBranchesFilter = DTOPersonUtils.fetchAssignedBranchesFilterStmt();

            final String filter;
            boolean haveExistingBP = dtoSales.getBusinessPartner() != null;
            if (haveExistingBP) {
                final String bpFilterWhereClause = DTOBranch.fetchBranchesFilterStmt(dtoSales.getBusinessPartner().realGuid());
                filter = assignedBranchesFilter + " AND " + bpFilterWhereClause;
            } else {
                filter = assignedBranchesFilter;
            }

            final UserInfo listUserInfo = UserInfo.getModuleListFragmentUserInfo(BranchFragment.class, null, detailArgs, sort, filter);
            userInfo.addModuleListFragmentUserInfo(listUserInfo);
            descriptor.mUserInfo = userInfo;
            // Always configured as a picker; the second flag is true only while no branch is
            // selected, so it switches off once a branch is set.
            descriptor.configBaseParams(true, !isNotEmptyBranches, true, ActionModeType.MODE_PICK);
            groupViewDescriptor.mRowDescriptors.add(descriptor);
        }

        return groupViewDescriptor;
    }

    /**
     * A delivery date of 0L counts as unset, and detail screens hide the row in that case.
     * Otherwise the date picker is editable only on create/edit screens, and it is marked required
     * according to Options.
     */
    private BaseRowDescriptor getDeliveryDateDescriptor() {
        long deliveryDateMills = dtoSales.getDeliveryDate();
        if (isDetailType() && deliveryDateMills == 0L) {
            return null;
        }

        DateTimeDescriptor deliveryDate = new DateTimeDescriptor(true);
        deliveryDate.setLabel(dtoSales.provideDeliveryDateLabel());
        deliveryDate.setUserInfo(UserInfoUtils.getDateUserInfo(deliveryDateMills));
        deliveryDate.setId(R.id.mSalesOrderAndQuotationDeliveryDate);
        deliveryDate.setEditable(isCreateOrEdit());
        deliveryDate.setRequired(descriptorOptions.isDeliveryDateRequired);

        return deliveryDate;
    }

    /**
     * Detail screens hide the row when the reference is empty. The row opens a text picker capped
     * at MAX_REF_NO_TEXT_LENGTH and pre-filled with the current value under "INPUT_TEXT_KEY".
     * Detail lifts the line cap, while create/edit makes the row a picker marked required
     * according to Options.
     */
    private BaseRowDescriptor getReferenceNumberDescriptor() {
        String refNo = dtoSales.getRefNo();
        if (JavaUtils.isNullOrEmptyString(refNo) && isDetailType()) {
            return null;
        }

        String label = trans(descriptorOptions.referenceNumberRowLabel);
        NormalRowDescriptor refNoDesc = new NormalRowDescriptor(label, refNo);
        refNoDesc.id = R.id.mSalesOrderAndQuotationReferenceNumber;

        UserInfo userInfo = UserInfo.getPickerTextUserInfo(label, null, MAX_REF_NO_TEXT_LENGTH);
        refNoDesc.mUserInfo = userInfo;
        userInfo.putInfo("INPUT_TEXT_KEY", refNo);
        if (isDetailType()) {
            refNoDesc.detailLabelMaxLine = Integer.MAX_VALUE;
        } else if (isCreateOrEdit()) {
            refNoDesc.configBaseParams(true, descriptorOptions.referenceNumberRequired, true, ActionModeType.MODE_PICK);
        }

        // Runs in every mode after configuration and replaces the label given to the constructor
        // with the wrapped reference text.
        refNoDesc.detailLabel = StringExtensions.wrapContent(refNo);

        return refNoDesc;
    }

    /**
     * Detail screens drop the row when there is no sales person or the last name is empty.
     * Create/edit screens open a person list limited by predicateForRelatedUser for the
     * SALESEMPLOYEE type. Other screens open the person's detail screen titled with the person's
     * label.
     */
    private BaseRowDescriptor getSalesPersonDescriptor() {
        DTOPerson salesPerson = dtoSales.getSalesPerson();
        if (isDetailType() && (salesPerson == null || JavaUtils.isNullOrEmptyString(salesPerson.getLastName()))) {
            return null;
        }

        final ActionModeType modeType = getModeFromType();
        final String labelDetail = IDescriptor.getDetailLabel(salesPerson);
        String personGuid = null;
        if (salesPerson != null) {
            personGuid = salesPerson.realGuid();
        }
        // The detail args carry a null GUID when no sales person is set, which is the usual state
        // on a fresh creation.
        final ReflectArgs[] detailArgs = {new ReflectArgs(null, DTOPerson.class, personGuid)};

        BaseRowDescriptor descriptor = new NormalRowDescriptor(trans(R.string.SalesOrder_Detail_SalesPerson_L), labelDetail);
        descriptor.id = R.id.mSalesOrderAndQuotationSalesPerson;

        final UserInfo userInfo;

        if (isCreateOrEdit()) {

            userInfo = UserInfo.getActivityUserInfo(
                    PersonDetailContainer.class,
                    trans(R.string.SalesOrder_Detail_SalesPerson_L),
                    detailArgs
            );

            userInfo.addModuleListFragmentUserInfo(
                    PersonListFragment.class,
                    null,
                    detailArgs,
                    DTOPersonUtils.fetchSortStmt(),
                    DTOPersonUtils.predicateForRelatedUser(DTOPerson.DTOPersonType.SALESEMPLOYEE.name(), 0)
            );
            userInfo.putInfo("general_target_activity_class", PersonModuleContainer.class);

        } else {
            userInfo = UserInfo.getActivityUserInfo(PersonDetailContainer.class, labelDetail, detailArgs);
        }
        descriptor.mUserInfo = userInfo;
        descriptor.configBaseParams(true, false, true, modeType);

        return descriptor;
    }

    /**
     * Detail only; the related service calls are fetched again on each call, and a null or empty
     * result yields no row.
     */
    private BaseRowDescriptor getAllServiceCallsDescriptor() {
        BaseRowDescriptor serviceCallsDescriptor = null;

        if (isDetailType()) {
            final List<DTOServiceCall> relatedSC = DTOServiceCall.fetchAllServiceCallsFor(dtoSales);
            if (relatedSC != null && JavaUtils.isNotEmpty(relatedSC)) {
                serviceCallsDescriptor = serviceCallDescriptor.createSizeAwareDescriptor(relatedSC);
            }
        }
        return serviceCallsDescriptor;
    }

    /**
     * Appears in any mode once fetchSignature returns a non-empty GUID. The row opens the
     * sign-and-rate report with that GUID under "dto_related_guid" and carries no detail text. All
     * three configuration flags are false.
     */
    private BaseRowDescriptor getSignatureDescriptor() {
        BaseRowDescriptor descriptor = null;
        String signGuid = dtoSales.fetchSignature();

        if (StringExtensions.isNotNullOrEmpty(signGuid)) {
            final Class<SignAndRateReportActivity> activityClass = SignAndRateReportActivity.class;
            final String title = trans(R.string.SalesOrderReport_signature);
            final UserInfo userInfo = UserInfo.getActivityUserInfo(activityClass, title, null);
            userInfo.putInfo("dto_related_guid", signGuid);
            descriptor = new NormalRowDescriptor(title, null);
            descriptor.id = R.id.mSalesOrderAndQuotationSignature;
            descriptor.mUserInfo = userInfo;
            descriptor.configBaseParams(false, false, false);
        }
        return descriptor;
    }

    /**
     * Pick mode only, and only when the document asks for the no-price-list warning. The warning
     * may wrap to ten lines, and unlike the no-items row it gets no view id.
     */
    private SimpleRowDescriptor getMissingPriceListDescriptor() {
        SimpleRowDescriptor descriptor = null;
        if (getModeFromType() == ActionModeType.MODE_PICK && dtoSales.isShowNoPriceListWarningMsg()) {
            descriptor = new SimpleRowDescriptor(0, dtoSales.getNoPriceListWarningMessage());
            descriptor.configBaseParams(false, true, false);
            descriptor.setDetailLabelMaxLine(10);
        }
        return descriptor;
    }

    /**
     * Pick mode only, when the document asks for the no-items warning; the text comes from
     * provideNoItemsAddedWarningMsg and may wrap to ten lines.
     */
    private SimpleRowDescriptor getNoItemsDescriptor() {
        SimpleRowDescriptor descriptor = null;
        if (getModeFromType() == ActionModeType.MODE_PICK && dtoSales.isShowNoItemsWarningMsg()) {
            String text = dtoSales.provideNoItemsAddedWarningMsg();
            descriptor = new SimpleRowDescriptor(0, text);
            descriptor.id = R.id.mSalesOrderAndQuotationNoPositions;
            descriptor.setDetailLabelMaxLine(10);
            descriptor.configBaseParams(false, true, false);
        }
        return descriptor;
    }

    /**
     * The price list comes from the business partner, not from the document. With no partner the
     * result is null. A partner without a price list gives an empty key-value row in pick mode and
     * null elsewhere. Translations are applied to the price list before its label is read. Only
     * the pick-mode row gets a view id.
     */
    private BaseRowDescriptor getPriceListDescriptor() {
        final ActionModeType modeType = getModeFromType();

        BaseRowDescriptor descriptor = null;
        if (dtoSales.getBusinessPartner() != null) {
            final DTOPriceList priceList = dtoSales.getBusinessPartner().getPriceList();
            if (priceList == null) {
                if (modeType == ActionModeType.MODE_PICK) {
                    descriptor = new HorizontalRowDescriptor(trans(R.string.PriceList_Title_L), null);
                }
            } else {
                DTOValueTranslationUtils.updateDtoWithTranslations(priceList);

                final String labelDetail = IDescriptor.getDetailLabel(priceList);
                if (modeType == ActionModeType.MODE_PICK) {
                    // key value descriptor
                    descriptor = new HorizontalRowDescriptor(trans(R.string.PriceList_Title_L), labelDetail);
                    descriptor.id = R.id.mSalesOrderAndQuotationPriceList;
                } else {
                    // one-line descriptor
                    descriptor = new NormalRowDescriptor(trans(R.string.PriceList_Title_L), labelDetail);
                }
            }
        }

        return descriptor;
    }

    /**
     * Needs a partner with a price list, otherwise the result is null. The value shows the item
     * count, for example "3" for three selected items and "0" when the item list is null. Pick
     * mode opens the item picker with tabs. Other modes open the basket with the current items.
     */
    private NormalRowDescriptor getItemsDescriptor() {
        NormalRowDescriptor descriptor = null;
        if (dtoSales.getBusinessPartner() != null && dtoSales.getBusinessPartner().getPriceList() != null) {
            final int selectedItemsCount = dtoSales.getSalesItems() != null ?
                    dtoSales.getSalesItems().getList().size() :
                    0;
            final ActionModeType modeType = getModeFromType();
            if (modeType == ActionModeType.MODE_PICK) {

                final ILazyLoadingDtoList<DTOBranch> branches = dtoSales.getBranches();

                String branchId = null;
                if (LazyLoadingDtoListImplKt.isNotEmpty(branches)) {
                    final DTOBranch currentBranch = branches.getList().get(0);
                    branchId = currentBranch.getId();
                }

                // With multi-branch on, items cannot be picked until a branch is chosen, so the
                // method returns null early and none of the picker setup below runs.
                if (GalderelApplication.isMultiBranchEnabled() && !StringExtensions.isNotNullOrEmpty(branchId)) {
                    return descriptor;
                }

                final UserInfo userInfo = UserInfo.getActivityUserInfo(ItemModulePicker.class, trans(R.string.SalesOrder_Detail_Positions), null);

                // getListOrNull hands the picker the current items, or null when there is no list,
                // so existing selections are preserved.
                userInfo.putInfo("selectedItems", LazyLoadingDtoListImplKt.getListOrNull(dtoSales.getSalesItems()));
                userInfo.putInfo("module_is_hide_inactive_items", Boolean.TRUE);

                userInfo.putInfo("overallDiscount", dtoSales.getOverallDiscount());

                // -- 1st tab subitems

                // In Stock list
                final UserInfo inStockUserInfo;
                // When in-stock items are disabled in Options, the tab info stays null and is
                // still passed in the tab list below.
                if (descriptorOptions.inStockItemsEnabled) {
                    inStockUserInfo = UserInfo.getModuleListFragmentUserInfo(
                            ItemListFragment.class,
                            trans(R.string.ItemList_InStock_L),
                            null,
                            null,
                            DTOItemUtils.predicateForInStock(branchId, true, null, descriptorOptions.isPurchaseItem, true));
                } else {
                    inStockUserInfo = null;
                }

                // Favorites list
                final UserInfo favoritesUserInfo = UserInfo.getModuleListFragmentUserInfo(
                        ItemListFragment.class,
                        trans(R.string.General_Favs_L),
                        null,
                        null,
                        DTOItemUtils.predicateForFavorite(true, true, descriptorOptions.isPurchaseItem));

                // mark the favorites tab
                favoritesUserInfo.putInfo("module_fragment_is_favorite_tab", Boolean.TRUE);

                // -- end subitems

                // Sub-Group list
                final UserInfo itemGroupUserInfo = UserInfo.getModuleListFragmentUserInfo(
                        ItemGroupListFragment.class,
                        trans(R.string.Item_ItemGroups_L),
                        null,
                        DTOItemUtils.fetchGroupSort(),
                        DTOItemUtils.predicateForGroup(true, descriptorOptions.isPurchaseItem));

                // All items list
                final UserInfo allItemsUserInfo = UserInfo.getModuleListFragmentUserInfo(
                        ItemListFragment.class,
                        trans(R.string.General_All_L),
                        null,
                        null,
                        DTOItemUtils.predicateForAll(true, null, true, descriptorOptions.isPurchaseItem, true)
                        );


                // order tabs
                userInfo.addModuleListFragmentUserInfo(allItemsUserInfo, inStockUserInfo, favoritesUserInfo, itemGroupUserInfo);

                userInfo.putInfo("sales_basket_item_type_class", dtoSales.getClass());
                userInfo.putInfo("sales_create_item_usage_id", dtoSales.getUsage() != null ? dtoSales.getUsage().realGuid() : null);
                // The price list id, the partner's currency and the usage GUID let the picker
                // price new items the same way as the document.
                userInfo.putInfo("sales_create_item_selected_bp_pricelist", dtoSales.fetchPriceListIdForCreateItem());
                userInfo.putInfo("sales_create_item_currency_from_bp", dtoSales.getBusinessPartner().getCurrency());
                userInfo.putInfo("sales_create_item_is_edit_total_amount", dtoSales.canBeEditTotalAmount());
                userInfo.putInfo("is_sale_creation", isCreateType());

                // The branch id is added only when one exists; without multi-branch a document may
                // have none, and the key is then left out.
                if (StringExtensions.isNotNullOrEmpty(branchId)) {
                    userInfo.putInfo("sales_create_sale_document_branch_id", branchId);
                }

                descriptor = new NormalRowDescriptor(trans(R.string.SalesOrder_Detail_Positions), String.valueOf(selectedItemsCount), R.drawable.sales_order_and_quotations_item);
                descriptor.id = R.id.mSalesOrderAndQuotationItemPick;
                descriptor.mUserInfo = userInfo;
                descriptor.configBaseParams(true, true, false, ActionModeType.MODE_PICK);
            } else {
                // Outside pick mode the basket opens with "initOverallDiscount" instead of
                // "overallDiscount". The edit-total-amount flag and the branch id are not sent.
                final UserInfo userInfo = UserInfo.getActivityUserInfo(ItemModuleBasketContainer.class, trans(R.string.SalesOrder_Detail_Positions), null);

                userInfo.putInfo("selectedItems", LazyLoadingDtoListImplKt.getListOrNull(dtoSales.getSalesItems()));
                userInfo.putInfo("initOverallDiscount", dtoSales.getOverallDiscount());

                userInfo.putInfo("sales_basket_item_type_class", dtoSales.getClass());
                userInfo.putInfo("sales_create_item_usage_id", dtoSales.getUsage() != null ? dtoSales.getUsage().realGuid() : null);
                userInfo.putInfo("sales_create_item_selected_bp_pricelist", dtoSales.fetchPriceListIdForCreateItem());
                userInfo.putInfo("sales_create_item_currency_from_bp", dtoSales.getBusinessPartner().getCurrency());
                userInfo.putInfo("is_sale_creation", isCreateType());

                descriptor = new NormalRowDescriptor(trans(R.string.SalesOrder_Detail_Positions), String.valueOf(selectedItemsCount), R.drawable.sales_order_and_quotations_item);
                descriptor.mUserInfo = userInfo;
                descriptor.configBaseParams(true, true, false, modeType);
            }
        }

        return descriptor;
    }

    /**
     * Null without a partner. Otherwise the group holds six rows in a fixed order: missing price
     * list warning, no items warning, price list, default usage, default price list and items. Any
     * of them may be null.
     */
    private GroupViewDescriptor getPriceListUsageItemsGroup() {
        GroupViewDescriptor descriptor = null;
        if (dtoSales.getBusinessPartner() != null) {
            descriptor = new GroupViewDescriptor();
            descriptor.add(getMissingPriceListDescriptor());
            descriptor.add(getNoItemsDescriptor());
            descriptor.add(getPriceListDescriptor());
            descriptor.add(getDefaultUsageDescriptor());
            descriptor.add(getDefaultPriceListDescriptor());
            descriptor.add(getItemsDescriptor());
        }
        return descriptor;
    }

    /**
     * Shown in any mode when the document reports a currency mismatch: detail uses the long
     * wording, other screens the middle one. The text sits on the left with no label, styled like
     * the totals rows.
     */
    private BaseRowDescriptor getCurrencyMismatchDescriptor() {
        HorizontalRowDescriptor currencyMismatchDescriptor = null;
        if (dtoSales.isCurrencyMismatch()) {
            final String descriptionWarning;
            if (isDetailType()) {
                descriptionWarning = trans(R.string.SalesOrder_NoTotal_CurrencyMismatch_Long_L);
            } else {
                descriptionWarning = trans(R.string.SalesOrder_NoTotal_CurrencyMismatch_Middle_L);
            }

            currencyMismatchDescriptor = new HorizontalRowDescriptor(null, descriptionWarning);
            currencyMismatchDescriptor.id = R.id.mSalesOrderAndQuotationCurrencyMismatch;
            currencyMismatchDescriptor.groupStyleType = DetailGroupView.GroupStyleType.STYLE_GRAY;
            currencyMismatchDescriptor.setLeftDetailPosition(true);
            currencyMismatchDescriptor.setUsingBranding(true);
            currencyMismatchDescriptor.setBrandingType(BACKGROUND);
            currencyMismatchDescriptor.setBrandingColor(PRIMARY);
        }
        return currencyMismatchDescriptor;
    }

    private HorizontalRowDescriptor getWithoutTaxesDescriptor() {
        HorizontalRowDescriptor withoutTaxes = null;
        // Message text is taken from the document and shown without a label in the branded gray
        // style.
        if (dtoSales.isWithoutTaxMessage()) {
            String message = dtoSales.getWithoutTaxMessage();
            withoutTaxes = new HorizontalRowDescriptor(null, message);
            withoutTaxes.id = R.id.mSalesOrderAndQuotationWithoutTaxes;
            withoutTaxes.groupStyleType = DetailGroupView.GroupStyleType.STYLE_GRAY;
            withoutTaxes.setUsingBranding(true);
            withoutTaxes.setBrandingType(BACKGROUND);
            withoutTaxes.setBrandingColor(PRIMARY);
        }
        return withoutTaxes;
    }

    /**
     * Mixed currencies hide the discount in every mode. Otherwise the row needs at least one item
     * and an overall discount above zero. Detail text includes the currency, while create/edit
     * uses the variant without currency.
     */
    private HorizontalRowDescriptor getDiscountDescriptor() {
        HorizontalRowDescriptor discountDesc = null;

        final BigDecimal discount = dtoSales.getOverallDiscount();

        if (!dtoSales.isSameCurrency()) {
            return null;
        }

        if (LazyLoadingDtoListImplKt.isNotEmpty(dtoSales.getSalesItems()) && BigDecimalExtensions.isGreaterThanZero(discount)) {
            final ActionModeType modeType = getModeFromType();
            final String desc;

            if (isDetailType()) {
                desc = dtoSales.getDiscountDesc();
            } else {
                desc = dtoSales.getDiscountNoCurrencyDesc();
            }

            final boolean isDiscountVisible = modeType == ActionModeType.MODE_PICK ||
                    BigDecimalExtensions.isGreaterThanZero(discount);
            if (isDiscountVisible) {
                discountDesc = new HorizontalRowDescriptor(
                        trans(R.string.General_Global_Discount_L),
                        desc
                );
                discountDesc.id = R.id.mSalesOrderAndQuotationDiscount;
                discountDesc.setUsingBranding(true);
                discountDesc.setBrandingType(BACKGROUND);
                discountDesc.setBrandingColor(PRIMARY);
                discountDesc.groupStyleType = DetailGroupView.GroupStyleType.STYLE_GRAY;
            }
        }
        return discountDesc;
    }

    /**
     * Requires items, a non-null net amount and a single currency. Detail formats the amount with
     * the net currency, while create/edit passes "" because the creation layout shows the currency
     * in its own row. The value is flagged as a warning when the document reports the net total as
     * not available.
     */
    private HorizontalRowDescriptor getTotalAmountNetDescriptor() {
        HorizontalRowDescriptor totalAmountNetAmountDesc = null;
        final BigDecimal totalAmount = dtoSales.getTotalAmountNetAmount();
        if (LazyLoadingDtoListImplKt.isNotEmpty(dtoSales.getSalesItems())) {
            if (totalAmount != null && dtoSales.isSameCurrency()) {
                totalAmountNetAmountDesc = new HorizontalRowDescriptor(
                        trans(R.string.SalesOrder_Detail_TotalAmountNetAmount_L),
                        CurrencyUtil.formatCurrencyValue(totalAmount, isDetailType() ? dtoSales.getTotalAmountNetCurrency() : "")
                );
                if (!dtoSales.isTotalNetAmountAvailable()){
                    totalAmountNetAmountDesc.setWarningDetail(true);
                }
                totalAmountNetAmountDesc.id = R.id.mSalesOrderAndQuotationTotalAmountNet;
                totalAmountNetAmountDesc.setUsingBranding(true);
                totalAmountNetAmountDesc.setBrandingType(BACKGROUND);
                totalAmountNetAmountDesc.setBrandingColor(PRIMARY);
                totalAmountNetAmountDesc.groupStyleType = DetailGroupView.GroupStyleType.STYLE_GRAY;
            }
        }
        return totalAmountNetAmountDesc;
    }

    /**
     * Needs a non-empty tax currency and a single currency. The label is the translated taxes
     * text, a space and the tax description. The value is the tax amount formatted by
     * changeDigitFormat with 2.
     */
    private HorizontalRowDescriptor getTaxInfomationDescriptor() {
        HorizontalRowDescriptor taxInfo = null;
        if (StringExtensions.isNotNullOrEmpty(dtoSales.getTaxCurrency()) && dtoSales.isSameCurrency()) {
            final String taxPercentage = dtoSales.getTaxInformationDescription();
            final String label = trans(R.string.SalesOrderReport_Taxes) + " " + taxPercentage;
            final String value = JavaUtils.changeDigitFormat(dtoSales.getTaxAmount(), 2);
            taxInfo = new HorizontalRowDescriptor(label, value);
            taxInfo.id = R.id.mSalesOrderAndQuotationTaxes;
            taxInfo.setUsingBranding(true);
            taxInfo.setBrandingType(BACKGROUND);
            taxInfo.setBrandingColor(PRIMARY);
            taxInfo.groupStyleType = DetailGroupView.GroupStyleType.STYLE_GRAY;
        }
        return taxInfo;
    }

    /**
     * Same gate as the tax information row. The value is the amount formatted with
     * changeDigitFormat at 2, then a space and the tax currency.
     */
    private HorizontalRowDescriptor getTotalTaxDescriptor() {
        HorizontalRowDescriptor totalTaxDescriptor = null;
        if (StringExtensions.isNotNullOrEmpty(dtoSales.getTaxCurrency()) && dtoSales.isSameCurrency()) {
            totalTaxDescriptor = new HorizontalRowDescriptor(
                    trans(R.string.SalesOrder_Detail_TotalAmountTaxAmount_L),
                    JavaUtils.changeDigitFormat(dtoSales.getTaxAmount(), 2) + " " + dtoSales.getTaxCurrency()
            );
            totalTaxDescriptor.id = R.id.mSalesOrderAndQuotationTotalTax;
            totalTaxDescriptor.setUsingBranding(true);
            totalTaxDescriptor.setBrandingType(BACKGROUND);
            totalTaxDescriptor.setBrandingColor(PRIMARY);
            totalTaxDescriptor.groupStyleType = DetailGroupView.GroupStyleType.STYLE_GRAY;
        }
        return totalTaxDescriptor;
    }

    /**
     * Also gated on the tax currency, not only on the gross amount, so a document without a tax
     * currency shows no gross total; the row shows the gross currency after the amount.
     */
    private HorizontalRowDescriptor getTotalAmountGrossDescriptor() {
        HorizontalRowDescriptor totalAmountGrossDescriptor = null;
        if (StringExtensions.isNotNullOrEmpty(dtoSales.getTaxCurrency())
                && dtoSales.isSameCurrency()
                && dtoSales.getTotalAmountGrossAmount() != null) {
            totalAmountGrossDescriptor = new HorizontalRowDescriptor(
                    trans(R.string.SalesOrder_Detail_TotalAmountGrossAmount_L),
                    JavaUtils.changeDigitFormat(dtoSales.getTotalAmountGrossAmount(), 2)
                            + " "
                            + dtoSales.getTotalAmountGrossCurrency()
            );
            totalAmountGrossDescriptor.id = R.id.mSalesOrderAndQuotationTotalAmountGross;
            totalAmountGrossDescriptor.setUsingBranding(true);
            totalAmountGrossDescriptor.setBrandingType(BACKGROUND);
            totalAmountGrossDescriptor.setBrandingColor(PRIMARY);
            totalAmountGrossDescriptor.groupStyleType = DetailGroupView.GroupStyleType.STYLE_GRAY;
        }
        return totalAmountGrossDescriptor;
    }

    /**
     * Detail only and only when the document has activities; the activity row is looked up through
     * the "objectId" key with the document's real GUID.
     */
    private BaseRowDescriptor getAllActivitiesDescriptor() {
        BaseRowDescriptor result = null;
        final boolean hasActivities = dtoSales.hasActivities();

        if (isDetailType() && hasActivities) {
            result = IDescriptor.getAllActivityDetailRow("objectId", dtoSales.realGuid());
            result.id = R.id.mSalesOrderAndQuotationAllActivities;
        }

        return result;
    }

    /**
     * Only an object whose runtime class is exactly DTOSalesOrder can have base quotations, and
     * anything else returns null. One quotation opens its detail screen titled with the partner's
     * description, and the row is dropped if that quotation or its partner data is null. Several
     * quotations open a quotation list filtered to exactly these documents. The label is singular
     * for one and plural otherwise, and the row has no detail text.
     */
    private BaseRowDescriptor getBaseDocumentsDescriptor() {
        if (dtoSales.getClass() != DTOSalesOrder.class) {
            return null;
        }
        final ArrayList<DTOSalesQuotation> baseDocs = ((DTOSalesOrder) dtoSales).fetchBaseQuotations();
        if (!JavaUtils.isNotEmpty(baseDocs)) {
            return null;
        }

        final int baseDocsCount = baseDocs.size();

        final String label;
        if (baseDocsCount == 1) {
            label = trans(R.string.SalesOrder_BaseDocument_L);
        } else {
            label = trans(R.string.SalesOrder_BaseDocuments_L);
        }
        final String detail = null;

        UserInfo info;
        if (baseDocsCount == 1) {
            final DTOSalesQuotation baseDoc = baseDocs.get(0);
            if (baseDoc == null) {
                return null;
            }

            final DTOBusinessPartnerData bpData = baseDoc.fetchBusinessPartner();
            if (bpData == null) {
                return null;
            }

            final String bpLabelDetail = baseDoc.getBusinessPartner().fetchDetailDescribe();

            final ReflectArgs[] detailArgs = {new ReflectArgs(null, DTOSalesQuotation.class, baseDoc.realGuid())};
            info = UserInfo.getActivityUserInfo(SalesQuotationDetailContainer.class, bpLabelDetail, detailArgs);
        } else {
            final String sort = DTOBaseSalesUtilsKt.fetchBaseSalesSortStmts();
            // createFilterForDTOList turns the fetched quotations into a filter, so the list shows
            // only these base documents.
            final String filter = DBUtilities.createFilterForDTOList(baseDocs);
            info = UserInfo.getActivityUserInfo(SalesQuotationModuleContainer.class, trans(R.string.CSSalesQuotation_List_Title_L), null);
            info.addModuleListFragmentUserInfo(SalesQuotationListFragment.class, trans(R.string.General_All_L), null, sort, filter);
        }

        BaseRowDescriptor descriptor = new NormalRowDescriptor(label, detail);
        descriptor.mUserInfo = info;
        descriptor.id = R.id.mSalesOrderAndQuotationBaseDocuments;
        return descriptor;
    }

    /**
     * Detail with a usage set shows a read-only row. Pick mode shows a usage picker, but only when
     * usages are available; it hides the search menu and flags the list when items already exist.
     * Every other case, including detail without a usage, returns null.
     */
    private BaseRowDescriptor getDefaultUsageDescriptor() {
        final ActionModeType modeType = getModeFromType();

        final boolean usageEnable = DTOUsage.hasAvailableUsage();
        final DTOUsage usage = dtoSales.getUsage();

        final BaseRowDescriptor defaultUsage;
        if (isDetailType() && usage != null) {
            final String usageLabel = IDescriptor.getDetailLabel(usage);
            defaultUsage = new NormalRowDescriptor(null, trans(R.string.SalesOrder_Creation_DefaultUsage_L), usageLabel);
        } else if (modeType == ActionModeType.MODE_PICK && usageEnable) {
            final String sort = DTOUsage.fetchSortStmts();
            final String usageLabel = IDescriptor.getDetailLabel(usage);

            final ReflectArgs[] detailArgs = {new ReflectArgs(null, DTOUsage.class, null)};
            defaultUsage = new NormalRowDescriptor(null, trans(R.string.SalesOrder_Creation_DefaultUsage_L), usageLabel);

            UserInfo userInfo = UserInfo.getActivityUserInfo(UsageModuleContainer.class, trans(R.string.Usage_Title_L), detailArgs);
            UserInfo listUserInfo = UserInfo.getModuleListFragmentUserInfo(UsageFragment.class, trans(R.string.Usage_Title_L), detailArgs, sort, null);
            if (LazyLoadingDtoListImplKt.isNotEmpty(dtoSales.getSalesItems())) {
                listUserInfo.putInfo("sales_create_changed_default_usage", true);
            }
            userInfo.addModuleListFragmentUserInfo(listUserInfo);
            userInfo.putInfo("general_actionbar_is_hide_search_menu", true);

            defaultUsage.mUserInfo = userInfo;
            defaultUsage.id = R.id.mSalesOrderAndQuotationDefaultUsage;
            // usageEnable is true in this branch, so the second flag is always set for the usage
            // picker.
            defaultUsage.configBaseParams(true, usageEnable, true, ActionModeType.MODE_PICK);
        } else {
            return null;
        }

        return defaultUsage;
    }

    /**
     * Pick mode only, and only when usages are available. The row shows the document's default
     * price list after translations are applied and opens a price list picker without deleted
     * entries. The list is flagged when items already exist.
     */
    private BaseRowDescriptor getDefaultPriceListDescriptor() {
        final ActionModeType modeType = getModeFromType();

        final boolean usageEnable = DTOUsage.hasAvailableUsage();

        BaseRowDescriptor defaultPriceList = null;
        if (modeType == ActionModeType.MODE_PICK && usageEnable) {
            final DTOPriceList priceList = dtoSales.getDefaultPriceList();

            DTOValueTranslationUtils.updateDtoWithTranslations(priceList);

            defaultPriceList = new NormalRowDescriptor(null, trans(R.string.SalesOrder_Creation_DefaultPricelist_L), IDescriptor.getDetailLabel(priceList));
            defaultPriceList.id = R.id.mSalesOrderAndQuotationDefaultPriceList;

            final String sort = DTOPriceList.fetchSortStmts();
            final String filter = FilterUtils.addExcludeDeletedDtosFilter(null);

            final ReflectArgs[] detailArgs = {new ReflectArgs(null, DTOPriceList.class, null)};
            UserInfo userInfo = UserInfo.getActivityUserInfo(PriceListModuleContainer.class, trans(R.string.PriceList_Title_L), detailArgs);
            UserInfo listUserInfo = UserInfo.getModuleListFragmentUserInfo(PriceListFragment.class, trans(R.string.General_All_L), detailArgs, sort, filter);

            if (LazyLoadingDtoListImplKt.isNotEmpty(dtoSales.getSalesItems())) {
                listUserInfo.putInfo("sales_create_changed_default_pricelist", true);
            }

            userInfo.addModuleListFragmentUserInfo(listUserInfo);
            userInfo.putInfo("general_actionbar_is_hide_search_menu", true);
            defaultPriceList.mUserInfo = userInfo;
            defaultPriceList.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }

        return defaultPriceList;
    }

    /**
     * Returns null here; both layouts and the business partner case pass the null check as true
     * into getBusinessPartnerDescriptor, which then skips the partner picker during linked
     * creation.
     */
    public BaseRowDescriptor getObjectDescriptor() {
        return null;
    }

    /**
     * Immutable per-screen settings read by the descriptor: the in-stock tab switch, required
     * flags for delivery date and reference number, labels, the partner filter and picker title,
     * and whether items are purchase items.
     */
    public static class Options {
        private final boolean inStockItemsEnabled;
        final boolean isDeliveryDateRequired;
        @StringRes
        final int referenceNumberRowLabel;
        final boolean referenceNumberRequired;
        private final String businessPartnerFilterExpression;
        final int businessPartnerPickerTitle;
        final int businessPartnerLabel;
        /**
         * Moves the reference number row into the first group and is passed to every item
         * predicate in the picker.
         */
        private final boolean isPurchaseItem;

        /**
         * Defaults: in-stock tab enabled, delivery date optional, reference-number label and
         * optional reference, partner list limited to synced customers or leads,
         * leads-and-customers picker title, business partner label, and sales rather than purchase
         * items.
         */
        public Options() {
            this(
                    true,
                    false,
                    R.string.SalesOrder_Detail_RefNo_L,
                    false,
                    DTOBusinessPartner.fetchAllSyncedCustomerOrLeadString(),
                    R.string.Opportunities_LeadsAndCustomers_T,
                    R.string.General_BusinessPartner_L,
                    false
            );
        }

        public Options(boolean inStockItemsEnabled,
                       boolean isDeliveryDateRequired,
                       @StringRes int referenceNumberRowLabel,
                       boolean referenceNumberRequired,
                       String businessPartnerFilterExpression,
                       int businessPartnerPickerTitle,
                       int businessPartnerLabel,
                       boolean isPurchaseItem) {
            this.inStockItemsEnabled = inStockItemsEnabled;
            this.isDeliveryDateRequired = isDeliveryDateRequired;
            this.referenceNumberRowLabel = referenceNumberRowLabel;
            this.referenceNumberRequired = referenceNumberRequired;
            this.businessPartnerFilterExpression = businessPartnerFilterExpression;
            this.businessPartnerPickerTitle = businessPartnerPickerTitle;
            this.businessPartnerLabel = businessPartnerLabel;
            this.isPurchaseItem = isPurchaseItem;
        }
    }
}
