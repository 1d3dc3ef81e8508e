/*
 * Builds the row and group descriptors that a screen uses to show, create or edit one sales
 * opportunity, and reads every value from the opportunity bound in onBindDTOCompleted. That
 * callback stores the opportunity and two availability flags, so it has to run before any builder
 * here is called. The creation and detail layouts put together groups from per-field builders, and
 * many of those builders return null when a field has nothing to show in the current mode.
 * getBaseRowDescriptors maps screen-configuration keys onto the same builders. Editable rows carry
 * a UserInfo naming the container, list fragment or picker to open, together with ReflectArgs
 * built from the opportunity's ids or from method names.
 */
package com.galderel.android.descriptor.opportunity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.IDescriptor.ActionModeType;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.SimpleRowDescriptor;
import com.galderel.android.descriptor.StageGroupDescriptor;
import com.galderel.android.descriptor.StageRowDescriptor;
import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.SalesOpportunityCompetitor;
import com.galderel.android.entities.data.SalesOpportunityStage;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOCategory;
import com.galderel.android.entities.dto.DTOCompetitor;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOIndustry;
import com.galderel.android.entities.dto.DTOInformationSource;
import com.galderel.android.entities.dto.DTOLevelOfInterest;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOReason;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesStage;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dtoData.DTOCompetitorData;
import com.galderel.android.entities.dtoData.DTOSalesStageData;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.entities.util.DTOBusinessPartnerUtilsKt;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.bp.BusinessPartnerListFragment;
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer;
import com.galderel.android.modules.category.CategoryListFragment;
import com.galderel.android.modules.category.CategoryModuleContainer;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.modules.contact.ContactListFragment;
import com.galderel.android.modules.contact.ContactModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.salesOpportunity.CompetitorListFragment;
import com.galderel.android.modules.salesOpportunity.CompetitorModuleContainer;
import com.galderel.android.modules.salesOpportunity.IndustryListFragment;
import com.galderel.android.modules.salesOpportunity.IndustryModuleContainer;
import com.galderel.android.modules.salesOpportunity.InformationSourceListFragment;
import com.galderel.android.modules.salesOpportunity.InformationSourceModuleContainer;
import com.galderel.android.modules.salesOpportunity.InterestLevelListFragment;
import com.galderel.android.modules.salesOpportunity.InterestLevelModuleContainer;
import com.galderel.android.modules.salesOpportunity.ReasonListFragment;
import com.galderel.android.modules.salesOpportunity.ReasonModuleContainer;
import com.galderel.android.modules.salesOpportunity.SalesOpportunityStageDetailContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.CurrencyUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.android.utilities.NumberUtil;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.BigDecimalExtensions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.galderel.android.descriptor.IDescriptor.CreateGroupViewDescriptor;
import static com.galderel.android.descriptor.IDescriptor.getAllActivityDetailRow;
import static com.galderel.android.entities.UserInfo.getActivityUserInfo;
import static com.galderel.android.entities.UserInfo.getDetailUserInfo;
import static com.galderel.android.entities.UserInfo.getModuleListFragmentUserInfo;
import static com.galderel.android.entities.UserInfo.getPickerNumberUserInfo;
import static com.galderel.android.entities.UserInfo.getPickerTextArrayUserInfo;
import static com.galderel.android.entities.UserInfo.getPickerTextUserInfo;

/**
 * Screen-configurable descriptor for DTOSalesOpportunity. Its state is the bound opportunity plus
 * two flags that are copied once per bind and read by almost every builder.
 */
public class SalesOpportunityDescriptor extends ScreenConfigurableDescriptor<DTOSalesOpportunity> {
    /**
     * Set only by onBindDTOCompleted. Until then, getSyncObject returns null and every builder
     * that dereferences it would throw.
     */
    private DTOSalesOpportunity opportunity;
    /**
     * Copied from GalderelApplication at bind time. When it is true, the stage list, the no-stage
     * warning, the weighted amount, the sales person, the industry and the competitor creation
     * group are all hidden. The status is also forced to CREATED in pick mode, and future stages
     * in the roll view become unselectable.
     */
    private boolean isLeadOpportunityAvailable;

    /**
     * Copied from DTOSalesStage.hasStagesRepository at bind time. Outside lead mode it decides
     * whether the creation layout shows the editable stage list or the "no sales stage" warning
     * row.
     */
    private boolean saleStagesAvailable;

