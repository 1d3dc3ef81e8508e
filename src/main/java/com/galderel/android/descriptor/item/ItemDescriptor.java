/*
 * Builds the detail screen for one stock item as a list of grouped row descriptors. The item is
 * cached when the base class finishes binding data, and every row or group getter reads that
 * cached item. getDefaultDetailDescriptor assembles the full default layout in a fixed order.
 * getBaseRowDescriptors maps screen-configuration element names onto the same getters, so a
 * configured screen can pick individual rows. Optional content yields null from its getter, while
 * creation mode yields no descriptors at all.
 */
package com.galderel.android.descriptor.item;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.HorizontalRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.SimpleRowDescriptor;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.StringValue;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOItemPriceListAssignment;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dtoData.DTOPriceListData;
import com.galderel.android.entities.util.DTOItemWarehouseLevelUtilsKt;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.itemWarehouseLevel.ItemWareHouseLevelListFragment;
import com.galderel.android.modules.itemWarehouseLevel.ItemWarehouseLevelModuleContainer;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every getter dereferences the cached item, so none may run before onBindDTOCompleted has stored
 * a DTOItem; calling one earlier throws NullPointerException on the first item access.
 */
public class ItemDescriptor extends ScreenConfigurableDescriptor<DTOItem> {

    /**
     * Null until binding completes; replaced on each rebind, so later descriptor builds reflect
     * the newest bound data.
     */
    private DTOItem item;
    
