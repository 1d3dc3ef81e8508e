/*
 * Builds the rows of one sales opportunity stage screen, for the read-only detail view and for the
 * create/edit form. The constructor fixes the stage, the opportunity's open date and the previous
 * stage. onBindDTOCompleted then stores the bound opportunity. detailDescriptor and
 * creationDescriptor assemble row groups from the private builders. In detail mode most builders
 * return null when their value is empty. In pick mode they attach UserInfo that opens a picker or
 * a list. The link-document row and the non-detail reference row read the stored opportunity, so
 * binding must finish before the creation rows are built.
 */
package com.galderel.android.descriptor.opportunity;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.SalesOpportunityStage;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOCompanyInfo;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesStage;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOBaseSalesUtilsKt;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.salesOpportunity.SalesStageDTOListFragment;
import com.galderel.android.modules.salesOpportunity.SalesStageDTOModuleContainer;
import com.galderel.android.modules.salesQuotation.SalesQuotationListFragment;
import com.galderel.android.modules.salesQuotation.SalesQuotationModuleContainer;
import com.galderel.android.modules.salesorder.SalesOrderListFragment;
import com.galderel.android.utilities.CurrencyUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.android.utilities.NumberUtil;
import com.galderel.extensions.BigDecimalExtensions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Groups built here are drawn without header or footer, and the UDF metadata type reported is that
 * of sales opportunities rather than of stages.
 */
public class SalesOpportunityStageDescriptor extends IDescriptor {

    /**
     * Open date of the whole opportunity. A value of 0 is treated as unset. It is one candidate
     * for the earliest start date and the last fallback for the preselected end date.
     */
    private final long opportunityOpenDate;
    /**
     * Copied from the stage's sales stage at construction. The stage picker uses it to list only
     * stages whose number is equal or higher.
     */
    private final int stageNumber;
    private final SalesOpportunityStage stage;
    /**
     * Stage that precedes this one; it may be null. Its close date, or its open date when it has
     * no close date, bounds the dates allowed for this stage.
     */
    private final SalesOpportunityStage lastStage;
    /**
     * Stays null until onBindDTOCompleted runs. Rows that filter sales documents by the
     * opportunity read it.
     */
    private DTOSalesOpportunity opportunity;

    /**
     * The stage and its sales stage must both be non-null, because the stage number is read here
     * at once.
     */
    public SalesOpportunityStageDescriptor(SalesOpportunityStage dto, long opportunityOpenDate, SalesOpportunityStage lastStage) {
        this.stageNumber = dto.getSalesStage().getStageNumber();
        this.opportunityOpenDate = opportunityOpenDate;
        this.lastStage = lastStage;
        this.stage = dto;
    }

    @Override
    protected boolean isShowHeader() {
        return false;
    }