    /**
     * Casts the bound DTO, so binding any other Persistent type throws ClassCastException. It then
     * binds the last stage as the current one and snapshots both flags; a later change to either
     * source is only picked up on the next bind.
     */
    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        opportunity = (DTOSalesOpportunity) dto;
        opportunity.bindCurrentStage(opportunity.getLastStage());
        saleStagesAvailable = DTOSalesStage.hasStagesRepository();
        isLeadOpportunityAvailable = GalderelApplication.isLeadOpportunityWithStagesAvailable();
    }

    /**
     * Creation/edit layout, in this order: header fields, stage status bar, summary, start and end
     * dates, the More Information toggle, the foldable more-info group, then competitors, reasons,
     * attachments and activities. Unlike the detail layout, it adds the default currency row and
     * shows stages as editable rows instead of a roll view. Builders that have nothing to show
     * return null, and those nulls go into the groups or the list unchanged.
     */
    @Nullable
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(ActionModeType mode, int requestCode) {
        final ArrayList<BaseGroupDescriptor> descriptorsList = new ArrayList<>();

        //Group Header Section
        descriptorsList.add(CreateGroupViewDescriptor(
                getCodeDescriptor(),
                getNameDescriptor(),
                getBPDescriptor(),
                getContactDescriptor(),
                getInterestLevelDescriptor()
        ));

        //Status Bar
        final NormalRowDescriptor descriptor = getNoSalesStageDefinedDescriptor();
        // getNoSalesStageDefinedDescriptor returns null whenever lead mode or a stage repository
        // is available, and that null is passed to CreateGroupViewDescriptor as it is.
        descriptorsList.add(CreateGroupViewDescriptor(descriptor));
        // A null argument makes getAllStagesDescriptor create a fresh group. In lead mode, or with
        // no stage repository, it returns null, so this list can hold a null entry.
        descriptorsList.add(getAllStagesDescriptor(null));

        //Summary Section
        descriptorsList.add(CreateGroupViewDescriptor(
                getStatusDescriptor(),
                getDefaultCurrencyDescriptor(),
                getPotentialAmountDescriptor(),
                getProgressDescriptor(),
                getWeightedAmountDescriptor(),
                getSalesPersonDescriptor()
        ));

        //StartDate EndDate Group Section
        descriptorsList.add(CreateGroupViewDescriptor(
                getStartDateDescriptor(),
                getEndDateDescriptor()
        ));

        //More Information Button
        descriptorsList.add(CreateGroupViewDescriptor(getMoreInformation()));
        //MoreInfo Group Section
        final GroupViewDescriptor moreInfoGroup = CreateGroupViewDescriptor(
                getCategoryDescriptor(),
                getInformationSourceDescriptor(),
                getIndustryDescriptor(),
                getNotesDescriptor(opportunity.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mOpportunityNotes)
        );

        // The fold state is looked up by the translated More Info label. The More Information
        // toggle row, the competitor group and the reason group use the same label, so all of them
        // read one shared state.
        moreInfoGroup.setFolded(isChangedRow(Language.trans(R.string.Opportunity_MoreInfo), true));
        moreInfoGroup.setControlRowsRemark(Language.trans(R.string.Opportunity_MoreInfo));
        descriptorsList.add(moreInfoGroup);

        //All competitors expandable section
        descriptorsList.add(getAllCompetitorsCreationDescriptor());

        //All reasons expandable section
        descriptorsList.add(getAllReasonsCreationDescriptor());

        // Add all attachments
        descriptorsList.add(getAllAttachmentDescriptor(null, opportunity, DTOAttachment.EnumAttachmentObjectType.SALESOPPORTUNITY));

        //Add all activities descriptor
        descriptorsList.add(CreateGroupViewDescriptor(getAllActivitiesDescriptor()));

        // The returned list can contain null groups, for example from the stage, competitor or
        // reason builders, depending on the flags and the status.
        return descriptorsList;
    }

    /**
     * Read-only layout. Stages appear as a roll view built from all available stages. Competitors
     * and reasons shrink to single "all …" rows inside the more-info group. Bookings (efforts,
     * expenses, materials, mileages) and checklists are added, and the default currency and More
     * Information toggle are left out.
     */
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(ActionModeType mode, int requestCode) {
        final ArrayList<BaseGroupDescriptor> descriptorsList = new ArrayList<>();

        //Group Header Section
        descriptorsList.add(CreateGroupViewDescriptor(
                getCodeDescriptor(),
                getNameDescriptor(),
                getBPDescriptor(),
                getContactDescriptor(),
                getInterestLevelDescriptor()
        ));

        //Status Bar
        descriptorsList.add(getStageRollViewDescriptor());

        //Summary Section
        descriptorsList.add(CreateGroupViewDescriptor(
                getStatusDescriptor(),
                getPotentialAmountDescriptor(),
                getProgressDescriptor(),
                getWeightedAmountDescriptor(),
                getSalesPersonDescriptor()
        ));

        //StartDate EndDate Group Section
        descriptorsList.add(CreateGroupViewDescriptor(
                getStartDateDescriptor(),
                getEndDateDescriptor()
        ));

        //MoreInfo Group Section
        descriptorsList.add(CreateGroupViewDescriptor(
                getCategoryDescriptor(),
                getInformationSourceDescriptor(),
                getIndustryDescriptor(),
                getNotesDescriptor(opportunity.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mOpportunityNotes),
                getAllCompetitorsDetailDescriptor(),
                getAllReasonsDetailDescriptor()
        ));

        // Add all attachments
        descriptorsList.add(getAllDetailAttachmentDescriptor(opportunity));

        //Add all activities
        descriptorsList.add(CreateGroupViewDescriptor(getAllActivitiesDescriptor()));

        //Add all Bookings
        descriptorsList.add(CreateGroupViewDescriptor(
                getAllEffortsDescriptor(opportunity, R.id.mOpportunityAllEfforts, false, false, false),
                getAllExpensesDescriptor(opportunity, R.id.mOpportunityAllExpenses, false, false, false),
                getAllMaterialsDescriptor(opportunity, R.id.mOpportunityAllMaterials, false, false, false),
                getAllMileagesDescriptor(opportunity, R.id.mOpportunityAllMileages, false, false, false)
        ));

        //Add all checklists
        descriptorsList.add(getAllChecklistWithAssignmentsDescriptor(opportunity.realGuid(), Permission.UIPermissionValue.UIPermissionValueBookOnOpportunity, R.id.mOpportunityAllChecklists));

        return descriptorsList;
    }

    /**
     * Returns the same instance the builders read, so it is null before the first bind.
     */
    @Override
    protected DTOSyncObject getSyncObject() {
        return opportunity;
    }

    /**
     * Resolves one screen-configuration key. Most cases pick a single row, which may be null when
     * the field does not apply, and fall through to the singletonList wrap at the end. Cases that
     * produce a whole group return early with that group's rows flattened. Keys not listed here
     * are delegated to the superclass.
     */
    @Override
    protected DescriptorListContainer getBaseRowDescriptors(String key) {
        BaseRowDescriptor baseRowDescriptor;
        switch (key) {
            case "salesOpportunity.businessPartner":
                baseRowDescriptor = getBPDescriptor();
                break;
            case "salesOpportunity.closingPercentage":
                baseRowDescriptor = getProgressDescriptor();
                break;
            case "salesOpportunity.code":
                baseRowDescriptor = getCodeDescriptor();
                break;
            case "salesOpportunity.name":
                baseRowDescriptor = getNameDescriptor();
                break;
            case "salesOpportunity.salesPerson":
                baseRowDescriptor = getSalesPersonDescriptor();
                break;
            case "salesOpportunity.potentialAmount":
                baseRowDescriptor = getPotentialAmountDescriptor();
                break;
            case "salesOpportunity.openDate":
                baseRowDescriptor = getStartDateDescriptor();
                break;
            case "salesOpportunity.status":
                baseRowDescriptor = getStatusDescriptor();
                break;
            case "relation.currency":
                // The default currency is offered only in creation; in every other mode the key
                // resolves to a list holding one null row.
                baseRowDescriptor = isCreateType() ? getDefaultCurrencyDescriptor() : null;
                break;
            case "salesOpportunity.category":
                baseRowDescriptor = getCategoryDescriptor();
                break;
            case "salesOpportunity.industry":
                baseRowDescriptor = getIndustryDescriptor();
                break;
            case "salesOpportunity.contact":
                baseRowDescriptor = getContactDescriptor();
                break;
            case "salesOpportunity.informationSource":
                baseRowDescriptor = getInformationSourceDescriptor();
                break;
            case "salesOpportunity.remarks":
                baseRowDescriptor = getNotesDescriptor(opportunity.getRemarks(), MAX_REMARKS_LENGTH, false, R.id.mOpportunityNotes);
                break;
            case "salesOpportunity.predictedClosingDate":
                baseRowDescriptor = getEndDateDescriptor();
                break;
            case "salesOpportunity.weightedAmount":
                baseRowDescriptor = getWeightedAmountDescriptor();
                break;
            case "salesOpportunity.levelOfInterest":
                baseRowDescriptor = getInterestLevelDescriptor();
                break;
            case "salesOpportunity.salesOpportunityStages":
                // Passes whatever getAllStagesDescriptor returns, including null in lead mode or
                // when there is no stage repository.
                return DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(getAllStagesDescriptor(null)));
            case "salesOpportunity.salesOpportunityCompetitors":
                // In create/edit, competitors expand into one removable row per competitor plus an
                // add row. In other modes they collapse into the single "all competitors" row used
                // by the detail layout.
                if (isCreateOrEdit()) {
                    final GroupViewDescriptor competitorCreationDescriptor = getAllCompetitorsCreationDescriptor();
                    return DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(competitorCreationDescriptor));
                }
                baseRowDescriptor = getAllCompetitorsDetailDescriptor();
                break;
            case "salesOpportunity.salesOpportunityReasons":
                // In create/edit, an opportunity whose status is OPEN yields a null group here,
                // because getAllReasonsCreationDescriptor returns null for it.
                if (isCreateOrEdit()) {
                    return DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(getAllReasonsCreationDescriptor()));
                }
                baseRowDescriptor = getAllReasonsDetailDescriptor();
                break;
            case "relation.activities":
                baseRowDescriptor = getAllActivitiesDescriptor();
                break;
            // Uses the same attachment group builder as the creation layout, whatever the current
            // mode.
            case "relation.attachments":
                //Add all attachments
                return DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(getAllAttachmentDescriptor(null, opportunity, DTOAttachment.EnumAttachmentObjectType.SALESOPPORTUNITY)));
            // Booking rows exist only in the detail type. In other modes each booking key resolves
            // to a single null row.
            case "relation.materials":
                baseRowDescriptor = isDetailType() ?
                        getAllMaterialsDescriptor(opportunity, R.id.mOpportunityAllMaterials, false, false, false)
                        : null;
                break;
            case "relation.efforts":
                baseRowDescriptor = isDetailType() ?
                        getAllEffortsDescriptor(opportunity, R.id.mOpportunityAllEfforts, false, false, false)
                        : null;
                break;
            case "relation.expenses":
                baseRowDescriptor = isDetailType() ?
                        getAllExpensesDescriptor(opportunity, R.id.mOpportunityAllExpenses, false, false, false)
                        : null;
                break;
            case "relation.mileages":
                baseRowDescriptor = isDetailType() ?
                        getAllMileagesDescriptor(opportunity, R.id.mOpportunityAllMileages, false, false, false)
                        : null;
                break;
            case "relation.checklists":
                // Checklists are flattened from their group in the detail type only; otherwise the
                // key resolves to a single null row.
                if (isDetailType()) {
                    final GroupViewDescriptor descriptor = getAllChecklistWithAssignmentsDescriptor(
                            opportunity.realGuid(),
                            Permission.UIPermissionValue.UIPermissionValueBookOnOpportunity,
                            R.id.mOpportunityAllChecklists);
                    return DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(descriptor));
                }
                baseRowDescriptor = null;
                break;

            default:
                return super.getBaseRowDescriptors(key);
        }
        // Wraps the chosen row, null included, as a one-element list.
        return DescriptorListContainer.newInstance(Collections.singletonList(baseRowDescriptor));
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.SALESOPPORTUNITY;
    }

    //Get No Sales stage BaeRowDescriptor
    @NonNull
    private NormalRowDescriptor getNoSalesStageDefinedDescriptor() {
        // Shown only when neither lead mode nor a stage repository is available, which is exactly
        // the opposite of the condition that lets getAllStagesDescriptor build stage rows. In the
        // creation layout, therefore, exactly one of the two appears, or neither in lead mode. The
        // row is flagged as invalid.
        if (!isLeadOpportunityAvailable && !saleStagesAvailable) {
            final NormalRowDescriptor noSalesStageDefined = new NormalRowDescriptor(Language.trans(R.string.Opportunity_NoSalesStage), null);
            noSalesStageDefined.id = R.id.mOpportunityNoSalesStageDefined;
            noSalesStageDefined.setValueInvalid(true);
            noSalesStageDefined.configBaseParams(false, true, false);
            return noSalesStageDefined;
        }
        return null;
    }

    //Get Current Stage Rolebar BaseRowDescriptor
    private GroupViewDescriptor getAllStagesDescriptor(GroupViewDescriptor descriptor) {
        // Builds the editable stage list from the opportunity's inline stages, only outside lead
        // mode and only when a stage repository exists. A caller-supplied group is reused and
        // appended to. Each stage that has a sales stage becomes one row. The last stage is the
        // open one: it gets the current-stage id and, in create/edit, opens the stage editor.
        // Earlier stages are folded under a "closed stages" remark. Example with three stages:
        // rows for stage 0 and stage 1 get ids header+0 and header+1 and the closed remark. Stage
        // 2 gets the current-stage id. The final list is [closed header, s0, s1, s2, add-stage
        // row].
        if (!isLeadOpportunityAvailable && saleStagesAvailable) {
            if (descriptor == null) {
                descriptor = new GroupViewDescriptor();
                descriptor.mRowDescriptors = new ArrayList<>();
            }

            // Decided from the row count after the loop, before the add-stage row is appended, so
            // the add row never triggers the header on its own.
            boolean showClosedStageHeader = false;

            final InlineContainer stagesContainer = opportunity.getSalesOpportunityStages();
            if (stagesContainer != null && JavaUtils.isNotEmpty(stagesContainer.getInline())) {
                final List<SalesOpportunityStage> inline = (List<SalesOpportunityStage>) stagesContainer.getInline();
                for (int i = 0; i < inline.size(); i++) {
                    final SalesOpportunityStage opportunityStageEntity = inline.get(i);
                    final DTOSalesStageData opportunityStage = opportunityStageEntity.getSalesStage();
                    if (opportunityStage != null) {
                        //Detail Label
                        final BigDecimal weightedAmountDouble = opportunityStageEntity.getWeightedAmountDouble();
                        // When the weighted amount is null, zero or negative, the amount part is
                        // empty. The label then starts with a space: with currency "EUR" it
                        // becomes " EUR,". With a null currency it becomes " ,".
                        final String amount = BigDecimalExtensions.isGreaterThanZero(weightedAmountDouble)
                                ? JavaUtils.changeDigitFormat(weightedAmountDouble) : "";
                        String detailLabel = amount + " " + JavaUtils.getEmptyWhenNull(opportunityStageEntity.getWeightedAmountCurrency()) + ",";

                        // Closed stages show the amount label followed by the translated "closed
                        // on" text and the close date. For the last stage, this detail label is
                        // replaced further down, so the close date is not shown there.
                        final NormalRowDescriptor normalRowDescriptor = new NormalRowDescriptor(opportunityStage.getName(), JavaUtils.getEmptyWhenNull(detailLabel) + Language.trans(R.string.Opportunity_Stage_ClosedOn) + " " + TimeUtil.getDate(opportunityStageEntity.getCloseDate()));
                        // The index offset gives each closed row its own id. The last row's id is
                        // overwritten with the current-stage id.
                        normalRowDescriptor.id = R.id.mOpportunityRollViewStagesHeader + i;

                        //Group the closed stages only show the open stage by default
                        if (inline.size() != 1 && i != inline.size() - 1) {
                            normalRowDescriptor.mControlRowsRemark = Language.trans(R.string.Opportunity_ClosedStages);
                        }
                        if (i == inline.size() - 1) {
                            // The stage editor receives the opportunity guid and a null stage. The
                            // stage object itself travels in UserInfo under
                            // "module_detail_opportunity_stage_object".
                            final ReflectArgs[] argses = new ReflectArgs[]{new ReflectArgs(null, String.class, opportunity.realGuid()), new ReflectArgs(null, SalesOpportunityStage.class, null)};
                            // The open stage's label becomes the amount part plus the translated
                            // OPEN text, and the "closed on" date is dropped.
                            detailLabel = JavaUtils.getEmptyWhenNull(detailLabel) + Language.trans(R.string.Opportunity_Detail_OPEN_L);
                            normalRowDescriptor.detailLabel = detailLabel;//if is last one set Detail Label show Stage Status is OPEN
                            normalRowDescriptor.id = R.id.mOpportunityCurrentStage;
                            if (isCreateOrEdit()) {
                                final UserInfo userInfo = getActivityUserInfo(SalesOpportunityStageDetailContainer.class, Language.trans(R.string.Opportunity_EditStage), argses);
                                userInfo.putInfo("module_detail_opportunity_stage_object", opportunityStageEntity);
                                userInfo.putInfo("opportunity_creation_opendate", opportunity.getOpenDate());
                                // The first stage has no predecessor, so
                                // "opportunity_creation_laststage" is only set from the second
                                // stage on. It points to the stage just before the open one.
                                if (i > 0) {
                                    userInfo.putInfo("opportunity_creation_laststage", inline.get(i - 1));
                                }
                                normalRowDescriptor.mUserInfo = userInfo;
                                normalRowDescriptor.configBaseParams(true, false, false, ActionModeType.MODE_EDIT_DRAFT);
                            }
                        } else {
                            // Closed rows look up their fold state by the closed-stages label, the
                            // same label getClosedStageDescriptor uses, so the header and these
                            // rows share one state.
                            normalRowDescriptor.setFolded(isChangedRow(Language.trans(R.string.Opportunity_ClosedStages), true));
                        }
                        descriptor.mRowDescriptors.add(normalRowDescriptor);
                    }
                }
            }

            // More than one row means at least one closed stage precedes the open one. This also
            // counts any rows the caller-supplied group already held.
            if (descriptor.mRowDescriptors.size() > 1) {
                showClosedStageHeader = true;
            }

            //Add Add New Stage Descriptor
            if (isCreateOrEdit()) {
                // Passes true when stage rows already exist, which switches the label to "close
                // current and add stage". getAddNewStageDescriptor can return null when there is
                // no next stage, and that null is appended as it is.
                descriptor.mRowDescriptors.add(getAddNewStageDescriptor(JavaUtils.isNotEmpty(descriptor.mRowDescriptors)));
            }
            if (showClosedStageHeader) {
                // Inserted at index 0 after the add row was appended, so the header sits above
                // every stage row.
                descriptor.mRowDescriptors.add(0, getClosedStageDescriptor());
            }
            return descriptor;
        }
        return null;
    }

    /**
     * Static, because it reads only company info. It returns null when there is no company info or
     * the local currency is empty. Otherwise the value is the bracketed currency code followed by
     * the country text from CurrencyUtil, for example "[EUR] " plus
     * transCurrencyCountryByCode("EUR").
     */
    @Nullable
    private static BaseRowDescriptor getDefaultCurrencyDescriptor() {
        if (GalderelApplication.getCompanyInfo() == null
                || JavaUtils.isNullOrEmptyString(GalderelApplication.getCompanyInfo().getLocalCurrency())) {
            return null;
        }
        final String localCurrency = GalderelApplication.getCompanyInfo().getLocalCurrency();
        final String text = "[" + localCurrency + "] " + CurrencyUtil.transCurrencyCountryByCode(localCurrency);
        final String localCurrencyText = JavaUtils.isNullOrEmptyString(localCurrency) ? Language.trans(R.string.Opportunity_MissingCurrencyWarning) : text;

        final BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.CreateSalesOrder_DefaultCurrency_L), localCurrencyText);
        descriptor.id = R.id.mOpportunityDefaultCurrency;
        return descriptor;
    }

    /**
     * Toggle row for the more-info section. Its last configuration argument is the same
     * isChangedRow lookup by the More Info label that sets the fold state of the more-info,
     * competitor and reason groups.
     */
    private BaseRowDescriptor getMoreInformation() {
        final NormalRowDescriptor normalRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_MoreInfo), null);
        normalRowDescriptor.configBaseParams(true, false, false, isChangedRow(Language.trans(R.string.Opportunity_MoreInfo), true));
        normalRowDescriptor.id = R.id.mOpportunityMoreInformation;
        return normalRowDescriptor;
    }

    /**
     * Null in lead mode. Otherwise this is a group headed by the upper-cased competitors label and
     * folded by the shared More Info state. It holds one removable row per linked competitor,
     * followed by an "add competitor" row. With no competitors linked, only the add row remains.
     */
    private GroupViewDescriptor getAllCompetitorsCreationDescriptor() {
        if (isLeadOpportunityAvailable) {return null;}
        //Get All the Competitors
        final ArrayList<BaseRowDescriptor> rowDescriptors = new ArrayList<>();
        final GroupViewDescriptor descriptor = new GroupViewDescriptor();
        descriptor.setRowDescriptors(rowDescriptors);
        descriptor.setHeader(new SimpleRowDescriptor(0, Language.transUpper(R.string.Opportunity_Competitors)));
        final boolean isFolded = isChangedRow(Language.trans(R.string.Opportunity_MoreInfo), true);
        descriptor.setFolded(isFolded);
        descriptor.setControlRowsRemark(Language.trans(R.string.Opportunity_MoreInfo));
        final InlineContainer rowDescriptorsContainer = opportunity.getSalesOpportunityCompetitors();
        if (rowDescriptorsContainer != null && JavaUtils.isNotEmpty(rowDescriptorsContainer.getInline())) {
            final List<SalesOpportunityCompetitor> inline = (List<SalesOpportunityCompetitor>) rowDescriptorsContainer.getInline();
            for (int i = 0; i < inline.size(); i++) {
                final SalesOpportunityCompetitor opportunityCompetitor = inline.get(i);
                final DTOCompetitorData currentDescriptor = opportunityCompetitor.getCompetitor();
                // The title is the competitor's name and the detail comes from
                // IDescriptor.getDetailLabel applied to the same competitor data.
                final NormalRowDescriptor normalRowDescriptor = new NormalRowDescriptor(currentDescriptor.getName(), IDescriptor.getDetailLabel(currentDescriptor));
                //Args
                final ReflectArgs removeArgs = new ReflectArgs("getSalesOpportunityCompetitors", null, null);
                removeArgs.append("getInline", null, null);
                removeArgs.append("remove", int.class, i);
                removeArgs.append("isWon", null, null);
                final ReflectArgs[] args = new ReflectArgs[]{removeArgs, new ReflectArgs("removeCompetitor", int.class, null)};
                final UserInfo userInfo = new UserInfo();
                userInfo.putInfo("general_dto_bind_args", args);
                normalRowDescriptor.mUserInfo = userInfo;
                normalRowDescriptor.configBaseParams(false, false, true, ActionModeType.MODE_PICK);
                descriptor.add(normalRowDescriptor);
            }
        }

        //Add Add Competitor
        final NormalRowDescriptor addCompetitor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_AddCompetitor), null);
        addCompetitor.id = R.id.mOpportunityAddCompetitor;
        // The competitor picker opens the list sorted by DTOCompetitor's sort statement and
        // filtered only to exclude deleted DTOs. Unlike the reason picker, it is not filtered by
        // the competitors already linked. The search menu is hidden.
        final String sortStmts = DTOCompetitor.fetchSortStmt();
        final UserInfo userInfo = getActivityUserInfo(CompetitorModuleContainer.class, Language.trans(R.string.Opportunity_Competitors), null);
        final ReflectArgs[] args = new ReflectArgs[]{new ReflectArgs(DTOCompetitor.class)};
        userInfo.addModuleListFragmentUserInfo(CompetitorListFragment.class, Language.trans(R.string.General_All_L), args, sortStmts, FilterUtils.addExcludeDeletedDtosFilter(null));
        userInfo.putInfo("general_actionbar_is_hide_search_menu", true);
        addCompetitor.mUserInfo = userInfo;
        addCompetitor.configBaseParams(true, false, false, ActionModeType.MODE_PICK);
        descriptor.add(addCompetitor);

        return descriptor;
    }

    /**
     * Returns null while the status equals OPEN, compared case-insensitively with the enum name,
     * so "open" also counts as open. Any other status, including null, builds the group: one
     * removable row per reason already attached, then an "add reason" row, then the header.
     * Reasons are read before the status check, so getReasons() is called even for open
     * opportunities.
     */
    private GroupViewDescriptor getAllReasonsCreationDescriptor() {
        final List<DTOReason> reasonsList = opportunity.getReasons().getList();
        final boolean isWon = !DTOSalesOpportunity.EnumSalesOpportunityStatus.OPEN.name().equalsIgnoreCase(opportunity.getStatus());

        // While the opportunity is still open, there is no reasons group at all.
        if (!isWon) {return null;}

        //Get All the Reasons
        final GroupViewDescriptor descriptor = new GroupViewDescriptor();
        descriptor.setRowDescriptors(new ArrayList<>());
        descriptor.setFolded(isChangedRow(Language.trans(R.string.Opportunity_MoreInfo), true));
        descriptor.setControlRowsRemark(Language.trans(R.string.Opportunity_MoreInfo));

        for (int i = 0; i < reasonsList.size(); i++) {
            final DTOReason reason = reasonsList.get(i);

            // Every reason row has the same generic "Reason" title; only the detail label tells
            // the reasons apart.
            final NormalRowDescriptor reasonRow = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Reason), IDescriptor.getDetailLabel(reason));

            // Method-name chain getReasonsList → remove(i) → getSort. As with competitors, the
            // index is fixed when the row is built and matches the list only until it changes.
            final ReflectArgs removeArgs = new ReflectArgs("getReasonsList", null, null);
            removeArgs.append("remove", int.class, i);
            removeArgs.append("getSort", null, null);
            final ReflectArgs[] args = new ReflectArgs[]{removeArgs};
            final UserInfo userInfo = new UserInfo();
            userInfo.putInfo("general_dto_bind_args", args);
            reasonRow.mUserInfo = userInfo;

            reasonRow.configBaseParams(false, false, isWon, ActionModeType.MODE_PICK);
            descriptor.add(reasonRow);
        }
        if (isWon) {
            //Add Add Reason
            final NormalRowDescriptor addReason = new NormalRowDescriptor(Language.trans(R.string.Opportunity_AddReason), null);
            addReason.id = R.id.mOpportunityAddReason;
            final String sortStmts = DTOReason.fetchSortStmt();
            // The picker's filter statement is built from the reasons already attached, and the
            // fragment is opened without a tab title.
            final String waitingForAddReason = DTOReason.fetchFilterReasonStmt(reasonsList);
            final UserInfo userInfo = getActivityUserInfo(ReasonModuleContainer.class, Language.trans(R.string.Opportunity_Reasons), null);
            final ReflectArgs[] args = new ReflectArgs[]{new ReflectArgs(DTOReason.class)};
            userInfo.addModuleListFragmentUserInfo(ReasonListFragment.class, null, args, sortStmts, waitingForAddReason);
            userInfo.putInfo("general_actionbar_is_hide_search_menu", true);
            addReason.mUserInfo = userInfo;
            addReason.configBaseParams(true, false, false, ActionModeType.MODE_PICK);
            descriptor.add(addReason);
        }

        //Reason Header SimpleRowDescriptor
        final SimpleRowDescriptor header = new SimpleRowDescriptor(0, StringExtensions.toUpperCase(Language.trans(R.string.Opportunity_Reasons), true));
        descriptor.setHeader(header);

        return descriptor;
    }

    /**
     * Returns null when getNextStageNumber reports -1. Otherwise the row opens the stage detail
     * container in creation mode with a default stage built for the next stage number, plus the
     * opportunity open date, the last stage and the business partner guid (null when there is no
     * partner). The flag chooses between the plain "add stage" label and "close current and add
     * stage", and it also inverts the second configuration argument.
     */
    private BaseRowDescriptor getAddNewStageDescriptor(boolean addCloseCurrentStage) {
        if (opportunity.getNextStageNumber() == -1) {
            return null;
        }
        String createStage = Language.trans(R.string.Opportunity_AddStage);
        createStage = addCloseCurrentStage ? Language.trans(R.string.Opportunity_CloseCurrentAndAddStage) : createStage;
        final BaseRowDescriptor addNewStage = new NormalRowDescriptor(createStage, null);
        addNewStage.id = R.id.mOpportunityAddNewStage;
        final ReflectArgs[] args = new ReflectArgs[]{new ReflectArgs(null, String.class, opportunity.realGuid()), new ReflectArgs(null, SalesOpportunityStage.class, null)};
        final UserInfo userInfo = getDetailUserInfo(SalesOpportunityStageDetailContainer.class, Language.trans(R.string.Opportunity_CreateStage), 2, args, DTOSalesOpportunity.class, opportunity.realGuid(), false);
        userInfo.putInfo("module_detail_opportunity_stage_object", opportunity.obtainDefaultSalesStageForCreation(opportunity.getNextStageNumber()));
        userInfo.putInfo("opportunity_creation_opendate", opportunity.getOpenDate());
        userInfo.putInfo("opportunity_creation_laststage", opportunity.getLastStage());
        final DTOBusinessPartner businessPartner = opportunity.getBusinessPartner();
        userInfo.putInfo("opportunity_creation_bp_id", businessPartner != null ? businessPartner.realGuid() : null);

        addNewStage.mUserInfo = userInfo;

        addNewStage.configBaseParams(true, !addCloseCurrentStage, false, ActionModeType.MODE_CREATE);
        return addNewStage;
    }

    /**
     * Header row for the folded closed stages. It is looked up by the same closed-stages label as
     * each closed stage row, so toggling it and folding the rows stay in step.
     */
    private BaseRowDescriptor getClosedStageDescriptor() {
        final NormalRowDescriptor normalRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_ClosedStages), null);
        normalRowDescriptor.id = R.id.mOpportunityClosedStages;
        normalRowDescriptor.configBaseParams(true, false, false, isChangedRow(Language.trans(R.string.Opportunity_ClosedStages), true));
        return normalRowDescriptor;
    }

    /**
     * Shown only when the code is non-empty, in every mode. The row has no UserInfo, so the code
     * cannot be picked here.
     */
    private BaseRowDescriptor getCodeDescriptor() {
        final String code = opportunity.getCode();

        if (JavaUtils.isNullOrEmptyString(code)) {
            return null;
        }

        final NormalRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_Code_L), code);
        descriptor.id = R.id.mOpportunityCode;
        return descriptor;
    }

    /**
     * Hidden only in the detail type when the name is empty; in create/edit an empty name still
     * gets a row. The mode is computed locally rather than through getModeFromType. In create/edit
     * the row opens a text picker seeded with the current name, with 100 passed as the picker's
     * last argument.
     */
    private BaseRowDescriptor getNameDescriptor() {
        final String name = opportunity.getName();

        if (JavaUtils.isNullOrEmptyString(name) && isDetailType()) {
            return null;
        }

        final ActionModeType mode = isEditType() || isCreateType() ? ActionModeType.MODE_PICK : ActionModeType.MODE_NULL;
        final NormalRowDescriptor normalRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_Name_L), name);
        normalRowDescriptor.id = R.id.mOpportunityName;
        if (mode == ActionModeType.MODE_PICK) {
            final ReflectArgs tmpArgs = new ReflectArgs(null, String.class, name);
            normalRowDescriptor.mUserInfo = getPickerTextUserInfo(Language.trans(R.string.Opportunity_Detail_Name_L), new ReflectArgs[]{tmpArgs}, 100);
            normalRowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_PICK);
        }
        return normalRowDescriptor;
    }

    /**
     * Hidden in the detail type when there is no business partner. The label starts as the
     * customer label when a partner exists. It is replaced by the generic business-partner label
     * in linked creation and in pick mode. In linked creation the row gets no UserInfo at all. In
     * pick mode the partner list opens only while getLastChanged() is 0; otherwise the row has no
     * action. In any other mode it opens the partner's detail container, using a default title
     * when no partner exists.
     */
    private BaseRowDescriptor getBPDescriptor() {
        final DTOBusinessPartner bp = opportunity.getBusinessPartner();

        if (isDetailType() && bp == null) {
            return null;
        }

        final ActionModeType mode = getModeFromType();
        String label = null;
        UserInfo actionInfo = null;

        final String bpId = bp != null ? bp.realGuid() : null;
        ReflectArgs po = new ReflectArgs(null, DTOBusinessPartner.class, bpId);
        final ReflectArgs args = new ReflectArgs();
        final ReflectArgs[] argses = new ReflectArgs[]{po, args};
        if (bp != null) {
            label = Language.trans(R.string.BPDetail_Type_cCustomer_L);
        }
        if (isLinkedCreation()) {
            label = Language.trans(R.string.General_BusinessPartner_L);
        } else {
            if (mode == ActionModeType.MODE_PICK) {
                if (opportunity.getLastChanged() == 0) {
                    actionInfo = getActivityUserInfo(BusinessPartnerModuleContainer.class, Language.trans(R.string.BPList_Title_L), argses);
                    final String bpSortStmts = DTOBusinessPartner.fetchSortStmt();
                    // Filter statement taken from DTOBusinessPartner.fetchAllCustomerOrLeadString
                    // and passed to the list fragment together with the sort statement.
                    final String bpFilterStmts = DTOBusinessPartner.fetchAllCustomerOrLeadString();
                    actionInfo.addModuleListFragmentUserInfo(BusinessPartnerListFragment.class, Language.trans(R.string.General_All_L), argses, bpSortStmts, bpFilterStmts);
                }
                label = Language.trans(R.string.General_BusinessPartner_L);
            } else {
                final String moduleTitle = bp == null ? DTOBusinessPartnerUtilsKt.getBusinessPartnerDefaultModuleTitle() : bp.pickModuleTitle();
                actionInfo = getActivityUserInfo(BusinessPartnerDetailContainer.class, moduleTitle, argses);
            }
        }

        // With no partner outside linked creation and pick mode, both the label and the action
        // stay null; only the detail label from getDetailLabel(null) is set.
        final NormalRowDescriptor bpDescriptor = new NormalRowDescriptor(label, IDescriptor.getDetailLabel(bp));
        bpDescriptor.id = R.id.mOpportunityBusinessPartner;
        bpDescriptor.mUserInfo = actionInfo;
        bpDescriptor.configBaseParams(true, true, true, mode);

        return bpDescriptor;
    }

    /**
     * Hidden in the detail type when the contact is missing or its DTO is not available. The row
     * always carries contact-detail UserInfo. In pick mode a contact list is added, filtered by
     * the opportunity's fetchContactsStmts, with ContactModuleContainer as the target activity
     * class.
     */
    private BaseRowDescriptor getContactDescriptor() {
        final ActionModeType mode = getModeFromType();
        final DTOContact contact = opportunity.getContact();
        if (isDetailType() && (contact == null || !contact.getDTOAvailable())) {
            return null;
        }

        final String contactId = contact != null ? contact.realGuid() : null;
        final ReflectArgs po = new ReflectArgs(null, DTOContact.class, contactId);
        final ReflectArgs args = new ReflectArgs();
        final ReflectArgs[] argses = new ReflectArgs[]{po, args};

        final NormalRowDescriptor contactRowDescriptor =
                new NormalRowDescriptor(Language.trans(R.string.ActivityDetails_Contact_L), IDescriptor.getDetailLabel(contact));
        contactRowDescriptor.id = R.id.mOpportunityContact;

        final UserInfo activityUserInfo = getActivityUserInfo(ContactDetailContainer.class, Language.trans(R.string.ModulesList_Contacts), argses);
        if (mode == ActionModeType.MODE_PICK) {
            final String contactSortStmts = DTOContact.fetchSortStmts();
            final String contactFilterStmts = opportunity.fetchContactsStmts();
            activityUserInfo.addModuleListFragmentUserInfo(ContactListFragment.class, Language.trans(R.string.General_All_L), argses, contactSortStmts, contactFilterStmts);
            activityUserInfo.putInfo("general_target_activity_class", ContactModuleContainer.class);
        }
        contactRowDescriptor.mUserInfo = activityUserInfo;

        contactRowDescriptor.configBaseParams(true, false, true, mode);
        return contactRowDescriptor;
    }

    /**
     * Hidden in the detail type when the level of interest is missing or unavailable. A picker is
     * attached only in pick mode, with a list that excludes deleted DTOs; in other modes the row
     * has no UserInfo.
     */
    private BaseRowDescriptor getInterestLevelDescriptor() {
        final ActionModeType mode = getModeFromType();
        final DTOLevelOfInterest levelOfInterest = opportunity.getLevelOfInterest();
        if (isDetailType() && (levelOfInterest == null || !levelOfInterest.getDTOAvailable())) {
            return null;
        }

        final String levelOfInterestId = levelOfInterest != null ? levelOfInterest.realGuid() : null;
        final ReflectArgs po = new ReflectArgs(null, DTOLevelOfInterest.class, levelOfInterestId);

        final NormalRowDescriptor levelOfInterestRowDescriptor =
                new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_LevelOfInterestName_L), IDescriptor.getDetailLabel(levelOfInterest));
        levelOfInterestRowDescriptor.id = R.id.mOpportunityInterestLevel;
        if (mode == ActionModeType.MODE_PICK) {
            final ReflectArgs[] argses = new ReflectArgs[]{po};
            final UserInfo actionInfo = getActivityUserInfo(InterestLevelModuleContainer.class, Language.trans(R.string.Opportunity_Detail_LevelOfInterestName_L), argses);
            final String sortStmt = DTOLevelOfInterest.fetchSortStmt();
            actionInfo.addModuleListFragmentUserInfo(InterestLevelListFragment.class, Language.trans(R.string.General_All_L), argses, sortStmt, FilterUtils.addExcludeDeletedDtosFilter(null));
            levelOfInterestRowDescriptor.mUserInfo = actionInfo;
        }

        levelOfInterestRowDescriptor.configBaseParams(true, false, true, mode);
        return levelOfInterestRowDescriptor;
    }

    /**
     * Builds the detail roll view with one row per available stage from DTOSalesStage, in that
     * order, matched by guid against the opportunity's stages. Matched stages become selectable
     * show-mode rows. The match for the opportunity's last stage becomes the current stage: white
     * text and index stored in mCurrentStage. Every available stage after it becomes a create-mode
     * row. Example with available [A,B,C,D] and opportunity stages [A,B]: A is a show row, B is
     * current (mCurrentStage 1), and C and D are create rows.
     */
    private StageGroupDescriptor getStageRollViewDescriptor() {
        final InlineContainer stagesContainer = opportunity.getSalesOpportunityStages();
        if (stagesContainer == null || JavaUtils.isEmpty(stagesContainer.getInline())) {
            return null;
        }
        final List<SalesOpportunityStage> list = (List<SalesOpportunityStage>) stagesContainer.getInline();

        if (JavaUtils.isEmpty(list)) {
            return null;
        }
        final StageGroupDescriptor stageGroupDescriptor = new StageGroupDescriptor();
        stageGroupDescriptor.mRowDescriptors = new ArrayList<>();
        final List<DTOSalesStage> stages = DTOSalesStage.fetchAllAvalibleStages();
        final ReflectArgs[] argses = new ReflectArgs[]{new ReflectArgs(null, DTOSalesOpportunity.class, opportunity.realGuid())};
        final int size = stages.size();
        // Sentinel for "current stage not reached yet". Until the inner loop matches the
        // opportunity's last stage, i > curStage and i == curStage stay false. If the last stage's
        // guid is not among the available stages, no row is marked current and no create rows are
        // made.
        int curStage = 1000000;
        for (int i = 0; i < size; i++) {
            final DTOSalesStage stage = stages.get(i);
            StageRowDescriptor stageDescriptor = new StageRowDescriptor(stage.getName());
            boolean isAdded = false;
            // Each match adds a row. An available stage that matches several opportunity stages is
            // therefore added once per match.
            for (int j = 0; j < list.size(); j++) {
                final SalesOpportunityStage stageEntity = list.get(j);
                final DTOSalesStageData salesStage = stageEntity.getSalesStage();
                if (salesStage.realGuid().equals(stage.realGuid())) {
                    stageDescriptor = new StageRowDescriptor(stage.getName());

                    final BigDecimal weightedAmountDouble = stageEntity.getWeightedAmountDouble();
                    if (weightedAmountDouble != null) {
                        stageDescriptor.setDetailLabel(JavaUtils.changeDigitFormat(weightedAmountDouble, 2) + " " + JavaUtils.getEmptyWhenNull(stageEntity.getWeightedAmountCurrency()));
                    }
                    stageDescriptor.setSelectable(true);
                    final UserInfo userInfo = getActivityUserInfo(SalesOpportunityStageDetailContainer.class, stage.getName(), 1, argses);
                    stageDescriptor.setMode(ActionModeType.MODE_SHOW);
                    userInfo.putInfo("module_detail_opportunity_stage_object", stageEntity);
                    userInfo.putInfo("need_save_to_database", true);
                    // curStage is set inside the same iteration, so the i == curStage checks just
                    // below already apply to this row.
                    if (j == list.size() - 1) {
                        curStage = i;
                    }
                    if (i == curStage) {
                        stageDescriptor.setTextColor(ContextCompat.getColor(GalderelApplication.mContext, R.color.white));
                        userInfo.putInfo("opportunity_creation_opendate", opportunity.getOpenDate());
                        // The previous opportunity stage is handed to the editor only when the
                        // current stage is not the first one.
                        if (j > 0) {
                            userInfo.putInfo("opportunity_creation_laststage", list.get(j - 1));
                        }
                    }
                    stageDescriptor.mUserInfo = userInfo;

                    stageGroupDescriptor.mRowDescriptors.add(stageDescriptor);
                    if (i == curStage) {
                        // Index into the row list rather than into the available stages. The two
                        // can differ when an available stage matched more than once.
                        stageGroupDescriptor.mCurrentStage = (stageGroupDescriptor.mRowDescriptors.size() - 1);
                    }
                    isAdded = true;
                }
            }
            // A matched stage that comes after the current one in the available order was already
            // added as a show row above. This same object is then switched to create mode with a
            // creation UserInfo.
            if (i > curStage) {
                // In lead mode, future stages are displayed but can be neither selected nor
                // edited.
                stageDescriptor.setSelectable(!isLeadOpportunityAvailable);
                stageDescriptor.setEditable(!isLeadOpportunityAvailable);
                stageDescriptor.setMode(ActionModeType.MODE_CREATE);
                final UserInfo userInfo = getDetailUserInfo(SalesOpportunityStageDetailContainer.class, stage.getName(), 2, argses, DTOSalesOpportunity.class, opportunity.realGuid(), false);
                // Each future stage gets a default opportunity stage for its own stage number. The
                // last stage is also passed, whichever future stage is chosen.
                userInfo.putInfo("module_detail_opportunity_stage_object", opportunity.obtainDefaultSalesStageForCreation(stage.getStageNumber()));
                userInfo.putInfo("opportunity_creation_opendate", opportunity.getOpenDate());
                userInfo.putInfo("opportunity_creation_laststage", opportunity.getLastStage());
                userInfo.putInfo("need_save_to_database", true);
                stageDescriptor.mUserInfo = userInfo;

                stageDescriptor.setTextColor(ContextCompat.getColor(GalderelApplication.mContext, R.color.white));
            }
            // Unmatched stages are added once here; matched ones were added inside the inner loop.
            // An unmatched stage before the current one keeps only its name, with no UserInfo and
            // no selectable flag set.
            if (!isAdded) {
                stageGroupDescriptor.mRowDescriptors.add(stageDescriptor);
            }
        }

        return stageGroupDescriptor;
    }

    /**
     * Hidden in the detail type when the status is empty. In lead mode with MODE_PICK, the status
     * is forced to CREATED and written back into the opportunity each time this row is built;
     * other lead modes show the raw status, and no row id is set in lead mode. Outside lead mode
     * the row shows pickStatusTransformation(), and in pick mode it opens a text-array picker over
     * pickTypeDescriptor().
     */
    private BaseRowDescriptor getStatusDescriptor() {
        ActionModeType mode = getModeFromType();
        String status = opportunity.getStatus();
        BaseRowDescriptor descriptor;

        if (isDetailType() && JavaUtils.isNullOrEmptyString(status)) {
            return null;
        }

        if (isLeadOpportunityAvailable) {
            if (mode == ActionModeType.MODE_PICK) {
                status = DTOSalesOpportunity.EnumLeadStatus.CREATED.name();
                descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_Status_L), status);
                opportunity.setStatus(status);
            } else {
                descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_Status_L), opportunity.getStatus());
            }
        } else {
            descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_Status_L), opportunity.pickStatusTransformation());
            descriptor.id = R.id.mOpportunityStatus;
            if (mode == ActionModeType.MODE_PICK) {
                ReflectArgs[] args =
                        new ReflectArgs[]{new ReflectArgs(String.class)};
                descriptor.mUserInfo = getPickerTextArrayUserInfo(Language.trans(R.string.Opportunity_Detail_Status_L), args, opportunity.pickTypeDescriptor());
                descriptor.configBaseParams(true, false, false, ActionModeType.MODE_PICK);
            }
        }

        return descriptor;
    }

    /**
     * Hidden in the detail type unless the amount is above zero. A null amount gives a null label;
     * otherwise the label is the amount formatted with 2 decimals plus the currency (empty when
     * null). In pick mode a decimal number picker is attached, and the row is flagged invalid for
     * a null, zero or negative amount.
     */
    private BaseRowDescriptor getPotentialAmountDescriptor() {
        final BigDecimal potentialAmount = opportunity.getPotentialAmountDouble();
        if (isDetailType() && !BigDecimalExtensions.isGreaterThanZero(potentialAmount)) {
            return null;
        }
        final ActionModeType mode = getModeFromType();
        final String detailLabel =
                potentialAmount != null ? JavaUtils.changeDigitFormat(potentialAmount, 2) + " " + JavaUtils.getEmptyWhenNull(opportunity.getPotentialAmountCurrency()) : null;
        final NormalRowDescriptor normalRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_Amount_L), detailLabel);
        normalRowDescriptor.id = R.id.mOpportunityPotentialAmount;
        if (mode == ActionModeType.MODE_PICK) {
            final ReflectArgs paramArg = new ReflectArgs(null, String.class, potentialAmount);
            // The values 12 and 9.9999999999E08 are passed to the number picker as given. The
            // weighted amount picker uses the same pair.
            final UserInfo userInfo = getPickerNumberUserInfo(Language.trans(R.string.Opportunity_Detail_Amount_L), new ReflectArgs[]{paramArg}, NumberPickerUtils.NumEditorTypes.DecimalNumberValue, 12, 9.9999999999E08);
            normalRowDescriptor.mUserInfo = userInfo;
            normalRowDescriptor.configBaseParams(true, true, true, ActionModeType.MODE_PICK);
            normalRowDescriptor.setValueInvalid(!BigDecimalExtensions.isGreaterThanZero(potentialAmount));
        }
        return normalRowDescriptor;
    }

    /**
     * Read-only in every mode. Returns null when the opportunity has no stages or no closing
     * percentage; otherwise the value is formatted by stripTrailingZerosFormat and suffixed with
     * "%".
     */
    private BaseRowDescriptor getProgressDescriptor() {
        final InlineContainer stagesContainer = opportunity.getSalesOpportunityStages();
        if (stagesContainer == null || JavaUtils.isEmpty(stagesContainer.getInline())) {
            return null;
        }
        if (opportunity.getClosingPercentage() == null) {
            return null;
        }
        final String progress = JavaUtils.stripTrailingZerosFormat(opportunity.getClosingPercentage());
        final NormalRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_ProgressPercentage_L), progress + "%");
        descriptor.id = R.id.mOpportunityProgress;
        return descriptor;
    }

    /**
     * Null in lead mode, and in the detail type when the weighted amount is not above zero. The
     * label follows the same 2-decimal-plus-currency rule as the potential amount. The mode is
     * MODE_PICK in create/edit and MODE_SHOW otherwise. Unlike the potential amount, the row is
     * never flagged invalid.
     */
    private BaseRowDescriptor getWeightedAmountDescriptor() {
        final BigDecimal weightedAmount = opportunity.getWeightedAmountDouble();
        if (isLeadOpportunityAvailable || (isDetailType() && !BigDecimalExtensions.isGreaterThanZero(weightedAmount))) { return null; }

        final String detailLabel =
                weightedAmount != null ? JavaUtils.changeDigitFormat(weightedAmount, 2) + " " + JavaUtils.getEmptyWhenNull(opportunity.getWeightedAmountCurrency()) : null;
        final ActionModeType mode = isCreateType() || isEditType() ? ActionModeType.MODE_PICK : ActionModeType.MODE_SHOW;
        final NormalRowDescriptor weightedAmountDescriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Detail_WeightedAmount_L), detailLabel);
        weightedAmountDescriptor.id = R.id.mOpportunityWeightedAmount;
        if (mode == ActionModeType.MODE_PICK) {
            final ReflectArgs paramArg = new ReflectArgs(null, String.class, weightedAmount);
            final UserInfo userInfo = getPickerNumberUserInfo(Language.trans(R.string.Opportunity_Detail_WeightedAmount_L), new ReflectArgs[]{paramArg}, NumberPickerUtils.NumEditorTypes.DecimalNumberValue, 12, 9.9999999999E08);
            weightedAmountDescriptor.mUserInfo = userInfo;
            weightedAmountDescriptor.configBaseParams(true, true, true, ActionModeType.MODE_PICK);
        }
        return weightedAmountDescriptor;
    }

    /**
     * Null in lead mode, and in the detail type when the person is missing or unavailable. In the
     * detail type with a non-blank id, the row opens that person's detail, titled with the
     * person's label. Otherwise a person picker filtered by
     * DTOPersonUtils.predicateActiveSalesEmployeeStmt is attached only when canPickSalesPerson
     * allows it. In every remaining case the row just shows the label.
     */
    @Nullable
    private BaseRowDescriptor getSalesPersonDescriptor() {
        final DTOPerson salesPerson = opportunity.getSalesPerson();

        if (isLeadOpportunityAvailable || (isDetailType() && (salesPerson == null || !salesPerson.getDTOAvailable()))) {
            return null;
        }

        final String currentSalesPerson = IDescriptor.getDetailLabel(salesPerson);
        final String id = salesPerson == null ? null : salesPerson.realGuid();

        final NormalRowDescriptor salesPersonDescriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_SalesPerson_L), currentSalesPerson);
        salesPersonDescriptor.id = R.id.mOpportunitySalesPerson;

        final ReflectArgs[] po = new ReflectArgs[]{new ReflectArgs(null, DTOPerson.class, id)};

        if (isDetailType() && StringExtensions.isNotNullNorBlank(id)) {
            final UserInfo actionInfo = getActivityUserInfo(PersonDetailContainer.class, currentSalesPerson, po);
            salesPersonDescriptor.mUserInfo = actionInfo;
        } else if (canPickSalesPerson()) {
            final String personSortStmts = DTOPersonUtils.fetchSortStmt();
            final String personFilterStmts = DTOPersonUtils.predicateActiveSalesEmployeeStmt();
            final UserInfo actionInfo = getActivityUserInfo(PersonModuleContainer.class, Language.trans(R.string.Opportunity_SalesPeople_L), po);
            actionInfo.addModuleListFragmentUserInfo(PersonListFragment.class, Language.trans(R.string.General_All_L), po, personSortStmts, personFilterStmts);
            salesPersonDescriptor.mUserInfo = actionInfo;
            salesPersonDescriptor.configBaseParams(true, true, true, ActionModeType.MODE_PICK);
        }

        return salesPersonDescriptor;
    }

    /**
     * Picking is allowed only in creation when the create-ALL permission is held, or in edit when
     * the update-ALL permission is held. Every other combination gives false.
     */
    private boolean canPickSalesPerson() {
        return (isCreateType() && DTOSalesOpportunity.hasPermissionsForCreateValueALL())
                || (isEditType() && DTOSalesOpportunity.hasPermissionsForUpdateValueALL());
    }

    /**
     * Hidden in the detail type when the open date is 0. In create/edit the field is editable, and
     * its maximum date comes from NumberUtil.getMinNoneZero over the first stage's open date (0
     * when there are no stages) and the predicted closing date. The maximum is set only when that
     * result is positive.
     */
    private BaseRowDescriptor getStartDateDescriptor() {
        long openDate = opportunity.getOpenDate();
        if (openDate == 0 && isDetailType()) {
            return null;
        }

        final DateTimeDescriptor dateTimeDescriptor = new DateTimeDescriptor(true);
        dateTimeDescriptor.setLabel(Language.trans(R.string.Opportunity_StartDateTime_Status_L));
        dateTimeDescriptor.setUserInfo(UserInfoUtils.getDateUserInfo(openDate));
        dateTimeDescriptor.setId(R.id.mOpportunityStartDate);
        dateTimeDescriptor.setBlankSpaceWhenNoIcon(false);
        if (isCreateOrEdit()) {
            dateTimeDescriptor.setEditable(true);
            final InlineContainer stagesContainer = opportunity.getSalesOpportunityStages();
            SalesOpportunityStage opportunityStage = null;
            if (stagesContainer != null && JavaUtils.isNotEmpty(stagesContainer.getInline())) {
                final List<SalesOpportunityStage> inline = (List<SalesOpportunityStage>) stagesContainer.getInline();
                opportunityStage = inline.get(0);
            }
            final long startTime = opportunityStage != null ? opportunityStage.getOpenDate() : 0;
            long dateSpectrog = NumberUtil.getMinNoneZero(startTime, opportunity.getPredictedClosingDate());
            if (dateSpectrog > 0) {
                dateTimeDescriptor.setMaxDate(dateSpectrog);
            }
        }
        return dateTimeDescriptor;
    }

    /**
     * Hidden in the detail type when the predicted closing date is 0. In create/edit the field is
     * editable and optional. Its minimum date comes from NumberUtil.getMaxNoneZero over the
     * opportunity open date and the last stage's close and open dates (0 when there is no last
     * stage), and it is set only when positive.
     */
    private BaseRowDescriptor getEndDateDescriptor() {
        long predictedClosingDate = opportunity.getPredictedClosingDate();
        if (predictedClosingDate == 0 && isDetailType()) {
            return null;
        }

        final DateTimeDescriptor dateTimeDescriptor = new DateTimeDescriptor(true);
        dateTimeDescriptor.setLabel(Language.trans(R.string.Opportunity_StartDateTime_PlannedEndDateTime_L));
        dateTimeDescriptor.setUserInfo(UserInfoUtils.getDateUserInfo(predictedClosingDate));
        dateTimeDescriptor.setId(R.id.mOpportunityPlannedEndDate);
        dateTimeDescriptor.setBlankSpaceWhenNoIcon(false);
        if (isCreateOrEdit()) {
            dateTimeDescriptor.setEditable(true);
            final SalesOpportunityStage lastStage = opportunity.getLastStage();
            long minDate = NumberUtil.getMaxNoneZero(opportunity.getOpenDate(), lastStage != null ? lastStage.getCloseDate() : 0, lastStage != null ? lastStage.getOpenDate() : 0);
            if (minDate > 0) {
                dateTimeDescriptor.setMinDate(minDate);
            }
            dateTimeDescriptor.setRequired(false);
        }
        return dateTimeDescriptor;
    }

    /**
     * Hidden in the detail type when there is no category. A category picker is attached only in
     * pick mode, filtered by DTOCategory.predicateActiviteCategoryFilterStmt. The same mode is
     * always passed to configBaseParams.
     */
    private BaseRowDescriptor getCategoryDescriptor() {
        final DTOCategory category = opportunity.getCategory();
        if (category == null && isDetailType()) {
            return null;
        }
        final ActionModeType mode = getModeFromType();
        final String currentCategory = category != null ? IDescriptor.getDetailLabel(category) : null;
        final String id = category != null ? category.realGuid() : null;
        final NormalRowDescriptor categoryDescriptor = new NormalRowDescriptor(Language.trans(R.string.Opportunity_Category), currentCategory);
        categoryDescriptor.id = R.id.mOpportunityCategory;
        if (mode == ActionModeType.MODE_PICK) {
            final ReflectArgs[] po = new ReflectArgs[]{new ReflectArgs(null, DTOCategory.class, id)};
            final UserInfo actionInfo = getActivityUserInfo(CategoryModuleContainer.class, Language.trans(R.string.Opportunity_Category), po);
            final String categorySortStmts = DTOCategory.fetchSortStmt();
            final String categoryFilterStmts = DTOCategory.predicateActiviteCategoryFilterStmt();
            actionInfo.addModuleListFragmentUserInfo(CategoryListFragment.class, Language.trans(R.string.General_All_L), po, categorySortStmts, categoryFilterStmts);
            categoryDescriptor.mUserInfo = actionInfo;
        }
        categoryDescriptor.configBaseParams(true, false, true, mode);
        return categoryDescriptor;
    }

    /**
     * Hidden in the detail type when no information source is set. In pick mode the picker lists
     * sources sorted by DTOInformationSource's sort statement and excludes deleted DTOs.
     */
    private BaseRowDescriptor getInformationSourceDescriptor() {
        final DTOInformationSource informationSource = opportunity.getInformationSource();
        if (isDetailType() && informationSource == null) {
            return null;
        }
        final ActionModeType mode = getModeFromType();
        final String id = informationSource != null ? informationSource.realGuid() : null;

        final NormalRowDescriptor informationSourceDescriptor =
                new NormalRowDescriptor(Language.trans(R.string.Opportunity_InformationSource), IDescriptor.getDetailLabel(informationSource));
        informationSourceDescriptor.id = R.id.mOpportunityInformationSource;
        if (mode == ActionModeType.MODE_PICK) {
            final ReflectArgs[] po = new ReflectArgs[]{new ReflectArgs(null, DTOInformationSource.class, id)};
            final UserInfo actionInfo = getActivityUserInfo(InformationSourceModuleContainer.class, Language.trans(R.string.Opportunity_InformationSource), po);
            final String informationSortStmts = DTOInformationSource.fetchSortStmt();
            actionInfo.addModuleListFragmentUserInfo(InformationSourceListFragment.class, Language.trans(R.string.General_All_L), po, informationSortStmts, FilterUtils.addExcludeDeletedDtosFilter(null));
            informationSourceDescriptor.mUserInfo = actionInfo;
        }
        informationSourceDescriptor.configBaseParams(true, false, true, mode);
        return informationSourceDescriptor;
    }

    /**
     * Null in lead mode, and in the detail type when no industry is set. In pick mode the picker
     * lists industries and excludes deleted DTOs.
     */
    private BaseRowDescriptor getIndustryDescriptor() {
        final DTOIndustry industry = opportunity.getIndustry();
        if (isLeadOpportunityAvailable || (isDetailType() && industry == null)) {
            return null;
        }
        final ActionModeType mode = getModeFromType();
        final String id = industry != null ? industry.realGuid() : null;

        final NormalRowDescriptor industryDescriptor =
                new NormalRowDescriptor(Language.trans(R.string.Opportunity_Industry), IDescriptor.getDetailLabel(industry));
        industryDescriptor.id = R.id.mOpportunityIndustry;
        if (mode == ActionModeType.MODE_PICK) {
            final ReflectArgs[] po = new ReflectArgs[]{new ReflectArgs(null, DTOIndustry.class, id)};
            final UserInfo actionInfo = getActivityUserInfo(IndustryModuleContainer.class, Language.trans(R.string.Opportunity_Industry), po);
            final String industrySortStmts = DTOIndustry.fetchSortStmt();
            actionInfo.addModuleListFragmentUserInfo(IndustryListFragment.class, Language.trans(R.string.General_All_L), po, industrySortStmts, FilterUtils.addExcludeDeletedDtosFilter(null));
            industryDescriptor.mUserInfo = actionInfo;
        }
        industryDescriptor.configBaseParams(true, false, true, mode);
        return industryDescriptor;
    }

    /**
     * Single row that opens the competitor list related to this opportunity. The list is linked
     * through "dto_related_guid" set to the opportunity guid. The row is hidden only in the detail
     * type when the competitor container is null; an empty container still shows the row.
     */
    private BaseRowDescriptor getAllCompetitorsDetailDescriptor() {
        final InlineContainer salesOpportunityCompetitors = opportunity.getSalesOpportunityCompetitors();
        if (isDetailType() && salesOpportunityCompetitors == null) {
            return null;
        }
        //Get All the Competitors
        final NormalRowDescriptor allCompetitors = new NormalRowDescriptor(Language.trans(R.string.Opportunity_AllCompetitors), null);
        allCompetitors.id = R.id.mOpportunityallAllCompetitors;

        final UserInfo activityUserInfo = getActivityUserInfo(CompetitorModuleContainer.class, Language.trans(R.string.Opportunity_Competitors), null);

        final UserInfo moduleListFragmentUserInfo = getModuleListFragmentUserInfo(CompetitorListFragment.class, Language.trans(R.string.General_All_L), null, null, FilterUtils.addExcludeDeletedDtosFilter(null), true);

        moduleListFragmentUserInfo.putInfo("dto_related_guid", opportunity.realGuid());

        activityUserInfo.addModuleListFragmentUserInfo(moduleListFragmentUserInfo);

        //Open the list of competitors
        allCompetitors.mUserInfo = activityUserInfo;
        return allCompetitors;
    }

    /**
     * Returns null in every mode when the reason list is null or empty. Otherwise the row opens
     * the reason list, sorted by DTOReason's sort statement and filtered by a statement built from
     * the attached reasons.
     */
    private BaseRowDescriptor getAllReasonsDetailDescriptor() {
        final ILazyLoadingDtoList<DTOReason> reasons = opportunity.getReasons();
        if (LazyLoadingDtoListImplKt.isNullOrEmpty(reasons)) {
            return null;
        }
        //Get All the Reasons
        final NormalRowDescriptor allReasons = new NormalRowDescriptor(Language.trans(R.string.Opportunity_AllReasons), null);
        allReasons.id = R.id.mOpportunityAllReasons;

        final String filterStmt = DTOReason.fetchFilterReasonDetailStmt(reasons.getList());


        final UserInfo activityUserInfo = getActivityUserInfo(ReasonModuleContainer.class, Language.trans(R.string.Opportunity_AllReasons), null);

        final UserInfo moduleListFragmentUserInfo = getModuleListFragmentUserInfo(ReasonListFragment.class, Language.trans(R.string.General_All_L), null, DTOReason.fetchSortStmt(), filterStmt, true);
        activityUserInfo.addModuleListFragmentUserInfo(moduleListFragmentUserInfo);

        // Open the list of reasons
        allReasons.mUserInfo = activityUserInfo;
        return allReasons;
    }

    /**
     * An activities row exists only in the detail type when the opportunity has activities.
     * Otherwise this returns null, and both layouts wrap that null in a group.
     */
    private BaseRowDescriptor getAllActivitiesDescriptor() {
        BaseRowDescriptor activityRowDescriptor = null;
        if (isDetailType() && opportunity.hasActivities()) {
            activityRowDescriptor = getAllActivityDetailRow("objectId", opportunity.realGuid());
            activityRowDescriptor.id = R.id.mOpportunityAllActivities;
        }
        return activityRowDescriptor;
    }

    /**
     * Whether a synced attachment may be deleted is decided by the shared expense/opportunity rule
     * in DTOAttachmentUtilsKt.
     */
    @Override
    protected boolean canDeleteSyncedAttachment(@NonNull DTOAttachment attachment) {
        return DTOAttachmentUtilsKt.canDeleteAttachmentFromExpenseOrOpportunity(attachment);
    }

    /**
     * Attachment deletion is allowed for every opportunity; the per-attachment check above still
     * applies to synced ones.
     */
    @Override
    protected boolean canDeleteAttachments() {
        return true;
    }
}
