/*
 * Builds the rows of a conflict-merge screen for a business partner whose cloud copy (cloudObj)
 * and local copy (localObj) disagree. Each row getter reads one property from both copies and from
 * the working clone (cloneCopyOfLocalObject), and shows the clone's value as the row detail. When
 * that property is reported as conflicted, the getter also attaches merge data: labels for the
 * cloud and local sides, the values to apply, ReflectArgs naming the clone setters that receive
 * the chosen value, and a default merge value. createMergeGroupViewDescriptors puts the rows into
 * sections, and getManuallyResolvableProperties returns the property names built by
 * getConflictProperties. Several getters can return null, so a section may be built from a null
 * row.
 */
package com.galderel.android.descriptor.businessPartner;

import android.graphics.drawable.Drawable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableString;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptorUtils;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOBusinessPartnerGroup;
import com.galderel.android.entities.dto.DTOPaymentTerm;
import com.galderel.android.entities.dto.DTOPaymentType;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dto.DTOShippingType;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.businessPartnerGroup.BusinessPartnerGroupFragment;
import com.galderel.android.modules.businessPartnerGroup.BusinessPartnerGroupModuleContainer;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.paymentTerm.PaymentTermFragment;
import com.galderel.android.modules.paymentTerm.PaymentTermModuleContainer;
import com.galderel.android.modules.paymentType.PaymentTypeFragment;
import com.galderel.android.modules.paymentType.PaymentTypeModuleContainer;
import com.galderel.android.modules.priceList.PriceListFragment;
import com.galderel.android.modules.priceList.PriceListModuleContainer;
import com.galderel.android.modules.shippingType.ShippingTypeFragment;
import com.galderel.android.modules.shippingType.ShippingTypeModuleContainer;
import com.galderel.android.utilities.MergeTool;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The base class supplies cloudObj, localObj and cloneCopyOfLocalObject, along with the conflict,
 * icon and default-value helpers used by every getter below.
 */
public class BusinessPartnerMergeDescriptor extends ConflictMergeableDescriptor<DTOBusinessPartner> {

    /**
     * Builds a new list on each call, so the multi-branch flag is read at call time and not
     * cached. "type" is not in the list, which matches getTypeDescriptor attaching no picker or
     * merge data.
     */
    private static ArrayList<String> getConflictProperties() {
        ArrayList<String> properties = new ArrayList<>();
        properties.add("name");
        properties.add("priceList");
        properties.add("paymentTerm");
        properties.add("paymentType");
        properties.add("shippingType");
        properties.add("salesPersons");
        properties.add("groupName");
        properties.add("groupCode");
        properties.add("officePhone");
        properties.add("mobilePhone");
        properties.add("otherPhone");
        properties.add("fax");
        properties.add("emailAddress");
        properties.add("website");
        properties.add("remarks");
        properties.add("udfValues");
        properties.add("groups");
        // "branches" is listed only when multi-branch is on, the same condition under which
        // getBranchesDescriptor builds a row instead of returning null.
        if (GalderelApplication.isMultiBranchEnabled()) {
            properties.add("branches");
        }
        return properties;
    }

    /**
     * The base class copies the cloud properties first, and then the clone's type is overwritten
     * with the cloud type. The type row offers no picker or merger, so this line is the only place
     * in this class that sets the clone's type.
     */
    @Override
    protected void setPropertiesFromCloudObject() {
        super.setPropertiesFromCloudObject();
        cloneCopyOfLocalObject.setType(cloudObj.getType());
    }

    @Override
    protected void updateTranslations() {
        // Both price lists go into one array so a single call handles the cloud and local sides.
        DTOValueTranslationUtils.updateDtoWithTranslations(new DTOPriceList[]{cloudObj.getPriceList(), localObj.getPriceList()});
        // The clone is then given the cloud price list, replacing whatever price list the clone
        // held before.
        cloneCopyOfLocalObject.setPriceList(cloudObj.getPriceList());
    }

    /**
     * Rebuilds every row from the clone's current state on each call, so values written to the
     * clone by a setter show up the next time the sections are built. Section order is identity,
     * commercial terms, group, phones, online contacts, remarks, branches, groups, then
     * user-defined fields.
     */
    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        ArrayList<GroupViewDescriptor> arrayList = new ArrayList<>();

        // getTypeDescriptor returns null when the clone has no type label, so this section can
        // contain a null row next to the name row.
        arrayList.add(createGroupViewDescriptor(getNameDescriptor(),
                getTypeDescriptor()));
        // The price list and payment term rows are in the same section, and a merge choice on
        // either row also sets the other property (see their reflectArgs).
        arrayList.add(createGroupViewDescriptor(getPriceListDescriptor(),
                getPaymentTermDescriptor(),
                getPaymentTypeDescriptor(),
                getShippingTypeDescriptor(),
                getSalesPersonsDescriptor()));

