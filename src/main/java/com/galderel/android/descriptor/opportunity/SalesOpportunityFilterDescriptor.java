/*
 * Builds the rows of the sales-opportunity filter screen from a SalesOpportunityFilterEntity: one
 * sorting group and one filter group. Each row builder reads its current value from the entity for
 * the row's detail label and gives the row a resource id. Most rows are pick rows whose UserInfo
 * names a module container, a list fragment with sort and selection statements, and a ReflectArgs
 * setter name such as "setStage". The isMine and checklist rows differ: isMine is a toggle, and
 * checklist, like attachments, picks from a text array. The entity is the shared state;
 * getSalesPersonDescriptor also writes to it, clearing the sales person while "Mine" is on.
 */
package com.galderel.android.descriptor.opportunity;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOCategory;
import com.galderel.android.entities.dto.DTOIndustry;
import com.galderel.android.entities.dto.DTOInformationSource;
import com.galderel.android.entities.dto.DTOLevelOfInterest;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesStage;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.modules.bp.BusinessPartnerListFragment;
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer;
import com.galderel.android.modules.category.CategoryListFragment;
import com.galderel.android.modules.category.CategoryModuleContainer;
import com.galderel.android.modules.filter.BaseFilterDescriptor;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.filter.entity.SalesOpportunityFilterEntity;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.salesOpportunity.IndustryListFragment;
import com.galderel.android.modules.salesOpportunity.IndustryModuleContainer;
import com.galderel.android.modules.salesOpportunity.InformationSourceListFragment;
import com.galderel.android.modules.salesOpportunity.InformationSourceModuleContainer;
import com.galderel.android.modules.salesOpportunity.InterestLevelListFragment;
import com.galderel.android.modules.salesOpportunity.InterestLevelModuleContainer;
import com.galderel.android.modules.salesOpportunity.SalesStageDTOListFragment;
import com.galderel.android.modules.salesOpportunity.SalesStageDTOModuleContainer;
import com.sap.fsm.R;

import java.util.ArrayList;

/**
 * Row builders return null for rows that should not appear, so the group creator receives a
 * fixed-length argument list that may contain nulls.
 */
public class SalesOpportunityFilterDescriptor extends BaseFilterDescriptor<SalesOpportunityFilterEntity> {

    /**
     * Every row builder reads the entity given here through getFilterEntity(), and one builder
     * writes to it as well.
     */
    public SalesOpportunityFilterDescriptor(@NonNull SalesOpportunityFilterEntity filterEntity) {
        super(filterEntity);
    }

    /**
     * Builds a fresh list on each call from the entity's current values, so rows show whatever was
     * last set on it.
     */
    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(IDescriptor.ActionModeType actionType, int level) {
        ArrayList<BaseGroupDescriptor> descriptors = new ArrayList<>();

        // The sort row gets its own group ahead of the filter group, using the
        // opportunity-specific sort-by row id.
        descriptors.add(createBaseSortingGroupDescriptor(getSortByRowDescriptor(R.id.mOpportunityFilterSortByRow)));
        // Java evaluates these arguments left to right, so the isMine row reads the entity before
        // getSalesPersonDescriptor can clear the sales person; the order of this list is also the
        // order the builders run in.
        descriptors.add(createBaseFilterGroupDescriptor(
            getIsMineDescriptor(),
            getBpDescriptor(),
            getStageDescriptor(),
            getSalesPersonDescriptor(),
            getInterestLevelDescriptor(),
            getCategoryDescriptor(),
            getInformationSourceDescriptor(),
            getIndustryDescriptor(),
            getAttachmentDescriptor(),
            getChecklistOptionsDescriptor()
        ));

        return descriptors;
    }

    private BaseRowDescriptor getIsMineDescriptor() {
        // The "Mine" toggle exists only when hasPermissionsForReadValueALL() returns true;
        // otherwise null is returned and no toggle row is built.
        if (DTOSalesOpportunity.hasPermissionsForReadValueALL()) {
            boolean isMine = getFilterEntity().getIsMine();
            BaseRowDescriptor descriptor = new ToggleRowDescriptor(Language.trans(R.string.Activities_Segment_My_L), null, isMine);
            descriptor.id = R.id.mOpportunityFilterMine;
            // The toggle's two values are TRUE and FALSE, and setIsMine takes a primitive boolean,
            // hence Boolean.TYPE rather than Boolean.class; the current isMine value is passed
            // along with the setter name.
            descriptor.mUserInfo = UserInfo.getToggleUserInfo(new Object[]{Boolean.TRUE, Boolean.FALSE}, new ReflectArgs[]{new ReflectArgs("setIsMine", Boolean.TYPE, Boolean.valueOf(isMine))});
            // Toggle rows are configured with three flags and no pick mode, unlike the pick rows
            // below.
            descriptor.configBaseParams(true, false, false);
            return descriptor;
        } else {
            return null;
        }
    }

