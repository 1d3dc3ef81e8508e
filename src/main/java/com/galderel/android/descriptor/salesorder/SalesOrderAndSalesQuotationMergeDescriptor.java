/*
 * Builds the rows of the conflict-merge screen for a sales order or sales quotation by comparing
 * three copies held by the ConflictMergeableDescriptor base: the cloud object, the local object
 * and the merged working copy cloneCopyOfLocalObject. createMergeGroupViewDescriptors calls one
 * row builder per field and arranges the rows into five sections, the last coming from the
 * inherited getConflictUdfValues. Each builder reads the three values, chooses an icon by property
 * key, shows the merged value, and attaches picker metadata naming the setter to invoke
 * reflectively. Only when isPropertyConflicted reports the key does a builder also add merger
 * metadata listing the cloud and local choices plus a default. Per-document labels and required
 * flags come from the Options passed to the constructor.
 */
package com.galderel.android.descriptor.salesorder;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOPaymentTerm;
import com.galderel.android.entities.dto.DTOPaymentType;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOShippingType;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.modules.address.AddressDetailContainer;
import com.galderel.android.modules.address.AddressListFragment;
import com.galderel.android.modules.address.AddressModuleContainer;
import com.galderel.android.modules.bp.BusinessPartnerListFragment;
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.modules.contact.ContactListFragment;
import com.galderel.android.modules.contact.ContactModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.paymentTerm.PaymentTermFragment;
import com.galderel.android.modules.paymentTerm.PaymentTermModuleContainer;
import com.galderel.android.modules.paymentType.PaymentTypeFragment;
import com.galderel.android.modules.paymentType.PaymentTypeModuleContainer;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.shippingType.ShippingTypeFragment;
import com.galderel.android.modules.shippingType.ShippingTypeModuleContainer;
import com.galderel.android.utilities.MergeTool;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;

/**
 * The DTOBaseSales type parameter lets one descriptor serve both orders and quotations; the only
 * type-specific branch in this class is the delivery-date label, which tests whether cloudObj is a
 * DTOSalesOrder.
 */
public class SalesOrderAndSalesQuotationMergeDescriptor extends ConflictMergeableDescriptor<DTOBaseSales> {

    /**
     * Property keys returned by getManuallyResolvableProperties. Every entry except udfValues is
     * the same string a row builder below passes to getIconDrawableFromProperty and
     * isPropertyConflicted, so renaming a key here without renaming it in the builder would
     * separate the two. The array is static, so all instances share it.
     */
    protected static String[] computeProperties =
            new String[]{"status", "businessPartner", "contact", "billingAddress", "shippingAddress",
                    "paymentTermName", "paymentTypeName", "shippingTypeName", "deliveryDate",
                    "refNo", "salesPerson", "remarks", "udfValues"};

    /**
     * Supplies the business-partner label and picker title, the reference-number label, and the
     * required flags for delivery date and reference number. Several rows dereference it while
     * being built, so it must be set before createMergeGroupViewDescriptors runs.
     */
    private final SalesOrderAndSalesQuotationDescriptor.Options descriptorOptions;

    /**
     * Stores the options only; all row building is deferred until the base class asks for the
     * groups.
     */
    public SalesOrderAndSalesQuotationMergeDescriptor(@NonNull SalesOrderAndSalesQuotationDescriptor.Options descriptorOptions) {
        this.descriptorOptions = descriptorOptions;
    }

    /**
     * Returns the sections in display order: status alone, then partner and addresses, then
     * payment and shipping terms, then dates, references, sales person and notes, and finally the
     * user-defined fields.
     */
    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        ArrayList<GroupViewDescriptor> descriptors = new ArrayList<>();

        // Status gets its own section because it is rendered as a toggle rather than a normal
        // picker row.
        descriptors.add(createGroupViewDescriptor(getStatusDescriptor()));

        // getObjectDescriptor returns null in this class, so this section is built with a null in
        // its second slot unless a subclass overrides that method to supply a row between partner
        // and contact.
        descriptors.add(createGroupViewDescriptor(
                getBusinessPartnerDescriptor(),
                getObjectDescriptor(),
                getContactDescriptor(),
                getBillToAddressDescriptor(),
                getShipToAddressDescriptor()
        ));

        descriptors.add(createGroupViewDescriptor(
                getPaymentTermDescriptor(),
                getPaymentTypeDescriptor(),
                getShippingTypeDescriptor()
        ));

        descriptors.add(createGroupViewDescriptor(
                getDeliveryDateDescriptor(),
                getReferenceNumberDescriptor(),
                getSalesPersonDescriptor(),
                getNotesDescriptor()
        ));