        arrayList.add(createGroupViewDescriptor(getGroupDescriptor()));

        arrayList.add(createGroupViewDescriptor(getOfficePhoneDescriptor(),
                getMobilePhoneDescriptor(), getOtherPhoneDescriptor(),
                getFaxDescriptor()));
        arrayList.add(createGroupViewDescriptor(getEmailAddressDescriptor(),
                getWebsiteDescriptor()));
        arrayList.add(createGroupViewDescriptor(getRemarksDescriptor()));
        // getBranchesDescriptor returns null when multi-branch is off, or when branches are
        // neither conflicted nor present; the section is still created with that null.
        arrayList.add(createGroupViewDescriptor(getBranchesDescriptor()));
        arrayList.add(createGroupViewDescriptor(getGroupsDescriptor()));
        // The user-defined field section is added as it comes from the base class, without being
        // wrapped by createGroupViewDescriptor.
        arrayList.add(getConflictUdfValues());

        return arrayList;
    }

    /**
     * The name row always carries a text picker limited to 100 characters. When "name" is
     * conflicted it also gets a TEXT merger, and the same raw cloud and local names serve as both
     * the labels shown and the values applied.
     */
    public BaseRowDescriptor getNameDescriptor() {
        Drawable mIcon = getIconDrawableFromProperty("name",
                cloudObj.getName(),
                localObj.getName(),
                cloneCopyOfLocalObject.getName());

        String mName = Language.trans(R.string.BPDetail_Name_F);
        String mDetail = cloneCopyOfLocalObject.getName();

        // The third ReflectArgs argument seeds the picker with the clone's current name. The same
        // array is given to the picker and the merger, so both write through setName on the clone.
        ReflectArgs[] nameReflectArgs = new ReflectArgs[] {new ReflectArgs("setName", String.class, cloneCopyOfLocalObject.getName())};
        UserInfo userInfo = UserInfo.getPickerTextUserInfo(mName, nameReflectArgs, 100);

        if (isPropertyConflicted("name")) {
            ArrayList<Object> _mProperties = MergeTool.getArrayList((Object) cloudObj.getName(), (Object) localObj.getName());
            // The default merge value is worked out from all three names, so the clone's current
            // name takes part in choosing the preselected side.
            DefaultMergeValue mergeValue = getDefaultMergeValue(cloudObj.getName(), localObj.getName(), cloneCopyOfLocalObject.getName());
            userInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, nameReflectArgs, _mProperties, _mProperties, false, false, mergeValue);
        }

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, mName, mDetail);
        baseRowDescriptor.id = R.id.mBPMergeName;
        baseRowDescriptor.mUserInfo = userInfo;
        // This is the only row in this class that passes true as the second flag to
        // configBaseParams.
        baseRowDescriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);

        return baseRowDescriptor;
    }

    /**
     * A read-only row. The icon is looked up with null for all three values, so it depends only on
     * the "type" property name, and no user info is attached. The method returns null when
     * pickTypeDescriptor gives null or an empty string.
     */
    public BaseRowDescriptor getTypeDescriptor() {
        String mDetail = cloneCopyOfLocalObject.pickTypeDescriptor();
        BaseRowDescriptor rowDescriptor = null;
        Drawable mIcon = getIconDrawableFromProperty("type",
        null,
        null,
        null);
        if(StringExtensions.isNotNullOrEmpty(mDetail)) {
            rowDescriptor = new NormalRowDescriptor(mIcon, Language.trans(R.string.BusinessPartnerDetail_Type_L), mDetail);
            rowDescriptor.id = R.id.mBPMergeType;
        }

        return rowDescriptor;
    }

    /**
     * Reads the price list from cloud, local and clone. User info and configBaseParams are set
     * only inside the conflict branch; otherwise the row keeps its NormalRowDescriptor defaults
     * with no picker attached.
     */
    public BaseRowDescriptor getPriceListDescriptor() {
        DTOPriceList mCloudObject = cloudObj.getPriceList();
        DTOPriceList mLocalObject = localObj.getPriceList();
        DTOPriceList mObject = cloneCopyOfLocalObject.getPriceList();
        Drawable mIcon = getIconDrawableFromProperty("priceList",
                mCloudObject,
                mLocalObject,
                mObject);
        String mDetail = IDescriptor.getDetailLabel(mObject);

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, Language.trans(R.string.PriceList_Title_L), mDetail);
        baseRowDescriptor.id = R.id.mBPMergePriceList;

        if (isPropertyConflicted("priceList")) {
            // Two setters are used, so a choice made here writes both the price list and the
            // matching payment term to the clone. No initial value is passed, unlike the text
            // rows.
            ReflectArgs[] reflectArgs = {
                new ReflectArgs("setPriceList", DTOPriceList.class),
                new ReflectArgs("setPaymentTerm", DTOPaymentTerm.class)
            };

            // The picker list is ordered by the price list sort clause and filtered by
            // addExcludeDeletedDtosFilter, which is given no base filter.
            String sort = DTOPriceList.fetchSortStmts();
            baseRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PriceListModuleContainer.class, Language.trans(R.string.PriceList_Title_L), reflectArgs);
            baseRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(PriceListFragment.class, Language.trans(R.string.General_All_L), reflectArgs, sort, FilterUtils.addExcludeDeletedDtosFilter(null));
            // Every picker row in this class sets this flag to true on its user info.
            baseRowDescriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);

            // The labels shown for each side come from getMergeDisplayLabel, while the objects
            // themselves are passed separately for application.
            ArrayList<Object> displayValues = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(mCloudObject), IDescriptor.getMergeDisplayLabel(mLocalObject));
            // The four values follow reflectArgs order: cloud and local price lists for
            // setPriceList, then cloud and local payment terms for setPaymentTerm. Choosing the
            // local side therefore brings along the local payment term too.
            ArrayList<Object[]> objectValues = MergeTool.getMultipleArrayList(mCloudObject, mLocalObject,
                    cloudObj.getPaymentTerm(), localObj.getPaymentTerm());
            DefaultMergeValue mergeValue = getDefaultMergeValue(mCloudObject, mLocalObject, mObject);
            baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, displayValues, objectValues, true, true, mergeValue);
            baseRowDescriptor.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        }
        return baseRowDescriptor;
    }

    /**
     * A picker is attached when the payment term is conflicted, or when the clone's type equals
     * LEAD and the clone has a price list. The merger is added only on conflict. For example, a
     * LEAD clone with a price list and no payment-term conflict gets a single-setter picker and no
     * merger; a non-LEAD clone with no conflict gets a plain row with no user info.
     */
    public BaseRowDescriptor getPaymentTermDescriptor() {
        DTOPaymentTerm mCloudObject = cloudObj.getPaymentTerm();
        DTOPaymentTerm mLocalObject = localObj.getPaymentTerm();
        DTOPaymentTerm mObject = cloneCopyOfLocalObject.getPaymentTerm();

        Drawable mIcon = getIconDrawableFromProperty(
                "paymentTerm",
                mCloudObject,
                mLocalObject,
                mObject
        );

        String mDetail = IDescriptor.getDetailLabel(mObject);
        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, Language.trans(R.string.PaymentTerm_Title_L), mDetail);
        baseRowDescriptor.id = R.id.mBPMergePaymentTerm;

        // The type check compares the enum constant's name against the clone's type string, which
        // setPropertiesFromCloudObject takes from the cloud object.
        if (isPropertyConflicted("paymentTerm") ||
                (DTOBusinessPartner.BusinessPartnerType.LEAD.name().equals(cloneCopyOfLocalObject.getType()) && cloneCopyOfLocalObject.getPriceList() != null)) {

            // The picker writes only the payment term, whereas the merger below writes both the
            // payment term and the price list.
            ReflectArgs[] reflectArgs = {
                    new ReflectArgs("setPaymentTerm", DTOPaymentTerm.class)
            };

            String sort = DTOPaymentTerm.fetchSortStmts();
            baseRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PaymentTermModuleContainer.class, Language.trans(R.string.PaymentTerm_Title_L), reflectArgs);
            baseRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(PaymentTermFragment.class, Language.trans(R.string.General_All_L), reflectArgs, sort, FilterUtils.addExcludeDeletedDtosFilter(null));
            baseRowDescriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);
            baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        }

        // This block relies on mUserInfo having been set above: the condition of the first block
        // includes this same conflict check, so mUserInfo is never null here.
        if (isPropertyConflicted("paymentTerm")) {
            // The order is the reverse of the price list row's order, so here the payment term is
            // the primary value and the price list follows it.
            ReflectArgs[] reflectArgs = {
                    new ReflectArgs("setPaymentTerm", DTOPaymentTerm.class),
                    new ReflectArgs("setPriceList", DTOPriceList.class)
            };

            ArrayList<Object> displayValues = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(mCloudObject), IDescriptor.getMergeDisplayLabel(mLocalObject));
            // Listed in reflectArgs order: cloud and local payment terms, then cloud and local
            // price lists.
            ArrayList<Object[]> objectValues = MergeTool.getMultipleArrayList(mCloudObject, mLocalObject,
                    cloudObj.getPriceList(), localObj.getPriceList());
            DefaultMergeValue mergeValue = getDefaultMergeValue(mCloudObject, mLocalObject, mObject);
            baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, displayValues, objectValues, true, false, mergeValue);
        }
        return baseRowDescriptor;
    }

    /**
     * A picker is attached when the payment type is conflicted or when the clone is a LEAD; unlike
     * the payment term row, no price list is required. For other types with no conflict, the row
     * has no user info.
     */
    public BaseRowDescriptor getPaymentTypeDescriptor() {
        DTOPaymentType mCloudObject = cloudObj.getPaymentType();
        DTOPaymentType mLocalObject = localObj.getPaymentType();
        DTOPaymentType mObject = cloneCopyOfLocalObject.getPaymentType();

        Drawable mIcon = getIconDrawableFromProperty(
                "paymentType",
                mCloudObject,
                mLocalObject,
                mObject
        );

        String mTitle = Language.trans(R.string.PaymentType_Title_L);
        String mDetail = IDescriptor.getDetailLabel(mObject);

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, mTitle, mDetail);
        baseRowDescriptor.id = R.id.mBPMergePaymentType;

        if (isPropertyConflicted("paymentType") ||
                (DTOBusinessPartner.BusinessPartnerType.LEAD.name().equals(cloneCopyOfLocalObject.getType()))) {
            ReflectArgs[] reflectArgs = {
                    new ReflectArgs("setPaymentType", DTOPaymentType.class)
            };

            String sort = DTOPaymentType.fetchSortStmts();
            baseRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(PaymentTypeModuleContainer.class, Language.trans(R.string.PaymentType_Title_L), reflectArgs);
            baseRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(PaymentTypeFragment.class, Language.trans(R.string.General_All_L), reflectArgs, sort, FilterUtils.addExcludeDeletedDtosFilter(null));
            baseRowDescriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);

            // Nested inside the picker branch, so the merger is added only on an actual conflict,
            // never just because the clone is a LEAD.
            if (isPropertyConflicted("paymentType")) {
                ArrayList<Object> displayValues = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(mCloudObject), IDescriptor.getMergeDisplayLabel(mLocalObject));
                // A single setter takes a single pair of values, so a plain list is used instead
                // of getMultipleArrayList.
                ArrayList<Object> objectValues = MergeTool.getArrayList((Object) mCloudObject, (Object) mLocalObject);
                DefaultMergeValue mergeValue = getDefaultMergeValue(mCloudObject, mLocalObject, mObject);
                baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, displayValues, objectValues, false, true, mergeValue);
            }
            baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        }

        return baseRowDescriptor;
    }

    /**
     * Unlike the price list, payment term and payment type rows, this row always has a picker,
     * whatever the conflict state or partner type. Only the merger depends on a conflict.
     */
    public BaseRowDescriptor getShippingTypeDescriptor() {
        DTOShippingType mCloudObject = cloudObj.getShippingType();
        DTOShippingType mLocalObject = localObj.getShippingType();
        DTOShippingType mObject = cloneCopyOfLocalObject.getShippingType();

        Drawable mIcon = getIconDrawableFromProperty(
                "shippingType",
                mCloudObject,
                mLocalObject,
                mObject
        );

        String mTitle = Language.trans(R.string.ShippingType_Title_L);
        String mDetail = IDescriptor.getDetailLabel(mObject);

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, mTitle, mDetail);
        baseRowDescriptor.id = R.id.mBPMergeShippingType;

        ReflectArgs[] reflectArgs = {
                new ReflectArgs("setShippingType", DTOShippingType.class)
        };

        String sort = DTOShippingType.fetchSortStmts();
        baseRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(ShippingTypeModuleContainer.class,
                Language.trans(R.string.ShippingType_Title_L), reflectArgs);

        baseRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(ShippingTypeFragment.class,
                Language.trans(R.string.General_All_L),
                reflectArgs, sort, FilterUtils.addExcludeDeletedDtosFilter(null));

        baseRowDescriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);

        if (isPropertyConflicted("shippingType")) {
            ArrayList<Object> displayValues = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(mCloudObject), IDescriptor.getMergeDisplayLabel(mLocalObject));
            ArrayList<Object> objectValues = MergeTool.getArrayList((Object) mCloudObject, (Object) mLocalObject);
            DefaultMergeValue mergeValue = getDefaultMergeValue(mCloudObject, mLocalObject, mObject);
            baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, displayValues, objectValues, false, true, mergeValue);
        }
        baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return baseRowDescriptor;
    }

    /**
     * Returns null when the clone has no sales person list and the property is not conflicted. The
     * detail shows the label of the first person only, and stays null when the list is empty. For
     * example, a clone list of three persons shows the first person's label.
     */
    public BaseRowDescriptor getSalesPersonsDescriptor() {
        ILazyLoadingDtoList<DTOPerson> mCloudObject = cloudObj.getSalesPersons();
        ILazyLoadingDtoList<DTOPerson> mLocalObject = localObj.getSalesPersons();
        // The clone's list is raw-typed, so get(0) returns Object and is cast to DTOSyncObject for
        // the label.
        ILazyLoadingDtoList mObject = cloneCopyOfLocalObject.getSalesPersons();

        Drawable mIcon = getIconDrawableFromProperty(
                "salesPersons",
                mCloudObject,
                mLocalObject,
                mObject
        );
        String mTitle = Language.trans(R.string.Opportunity_SalesPerson_L);

        BaseRowDescriptor baseRowDescriptor = null;

        // A conflicted property still gets a row when the clone's list is null, so the user can
        // choose a side.
        if (mObject != null || isPropertyConflicted("salesPersons")) {
            String mDetail = null;
            if(LazyLoadingDtoListImplKt.isNotEmpty(mObject)) {
                mDetail = IDescriptor.getDetailLabel((DTOSyncObject) mObject.get(0));
            }

            baseRowDescriptor = new NormalRowDescriptor(mIcon, mTitle, mDetail);
            baseRowDescriptor.id = R.id.mBPMergeSalesPersons;
            if (isPropertyConflicted("salesPersons")) {
                ReflectArgs[] reflectArgs = {
                        new ReflectArgs("setSalesPersons", ILazyLoadingDtoList.class)
                };
                // No module container class is given and no list fragment is added, so this user
                // info carries the title, the search-menu flag and the merge data only.
                baseRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(null, mTitle, reflectArgs);
                baseRowDescriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);

                // Each side's label comes from getResponsibleMergeDisplayValues and is added as
                // one entry, cloud first, for the LIST merger.
                List displayValuesList = new ArrayList<>();
                displayValuesList.add(ConflictMergeableDescriptorUtils.getResponsibleMergeDisplayValues(mCloudObject));
                displayValuesList.add(ConflictMergeableDescriptorUtils.getResponsibleMergeDisplayValues(mLocalObject));

                // The whole lists are passed as the values to apply, so choosing a side replaces
                // the clone's list through setSalesPersons.
                ArrayList<Object> objectValues = MergeTool.getArrayList(mCloudObject, (Object) mLocalObject);
                DefaultMergeValue mergeValue = getDefaultMergeValue(mCloudObject, mLocalObject, mObject);
                baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.LIST, reflectArgs, displayValuesList, objectValues, false, false, mergeValue);
                baseRowDescriptor.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
            }
        }
        return baseRowDescriptor;
    }

    /**
     * The group row sets the group object, group code and group name together. The picker list is
     * filtered by the clone's own predicate for related groups instead of the deleted-items filter
     * used on the other picker rows.
     */
    public BaseRowDescriptor getGroupDescriptor() {

        // The fetch runs on all three objects before any group value is read below; reading group
        // names or objects before these calls would see values from before the fetch.
        cloneCopyOfLocalObject.fetchBusinessPartnerGroup();
        cloudObj.fetchBusinessPartnerGroup();
        localObj.fetchBusinessPartnerGroup();

        // The icon compares the original group names, while the detail and the merge labels use
        // translated names.
        Drawable mIcon = getIconDrawableFromProperty("groupName", cloudObj.getOriginalGroupName(), localObj.getOriginalGroupName(), cloneCopyOfLocalObject.getOriginalGroupName());
        String mDetail = cloneCopyOfLocalObject.getTranslatedGroupName();

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, Language.trans(R.string.BusinessPartnerDetail_GroupName_L), mDetail);
        baseRowDescriptor.id = R.id.mBPMergeGroupName;

        ReflectArgs[] reflectArgs = {
                new ReflectArgs("setBusinessPartnerGroup", DTOBusinessPartnerGroup.class),
                new ReflectArgs("setGroupCode", String.class),
                new ReflectArgs("setGroupName", TranslatableString.class)
        };

        String sort = DTOBusinessPartnerGroup.fetchSortStmts();
        String filter = cloneCopyOfLocalObject.predicateForRelatedAllBusinessPartnerGroup();
        baseRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(BusinessPartnerGroupModuleContainer.class, Language.trans(R.string.BusinessPartnerDetail_GroupName_L), reflectArgs);
        baseRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(BusinessPartnerGroupFragment.class, Language.trans(R.string.General_All_L), reflectArgs, sort, filter);
        baseRowDescriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);

        if (isPropertyConflicted("groupName")) {
            ArrayList<Object> displayValues = MergeTool.getArrayList(cloudObj.getTranslatedGroupName(), localObj.getTranslatedGroupName());
            // Six values in reflectArgs order: cloud and local group objects, then group codes,
            // then group names, so one choice keeps object, code and name from the same side.
            ArrayList<Object[]> objectValues = MergeTool.getMultipleArrayList(cloudObj.getBusinessPartnerGroup(),
                    localObj.getBusinessPartnerGroup(),
                    cloudObj.getGroupCode(),
                    localObj.getGroupCode(),
                    cloudObj.getGroupName(),
                    localObj.getGroupName());
            // The default is worked out from the group names only, not from the group objects or
            // codes.
            DefaultMergeValue mergeValue = getDefaultMergeValue(cloudObj.getGroupName(), localObj.getGroupName(), cloneCopyOfLocalObject.getGroupName());
            baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, displayValues, objectValues, true, true, mergeValue);
        }
        baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return baseRowDescriptor;
    }

    /**
     * Phone-type rows always carry a number picker of kind PhoneValue with a limit of 512, seeded
     * with the clone's current value. On conflict a TEXT merger is added whose raw values serve as
     * both labels and applied values. The mobile, other phone and fax rows follow this same
     * pattern.
     */
    public BaseRowDescriptor getOfficePhoneDescriptor() {
        Drawable mIcon = getIconDrawableFromProperty("officePhone", cloudObj.getOfficePhone(), localObj.getOfficePhone(), cloneCopyOfLocalObject.getOfficePhone());
        String mDetail = cloneCopyOfLocalObject.getOfficePhone();

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, Language.trans(R.string.BusinessPartnerDetail_OfficePhone_L), mDetail);
        baseRowDescriptor.id = R.id.mBPMergeOfficePhone;

        ReflectArgs[] reflectArgs = {
                new ReflectArgs("setOfficePhone", String.class, cloneCopyOfLocalObject.getOfficePhone())
        };

        baseRowDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.BusinessPartnerDetail_OfficePhone_L), reflectArgs, NumberPickerUtils.NumEditorTypes.PhoneValue, 512);
        if (isPropertyConflicted("officePhone")) {
            ArrayList<Object> _mProperties = MergeTool.getArrayList((Object) cloudObj.getOfficePhone(), (Object) localObj.getOfficePhone());
            // The clone's value is passed in as well, so the default can follow what the clone
            // already holds.
            DefaultMergeValue mergeValue = getDefaultMergeValue(cloudObj.getOfficePhone(), localObj.getOfficePhone(), cloneCopyOfLocalObject.getOfficePhone());
            baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, reflectArgs, _mProperties, _mProperties, false, false, mergeValue);
        }
        baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return baseRowDescriptor;
    }

    /**
     * Same pattern as the office phone row, writing through setMobilePhone.
     */
    public BaseRowDescriptor getMobilePhoneDescriptor() {
        Drawable mIcon = getIconDrawableFromProperty("mobilePhone", cloudObj.getMobilePhone(), localObj.getMobilePhone(), cloneCopyOfLocalObject.getMobilePhone());
        String mDetail = cloneCopyOfLocalObject.getMobilePhone();

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, Language.trans(R.string.BusinessPartnerDetail_MobilePhone_L), mDetail);
        baseRowDescriptor.id = R.id.mBPMergeMobilePhone;

        ReflectArgs[] reflectArgs = {
                new ReflectArgs("setMobilePhone", String.class, cloneCopyOfLocalObject.getMobilePhone())
        };

        baseRowDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.BusinessPartnerDetail_MobilePhone_L), reflectArgs, NumberPickerUtils.NumEditorTypes.PhoneValue, 512);

        if (isPropertyConflicted("mobilePhone")) {
            ArrayList<Object> _mProperties = MergeTool.getArrayList((Object) cloudObj.getMobilePhone(), (Object) localObj.getMobilePhone());
            DefaultMergeValue mergeValue = getDefaultMergeValue(cloudObj.getMobilePhone(), localObj.getMobilePhone(), cloneCopyOfLocalObject.getMobilePhone());
            baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, reflectArgs, _mProperties, _mProperties, false, false, mergeValue);
        }
        baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return baseRowDescriptor;
    }

    /**
     * Same pattern as the office phone row, writing through setOtherPhone.
     */
    public BaseRowDescriptor getOtherPhoneDescriptor() {
        Drawable mIcon = getIconDrawableFromProperty("otherPhone", cloudObj.getOtherPhone(), localObj.getOtherPhone(), cloneCopyOfLocalObject.getOtherPhone());
        String mDetail = cloneCopyOfLocalObject.getOtherPhone();

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, Language.trans(R.string.BusinessPartnerDetail_OtherPhone_L), mDetail);
        baseRowDescriptor.id = R.id.mBPMergeOtherPhone;

        ReflectArgs[] reflectArgs = {
                new ReflectArgs("setOtherPhone", String.class, cloneCopyOfLocalObject.getOtherPhone())
        };
        baseRowDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.BusinessPartnerDetail_OtherPhone_L), reflectArgs, NumberPickerUtils.NumEditorTypes.PhoneValue, 512);
        if (isPropertyConflicted("otherPhone")) {
            ArrayList<Object> _mProperties = MergeTool.getArrayList((Object) cloudObj.getOtherPhone(), (Object) localObj.getOtherPhone());
            DefaultMergeValue mergeValue = getDefaultMergeValue(cloudObj.getOtherPhone(), localObj.getOtherPhone(), cloneCopyOfLocalObject.getOtherPhone());
            baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, reflectArgs, _mProperties, _mProperties, false, false, mergeValue);
        }
        baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return baseRowDescriptor;
    }

    /**
     * Same pattern as the office phone row, writing through setFax; only the title resource and
     * view id differ.
     */
    public BaseRowDescriptor getFaxDescriptor() {
        Drawable mIcon = getIconDrawableFromProperty("fax", cloudObj.getFax(), localObj.getFax(), cloneCopyOfLocalObject.getFax());
        String mDetail = cloneCopyOfLocalObject.getFax();

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, Language.trans(R.string.BPDetail_Fax_F), mDetail);
        baseRowDescriptor.id = R.id.mBPMergeFax;

        ReflectArgs[] reflectArgs = {
                new ReflectArgs("setFax", String.class, cloneCopyOfLocalObject.getFax())
        };

        baseRowDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.BPDetail_Fax_F), reflectArgs, NumberPickerUtils.NumEditorTypes.PhoneValue, 512);

        if (isPropertyConflicted("fax")) {
            ArrayList<Object> _mProperties = MergeTool.getArrayList((Object) cloudObj.getFax(), (Object) localObj.getFax());
            DefaultMergeValue mergeValue = getDefaultMergeValue(cloudObj.getFax(), localObj.getFax(), cloneCopyOfLocalObject.getFax());
            baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, reflectArgs, _mProperties, _mProperties, false, false, mergeValue);
        }
        baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return baseRowDescriptor;
    }

    /**
     * Uses the same number picker factory as the phone rows but with the EmailValue editor kind,
     * with a limit of 512.
     */
    public BaseRowDescriptor getEmailAddressDescriptor() {
        Drawable mIcon = getIconDrawableFromProperty("emailAddress", cloudObj.getEmailAddress(), localObj.getEmailAddress(), cloneCopyOfLocalObject.getEmailAddress());
        String mDetail = cloneCopyOfLocalObject.getEmailAddress();

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, Language.trans(R.string.BPDetail_EMail_F), mDetail);
        baseRowDescriptor.id = R.id.mBPMergeEMail;

        ReflectArgs[] reflectArgs = {
                new ReflectArgs("setEmailAddress", String.class, cloneCopyOfLocalObject.getEmailAddress())
        };
        baseRowDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.BPDetail_EMail_F), reflectArgs, NumberPickerUtils.NumEditorTypes.EmailValue, 512);
        if (isPropertyConflicted("emailAddress")) {
            ArrayList<Object> _mProperties = MergeTool.getArrayList((Object) cloudObj.getEmailAddress(), (Object) localObj.getEmailAddress());
            DefaultMergeValue mergeValue = getDefaultMergeValue(cloudObj.getEmailAddress(), localObj.getEmailAddress(), cloneCopyOfLocalObject.getEmailAddress());
            baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, reflectArgs, _mProperties, _mProperties, false, false, mergeValue);
        }
        baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return baseRowDescriptor;
    }

    /**
     * Uses the WebValue editor kind with a limit of 512; otherwise it works like the email row.
     */
    public BaseRowDescriptor getWebsiteDescriptor() {
        Drawable mIcon = getIconDrawableFromProperty("website", cloudObj.getWebsite(), localObj.getWebsite(), cloneCopyOfLocalObject.getWebsite());
        String mDetail = cloneCopyOfLocalObject.getWebsite();

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, Language.trans(R.string.BPDetail_Website_F), mDetail);
        baseRowDescriptor.id = R.id.mBPMergeWebsite;

        ReflectArgs[] reflectArgs = {
                new ReflectArgs("setWebsite", String.class, cloneCopyOfLocalObject.getWebsite())
        };
        baseRowDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.BPDetail_Website_F), reflectArgs, NumberPickerUtils.NumEditorTypes.WebValue, 512);

        if (isPropertyConflicted("website")) {
            ArrayList<Object> _mProperties = MergeTool.getArrayList((Object) cloudObj.getWebsite(), (Object) localObj.getWebsite());
            DefaultMergeValue mergeValue = getDefaultMergeValue(cloudObj.getWebsite(), localObj.getWebsite(), cloneCopyOfLocalObject.getWebsite());
            baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, reflectArgs, _mProperties, _mProperties, false, false, mergeValue);
        }
        baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return baseRowDescriptor;
    }

    /**
     * Remarks can be long, so the text picker allows 64000 characters. The row detail and the
     * merge labels are passed through wrapContent, while the values applied stay raw.
     */
    public BaseRowDescriptor getRemarksDescriptor() {
        Drawable mIcon = getIconDrawableFromProperty("remarks", cloudObj.getRemarks(), localObj.getRemarks(), cloneCopyOfLocalObject.getRemarks());
        String mTitle = Language.trans(R.string.BusinessPartnerDetail_Remarks_L);
        String mDetail = cloneCopyOfLocalObject.getRemarks();
        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, mTitle, StringExtensions.wrapContent(mDetail));
        baseRowDescriptor.id = R.id.mBPMergeNotes;

        ReflectArgs[] reflectArgs = {
                new ReflectArgs("setRemarks", String.class, mDetail)
        };
        baseRowDescriptor.mUserInfo = UserInfo.getPickerTextUserInfo(mTitle, reflectArgs, 64000);
        if (isPropertyConflicted("remarks")) {
            // The labels are wrapped but the values in _mProperties are not, so a chosen side
            // applies the unwrapped remarks text.
            ArrayList<Object> displayValues = MergeTool.getArrayList((Object) StringExtensions.wrapContent(cloudObj.getRemarks()), (Object) StringExtensions.wrapContent(localObj.getRemarks()));
            ArrayList<Object> _mProperties = MergeTool.getArrayList((Object) cloudObj.getRemarks(), (Object) localObj.getRemarks());
            DefaultMergeValue mergeValue = getDefaultMergeValue(cloudObj.getRemarks(), localObj.getRemarks(), cloneCopyOfLocalObject.getRemarks());
            baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, displayValues, _mProperties, false, false, mergeValue);
        }
        baseRowDescriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);

        return baseRowDescriptor;
    }

    /**
     * Copies the list into an array of exactly its size. With multi-branch off this gives 17
     * names; with it on, 18, the last being "branches".
     */
    @Override
    public String[] getManuallyResolvableProperties() {
        ArrayList<String> conflictProperties = getConflictProperties();
        String[] allConflictProperties = new String[conflictProperties.size()];
        conflictProperties.toArray(allConflictProperties);
        return allConflictProperties;
    }

    /**
     * Returns null when multi-branch is off, or when branches are not conflicted and the clone's
     * list is null or empty. Otherwise the row shows the branch count and, on conflict, a LIST
     * merger that replaces the whole list.
     */
    public BaseRowDescriptor getBranchesDescriptor() {
        if (!GalderelApplication.isMultiBranchEnabled()) {
            return null;
        }
        ILazyLoadingDtoList branchesObj = cloneCopyOfLocalObject.getBranches();
        String mDetail = null;
        // A conflict keeps the row even when the clone has no branches, so the user can still pick
        // a side.
        if (!isPropertyConflicted("branches") && LazyLoadingDtoListImplKt.isNullOrEmpty(branchesObj)) {
            return null;
        }

        Drawable mIcon = getIconDrawableFromProperty("branches",
                cloudObj.getBranches(),
                localObj.getBranches(),
                branchesObj);

        if (LazyLoadingDtoListImplKt.isNotEmpty(branchesObj)) {
            // The detail is a count string; for example, a clone with three branches formats
            // General_ManyItems_L with 3. An empty list leaves the detail null.
            mDetail = Language.trans(R.string.General_ManyItems_L, branchesObj.getList().size());
        }

        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(mIcon, Language.trans(R.string.Branch_PluralBranch), mDetail);
        baseRowDescriptor.id = R.id.mBPMergeBranches;

        if (isPropertyConflicted("branches")) {
            Collection displayValues = new ArrayList();
            displayValues.add(ConflictMergeableDescriptorUtils.getBranchDisplayValues(cloudObj.getBranches()));
            displayValues.add(ConflictMergeableDescriptorUtils.getBranchDisplayValues(localObj.getBranches()));
            // A bare UserInfo is used, with only a title entry and the merge data, instead of a
            // module picker.
            baseRowDescriptor.mUserInfo = new UserInfo();
            baseRowDescriptor.mUserInfo.putInfo("general_target_activity_titile", Language.trans(R.string.Branch_PluralBranch));
            ReflectArgs[] reflectArgs = {
                    new ReflectArgs("setBranches", ILazyLoadingDtoList.class)
            };
            ArrayList _mProperties = MergeTool.getArrayList(cloudObj.getBranches(), localObj.getBranches());
            DefaultMergeValue mergeValue = getDefaultMergeValue(cloudObj.getBranches(), localObj.getBranches(), branchesObj);
            baseRowDescriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.LIST, reflectArgs, displayValues, _mProperties, false, false, mergeValue);
            // The second flag is true only when the clone's branch list is null or empty.
            baseRowDescriptor.configBaseParams(true, LazyLoadingDtoListImplKt.isNullOrEmpty(branchesObj), false, IDescriptor.ActionModeType.MODE_PICK);
        }
        return baseRowDescriptor;
    }
}