    private BaseRowDescriptor getBpDescriptor() {
        DTOBusinessPartner bp = getFilterEntity().getBusinessPartner();
        String title = Language.trans(R.string.General_BusinessPartner_L);
        String sort = DTOBusinessPartner.fetchSortStmt();
        String selection = DTOBusinessPartner.fetchAllCustomerOrLeadString();
        // The same ReflectArgs array, carrying the currently selected partner, goes to both the
        // activity info and the list fragment info, so both name the same setter.
        ReflectArgs[] reflectArgs = {new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class, bp)};
        UserInfo info = UserInfo.getActivityUserInfo(
            BusinessPartnerModuleContainer.class,
            Language.trans(R.string.Opportunities_LeadsAndCustomers_T),
            reflectArgs
        );
        // The partner list is narrowed by fetchAllCustomerOrLeadString() and ordered by the
        // partner sort statement; a null label is passed here, unlike the rows that pass a
        // translated "All" label.
        info.addModuleListFragmentUserInfo(UserInfo.getModuleListFragmentUserInfo(
            BusinessPartnerListFragment.class,
            null,
            reflectArgs,
            sort,
            selection
        ));
        BaseRowDescriptor descriptor = new NormalRowDescriptor(title, IDescriptor.getDetailLabel(bp));
        descriptor.id = R.id.mOpportunityFilterBusinessPartner;
        descriptor.mUserInfo = info;
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    private BaseRowDescriptor getStageDescriptor() {
        DTOSalesStage stage = getFilterEntity().getStage();
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Stage), IDescriptor.getDetailLabel(stage));
        descriptor.id = R.id.mOpportunityFilterStage;
        // Unlike the partner row, no current value is passed with the setter name, only the
        // parameter type.
        ReflectArgs[] reflectArgs = {new ReflectArgs("setStage", DTOSalesStage.class)};
        descriptor.mUserInfo = UserInfo.getActivityUserInfo(SalesStageDTOModuleContainer.class, Language.trans(R.string.Opportunity_Stage), reflectArgs);
        String sort = DTOSalesStage.fetchSortStmt();

        String selection = DTOSalesStage.predicateValidFiterStmt();
        descriptor.mUserInfo.addModuleListFragmentUserInfo(SalesStageDTOListFragment.class, null, reflectArgs, sort, selection);
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        // Hides the search menu in the picker's action bar; the partner and sales-person pickers
        // do not set this key.
        descriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        return descriptor;
    }

    private BaseRowDescriptor getSalesPersonDescriptor() {
        // "Mine" already restricts to the current user, so the sales person filter is cleared and hidden
        if (getFilterEntity().getIsMine()) {
            // The clear is written to the entity itself, so a sales person picked earlier is gone
            // even after "Mine" is switched off again.
            getFilterEntity().setSalesPerson(null);
            return null;
        }
        DTOPerson person = getFilterEntity().getSalesPerson();
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_SalesPerson_L), IDescriptor.getDetailLabel(person));
        descriptor.id = R.id.mOpportunityFilterSalesPerson;
        ReflectArgs[] reflectArgs = {new ReflectArgs("setSalesPerson", DTOPerson.class)};
        String sort = DTOPersonUtils.fetchSortStmt();
        // The picker lists only rows matching predicateActiveSalesEmployeeStmt(), sorted by the
        // person sort statement from DTOPersonUtils.
        String selection = DTOPersonUtils.predicateActiveSalesEmployeeStmt();

        descriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.Opportunity_SalesPeople_L), reflectArgs);
        descriptor.mUserInfo.addModuleListFragmentUserInfo(PersonListFragment.class, null, reflectArgs, sort, selection);
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    private BaseRowDescriptor getInterestLevelDescriptor() {
        DTOLevelOfInterest interestLevel = getFilterEntity().getLevelOfInterest();
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_LevelOfInterestName_L), IDescriptor.getDetailLabel(interestLevel));
        descriptor.id = R.id.mOpportunityFilterLevelOfInterest;
        ReflectArgs[] reflectArgs = {new ReflectArgs("setLevelOfInterest", DTOLevelOfInterest.class)};
        descriptor.mUserInfo = UserInfo.getActivityUserInfo(InterestLevelModuleContainer.class, Language.trans(R.string.Opportunity_Detail_LevelOfInterestName_L), reflectArgs);
        String sort = DTOLevelOfInterest.fetchSortStmt();

        // The list fragment gets a translated "All" label, and its selection comes from
        // addExcludeDeletedDtosFilter with a null base selection, so it has no other predicate.
        descriptor.mUserInfo.addModuleListFragmentUserInfo(InterestLevelListFragment.class, Language.trans(R.string.General_All_L), reflectArgs, sort, FilterUtils.addExcludeDeletedDtosFilter(null));
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }


    private BaseRowDescriptor getCategoryDescriptor() {
        DTOCategory category = getFilterEntity().getCategory();
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Category), IDescriptor.getDetailLabel(category));
        descriptor.id = R.id.mOpportunityFilterCategory;
        ReflectArgs[] reflectArgs = {new ReflectArgs("setCategory", DTOCategory.class)};
        descriptor.mUserInfo = UserInfo.getActivityUserInfo(CategoryModuleContainer.class, Language.trans(R.string.Opportunity_Category), reflectArgs);
        String sort = DTOCategory.fetchSortStmt();
        // Category is the only "All"-labelled picker here with its own selection predicate rather
        // than the exclude-deleted filter.
        String selection = DTOCategory.predicateActiviteCategoryFilterStmt();

        descriptor.mUserInfo.addModuleListFragmentUserInfo(CategoryListFragment.class, Language.trans(R.string.General_All_L), reflectArgs, sort, selection);
        descriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    private BaseRowDescriptor getInformationSourceDescriptor() {
        DTOInformationSource informationSource = getFilterEntity().getInformationSource();
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_InformationSource), IDescriptor.getDetailLabel(informationSource));
        descriptor.id = R.id.mOpportunityFilterInformationSource;
        ReflectArgs[] reflectArgs = {new ReflectArgs("setInformationSource", DTOInformationSource.class)};
        descriptor.mUserInfo = UserInfo.getActivityUserInfo(InformationSourceModuleContainer.class, Language.trans(R.string.Opportunity_InformationSource), reflectArgs);
        String sort = DTOInformationSource.fetchSortStmt();
        // Same setup as the interest-level picker, a translated "All" label and the
        // exclude-deleted selection on a null base, but with the action-bar search menu hidden.
        descriptor.mUserInfo.addModuleListFragmentUserInfo(InformationSourceListFragment.class, Language.trans(R.string.General_All_L), reflectArgs, sort, FilterUtils.addExcludeDeletedDtosFilter(null));
        descriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    private BaseRowDescriptor getIndustryDescriptor() {
        DTOIndustry industry = getFilterEntity().getIndustry();
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Industry), IDescriptor.getDetailLabel(industry));
        descriptor.id = R.id.mOpportunityFilterIndustry;
        ReflectArgs[] reflectArgs = {new ReflectArgs("setIndustry", DTOIndustry.class)};
        descriptor.mUserInfo = UserInfo.getActivityUserInfo(IndustryModuleContainer.class, Language.trans(R.string.Opportunity_Industry), reflectArgs);
        String sort = DTOIndustry.fetchSortStmt();
        // Same pattern as the information-source row: "All" label, exclude-deleted selection with
        // a null base, and the search menu hidden.
        descriptor.mUserInfo.addModuleListFragmentUserInfo(IndustryListFragment.class, Language.trans(R.string.General_All_L), reflectArgs, sort, FilterUtils.addExcludeDeletedDtosFilter(null));
        descriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", Boolean.TRUE);
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    private BaseRowDescriptor getAttachmentDescriptor() {
        String attachmentsoption = getFilterEntity().getAttachmentOption();
        String title = Language.trans(R.string.EntityPluralName_Attachment);
        // The detail label is a description the entity derives from its stored option string, not
        // the raw value read on the line above.
        BaseRowDescriptor descriptor = new NormalRowDescriptor(title, getFilterEntity().pickAttachmentOptionsDescription());
        descriptor.id = R.id.mOpportunityFilterAttachment;
        ReflectArgs[] reflectArgs = {new ReflectArgs("setAttachmentOption", String.class, attachmentsoption)};
        // Picks from the entity's fixed attachment options instead of a module list; the current
        // option goes to setAttachmentOption along with its String type.
        descriptor.mUserInfo = UserInfo.getPickerTextArrayUserInfo(title, reflectArgs, getFilterEntity().pickAttachmentOptionsDescriptor());
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

    private BaseRowDescriptor getChecklistOptionsDescriptor() {
        String checklistOption = getFilterEntity().getChecklistOption();
        String title = Language.trans(R.string.Checklist_List_Title_L);
        // Mirrors the attachment row, with the label taken from pickChecklistOptionsDescription().
        BaseRowDescriptor descriptor = new NormalRowDescriptor(title, getFilterEntity().pickChecklistOptionsDescription());
        descriptor.id = R.id.mBPFilterAttachments;
        ReflectArgs[] reflectArgs = {new ReflectArgs("setChecklistOption", String.class, checklistOption)};
        // The checklist picker offers the entity's checklist option descriptor, and the chosen
        // value goes to setChecklistOption.
        descriptor.mUserInfo = UserInfo.getPickerTextArrayUserInfo(title, reflectArgs, getFilterEntity().pickChecklistOptionsDescriptor());
        descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
        return descriptor;
    }

}