        // The user-defined field group is built by the inherited getConflictUdfValues rather than
        // by a builder in this class.
        descriptors.add(getConflictUdfValues());

        return descriptors;
    }

    /**
     * Builds the status row as an on/off toggle. The merged copy decides the toggle's position,
     * and the cloud and local statuses are offered as text choices when they conflict.
     */
    private ToggleRowDescriptor getStatusDescriptor() {
        Drawable startIconDrawable = getIconDrawableFromProperty("status", cloudObj.getStatus(),
                localObj.getStatus(),
                cloneCopyOfLocalObject.getStatus());

        String headerTitle = Language.trans(R.string.CSSalesQuotation_CompleteOrder_L);
        // The merged copy's status is both the visible label and the value the toggle's setter
        // starts with, so the row reflects whatever resolution has already been applied.
        String detailLabel = cloneCopyOfLocalObject.getStatus();
        // The comparison ignores case. For example, a merged status of "open" matches OPEN and
        // turns the toggle on, while "DRAFT" or a null status leaves it off.
        boolean isOpenStatus =
                DTOBaseSales.SalesStatusType.OPEN.name().equalsIgnoreCase(detailLabel);
        ToggleRowDescriptor cell = new ToggleRowDescriptor(startIconDrawable, headerTitle,
                detailLabel, isOpenStatus);
        cell.id = R.id.mSalesOrderMergeStatus;
        ReflectArgs[] reflectArgs = {new ReflectArgs("setStatus", String.class, detailLabel)};
        // The option array pairs the two status names with the two toggle states, OPEN with true
        // and DRAFT with false. Toggling then calls setStatus with the matching name.
        cell.mUserInfo = UserInfo.getToggleUserInfo(
                new Object[]{DTOBaseSales.SalesStatusType.OPEN.name(),
                        DTOBaseSales.SalesStatusType.DRAFT.name(),
                        true,
                        false
                },
                reflectArgs);

        // Merger metadata is added only for a conflicted property; an unconflicted status row
        // keeps only the toggle behaviour.
        if (isPropertyConflicted("status")) {
            // Displays and values are built in the same cloud-then-local order, so index 0 in each
            // list always describes the cloud choice and index 1 the local choice.
            ArrayList<Object> actualDisplays = MergeTool
                    .getArrayList(StringExtensions.wrapContent(cloudObj.getStatus()),
                            StringExtensions.wrapContent(localObj.getStatus()));

            ArrayList<Object> actualValues = MergeTool
                    .getArrayList(cloudObj.getStatus(), localObj.getStatus());

            ConflictMergeableDescriptor.DefaultMergeValue defaultValue = getDefaultMergeValue(cloudObj.getStatus(),
                    localObj.getStatus(), cloneCopyOfLocalObject.getStatus());

            // This is a TEXT merger with null merge arguments, and its values are the plain status
            // strings from getArrayList. This differs from the object rows, which pass setter
            // arguments and Object[] values.
            cell.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, actualDisplays, actualValues, false, false, defaultValue);
        }

        // Every row in this class uses MODE_PICK. The second argument carries the row's required
        // flag; it is false here and is taken from the options only for delivery date and
        // reference number.
        cell.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return cell;
    }

    /**
     * Builds the business-partner row. Its picker opens BusinessPartnerModuleContainer with a list
     * limited by the DTOBusinessPartner fetch statements. On conflict, its merger offers the cloud
     * and local partners as whole objects.
     */
    private BaseRowDescriptor getBusinessPartnerDescriptor() {
        DTOBusinessPartner cloudData = cloudObj.getBusinessPartner();
        DTOBusinessPartner localData = localObj.getBusinessPartner();
        DTOBusinessPartner mergedData = cloneCopyOfLocalObject.getBusinessPartner();

        Drawable startIconDrawable = getIconDrawableFromProperty("businessPartner", cloudData, localData, mergedData);
        String headerTitle = Language.trans(descriptorOptions.businessPartnerLabel);
        // The detail label is derived from the merged partner through IDescriptor.getDetailLabel,
        // not from either side directly.
        String detailLabel = IDescriptor.getDetailLabel(mergedData);

        BaseRowDescriptor cell = new NormalRowDescriptor(startIconDrawable, headerTitle, detailLabel);

        cell.id = R.id.mSalesOrderMergeBusinessPartner;

        ReflectArgs[] reflectArgs = {
                new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class)
        };

        // The picker writes its selection back through setBusinessPartner. The same reflectArgs
        // are reused for the list fragment so both entry points apply the choice the same way.
        cell.mUserInfo = UserInfo.getActivityUserInfo(BusinessPartnerModuleContainer.class,
                Language.trans(descriptorOptions.businessPartnerPickerTitle),
                reflectArgs);

        // The sort and fetch statements come from DTOBusinessPartner, and the fetch statement
        // restricts the list to customers or leads. A null tab title is passed for this fragment,
        // while the contact and address rows pass a translated "All" title.
        final String bpSortFilter = DTOBusinessPartner.fetchSortStmt();
        final String bpFetchFilter = DTOBusinessPartner.fetchAllCustomerOrLeadString();
        cell.mUserInfo.addModuleListFragmentUserInfo(BusinessPartnerListFragment.class,
                null,
                reflectArgs,
                bpSortFilter,
                bpFetchFilter);

        // Records the module container under the general_target_activity_class key. The same key
        // is set on every picker row that opens a module container.
        cell.mUserInfo.putInfo("general_target_activity_class", BusinessPartnerModuleContainer.class);

        if (isPropertyConflicted("businessPartner")) {
            // These merge arguments name only the setter and parameter type; the value to pass
            // comes from whichever entry of actualValues is chosen.
            ReflectArgs[] mergeArgs = {new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class)};

            ArrayList<Object> actualDisplays = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudData),
                    IDescriptor.getMergeDisplayLabel(localData));

            // getMultipleArrayList wraps each side as an Object[], which matches the
            // single-argument setter in mergeArgs for OBJECT mergers.
            ArrayList<Object[]> actualValues = MergeTool.getMultipleArrayList(cloudData, localData);

            // The default merge value is computed from cloud, local and merged together, so the
            // merger can preselect whichever side the working copy currently agrees with.
            ConflictMergeableDescriptor.DefaultMergeValue defaultValue = getDefaultMergeValue(cloudData, localData, mergedData);

            cell.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT,
                    mergeArgs,
                    actualDisplays,
                    actualValues,
                    true,
                    true, defaultValue);
        }

        cell.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return cell;
    }

    /**
     * Builds the contact row. It follows the business-partner pattern, but its picker list is
     * scoped by the local sales object, and its picker applies two reflective steps.
     */
    private BaseRowDescriptor getContactDescriptor() {
        DTOContact cloudData = cloudObj.getContact();
        DTOContact localData = localObj.getContact();
        DTOContact mergedData = cloneCopyOfLocalObject.getContact();

        Drawable startIconDrawable = getIconDrawableFromProperty("contact", cloudData, localData, mergedData);
        String headerTitle = Language.trans(R.string.ActivityDetails_Contact_L);
        String detailLabel = IDescriptor.getDetailLabel(mergedData);

        BaseRowDescriptor cell = new NormalRowDescriptor(startIconDrawable, headerTitle, detailLabel);

        cell.id = R.id.mSalesOrderMergeContact;

        // The picker calls setContact with the local object's real GUID and then calls
        // bindBPByContact with no typed argument, in that order. The merger below uses only
        // setContact, so resolving a conflict does not run the partner-binding step.
        ReflectArgs[] reflectArgs = {
                new ReflectArgs("setContact", DTOContact.class, localObj.realGuid()),
                new ReflectArgs("bindBPByContact", null)
        };

        cell.mUserInfo = UserInfo.getActivityUserInfo(ContactDetailContainer.class,
                Language.trans(R.string.ModulesList_Contacts),
                reflectArgs);

        final String sortFilter = DTOContact.fetchSortStmts();
        // The fetch statement is built from localObj, not from the merged copy, so the list
        // offered is scoped by the local object's state at the time the row is built.
        final String fetchFilter = localObj.fetchContactsStmts();
        cell.mUserInfo.addModuleListFragmentUserInfo(ContactListFragment.class,
                Language.trans(R.string.General_All_L),
                reflectArgs,
                sortFilter,
                fetchFilter);

        cell.mUserInfo.putInfo("general_target_activity_class", ContactModuleContainer.class);

        if (isPropertyConflicted("contact")) {
            // Only setContact is listed here; the merger applies the chosen contact object as is.
            ReflectArgs[] mergeArgs = {new ReflectArgs("setContact", DTOContact.class)};

            ArrayList<Object> actualDisplays = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudData),
                    IDescriptor.getMergeDisplayLabel(localData));

            ArrayList<Object[]> actualValues = MergeTool.getMultipleArrayList(cloudData, localData);
            ConflictMergeableDescriptor.DefaultMergeValue defaultValue = getDefaultMergeValue(cloudData, localData, mergedData);

            cell.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT,
                    mergeArgs,
                    actualDisplays,
                    actualValues,
                    true,
                    true,
                    defaultValue);
        }

        cell.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return cell;
    }

    /**
     * Builds the bill-to address row. Its picker opens the address module, its list is filtered by
     * the local object's billing-address statement, and its merger offers cloud and local
     * addresses as objects.
     */
    private BaseRowDescriptor getBillToAddressDescriptor() {
        DTOAddress cloudData = cloudObj.getBillingAddress();
        DTOAddress localData = localObj.getBillingAddress();
        DTOAddress mergedData = cloneCopyOfLocalObject.getBillingAddress();

        Drawable startIconDrawable = getIconDrawableFromProperty("billingAddress", cloudData, localData, mergedData);
        String headerTitle = Language.trans(R.string.Address_Type_BILLTO);
        String detailLabel = IDescriptor.getDetailLabel(mergedData);

        BaseRowDescriptor cell = new NormalRowDescriptor(startIconDrawable, headerTitle, detailLabel);

        cell.id = R.id.mSalesOrderMergeBillingAddress;

        // setBillingAddress is paired with localObj.realGuid(), the same identifier the contact
        // and sales-person pickers carry.
        ReflectArgs[] reflectArgs = {new ReflectArgs("setBillingAddress", DTOAddress.class,
                localObj.realGuid())};

        cell.mUserInfo = UserInfo.getActivityUserInfo(AddressDetailContainer.class,
                Language.trans(R.string.Address_List_Title_L),
                reflectArgs);

        String addressSortFilter = DTOAddress.fetchSortStmt();
        // Despite its name, this value goes into the same argument position that the partner and
        // contact rows fill with their fetch filter.
        String addressDateFilter = localObj.fetchBillingAddressesStmts();
        cell.mUserInfo.addModuleListFragmentUserInfo(AddressListFragment.class,
                Language.trans(R.string.General_All_L),
                reflectArgs,
                addressSortFilter,
                addressDateFilter);

        cell.mUserInfo.putInfo("general_target_activity_class", AddressModuleContainer.class);

        if (isPropertyConflicted("billingAddress")) {
            ReflectArgs[] mergeArgs = {new ReflectArgs("setBillingAddress", DTOAddress.class)};

            ArrayList<Object> actualDisplays = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudData),
                    IDescriptor.getMergeDisplayLabel(localData));

            ArrayList<Object[]> actualValues = MergeTool.getMultipleArrayList(cloudData, localData);
            ConflictMergeableDescriptor.DefaultMergeValue defaultValue = getDefaultMergeValue(cloudData, localData, mergedData);

            cell.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT,
                    mergeArgs,
                    actualDisplays,
                    actualValues,
                    true,
                    true,
                    defaultValue);
        }

        cell.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return cell;
    }

    /**
     * Builds the ship-to address row. It mirrors the bill-to row step for step, differing only in
     * the getter and setter, its resource id, and the local object's shipping-address fetch
     * statement.
     */
    private BaseRowDescriptor getShipToAddressDescriptor() {
        DTOAddress cloudData = cloudObj.getShippingAddress();
        DTOAddress localData = localObj.getShippingAddress();
        DTOAddress mergedData = cloneCopyOfLocalObject.getShippingAddress();

        Drawable startIconDrawable = getIconDrawableFromProperty("shippingAddress", cloudData, localData, mergedData);
        String headerTitle = Language.trans(R.string.Address_Type_SHIPTO);
        String detailLabel = IDescriptor.getDetailLabel(mergedData);

        BaseRowDescriptor cell = new NormalRowDescriptor(startIconDrawable, headerTitle, detailLabel);

        cell.id = R.id.mSalesOrderMergeShippingAddress;

        ReflectArgs[] reflectArgs = {new ReflectArgs("setShippingAddress", DTOAddress.class,
                localObj.realGuid())};

        cell.mUserInfo = UserInfo.getActivityUserInfo(AddressDetailContainer.class,
                Language.trans(R.string.Address_List_Title_L),
                reflectArgs);

        String addressSortFilter = DTOAddress.fetchSortStmt();
        // The list is filtered by the local object's shipping-to statement, so the bill-to and
        // ship-to pickers can offer different address sets for the same order.
        String addressDateFilter = localObj.fetchShippingToAddressesStmts();
        cell.mUserInfo.addModuleListFragmentUserInfo(AddressListFragment.class,
                Language.trans(R.string.General_All_L),
                reflectArgs,
                addressSortFilter,
                addressDateFilter);

        cell.mUserInfo.putInfo("general_target_activity_class", AddressModuleContainer.class);

        if (isPropertyConflicted("shippingAddress")) {
            ReflectArgs[] mergeArgs = {new ReflectArgs("setShippingAddress", DTOAddress.class)};

            ArrayList<Object> actualDisplays = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudData),
                    IDescriptor.getMergeDisplayLabel(localData));

            ArrayList<Object[]> actualValues = MergeTool.getMultipleArrayList(cloudData, localData);
            ConflictMergeableDescriptor.DefaultMergeValue defaultValue = getDefaultMergeValue(cloudData, localData, mergedData);

            cell.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT,
                    mergeArgs,
                    actualDisplays,
                    actualValues,
                    true,
                    true,
                    defaultValue);
        }

        cell.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return cell;
    }

    /**
     * Builds the payment-term row. The record holds only a term name, so the detail label and the
     * conflict choices are plain strings, while the picker works with whole DTOPaymentTerm
     * objects.
     */
    private BaseRowDescriptor getPaymentTermDescriptor() {
        String cloudData = cloudObj.getPaymentTermName();
        String localData = localObj.getPaymentTermName();
        String mergedData = cloneCopyOfLocalObject.getPaymentTermName();

        Drawable startIconDrawable = getIconDrawableFromProperty("paymentTermName", cloudData, localData, mergedData);
        String headerTitle = Language.trans(R.string.SalesOrder_Detail_PaymentTerm_L);
        // The name is shown unchanged, with no wrapContent or getDetailLabel step, so a null name
        // gives a null detail label.
        String detailLabel = mergedData;

        BaseRowDescriptor cell = new NormalRowDescriptor(startIconDrawable, headerTitle, detailLabel);

        cell.id = R.id.mSalesOrderMergePaymentTermName;

        // Picking a term goes through bindPaymentTermByBp with a DTOPaymentTerm. Resolving a
        // conflict instead calls setPaymentTermName with a String, so the two paths use different
        // setters.
        ReflectArgs[] reflectArgs = {new ReflectArgs("bindPaymentTermByBp", DTOPaymentTerm.class)};

        cell.mUserInfo = UserInfo.getActivityUserInfo(PaymentTermModuleContainer.class,
                Language.trans(R.string.SalesOrder_Detail_PaymentTerm_L),
                reflectArgs);

        final String paymentTermSortFilter = DTOPaymentTerm.fetchSortStmts();
        // A null fetch filter is passed here. By contrast, the payment-type and shipping-type
        // lists pass FilterUtils.addExcludeDeletedDtosFilter(null).
        cell.mUserInfo.addModuleListFragmentUserInfo(PaymentTermFragment.class,
                null,
                reflectArgs,
                paymentTermSortFilter,
                null);

        cell.mUserInfo.putInfo("general_target_activity_class", PaymentTermModuleContainer.class);

        if (isPropertyConflicted("paymentTermName")) {
            // The value type is String because the conflict is on the stored name, not on a term
            // object.
            ReflectArgs[] mergeArgs = {new ReflectArgs("setPaymentTermName", String.class)};

            ArrayList<Object> actualDisplays = MergeTool.getArrayList(StringExtensions.wrapContent(cloudData),
                    StringExtensions.wrapContent(localData));

            ArrayList<Object[]> actualValues = MergeTool.getMultipleArrayList(cloudData, localData);
            ConflictMergeableDescriptor.DefaultMergeValue defaultValue = getDefaultMergeValue(cloudData, localData, mergedData);

            cell.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT,
                    mergeArgs,
                    actualDisplays,
                    actualValues,
                    true,
                    true,
                    defaultValue);
        }

        cell.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return cell;
    }

    /**
     * Builds the payment-type row in the same shape as the payment-term row. The picker binds a
     * DTOPaymentType object through bindPaymentType, and the merger sets the name string through
     * setPaymentTypeName.
     */
    private BaseRowDescriptor getPaymentTypeDescriptor() {
        String cloudData = cloudObj.getPaymentTypeName();
        String localData = localObj.getPaymentTypeName();
        String mergedData = cloneCopyOfLocalObject.getPaymentTypeName();

        Drawable startIconDrawable = getIconDrawableFromProperty("paymentTypeName", cloudData, localData, mergedData);
        String headerTitle = Language.trans(R.string.SalesOrder_Detail_PaymentType_L);
        String detailLabel = mergedData;

        BaseRowDescriptor cell = new NormalRowDescriptor(startIconDrawable, headerTitle, detailLabel);

        cell.id = R.id.mSalesOrderMergePaymentTypeName;

        ReflectArgs[] reflectArgs = {new ReflectArgs("bindPaymentType", DTOPaymentType.class)};

        cell.mUserInfo = UserInfo.getActivityUserInfo(PaymentTypeModuleContainer.class,
                Language.trans(R.string.SalesOrder_Detail_PaymentType_L),
                reflectArgs);

        final String paymentTypeSortFilter = DTOPaymentType.fetchSortStmts();
        // The last argument comes from FilterUtils.addExcludeDeletedDtosFilter with no base
        // filter, so the list is limited by that filter alone.
        cell.mUserInfo.addModuleListFragmentUserInfo(PaymentTypeFragment.class,
                null,
                reflectArgs,
                paymentTypeSortFilter,
                FilterUtils.addExcludeDeletedDtosFilter(null));

        cell.mUserInfo.putInfo("general_target_activity_class", PaymentTypeModuleContainer.class);

        if (isPropertyConflicted("paymentTypeName")) {
            ReflectArgs[] mergeArgs = {new ReflectArgs("setPaymentTypeName", String.class)};

            ArrayList<Object> actualDisplays = MergeTool.getArrayList(StringExtensions.wrapContent(cloudData),
                    StringExtensions.wrapContent(localData));

            ArrayList<Object[]> actualValues = MergeTool.getMultipleArrayList(cloudData, localData);
            ConflictMergeableDescriptor.DefaultMergeValue defaultValue = getDefaultMergeValue(cloudData, localData, mergedData);

            cell.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT,
                    mergeArgs,
                    actualDisplays,
                    actualValues,
                    true,
                    true,
                    defaultValue);
        }

        cell.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return cell;
    }

    /**
     * Builds the shipping-type row, identical in structure to the payment-type row. The picker
     * uses bindShippingType with a DTOShippingType, and the merger uses setShippingTypeName with a
     * String.
     */
    private BaseRowDescriptor getShippingTypeDescriptor() {
        String cloudData = cloudObj.getShippingTypeName();
        String localData = localObj.getShippingTypeName();
        String mergedData = cloneCopyOfLocalObject.getShippingTypeName();

        Drawable startIconDrawable = getIconDrawableFromProperty("shippingTypeName", cloudData, localData, mergedData);
        String headerTitle = Language.trans(R.string.SalesOrder_Detail_ShippingType_L);
        String detailLabel = mergedData;

        BaseRowDescriptor cell = new NormalRowDescriptor(startIconDrawable, headerTitle, detailLabel);

        cell.id = R.id.mSalesOrderMergeShippingTypeName;

        ReflectArgs[] reflectArgs = {new ReflectArgs("bindShippingType", DTOShippingType.class)};

        cell.mUserInfo = UserInfo.getActivityUserInfo(ShippingTypeModuleContainer.class,
                Language.trans(R.string.SalesOrder_Detail_ShippingType_L),
                reflectArgs);

        final String shippingTypeSortFilter = DTOShippingType.fetchSortStmts();
        cell.mUserInfo.addModuleListFragmentUserInfo(ShippingTypeFragment.class,
                null,
                reflectArgs,
                shippingTypeSortFilter,
                FilterUtils.addExcludeDeletedDtosFilter(null));

        cell.mUserInfo.putInfo("general_target_activity_class", ShippingTypeModuleContainer.class);

        if (isPropertyConflicted("shippingTypeName")) {
            ReflectArgs[] mergeArgs = {new ReflectArgs("setShippingTypeName", String.class)};

            ArrayList<Object> actualDisplays = MergeTool.getArrayList(StringExtensions.wrapContent(cloudData),
                    StringExtensions.wrapContent(localData));

            ArrayList<Object[]> actualValues = MergeTool.getMultipleArrayList(cloudData, localData);
            ConflictMergeableDescriptor.DefaultMergeValue defaultValue = getDefaultMergeValue(cloudData, localData, mergedData);

            cell.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT,
                    mergeArgs,
                    actualDisplays,
                    actualValues,
                    true,
                    true,
                    defaultValue);
        }

        cell.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return cell;
    }

    /**
     * Builds the delivery-date row from long values. A zero date is treated as unset for the
     * visible label. The conflict merger uses the DATE type so both sides are offered as formatted
     * dates.
     */
    private BaseRowDescriptor getDeliveryDateDescriptor() {
        long cloudData = cloudObj.getDeliveryDate();
        long localData = localObj.getDeliveryDate();
        long mergedData = cloneCopyOfLocalObject.getDeliveryDate();

        Drawable startIconDrawable = getIconDrawableFromProperty("deliveryDate", cloudData, localData, mergedData);
        String headerTitle = Language.trans(R.string.SalesQuotation_Detail_DeliveryDate_L);

        // The choice depends on the runtime type of cloudObj: a DTOSalesOrder gets the
        // delivery_date string as the row title, and anything else reuses the quotation header
        // text.
        String detailLabelTitle = (cloudObj instanceof DTOSalesOrder)
                ? Language.trans(R.string.delivery_date)
                : headerTitle; // sales quotations keep the quotation delivery date label
        // For example, a merged value of 0 yields a null label, so the row shows no date, while
        // any non-zero value is formatted by TimeUtil.getDate.
        String detailLabel = (mergedData == 0) ? null : TimeUtil.getDate(mergedData);

        BaseRowDescriptor cell = new NormalRowDescriptor(startIconDrawable, detailLabelTitle, detailLabel);

        cell.id = R.id.mSalesOrderMergeDeliveryDate;

        // The date picker is seeded with the local object's date, not the merged one, and writes
        // its result through setDeliveryDate.
        cell.mUserInfo = UserInfo.getDateTimePickerUserInfo(new ReflectArgs("setDeliveryDate", long.class, localData));

        if (isPropertyConflicted("deliveryDate")) {
            ReflectArgs[] mergeArgs = {new ReflectArgs("setDeliveryDate", long.class)};

            // These display strings are formatted without the zero check used for the detail
            // label, so a side whose date is 0 is passed to TimeUtil.getDate as is.
            ArrayList<Object> actualDisplays = MergeTool.getArrayList(TimeUtil.getDate(cloudData),
                    TimeUtil.getDate(localData));

            ArrayList<Object[]> actualValues = MergeTool.getMultipleArrayList(cloudData, localData);
            ConflictMergeableDescriptor.DefaultMergeValue defaultValue = getDefaultMergeValue(cloudData, localData, mergedData);

            cell.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.DATE,
                    mergeArgs,
                    actualDisplays,
                    actualValues,
                    true,
                    true,
                    defaultValue);
        }

        // Whether the date must be filled in depends on the document type, so the required flag
        // comes from descriptorOptions instead of a fixed false.
        cell.configBaseParams(true, descriptorOptions.isDeliveryDateRequired, true, IDescriptor.ActionModeType.MODE_PICK);

        return cell;
    }

    /**
     * Builds the reference-number row. It is a free-text field with a text picker and a TEXT
     * merger. Its label and required flag come from the options.
     */
    private BaseRowDescriptor getReferenceNumberDescriptor() {
        String cloudData = cloudObj.getRefNo();
        String localData = localObj.getRefNo();
        String mergedData = cloneCopyOfLocalObject.getRefNo();

        Drawable startIconDrawable = getIconDrawableFromProperty("refNo", cloudData, localData, mergedData);
        String headerTitle = Language.trans(descriptorOptions.referenceNumberRowLabel);
        // The merged reference number goes through StringExtensions.wrapContent before display,
        // unlike the notes row, which shows its text unchanged.
        String detailLabel = StringExtensions.wrapContent(mergedData);

        BaseRowDescriptor cell = new NormalRowDescriptor(startIconDrawable, headerTitle, detailLabel);

        cell.id = R.id.mSalesOrderMergeReferenceNumber;

        // The text picker starts from the merged value and saves through setRefNo.
        ReflectArgs[] reflectArgs = {new ReflectArgs("setRefNo", String.class, mergedData)};

        // The third argument, 65000, is passed as the picker's text limit; the notes row passes
        // 64000 in the same position.
        cell.mUserInfo = UserInfo.getPickerTextUserInfo(headerTitle,
                reflectArgs,
                65000);

        if (isPropertyConflicted("refNo")) {
            ArrayList<Object> actualDisplays = MergeTool.getArrayList(StringExtensions.wrapContent(cloudData),
                    StringExtensions.wrapContent(localData));

            // Raw strings are used as values with null merge arguments, the same TEXT pattern as
            // the status row.
            ArrayList<Object> actualValues = MergeTool.getArrayList(cloudData, localData);
            ConflictMergeableDescriptor.DefaultMergeValue defaultValue = getDefaultMergeValue(cloudData, localData, mergedData);

            cell.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null,
                    actualDisplays, actualValues, false, false, defaultValue);
        }

        cell.configBaseParams(true, descriptorOptions.referenceNumberRequired, true, IDescriptor.ActionModeType.MODE_PICK);

        return cell;
    }

    /**
     * Builds the sales-person row. Its picker opens the person module with a list restricted to
     * sales employees, and its merger offers cloud and local persons as objects.
     */
    private BaseRowDescriptor getSalesPersonDescriptor() {
        DTOPerson cloudData = cloudObj.getSalesPerson();
        DTOPerson localData = localObj.getSalesPerson();
        DTOPerson mergedData = cloneCopyOfLocalObject.getSalesPerson();

        Drawable startIconDrawable = getIconDrawableFromProperty("salesPerson", cloudData, localData, mergedData);
        String headerTitle = Language.trans(R.string.SalesOrder_Detail_SalesPerson_L);
        String detailLabel = IDescriptor.getDetailLabel(mergedData);

        BaseRowDescriptor cell = new NormalRowDescriptor(startIconDrawable, headerTitle, detailLabel);

        cell.id = R.id.mSalesOrderMergeSalesPerson;

        // As with contacts and addresses, setSalesPerson carries the local object's real GUID.
        ReflectArgs[] reflectArgs = {new ReflectArgs("setSalesPerson", DTOPerson.class, localObj.realGuid())};

        cell.mUserInfo = UserInfo.getActivityUserInfo(PersonDetailContainer.class,
                Language.trans(R.string.SalesOrder_Detail_SalesPerson_L),
                reflectArgs);

        final String personSortFilter = DTOPersonUtils.fetchSortStmt();
        // The fetch filter is built by DTOPersonUtils from the SALESEMPLOYEE type name and 0, and
        // it limits the list to that person type.
        final String personFetchFilter = DTOPersonUtils
                .predicateForRelatedUser(DTOPerson.DTOPersonType.SALESEMPLOYEE.name(),
                        0);
        cell.mUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class,
                null,
                reflectArgs,
                personSortFilter,
                personFetchFilter);

        cell.mUserInfo.putInfo("general_target_activity_class", PersonModuleContainer.class);

        if (isPropertyConflicted("salesPerson")) {
            ReflectArgs[] mergeArgs = {new ReflectArgs("setSalesPerson", DTOPerson.class)};

            ArrayList<Object> actualDisplays = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudData),
                    IDescriptor.getMergeDisplayLabel(localData));

            ArrayList<Object[]> actualValues = MergeTool.getMultipleArrayList(cloudData, localData);
            ConflictMergeableDescriptor.DefaultMergeValue defaultValue = getDefaultMergeValue(cloudData, localData, mergedData);

            cell.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT,
                    mergeArgs,
                    actualDisplays,
                    actualValues,
                    true,
                    true,
                    defaultValue);
        }

        cell.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return cell;
    }

    /**
     * Builds the notes row, a free-text field edited through a text picker and resolved with a
     * TEXT merger. It is public, unlike the other row builders, so it can be called from outside
     * this class.
     */
    public BaseRowDescriptor getNotesDescriptor() {
        String cloudData = cloudObj.getRemarks();
        String localData = localObj.getRemarks();
        String mergedData = cloneCopyOfLocalObject.getRemarks();

        Drawable startIconDrawable = getIconDrawableFromProperty("remarks", cloudData, localData, mergedData);
        String headerTitle = Language.trans(R.string.Notes_L);
        String detailLabel = mergedData;

        BaseRowDescriptor cell = new NormalRowDescriptor(startIconDrawable, headerTitle, detailLabel);

        cell.id = R.id.mSalesOrderMergeNotes;


        ReflectArgs[] reflectArgs = {new ReflectArgs("setRemarks", String.class, mergedData)};

        // The picker starts from the merged remarks, saves through setRemarks, and passes 64000 as
        // the limit argument.
        cell.mUserInfo = UserInfo.getPickerTextUserInfo(headerTitle,
                reflectArgs,
                64000);


        // When remarks conflict, both sides are offered as wrapped display text while their raw
        // strings are kept as the values.
        if (isPropertyConflicted("remarks")) {
            ArrayList<Object> actualDisplays = MergeTool.getArrayList(StringExtensions.wrapContent(cloudData),
                    StringExtensions.wrapContent(localData));

            ArrayList<Object> actualValues = MergeTool.getArrayList(cloudData, localData);
            ConflictMergeableDescriptor.DefaultMergeValue defaultValue = getDefaultMergeValue(cloudData, localData, mergedData);

            cell.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT,
                    null, actualDisplays, actualValues, false, false, defaultValue);
        }

        cell.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return cell;
    }

    /**
     * Returns the shared static array itself rather than a copy, so a caller that changes an
     * element changes it for every instance.
     */
    @Override
    public String[] getManuallyResolvableProperties() {
        return computeProperties;
    }

    /**
     * Fills the second slot of the partner section; this class returns null, and a subclass can
     * override it to supply a row there.
     */
    protected BaseRowDescriptor getObjectDescriptor() {
        return null;
    }


}
