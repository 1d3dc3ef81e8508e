/*
 * Builds the merge screen for a sales opportunity whose local and cloud copies have diverged, as
 * groups of row descriptors. Every row builder reads the inherited cloudObj, localObj and
 * cloneCopyOfLocalObject. The clone supplies the value shown and edited. Cloud and local supply
 * the two choices offered when the base class reports that property as conflicted.
 * createMergeGroupViewDescriptors calls the row and group builders in a fixed order. The stage,
 * amount and progress rows share one list of setters and cloud/local values, and the two date rows
 * share another, so related fields are merged together.
 */
package com.galderel.android.descriptor.opportunity;

import android.graphics.drawable.Drawable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptorUtils;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.SalesOpportunityStage;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOCategory;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOIndustry;
import com.galderel.android.entities.dto.DTOInformationSource;
import com.galderel.android.entities.dto.DTOLevelOfInterest;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOReason;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesStage;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.modules.category.CategoryListFragment;
import com.galderel.android.modules.category.CategoryModuleContainer;
import com.galderel.android.modules.conflict.MergeBaseActivity;
import com.galderel.android.modules.contact.ContactListFragment;
import com.galderel.android.modules.contact.ContactModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.salesOpportunity.IndustryListFragment;
import com.galderel.android.modules.salesOpportunity.IndustryModuleContainer;
import com.galderel.android.modules.salesOpportunity.InformationSourceListFragment;
import com.galderel.android.modules.salesOpportunity.InformationSourceModuleContainer;
import com.galderel.android.modules.salesOpportunity.InterestLevelListFragment;
import com.galderel.android.modules.salesOpportunity.InterestLevelModuleContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.utilities.CurrencyUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.MergeTool;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.android.utilities.NumberUtil;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.BigDecimalExtensions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Each row builder pairs a ReflectArgs setter list with display values and real values. It passes
 * them to UserInfo.addMergerUserInfo with a MergerType that fits the field: TEXT for free text,
 * OBJECT for single DTOs, amounts and status, LIST for collections, and DATETIME for dates.
 */
public class SalesOpportunityMergeDescriptor extends ConflictMergeableDescriptor<DTOSalesOpportunity> {

    /**
     * Property names the user may resolve by hand. The row builders below pass the same strings to
     * isPropertyConflicted, so renaming an entry here without its matching call leaves that row
     * without a merger. There are twenty entries. businessPartner is not among them, and its row
     * is built display-only. The group for udfValues comes from the inherited getConflictUdfValues
     * rather than from a builder in this class.
     */
    public static String[] computeProperties = new String[]{
            "name", "contact",
            "levelOfInterest", "salesOpportunityStages",
            "status", "potentialAmountDouble", "potentialAmountCurrency",
            "closingPercentage", "weightedAmountDouble", "weightedAmountCurrency",
            "salesPerson",
            "openDate", "predictedClosingDate",
            "category", "informationSource", "industry", "remarks",
            "salesOpportunityCompetitors",
            "reasons", "udfValues"
    };

    @Override
    public String[] getManuallyResolvableProperties() {
        // Returns the shared static array itself, so every instance hands out the same array
        // object.
        return computeProperties;
    }

    @Override
    protected void onSyncValuesInitializationFinished() {
        // Each of the three copies binds its current stage to its own last stage.
        // getReleatedAmountRealValues later reads getCurrentDTOStage from cloudObj and localObj,
        // and this binding makes those values match each copy's own stage list.
        localObj.bindCurrentStage(localObj.getLastStage());
        cloudObj.bindCurrentStage(cloudObj.getLastStage());
        cloneCopyOfLocalObject.bindCurrentStage(cloneCopyOfLocalObject.getLastStage());
    }

    @Override
    protected ArrayList<GroupViewDescriptor> createMergeGroupViewDescriptors() {
        // Eight entries are added in a fixed order: header fields, stages, status and amounts, the
        // two dates, classification and notes, competitors, reasons, and user-defined values.
        // getCompetitorsGroup can return null. getDefaultCurrencyDescriptor can pass null into the
        // third group when the company has no local currency.
        ArrayList<GroupViewDescriptor> groups = new ArrayList<>();
        groups.add(createGroupViewDescriptor(getNameDescriptor(), getBPDescriptor(), getContactDescriptor(), getInterestLevelDescriptor()));
        groups.add(getStagesGroup());
        groups.add(createGroupViewDescriptor(getStatusDescriptor(), getDefaultCurrencyDescriptor(), getPotentialAmountDescriptor(), getProgressDescriptor(), getWeightedAmountDescriptor(), getSalesPersonDescriptor()));
        groups.add(createGroupViewDescriptor(getStartDateDescriptor(), getEndDateDescriptor()));
        groups.add(createGroupViewDescriptor(getCategoryDescriptor(), getInfomationSourceDescriptor(), getIndustryDescriptor(), getNotesDescriptor()));
        groups.add(getCompetitorsGroup());
        groups.add(getReasonsGroup());
        groups.add(getConflictUdfValues());
        return groups;
    }

