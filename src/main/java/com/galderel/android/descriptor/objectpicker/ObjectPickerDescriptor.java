/*
 * Builds the rows of an object picker screen as two groups: a business partner "restricted by"
 * group and a group of object types the user can pick from. The setters store configuration, and
 * getCreationDescriptor reads it when it builds the rows, so every setter has to be called before
 * the descriptor is built. Each clickable row carries a UserInfo that names the list screen and
 * fragment to open, along with bind arguments, sorting and a filter string, so tapping the row
 * opens a list that is already filtered. A pickable row is added only when it passes the object
 * type filter, the book permission filter and the UI permission check that apply to its type. The
 * business partner held in RestrictedByData narrows most of the pickable lists to that partner.
 */
package com.galderel.android.descriptor.objectpicker;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOProductionOrder;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOTimeProject;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.entities.enums.EnumActivityObjectType;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOBaseSalesUtilsKt;
import com.galderel.android.entities.util.DTOServiceCallUtils;
import com.galderel.android.modules.act.ActivityListFragment;
import com.galderel.android.modules.act.ActivityModuleContainer;
import com.galderel.android.modules.bp.BusinessPartnerListFragment;
import com.galderel.android.modules.bp.BusinessPartnerModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.filter.entity.ActivityFilterEntity;
import com.galderel.android.modules.productionOrder.ProductionOrderListFragment;
import com.galderel.android.modules.productionOrder.ProductionOrderModuleContainer;
import com.galderel.android.modules.salesOpportunity.SalesOpportunityListFragment;
import com.galderel.android.modules.salesOpportunity.SalesOpportunityModuleContainer;
import com.galderel.android.modules.salesQuotation.SalesQuotationListFragment;
import com.galderel.android.modules.salesQuotation.SalesQuotationModuleContainer;
import com.galderel.android.modules.salesorder.SalesOrderListFragment;
import com.galderel.android.modules.salesorder.SalesOrderModuleContainer;
import com.galderel.android.modules.serviceCall.ServiceCallListFragment;
import com.galderel.android.modules.serviceCall.ServiceCallModuleContainer;
import com.galderel.android.modules.timeProject.TimeProjectListFragment;
import com.galderel.android.modules.timeProject.TimeProjectModuleContainer;
import com.galderel.android.permission.Permission;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjectPickerDescriptor {

    /**
     * DtoObjectType names to offer. When this is null or empty, includeObjectForType lets every
     * type through.
     */
    @Nullable
    private List<String> allowedObjectTypeEnums;
    /**
     * Book permissions to offer. When this is null or empty, includeBookPermissionForType lets
     * every type through. The time project and production order rows never consult it.
     */
    @Nullable
    private List<Permission.UIPermissionValue> includeBookPermissionObjects;
    /**
     * The equipment row is added only when this is true.
     */
    private boolean isUsedForChecklist;
    /**
     * When this is true, the activity row is left out of the pickable group.
     */
    private boolean isUsedForActivity;
    /**
     * needed UI permission value; a negative value skips the entity permission check for bookable types
     */
    private int neededUIPermission;
    /**
     * When this is true, getActivityRow appends the current-user activities predicate to its
     * filter.
     */
    private boolean isAllowOwnActivitiesOnly;
    /**
     * Chooses which service call filter getServiceCallRow builds: any status, or only not-closed
     * calls.
     */
    private boolean isAllowingAnySCStatus;
    /**
     * Activity type names used to build an OR predicate. It stays null until
     * setAllowedActivityTypes receives a non-null array.
     */
    private List<String> allowedActivityTypes;

    /**
     * Format for a single activity type predicate. getActivityTypeFilter fills in one type for
     * each list entry.
     */
    private static final String ACTIVITY_FILTER_TYPE = "type='%s'";
    /**
     * Default activity filter, used when no business partner is bound. It keeps only activities
     * that have a type and an OPEN status.
     */
    private static final String PICK_ONLY_OPEN_ACTIVITIES_FILTER = "type is not null AND "
            + "status = '" + DTOActivityUtils.ActivityStatusType.OPEN.name() + "'";

    /**
     * Always returns a list of exactly two entries in a fixed order: the restricted-by group
     * first, then the pickable group. Each entry is whatever IDescriptor.getNullIfHasNoRows
     * returns for that group.
     */
    @NonNull
    public ArrayList<GroupViewDescriptor> getCreationDescriptor(@NonNull final RestrictedByData bindArgs) {
        final ArrayList<GroupViewDescriptor> rows = new ArrayList<>();
        rows.add(getRestrictedBy(bindArgs));
        rows.add(getPickableObjects(bindArgs));
        return rows;
    }

    /**
     * Builds the business partner restriction group. It holds one row showing the current partner,
     * and a second clear row only when a partner is set and the row is editable.
     */
    private static GroupViewDescriptor getRestrictedBy(@NonNull final RestrictedByData bindArgs) {
        final GroupViewDescriptor groupViewDescriptor = new GroupViewDescriptor();
        final ArrayList<BaseRowDescriptor> rows = new ArrayList<>();

        final DTOBusinessPartnerData businessPartner = bindArgs.getBusinessPartner();
        String businessPartnerName = null;
        final int titleId;
        // With no partner, the name stays null and the "restrict" title is used. With a partner,
        // the "restricted by" title is used and the partner's name becomes the row's second text.
        if (businessPartner == null) {
            titleId = R.string.TimeRec_BusinessPartnerRestrict_L;
        } else {
            businessPartnerName = businessPartner.getName();
            titleId = R.string.TimeRec_BusinessPartnerRestrictedBy_L;
        }

        final BaseRowDescriptor businessPartnerRestrictedByRow;
        final boolean isReadOnly = bindArgs.isBusinessPartnerReadOnly();
        // The read-only row gets no UserInfo, so there is nothing to open.
        if (isReadOnly) {
            //create non clickable NormalRowDescriptor
            businessPartnerRestrictedByRow = getObjectPickerRow(titleId, businessPartnerName,
                    R.drawable.business_partner, null, R.id.mObjectPickerRestrictBP);
            // This must run after getObjectPickerRow, because that helper sets MODE_PICK; this
            // call overrides it with MODE_SHOW.
            businessPartnerRestrictedByRow.configBaseParams(false, false, false, IDescriptor.ActionModeType.MODE_SHOW);
        } else {
            //create clickable NormalRowDescriptor
            final ReflectArgs[] args = {
                    new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                    new ReflectArgs("restriction_flag", String.class)};
            final String sorting = DTOBusinessPartner.fetchSortStmt();
            final UserInfo userInfo = UserInfo.getActivityUserInfo(BusinessPartnerModuleContainer.class, Language.trans(R.string.BusinessPartnerList_Title_L), args);
            // The partner list uses the partner sort order and a filter that only excludes deleted
            // DTOs, since null is passed as the base filter.
            userInfo.addModuleListFragmentUserInfo(BusinessPartnerListFragment.class, Language.trans(R.string.General_All_L), args, sorting, FilterUtils.addExcludeDeletedDtosFilter(null));
            businessPartnerRestrictedByRow = getObjectPickerRow(titleId, businessPartnerName, R.drawable.business_partner, userInfo, R.id.mObjectPickerRestrictBP);
        }
        rows.add(businessPartnerRestrictedByRow);

        // The clear row is offered only when there is something to clear and the user is allowed
        // to change it.
        if (businessPartner != null && !isReadOnly) {
            //create Clear business partner row if business partner is set.
            final NormalRowDescriptor row1 = new NormalRowDescriptor(null, Language.trans(R.string.TimeRect_ClearBusinessPartnerRestrict_L));
            row1.id = R.id.mObjectPickerClearRestrictBP;

            final UserInfo userInfo = new UserInfo();
            // Only setBusinessPartner is bound, with no value given, and the array is stored under
            // the general_dto_bind_args key.
            ReflectArgs[] clearBpArgs = {
                    new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class)};
            userInfo.putInfo("general_dto_bind_args", clearBpArgs);
            row1.mUserInfo = userInfo;

            // Unlike the pick rows, this row is configured in MODE_CLEAR.
            row1.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_CLEAR);

            rows.add(row1);
        }
        groupViewDescriptor.mRowDescriptors = rows;
        return IDescriptor.getNullIfHasNoRows(groupViewDescriptor);
    }

    /**
     * Adds the pickable rows in a fixed order. Most types need the type filter, the book
     * permission filter and hasUIPermission(target, true). Time project and production order skip
     * the book permission filter and pass false, so a negative neededUIPermission does not bypass
     * their entity permission check. Equipment has no UI permission check but requires
     * isUsedForChecklist.
     */
    private GroupViewDescriptor getPickableObjects(@NonNull final RestrictedByData bindArgs) {
        final GroupViewDescriptor groupViewDescriptor = new GroupViewDescriptor();
        final List<BaseRowDescriptor> rows = new ArrayList<>();
        if (includeObjectForType(DtoObjectType.BUSINESSPARTNER) && includeBookPermissionForType(Permission.UIPermissionValue.UIPermissionValueBookOnBusinessPartner)
                && hasUIPermission(Permission.Target.BUSINESSPARTNER, true)) {
            rows.add(getBusinessPartnerRow(bindArgs.getBusinessPartner()));
        }
        // The activity row is skipped when the picker is used from an activity.
        if (includeObjectForType(DtoObjectType.ACTIVITY) && !isUsedForActivity() && includeBookPermissionForType(Permission.UIPermissionValue.UIPermissionValueBookOnActivity)
                && hasUIPermission(Permission.Target.ACTIVITY, true)) {
            rows.add(getActivityRow(bindArgs.getBusinessPartner()));
        }
        // Passing false here means the permission check always runs for time projects.
        if (includeObjectForType(DtoObjectType.TIMEPROJECT) && hasUIPermission(Permission.Target.TIMEPROJECT, false)) {
            rows.add(getTimeProjectRow());
        }
        if (includeObjectForType(DtoObjectType.SERVICECALL) && includeBookPermissionForType(Permission.UIPermissionValue.UIPermissionValueBookOnServiceCall)
                && hasUIPermission(Permission.Target.SERVICECALL, true)) {
            rows.add(getServiceCallRow(bindArgs));
        }
        if (includeObjectForType(DtoObjectType.SALESOPPORTUNITY) && includeBookPermissionForType(Permission.UIPermissionValue.UIPermissionValueBookOnOpportunity)
                && hasUIPermission(Permission.Target.SALESOPPORTUNITY, true)) {
            rows.add(getOpportunityRow(bindArgs.getBusinessPartner()));
        }
        if (includeObjectForType(DtoObjectType.SALESORDER) && includeBookPermissionForType(Permission.UIPermissionValue.UIPermissionValueBookOnSalesOrder)
                && hasUIPermission(Permission.Target.SALESORDER, true)) {
            rows.add(getSalesOrderRow(bindArgs.getBusinessPartner()));
        }
        if (includeObjectForType(DtoObjectType.SALESQUOTATION) && includeBookPermissionForType(Permission.UIPermissionValue.UIPermissionValueBookOnSalesQuotation)
                && hasUIPermission(Permission.Target.SALESQUOTATION, true)) {
            rows.add(getSalesQuotationRow(bindArgs.getBusinessPartner()));
        }
        if (includeObjectForType(DtoObjectType.PRODUCTIONORDER) && hasUIPermission(Permission.Target.PRODUCTIONORDER, false)) {
            rows.add(getProductionOrderRow());
        }
        // Equipment appears only in checklist use, and it depends only on the type and book
        // permission filters.
        if (includeObjectForType(DtoObjectType.EQUIPMENT) && isUsedForChecklist()
                && includeBookPermissionForType(Permission.UIPermissionValue.UIPermissionValueBookOnEquipment)) {
            rows.add(getEquipmentRow(bindArgs.getBusinessPartner()));
        }
        // The group is handed to getNullIfHasNoRows even when all nine checks fail and no rows
        // were added.
        groupViewDescriptor.addAll(rows);
        return IDescriptor.getNullIfHasNoRows(groupViewDescriptor);
    }

    @NonNull
    private static BaseRowDescriptor getBusinessPartnerRow(@Nullable DTOBusinessPartner businessPartner) {
        final ReflectArgs[] args = {
                new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                new ReflectArgs("object_type", String.class, EnumActivityObjectType.BUSINESSPARTNER.name())};
        final String sorting = DTOBusinessPartner.fetchSortStmt();
        // Example: a partner whose realGuid is "X" gives the filter id='X'. With no partner the
        // filter is null, and only the deleted-DTO exclusion applies.
        final String filter = businessPartner != null ? "id='" + businessPartner.realGuid() + "'" : null;
        final UserInfo userInfo1 = UserInfo.getModuleListFragmentUserInfo(BusinessPartnerListFragment.class,
                Language.trans(R.string.General_All_L), args, sorting, FilterUtils.addExcludeDeletedDtosFilter(filter));
        final UserInfo userInfo = UserInfo.getActivityUserInfo(BusinessPartnerModuleContainer.class,
                Language.trans(R.string.BusinessPartnerList_Title_L), args);
        userInfo.addModuleListFragmentUserInfo(userInfo1);
        return getObjectPickerRow(R.string.General_BusinessPartner_L, null, R.drawable.business_partner,
                userInfo, R.id.mObjectPickerBP);
    }

    @NonNull
    private BaseRowDescriptor getActivityRow(@Nullable DTOBusinessPartner businessPartner) {
        final ReflectArgs[] args = {
                new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                new ReflectArgs("object_type", String.class, DtoObjectType.ACTIVITY.name())};
        final String sorting = ActivityFilterEntity.getDefaultSortingStmt();
        // Example: no partner, with allowedActivityTypes set to A and B, gives the
        // PICK_ONLY_OPEN_ACTIVITIES_FILTER text followed by " and (type='A' OR type='B')".
        String stmt = PICK_ONLY_OPEN_ACTIVITIES_FILTER;
        if (businessPartner != null) {
            // When a partner is bound, this query replaces the open-only default entirely rather
            // than extending it.
            stmt = DTOActivityUtils.fetchAllActivitiesQuery("businessPartner", businessPartner.realGuid(), true);
        }
        // An empty list is treated like null, so no type predicate is added and
        // getActivityTypeFilter never receives an empty list from here.
        if (allowedActivityTypes != null && !allowedActivityTypes.isEmpty()) {
            stmt = stmt + " and " + getActivityTypeFilter(allowedActivityTypes);
        }
        // The appended predicates are joined with a lowercase "and", while the default filter uses
        // an uppercase AND.
        if (isAllowOwnActivitiesOnly) {
            stmt = stmt + " and " + DTOActivityUtils.getCurrentUserActivitiesFilter();
        }
        final String filter = FilterUtils.addExcludeDeletedDtosFilter(stmt, true);
        final UserInfo userInfo1 = UserInfo.getModuleListFragmentUserInfo(ActivityListFragment.class,
                Language.trans(R.string.General_All_L), args, sorting, filter);
        final UserInfo userInfo = UserInfo.getActivityUserInfo(ActivityModuleContainer.class,
                Language.trans(R.string.EntityPluralName_Activity), args);
        userInfo.addModuleListFragmentUserInfo(userInfo1);
        return getObjectPickerRow(R.string.SCDet_ActivityDet_Activity_F, null, R.drawable.activity,
                userInfo, R.id.mObjectPickerActivity);
    }

    public void setAllowOwnActivitiesOnly(boolean allowOwnActivitiesOnly) {
        isAllowOwnActivitiesOnly = allowOwnActivitiesOnly;
    }

    @NonNull
    static String getActivityTypeFilter(@NonNull List<String> activityTypesList) {
        StringBuilder predicatesBuilder = new StringBuilder("(");

        final int size = activityTypesList.size();
        for (int pos = 0; pos < size; pos++) {
            final String activityType = activityTypesList.get(pos);
            // The separator goes before every entry except the first, so the string has no
            // trailing OR.
            if (pos > 0) {
                predicatesBuilder.append(" OR ");
            }
            predicatesBuilder.append(String.format(ACTIVITY_FILTER_TYPE, activityType));
        }
        predicatesBuilder.append(")");
        return predicatesBuilder.toString();
    }

    @NonNull
    private static BaseRowDescriptor getTimeProjectRow() {
        final ReflectArgs[] args = {
                new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                new ReflectArgs("object_type", String.class, EnumActivityObjectType.TIMEPROJECT.name())};
        final String sorting = DTOTimeProject.fetchSortStmt();
        final UserInfo userInfo1 = UserInfo.getModuleListFragmentUserInfo(TimeProjectListFragment.class,
                Language.trans(R.string.General_All_L), args, sorting, FilterUtils.addExcludeDeletedDtosFilter(null));
        final UserInfo userInfo = UserInfo.getActivityUserInfo(TimeProjectModuleContainer.class,
                Language.trans(R.string.TimeRec_TimeProject_L), args);
        userInfo.addModuleListFragmentUserInfo(userInfo1);
        return getObjectPickerRow(R.string.TimeRec_TimeProject_L, null, R.drawable.time_project,
                userInfo, R.id.mObjectPickerTimeProject);
    }

    @NonNull
    private BaseRowDescriptor getServiceCallRow(RestrictedByData bindArgs) {
        final ReflectArgs[] args = {
                new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                new ReflectArgs("object_type", String.class, EnumActivityObjectType.SERVICECALL.name())};
        final String sorting = DTOServiceCall.fetchSortStmts();
        final String businessPartnerId = bindArgs.getBusinessPartnerId();
        final String filter;
        // When any status is allowed, the filter matches only on the partner field. Otherwise it
        // requests not-closed calls related to the partner.
        if (this.isAllowingAnySCStatus) {
            filter = DTOServiceCallUtils.queryForSpecificField("businessPartner", businessPartnerId).toString();
        } else {
            filter = DTOServiceCallUtils.queryForNotClosedRelatedObject("businessPartner", businessPartnerId, true);
        }
        final String serviceCallId = bindArgs.getServiceCallId();
        String serviceCallIdFilter = "";
        // Example: service call id "42" yields "id = '42'  and " followed by the status filter.
        // With no id the prefix is empty, and the filter is used as is.
        if (serviceCallId != null) {
            serviceCallIdFilter = "id = '" + serviceCallId + "' ";
            serviceCallIdFilter += " and ";
        }
        final String finalFilter = serviceCallIdFilter + filter;
        final UserInfo userInfo1 = UserInfo.getModuleListFragmentUserInfo(ServiceCallListFragment.class,
                Language.trans(R.string.General_All_L), args, sorting, finalFilter);
        final UserInfo userInfo = UserInfo.getActivityUserInfo(ServiceCallModuleContainer.class,
                Language.trans(R.string.ModulesList_Service_Calls), args);
        userInfo.addModuleListFragmentUserInfo(userInfo1);

        return getObjectPickerRow(R.string.ServiceCallReport_ServiceCall, null, R.drawable.service_calls,
                userInfo, R.id.mObjectPickerServiceCall);
    }

    @NonNull
    private static BaseRowDescriptor getOpportunityRow(DTOBusinessPartner businessPartner) {
        final ReflectArgs[] args = {
                new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                new ReflectArgs("object_type", String.class, EnumActivityObjectType.SALESOPPORTUNITY.name())};
        // Opportunities are sorted by date, unlike the other lists here.
        final String sorting = DTOSalesOpportunity.fetchSortByDateStms();

        String filter;
        if (businessPartner != null) {
            filter = DTOSalesOpportunity.predicateForOpenRelatedOpportunities("businessPartner", businessPartner.realGuid());
        } else {
            filter = DTOSalesOpportunity.predicateForOpenRelatedOpportunities(null, null);
        }
        final UserInfo userInfo1 = UserInfo.getModuleListFragmentUserInfo(SalesOpportunityListFragment.class,
                Language.trans(R.string.General_All_L), args, sorting, filter);
        final UserInfo userInfo = UserInfo.getActivityUserInfo(SalesOpportunityModuleContainer.class,
                Language.trans(R.string.Opportunity_List_Title_L), args);
        userInfo.addModuleListFragmentUserInfo(userInfo1);
        return getObjectPickerRow(R.string.TimeRec_Opportunity_L, null, R.drawable.opportunities,
                userInfo, R.id.mObjectPickerOpportunity);
    }

    @NonNull
    private static BaseRowDescriptor getSalesOrderRow(DTOBusinessPartner businessPartner) {
        final ReflectArgs[] args = {
                new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                new ReflectArgs("object_type", String.class, EnumActivityObjectType.SALESORDER.name())};
        final String sorting = DTOBaseSalesUtilsKt.fetchBaseSalesSortStmts();

        String filter;
        if (businessPartner != null) {
            filter = DTOBaseSalesUtilsKt.predicateForRelatedObject("businessPartner", businessPartner.realGuid(),
                    DTOBaseSales.SalesStatusType.OPEN.name(), DTOBaseSales.SalesStatusType.DRAFT.name(), DTOBaseSales.SalesStatusType.APPROVED.name());
        } else {
            filter = DTOBaseSalesUtilsKt.predicateForRelatedObject(null, null, DTOBaseSales.SalesStatusType.OPEN.name(), DTOBaseSales.SalesStatusType.DRAFT.name(), DTOBaseSales.SalesStatusType.APPROVED.name());
        }
        // The fragment tab title uses the approved-segment string rather than General_All_L.
        final UserInfo userInfo1 = UserInfo.getModuleListFragmentUserInfo(SalesOrderListFragment.class,
                Language.trans(R.string.SalesOrder_Segment_Title_APPROVED_L), args, sorting, filter);
        final UserInfo userInfo = UserInfo.getActivityUserInfo(SalesOrderModuleContainer.class,
                Language.trans(R.string.SalesOrder_List_Title_L), args);
        userInfo.addModuleListFragmentUserInfo(userInfo1);
        return getObjectPickerRow(R.string.CSSalesOrder, null, R.drawable.sales_orders,
                userInfo, R.id.mObjectPickerSalesOrder);
    }

    @NonNull
    private static BaseRowDescriptor getEquipmentRow(DTOBusinessPartner businessPartner) {
        final ReflectArgs[] args = {
                new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                new ReflectArgs("object_type", String.class, DtoObjectType.EQUIPMENT.name())};
        final String sorting = DTOEquipment.fetchSortStmts();
        // With a partner, the filter is an equality on businessPartner plus a delete check.
        // Without one it is null.
        String filter = businessPartner != null ? FilterUtils.getEqualExpressionWithDeleteCheck("businessPartner", businessPartner.realGuid()) : null;
        final UserInfoUtils.EquipmentHierarchyBuilder equipmentHierarchyBuilder = new UserInfoUtils.EquipmentHierarchyBuilder();
        equipmentHierarchyBuilder.setBindArguments(args);
        equipmentHierarchyBuilder.setFilter(filter);
        equipmentHierarchyBuilder.setSorting(sorting);
        return getObjectPickerRow(R.string.EquipmentDetails_Equipment_L, null, R.drawable.equipment,
                equipmentHierarchyBuilder.build(), R.id.mObjectPickerEquipment);
    }

    @NonNull
    private static BaseRowDescriptor getProductionOrderRow() {
        final ReflectArgs[] args = {
                new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                new ReflectArgs("object_type", String.class, EnumActivityObjectType.PRODUCTIONORDER.name())};

        final String sorting = DTOProductionOrder.fetchSortStmt();
        final String filter = DTOProductionOrder.fetchFiltePlannedStmt();

        final UserInfo userInfo1 = UserInfo.getModuleListFragmentUserInfo(ProductionOrderListFragment.class,
                Language.trans(R.string.General_All_L), args, sorting, filter);
        final UserInfo userInfo = UserInfo.getActivityUserInfo(ProductionOrderModuleContainer.class,
                Language.trans(R.string.ProductionOrder_Title_L), args);
        userInfo.addModuleListFragmentUserInfo(userInfo1);
        return getObjectPickerRow(R.string.ProductionOrder_Title_L, null, R.drawable.production_order,
                userInfo, R.id.mObjectPickerProductionOrder);
    }


    @NonNull
    private static BaseRowDescriptor getSalesQuotationRow(DTOBusinessPartner businessPartner) {
        final ReflectArgs[] args = {
                new ReflectArgs("setBusinessPartner", DTOBusinessPartner.class),
                new ReflectArgs("object_type", String.class, EnumActivityObjectType.SALESQUOTATION.name())};
        final String sorting = DTOBaseSalesUtilsKt.fetchBaseSalesSortStmts();
        final String filter;

        if (businessPartner != null) {
            filter = DTOBaseSalesUtilsKt.predicateForRelatedObject("businessPartner", businessPartner.realGuid(),
                    DTOBaseSales.SalesStatusType.OPEN.name(), DTOBaseSales.SalesStatusType.DRAFT.name(), DTOBaseSales.SalesStatusType.APPROVED.name());
        } else {
            filter = DTOBaseSalesUtilsKt.predicateForRelatedObject(null, null, DTOBaseSales.SalesStatusType.OPEN.name(), DTOBaseSales.SalesStatusType.DRAFT.name(), DTOBaseSales.SalesStatusType.APPROVED.name());
        }
        final UserInfo userInfo1 = UserInfo.getModuleListFragmentUserInfo(SalesQuotationListFragment.class,
                Language.trans(R.string.SalesOrder_Segment_Title_APPROVED_L), args, sorting, filter);
        final UserInfo userInfo = UserInfo.getActivityUserInfo(SalesQuotationModuleContainer.class,
                Language.trans(R.string.CSSalesQuotation_List_Title_L), args);
        userInfo.addModuleListFragmentUserInfo(userInfo1);
        return getObjectPickerRow(R.string.CSSalesQuotation, null, R.drawable.quotations,
                userInfo, R.id.mObjectPickerQuotation);
    }

    /**
     * Returns true without querying permissions only when neededUIPermission is negative and the
     * caller passes true. Example: with neededUIPermission set to -1, SERVICECALL passes while
     * TIMEPROJECT still queries the permissions with -1.
     */
    private boolean hasUIPermission(@NonNull final Permission.Target target, final boolean neededPermissionValue) {
        boolean hasUIPermission;
        //a negative needed permission skips the entity permission check when the caller allows it
        if (neededUIPermission < 0 && neededPermissionValue) {
            hasUIPermission = true;
        } else {
            hasUIPermission = GalderelApplication.getPermissions().hasEntityUIPermission(target, neededUIPermission);
        }
        return hasUIPermission;
    }

    private boolean isUsedForChecklist() {
        return isUsedForChecklist;
    }

    public void setUsedForChecklist(boolean usedForChecklist) {
        isUsedForChecklist = usedForChecklist;
    }

    private boolean isUsedForActivity() {
        return isUsedForActivity;
    }

    public void setUsedForActivity(boolean usedForActivity) {
        isUsedForActivity = usedForActivity;
    }

    @NonNull
    private static NormalRowDescriptor getObjectPickerRow(
            final int titleId,
            @Nullable final String text2,
            @DrawableRes final int icon,
            @Nullable final UserInfo userInfo,
            final int rowId) {
        final NormalRowDescriptor row = new NormalRowDescriptor(Language.trans(titleId), text2, icon);
        row.id = rowId;
        row.mUserInfo = userInfo;
        row.configBaseParams(true, false, false, IDescriptor.ActionModeType.MODE_PICK);
        return row;
    }

    /**
     * {@link ObjectPickerDescriptor#allowedObjectTypeEnums}
     *
     * @param dtoObjectType DtoObjectType
     * @return True if type should be included in Pickable Objects section of categories
     */
    private boolean includeObjectForType(final DtoObjectType dtoObjectType) {
        // Matching compares the enum's name() against the stored strings, so the list must hold
        // exact DtoObjectType names.
        return allowedObjectTypeEnums == null || allowedObjectTypeEnums.isEmpty() || allowedObjectTypeEnums.contains(dtoObjectType.name());
    }

    /**
     * {@link ObjectPickerDescriptor#includeBookPermissionObjects}
     *
     * @param bookPermission {@link ObjectPickerDescriptor#includeBookPermissionObjects}
     * @return True if type should be included in Pickable Objects section of categories
     */
    private boolean includeBookPermissionForType(final Permission.UIPermissionValue bookPermission) {
        // Matching uses the enum values themselves, so a null or empty list admits every book
        // permission.
        return includeBookPermissionObjects == null || includeBookPermissionObjects.isEmpty() || includeBookPermissionObjects.contains(bookPermission);
    }

    public void setIncludeBookPermissionObjects(List<Permission.UIPermissionValue> includeBookPermissionObjects) {
        // Setting null or an empty list restores the default of allowing all bookable types.
        this.includeBookPermissionObjects = includeBookPermissionObjects;
    }

    public void setAllowingAnySCStatus(boolean allowingAnySCStatus) {
        // Affects only the service call filter built in getServiceCallRow.
        this.isAllowingAnySCStatus = allowingAnySCStatus;
    }

    @VisibleForTesting
    List<String> getAllowedActivityTypes() {
        return allowedActivityTypes;
    }

    public void setAllowedActivityTypes(@Nullable final String... allowedActivityTypes) {
        // A null array is ignored and keeps any earlier value. A call with no arguments stores an
        // empty list, which getActivityRow treats as no type restriction.
        if (allowedActivityTypes != null) {
            // Arrays.asList returns a fixed-size list backed by the given array.
            this.allowedActivityTypes = Arrays.asList(allowedActivityTypes);
        }
    }

    public void setAllowedObjectTypeEnums(List<String> allowedObjectTypeEnums) {
        // Entries must be DtoObjectType names for includeObjectForType to match them.
        this.allowedObjectTypeEnums = allowedObjectTypeEnums;
    }

    public void setNeededUIPermission(int neededUIPermission) {
        // The default is 0 when this is never called. A negative value bypasses the entity check
        // for the types that pass true to hasUIPermission.
        this.neededUIPermission = neededUIPermission;
    }
}