    @Override
    protected boolean isShowFooter() {
        return false;
    }

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        // The cast assumes the bound DTO is a DTOSalesOpportunity. The stage is handed to it as
        // the current one before any row reads the opportunity.
        opportunity = (DTOSalesOpportunity) dto;
        opportunity.bindCurrentStage(stage);
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType mode, int label) {
        // Builds four groups: amounts and progress, then person and dates, then remarks, then the
        // referenced object. In detail mode several builders return null for empty values.
        List<BaseGroupDescriptor> descList = new ArrayList<>();
        descList.add(CreateGroupViewDescriptor(getStageDescriptor(),
                                               getPotentialAmountDescriptor(),
                                               getProgressDescriptor(),
                                               getWeightedAmountDescriptor()));

        descList.add(CreateGroupViewDescriptor(getSalesPersonDescriptor(),
                                               getStartDateDescriptor(),
                                               getEndDateDescriptor()));
        descList.add(CreateGroupViewDescriptor(getNotesDescriptor("bindStageRemarks", stage.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mOpportunityStageNotes, 0)));
        descList.add(CreateGroupViewDescriptor(getRefObject()));
        return descList;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType actionModeType, int label) {
        // Matches the detail layout, but adds the company currency row to the first group. The
        // last group also gets the create and link sales document rows ahead of the reference row.
        ArrayList<BaseGroupDescriptor> descList = new ArrayList<>();
        descList.add(CreateGroupViewDescriptor(getStageDescriptor(),
                                               getDefaultCurrencyDescriptor(),
                                               getPotentialAmountDescriptor(),
                                               getProgressDescriptor(),
                                               getWeightedAmountDescriptor()));

        descList.add(CreateGroupViewDescriptor(getSalesPersonDescriptor(),
                                               getStartDateDescriptor(),
                                               getEndDateDescriptor()));
        descList.add(CreateGroupViewDescriptor(getNotesDescriptor("bindStageRemarks", stage.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mOpportunityStageNotes, 0)));
        descList.add(CreateGroupViewDescriptor(getCreateSalesDocumentDescriptor(), getLinkExistDocumentDescriptor(), getRefObject()));
        return descList;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.SALESOPPORTUNITY;
    }

    public BaseRowDescriptor getDefaultCurrencyDescriptor() {
        // With no company info or no local currency, no row is built, so the caller gets null.
        final DTOCompanyInfo companyInfo = GalderelApplication.getCompanyInfo();
        if (companyInfo == null || !StringExtensions.isNotNullOrEmpty(companyInfo.getLocalCurrency())) {
            return null;
        }
        final String currencyCode = companyInfo.getLocalCurrency();
        BaseRowDescriptor descriptor = null;
        if (StringExtensions.isNotNullOrEmpty(currencyCode)) {
            // The display text is the code in brackets, a space, then the currency's country text.
            // For example, code "EUR" yields "[EUR] " followed by what transCurrencyCountryByCode
            // returns for it.
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append(currencyCode);
            sb.append("]");
            sb.append(" ");
            sb.append(CurrencyUtil.transCurrencyCountryByCode(currencyCode));

            descriptor = new NormalRowDescriptor(Language.trans(R.string.CreateSalesOrder_DefaultCurrency_L), sb.toString());
            descriptor.setId(R.id.mOpportunityStageDefaultCurrency);
        }
        return descriptor;
    }

    private BaseRowDescriptor getCreateSalesDocumentDescriptor() {
        BaseRowDescriptor descriptor = null;
        // Offered only while the stage has neither an object id nor an object type, that is before
        // any sales document is attached, and only in pick mode.
        if (JavaUtils.isNullOrEmptyString(stage.getObjectId()) && JavaUtils.isNullOrEmptyString(stage.getObjectType())) {
            final ActionModeType modeType = getModeFromType();
            if (modeType == ActionModeType.MODE_PICK) {
                descriptor = new NormalRowDescriptor(Language.trans(R.string.SalesDocument_CreateSalesDocument), null);
                descriptor.setId(R.id.mOpportunityStageCreateSalesDocument);
                ReflectArgs[] reflectArgs = {new ReflectArgs(DTOBaseSales.class)};
                // Opens the quotation module container for a DTOBaseSales. Its mode is
                // SALES_SELECT, unlike the MODE_PICK used by the link row.
                descriptor.mUserInfo = UserInfo.getActivityUserInfo(SalesQuotationModuleContainer.class, null, reflectArgs);
                descriptor.configBaseParams(true, false, true, ActionModeType.SALES_SELECT);
            }
        }
        return descriptor;
    }

    private BaseRowDescriptor getLinkExistDocumentDescriptor() {
        BaseRowDescriptor descriptor = null;
        // Uses the same gate as the create row, so both rows appear together or not at all.
        if (JavaUtils.isNullOrEmptyString(stage.getObjectId()) && JavaUtils.isNullOrEmptyString(stage.getObjectType())) {
            final ActionModeType modeType = getModeFromType();
            if (modeType == ActionModeType.MODE_PICK) {
                descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_LinkDocument), null);
                descriptor.setId(R.id.mOpportunityStageLinkExistDocument);
                ReflectArgs[] reflectArgs = {new ReflectArgs(DTOBaseSales.class)};
                descriptor.mUserInfo = UserInfo.getActivityUserInfo(SalesQuotationModuleContainer.class, Language.trans(R.string.SalesDocument_SalesDocuments), reflectArgs);
                // Read from the bound opportunity, so onBindDTOCompleted must have run first. The
                // same string filters both the order tab and the quotation tab.
                final String opportunityRefGuid = opportunity.fetchReleatedSalesString();
                final UserInfo orderUserInfo = UserInfo.getModuleListFragmentUserInfo(
                    SalesOrderListFragment.class,
                    Language.trans(R.string.SalesOrder_List_Title_L),
                    reflectArgs, DTOBaseSalesUtilsKt.fetchBaseSalesSortStmts(),
                    opportunityRefGuid,
                    false
                );

                final UserInfo quotationUserInfo = UserInfo.getModuleListFragmentUserInfo(
                    SalesQuotationListFragment.class,
                    Language.trans(R.string.Offer_Offers_T),
                    reflectArgs, DTOBaseSalesUtilsKt.fetchBaseSalesSortStmts(),
                    opportunityRefGuid,
                    false
                );
                // Adds the order list and the quotation list as two tabs of the container opened
                // by this row.
                descriptor.mUserInfo.addModuleListFragmentUserInfo(orderUserInfo, quotationUserInfo);
                descriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
            }
        }
        return descriptor;
    }

    private BaseRowDescriptor getStageDescriptor() {
        // In detail mode a missing stage yields no row. In every other mode the stage is
        // dereferenced directly.
        if (isDetailType() && stage == null) {
            return null;
        }
        DTOSalesStage dto = stage.getSalesStage();
        ActionModeType modeType = getModeFromType();
        String value = getDetailLabel(dto);
        final String guid = dto != null ? dto.realGuid() : null;

        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Stage), value);
        descriptor.setId(R.id.mOpportunityStageStage);
        if (modeType == ActionModeType.MODE_PICK) {
            // The current sales stage's guid is passed along, so the picker can receive the
            // present choice.
            ReflectArgs[] reflectArgs = {new ReflectArgs(DTOSalesStage.class, guid)};
            descriptor.mUserInfo = UserInfo.getActivityUserInfo(SalesStageDTOModuleContainer.class, value, reflectArgs);
            // Limits the list to non-cancelled, non-deleted stages whose number is at least this
            // stage's number, sorted by the stage sort statement.
            final String predicate = predicateForSurplusStagesSting();
            final String orderBy = DTOSalesStage.fetchSortStmt();
            descriptor.mUserInfo.addModuleListFragmentUserInfo(
                SalesStageDTOListFragment.class,
                Language.trans(R.string.General_All_L),
                reflectArgs, orderBy, predicate
            );
            // Hides the search menu of the picker's action bar for this list.
            descriptor.mUserInfo.putInfo("general_actionbar_is_hide_search_menu", true);
            descriptor.configBaseParams(true, true, false, modeType);
        }
        return descriptor;
    }

    private BaseRowDescriptor getPotentialAmountDescriptor() {
        // In detail mode the row is dropped unless the amount is greater than zero. The text is
        // the amount through changeDigitFormat with 2, then a space and the potential amount
        // currency.
        final BigDecimal potentialAmount = stage.getPotentialAmountDouble();
        if (isDetailType() && !BigDecimalExtensions.isGreaterThanZero(potentialAmount)) {
            return null;
        }
        final String value = potentialAmount != null ? JavaUtils.changeDigitFormat(potentialAmount, 2) + " " + stage.getPotentialAmountCurrency() : null;
        final ActionModeType modeType = getModeFromType();
        NormalRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_Amount_L), value);
        descriptor.setId(R.id.mOpportunityStagePotentialAmount);
        if (modeType == ActionModeType.MODE_PICK) {
            // The picker starts at 0.0. When the closing percentage is not above zero, it starts
            // at the weighted amount instead.
            double pickerDefault = 0.0;
            if (!BigDecimalExtensions.isGreaterThanZero(stage.getClosingPercentage())) {
                pickerDefault = NumberUtil.parserDoubleOf(stage.getWeightedAmountDouble());
            }
            ReflectArgs[] reflectArgs = {new ReflectArgs(String.class)};
            // A decimal picker whose upper bound is 999999999.99.
            descriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(
                Language.trans(R.string.Opportunity_Detail_Amount_L),
                reflectArgs, NumberPickerUtils.NumEditorTypes.DecimalNumberValue, 12, 999999999.99,
                pickerDefault, null
            );
            descriptor.configBaseParams(true, true, true, modeType);
            // In pick mode the row is flagged invalid while the potential amount is missing or not
            // above zero.
            descriptor.setValueInvalid(!BigDecimalExtensions.isGreaterThanZero(potentialAmount));
        }

        return descriptor;
    }

    private BaseRowDescriptor getProgressDescriptor() {
        // The text is the closing percentage through stripTrailingZerosFormat with "%" appended.
        // This row is never dropped, even in detail mode, and its text is null when no percentage
        // is set.
        final BigDecimal closingPercentage = stage.getClosingPercentage();
        final String value = closingPercentage != null ? JavaUtils.stripTrailingZerosFormat(closingPercentage) + "%" : null;
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_ProgressPercentage_L), value);
        descriptor.setId(R.id.mOpportunityStageProgress);
        final ActionModeType modeType = getModeFromType();
        if (modeType == ActionModeType.MODE_PICK) {
            ReflectArgs[] reflectArgs = {new ReflectArgs(String.class, closingPercentage)};
            // A decimal picker capped at 100.0. It receives the current percentage in its
            // arguments.
            descriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(
                Language.trans(R.string.Opportunity_Detail_ProgressPercentage_L),
                reflectArgs, NumberPickerUtils.NumEditorTypes.DecimalNumberValue, 5, 100.0
            );
            descriptor.configBaseParams(true, true, true, modeType);
        }
        return descriptor;
    }

    private BaseRowDescriptor getWeightedAmountDescriptor() {
        final BigDecimal weightedAmount = stage.getWeightedAmountDouble();
        // Hidden in detail mode unless the amount is greater than zero. A missing weighted amount
        // currency is printed as an empty string, not as "null".
        if (isDetailType() && !BigDecimalExtensions.isGreaterThanZero(weightedAmount)) {
            return null;
        }
        final String value = weightedAmount != null ? JavaUtils.changeDigitFormat(weightedAmount, 2) + " " + JavaUtils.getEmptyWhenNull(stage.getWeightedAmountCurrency()) : null;
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_WeightedAmount_L), value);
        descriptor.setId(R.id.mOpportunityStageWeightedAmount);
        final ActionModeType modeType = getModeFromType();
        if (modeType == ActionModeType.MODE_PICK) {
            final BigDecimal potentialAmount = stage.getPotentialAmountDouble();
            // When no closing percentage is set and a potential amount exists, the weighted amount
            // cannot exceed the potential amount. For example, percentage 0 and potential 2000
            // give a maximum of 2000.0. Otherwise the cap stays at 999999999.99.
            double pickerMax = 999999999.99;
            if (!BigDecimalExtensions.isGreaterThanZero(stage.getClosingPercentage()) && BigDecimalExtensions.isGreaterThanZero(potentialAmount)) {
                pickerMax = potentialAmount.doubleValue();
            }
            ReflectArgs[] reflectArgs = {new ReflectArgs(String.class, weightedAmount)};
            descriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(
                    Language.trans(R.string.Opportunity_Detail_WeightedAmount_L),
                    reflectArgs, NumberPickerUtils.NumEditorTypes.DecimalNumberValue, 12, pickerMax
            );
            descriptor.configBaseParams(true, true, true, modeType);
        }
        return descriptor;
    }

    private BaseRowDescriptor getSalesPersonDescriptor() {
        final DTOPerson salesPerson = stage.getSalesPerson();
        // Detail mode hides the row when there is no person or the person DTO is not available.
        if (isDetailType() && (salesPerson == null || !salesPerson.getDTOAvailable())) {
            return null;
        }
        final ActionModeType modeType = getModeFromType();
        String value = getDetailLabel(salesPerson);
        final String salesPersonGuid = salesPerson != null ? salesPerson.realGuid() : null;
        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_SalesPerson_L), value);
        descriptor.setId(R.id.mOpportunityStageSalesPerson);
        ReflectArgs[] reflectArgs = {new ReflectArgs(DTOPerson.class, salesPersonGuid)};
        // By default the row opens the person's detail screen with the person's guid. Pick mode
        // below replaces this with a list container.
        descriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonDetailContainer.class, value, reflectArgs);
        if (modeType == ActionModeType.MODE_PICK) {
            // Restricts the pick list to active sales employees, ordered by the person sort
            // statement.
            final String predicate = DTOPersonUtils.predicateActiveSalesEmployeeStmt();
            final String orderBy = DTOPersonUtils.fetchSortStmt();
            descriptor.mUserInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.Opportunity_SalesPeople_L), reflectArgs);
            descriptor.mUserInfo.addModuleListFragmentUserInfo(
                    PersonListFragment.class,
                    Language.trans(R.string.General_All_L),
                    reflectArgs, orderBy, predicate
            );
        }
        // Runs in every mode, so the row is configured in detail view too, not only when picking.
        descriptor.configBaseParams(true, true, true, modeType);
        return descriptor;
    }

    private BaseRowDescriptor getStartDateDescriptor() {
        final long startDate = stage.getOpenDate();
        // A zero open date counts as unset and hides the row in detail mode.
        if (startDate == 0 && isDetailType()) {
            return null;
        }
        DateTimeDescriptor descriptor = new DateTimeDescriptor(true, true);
        descriptor.setLabel(Language.trans(R.string.Opportunity_StartDateTime_Status_L));
        descriptor.setUserInfo(UserInfoUtils.getDateUserInfo(startDate));
        descriptor.setId(R.id.mOpportunityStageStartDate);
        // Only in create or edit mode is the date editable and required. Its validity comes from
        // the stage's own start/end check.
        if (isCreateOrEdit()) {
            descriptor.setEditable(true);
            descriptor.setRequired(true);
            descriptor.setValidValue(stage.checkStartAndEndDate());
            final long lastCloseDate = lastStage != null ? lastStage.getCloseDate() : 0;
            // without a close date of the previous stage, its open date is the lower bound
            final long lastStageDate = lastStage != null && lastCloseDate == 0 ? lastStage.getOpenDate() : lastCloseDate;
            // The earliest allowed start combines the previous stage's date with the opportunity
            // open date. A result of 0 leaves the picker without a lower bound.
            final long minstartDate = NumberUtil.getMaxNoneZero(lastStageDate, opportunityOpenDate);
            if (minstartDate > 0) {
                descriptor.setMinDate(minstartDate);
            }
            // The stage's own close date, when set, is the latest allowed start, so the start
            // cannot pass the end.
            final long maxstartDate = stage.getCloseDate();
            if (maxstartDate > 0) {
                descriptor.setMaxDate(maxstartDate);
            }
        }
        return descriptor;
    }

    private BaseRowDescriptor getEndDateDescriptor() {
        final long endDate = stage.getCloseDate();
        if (endDate == 0 && isDetailType()) {
            return null;
        }
        final long closedDate;
        // Picks the date preselected when no end date exists yet. The order is this stage's open
        // date, then the previous stage's close date, then the opportunity open date, otherwise 0.
        // For example, open 0, previous close 5000 and opportunity open 3000 give 5000. Unlike the
        // bound below, a previous stage with no close date is skipped here.
        if (stage.getOpenDate() != 0) {
            closedDate = stage.getOpenDate();
        } else if (lastStage != null && lastStage.getCloseDate() > 0) {
            closedDate = lastStage.getCloseDate();
        } else if (opportunityOpenDate > 0) {
            closedDate = opportunityOpenDate;
        } else {
            closedDate = 0;
        }

        DateTimeDescriptor descriptor = new DateTimeDescriptor(true, true);
        descriptor.setLabel(Language.trans(R.string.Opportunity_StartDateTime_EndDateTime_L));
        descriptor.setUserInfo(UserInfoUtils.getDateUserInfo(endDate));
        descriptor.setId(R.id.mOpportunityStageEndDate);
        if (isCreateOrEdit()) {
            // An end date that is already set wins over the fallback. Unlike the start date, this
            // row is not marked required.
            descriptor.setDefaultSelectedDate(endDate == 0 ? closedDate : endDate);
            descriptor.setValidValue(stage.checkStartAndEndDate());
            descriptor.setEditable(true);

            // The earliest allowed end combines this stage's start with the previous stage's close
            // date, or its open date when it has no close date. No maximum is set.
            final long startDate = stage.getOpenDate();
            final long lastCloseDate = lastStage != null ? lastStage.getCloseDate() : 0;
            final long lastStageDate = lastStage != null && lastCloseDate == 0 ? lastStage.getOpenDate() : lastCloseDate;
            final long minendDate = NumberUtil.getMaxNoneZero(startDate, lastStageDate);
            if (minendDate > 0) {
                descriptor.setMinDate(minendDate);
            }
        }
        return descriptor;
    }

    private BaseRowDescriptor getRefObject() {
        // With no object reference, or with a reference whose related object is null, the row is
        // omitted.
        ObjectRef objectRef = stage.fetchObject();
        if (objectRef == null) {
            return null;
        }
        DTOSyncObject dto = objectRef.getRelatedObject();
        BaseRowDescriptor descriptor = null;
        if (dto != null) {
            final ActionModeType modeType = getModeFromType();
            // The row label is the linked object's own display name, not a fixed translated
            // string.
            final String title = dto.fetchDisplayName();
            String value = getDetailLabel(dto);
            descriptor = new NormalRowDescriptor(title, value);
            descriptor.setId(R.id.mOpportunityStageObject);
            if (isDetailType()) {
                // In detail mode the row opens the linked object's detail container by its object
                // id, but only when that object type provides one. Otherwise the row does nothing.
                if (dto.pickDetailContainer() != null) {
                    ReflectArgs[] reflectArgs = {new ReflectArgs(null, dto.getClass(), objectRef.getObjectId())};
                    descriptor.mUserInfo = UserInfo.getActivityUserInfo(dto.pickDetailContainer(), dto.pickModuleTitle(), reflectArgs);
                }
            } else {
                // Outside detail mode the row reopens the sales document chooser. Its order and
                // quotation tabs are filtered by the bound opportunity's related-sales string,
                // which requires onBindDTOCompleted to have run.
                ReflectArgs[] reflectArgs = {new ReflectArgs(null, DTOBaseSales.class, null)};
                descriptor.mUserInfo = UserInfo.getActivityUserInfo(SalesQuotationModuleContainer.class, Language.trans(R.string.SalesDocument_SalesDocuments), reflectArgs);
                final String opportunityRefGuid = opportunity.fetchReleatedSalesString();
                final UserInfo orderUserInfo = UserInfo.getModuleListFragmentUserInfo(
                    SalesOrderListFragment.class,
                    Language.trans(R.string.SalesOrder_List_Title_L),
                    reflectArgs,
                    DTOBaseSalesUtilsKt.fetchBaseSalesSortStmts(),
                    opportunityRefGuid
                );

                final UserInfo quotationUserInfo = UserInfo.getModuleListFragmentUserInfo(
                    SalesQuotationListFragment.class,
                    Language.trans(R.string.Offer_Offers_T),
                    reflectArgs,
                    DTOBaseSalesUtilsKt.fetchBaseSalesSortStmts(),
                    opportunityRefGuid
                );
                descriptor.mUserInfo.addModuleListFragmentUserInfo(orderUserInfo, quotationUserInfo);
            }
            descriptor.configBaseParams(true, false, true, modeType);
        }
        return descriptor;
    }

    /**
     * Getting the predicate for getting all surplus stages of the stage.
     *
     * <ul>
     *  <li>cancelled = '0'
     *  <li>stageNumber >= [Stage Number Of Stage]
     * </ul>
     *
     * @return the predicate for getting all surplus stages of the stage.
     */
    private String predicateForSurplusStagesSting() {
        // The stage-number clause is formatted in, so stage 3 gives "stageNumber >= 3". It is
        // joined with cancelled equal to "0", and deleted DTOs are then excluded around the whole
        // expression.
        return FilterUtils.addExcludeDeletedDtosFilter(
            FilterUtils.addEqualExpression(
                "cancelled",
                String.valueOf(0),
                String.format("%s >= %d", "stageNumber", stageNumber))
        );
    }
}