    private GroupViewDescriptor getCompetitorsGroup() {
        // The count is taken from the clone copy only. A null container or a null inline list
        // leaves it at 0, which hides the group unless the property is conflicted.
        int competitorCount = 0;
        if ((cloneCopyOfLocalObject.getSalesOpportunityCompetitors() != null && cloneCopyOfLocalObject.getSalesOpportunityCompetitors().getInline() != null)) {
            competitorCount = cloneCopyOfLocalObject.getSalesOpportunityCompetitors().getInline().size();
        }
        //if not conflict and no existed competitors, not show competitors
        if (isPropertyConflicted("salesOpportunityCompetitors") || competitorCount != 0) {
            // Reached when competitors are conflicted or the clone holds at least one. For
            // example, three competitors and no conflict give a single row whose detail is the
            // many-items text with 3, with no UserInfo and no configBaseParams call.
            GroupViewDescriptor groupDescriptor = new GroupViewDescriptor();
            ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<>();

            // Display values for the merger are listed cloud first, then local. This is the same
            // order MergeTool.getArrayList uses for the real values, so each label lines up with
            // the container it stands for.
            Collection<Object> masterValues = new ArrayList<>();
            masterValues.add(ConflictMergeableDescriptorUtils.getInlineContainerDisplayValues(cloudObj.getSalesOpportunityCompetitors()));
            masterValues.add(ConflictMergeableDescriptorUtils.getInlineContainerDisplayValues(localObj.getSalesOpportunityCompetitors()));

            Drawable iconDrawable = getIconDrawableFromProperty("salesOpportunityCompetitors", cloudObj.getSalesOpportunityCompetitors(), localObj.getSalesOpportunityCompetitors(), cloneCopyOfLocalObject.getSalesOpportunityCompetitors());
            BaseRowDescriptor descriptor = new NormalRowDescriptor(
                    iconDrawable, Language.trans(R.string.Opportunity_Competitors, new Object[0]),
                    Language.trans(R.string.General_ManyItems_L, new Object[]{competitorCount})
            );
            // Only a conflicted competitors row gets UserInfo, a merger and configBaseParams. When
            // there is no conflict the row only shows the count.
            descriptor.id = R.id.mOpportunityMergeCompetitors;
            if (isPropertyConflicted("salesOpportunityCompetitors")) {
                UserInfo competitorUserInfo = descriptor.mUserInfo = new UserInfo();
                competitorUserInfo.putInfo("general_target_activity_titile", Language.trans(R.string.Opportunity_Competitors, new Object[0]));
                // The setter takes a whole InlineContainer, and the real values are the cloud and
                // local containers themselves. Picking a side therefore passes that side's full
                // container to setSalesOpportunityCompetitors.
                ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setSalesOpportunityCompetitors", InlineContainer.class)};
                ArrayList<Object> arr = MergeTool.getArrayList(cloudObj.getSalesOpportunityCompetitors(), localObj.getSalesOpportunityCompetitors());
                DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getSalesOpportunityCompetitors(), localObj.getSalesOpportunityCompetitors(), cloneCopyOfLocalObject.getSalesOpportunityCompetitors());
                competitorUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.LIST, reflectArgs, masterValues, arr, false, false, defaultMergeValue);
                descriptor.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
            }
            rowDescriptors.add(descriptor);
            if (JavaUtils.isNotEmpty(rowDescriptors)) {
                groupDescriptor.mRowDescriptors = rowDescriptors;
                return groupDescriptor;
            }
        }
        return null;
    }

    /**
     * A reasons row is built only when reasons are conflicted and the clone copy has a reasons
     * list.
     */
    private GroupViewDescriptor getReasonsGroup() {
        GroupViewDescriptor groupDescriptor = new GroupViewDescriptor();
        ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<>();
        BaseRowDescriptor descriptor = null;
        if (isPropertyConflicted("reasons")) {
            ILazyLoadingDtoList<DTOReason> cloudReasons = cloudObj.getReasons();
            ILazyLoadingDtoList<DTOReason> localReasons = localObj.getReasons();
            ILazyLoadingDtoList<DTOReason> cloneCopyOfReasons = cloneCopyOfLocalObject.getReasons();
            Drawable iconDrawable = getIconDrawableFromProperty("reasons", cloudReasons, localReasons, cloneCopyOfReasons);
            String itemTitle = Language.trans(R.string.Opportunity_Reasons, new Object[0]);
            String itemDetail = null;
            if (cloneCopyOfReasons != null) {
                if (LazyLoadingDtoListImplKt.isNotEmpty(cloneCopyOfReasons)) {
                    // Only the first reason in the clone is labelled. For example, a clone holding
                    // reasons A then B shows A's detail label. An empty list leaves the detail
                    // null.
                    itemDetail = IDescriptor.getDetailLabel(cloneCopyOfReasons.getList().get(0));
                }
                descriptor = new NormalRowDescriptor(iconDrawable, itemTitle, itemDetail);
                descriptor.id = R.id.mOpportunityMergeReasons;

                ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setReasons", ILazyLoadingDtoList.class)};
                // Built with a null module container class, unlike the contact and category rows,
                // which pass their module container. The search menu is hidden.
                UserInfo reasonUserinfo = UserInfo.getActivityUserInfo(null, itemTitle, reflectArgs);
                descriptor.mUserInfo = reasonUserinfo;
                reasonUserinfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);

                Collection<Object> masterValues = new ArrayList<>();
                // getReasonDisplayValues renders each side's list for display. The real values are
                // the lazy lists themselves, written back through setReasons, which is typed as
                // ILazyLoadingDtoList.
                masterValues.add(ConflictMergeableDescriptorUtils.getReasonDisplayValues(cloudReasons));
                masterValues.add(ConflictMergeableDescriptorUtils.getReasonDisplayValues(localReasons));

                ArrayList<Object> mergeValues = MergeTool.getArrayList(cloudReasons, localReasons);
                DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudReasons, localReasons, cloneCopyOfReasons);

                reasonUserinfo.addMergerUserInfo(MergeBaseActivity.MergerType.LIST, reflectArgs, masterValues, mergeValues, false, false, defaultMergeValue);
                descriptor.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
            }
        }
        rowDescriptors.add(descriptor);
        if (JavaUtils.isNotEmpty(rowDescriptors)) {
            groupDescriptor.mRowDescriptors = rowDescriptors;
            return groupDescriptor;
        }
        return null;
    }

    /**
     * The name row always carries a text picker. Its ReflectArgs hold setName plus the clone's
     * current name as the starting value. The row detail is the clone's name passed through
     * StringExtensions.wrapContent.
     */
    private BaseRowDescriptor getNameDescriptor() {
        String cloudName = cloudObj.getName();
        String localName = localObj.getName();
        String cloneCopyOfName = cloneCopyOfLocalObject.getName();
        String itemTitle = Language.trans(R.string.AddressDetail_Name_L, new Object[0]);
        Drawable iconDrawable = getIconDrawableFromProperty("name", cloudName, localName, cloneCopyOfName);
        ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setName", String.class, cloneCopyOfName)};
        // 128 is passed to getPickerTextUserInfo here. The notes row passes 65000 in the same
        // position.
        UserInfo descUserInfo = UserInfo.getPickerTextUserInfo(itemTitle, reflectArgs, 128);
        if (isPropertyConflicted("name")) {
            // The same cloud/local strings serve as both display values and merge values, because
            // the chosen text is what setName writes back.
            ArrayList<Object> arr = MergeTool.getArrayList(cloudName, localName);
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudName, localName, cloneCopyOfName);
            descUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, reflectArgs, arr, arr, false, false, defaultMergeValue);
        }
        BaseRowDescriptor descriptor = new NormalRowDescriptor(iconDrawable, itemTitle, StringExtensions.wrapContent(cloneCopyOfName));
        descriptor.id = R.id.mOpportunityMergeName;
        descriptor.mUserInfo = descUserInfo;
        descUserInfo.putInfo("general_target_activity_titile", Language.trans(R.string.Opportunity_Detail_Name_L, new Object[0]));
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * The business partner row is display-only. It has an icon computed from the three copies and
     * the clone's detail label, but no UserInfo and no configBaseParams call, and businessPartner
     * does not appear in computeProperties.
     */
    private BaseRowDescriptor getBPDescriptor() {
        DTOBusinessPartner cloneCopyOfBP = cloneCopyOfLocalObject.getBusinessPartner();
        Drawable iconDrawable = getIconDrawableFromProperty("businessPartner", cloudObj.getBusinessPartner(), localObj.getBusinessPartner(), cloneCopyOfBP);
        String itemTitle = Language.trans(R.string.TimeRecBusinessPartnerList_Title_L, new Object[0]);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(iconDrawable, itemTitle, IDescriptor.getDetailLabel(cloneCopyOfBP));
        descriptor.id = R.id.mOpportunityMergeBusinessPartner;
        return descriptor;
    }

    /**
     * The contact row always opens the contact module list. On conflict it also gets a merger that
     * shows labels but writes back DTOs.
     */
    private BaseRowDescriptor getContactDescriptor() {
        DTOContact cloudContact = cloudObj.getContact();
        DTOContact localContact = localObj.getContact();
        DTOContact cloneCopyOfContact = cloneCopyOfLocalObject.getContact();
        Drawable iconDrawable = getIconDrawableFromProperty("contact", cloudContact, localContact, cloneCopyOfContact);

        String itemTitle = Language.trans(R.string.ActivityDetails_Contact_L, new Object[0]);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(iconDrawable, itemTitle, IDescriptor.getDetailLabel(cloneCopyOfContact));
        descriptor.id = R.id.mOpportunityMergeContact;
        ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setContact", DTOContact.class)};
        String stmt = DTOContact.fetchSortStmts();
        // The filter statement comes from the clone copy's fetchContactsStmts, so the contacts
        // offered depend on the clone's current state rather than on the cloud or local copy.
        String contactPredicate = cloneCopyOfLocalObject.fetchContactsStmts();
        UserInfo contactUserInfo = UserInfo.getActivityUserInfo(ContactModuleContainer.class,
                Language.trans(R.string.ModulesList_Contacts, new Object[0]), reflectArgs);
        contactUserInfo.addModuleListFragmentUserInfo(ContactListFragment.class, Language.trans(R.string.General_All_L, new Object[0]), reflectArgs, stmt, contactPredicate);
        contactUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        descriptor.mUserInfo = contactUserInfo;
        if (isPropertyConflicted("contact")) {
            // The merger displays getMergeDisplayLabel text for each side but stores the
            // DTOContact objects themselves, so choosing a side passes the whole DTO to
            // setContact.
            ArrayList<Object> arr = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudContact), IDescriptor.getMergeDisplayLabel(localContact));
            ArrayList<Object> mergeValues = MergeTool.getArrayList(cloudContact, localContact);
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudContact, localContact, cloneCopyOfContact);
            contactUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, arr, mergeValues, false, true, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * Uses the same picker-plus-merger pattern as the contact row. Here the list is filtered only
     * by FilterUtils.addExcludeDeletedDtosFilter(null) and sorted by
     * DTOLevelOfInterest.fetchSortStmt.
     */
    private BaseRowDescriptor getInterestLevelDescriptor() {
        DTOLevelOfInterest cloudLevel = cloudObj.getLevelOfInterest();
        DTOLevelOfInterest localLevel = localObj.getLevelOfInterest();
        DTOLevelOfInterest cloneCopyOfLevel = cloneCopyOfLocalObject.getLevelOfInterest();
        Drawable iconDrawable = getIconDrawableFromProperty("levelOfInterest", cloudLevel, localLevel, cloneCopyOfLevel);
        String itemTitle = Language.trans(R.string.Opportunity_Detail_LevelOfInterestName_L, new Object[0]);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(iconDrawable, itemTitle, IDescriptor.getDetailLabel(cloneCopyOfLevel));
        descriptor.id = R.id.mOpportunityMergeInterestLevel;
        ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setLevelOfInterest", DTOLevelOfInterest.class)};
        String sortStmt = DTOLevelOfInterest.fetchSortStmt();
        UserInfo levelUserInfo = UserInfo.getActivityUserInfo(InterestLevelModuleContainer.class,
                Language.trans(R.string.Opportunity_Detail_LevelOfInterestName_L, new Object[0]), reflectArgs);
        levelUserInfo.addModuleListFragmentUserInfo(InterestLevelListFragment.class, Language.trans(R.string.General_All_L, new Object[0]), reflectArgs, sortStmt, FilterUtils.addExcludeDeletedDtosFilter(null));
        levelUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        descriptor.mUserInfo = levelUserInfo;
        if (isPropertyConflicted("levelOfInterest")) {
            ArrayList<Object> arr = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudLevel), IDescriptor.getMergeDisplayLabel(localLevel));
            ArrayList<Object> mergeValues = MergeTool.getArrayList(cloudLevel, localLevel);
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudLevel, localLevel, cloneCopyOfLevel);
            levelUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, arr, mergeValues, false, true, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * The stage group is always returned with one row, whether or not stages are conflicted. Its
     * detail counts the clone's inline stages, giving 0 when the container or its list is null.
     */
    private GroupViewDescriptor getStagesGroup() {
        GroupViewDescriptor groupDescriptor = new GroupViewDescriptor();
        ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<>();
        InlineContainer cloudStages = cloudObj.getSalesOpportunityStages();
        InlineContainer localStages = localObj.getSalesOpportunityStages();
        Drawable iconDrawable = getIconDrawableFromProperty("salesOpportunityStages", cloudStages, localStages, cloneCopyOfLocalObject.getSalesOpportunityStages());
        int stageCount = 0;
        if ((cloneCopyOfLocalObject.getSalesOpportunityStages() != null && cloneCopyOfLocalObject.getSalesOpportunityStages().getInline() != null)) {
            stageCount = cloneCopyOfLocalObject.getSalesOpportunityStages().getInline().size();
        }

        BaseRowDescriptor descriptor = new NormalRowDescriptor(iconDrawable, Language.trans(R.string.Opportunity_Stages, new Object[0]), Language.trans(R.string.General_ManyItems_L, new Object[]{stageCount}));
        descriptor.id = R.id.mOpportunityMergeStages;
        if (isPropertyConflicted("salesOpportunityStages")) {
            ArrayList<Object> masterValues = new ArrayList<>();
            // Each side's display text is computed against the other side. The cloud entry passes
            // the cloud stages first and the local stages second, and the local entry does the
            // reverse. A null container becomes a null list argument.
            masterValues.add(ConflictMergeableDescriptorUtils.getSalesOpportunityStageDisplayValues(cloudStages == null ? null : (ArrayList<SalesOpportunityStage>) cloudStages.getInline(), localStages == null ? null : (ArrayList<SalesOpportunityStage>) localStages.getInline()));
            masterValues.add(ConflictMergeableDescriptorUtils.getSalesOpportunityStageDisplayValues(localStages == null ? null : (ArrayList<SalesOpportunityStage>) localStages.getInline(), cloudStages == null ? null : (ArrayList<SalesOpportunityStage>) cloudStages.getInline()));

            UserInfo stageUserInfo = descriptor.mUserInfo = new UserInfo();
            stageUserInfo.putInfo("general_target_activity_titile", Language.trans(R.string.Opportunity_Stages, new Object[0]));
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getSalesOpportunityStages(), localObj.getSalesOpportunityStages(), cloneCopyOfLocalObject.getSalesOpportunityStages());
            // Unlike the competitors and reasons rows, stages merge through the shared
            // related-amount setters. Choosing a side here therefore also hands over that side's
            // amounts, currencies, closing percentage and current stage.
            stageUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.LIST, getReleatedAmountConflictArgs(), masterValues, getReleatedAmountRealValues(), true, false, defaultMergeValue);
            descriptor.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        }
        rowDescriptors.add(descriptor);
        groupDescriptor.mRowDescriptors = rowDescriptors;
        return groupDescriptor;
    }

    /**
     * The status row's detail and merge labels come from pickStatusTransformation, while its merge
     * values are the raw getStatus strings. The picker choices come from the clone's
     * pickTypeDescriptor.
     */
    private BaseRowDescriptor getStatusDescriptor() {
        Drawable iconDrawable = getIconDrawableFromProperty("status", cloudObj.getStatus(), localObj.getStatus(), cloneCopyOfLocalObject.getStatus());
        String itemTitle = Language.trans(R.string.Opportunity_Detail_Status_L, new Object[0]);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(iconDrawable, itemTitle, cloneCopyOfLocalObject.pickStatusTransformation());
        descriptor.id = R.id.mOpportunityMergeStatus;
        ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setStatus", String.class)};
        descriptor.mUserInfo = UserInfo.getPickerTextArrayUserInfo(itemTitle, reflectArgs, cloneCopyOfLocalObject.pickTypeDescriptor());
        if (isPropertyConflicted("status")) {
            ArrayList<Object> arr = MergeTool.getArrayList(cloudObj.pickStatusTransformation(), localObj.pickStatusTransformation());
            ArrayList<Object> mergeValues = MergeTool.getArrayList(cloudObj.getStatus(), localObj.getStatus());
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getStatus(), localObj.getStatus(), cloneCopyOfLocalObject.getStatus());
            descriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, arr, mergeValues, false, true, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * A read-only row, returned only when company info exists and has a non-empty local currency;
     * otherwise the method returns null.
     */
    private BaseRowDescriptor getDefaultCurrencyDescriptor() {
        if (GalderelApplication.getCompanyInfo() != null && StringExtensions.isNotNullOrEmpty(GalderelApplication.getCompanyInfo().getLocalCurrency())) {
            String itemTitle = Language.trans(R.string.CreateSalesOrder_DefaultCurrency_L, new Object[0]);
            Drawable iconDrawable = getIconDrawableFromProperty(itemTitle, 0, 0, 0);
            String localCurrency = GalderelApplication.getCompanyInfo().getLocalCurrency();
            // For a currency code EUR the detail is "[EUR] " followed by the text
            // CurrencyUtil.transCurrencyCountryByCode returns for EUR.
            String itemDetail = "[" + localCurrency + "] " + CurrencyUtil.transCurrencyCountryByCode(localCurrency);
            BaseRowDescriptor descriptor = new NormalRowDescriptor(iconDrawable, itemTitle, itemDetail);
            descriptor.id = R.id.mOpportunityMergeDefaultCurrency;
            return descriptor;
        }
        return null;
    }

    /**
     * Returns null unless BigDecimalExtensions.isGreaterThanZero holds, so a side with a zero
     * amount gets no label in the merger. Otherwise it joins the amount formatted by
     * JavaUtils.changeDigitFormat with 2, a space, and the currency, with a null currency turned
     * into empty text.
     */
    private String getAmountString(BigDecimal potentialAmount, String currency) {
        return BigDecimalExtensions.isGreaterThanZero(potentialAmount) ? (JavaUtils.changeDigitFormat(potentialAmount, 2) + " " + JavaUtils.getEmptyWhenNull(currency)) : null;
    }

    /**
     * The potential amount row. Its number picker edits through bindDTOPotentialAmount, seeded
     * with the clone's current amount, followed by setSalesOpportunityStages with a null type.
     */
    private BaseRowDescriptor getPotentialAmountDescriptor() {
        Drawable iconDrawable = getIconDrawableFromProperty("potentialAmountDouble", cloudObj.getPotentialAmountDouble(), localObj.getPotentialAmountDouble(), cloneCopyOfLocalObject.getPotentialAmountDouble());
        BigDecimal potentialAmountDouble = cloneCopyOfLocalObject.getPotentialAmountDouble();
        // The clone's detail is built inline rather than through getAmountString. It shows nothing
        // when the amount fails isGreaterThanZero.
        String itemDetail = BigDecimalExtensions.isGreaterThanZero(potentialAmountDouble) ? (JavaUtils.changeDigitFormat(potentialAmountDouble, 2) + " " + cloneCopyOfLocalObject.getPotentialAmountCurrency()) : null;
        ReflectArgs[] reflectArgs = new ReflectArgs[]{
                new ReflectArgs("bindDTOPotentialAmount", String.class, cloneCopyOfLocalObject.getPotentialAmountDouble()),
                new ReflectArgs("setSalesOpportunityStages", null)
        };
        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                iconDrawable, Language.trans(R.string.Opportunity_Detail_Amount_L, new Object[0]),
                itemDetail);
        descriptor.id = R.id.mOpportunityMergePotentialAmount;

        // Uses the decimal editor type, and passes 12 and 9.9999999999E08 to
        // getPickerNumberUserInfo. The weighted amount row passes the same values.
        descriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.Opportunity_Detail_Amount_L, new Object[0]),
                reflectArgs, NumberPickerUtils.NumEditorTypes.DecimalNumberValue, 12, 9.9999999999E08);
        // A conflict in either the amount or its currency opens the merger. The labels combine
        // both through getAmountString, while the default merge value comes from the amounts
        // alone. For example, cloud 0 USD and local 250 USD give a null cloud label and a
        // formatted local label.
        if (isPropertyConflicted("potentialAmountDouble") || isPropertyConflicted("potentialAmountCurrency")) {
            ArrayList<Object> arr = MergeTool.getArrayList(getAmountString(cloudObj.getPotentialAmountDouble(), cloudObj.getPotentialAmountCurrency()),
                    getAmountString(localObj.getPotentialAmountDouble(), localObj.getPotentialAmountCurrency()));
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getPotentialAmountDouble(), localObj.getPotentialAmountDouble(), cloneCopyOfLocalObject.getPotentialAmountDouble());
            UserInfo potentialAmountUserInfo = descriptor.mUserInfo;
            potentialAmountUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, getReleatedAmountConflictArgs(), arr, getReleatedAmountRealValues(), true, false, defaultMergeValue);
            // The third configBaseParams flag is false when the amount is conflicted and true
            // otherwise. The weighted amount row follows the same rule.
            descriptor.configBaseParams(true, true, false, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            descriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
        }
        return descriptor;
    }

    /**
     * Eight setters are applied together when the stage row or any amount-related row is merged.
     * Their order must match getReleatedAmountRealValues. bindCurrentStage has a null type and
     * pairs with two null values.
     */
    private ReflectArgs[] getReleatedAmountConflictArgs() {
        return new ReflectArgs[]{
                new ReflectArgs("setSalesOpportunityStages", InlineContainer.class),
                new ReflectArgs("setPotentialAmountDouble", BigDecimal.class),
                new ReflectArgs("setPotentialAmountCurrency", String.class),
                new ReflectArgs("setClosingPercentage", BigDecimal.class),
                new ReflectArgs("setWeightedAmountDouble", BigDecimal.class),
                new ReflectArgs("setWeightedAmountCurrency", String.class),
                new ReflectArgs("bindCurrentStage", null),
                new ReflectArgs("setCurrentDTOStage", DTOSalesStage.class),
        };
    }

    /**
     * Sixteen values, given as a cloud and then a local value for each setter in
     * getReleatedAmountConflictArgs. To add a field, add its setter there and its value pair here
     * at the same position. The current stages read here depend on the binding done in
     * onSyncValuesInitializationFinished.
     */
    private Object getReleatedAmountRealValues() {
        return MergeTool.getMultipleArrayList(
                cloudObj.getSalesOpportunityStages(),
                localObj.getSalesOpportunityStages(),
                cloudObj.getPotentialAmountDouble(),
                localObj.getPotentialAmountDouble(),
                cloudObj.getPotentialAmountCurrency(),
                localObj.getPotentialAmountCurrency(),
                cloudObj.getClosingPercentage(),
                localObj.getClosingPercentage(),
                cloudObj.getWeightedAmountDouble(),
                localObj.getWeightedAmountDouble(),
                cloudObj.getWeightedAmountCurrency(),
                localObj.getWeightedAmountCurrency(),
                null,
                null,
                cloudObj.getCurrentDTOStage(),
                localObj.getCurrentDTOStage()
        );
    }

    private BaseRowDescriptor getProgressDescriptor() {
        Drawable iconDrawable = getIconDrawableFromProperty("closingPercentage", cloudObj.getClosingPercentage(), localObj.getClosingPercentage(), cloneCopyOfLocalObject.getClosingPercentage());
        // The detail is the clone's closing percentage after NumberUtil.parserInteger, followed by
        // a percent sign. For example, 40 shows as 40%.
        int value = NumberUtil.parserInteger(cloneCopyOfLocalObject.getClosingPercentage());
        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                iconDrawable, Language.trans(R.string.Opportunity_Detail_ProgressPercentage_L, new Object[0]),
                value + "%"
        );
        descriptor.id = R.id.mOpportunityMergeProgress;
        // Without a conflict the progress row gets no UserInfo and no configBaseParams call, so it
        // only shows the value. With a conflict it merges through the shared related-amount
        // setters.
        if (isPropertyConflicted("closingPercentage")) {
            UserInfo senderUserInfo = descriptor.mUserInfo = new UserInfo();
            senderUserInfo.putInfo("general_target_activity_titile", Language.trans(R.string.Opportunity_Detail_ProgressPercentage_L, new Object[0]));
            // The labels are each side's integer percentage with a percent sign, while the real
            // values are the full related-amount set, so choosing a percentage also brings that
            // side's stages and amounts.
            ArrayList<Object> arr = MergeTool.getArrayList(NumberUtil.parserInteger(cloudObj.getClosingPercentage()) + "%", NumberUtil.parserInteger(localObj.getClosingPercentage()) + "%");
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getClosingPercentage(), localObj.getClosingPercentage(), cloneCopyOfLocalObject.getClosingPercentage());
            senderUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, getReleatedAmountConflictArgs(), arr, getReleatedAmountRealValues(), true, false, defaultMergeValue);
            descriptor.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        }
        return descriptor;
    }

    /**
     * Has the same shape as the potential amount row, with bindDTOWeightedAmount seeded from the
     * clone's weighted amount. Here the detail replaces a null currency with empty text through
     * getEmptyWhenNull.
     */
    private BaseRowDescriptor getWeightedAmountDescriptor() {
        Drawable iconDrawable = getIconDrawableFromProperty("weightedAmountDouble", cloudObj.getWeightedAmountDouble(), localObj.getWeightedAmountDouble(), cloneCopyOfLocalObject.getWeightedAmountDouble());
        BigDecimal value = cloneCopyOfLocalObject.getWeightedAmountDouble();
        String itemDetail = BigDecimalExtensions.isGreaterThanZero(value) ? (JavaUtils.changeDigitFormat(value, 2) + " " + JavaUtils.getEmptyWhenNull(cloneCopyOfLocalObject.getWeightedAmountCurrency())) : null;
        ReflectArgs[] reflectArgs = new ReflectArgs[]{
                new ReflectArgs("bindDTOWeightedAmount", String.class, cloneCopyOfLocalObject.getWeightedAmountDouble()),
                new ReflectArgs("setSalesOpportunityStages", null)
        };
        BaseRowDescriptor descriptor = new NormalRowDescriptor(
                iconDrawable,
                Language.trans(R.string.Opportunity_Detail_WeightedAmount_L, new Object[0]),
                itemDetail
        );
        descriptor.id = R.id.mOpportunityMergeWeightedAmount;
        descriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(Language.trans(R.string.Opportunity_Detail_WeightedAmount_L, new Object[0]),
                reflectArgs, NumberPickerUtils.NumEditorTypes.DecimalNumberValue, 12, 9.9999999999E08);
        // Opens the merger on a conflict in the weighted amount or its currency. The default merge
        // value comes from the weighted amounts only.
        if (isPropertyConflicted("weightedAmountDouble") || isPropertyConflicted("weightedAmountCurrency")) {
            ArrayList<Object> arr = MergeTool.getArrayList(getAmountString(cloudObj.getWeightedAmountDouble(), cloudObj.getWeightedAmountCurrency()), getAmountString(localObj.getWeightedAmountDouble(), localObj.getWeightedAmountCurrency()));
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getWeightedAmountDouble(), localObj.getWeightedAmountDouble(), cloneCopyOfLocalObject.getWeightedAmountDouble());
            UserInfo weightedAmountUserInfo = descriptor.mUserInfo;
            weightedAmountUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, getReleatedAmountConflictArgs(), arr, getReleatedAmountRealValues(), true, false, defaultMergeValue);
            descriptor.configBaseParams(true, true, false, IDescriptor.ActionModeType.MODE_PICK);
        } else {
            descriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
        }
        return descriptor;
    }

    private BaseRowDescriptor getSalesPersonDescriptor() {
        // The picker and merger are attached only when the user holds update-with-value-ALL
        // permission on sales opportunities. Without it the row keeps its icon, title and the
        // clone's label, and configBaseParams is not called.
        boolean hasPermissionsForUpdateWithValueALL = GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueALL(Permission.Target.SALESOPPORTUNITY);
        DTOPerson cloudPerson = cloudObj.getSalesPerson();
        DTOPerson localPerson = localObj.getSalesPerson();
        DTOPerson cloneCopyOfPerson = cloneCopyOfLocalObject.getSalesPerson();
        Drawable iconDrawable = getIconDrawableFromProperty("salesPerson", cloudPerson, localPerson, cloneCopyOfPerson);
        String itemTitle = Language.trans(R.string.Opportunity_SalesPerson_L, new Object[0]);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(iconDrawable, itemTitle, IDescriptor.getDetailLabel(cloneCopyOfPerson));
        descriptor.id = R.id.mOpportunityMergeSalesPerson;
        ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setSalesPerson", DTOPerson.class)};
        if (hasPermissionsForUpdateWithValueALL) {
            String sortStmt = DTOPersonUtils.fetchSortStmt();
            // The list is limited to active sales employees by
            // DTOPersonUtils.predicateActiveSalesEmployeeStmt and sorted by
            // DTOPersonUtils.fetchSortStmt.
            String salesPersonStmt = DTOPersonUtils.predicateActiveSalesEmployeeStmt();
            UserInfo personUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class,
                    Language.trans(R.string.Opportunity_SalesPeople_L, new Object[0]), reflectArgs);
            personUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class, Language.trans(R.string.General_All_L, new Object[0]), reflectArgs, sortStmt, salesPersonStmt);
            descriptor.mUserInfo = personUserInfo;
            if (isPropertyConflicted("salesPerson")) {
                ArrayList<Object> arr = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudPerson), IDescriptor.getMergeDisplayLabel(localPerson));
                ArrayList<Object> mergeValues = MergeTool.getArrayList(cloudPerson, localPerson);
                DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudPerson, localPerson, cloneCopyOfPerson);
                personUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, arr, mergeValues, false, true, defaultMergeValue);
            }
            // This call sits inside the permission branch, so the flag passed here is always true.
            descriptor.configBaseParams(true, true, hasPermissionsForUpdateWithValueALL, IDescriptor.ActionModeType.MODE_PICK);
        }
        return descriptor;
    }

    /**
     * Both date rows pass these two setters and the four values from getStartAndEndDateRealValues
     * to the merger, so open date and predicted closing date are handed over as a pair.
     */
    private ReflectArgs[] getStartAndEndDateConflictArgs() {
        return new ReflectArgs[]{
                new ReflectArgs("setOpenDate", long.class),
                new ReflectArgs("setPredictedClosingDate", long.class)
        };
    }

    /**
     * Values are given cloud then local for each setter, in the order of
     * getStartAndEndDateConflictArgs.
     */
    private Object getStartAndEndDateRealValues() {
        return MergeTool.getMultipleArrayList(
                cloudObj.getOpenDate(),
                localObj.getOpenDate(),
                cloudObj.getPredictedClosingDate(),
                localObj.getPredictedClosingDate()
        );
    }

    private BaseRowDescriptor getStartDateDescriptor() {
        long cloudDate = cloudObj.getOpenDate();
        long localDate = localObj.getOpenDate();
        long cloneCopyOfDate = cloneCopyOfLocalObject.getOpenDate();
        Drawable iconDrawable = getIconDrawableFromProperty("openDate", cloudDate, localDate, cloneCopyOfDate);
        // Dates are longs. A value of 0 or below shows as empty text instead of being formatted.
        String date = (cloneCopyOfDate > 0) ? TimeUtil.getDate(cloneCopyOfDate) : "";
        NormalRowDescriptor descriptor = new NormalRowDescriptor(
                iconDrawable,
                Language.trans(R.string.Opportunity_StartDateTime_Status_L, new Object[0]), date
        );
        descriptor.id = R.id.mOpportunityMergeStartDate;
        descriptor.mUserInfo = UserInfo.getDateTimePickerUserInfo(
                new ReflectArgs("bindDTOOpenDate", long.class, cloneCopyOfDate),
                new ReflectArgs("setOpenDate", null)
        );
        // the start date must not be later than the first stage's open date or the predicted closing date
        SalesOpportunityStage firstStage = null;
        // The first stage is the first inline entry of the clone's stage container. It is cast to
        // SalesOpportunityStage and left null when the container is missing or empty.
        if (cloneCopyOfLocalObject.getSalesOpportunityStages() != null && JavaUtils.isNotEmpty(cloneCopyOfLocalObject.getSalesOpportunityStages().getInline())) {
            firstStage = (SalesOpportunityStage) cloneCopyOfLocalObject.getSalesOpportunityStages().getInline().get(0);
        }
        // The upper bound comes from NumberUtil.getMinNoneZero over the first stage's open date (0
        // when there is no stage) and the predicted closing date. It is passed to the picker only
        // when it is positive.
        long maxValue = NumberUtil.getMinNoneZero(firstStage != null ? firstStage.getOpenDate() : 0, cloneCopyOfLocalObject.getPredictedClosingDate());
        if (maxValue > 0) {
            descriptor.mUserInfo.putInfo("picker_date_max_value", maxValue);
        }
        if (isPropertyConflicted("openDate")) {
            // The merge labels format both sides' dates without the positive check used for the
            // row detail.
            ArrayList<Object> arr = MergeTool.getArrayList(TimeUtil.getDate(cloudDate), TimeUtil.getDate(localDate));
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudDate, localDate, cloneCopyOfDate);
            descriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.DATETIME, getStartAndEndDateConflictArgs(), arr, getStartAndEndDateRealValues(), true, true, defaultMergeValue);
        }
        descriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
        // Flags the row when a positive bound exists and the clone's date is later. For example, a
        // bound of 1500 with an open date of 2000 is flagged. A bound of 0 never flags the row.
        descriptor.setValueInvalid(maxValue > 0 && cloneCopyOfDate > maxValue);
        return descriptor;
    }

    private BaseRowDescriptor getEndDateDescriptor() {
        long cloudDate = cloudObj.getPredictedClosingDate();
        long localDate = localObj.getPredictedClosingDate();
        long cloneCopyOfDate = cloneCopyOfLocalObject.getPredictedClosingDate();
        Drawable iconDrawable = getIconDrawableFromProperty("predictedClosingDate", cloudDate, localDate, cloneCopyOfDate);
        String date = (cloneCopyOfDate > 0) ? TimeUtil.getDate(cloneCopyOfDate) : "";
        NormalRowDescriptor descriptor = new NormalRowDescriptor(
                iconDrawable,
                Language.trans(R.string.Opportunity_StartDateTime_PlannedEndDateTime_L, new Object[0]), date
        );
        descriptor.id = R.id.mOpportunityMergeEndDate;
        descriptor.mUserInfo = UserInfo.getDateTimePickerUserInfo(
                new ReflectArgs("bindDTOEndDate", long.class, cloneCopyOfDate),
                new ReflectArgs("setPredictedClosingDate", null)
        );
        // The lower bound comes from NumberUtil.getMaxNoneZero over the clone's open date and the
        // last stage's close and open dates. The stage dates count as 0 when there is no last
        // stage.
        SalesOpportunityStage lastStage = cloneCopyOfLocalObject.getLastStage();
        long minValue = NumberUtil.getMaxNoneZero(cloneCopyOfLocalObject.getOpenDate(), lastStage != null ? lastStage.getCloseDate() : 0, lastStage != null ? lastStage.getOpenDate() : 0);
        if (minValue > 0) {
            // Passed to the picker only when positive, under the picker_date_min_value key.
            descriptor.mUserInfo.putInfo("picker_date_min_value", minValue);
        }
        if (isPropertyConflicted("predictedClosingDate")) {
            ArrayList<Object> arr = MergeTool.getArrayList(TimeUtil.getDate(cloudDate), TimeUtil.getDate(localDate));
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudDate, localDate, cloneCopyOfDate);
            descriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.DATETIME, getStartAndEndDateConflictArgs(), arr, getStartAndEndDateRealValues(), true, true, defaultMergeValue);

        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        // The row is flagged only when both the date and the bound are non-zero and the date is
        // earlier. For example, a date of 500 with a bound of 800 is flagged, and a date of 0
        // never is.
        descriptor.setValueInvalid(cloneCopyOfDate != 0L && minValue != 0L && cloneCopyOfDate < minValue);
        return descriptor;
    }

    /**
     * The category row offers only categories matched by
     * DTOCategory.predicateActiviteCategoryFilterStmt, sorted by DTOCategory.fetchSortStmt. Its
     * merger follows the contact row: labels for display, DTOs written back through setCategory.
     */
    private BaseRowDescriptor getCategoryDescriptor() {
        DTOCategory cloudCategory = cloudObj.getCategory();
        DTOCategory localCategory = localObj.getCategory();
        DTOCategory cloneCopyOfCategory = cloneCopyOfLocalObject.getCategory();
        Drawable iconDrawable = getIconDrawableFromProperty("category", cloudCategory, localCategory, cloneCopyOfCategory);
        String itemTitle = Language.trans(R.string.Opportunity_Category, new Object[0]);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(iconDrawable, itemTitle, IDescriptor.getDetailLabel(cloneCopyOfCategory));
        descriptor.id = R.id.mOpportunityMergeCategory;
        ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setCategory", DTOCategory.class)};
        String predicate = DTOCategory.predicateActiviteCategoryFilterStmt();
        String stmt = DTOCategory.fetchSortStmt();
        UserInfo categoryUserInfo = UserInfo.getActivityUserInfo(CategoryModuleContainer.class,
                Language.trans(R.string.Opportunity_Category, new Object[0]), reflectArgs);
        categoryUserInfo.addModuleListFragmentUserInfo(CategoryListFragment.class, Language.trans(R.string.General_All_L, new Object[0]), reflectArgs, stmt, predicate);
        categoryUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        descriptor.mUserInfo = categoryUserInfo;
        if (isPropertyConflicted("category")) {
            ArrayList<Object> arr = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudCategory), IDescriptor.getMergeDisplayLabel(localCategory));
            ArrayList<Object> mergeValues = MergeTool.getArrayList(cloudCategory, localCategory);
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudCategory, localCategory, cloneCopyOfCategory);
            categoryUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, arr, mergeValues, false, true, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * The information source row uses the same pattern as the interest level row. Deleted entries
     * are left out through addExcludeDeletedDtosFilter(null), and the list is sorted by
     * DTOInformationSource.fetchSortStmt.
     */
    private BaseRowDescriptor getInfomationSourceDescriptor() {
        DTOInformationSource cloudSource = cloudObj.getInformationSource();
        DTOInformationSource localSource = localObj.getInformationSource();
        DTOInformationSource cloneCopyOfSource = cloneCopyOfLocalObject.getInformationSource();
        Drawable iconDrawable = getIconDrawableFromProperty("informationSource", cloudSource, localSource, cloneCopyOfSource);
        String itemTitle = Language.trans(R.string.Opportunity_InformationSource, new Object[0]);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(iconDrawable, itemTitle, IDescriptor.getDetailLabel(cloneCopyOfSource));
        descriptor.id = R.id.mOpportunityMergeInfomationSource;
        ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setInformationSource", DTOInformationSource.class)};
        String sortStmt = DTOInformationSource.fetchSortStmt();
        UserInfo sourceUserInfo = UserInfo.getActivityUserInfo(InformationSourceModuleContainer.class,
                Language.trans(R.string.Opportunity_InformationSource, new Object[0]), reflectArgs);
        sourceUserInfo.addModuleListFragmentUserInfo(InformationSourceListFragment.class, Language.trans(R.string.General_All_L, new Object[0]), reflectArgs, sortStmt, FilterUtils.addExcludeDeletedDtosFilter(null));
        sourceUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        descriptor.mUserInfo = sourceUserInfo;
        if (isPropertyConflicted("informationSource")) {
            ArrayList<Object> arr = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudSource), IDescriptor.getMergeDisplayLabel(localSource));
            ArrayList<Object> mergeValues = MergeTool.getArrayList(cloudSource, localSource);
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudSource, localSource, cloneCopyOfSource);
            sourceUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, arr, mergeValues, false, true, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * The industry row uses the same pattern. Deleted industries are left out, and the chosen DTO
     * is written back through setIndustry.
     */
    private BaseRowDescriptor getIndustryDescriptor() {
        DTOIndustry cloudIndustry = cloudObj.getIndustry();
        DTOIndustry localIndustry = localObj.getIndustry();
        DTOIndustry cloneCopyOfIndustry = cloneCopyOfLocalObject.getIndustry();
        Drawable iconDrawable = getIconDrawableFromProperty("industry", cloudIndustry, localIndustry, cloneCopyOfIndustry);
        String itemTitle = Language.trans(R.string.Opportunity_Industry, new Object[0]);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(iconDrawable, itemTitle, IDescriptor.getDetailLabel(cloneCopyOfIndustry));
        descriptor.id = R.id.mOpportunityMergeIndustry;
        ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs("setIndustry", DTOIndustry.class)};
        String sortStmt = DTOIndustry.fetchSortStmt();
        UserInfo industryUserInfo = UserInfo.getActivityUserInfo(IndustryModuleContainer.class,
                Language.trans(R.string.Opportunity_Industry, new Object[0]), reflectArgs);
        industryUserInfo.addModuleListFragmentUserInfo(IndustryListFragment.class, Language.trans(R.string.General_All_L, new Object[0]), reflectArgs, sortStmt, FilterUtils.addExcludeDeletedDtosFilter(null));
        industryUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        descriptor.mUserInfo = industryUserInfo;
        if (isPropertyConflicted("industry")) {
            ArrayList<Object> arr = MergeTool.getArrayList(IDescriptor.getMergeDisplayLabel(cloudIndustry), IDescriptor.getMergeDisplayLabel(localIndustry));
            ArrayList<Object> mergeValues = MergeTool.getArrayList(cloudIndustry, localIndustry);
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudIndustry, localIndustry, cloneCopyOfIndustry);
            industryUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.OBJECT, reflectArgs, arr, mergeValues, false, true, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    /**
     * The notes row edits remarks through setRemarks, seeded with the clone's text. It passes
     * 65000 to getPickerTextUserInfo.
     */
    private BaseRowDescriptor getNotesDescriptor() {
        Drawable iconDrawable = getIconDrawableFromProperty("remarks", cloudObj.getRemarks(), localObj.getRemarks(), cloneCopyOfLocalObject.getRemarks());
        String itemTitle = Language.trans(R.string.Notes_L, new Object[0]);
        BaseRowDescriptor descriptor = new NormalRowDescriptor(iconDrawable, itemTitle, StringExtensions.wrapContent(cloneCopyOfLocalObject.getRemarks()));
        descriptor.id = R.id.mOpportunityMergeNotes;
        descriptor.mUserInfo = UserInfo.getPickerTextUserInfo(itemTitle, new ReflectArgs[]{new ReflectArgs("setRemarks", String.class, cloneCopyOfLocalObject.getRemarks())}, 65000);
        if (isPropertyConflicted("remarks")) {
            // The labels are the wrapped text, while the real values are the raw remarks. Unlike
            // the name row, the merger here receives null ReflectArgs instead of the row's setter.
            ArrayList<Object> arr = MergeTool.getArrayList(StringExtensions.wrapContent(cloudObj.getRemarks()), StringExtensions.wrapContent(localObj.getRemarks()));
            ArrayList<Object> mergeValues = MergeTool.getArrayList(cloudObj.getRemarks(), localObj.getRemarks());
            DefaultMergeValue defaultMergeValue = getDefaultMergeValue(cloudObj.getRemarks(), localObj.getRemarks(), cloneCopyOfLocalObject.getRemarks());
            descriptor.mUserInfo.addMergerUserInfo(MergeBaseActivity.MergerType.TEXT, null, arr, mergeValues, false, false, defaultMergeValue);
        }
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }
}
