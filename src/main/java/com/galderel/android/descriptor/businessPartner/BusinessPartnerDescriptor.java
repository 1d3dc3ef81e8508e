/*
 * Builds the row and group descriptors that render one business partner in detail, create and edit
 * screens. The partner arrives through onBindDTOCompleted and every builder reads that field, so
 * binding must happen before any descriptor is requested. Two paths consume the builders: the
 * default creation and detail layouts assemble fixed groups in a set order, while
 * getBaseRowDescriptors returns rows for a single screen-configuration key. Field rows become
 * read-only in detail mode and carry picker UserInfo with ReflectArgs in create or edit mode.
 * Relation rows fetch related records, skip themselves when none exist, point at a module list
 * filtered to this partner, and release the fetched list.
 */
package com.galderel.android.descriptor.businessPartner;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.impl.DTOArray;
import com.galderel.android.database.impl.DTOArrayList;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.itf.DTOList;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.IDescriptor.ActionModeType;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.factory.BusinessPartnerActivitiesDescriptorFactory;
import com.galderel.android.descriptor.factory.BusinessPartnerCompetitorProductDescriptorFactory;
import com.galderel.android.descriptor.factory.BusinessPartnerContactsDescriptorFactory;
import com.galderel.android.descriptor.factory.BusinessPartnerLeadsDescriptorFactory;
import com.galderel.android.descriptor.utils.IDescriptorUtils;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOBranch;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOBusinessPartnerGroup;
import com.galderel.android.entities.dto.DTOCompetitorProduct;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOCountry;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOGroup;
import com.galderel.android.entities.dto.DTOInvoice;
import com.galderel.android.entities.dto.DTOPaymentTerm;
import com.galderel.android.entities.dto.DTOPaymentType;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOShippingType;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOContactUtils;
import com.galderel.android.entities.util.DTOCountryUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOServiceCallUtils;
import com.galderel.android.modules.EmptyContainerFragment;
import com.galderel.android.modules.address.AddressDetailContainer;
import com.galderel.android.modules.bp.TerritoryHierarchyListFragment;
import com.galderel.android.modules.branch.BranchFragment;
import com.galderel.android.modules.branch.BranchModuleContainer;
import com.galderel.android.modules.businessPartnerGroup.BusinessPartnerGroupFragment;
import com.galderel.android.modules.businessPartnerGroup.BusinessPartnerGroupModuleContainer;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.modules.equipment.EquipmentListFragment;
import com.galderel.android.modules.equipment.EquipmentModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.group.GroupDetailContainer;
import com.galderel.android.modules.group.GroupModuleContainer;
import com.galderel.android.modules.incident.IncidentListFragment;
import com.galderel.android.modules.incident.IncidentModuleContainer;
import com.galderel.android.modules.invoice.InvoiceListFragment;
import com.galderel.android.modules.invoice.InvoiceModuleContainer;
import com.galderel.android.modules.paymentTerm.PaymentTermFragment;
import com.galderel.android.modules.paymentTerm.PaymentTermModuleContainer;
import com.galderel.android.modules.paymentType.PaymentTypeFragment;
import com.galderel.android.modules.paymentType.PaymentTypeModuleContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.priceList.PriceListFragment;
import com.galderel.android.modules.priceList.PriceListModuleContainer;
import com.galderel.android.modules.salesOpportunity.SalesOpportunityListFragment;
import com.galderel.android.modules.salesOpportunity.SalesOpportunityModuleContainer;
import com.galderel.android.modules.salesQuotation.SalesQuotationListFragment;
import com.galderel.android.modules.salesQuotation.SalesQuotationModuleContainer;
import com.galderel.android.modules.salesorder.SalesOrderListFragment;
import com.galderel.android.modules.salesorder.SalesOrderModuleContainer;
import com.galderel.android.modules.serviceCall.ServiceCallListFragment;
import com.galderel.android.modules.serviceCall.ServiceCallModuleContainer;
import com.galderel.android.modules.shippingType.ShippingTypeFragment;
import com.galderel.android.modules.shippingType.ShippingTypeModuleContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen-configurable descriptor for DTOBusinessPartner; the mode checks it inherits
 * (isDetailType, isCreateType, isEditType, isCreateOrEdit) decide, method by method, whether a row
 * is hidden, shown read-only or made pickable.
 */
public class BusinessPartnerDescriptor extends ScreenConfigurableDescriptor<DTOBusinessPartner> {

    /**
     * Partner being displayed, assigned only in onBindDTOCompleted; every builder dereferences it
     * without a null check.
     */
    private DTOBusinessPartner businessPartner;

    /**
     * The contacts factory is built once with the row id and icon it stamps on the contacts
     * summary row; like the other factories, it is given the current partner right before each
     * build.
     */
    private final BusinessPartnerContactsDescriptorFactory contactsDescriptorFactory =
            new BusinessPartnerContactsDescriptorFactory(R.id.mBPAllContact, R.drawable.contacts);

    /**
     * Activities, leads and competitor products are each built by a factory that holds the last
     * partner passed to setBusinessPartner, so callers must set the partner first or rows would
     * describe a stale one.
     */
    private final BusinessPartnerActivitiesDescriptorFactory activitiesDescriptorFactory =
            new BusinessPartnerActivitiesDescriptorFactory();

    private final BusinessPartnerLeadsDescriptorFactory leadsDescriptorFactory =
            new BusinessPartnerLeadsDescriptorFactory();

    private final BusinessPartnerCompetitorProductDescriptorFactory competitorProductDescriptorFactory =
            new BusinessPartnerCompetitorProductDescriptorFactory();

    /**
     * Returns the activities summary row in detail mode when the partner has activities, else
     * null. The activities are fetched before the mode check, so the list is released on every
     * path, whether or not a row was built.
     */
    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
    @Nullable
    private BaseRowDescriptor getActivitiesDescriptor() {
        BaseRowDescriptor activitiesDescriptor = null;
        DTOList<DTOActivity> activities = DTOActivityUtils.fetchAllActivities(true, businessPartner.realGuid());

        // Both conditions are needed: outside detail mode there is no activities row even when
        // activities exist, and an empty list yields null instead of an empty summary row.
        if (isDetailType() && JavaUtils.isNotEmpty(activities)) {
            // The factory keeps this partner as state, so it is set before
            // createSizeAwareDescriptor reads it.
            activitiesDescriptorFactory.setBusinessPartner(businessPartner);
            activitiesDescriptor = activitiesDescriptorFactory.createSizeAwareDescriptor(activities);
        }

        activities.release();
        return activitiesDescriptor;
    }