    /**
     * The cast assumes the base class binds a DTOItem here; binding any other Persistent type
     * raises ClassCastException at this point.
     */
    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T newData) {
        item = (DTOItem) newData;
    }

    /**
     * Neither mode nor position is consulted, so every call yields the same layout for the current
     * item. Entries can be null: the EAN and vendor getters return null groups when the item has
     * none, and several row getters return null rows inside the wrapped groups. Because the price
     * list group is built here, this whole method carries that getter's worker-thread requirement.
     */
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(IDescriptor.ActionModeType mode, int position) {
    	ArrayList<BaseGroupDescriptor> list = new ArrayList<BaseGroupDescriptor>();

    	// external id
    	list.add(IDescriptor.CreateGroupViewDescriptor(getExternalIdRowDescriptor(item)));

        // basic information
        list.add(IDescriptor.CreateGroupViewDescriptor(
                getCodeDescriptor(),
                getNameDescriptor(),
                getGroupNameDescriptor(),
                getUnitOfMeasureDescriptor(),
                getRemarksDescriptor(),
                getLastChangedDescriptor()));

        // ean codes
        list.add(getEANCodesDescriptor());

        // vendors
        list.add(getVendorsDescriptor());
        
        // price list assignment
        list.add(getPriceListAssignmentDescriptor());
        
        // stock information
        list.add(IDescriptor.CreateGroupViewDescriptor(getStockInformationDescriptor()));

        // attachments
        list.add(getAllDetailAttachmentDescriptor(item));
        
        // activities 
        list.add(IDescriptor.CreateGroupViewDescriptor(getActivitiesDescriptor()));

        // These four flag rows are always present, because each flag getter builds its row
        // unconditionally from a boolean.
        list.add(IDescriptor.CreateGroupViewDescriptor(
                getSalesItemDescriptor(),
                getSerialNumberItemDescriptor(),
                getPurchaseItemDescriptor(),
                getInventoryItemDescriptor()));

        return list;
    }

    /**
     * Delegates to the inherited notes builder with the item's remarks, the inherited
     * MAX_REMARKS_LENGTH limit and the remarks view id.
     */
    private BaseRowDescriptor getRemarksDescriptor() {
        return getNotesDescriptor(item.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mItemNotes);
    }

    /**
     * The bound item itself serves as the sync object, so this is null before binding.
     */
    @Override
    protected DTOSyncObject getSyncObject() {
        return item;
    }

    /**
     * Single-row elements are wrapped with Collections.singletonList, which accepts null. For
     * example, "item.code" on an item with an empty code yields a one-element list holding null
     * rather than an empty list. Group-backed elements such as attachments, EAN codes, vendors and
     * price lists are flattened into their rows. Names not listed fall through to the base class.
     */
    @Override
    protected DescriptorListContainer getBaseRowDescriptors(String elementName) {
        DescriptorListContainer returnValue;
        switch (elementName) {
            // Uses the same attachments group as the default layout, so configured and default
            // screens show identical attachment rows.
            case "relation.attachments":
                returnValue = DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(getAllDetailAttachmentDescriptor(item)));
                break;
            case "relation.activities":
                // Unlike the default layout, the activities row is passed bare rather than wrapped
                // in its own group.
                returnValue = DescriptorListContainer.newInstance(Collections.singletonList(getActivitiesDescriptor()));
                break;
            case "item.code":
                returnValue = DescriptorListContainer.newInstance(Collections.singletonList(getCodeDescriptor()));
                break;
            case "item.remarks":
                returnValue = DescriptorListContainer.newInstance(Collections.singletonList(getRemarksDescriptor()));
                break;
            case "item.name":
                returnValue = DescriptorListContainer.newInstance(Collections.singletonList(getNameDescriptor()));
                break;
            case "item.group":
                returnValue = DescriptorListContainer.newInstance(Collections.singletonList(getGroupNameDescriptor()));
                break;
            case "item.unitOfMeasure":
                returnValue = DescriptorListContainer.newInstance(Collections.singletonList(getUnitOfMeasureDescriptor()));
                break;
            case "item.lastChanged":
                returnValue = DescriptorListContainer.newInstance(Collections.singletonList(getLastChangedDescriptor()));
                break;
            case "item.eanCodes":
                returnValue = DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(getEANCodesDescriptor()));
                break;
            case "item.vendors":
                returnValue = DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(getVendorsDescriptor()));
                break;
            case "item.stockInformation":
                returnValue = DescriptorListContainer.newInstance(Collections.singletonList(getStockInformationDescriptor()));
                break;
            case "item.priceListAssignments":
                // Also runs the price list query, so this element must be resolved off the main
                // thread like getPriceListAssignmentDescriptor itself.
                returnValue = DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(getPriceListAssignmentDescriptor()));
                break;
            case "item.salesItem":
                returnValue = DescriptorListContainer.newInstance(Collections.singletonList(getSalesItemDescriptor()));
                break;
            case "item.serialNumber":
                returnValue = DescriptorListContainer.newInstance(Collections.singletonList(getSerialNumberItemDescriptor()));
                break;
            case "item.purchaseItem":
                returnValue = DescriptorListContainer.newInstance(Collections.singletonList(getPurchaseItemDescriptor()));
                break;
            case "item.inventoryItem":
                returnValue = DescriptorListContainer.newInstance(Collections.singletonList(getInventoryItemDescriptor()));
                break;
            // Any other element name, including the external id and user-defined fields, is
            // resolved by the base class.
            default:
                returnValue = super.getBaseRowDescriptors(elementName);
        }

        return returnValue;
    }

    /**
     * Tells the base class to use item-type user-defined field metadata for this screen.
     */
    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.ITEM;
    }

    /**
     * Returns null when the code is null or empty, so the row is omitted rather than shown blank.
     * The label reuses the business partner code string resource.
     */
    public BaseRowDescriptor getCodeDescriptor() {
        // Normal Descriptor
        BaseRowDescriptor desc = null;

        if (!JavaUtils.isNullOrEmptyString(item.getCode())) {
            desc = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_Code_L), item.getCode());
            desc.id = R.id.mItemCode;
        }

        return desc;
    }
    
    public BaseRowDescriptor getNameDescriptor() {
    	// The shown name is the result of Language.trans over the item's name translations and its
    	// base name. The row is skipped only when that result is null or empty.
    	String name = Language.trans(item.getNameTranslations(), item.getName());
        // Normal Descriptor
        BaseRowDescriptor desc = null;
        if(!JavaUtils.isNullOrEmptyString(name)) {
            desc = new NormalRowDescriptor(Language.trans(R.string.ItemStock_Detail_Name_L), name);
            desc.id = R.id.mItemName;
        }

        return desc;
    }

    /**
     * Unlike its neighbouring rows, this one gets no view id, so it cannot be located by an R.id
     * like the other basic-information rows.
     */
    private BaseRowDescriptor getGroupNameDescriptor() {
        BaseRowDescriptor desc = null;
        if (!JavaUtils.isNullOrEmptyString(item.getGroupName())) {
            desc = new NormalRowDescriptor(Language.trans(R.string.ItemStock_Detail_GroupName_L), item.getGroupName());
        }
        return desc;
    }

    private BaseRowDescriptor getUnitOfMeasureDescriptor() {
        BaseRowDescriptor desc = null;
        if (!JavaUtils.isNullOrEmptyString(item.getUnitOfMeasure())) {
            desc = new NormalRowDescriptor(Language.trans(R.string.ItemStock_Detail_UnitOfMeasure_L), item.getUnitOfMeasure());
            desc.id = R.id.mItemUnitOfMeasure;
        }

        return desc;
    }

    /**
     * A lastChanged of 0 counts as unset and produces no row. Any other value is rendered through
     * TimeUtil as a local date-time string.
     */
    private BaseRowDescriptor getLastChangedDescriptor() {
        BaseRowDescriptor desc = null;
        if (item.getLastChanged() != 0) {
            desc = new NormalRowDescriptor(Language.trans(R.string.General_LastChanged_L), TimeUtil.toLocalDateTimeString(item.getLastChanged()));
            desc.id = R.id.mItemLastUpdate;
        }

        return desc;
    }
    
    /**
     * Returns null when the item has no EAN container or its inline list is null or empty. Blank
     * values are skipped but the header is still added. For example, inline values "" and "A1"
     * give a group with the header and one row, and only blank values give a header with no rows.
     */
    private GroupViewDescriptor getEANCodesDescriptor() {
        GroupViewDescriptor groupViewDescriptor = null;

        final InlineContainer eans = item.getEans();
        if (eans != null) {
            // The double cast through raw ArrayList needs the inline list to be an ArrayList at
            // runtime. The StringValue element type is only checked when get(i) is read on the
            // next lines, where any other element type throws ClassCastException.
            final ArrayList<StringValue> eanList = (ArrayList<StringValue>) (ArrayList) item.getEans().getInline();
            if (eanList != null && eanList.size() > 0) {
                groupViewDescriptor = new GroupViewDescriptor();
                groupViewDescriptor.setRowDescriptors(new ArrayList<BaseRowDescriptor>());
                groupViewDescriptor.setHeader(new SimpleRowDescriptor(0, R.string.General_EanCodes));
                for (int i = 0; i < eanList.size(); i++) {
                    final String ean = eanList.get(i).getValue();
                    if (StringExtensions.isNotNullOrEmpty(ean)) {
                        // A null label makes each EAN a value-only row under the shared header.
                        groupViewDescriptor.mRowDescriptors.add(new NormalRowDescriptor(null, ean));
                    }
                }
            }
        }
        
        return groupViewDescriptor;
    }

    /**
     * Null when the lazy vendor list is empty, so no vendor header is shown. Each element is cast
     * to DTOBusinessPartner, and each row opens BusinessPartnerDetailContainer with that partner's
     * realGuid passed as the "id" argument.
     */
    private GroupViewDescriptor getVendorsDescriptor() {
        GroupViewDescriptor groupViewDescriptor = null;

        final ILazyLoadingDtoList vendors = item.getVendors();
        if (LazyLoadingDtoListImplKt.isNotEmpty(vendors)) {
            final List vendorList = vendors.getList();

            groupViewDescriptor = new GroupViewDescriptor();
            groupViewDescriptor.setRowDescriptors(new ArrayList<BaseRowDescriptor>());
            groupViewDescriptor.setHeader(new SimpleRowDescriptor(0, R.string.General_Vendors_T));
            for (int i = 0; i < vendorList.size(); i++) {
                final DTOBusinessPartner bp = (DTOBusinessPartner) vendorList.get(i);
                // The same detail label is used both as the row value and as the title handed to
                // the opened activity.
                final String detailLabel = IDescriptor.getDetailLabel(bp);
                NormalRowDescriptor row = new NormalRowDescriptor(Language.trans(R.string.ItemStock_Detail_Vendor_L), detailLabel);
                row.mUserInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer.class, detailLabel, new ReflectArgs[]{new ReflectArgs("id", DTOBusinessPartner.class, bp.realGuid())});
                groupViewDescriptor.add(row);
            }
        }

        return groupViewDescriptor;
    }

    /**
     * Only detail-type screens get this row; otherwise null is returned. The row has an icon and
     * no value, and it opens ItemWarehouseLevelModuleContainer with an attached list-fragment
     * configuration scoped to this item's id.
     */
    private BaseRowDescriptor getStockInformationDescriptor() {
        if (isDetailType()) {
            BaseRowDescriptor row;

            String title = Language.trans(R.string.ItemStock_Warehouses_Title_L);
            row = new NormalRowDescriptor(title, null, R.drawable.stock_information);
            row.mUserInfo = UserInfo.getActivityUserInfo(ItemWarehouseLevelModuleContainer.class, title, null);

            // The returned array must hold at least two entries. Element 1 and element 0 go to
            // different parameters of getModuleListFragmentUserInfo below, so swapping them
            // changes the list query.
            String[] predAndSortedValue = DTOItemWarehouseLevelUtilsKt.getPredicatesForStockInformationDescriptor(item.getId());
            String groupByExpression = DTOItemWarehouseLevelUtilsKt.getGroupExpression();
            UserInfo userInfo = UserInfo.getModuleListFragmentUserInfo(ItemWareHouseLevelListFragment.class, title, null, predAndSortedValue[1], DTOItemWarehouseLevelUtilsKt.fetchSortByNameExpression(), predAndSortedValue[0]);
            // Shows the filter button, hides the create button and applies the warehouse grouping
            // expression in the opened list.
            userInfo.putInfo("fragment_list_display_filter_function_button", true);
            userInfo.putInfo("fragment_list_display_create_function_button", false);
            userInfo.putInfo("module_list_fragment_group_express", groupByExpression);
            row.mUserInfo.addModuleListFragmentUserInfo(userInfo);
            row.configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW);

            return row;
        }

        return null;
    }

    /**
     * Never returns null. With no assignments it holds a single "no prices" row. Assignments whose
     * price list has no translated name are skipped, so the group can end up empty. No header is
     * set, unlike the EAN and vendor groups.
     */
    @WorkerThread
    private GroupViewDescriptor getPriceListAssignmentDescriptor() {
        GroupViewDescriptor groupDescriptor = new GroupViewDescriptor();
        groupDescriptor.setRowDescriptors(new ArrayList<BaseRowDescriptor>());
        // This fetch and the translation update below are the reason for the @WorkerThread
        // annotation, since they read stored data.
        final List<DTOItemPriceListAssignment> priceListAssignments = item.fetchPriceListAssignments();
        if (JavaUtils.isNotEmpty(priceListAssignments)) {
            for (int i = 0; i < priceListAssignments.size(); i++) {
                final DTOItemPriceListAssignment priceListAssignment = priceListAssignments.get(i);
                final DTOPriceListData priceList = priceListAssignment.getPriceList();
                // Translations are applied before the translated name is read, so the null check
                // and the row label see the translated value.
                DTOValueTranslationUtils.updateDtoWithTranslations(priceList);
                final String translatedName = priceList.getTranslatedName();
                if (translatedName == null) {
                    continue;
                }
                final String detailLabel = priceListAssignment.getDetailLabel();
                groupDescriptor.add(new HorizontalRowDescriptor(translatedName, detailLabel));
            }
        } else {
            groupDescriptor.add(new SimpleRowDescriptor(0, R.string.General_NoPrices_L));
        }

        return groupDescriptor;
    }

    /**
     * The row appears only when the item has at least one linked activity id. fetchAllActivities
     * runs on every call, including each configured-screen lookup.
     */
    private BaseRowDescriptor getActivitiesDescriptor() {
        BaseRowDescriptor desc = null;
        if (JavaUtils.isNotEmpty(item.fetchAllActivities().getIds())) {
            // The link is keyed by the ITEM object type name and the item's realGuid, which
            // identify the item whose activities are listed.
            desc = IDescriptor.getAllActivityDetailRow(DtoObjectType.ITEM.name(), item.realGuid());
            desc.id = R.id.mItemAllActivities;
        }

        return desc;
    }

    /**
     * The flag is shown as a translated Yes or No, so a false flag still produces a visible row.
     */
    private BaseRowDescriptor getSalesItemDescriptor() {
        BaseRowDescriptor desc;
        desc = new NormalRowDescriptor(Language.trans(R.string.ItemStock_SalesItem_L), Language.trans(item.getSalesItem() ?
                R.string.General_Yes_L : R.string.General_No_L));
        desc.id = R.id.mItemSalesItem;
        return desc;
    }
    
    private BaseRowDescriptor getSerialNumberItemDescriptor() {
        BaseRowDescriptor desc;
        desc = new NormalRowDescriptor(Language.trans(R.string.ItemStock_SerialNumberItem_L), Language.trans(item.getManagedBySerialNumbers() ?
                R.string.General_Yes_L : R.string.General_No_L));
        desc.id = R.id.mItemSerialNumberItem;
        return desc;
    }

    private BaseRowDescriptor getPurchaseItemDescriptor() {
        BaseRowDescriptor desc;
        desc = new NormalRowDescriptor(Language.trans(R.string.ItemStock_PurchaseItem_L), Language.trans(item.getPurchaseItem() ?
                R.string.General_Yes_L : R.string.General_No_L));
        desc.id = R.id.mItemPurchaseItem;

        return desc;
    }

    private BaseRowDescriptor getInventoryItemDescriptor() {
        BaseRowDescriptor desc;
        desc = new NormalRowDescriptor(Language.trans(R.string.ItemStock_InventoryItem_L), Language.trans(item.getInventoryItem() ?
                R.string.General_Yes_L : R.string.General_No_L));
        desc.id = R.id.mItemInventoryItem;

        return desc;
    }

    /**
     * Creation is not supported for items: null is returned for every mode and position.
     */
    @Nullable
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(IDescriptor.ActionModeType mode, int position) {
        // Creation Mode
        return null;
    }
}