    /**
     * Additional-name row: hidden in detail mode when the value is null or empty, read-only with
     * MODE_NULL when shown in detail, and a text picker in create or edit mode. A blank value is
     * still shown in create or edit so the user can fill it in.
     */
    private BaseRowDescriptor getAdditionalNameDescriptor() {
        if (JavaUtils.isNullOrEmptyString(businessPartner.getAdditionalName()) && isDetailType()) {
            return null;
        }

        ActionModeType mode = ActionModeType.MODE_NULL;
        if (isEditType() || isCreateType()) {
            mode = ActionModeType.MODE_PICK;
        }

        BaseRowDescriptor businessPartnerDescriptor = new NormalRowDescriptor(Language.trans(R.string.BPDetail_AdditionalName), businessPartner.getAdditionalName());
        businessPartnerDescriptor.id = R.id.mBPAdditionalName;
        if (mode == ActionModeType.MODE_PICK) {
            // The String-typed ReflectArgs carry the current value into the picker so editing
            // starts from it; 100 is passed as the picker limit.
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(String.class, businessPartner.getAdditionalName())};
            businessPartnerDescriptor.mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.BPDetail_AdditionalName), reflectArgs, 100);
            // Differs from the name row only in the second configBaseParams flag, which is false
            // here and true for the name.
            businessPartnerDescriptor.configBaseParams(true, false, true, mode);
        }
        return businessPartnerDescriptor;
    }

    /**
     * Static pass-through to IDescriptorUtils, kept so the switch and the detail layout share one
     * call shape; notSyncFilter receives the relation field name "businessPartner" at both call
     * sites.
     */
    private static BaseRowDescriptor getAllAssignmentsDescriptor(boolean isDetail,
                                                                 String realGuid,
                                                                 String notSyncFilter,
                                                                 @IdRes int rowId) {
        return IDescriptorUtils.getAllAssignmentsDescriptor(isDetail, realGuid, notSyncFilter, rowId);
    }

    /**
     * Equipment summary row for detail mode. Only up to two equipments are fetched, since the row
     * only needs to know whether any exist; the full list is opened later by EquipmentListFragment
     * using the filter built here.
     */
    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
    @Nullable
    private BaseRowDescriptor getAllEquipmentsDescriptor() {
        BaseRowDescriptor allEquipmentsDescriptor = null;
        if (isDetailType()) {
            DTOList<DTOEquipment> fetchMax2Equipments = businessPartner.fetchMax2Equipments();

            // If the partner has no equipment the method returns null, and the fetched list is
            // still released below.
            if (JavaUtils.isNotEmpty(fetchMax2Equipments)) {
                allEquipmentsDescriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetails_AllEquipments_L), null, R.drawable.equipment);
                allEquipmentsDescriptor.id = R.id.mBPAllEquipments;

                // Sort and filter are handed to the list fragment as strings, so the target list
                // is queried when it opens rather than from the two items fetched here.
                String defaultOrder = DTOEquipment.fetchSortStmts();
                String filter = DTOEquipment.predicateForRelatedObject("businessPartner", businessPartner.realGuid());

                allEquipmentsDescriptor.mUserInfo = UserInfo.getActivityUserInfo(EquipmentModuleContainer.class, Language.trans(R.string.EntityPluralName_Equipment), null);
                allEquipmentsDescriptor.mUserInfo.addModuleListFragmentUserInfo(EquipmentListFragment.class, Language.trans(R.string.General_All_L), null, defaultOrder, filter);
            }
            // Released inside the detail branch because that is the only path that fetched it.
            fetchMax2Equipments.release();
        }

        return allEquipmentsDescriptor;
    }

    /**
     * Invoices summary row for detail mode. Existence is checked by fetching invoices keyed by the
     * partner's id, while the list screen is filtered by realGuid, so both identifiers of the same
     * partner are in play.
     */
    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
    @Nullable
    private BaseRowDescriptor getAllInvoicesDescriptor() {
        BaseRowDescriptor allInvoicesDescriptor = null;
        if (isDetailType()) {
            // The result of fetchItemsForDetailsDisplay is wrapped in a DTOArrayList so that
            // realGuids() and release() can be called on it.
            DTOList<DTOInvoice> invoices = new DTOArrayList<>(DBUtilities.fetchItemsForDetailsDisplay(DTOInvoice.class, "businessPartner", businessPartner.id));
            // Emptiness is judged on the extracted realGuids, not the list size; no guids means no
            // row and a null return.
            if (JavaUtils.isNotEmpty(invoices.realGuids())) {
                allInvoicesDescriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_AllInvoices_L), null, R.drawable.invoice);
                allInvoicesDescriptor.id = R.id.mBPAllInvoices;

                String defaultOrder = DTOBaseSales.fetchSortStmts();
                // Invoices, sales orders and quotations share the DTOBaseSales sort and the
                // generic DTOSyncObject related-object predicate on "businessPartner".
                String filter = DTOSyncObject.predicateForRelatedObject("businessPartner", businessPartner.realGuid());

                allInvoicesDescriptor.mUserInfo = UserInfo.getActivityUserInfo(InvoiceModuleContainer.class, Language.trans(R.string.BusinessPartnerDetail_AllInvoices_L), null);
                allInvoicesDescriptor.mUserInfo.addModuleListFragmentUserInfo(InvoiceListFragment.class, Language.trans(R.string.General_All_L), null, defaultOrder, filter);
            }
            invoices.release();
        }
        return allInvoicesDescriptor;
    }

    /**
     * Leads summary row built by the leads factory, only in detail mode and only when at least one
     * lead exists. The leads are fetched before the mode check, so they are released whether or
     * not a row was built.
     */
    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
    @Nullable
    private BaseRowDescriptor getAllLeadsDescriptor() {
        BaseRowDescriptor allLeadsDescriptor = null;

        // fetchAllLeads returns DTOSalesOpportunity records, the same entity type as opportunities
        // but fetched by a separate query.
        DTOList<DTOSalesOpportunity> leads = new DTOArrayList<>(businessPartner.fetchAllLeads());
        if (isDetailType() && JavaUtils.isNotEmpty(leads)) {
            leadsDescriptorFactory.setBusinessPartner(businessPartner);
            allLeadsDescriptor = leadsDescriptorFactory.createSizeAwareDescriptor(leads);
        }

        leads.release();

        return allLeadsDescriptor;
    }

    /**
     * Opportunities summary row for detail mode; null when fetchAllOpportunities returns no guids.
     */
    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
    @Nullable
    private BaseRowDescriptor getAllSaleOpportunitiesDescriptor() {
        BaseRowDescriptor allSaleOpportunitiesDescriptor = null;
        if (isDetailType()) {
            DTOList<DTOSalesOpportunity> allOpportunities = new DTOArrayList<>(businessPartner.fetchAllOpportunities());
            if (JavaUtils.isNotEmpty(allOpportunities.realGuids())) {
                allSaleOpportunitiesDescriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_List_Title_L), null, R.drawable.opportunities);
                allSaleOpportunitiesDescriptor.id = R.id.mBPAllSaleOpportunities;

                // Opportunities sort by code, unlike the sales documents, which use
                // DTOBaseSales.fetchSortStmts.
                String defaultOrder = DTOSalesOpportunity.fetchSortByCodeStms();
                String filter = DTOSalesOpportunity.predicateForRelatedObject("businessPartner", businessPartner.realGuid());

                allSaleOpportunitiesDescriptor.mUserInfo = UserInfo.getActivityUserInfo(SalesOpportunityModuleContainer.class, Language.trans(R.string.Opportunity_List_Title_L), null);
                allSaleOpportunitiesDescriptor.mUserInfo.addModuleListFragmentUserInfo(SalesOpportunityListFragment.class, Language.trans(R.string.General_All_L), null, defaultOrder, filter);
            }
            allOpportunities.release();
        }

        return allSaleOpportunitiesDescriptor;
    }

    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
    @Nullable
    private BaseRowDescriptor getAllSalesOrdersDescriptor() {
        BaseRowDescriptor allSalesOrdersDescriptor = null;
        if (isDetailType()) {
            DTOList<DTOSalesOrder> salesOrdersDTOList = new DTOArrayList<>(DBUtilities.fetchItemsForDetailsDisplay(DTOSalesOrder.class, "businessPartner", businessPartner.id));
            if (JavaUtils.isNotEmpty(salesOrdersDTOList.realGuids())) {
                allSalesOrdersDescriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_AllSalesOrders_L), null, R.drawable.sales_orders);
                allSalesOrdersDescriptor.id = R.id.mBPAllSalesOrders;

                String defaultOrder = DTOBaseSales.fetchSortStmts();
                String filter = DTOSyncObject.predicateForRelatedObject("businessPartner", businessPartner.realGuid());

                allSalesOrdersDescriptor.mUserInfo = UserInfo.getActivityUserInfo(SalesOrderModuleContainer.class, Language.trans(R.string.BusinessPartnerDetail_AllSalesOrders_L), null);
                allSalesOrdersDescriptor.mUserInfo.addModuleListFragmentUserInfo(SalesOrderListFragment.class, Language.trans(R.string.General_All_L), null, defaultOrder, filter);
            }
            salesOrdersDTOList.release();
        }
        return allSalesOrdersDescriptor;
    }

    /**
     * Sales-persons summary row for detail mode, opening the person list restricted to exactly the
     * partner's assigned sales persons.
     */
    @Nullable
    private BaseRowDescriptor getAllSalesPersonsDescriptor() {
        BaseRowDescriptor allSalesPersonsDescriptor = null;
        // The relation itself may be null, in which case salesPersons stays null and the row is
        // skipped.
        DTOList<DTOPerson> salesPersons = businessPartner.getSalesPersons() == null ? null : new DTOArrayList<>(businessPartner.getSalesPersons().getList());

        if (isDetailType() && salesPersons != null && !salesPersons.isEmpty()) {
            allSalesPersonsDescriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_AllSalesPersons_L), null, R.drawable.people);
            allSalesPersonsDescriptor.id = R.id.mBPAllSalesPersons;

            allSalesPersonsDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.Opportunity_SalesPeople_L), null);
            String defaultOrder = DTOPersonUtils.fetchSortStmt();
            // Unlike the other relation rows, the filter is built from the fetched list itself
            // rather than from a related-object predicate, so the person list shows those records
            // and no others.
            String filter = DBUtilities.createFilterForDTOList(salesPersons);
            allSalesPersonsDescriptor.mUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class, Language.trans(R.string.General_All_L), null, defaultOrder, filter);
        }

        // The list is handed to DTOList.closeCursor on every path, including when it is null.
        DTOList.closeCursor(salesPersons);
        return allSalesPersonsDescriptor;
    }

    /**
     * Sales-quotations summary row for detail mode, built on the same pattern as invoices and
     * sales orders: fetch by id, test the guids, filter by realGuid.
     */
    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
    @Nullable
    private BaseRowDescriptor getAllSalesQuotationsDescriptor() {
        BaseRowDescriptor allSalesQuotationsDescriptor = null;
        if (isDetailType()) {
            DTOList<DTOSalesQuotation> salesQuotations = new DTOArrayList<>(DBUtilities.fetchItemsForDetailsDisplay(DTOSalesQuotation.class, "businessPartner", businessPartner.id));
            if (JavaUtils.isNotEmpty(salesQuotations.realGuids())) {
                allSalesQuotationsDescriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_AllSalesQuotations_L), null, R.drawable.quotations);
                allSalesQuotationsDescriptor.id = R.id.mBPAllSalesQuotations;

                String defaultOrder = DTOBaseSales.fetchSortStmts();
                String filter = DTOSyncObject.predicateForRelatedObject("businessPartner", businessPartner.realGuid());

                allSalesQuotationsDescriptor.mUserInfo = UserInfo.getActivityUserInfo(SalesQuotationModuleContainer.class, Language.trans(R.string.BusinessPartnerDetail_AllSalesQuotations_L), null);
                allSalesQuotationsDescriptor.mUserInfo.addModuleListFragmentUserInfo(SalesQuotationListFragment.class, Language.trans(R.string.General_All_L), null, defaultOrder, filter);
            }
            salesQuotations.release();
        }
        return allSalesQuotationsDescriptor;
    }

    /**
     * Service-calls summary row for detail mode; null when none are linked to the partner.
     */
    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
    @Nullable
    private BaseRowDescriptor getAllServiceCallsDescriptor() {
        BaseRowDescriptor allServiceCallsDescriptor = null;
        if (isDetailType()) {
            DTOList<DTOServiceCall> serviceCalls = new DTOArrayList<>(DBUtilities.fetchItemsForDetailsDisplay(DTOServiceCall.class, "businessPartner", businessPartner.id));
            if (JavaUtils.isNotEmpty(serviceCalls.realGuids())) {
                allServiceCallsDescriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_AllServiceCalls_L), null, R.drawable.service_calls);
                allServiceCallsDescriptor.id = R.id.mBPAllServiceCalls;

                String defaultOrder = DTOServiceCall.fetchSortStmts();
                // Service calls use their own DTOServiceCallUtils predicate and DTOServiceCall
                // sort instead of the shared sales-document ones.
                String filter = DTOServiceCallUtils.predicateForRelatedObject("businessPartner", businessPartner.realGuid());

                // The activity title comes from BusinessPartnerDetail_ServiceCalls_L while the row
                // label uses the "All" variant of the string.
                allServiceCallsDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ServiceCallModuleContainer.class, Language.trans(R.string.BusinessPartnerDetail_ServiceCalls_L), null);
                allServiceCallsDescriptor.mUserInfo.addModuleListFragmentUserInfo(ServiceCallListFragment.class, Language.trans(R.string.General_All_L), null, defaultOrder, filter);
            }
            serviceCalls.release();
        }
        return allServiceCallsDescriptor;
    }

    /**
     * Builds the branches group and always returns a group, possibly with no rows. It has at most
     * one header row (a read-only title in detail mode, or an "add new branch" picker outside
     * detail mode when multi-branch is enabled), followed by one row per assigned branch.
     */
    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
    private GroupViewDescriptor getBranchesDescriptor() {
        GroupViewDescriptor branchDescriptor = new GroupViewDescriptor();
        branchDescriptor.mRowDescriptors = new ArrayList<>();

        // Branches are copied into a DTOArrayList so they can be indexed; a null relation leaves
        // the list null, and null counts as empty below.
        DTOList<DTOBranch> branches = businessPartner.getBranches() == null ? null : new DTOArrayList<>(businessPartner.getBranches().getList());
        boolean isMultiBranchEnabled = GalderelApplication.isMultiBranchEnabled();

        BaseRowDescriptor baseRowDescriptor;
        // Detail mode with no branches adds no header, so the group may end up empty.
        if (isDetailType() && JavaUtils.isNotEmpty(branches)) {
            baseRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.Branch_PluralBranch), null, R.drawable.udf);
            baseRowDescriptor.id = R.id.mBPBranches;
            branchDescriptor.mRowDescriptors.add(baseRowDescriptor);
        } else if (!isDetailType() && isMultiBranchEnabled) {
            // Outside detail mode the header is added only when multi-branch is enabled; without
            // it, existing branches still get rows below but none can be picked.
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(DTOBranch.class)};
            baseRowDescriptor = new NormalRowDescriptor(null, Language.trans(R.string.Branch_AddNew), null);
            baseRowDescriptor.id = R.id.mBPAddNewBranch;
            baseRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(BranchModuleContainer.class, Language.trans(R.string.Branch_PluralBranch), reflectArgs);
            // JavaUtils.isEmpty(branches) is passed as the second configBaseParams flag, so that
            // flag depends on whether the partner already has branches.
            baseRowDescriptor.configBaseParams(true, JavaUtils.isEmpty(branches), false, ActionModeType.MODE_PICK);

            String defaultOrder = DTOBranch.fetchSortStmt();
            // The picker list is sorted by branch and filtered to branches assigned to the current
            // person, so only those can be added.
            String filter = DTOPersonUtils.fetchAssignedBranchesFilterStmt();
            UserInfo moduleListFragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(BranchFragment.class, null, reflectArgs, defaultOrder, filter);
            baseRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(moduleListFragmentUserInfo);

            branchDescriptor.mRowDescriptors.add(baseRowDescriptor);
        }

        // One row per branch, labelled by its detail label, added in list order after the header
        // row.
        if (JavaUtils.isNotEmpty(branches)) {
            for (int i = 0; i < branches.size(); i++) {
                DTOBranch branch = branches.get(i);
                baseRowDescriptor = new NormalRowDescriptor(null, IDescriptor.getDetailLabel(branch));

                // Detail rows are plain MODE_SHOW rows; outside detail mode with multi-branch
                // disabled the row gets no mode or UserInfo at all.
                if (isDetailType()) {
                    baseRowDescriptor.setMode(ActionModeType.MODE_SHOW);
                } else if (isMultiBranchEnabled) {
                    // Picking a branch replaces the one at this index
                    ReflectArgs args = new ReflectArgs("getBranches", null, null);
                    // The bind chain calls getBranches on the partner, then remove with this row's
                    // int index, then getName with the index. For three branches the second row
                    // carries getBranches, remove(1), getName(1), so each row addresses its own
                    // position; reordering the list would change what each row targets.
                    args.append("remove", int.class, i);
                    args.append("getName", null, i);
                    UserInfo userInfo = new UserInfo();
                    userInfo.putInfo("general_dto_bind_args", new ReflectArgs[]{args});
                    baseRowDescriptor.mUserInfo = userInfo;
                    baseRowDescriptor.configBaseParams(false, false, true, ActionModeType.MODE_PICK);
                }

                branchDescriptor.mRowDescriptors.add(baseRowDescriptor);
            }
        }

        // Released only after the loop, because the branch DTOs read inside it come from this
        // list.
        DTOList.closeCursor(branches);
        return branchDescriptor;
    }

    /**
     * City row, shown only in detail mode and only when the partner has a non-empty city;
     * read-only.
     */
    @Nullable
    private BaseRowDescriptor getCityDescriptor() {
        BaseRowDescriptor cityDescriptor = null;
        if (isDetailType() && StringExtensions.isNotNullOrEmpty(businessPartner.getCity())) {
            cityDescriptor = new NormalRowDescriptor(Language.trans(R.string.AddressDetail_City_L), businessPartner.getCity());
            cityDescriptor.id = R.id.mBPCity;
        }
        return cityDescriptor;
    }

    /**
     * Country row for detail mode. The stored value is a country code; it is looked up to show the
     * country name and falls back to the raw code when no country is found or its name is null or
     * blank.
     */
    @Nullable
    private BaseRowDescriptor getCountryDescriptor() {
        String country = businessPartner.getCountry();
        NormalRowDescriptor countryDescriptor = null;
        if (isDetailType() && StringExtensions.isNotNullOrEmpty(country)) {
            DTOCountry countryObject = DTOCountryUtils.getCountryByCode(country);
            String countryName = countryObject != null
                    ? countryObject.getName()
                    : null;
            // Example: a code with no matching DTOCountry gives countryName null, which is blank,
            // so the code itself is displayed.
            countryName = StringExtensions.isNullOrBlank(countryName) ? country : countryName;
            countryDescriptor = new NormalRowDescriptor(Language.trans(R.string.AddressDetail_Country_L), countryName);
            countryDescriptor.id = R.id.mBPCountry;
        }
        return countryDescriptor;
    }

    /**
     * Credit-limit row for detail mode; it needs a non-empty currency even though the amount is
     * what is displayed.
     */
    @Nullable
    private BaseRowDescriptor getCreditLimitDescriptor() {
        BaseRowDescriptor creditLimitDescriptor = null;
        if (isDetailType() && StringExtensions.isNotNullOrEmpty(businessPartner.getCurrency())) {
            // The label joins the amount formatted by changeDigitFormat, a single space and the
            // currency. The empty-when-null guard is redundant here because the condition above
            // already requires a currency.
            String creditLimit = JavaUtils.changeDigitFormat(businessPartner.getCreditLimitAmount()) +
                    " " + JavaUtils.getEmptyWhenNull(businessPartner.getCurrency());
            creditLimitDescriptor = new NormalRowDescriptor(Language.trans(R.string.BPDetail_CreditLimit), creditLimit);
            creditLimitDescriptor.id = R.id.mBPCreditLimit;
        }
        return creditLimitDescriptor;
    }

    /**
     * Default bill-to address row for detail mode; only the first address returned is used, and
     * the row opens that address's detail screen.
     */
    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
    @Nullable
    private BaseRowDescriptor getDefaultBillToAddressDescriptor() {
        NormalRowDescriptor defaultBillToAddressDescriptor = null;
        if (isDetailType()) {
            DTOList<DTOAddress> addresses = new DTOArrayList<>(businessPartner.fetchDefaultBillToAddresses());
            if (!addresses.isEmpty()) {
                // The detail screen is told which address to load through an "id" ReflectArgs
                // holding the first address's realGuid.
                ReflectArgs[] reflectArgs = new ReflectArgs[]{
                        new ReflectArgs("id", DTOAddress.class, addresses.get(0).realGuid())
                };

                defaultBillToAddressDescriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_DefaultBillToAddress_L), IDescriptor.getDetailLabel(addresses.get(0)));
                defaultBillToAddressDescriptor.id = R.id.mBPDefaultBillToAddress;
                // Addresses are multi-line, so the detail label may wrap up to 10 lines.
                defaultBillToAddressDescriptor.detailLabelMaxLine = 10;
                defaultBillToAddressDescriptor.mUserInfo = UserInfo.getActivityUserInfo(AddressDetailContainer.class, Language.trans(R.string.ActivityDetails_Address_L), reflectArgs);
            }
            addresses.release();
        }
        return defaultBillToAddressDescriptor;
    }

    /**
     * Default contact row for detail mode; null when the partner has no default contact.
     */
    @Nullable
    private BaseRowDescriptor getDefaultContactDescriptor() {
        BaseRowDescriptor defaultContactDescriptor = null;
        if (isDetailType()) {
            // The lookup is keyed by the owner type name BUSINESSPARTNER and the partner's
            // realGuid.
            DTOContact contact = DTOContactUtils.getDefaultContact(DTOContact.ContactObjectType.BUSINESSPARTNER.name(), businessPartner.realGuid());

            if (contact != null) {
                // The contact's detail label becomes the row label and the value is left null, so
                // the row shows the contact itself rather than a label/value pair.
                defaultContactDescriptor = new NormalRowDescriptor(IDescriptor.getDetailLabel(contact), null);
                defaultContactDescriptor.id = R.id.mBPDefaultContact;

                Class<ContactDetailContainer> contactDetailClass = ContactDetailContainer.class;
                ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("id", DTOContact.class, contact.realGuid())};
                defaultContactDescriptor.mUserInfo = UserInfo.getActivityUserInfo(contactDetailClass, contact.getFullName(), reflectArgs);
            }
        }
        return defaultContactDescriptor;
    }

    /**
     * Default ship-to address row, built like the bill-to row but from
     * fetchDefaultShipToAddresses.
     */
    @SuppressWarnings({"ConstantConditions", "ResultOfMethodCallIgnored"})
    @Nullable
    private BaseRowDescriptor getDefaultShipToAddressDescriptor() {
        NormalRowDescriptor defaultShipToAddressDescriptor = null;
        if (isDetailType()) {
            DTOList<DTOAddress> addresses = new DTOArrayList<>(businessPartner.fetchDefaultShipToAddresses());
            if (!addresses.isEmpty()) {
                ReflectArgs[] reflectArgs = new ReflectArgs[]{
                        new ReflectArgs("id", DTOAddress.class, addresses.get(0).realGuid())
                };
                defaultShipToAddressDescriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_DefaultShipToAddress_L), IDescriptor.getDetailLabel(addresses.get(0)));
                defaultShipToAddressDescriptor.id = R.id.mBPDefaultShipToAddress;
                defaultShipToAddressDescriptor.detailLabelMaxLine = 10;
                defaultShipToAddressDescriptor.mUserInfo = UserInfo.getActivityUserInfo(AddressDetailContainer.class, Language.trans(R.string.ActivityDetails_Address_L), reflectArgs);
            }
            addresses.release();
        }
        return defaultShipToAddressDescriptor;
    }

    /**
     * Incidents row for detail mode, shown only when the partner reports having incidents; it
     * opens the incident list filtered to all incidents related to the partner.
     */
    @Nullable
    private BaseRowDescriptor getIncidentsDescriptor() {
        BaseRowDescriptor incidentsDescriptor = null;
        if (isDetailType() && businessPartner.hasIncidents()) {
            String label = Language.trans(R.string.incident_details_plural_title);
            incidentsDescriptor = new NormalRowDescriptor(label, null, R.drawable.incident);
            incidentsDescriptor.id = R.id.mBPIncidents;

            String incidentFilter = businessPartner.predicateForAllRelatedIncidents();

            incidentsDescriptor.mUserInfo = UserInfo.getActivityUserInfo(IncidentModuleContainer.class, label, null);
            // The filter-menu flag is set on both the activity UserInfo and the list-fragment
            // UserInfo; each carries its own copy of the setting.
            incidentsDescriptor.mUserInfo.putInfo("general_actionbar_is_show_filter_menu", Boolean.TRUE);

            // No sort order is passed, so the incident list uses whatever default the fragment
            // applies.
            UserInfo userInfo = UserInfo.getModuleListFragmentUserInfo(IncidentListFragment.class, label, null, null, incidentFilter);
            userInfo.putInfo("general_actionbar_is_show_filter_menu", Boolean.TRUE);

            incidentsDescriptor.mUserInfo.addModuleListFragmentUserInfo(userInfo);
        }
        return incidentsDescriptor;
    }

    /**
     * Remarks row delegated to the inherited notes builder with no label, the inherited
     * MAX_REMARKS_LENGTH limit and the mBPNotes id.
     */
    private BaseRowDescriptor getRemarksDescriptor() {
        return getNotesDescriptor(null, businessPartner.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mBPNotes, 0);
    }

    /**
     * Territory row: hidden in detail mode when there is no available territory, hidden in pick
     * mode when the user lacks group permission, and otherwise showing the territory with a
     * hierarchical picker in pick mode.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    private BaseRowDescriptor getTerritoryDescriptor() {
        // The territory is loaded before the mode check, so it may be null in create or edit mode,
        // where the row is still built with null labels.
        DTOGroup territory = businessPartner.loadTerritory();

        if (isDetailType() && (territory == null || !territory.getDTOAvailable())) {
            return null;
        }
        // The mode comes from the inherited getModeFromType instead of the explicit create/edit
        // checks used by the other rows.
        ActionModeType mode = getModeFromType();

        if (mode == ActionModeType.MODE_PICK && !DTOBusinessPartner.checkGroupPermission()) {
            return null;
        }
        String territoryDetailLabel = IDescriptor.getDetailLabel(territory);
        String territoryGuid = null;
        String pickTitle = null;
        String pickDropdownTitle = null;

        // With no territory, pickTitle, pickDropdownTitle and territoryGuid all stay null, so the
        // row has no label and the picker opens without a preselected group.
        if (territory != null) {
            pickTitle = territory.obtainTypeLabel();
            pickDropdownTitle = territory.obtainPluralLabel();
            territoryGuid = territory.realGuid();
        }
        Class container = GroupDetailContainer.class;
        // The ReflectArgs has no field name and targets DTOGroup by guid; the same array is passed
        // to the detail container and the pick list.
        ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(null, DTOGroup.class, territoryGuid)};
        UserInfo userInfo = UserInfo.getActivityUserInfo(container, pickTitle, reflectArgs);
        // In pick mode the list fragment is an EmptyContainerFragment that hosts
        // TerritoryHierarchyListFragment, starts from top-level territories sorted by the group
        // sort, and uses the territory's plural label as the target title.
        if (mode == ActionModeType.MODE_PICK) {
            String sortStmts = DTOGroup.fetchSortStmts();
            String filterStmt = DTOBusinessPartner.fetchTopLevelTerritory();

            UserInfo moduleListFragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(EmptyContainerFragment.class, null, reflectArgs, sortStmts, filterStmt);
            moduleListFragmentUserInfo.putInfo("hierarchy_sub_class_name", TerritoryHierarchyListFragment.class);
            moduleListFragmentUserInfo.putInfo("general_target_activity_titile", pickDropdownTitle);

            userInfo.addModuleListFragmentUserInfo(moduleListFragmentUserInfo);
            // The target activity class is GroupModuleContainer, so the picker navigates into the
            // group module while the row's own container stays GroupDetailContainer.
            userInfo.putInfo("general_target_activity_class", GroupModuleContainer.class);
        }

        // configBaseParams receives whatever mode was derived above, so this row is pickable only
        // when getModeFromType returned MODE_PICK.
        BaseRowDescriptor territoryDescriptor = new NormalRowDescriptor(pickTitle, territoryDetailLabel);
        territoryDescriptor.id = R.id.mBPTerritory;
        territoryDescriptor.mUserInfo = userInfo;
        territoryDescriptor.configBaseParams(true, false, true, mode);
        return territoryDescriptor;
    }

    /**
     * Validity comment row shown in any mode when a comment exists; it sets no id and no UserInfo.
     */
    @Nullable
    private BaseRowDescriptor getValidityCommentDescriptor() {
        String comment = businessPartner.getValidityComment();
        if (StringExtensions.isNotNullOrEmpty(comment)) {
            return new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetails_ValidityComment_L),
                    comment);
        }
        return null;
    }

    /**
     * Competitor products summary row for detail mode, built by its factory only when the partner
     * has at least one competitor product.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Nullable
    private BaseRowDescriptor onCreateCompetitorProductsDescriptor() {
        BaseRowDescriptor competitorProductDescriptor = null;
        if (isDetailType()) {
            // Competitor products are fetched by the partner's id through the same details-display
            // query as the sales documents.
            DTOList<DTOCompetitorProduct> competitorProducts =
                    new DTOArrayList<>(DBUtilities.fetchItemsForDetailsDisplay(DTOCompetitorProduct.class,
                            "businessPartner",
                            businessPartner.id));

            if (JavaUtils.isNotEmpty(competitorProducts.realGuids())) {
                competitorProductDescriptorFactory.setBusinessPartner(businessPartner);

                competitorProductDescriptor =
                        competitorProductDescriptorFactory.createSizeAwareDescriptor(competitorProducts);
            }
            competitorProducts.release();
        }

        return competitorProductDescriptor;
    }

    /**
     * "Add address" row, present only in create or edit mode and only when the user may create
     * addresses with OWN or ALL scope; otherwise null.
     */
    public BaseRowDescriptor getAddAddressDescriptor() {
        BaseRowDescriptor addAddress = null;
        if (isCreateOrEdit() && GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ADDRESS)) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("id", DTOAddress.class)};

            addAddress = new NormalRowDescriptor(Language.trans(R.string.Address_AddAddress_L), null);
            addAddress.id = R.id.mBPAddAddress;
            // The new address is created as a detail linked to this partner's realGuid; 2 is
            // passed as the creation argument unchanged.
            UserInfo userInfo = UserInfo.getDetailUserInfo(AddressDetailContainer.class, Language.trans(R.string.Address_CreateTitle_L), 2, reflectArgs, DTOBusinessPartner.class,
                    businessPartner.realGuid(), true);
            // Marks the address being created as dependent on the partner being edited.
            userInfo.putInfo("picker_create_dto_is_dependant", Boolean.TRUE);
            addAddress.mUserInfo = userInfo;
            addAddress.configBaseParams(true, false, false, ActionModeType.MODE_CREATE);
        }
        return addAddress;
    }

    /**
     * "Add contact" row, mirroring the add-address row: create or edit mode, contact create
     * permission, the new contact linked to this partner's realGuid.
     */
    public BaseRowDescriptor getAddContactDescriptor() {
        BaseRowDescriptor addContact = null;
        if (isCreateOrEdit() && GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.CONTACT)) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("id", DTOContact.class)};

            addContact = new NormalRowDescriptor(Language.trans(R.string.Contact_AddContact_L), null);
            addContact.id = R.id.mBPAddContact;
            UserInfo userInfo = UserInfo.getDetailUserInfo(ContactDetailContainer.class, Language.trans(R.string.Contact_CreateTitle_L), 2, reflectArgs, DTOBusinessPartner.class,
                    businessPartner.realGuid(), true);
            userInfo.putInfo("picker_create_dto_is_dependant", Boolean.TRUE);
            addContact.mUserInfo = userInfo;
            addContact.configBaseParams(true, false, false, ActionModeType.MODE_CREATE);
        }
        return addContact;
    }

    /**
     * Fills the addresses group, creating one when null is passed so callers can seed it with
     * other rows first. In create or edit mode (with address permission) it lists each address and
     * an add row; in detail mode it appends an "all addresses" row when any exist.
     */
    public GroupViewDescriptor getAllAddressesDescriptor(GroupViewDescriptor groupViewDescriptor) {
        if (groupViewDescriptor == null) {
            groupViewDescriptor = new GroupViewDescriptor();
            groupViewDescriptor.mRowDescriptors = new ArrayList<>();
        }

        DTOAddress address;
        // Without address create permission, create or edit mode lists no addresses at all, not
        // even read-only ones.
        if (isCreateOrEdit() && GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ADDRESS)) {
            DTOList<DTOAddress> addresses = new DTOArrayList<>(businessPartner.fetchAllAddresses());
            for (int i = 0; i < addresses.size(); i++) {
                BaseRowDescriptor address_;
                address = addresses.get(i);
                // draft copies are shown through their original address
                if (address.getId().startsWith("__")) {
                    continue;
                }
                // Synchronized addresses become plain label rows; only unsynchronized ones get an
                // edit-draft action.
                if (address.isSynchronized()) {
                    address_ = new NormalRowDescriptor(address.getTypeTransformation(), address.getName());
                } else {
                    // The ReflectArgs are built from the original address before it may be swapped
                    // for its draft, so the editor always opens the original guid.
                    ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("id", DTOAddress.class, address.realGuid())};
                    // A draft is probed by prefixing "__" to the guid; when it exists, its type
                    // and name are what the row displays.
                    DTOAddress draftAddress = new DTOAddress("__" + address.realGuid());
                    if (draftAddress.getDTOAvailable()) {
                        address = draftAddress;
                    }
                    address_ = new NormalRowDescriptor(address.getTypeTransformation(), address.getName());
                    UserInfo userInfo = UserInfo.getActivityUserInfo(AddressDetailContainer.class, Language.trans(R.string.Address_CreateTitle_L), reflectArgs);
                    userInfo.putInfo("picker_create_dto_is_dependant", Boolean.TRUE);
                    address_.mUserInfo = userInfo;
                    address_.configBaseParams(true, false, false, ActionModeType.MODE_EDIT_DRAFT);
                }

                groupViewDescriptor.mRowDescriptors.add(address_);
            }
            addresses.release();
            BaseRowDescriptor addAddress = getAddAddressDescriptor();

            if (addAddress != null) {
                groupViewDescriptor.mRowDescriptors.add(addAddress);
            }
        }

        // Detail mode and create/edit mode are exclusive, so only one of the two blocks adds rows
        // for a given call.
        if (isDetailType()) {
            // This second fetch is used only for its realGuids. It is released at the end of this
            // block.
            DTOList<DTOAddress> addresses = new DTOArrayList<>(businessPartner.fetchAllAddresses());
            if (JavaUtils.isNotEmpty(addresses.realGuids())) {
                // A single row leads to all addresses of this partner; the per-address rows above
                // are never built in detail mode.
                groupViewDescriptor.mRowDescriptors.add(IDescriptor.getAllAddressDetailRow(DTOBusinessPartner.class, businessPartner.realGuid(), true, R.id.mBPAllAddresses));
            }
            addresses.release();
        }
        return groupViewDescriptor;
    }

    /**
     * Fills the contacts group the same way as addresses: editable rows for unsynchronized
     * contacts plus an add row in create or edit mode, and a size-aware summary row from the
     * contacts factory in detail mode.
     */
    public GroupViewDescriptor getAllContactDescriptor(GroupViewDescriptor groupViewDescriptor) {
        if (groupViewDescriptor == null) {
            groupViewDescriptor = new GroupViewDescriptor();
            groupViewDescriptor.mRowDescriptors = new ArrayList<>();
        }

        // Contacts are fetched once, before either mode branch, and released at the end, so the
        // list is shared by both blocks.
        DTOList<DTOContact> contacts = new DTOArrayList<>(businessPartner.fetchAllContacts());

        if (isCreateOrEdit() && GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.CONTACT)) {
            for (int i = 0; i < contacts.size(); i++) {
                DTOContact contact = contacts.get(i);
                String fullName = IDescriptor.getDetailLabel(contact);
                // Here drafts are recognised by realGuid rather than getId as in the address loop.
                if (contact.realGuid().startsWith("__")) {
                    continue;
                }
                // Each contact row is labelled with the name string and shows the contact's detail
                // label, computed from the original contact before any draft swap.
                BaseRowDescriptor contact_ = new NormalRowDescriptor(Language.trans(R.string.BPDetail_Name_F), fullName);
                if (!contact.isSynchronized()) {
                    ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("id", DTOContact.class, contact.realGuid())};
                    DTOContact draftContact = new DTOContact("__" + contact.realGuid());
                    if (draftContact.getDTOAvailable()) {
                        contact = draftContact;
                    }
                    // The container class comes from the contact itself, or from its draft when
                    // one exists; the ReflectArgs still carry the original guid.
                    UserInfo userInfo = UserInfo.getActivityUserInfo(contact.pickDetailContainer(), Language.trans(R.string.Contact_CreateTitle_L), reflectArgs);
                    userInfo.putInfo("picker_create_dto_is_dependant", Boolean.TRUE);
                    contact_.mUserInfo = userInfo;
                    contact_.configBaseParams(true, false, false, ActionModeType.MODE_EDIT_DRAFT);
                }
                groupViewDescriptor.mRowDescriptors.add(contact_);
            }
            BaseRowDescriptor addContact = getAddContactDescriptor();

            if (addContact != null) {
                groupViewDescriptor.mRowDescriptors.add(addContact);
            }
        }
        // The summary row may be null when the factory decides there is nothing to show, so it is
        // added only when present.
        if (isDetailType()) {
            contactsDescriptorFactory.setBusinessPartner(businessPartner);

            BaseRowDescriptor contactsDescriptor = contactsDescriptorFactory.createSizeAwareDescriptor(contacts);
            if (contactsDescriptor != null) {
                groupViewDescriptor.mRowDescriptors.add(contactsDescriptor);
            }
        }

        contacts.release();

        return groupViewDescriptor;
    }

    /**
     * Maps a screen-configuration key to its rows. Single-row keys wrap their builder's result
     * with Collections.singletonList, so the list may hold one null when the row is hidden; group
     * keys pass the group's rows. Unknown keys fall back to the superclass.
     */
    @Override
    protected DescriptorListContainer getBaseRowDescriptors(String key) {
        BaseGroupDescriptor desc;

        switch (key) {
            case "businessPartner.code":
                return DescriptorListContainer.newInstance(Collections.singletonList(getCodeDescriptor()));

            case "businessPartner.name":
                return DescriptorListContainer.newInstance(Collections.singletonList(getNameDescriptor()));

            case "businessPartner.additionalName":
                return DescriptorListContainer.newInstance(Collections.singletonList(getAdditionalNameDescriptor()));

            case "businessPartner.priceList":
                return DescriptorListContainer.newInstance(Collections.singletonList(getPriceListDescriptor()));

            case "businessPartner.paymentTerm":
                return DescriptorListContainer.newInstance(Collections.singletonList(getPaymentTermDescriptor()));

            case "businessPartner.paymentType":
                return DescriptorListContainer.newInstance(Collections.singletonList(getPaymentTypeDescriptor()));

            case "businessPartner.shippingType":
                return DescriptorListContainer.newInstance(Collections.singletonList(getShippingTypeDescriptor()));

            case "businessPartner.type":
                return DescriptorListContainer.newInstance(Collections.singletonList(getTypeDescriptor()));

            case "businessPartner.groupName":
                return DescriptorListContainer.newInstance(Collections.singletonList(getGroupNameDescriptor()));

            case "businessPartner.officePhone":
                return DescriptorListContainer.newInstance(Collections.singletonList(getOfficePhoneDescriptor()));

            case "businessPartner.otherPhone":
                return DescriptorListContainer.newInstance(Collections.singletonList(getOtherPhoneDescriptor()));

            case "businessPartner.mobilePhone":
                return DescriptorListContainer.newInstance(Collections.singletonList(getMobilePhoneDescriptor()));

            case "businessPartner.fax":
                return DescriptorListContainer.newInstance(Collections.singletonList(getFaxDescriptor()));

            case "businessPartner.email":
                return DescriptorListContainer.newInstance(Collections.singletonList(getEmailDescriptor()));

            case "businessPartner.website":
                return DescriptorListContainer.newInstance(Collections.singletonList(getWebsiteDescriptor()));

            case "businessPartner.remarks":
                return DescriptorListContainer.newInstance(Collections.singletonList(getRemarksDescriptor()));

            case "businessPartner.city":
                return DescriptorListContainer.newInstance(Collections.singletonList(getCityDescriptor()));

            case "businessPartner.country":
                return DescriptorListContainer.newInstance(Collections.singletonList(getCountryDescriptor()));

            case "businessPartner.creditLimit":
                return DescriptorListContainer.newInstance(Collections.singletonList(getCreditLimitDescriptor()));

            case "businessPartner.validityComment":
                return DescriptorListContainer.newInstance(Collections.singletonList(getValidityCommentDescriptor()));

            case "businessPartner.group":
                return DescriptorListContainer.newInstance(Collections.singletonList(getTerritoryDescriptor()));

            case "businessPartner.defaultContact":
                return DescriptorListContainer.newInstance(Collections.singletonList(getDefaultContactDescriptor()));

            case "businessPartner.defaultBillToAddress":
                return DescriptorListContainer.newInstance(Collections.singletonList(getDefaultBillToAddressDescriptor()));

            case "businessPartner.defaultShipToAddress":
                return DescriptorListContainer.newInstance(Collections.singletonList(getDefaultShipToAddressDescriptor()));

            // Branches, attachments, contacts and addresses return several rows, so their group's
            // row list is passed instead of a singleton.
            case "businessPartner.branches":
                desc = getBranchesDescriptor();
                return DescriptorListContainer.newInstance(desc.getRowDescriptors());

            case "relation.salesPersons":
                return DescriptorListContainer.newInstance(Collections.singletonList(getAllSalesPersonsDescriptor()));

            case "relation.opportunities":
                return DescriptorListContainer.newInstance(Collections.singletonList(getAllSaleOpportunitiesDescriptor()));

            // Efforts, materials, mileages and expenses are built by shared IDescriptor helpers,
            // with this partner, a row id and three false flags.
            case "relation.efforts":
                return DescriptorListContainer.newInstance(Collections.singletonList(
                        IDescriptor.getAllEffortsDescriptor(businessPartner, R.id.mBPAllEfforts, false, false, false)));

            case "relation.activities":
                return DescriptorListContainer.newInstance(Collections.singletonList(getActivitiesDescriptor()));

            case "relation.invoices":
                return DescriptorListContainer.newInstance(Collections.singletonList(getAllInvoicesDescriptor()));

            case "relation.serviceCalls":
                return DescriptorListContainer.newInstance(Collections.singletonList(getAllServiceCallsDescriptor()));

            case "relation.salesQuotations":
                return DescriptorListContainer.newInstance(Collections.singletonList(getAllSalesQuotationsDescriptor()));

            case "relation.salesOrders":
                return DescriptorListContainer.newInstance(Collections.singletonList(getAllSalesOrdersDescriptor()));

            // Same arguments as in the detail layout, so both paths produce the same assignments
            // row.
            case "relation.assignments":
                return DescriptorListContainer.newInstance(Collections.singletonList(
                        getAllAssignmentsDescriptor(isDetailType(), businessPartner.realGuid(), "businessPartner",
                                R.id.mBPAllAssignments)
                ));

            case "relation.attachments":
                desc = getAllDetailAttachmentDescriptor(businessPartner);
                return DescriptorListContainer.newInstance(desc.getRowDescriptors());

            case "relation.contacts":
                desc = getAllContactDescriptor(null);
                return DescriptorListContainer.newInstance(desc.getRowDescriptors());

            case "relation.addresses":
                desc = getAllAddressesDescriptor(null);
                return DescriptorListContainer.newInstance(desc.getRowDescriptors());

            case "relation.equipments":
                return DescriptorListContainer.newInstance(Collections.singletonList(getAllEquipmentsDescriptor()));

            case "relation.materials":
                return DescriptorListContainer.newInstance(Collections.singletonList(
                        IDescriptor.getAllMaterialsDescriptor(businessPartner, R.id.mBPAllMaterials, false, false, false)));

            case "relation.mileages":
                return DescriptorListContainer.newInstance(Collections.singletonList(
                        IDescriptor.getAllMileagesDescriptor(businessPartner, R.id.mBPAllMileages, false, false, false)));

            case "relation.expenses":
                return DescriptorListContainer.newInstance(Collections.singletonList(
                        IDescriptor.getAllExpensesDescriptor(businessPartner, R.id.mBPAllExpenses, false, false, false)));

            // The checklist group may be null; this case alone checks for that and returns
            // DescriptorListContainer.EMPTY.
            case "relation.checklistAssignments":
                BaseGroupDescriptor descriptor =
                        getAllChecklistWithAssignmentsDescriptor(businessPartner.realGuid(),
                                Permission.UIPermissionValue.UIPermissionValueBookOnBusinessPartner,
                                R.id.mBPAllChecklists);
                return descriptor == null
                        ? DescriptorListContainer.EMPTY
                        : DescriptorListContainer.newInstance(descriptor.getRowDescriptors());

            // Keys not handled here reach the superclass.
            default:
                return super.getBaseRowDescriptors(key);
        }
    }

    /**
     * Code row: read-only in detail mode when a code exists; otherwise a screen-config code row
     * when the screen configuration allows editing, else null. A detail screen with an empty code
     * therefore falls through to the screen-config check.
     */
    public BaseRowDescriptor getCodeDescriptor() {
        String label = Language.trans(R.string.BusinessPartnerDetail_Code_L);
        String code = businessPartner.getCode();
        BaseRowDescriptor businessPartnerDescriptor = null;

        if (isDetailType() && StringExtensions.isNotNullOrEmpty(code)) {
            businessPartnerDescriptor = new NormalRowDescriptor(label, code);
            businessPartnerDescriptor.id = R.id.mBPCode;
        } else if (isEditableByScreenConfig()) {
            businessPartnerDescriptor = createCodeDescriptorForScrConfig(label, code, R.id.mBPCode);
        }

        return businessPartnerDescriptor;
    }

    /**
     * Default layout for creation: groups of field rows, then addresses, contacts, branches and
     * territory. Rows that return null are passed to CreateGroupViewDescriptor as they are.
     */
    @Nullable
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(ActionModeType mode, int creationType) {
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<BaseGroupDescriptor>();
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getExternalIdRowDescriptor(businessPartner)));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getNameDescriptor(), getAdditionalNameDescriptor()
                , getTypeDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getPriceListDescriptor(), getPaymentTermDescriptor()
                , getPaymentTypeDescriptor(), getShippingTypeDescriptor(), getSalesPersonDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getGroupNameDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getOfficePhoneDescriptor()
                , getMobilePhoneDescriptor(), getOtherPhoneDescriptor(), getFaxDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getEmailDescriptor(), getWebsiteDescriptor()));
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getRemarksDescriptor()));
        // Passing null makes each relation builder create its own group.
        descriptors.add(getAllAddressesDescriptor(null));
        descriptors.add(getAllContactDescriptor(null));
        descriptors.add(getBranchesDescriptor());
        descriptors.add(IDescriptor.CreateGroupViewDescriptor(getTerritoryDescriptor()));
        return descriptors;
    }

    /**
     * Default detail layout, listing field groups first and relation summaries after; it is built
     * by calling every builder once, so each relation query runs during this call.
     */
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(ActionModeType mode, int creationType) {
        ArrayList<BaseGroupDescriptor> detailDescriptors = new ArrayList<>();
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getExternalIdRowDescriptor(businessPartner)));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getCodeDescriptor(), getNameDescriptor()
                , getAdditionalNameDescriptor(), getTypeDescriptor(), getGroupNameDescriptor(), getCityDescriptor()
                , getCountryDescriptor()));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getCreditLimitDescriptor(),
                getPaymentTermDescriptor(), getPaymentTypeDescriptor(), getShippingTypeDescriptor(),
                getPriceListDescriptor()));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getOfficePhoneDescriptor(), getOtherPhoneDescriptor(),
                getMobilePhoneDescriptor(), getFaxDescriptor(), getEmailDescriptor(), getWebsiteDescriptor(),
                getRemarksDescriptor()));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getValidityCommentDescriptor()));
        detailDescriptors.add(getAllDetailAttachmentDescriptor(businessPartner));
        // The contacts group is seeded with the default contact row, so it appears before the
        // contacts summary.
        detailDescriptors.add(getAllContactDescriptor(IDescriptor.CreateGroupViewDescriptor(getDefaultContactDescriptor())));
        // The addresses group is seeded with the default bill-to and ship-to rows, which precede
        // the "all addresses" row.
        detailDescriptors.add(getAllAddressesDescriptor(IDescriptor.CreateGroupViewDescriptor(getDefaultBillToAddressDescriptor()
                , getDefaultShipToAddressDescriptor())));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllSalesPersonsDescriptor()));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(onCreateCompetitorProductsDescriptor()));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getIncidentsDescriptor()));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getActivitiesDescriptor()));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllSalesOrdersDescriptor()));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllSalesQuotationsDescriptor()));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllInvoicesDescriptor()));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllServiceCallsDescriptor()));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllAssignmentsDescriptor(isDetailType(), businessPartner
                .realGuid(), "businessPartner", R.id.mBPAllAssignments)));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllEquipmentsDescriptor()));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllSaleOpportunitiesDescriptor()));
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getAllLeadsDescriptor()));

        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(
                IDescriptor.getAllEffortsDescriptor(businessPartner, R.id.mBPAllEfforts, false, false, false),
                IDescriptor.getAllExpensesDescriptor(businessPartner, R.id.mBPAllExpenses, false, false, false),
                IDescriptor.getAllMaterialsDescriptor(businessPartner, R.id.mBPAllMaterials, false, false, false),
                IDescriptor.getAllMileagesDescriptor(businessPartner, R.id.mBPAllMileages, false, false, false)
        ));

        detailDescriptors.add(getBranchesDescriptor());
        detailDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getTerritoryDescriptor()));
        // The checklist group is added directly, unlike the switch case, which substitutes EMPTY
        // when it is null.
        detailDescriptors.add(
                getAllChecklistWithAssignmentsDescriptor(businessPartner.realGuid(),
                        Permission.UIPermissionValue.UIPermissionValueBookOnBusinessPartner, R.id.mBPAllChecklists));
        return detailDescriptors;
    }

    /**
     * Email row: hidden in detail mode when empty, otherwise shown with the email display style,
     * and an email-type editor limited to 128 in create or edit mode.
     */
    public BaseRowDescriptor getEmailDescriptor() {
        if (isDetailType() && JavaUtils.isNullOrEmptyString(businessPartner.getEmailAddress())) {
            return null;
        }
        BaseRowDescriptor businessPartnerDescriptor =
                NormalRowDescriptor.getEmailShow(R.string.BusinessPartnerDetail_EmailAddress_L, businessPartner
                        .getEmailAddress());
        businessPartnerDescriptor.id = R.id.mBPEmail;
        if (isCreateOrEdit()) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{
                    new ReflectArgs(null, String.class, businessPartner.getEmailAddress())
            };
            // getPickerNumberUserInfo is used for every free-form contact field; the
            // NumEditorTypes value chooses the editor, EmailValue here.
            businessPartnerDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string
                            .BusinessPartnerDetail_EmailAddress_L), reflectArgs, NumberPickerUtils.NumEditorTypes.EmailValue,
                    128);
            businessPartnerDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return businessPartnerDescriptor;
    }

    /**
     * Fax row, built like the phone rows with a PhoneValue editor, but created as a plain
     * NormalRowDescriptor instead of through getPhoneShow.
     */
    public BaseRowDescriptor getFaxDescriptor() {
        if (isDetailType() && JavaUtils.isNullOrEmptyString(businessPartner.getFax())) {
            return null;
        }
        NormalRowDescriptor businessPartnerDescriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_Fax_L), businessPartner
                .getFax());
        businessPartnerDescriptor.id = R.id.mBPFax;
        if (isCreateOrEdit()) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{
                    new ReflectArgs(null, String.class, businessPartner.getFax())
            };
            businessPartnerDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.BusinessPartnerDetail_Fax_L)
                    , reflectArgs, NumberPickerUtils.NumEditorTypes.PhoneValue, 128);
            businessPartnerDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return businessPartnerDescriptor;
    }

    /**
     * Business-partner group row: hidden in detail mode when the group or its translated name is
     * missing; picked from the group module in create or edit mode.
     */
    public BaseRowDescriptor getGroupNameDescriptor() {
        if (isDetailType() && (businessPartner.getGroupName() == null || JavaUtils.isNullOrEmptyString(businessPartner.getGroupName().getTranslated()))) {
            return null;
        }
        // The group is fetched after the detail check and before its name is read for the row
        // value, so the displayed value reflects the fetched group.
        businessPartner.fetchBusinessPartnerGroup();
        String trans = Language.trans(R.string.BusinessPartnerDetail_GroupName_L);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(trans, businessPartner.getGroupName() == null ? null : businessPartner.getGroupName().getTranslated());
        descriptor.id = R.id.mBPGroupName;

        if (isCreateOrEdit()) {
            ReflectArgs[] pickerReflectArgs = new ReflectArgs[]{
                    new ReflectArgs(DTOBusinessPartnerGroup.class)
            };
            String defaultSortOrder = DTOBusinessPartnerGroup.fetchSortStmts();
            // The picker list is limited by a partner-specific predicate over all business-partner
            // groups and sorted by the group sort.
            String defaultFilter = businessPartner.predicateForRelatedAllBusinessPartnerGroup();
            UserInfo pickerUserInfo = UserInfo.getActivityUserInfo(BusinessPartnerGroupModuleContainer.class,
                    trans, pickerReflectArgs);

            pickerUserInfo.addModuleListFragmentUserInfo(BusinessPartnerGroupFragment.class,
                    Language.trans(R.string.General_All_L), pickerReflectArgs, defaultSortOrder, defaultFilter);
            // Search is hidden in this picker, as it is in the payment-term, payment-type,
            // price-list and shipping-type pickers.
            pickerUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);

            descriptor.mUserInfo = pickerUserInfo;
            descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return descriptor;
    }

    /**
     * Mobile phone row: hidden in detail mode when empty, otherwise a phone display row with a
     * PhoneValue editor limited to 128 in create or edit mode.
     */
    public BaseRowDescriptor getMobilePhoneDescriptor() {
        if (isDetailType() && JavaUtils.isNullOrEmptyString(businessPartner.getMobilePhone())) {
            return null;
        }
        BaseRowDescriptor businessPartnerDescriptor =
                NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_MobilePhone_L, businessPartner
                        .getMobilePhone());
        businessPartnerDescriptor.id = R.id.mBPMobilePhone;
        if (isCreateOrEdit()) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{
                    new ReflectArgs(null, String.class, businessPartner.getMobilePhone())
            };
            businessPartnerDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string
                            .BusinessPartnerDetail_MobilePhone_L), reflectArgs, NumberPickerUtils.NumEditorTypes.PhoneValue,
                    128);
            businessPartnerDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return businessPartnerDescriptor;
    }

    /**
     * Name row: hidden in detail mode when empty, read-only in detail, text picker with limit 100
     * in create or edit mode.
     */
    public BaseRowDescriptor getNameDescriptor() {
        if (JavaUtils.isNullOrEmptyString(businessPartner.getName()) && isDetailType()) {
            return null;
        }
        ActionModeType mode = ActionModeType.MODE_NULL;
        if (isEditType() || isCreateType()) {
            mode = ActionModeType.MODE_PICK;
        }

        BaseRowDescriptor businessPartnerDescriptor = new NormalRowDescriptor(Language.trans(R.string.BPDetail_Name_F), businessPartner.getName());
        businessPartnerDescriptor.id = R.id.mBPName;
        if (mode == ActionModeType.MODE_PICK) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(String.class, businessPartner.getName())};
            businessPartnerDescriptor.mUserInfo = UserInfo.getPickerTextUserInfo(Language.trans(R.string.BPDetail_Name_F), reflectArgs, 100);
            // The second configBaseParams flag is true for the name, where the additional name
            // passes false.
            businessPartnerDescriptor.configBaseParams(true, true, true, mode);
        }
        return businessPartnerDescriptor;
    }

    /**
     * Office phone row, built the same way as mobile and other phone.
     */
    public BaseRowDescriptor getOfficePhoneDescriptor() {
        if (isDetailType() && JavaUtils.isNullOrEmptyString(businessPartner.getOfficePhone())) {
            return null;
        }
        BaseRowDescriptor businessPartnerDescriptor = NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_OfficePhone_L, businessPartner
                .getOfficePhone());
        businessPartnerDescriptor.id = R.id.mBPOfficePhone;
        if (isCreateOrEdit()) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{
                    new ReflectArgs(null, String.class, businessPartner.getOfficePhone())
            };
            businessPartnerDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.BusinessPartnerDetail_OfficePhone_L)
                    , reflectArgs, NumberPickerUtils.NumEditorTypes.PhoneValue, 128);
            businessPartnerDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return businessPartnerDescriptor;
    }

    /**
     * Other phone row, built the same way as office and mobile phone.
     */
    public BaseRowDescriptor getOtherPhoneDescriptor() {
        if (isDetailType() && JavaUtils.isNullOrEmptyString(businessPartner.getOtherPhone())) {
            return null;
        }
        BaseRowDescriptor businessPartnerDescriptor =
                NormalRowDescriptor.getPhoneShow(R.string.BusinessPartnerDetail_OtherPhone_L, businessPartner
                        .getOtherPhone());
        businessPartnerDescriptor.id = R.id.mBPOtherPhone;
        if (isCreateOrEdit()) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{
                    new ReflectArgs(null, String.class, businessPartner.getOtherPhone())
            };
            businessPartnerDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string
                            .BusinessPartnerDetail_OtherPhone_L), reflectArgs, NumberPickerUtils.NumEditorTypes.PhoneValue,
                    128);
            businessPartnerDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return businessPartnerDescriptor;
    }

    /**
     * Payment term row. Detail mode hides it when no term name exists; create mode hides it until
     * a price list is chosen, because the picker filters terms by price list.
     */
    public BaseRowDescriptor getPaymentTermDescriptor() {
        if (isDetailType() && (businessPartner.getPaymentTerm() == null || JavaUtils
                .isNullOrEmptyString(businessPartner.getPaymentTerm().getName()))) {
            return null;
        }
        // Edit mode with no price list still shows the row, read-only.
        if (businessPartner.getPriceList() == null && isCreateType()) {
            return null;
        }

        String termLabel = IDescriptor.getDetailLabel(businessPartner.getPaymentTerm());
        BaseRowDescriptor paymentTermRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.PaymentTerm_Title_L), termLabel);
        paymentTermRowDescriptor.id = R.id.mBPPaymentTerm;
        // When editing, only a lead with a price list can have its payment term picked
        boolean isLead = DTOBusinessPartner.BusinessPartnerType.LEAD.name()
                .equalsIgnoreCase(businessPartner.getType());
        isLead = isLead && businessPartner.getPriceList() != null;
        // Pickable in create mode, or in edit mode only for a lead that has a price list.
        if (isCreateType() || (isEditType() && isLead)) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(DTOPaymentTerm.class)};
            String defaultOrder = DTOPaymentTerm.fetchSortByNameStmts();
            // Both entry conditions guarantee a price list here: create mode returned early
            // without one, and the edit path requires it through isLead.
            String filter = DTOPaymentTerm.predicateForPriceList(businessPartner.getPriceList().realGuid());
            UserInfo pickUserInfo = UserInfo.getActivityUserInfo(PaymentTermModuleContainer.class
                    , Language.trans(R.string.PaymentTerm_Title_L), reflectArgs);

            pickUserInfo.addModuleListFragmentUserInfo(PaymentTermFragment.class,
                    Language.trans(R.string.General_All_L), reflectArgs, defaultOrder, filter);
            pickUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);

            paymentTermRowDescriptor.mUserInfo = pickUserInfo;
            // The third flag follows isCreateType, so the lead edit path passes false where create
            // passes true.
            paymentTermRowDescriptor.configBaseParams(true, false, isCreateType(), ActionModeType.MODE_PICK);
        }

        return paymentTermRowDescriptor;
    }

    /**
     * Payment type row: hidden in detail mode without a named type; pickable only for a partner
     * whose isLeader() or isCustomer() is true in create or edit mode.
     */
    public BaseRowDescriptor getPaymentTypeDescriptor() {
        if (isDetailType() && (businessPartner.getPaymentType() == null || JavaUtils.isNullOrEmptyString(businessPartner.getPaymentType().getName()))) {
            return null;
        }
        String pickerItem = IDescriptor.getDetailLabel(businessPartner.getPaymentType());
        BaseRowDescriptor businessPartnerDescriptor = new NormalRowDescriptor(Language.trans(R.string.PaymentType_Title_L), pickerItem);
        businessPartnerDescriptor.id = R.id.mBPPaymentType;
        if ((businessPartner.isLeader() || businessPartner.isCustomer()) && isCreateOrEdit()) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(DTOPaymentType.class)};
            UserInfo pickUserInfo = UserInfo.getActivityUserInfo(PaymentTypeModuleContainer.class
                    , Language.trans(R.string.PaymentType_Title_L), reflectArgs);

            String defaultOrder = DTOPaymentType.fetchSortStmts();
            // The picker list excludes deleted payment types; the filter starts from null, so
            // exclusion of deleted entries is the only restriction.
            pickUserInfo.addModuleListFragmentUserInfo(PaymentTypeFragment.class,
                    Language.trans(R.string.General_All_L), reflectArgs, defaultOrder,
                    FilterUtils.addExcludeDeletedDtosFilter(null));
            pickUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);

            businessPartnerDescriptor.mUserInfo = pickUserInfo;
            businessPartnerDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return businessPartnerDescriptor;
    }

    /**
     * Price list row: in detail mode it needs the price list, its name object and a non-empty
     * translation; it is pickable only on create and read-only in edit mode.
     */
    public BaseRowDescriptor getPriceListDescriptor() {
        if (isDetailType() && (businessPartner.getPriceList() == null || businessPartner.getPriceList().getName() == null || JavaUtils.isNullOrEmptyString(businessPartner.getPriceList().getName().getTranslated()))) {
            return null;
        }
        String pickerItem = IDescriptor.getDetailLabel(businessPartner.getPriceList());
        BaseRowDescriptor businessPartnerDescriptor = new NormalRowDescriptor(Language.trans(R.string.PriceList_Title_L), pickerItem);
        businessPartnerDescriptor.id = R.id.mBPPriceList;
        if (isCreateType()) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(DTOPriceList.class)};

            String defaultOrder = DTOPriceList.fetchSortStmts();
            UserInfo pickUserInfo = UserInfo.getActivityUserInfo(PriceListModuleContainer.class
                    , Language.trans(R.string.PriceList_Title_L), reflectArgs);

            pickUserInfo.addModuleListFragmentUserInfo(PriceListFragment.class,
                    Language.trans(R.string.General_All_L), reflectArgs, defaultOrder,
                    FilterUtils.addExcludeDeletedDtosFilter(null));
            pickUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);

            businessPartnerDescriptor.mUserInfo = pickUserInfo;
            businessPartnerDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return businessPartnerDescriptor;
    }

    /**
     * Shows the first assigned sales person's label, read-only in every mode; null when the
     * relation is null or empty.
     */
    @Nullable
    public BaseRowDescriptor getSalesPersonDescriptor() {
        DTOList<DTOPerson> salesPersons = businessPartner.getSalesPersons() == null ? null : new DTOArrayList<>(businessPartner.getSalesPersons().getList());
        BaseRowDescriptor salesPersonDescriptor = null;

        if (salesPersons != null && !salesPersons.isEmpty()) {
            // Only index 0 is used; further sales persons appear through the sales-persons summary
            // row.
            DTOPerson person = salesPersons.get(0);
            salesPersonDescriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_SalesPerson_L), IDescriptor.getDetailLabel(person));
            salesPersonDescriptor.id = R.id.mBPSalesPerson;
        }

        DTOList.closeCursor(salesPersons);
        return salesPersonDescriptor;
    }

    /**
     * Shipping type row: hidden in detail mode without a named type, pickable from the
     * shipping-type module in create or edit mode.
     */
    public BaseRowDescriptor getShippingTypeDescriptor() {
        if (isDetailType() && (businessPartner.getShippingType() == null || JavaUtils
                .isNullOrEmptyString(businessPartner.getShippingType().getName()))) {
            return null;
        }
        // MODE_NULL leaves the row read-only; MODE_PICK is chosen for create or edit and also
        // gates the picker setup below.
        ActionModeType mode = ActionModeType.MODE_NULL;
        if (isCreateOrEdit()) {
            mode = ActionModeType.MODE_PICK;
        }
        String shippingTypeLabel = IDescriptor.getDetailLabel(businessPartner.getShippingType());
        BaseRowDescriptor businessPartnerDescriptor = new NormalRowDescriptor(Language.trans(R.string.ShippingType_Title_L), shippingTypeLabel);
        businessPartnerDescriptor.id = R.id.mBPShippingType;
        if (mode == ActionModeType.MODE_PICK) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(DTOShippingType.class)};
            UserInfo pickUserInfo = UserInfo.getActivityUserInfo(ShippingTypeModuleContainer.class
                    , Language.trans(R.string.ShippingType_Title_L), reflectArgs);

            String defaultOrder = DTOShippingType.fetchSortStmts();
            pickUserInfo.addModuleListFragmentUserInfo(ShippingTypeFragment.class,
                    Language.trans(R.string.General_All_L), reflectArgs, defaultOrder,
                    FilterUtils.addExcludeDeletedDtosFilter(null));
            pickUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);

            businessPartnerDescriptor.mUserInfo = pickUserInfo;
            businessPartnerDescriptor.configBaseParams(true, false, true, mode);
        }
        return businessPartnerDescriptor;
    }

    /**
     * Hands the bound partner to the superclass for its shared rows, such as UDFs and attachments.
     */
    @Override
    protected DTOSyncObject getSyncObject() {
        return businessPartner;
    }

    /**
     * Type row: its value comes from the partner's pickTypeDescriptor; hidden in detail mode when
     * empty, a fixed-choice text-array picker only on create.
     */
    public BaseRowDescriptor getTypeDescriptor() {
        String typeValue = businessPartner.pickTypeDescriptor();
        if (isDetailType() && JavaUtils.isNullOrEmptyString(typeValue)) {
            return null;
        }
        String label = Language.trans(R.string.BusinessPartnerDetail_Type_L);
        BaseRowDescriptor businessPartnerDescriptor = new NormalRowDescriptor(label, typeValue);
        // The type can be chosen only at creation; edit mode shows it read-only.
        if (isCreateType()) {
            ArrayList<TextArrayPickerItem> list = businessPartner.pickTypeDescriptorItems();
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(String.class)};
            businessPartnerDescriptor.mUserInfo = UserInfo.getPickerTextArrayUserInfo(label, reflectArgs, list);
            businessPartnerDescriptor.configBaseParams(true, true, false, ActionModeType.MODE_PICK);
        }
        // The id is set after the optional picker setup, so it is present in every mode.
        businessPartnerDescriptor.id = R.id.mBPType;
        return businessPartnerDescriptor;
    }

    /**
     * Selects the BUSINESSPARTNER UDF metadata for the inherited UDF rows.
     */
    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.BUSINESSPARTNER;
    }

    /**
     * Website row: hidden in detail mode when empty, otherwise a website display row with a
     * WebValue editor limited to 128 in create or edit mode.
     */
    public BaseRowDescriptor getWebsiteDescriptor() {
        if (isDetailType() && JavaUtils.isNullOrEmptyString(businessPartner.getWebsite())) {
            return null;
        }
        BaseRowDescriptor businessPartnerDescriptor = NormalRowDescriptor.getWebsiteShow(R.string.BusinessPartnerDetail_Website_L, businessPartner
                .getWebsite());
        businessPartnerDescriptor.id = R.id.mBPWebsite;
        if (isCreateOrEdit()) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{
                    new ReflectArgs(null, String.class, businessPartner.getWebsite())
            };
            businessPartnerDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string
                            .BusinessPartnerDetail_Website_L), reflectArgs, NumberPickerUtils.NumEditorTypes.WebValue,
                    128);
            businessPartnerDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return businessPartnerDescriptor;
    }

    /**
     * Stores the bound DTO and, for type 3 or 4, converts a branches list that is an exact
     * DTOArray into a lazy-loading list over a DTOArrayList.
     */
    @SuppressWarnings({"unchecked", "ResultOfMethodCallIgnored"})
    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        // The cast assumes the bound DTO is a DTOBusinessPartner; every builder above reads this
        // field.
        businessPartner = (DTOBusinessPartner) dto;

        // while creating, branches held in a DTOArray are replaced by a DTOArrayList
        DTOList<DTOBranch> branchesList = businessPartner.getBranches() == null ? null : new DTOArrayList<>(businessPartner.getBranches().getList());
        // The class check uses getClass() equality, so only a list whose runtime class is exactly
        // DTOArray is converted; subclasses are left as they are.
        if ((type == 3 || type == 4)
                && JavaUtils.isNotEmpty(branchesList)
                && (businessPartner.getBranches().getList().getClass() == DTOArray.class)) {
            DTOArrayList newList = JavaUtils.dtoArrayToList((DTOArray) businessPartner.getBranches().getList());
            // The partner's branch relation is replaced with a LazyLoadingDtoListImpl over the
            // converted list, which getBranchesDescriptor later reads through getBranches().
            businessPartner.setBranches(new LazyLoadingDtoListImpl<DTOBranch>(newList));
            // Releases the temporary copy made only to test the list for emptiness.
            branchesList.release();
        }
    }

}
