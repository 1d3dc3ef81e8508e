/*
 * Static helpers for activity records, falling into three groups. Query helpers build SQL text and
 * filters over activities, reserved materials, tool assignments, service checkouts and signatures,
 * and some run them. Rule helpers decide, from global permissions, company settings, activity
 * status and lock state, whether the current user may book efforts, expenses, materials, mileage,
 * checklists, attachments, feedback, check-ins or checkouts. Workflow helpers read the current
 * assignment status, list the next steps, store a new step and start a sync. Most booking rules
 * combine isAssignmentLockedCheckCache and canCreateObjectOnLockedAssignment with isActivityOpen
 * and a per-kind permission check, most of which go through hasCreatePermissionForEmme. Shared
 * state comes from static fields and getters on GalderelApplication: profile, person, permissions,
 * company settings and context.
 */
package com.galderel.android.entities.util;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.CursorExtensions;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.impl.DTOArrayList;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.DTOList;
import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.entities.IServiceAssignmentCheckoutCondition;
import com.galderel.android.entities.InvalidServiceAssignmentCheckoutCondition;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOCheckIn;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOEnumeration;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOObjectRating;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOServiceAssignment;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOServiceCallStatus;
import com.galderel.android.entities.dto.DTOServiceCheckout;
import com.galderel.android.entities.dto.DTOShift;
import com.galderel.android.entities.dto.DTOSignature;
import com.galderel.android.entities.dto.DTOToolAssignment;
import com.galderel.android.entities.dto.DTOUsedTool;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dto.extensions.DTOExtensions;
import com.galderel.android.entities.dto.extensions.DTOServiceCallStatusExtensions;
import com.galderel.android.entities.dtoData.DTOPersonData;
import com.galderel.android.entities.dtoData.DTOServiceAssignmentStatusDefinitionData;
import com.galderel.android.modules.act.ActivityBatchListFilterData;
import com.galderel.android.modules.act.ActivityBatchListFilterDataKt;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.responsible.Responsible;
import com.galderel.android.net.client.HttpClient;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.backgroundSync.BackgroundSyncPendingWorkManager;
import com.galderel.android.sync.singledto.SyncSingleDtoService;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.ServiceAssignmentCheckoutConditionParser;
import com.galderel.android.utilities.TextArrayPickItemComparator;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.google.common.collect.Lists;
import com.sap.fsm.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.Cursor;

import utilities.Trace;

@SuppressWarnings("WeakerAccess")
public final class DTOActivityUtils {
    /**
     * Log tag passed to every Trace call in this class.
     */
    private static final String TAG = "DTOActivityUtils";

    /**
     * Source-only int constants returned by the isWorkflowDriven… methods. NO_ERROR is 1, not 0,
     * so an uninitialised int is not one of the allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CheckoutErrorType.NO_ERROR, CheckoutErrorType.ERROR_MISSING_CONDITIONS, CheckoutErrorType.ERROR_LINKED_TIME_EFFOR_IN_STOP_WATCH_MODE, CheckoutErrorType.ERROR_NOT_SYNCED, CheckoutErrorType.ERROR_BLOCKED_IN_CLOUD, CheckoutErrorType.ERROR_UNCLOSED_MANDATORY_CHECKLIST, CheckoutErrorType.ERROR_UNCLOSED_NOT_MANDATORY_CHECKLIST})
    public @interface CheckoutErrorType {
        int NO_ERROR = 1;
        int ERROR_MISSING_CONDITIONS = 2;
        int ERROR_LINKED_TIME_EFFOR_IN_STOP_WATCH_MODE = 3;
        int ERROR_NOT_SYNCED = 4;
        int ERROR_BLOCKED_IN_CLOUD = 5;
        int ERROR_UNCLOSED_MANDATORY_CHECKLIST = 6;
        int ERROR_UNCLOSED_NOT_MANDATORY_CHECKLIST = 7;
    }

    /**
     * Activity status values. isSameAs compares case-insensitively with the enum name, and a null
     * string never matches because equalsIgnoreCase(null) returns false.
     */
    public enum ActivityStatusType {
        OPEN, CLOSED, DRAFT;

        public boolean isSameAs(@Nullable String type) {
            return name().equalsIgnoreCase(type);
        }
    }

    public enum ActivityTypes {
        CONVERSATION, MEETING, TASK, NOTE, OTHER, ASSIGNMENT, CAMPAIGN;

        /**
         * Returns true as soon as the activity's type string equals one of the given constants, as
         * judged by JavaUtils.equalsEnum. An empty varargs list returns false. The flag is
         * overwritten on each pass, so the break is what keeps a true result.
         */
        static boolean matchesAny(@NonNull DTOActivity activity, @NonNull ActivityTypes... types) {
            boolean matchingFound = false;
            for (ActivityTypes type : types) {
                matchingFound = JavaUtils.equalsEnum(activity.getType(), type);
                if (matchingFound) {
                    break;
                }
            }

            return matchingFound;
        }

        /**
         * A valueOf that cannot throw. With ignoreCase, "task" gives TASK; without it, only the
         * exact "TASK" matches and "task" gives null. A null value matches nothing and gives null.
         */
        @Nullable
        public static ActivityTypes safeValueOf(@Nullable String value, boolean ignoreCase) {
            ActivityTypes[] types = ActivityTypes.values();
            for (ActivityTypes type : types) {
                if ((ignoreCase && type.name().equalsIgnoreCase(value)) ||
                        type.name().equals(value)) {
                    return type;
                }
            }

            return null;
        }

        /**
         * Null-tolerant counterpart of name(): a null type yields null instead of throwing.
         */
        @Nullable
        public static String nameOf(@Nullable ActivityTypes type) {
            return type == null ? null : type.name();
        }
    }

    /**
     * No instances; every member is static.
     */
    private DTOActivityUtils() {}

    /**
     * Looks up the activity-type enumeration by code and dereferences the result without a null
     * check. A title is picked only when that enumeration has a non-empty realGuid; otherwise the
     * result is null.
     */
    @Nullable
    @WorkerThread
    public static String fetchActivityTypeTitle(String value) {
        // noinspection ConstantConditions
        DTOEnumeration dtoEnumeration = DTOEnumeration.fetchEnumerationWithCode(DTOEnumeration.EnumType.ACTIVITY_TYPE, value);
        return StringExtensions.isNotNullOrEmpty(dtoEnumeration.realGuid()) ? pickActivityTypeTitle(dtoEnumeration) : null;
    }

    /**
     * Chooses a display title through three fallbacks. It uses the enumeration's translation
     * first. If that is blank, it uses a string resource named from the code. If that resource is
     * also missing, it uses pickPriorNameTranslation. A null enumeration yields null.
     */
    @Nullable
    static String pickActivityTypeTitle(@Nullable DTOEnumeration dtoEnumeration) {
        String title = null;
        if (dtoEnumeration != null) {
            title = dtoEnumeration.getEnumerationTranslation();
            if (StringExtensions.isNullOrBlank(title)) {
                // For code TASK this looks up the resource CreateActivity_Activity_TASK_PV. An id
                // of 0 or less means no such resource, and the else branch then falls back to the
                // prior-name translation.
                int stringId = AndroidUtils.getStringResId(String.format("CreateActivity_Activity_%s_PV", dtoEnumeration.getCode()));
                if (stringId > 0) {
                    title = Language.trans(stringId);
                } else {
                    title = dtoEnumeration.pickPriorNameTranslation();
                }
            }
        }

        return title;
    }

    /**
     * Selects the distinct reserved materials that belong to the activity. A row matches either by
     * the server id with objectType equal to the upper-case activity DTO name, or by the local id
     * with any other objectType. Only rows whose warehouse still exists are returned.
     * warehouseTable holds the reserved-material table name.
     */
    @NonNull
    public static List<DTOReservedMaterial> fetchAllReservedMaterials(String activityServerId, String activityLocalId) {
        String warehouseTable = DBUtilities.getReguarTableName(DTOReservedMaterial.class);
        
        // Correlated subquery: keeps a reserved-material row only if the warehouse table has a row
        // whose id equals that row's warehouse column.
        String existsClause = String.format(
            "exists (select 1 from %s where %s = %s.%s)", 
            DBUtilities.getReguarTableName(DTOWarehouse.class),
            "id",
            warehouseTable,
            "warehouse"
        );
        
        // Positional format: %1$s is the server id, %2$s the local id, %3$s the objectId column,
        // %4$s the objectType column, %5$s the activity DTO name and %6$s the exists clause. Both
        // ids are quote-escaped before they are embedded.
        return QueryFactory.queryForDto(DTOReservedMaterial.class, new QueryBuilder(warehouseTable)
                .addSelectDistinct()
                .addWhereDefinition(String.format(
                        "((%3$s = '%1$s' and %4$s = '%5$s') OR (%3$s = '%2$s' and %4$s != '%5$s')) and %6$s",
                        escapeSqlLiteral(activityServerId), escapeSqlLiteral(activityLocalId), "objectId", "objectType",
                        DTOUtil.getUpperCaseDTOName(DTOActivity.class), existsClause)));
    }

    /**
     * ORDER BY text: latest end time first, then subject alphabetically without regard to case.
     */
    public static String fetchSortStmt() {
        return String.format("%s desc, %s collate nocase asc", "endDateTime", "subject");
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal: O'Neil becomes
     * O''Neil. Null stays null, and when concatenated or formatted it is written as the word null
     * inside the quotes.
     */
    @Nullable
    private static String escapeSqlLiteral(@Nullable String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * WHERE text for activities that have a type and list the current ERP user as a responsible.
     * Membership is tested through the responsibles association table, whose pk2 column holds the
     * person. It reads GalderelApplication.profileObject directly, so the profile must already be
     * set.
     */
    @NonNull
    public static String predicateForMineActivities(@NonNull Class<? extends DTOActivity> dtoType) {
        String tableName = DBUtilities.getReguarTableName(dtoType);

        return tableName + "." + "type" + " is not null" +
                " and " + tableName + "." + "id" + " in (select " +
                "id" + " from " +
                DBAssociationUtils.getAssociationTableName(DTOActivity.class, "responsibles") +
                " where " + "pk2" + "='" +
                escapeSqlLiteral(GalderelApplication.profileObject.getErpUserId())
                + "')";
    }

    //region permissions
    public static boolean hasPermissionsForCreateWithValueOWNorALL() {
        // The permission helpers in this region ask the global permission set about the ACTIVITY
        // target. hasPermissionsForCreateValueALLOrOwn below asks the same create question.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ACTIVITY);
    }

    public static boolean hasPermissionsForReadValueALL() {
        return GalderelApplication.getPermissions().hasPermissionsForReadWithValueALL(Permission.Target.ACTIVITY);
    }

    public static boolean hasPermissionsForCreateValueALLOrOwn() {
        return GalderelApplication.getPermissions().
                hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ACTIVITY);
    }

    @SuppressWarnings("unused")
    public static boolean hasPermissionForUpdateValueAllOrOwn() {
        return GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueOWNorALL(Permission.Target.ACTIVITY);
    }

    @SuppressWarnings("unused")
    public static boolean hasPermissionForUpdateValueAll() {
        return GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueALL(Permission.Target.ACTIVITY);
    }

    /**
     * Returns the linked service call only when the activity's objectType is SERVICECALL. It is
     * null for any other type or when fetchObject finds nothing. The related object is cast
     * straight to DTOServiceCall.
     */
    public static DTOServiceCall getLinkedServiceCall(@NonNull DTOActivity activity) {
        if (JavaUtils.equalsEnum(activity.getObjectType(), DtoObjectType.SERVICECALL)) {
            ObjectRef fetchedObjectRef = activity.fetchObject();
            return fetchedObjectRef == null ? null : (DTOServiceCall) fetchedObjectRef.getRelatedObject();
        }
        return null;
    }

    /**
     * WHERE text matching one equipment row by its id, with the id quote-escaped.
     */
    public static String predicateForRelatedEquipment(String equipmentId) {
        return "id" + "='" + escapeSqlLiteral(equipmentId) + "'";
    }

    /**
     * Builds a subquery that selects the ids of activities attached to one service call, in a form
     * suitable for an "in (...)" clause.
     */
    public static String createActivitiesFilterQuery(@NonNull String serviceCallId) {
        return String.format(
                "select %1$s from %2$s where %3$s='%4$s' and %5$s='%6$s'",
                "id", DBUtilities.getReguarTableName(DTOActivity.class), "objectId", escapeSqlLiteral(serviceCallId), "objectType", DtoObjectType.SERVICECALL.name()
        );
    }

    /**
     * Picker items offered for the status: OPEN and CLOSED only, never DRAFT. Both items receive
     * the same selectedStatusCode, and TextArrayPickerItem decides from it which one is selected.
     */
    @NonNull
    public static ArrayList<TextArrayPickerItem> pickStatusDescriptor(@Nullable String selectedStatusCode) {
        ArrayList<TextArrayPickerItem> arrayList = new ArrayList<>(2);
        arrayList.add(new TextArrayPickerItem(
            /* title */ Language.trans(R.string.ActivityDetails_Status_OPEN_L),
            /* code */ ActivityStatusType.OPEN.name(),
            /* selectedValue */ selectedStatusCode
        ));
        arrayList.add(new TextArrayPickerItem(
            /* title */ Language.trans(R.string.ActivityDetails_Status_CLOSED_L),
            /* code */ ActivityStatusType.CLOSED.name(),
            /* selectedValue */ selectedStatusCode
        ));

        return arrayList;
    }

    /**
     * Activity-type picker. For creation it lists every activity-type enumeration; otherwise it
     * lists all except ASSIGNMENT. Entries are then sorted with TextArrayPickItemComparator, so
     * the order does not follow the database order.
     */
    @NonNull
    public static ArrayList<TextArrayPickerItem> pickTypeDescriptor(@Nullable String selectedTypeCode, boolean forCreate) {
        List<DTOEnumeration> enumerations;
        if (forCreate) {
            enumerations = DTOEnumeration.fetchEnumerationsByType(DTOEnumeration.EnumType.ACTIVITY_TYPE);
        } else {
            enumerations = DTOEnumeration.fetchEnumerationsWithoutCode(DTOEnumeration.EnumType.ACTIVITY_TYPE, ActivityTypes.ASSIGNMENT.name());
        }
        ArrayList<TextArrayPickerItem> arrayList = new ArrayList<>();
        for (int index = 0, count = enumerations.size(); index < count; index++) {
            DTOEnumeration target = enumerations.get(index);
            if (target != null) {
                String dtoTitle = pickActivityTypeTitle(target);

                // An enumeration without any title still gets an item, shown with an empty label.
                dtoTitle = dtoTitle == null ? "" : dtoTitle;
                // The caller's non-empty selection wins for every item. Otherwise only the default
                // enumeration carries its own code as the selected value. For example, with
                // selectedTypeCode "" and a default enumeration TASK, the TASK item gets TASK and
                // the other items get null; with "MEETING", every item gets MEETING.
                String selectedCode = target.isDefault() ? target.getCode() : null;
                if (StringExtensions.isNotNullOrEmpty(selectedTypeCode)) {
                    selectedCode = selectedTypeCode;
                }
                arrayList.add(new TextArrayPickerItem(dtoTitle, target.getCode(), selectedCode));
            }
        }

        Collections.sort(arrayList, new TextArrayPickItemComparator());

        return arrayList;
    }

    /**
     * Turns a stored status into its translated label, matching case-insensitively after
     * upper-casing: "closed" maps to the CLOSED label. An unknown value such as "PENDING" makes
     * valueOf throw IllegalArgumentException, which is logged, and the input is returned
     * unchanged.
     */
    @NonNull
    public static String pickStatusTransformation(@NonNull String selectedStatus) {
        try {
            ActivityStatusType statusType = ActivityStatusType.valueOf(StringExtensions.toUpperCase(selectedStatus, false));
            switch (statusType) {
                case OPEN:
                    return Language.trans(R.string.ActivityDetails_Status_OPEN_L);
                case CLOSED:
                    return Language.trans(R.string.ActivityDetails_Status_CLOSED_L);
                case DRAFT:
                    return Language.trans(R.string.ActivityDetails_Status_DRAFT_L);
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            Trace.e(TAG,
                String.format(
                    "Failed to convert status %s to one of the known ActivityStatusTypes - returning as-is",
                    selectedStatus
                ),
                illegalArgumentException);
        }
        // Each switch case returns, so this line runs only after the exception path. Java still
        // needs it because the switch is not treated as exhaustive.
        return selectedStatus;
    }

    /**
     * Optional LIMIT suffix. The leading space lets it be appended straight to a query.
     */
    private static String limitForDetail(boolean forDetail) {
        return forDetail ? " limit 2" : "";
    }

    /**
     * True when the old activity is closed and the new status is anything other than CLOSED, null
     * included. For example, old CLOSED with new "OPEN" gives true, while new "closed" gives
     * false.
     */
    public static boolean hasBeenClosed(@Nullable String newActivityStatus, @Nullable DTOActivity oldActivity) {
        return !ActivityStatusType.CLOSED.isSameAs(newActivityStatus) &&
                oldActivity != null && isActivityClosed(oldActivity);
    }
    //endregion

    //region new activity pre-fills

    public static void prefillCreationDates(DTOActivity dto) {
        // The create time keeps the exact current time, and the start uses the current time
        // without seconds. The end is one hour after the start: a start at 10:15:00 gives an end
        // at 11:15:00. All three time zones use the same default offset.
        long current = TimeUtil.getCurrentTimeWithoutSeconds();
        int timezone = TimeUtil.getDefaultISO8601TimeZone();
        dto.setCreateDateTime(TimeUtil.getCurrentTime());
        dto.setStartDateTime(current);
        dto.setEndDateTime(current + TimeUnit.HOURS.toMillis(1));
        dto.setCreateDateTimeTimeZone(timezone);
        dto.setStartDateTimeTimeZone(timezone);
        dto.setEndDateTimeTimeZone(timezone);
    }

    /**
     * Bare predicate that keeps only rows with a type, with no table prefix.
     */
    public static String predicateForNonNullTypeActivities() {
        return "type" + " is not null";
    }

    /**
     * WHERE text for ASSIGNMENT activities whose given column equals id, with deleted rows
     * excluded by FilterUtils. columnToCheck is inserted unquoted as a column name; only id is
     * escaped.
     */
    public static String fetchAllAssignmentsQuery(String id, String columnToCheck) {
        return FilterUtils.addExcludeDeletedDtosFilter(
                String.format("%s is not null and %s = '%s' and %s='%s'", "type", "type", ActivityTypes.ASSIGNMENT.name(), columnToCheck, escapeSqlLiteral(id))
        );
    }

    /**
     * WHERE text for typed, non-ASSIGNMENT activities attached to one object id, with deleted rows
     * excluded. "is not" is SQLite's null-aware inequality; type is already required to be
     * non-null here.
     */
    public static String fetchNonAssignmentsActivitiesQuery(String accountId) {
        return FilterUtils.addExcludeDeletedDtosFilter(
                String.format("%s is not null and %s is not '%s' and %s='%s'", "type", "type", ActivityTypes.ASSIGNMENT.name(), "objectId", escapeSqlLiteral(accountId))
        );
    }
    //endregion

    //region feedback

    public static boolean hasReadFeedbackPermissions() {
        // Feedback permissions are checked against the ACTIVITYFEEDBACK target rather than
        // ACTIVITY.
        return GalderelApplication.getPermissions().hasPermissionsForReadWithValueOWNorALL(Permission.Target.ACTIVITYFEEDBACK);
    }

    public static boolean hasCreatePermissionForActivityFeedback() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ACTIVITYFEEDBACK);
    }

    /**
     * The activities whose objectId is the given id, newest first; with withoutAssignments the
     * assignments are left out, as in fetchNonAssignmentsActivitiesQuery. Deleted ones are never
     * returned.
     */
    @NonNull
    @WorkerThread
    public static DTOList<DTOActivity> fetchAllActivities(boolean withoutAssignments, String objectId) {
        // withoutAssignments chooses between the two WHERE builders. The full list uses objectId
        // as the column and does not restrict to open activities.
        String where = withoutAssignments
                ? fetchNonAssignmentsActivitiesQuery(objectId)
                : fetchAllActivitiesQuery("objectId", objectId, false);
        // Full row select with the fetchSortStmt ordering. The rows returned by
        // getListOfDTOsFromRequest are wrapped in a DTOArrayList.
        String query = "select * from " + DBUtilities.getReguarTableName(DTOActivity.class)
                + " where " + where + " order by " + fetchSortStmt();
        return new DTOArrayList<>(DBUtilitiesKt.getListOfDTOsFromRequest(DTOActivity.class, query, null));
    }

    /**
     * Builds "type is not null and <column>='<id>'", optionally adds " AND status = 'OPEN'", and
     * then appends the exclude-deleted filter. For example, ("objectId", "A1", true) gives type is
     * not null and objectId='A1' AND status = 'OPEN' plus that filter. The initial capacity of 64
     * only presizes the builder.
     */
    public static String fetchAllActivitiesQuery(String limitedToColumn, String objectId, boolean onlyOpenActivities) {
        StringBuilder whereBuilder = new StringBuilder(64);
        whereBuilder.append("type");
        whereBuilder.append(" is not null and ");
        // filtering by column and id
        whereBuilder.append(limitedToColumn);
        whereBuilder.append("=");
        whereBuilder.append("'");
        whereBuilder.append(escapeSqlLiteral(objectId));
        whereBuilder.append("'");
        if (onlyOpenActivities) {
            whereBuilder.append(" AND ");
            whereBuilder.append("status");
            whereBuilder.append(" = '");
            whereBuilder.append(ActivityStatusType.OPEN.name());
            whereBuilder.append("'");
        }
        FilterUtils.addExcludeDeletedDtosFilterToBuilder(whereBuilder);
        return whereBuilder.toString();
    }
    //endregion

    @NonNull
    public static <T extends DTOActivity> List<Date> getDatesWithActivities(
            Class<T> dtoClass,
            List<Date> dates,
            String query) {
        // Runs the query once, then keeps each input date on which at least one returned activity
        // occurs. Dates keep their input order and appear at most once each. An empty query result
        // skips the loops and returns an empty list.
        List<Date> result = new ArrayList<>();

        List<T> activities = DBUtilitiesKt.getListOfDTOsFromRequest(dtoClass, query, null);
        if (!activities.isEmpty()) {
            for (int i = 0, len = dates.size(); i < len; i++) {
                Date date = dates.get(i);
                for (int j = 0, lenJ = activities.size(); j < lenJ; j++) {
                    T activity = activities.get(j);
                    if (activity != null && activity.occursOn(date)) {
                        result.add(date);
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Treats date as the start of a fixed 24-hour window (86,400,000 ms) and tests for overlap. An
     * activity from 23:00 to 01:00 next day matches both days. An activity ending exactly at the
     * window start also matches, but one starting exactly at the window end does not.
     */
    public static boolean isOccursOn(Date date, long startDateTime, long endDateTime) {
        long dayStart = date.getTime();
        long dayEnd = dayStart + 24L * 60L * 60L * 1000L; // 24h
        return startDateTime < dayEnd && endDateTime >= dayStart;
    }

    /**
     * Uses the stored status for the activity's guid only when its definition can be fetched.
     * Otherwise it falls back to the default assignment status for the activity. A null activity
     * gives null.
     */
    @Nullable
    public static DTOServiceAssignmentStatus fetchCurrentAssignmentStatusOrDefault(@Nullable DTOActivity activity) {
        if (activity != null) {
            DTOServiceAssignmentStatus activityStatus =
                    DTOServiceAssignmentStatusUtils.fetchAssignmentStatusWithObjectId(activity.realGuid());

            if (!(activityStatus != null && activityStatus.fetchAssignmentDefinition() != null)) {
                activityStatus = DTOServiceAssignmentStatusUtils.getDefaultAssignmentStatus(activity);
            }

            return activityStatus;
        }
        return null;
    }

    /**
     * The definition of the current or default status, or null when there is no activity or no
     * status.
     */
    @Nullable
    static DTOServiceAssignmentStatusDefinition fetchCurrentAssignmentStatusDefinition(@Nullable DTOActivity activity) {
        DTOServiceAssignmentStatus status = fetchCurrentAssignmentStatusOrDefault(activity);
        if (status != null) {
            return status.fetchAssignmentDefinition();
        }

        return null;
    }

    /**
     * Never returns null: a missing current step or a null next-step list becomes a new empty
     * ArrayList.
     */
    @NonNull
    public static List<DTOServiceAssignmentStatusDefinition> fetchAssignmentNextWorkflowSteps(@Nullable DTOActivity activity) {
        DTOServiceAssignmentStatusDefinition currentStep = fetchCurrentAssignmentStatusDefinition(activity);
        List<DTOServiceAssignmentStatusDefinition> nextSteps = currentStep != null ? currentStep.fetchNextStepDefinitions() : null;

        return nextSteps == null ? new ArrayList<>() : nextSteps;
    }

    /**
     * The step that follows the current definition on the main path, or null when there is no
     * current definition.
     */
    @Nullable
    public static DTOServiceAssignmentStatusDefinition fetchAssignmentNextMainStep(@Nullable DTOActivity activity) {
        DTOServiceAssignmentStatusDefinitionData currentStep = fetchCurrentAssignmentStatusDefinition(activity);
        return currentStep != null ? currentStep.getNextMainStep() : null;
    }

    @SuppressWarnings("unused")
    @Nullable
    public static DTOServiceAssignmentStatusDefinition fetchAssignmentNextAlternativeStep(@Nullable DTOActivity activity) {
        DTOServiceAssignmentStatusDefinitionData currentStep = fetchCurrentAssignmentStatusDefinition(activity);
        return currentStep != null ? currentStep.getNextAlternativeStep() : null;
    }

    /**
     * The activity's own equipment wins as a one-element list. Otherwise the equipment list of a
     * linked service call is used, if it is not empty. Otherwise the result is null.
     */
    @Nullable
    public static List<DTOEquipment> fetchEquipments(@NonNull DTOActivity activity) {
        DTOEquipment equipment = activity.getEquipment();
        if (equipment != null) return Lists.newArrayList(equipment);

        ObjectRef objectRef = activity.fetchObject();
        if (objectRef != null && objectRef.getRelatedObject() instanceof DTOServiceCall) {
            ILazyLoadingDtoList<DTOEquipment> equipmentsLazyLoadList =
                    ((DTOServiceCall) objectRef.getRelatedObject()).getEquipments();
            if (LazyLoadingDtoListImplKt.isNotEmpty(equipmentsLazyLoadList)) {
                return equipmentsLazyLoadList.getList();
            }
        }

        return null;
    }

    /**
     * Returns the directly bound equipment, or else the first entry from fetchEquipments. Because
     * own equipment is null on that path, fetchEquipments falls through to the linked service
     * call.
     */
    @Nullable
    public static DTOEquipment getFirstEquipment(@NonNull DTOActivity activity) {
        DTOEquipment equipment = activity.getEquipment();
        if (equipment == null) {
            Trace.i(TAG, "Fetching equipment from database for activity");
            List<DTOEquipment> equipmentList = fetchEquipments(activity);
            if (JavaUtils.isNotEmpty(equipmentList)) {
                Trace.i(TAG, "Got equipment from database for activity");
                equipment = equipmentList.get(0);
            }
        }

        return equipment;
    }

    /**
     * Writes a new workflow step. It starts from the default status object for the activity,
     * copies the name, definition and text from newStatus, and stamps the wall-clock time. It
     * stores a location only when both coordinates are present. It marks the status complete and
     * unsynchronised, and saves it through the repository. The sync trigger runs here only when
     * the feature-flag check returns false.
     */
    @WorkerThread
    @NonNull
    public static DTOServiceAssignmentStatus bindNewWorkflowStep(@NonNull DTOActivity dtoActivity,
                                                                 DTOServiceAssignmentStatusDefinition newStatus,
                                                                 @Nullable Double latitude,
                                                                 @Nullable Double longitude) {
        DTOServiceAssignmentStatus assignmentStatused = DTOServiceAssignmentStatusUtils.getDefaultAssignmentStatus(dtoActivity);
        assignmentStatused.setName(newStatus.getOriginalName());
        assignmentStatused.setServiceAssignmentStatusDefinition(newStatus);
        assignmentStatused.setText(newStatus.getText());
        assignmentStatused.setLastChanged(System.currentTimeMillis());
        if (latitude != null && longitude != null) {
            // new BigDecimal(double) keeps the exact binary value of the double, so a coordinate
            // such as 48.1 is stored with its long decimal expansion.
            assignmentStatused.setLatitude(new BigDecimal(latitude));
            assignmentStatused.setLongitude(new BigDecimal(longitude));
        }
        assignmentStatused.setComplete(true);
        // Clearing the synchronised flag is what marks this status as pending upload.
        assignmentStatused.setSynchronized(false);
        RepositoryProvider.getRepository().newOrUpdateObj(assignmentStatused);

        if (!GalderelApplication.getFeatureFlagProvider().isFeatureEnabled("android-trigger-sync-after-workflow-step-completion-fsmcpb-148127", true)) {
            triggerSyncAfterWorkflowStepCompletion(assignmentStatused);
        }
        return assignmentStatused;
    }

    /**
     * Runs the sync choice through BackgroundSyncPendingWorkManager.processWithEditMode. The
     * lambda returns null only to satisfy the callback's return type.
     */
    public static void triggerSyncAfterWorkflowStepCompletion(@NonNull DTOServiceAssignmentStatus dtoServiceAssignmentStatus) {
        BackgroundSyncPendingWorkManager.INSTANCE.processWithEditMode(() -> {
            syncAfterWorkflowStepCompletion(dtoServiceAssignmentStatus);
            return null;
        });
    }


    /**
     * When the company setting for automatic sync on step completion is on, it posts
     * OnWorkFlowStepCompleted and leaves the sync to whoever listens. Otherwise it uploads just
     * this status DTO, and only while the HTTP client reports a connection. With the setting off
     * and no connection, nothing happens.
     */
    private static void syncAfterWorkflowStepCompletion(@NonNull DTOServiceAssignmentStatus dtoServiceAssignmentStatus) {
        DTOCompanySettings companySettings = GalderelApplication.getCompanySettings();
        if (companySettings != null && companySettings.isAutomaticSyncStartWhenWorkflowStepCompleted()) {
            Trace.i(TAG, "#syncAfterWorkflowStepCompletion executing diffSync by posting notification");
            NotificationCenter.post(NotificationCenter.Notification.OnWorkFlowStepCompleted);
        } else {
            if (HttpClient.INSTANCE.isConnected(GalderelApplication.mContext)) {
                Trace.i(TAG, "#syncAfterWorkflowStepCompletion executing Data API sync");
                SyncSingleDtoService.syncDto(GalderelApplication.mContext, dtoServiceAssignmentStatus);
            }
        }
    }

    /**
     * An assignment counts as locked only when all of these hold: its status is OPEN, its type is
     * assignment, and it is checked out. There must also be no service checkout for it, and, when
     * needESignatureCheck is set, no signed checkout. A closed or not-checked-out assignment is
     * never locked.
     */
    public static boolean isAssignmentLocked(@NonNull DTOActivity dtoActivity, boolean needESignatureCheck) {
        boolean assignmentIsOpen = ActivityStatusType.OPEN.name().equalsIgnoreCase(dtoActivity.getStatus());
        boolean isTypeAssignment = dtoActivity.isTypeAssignment();
        boolean isChecked = dtoActivity.getCheckedOut();
        boolean hasServiceCheckoutWithSignature = false;
        if (needESignatureCheck) {
            hasServiceCheckoutWithSignature = hasServiceCheckoutWithSignature(dtoActivity.realGuid());
        }

        boolean hasNoServiceCheckout = dtoActivity.fetchAssignmentServiceCheckout(true) == null;
        return assignmentIsOpen && isTypeAssignment && isChecked && !hasServiceCheckoutWithSignature && hasNoServiceCheckout;
    }

    /**
     * Reports whether a signature exists for a service checkout of this activity. It nests
     * subqueries: checkout ids linked to the activity, then existing checkout rows, then object
     * ratings on those checkouts, then the count of signatures on a rating. It returns false when
     * the repository is not initialised or the cursor has no row.
     */
    static boolean hasServiceCheckoutWithSignature(@NonNull String activityGuid) {
        String serviceCheckoutsOfActivity =
                "select " + "id" +
                        " from " + DBAssociationUtils.getAssociationTableName(DTOServiceCheckout.class, "activities") +
                        " where " + "pk2" + " = '" + escapeSqlLiteral(activityGuid) + "'";

        String serviceCheckouts = "select " + "id" +
                " from " + DBUtilities.getReguarTableName(DTOServiceCheckout.class) +
                " where " + "id" + " in (" + serviceCheckoutsOfActivity + ")";

        // Ratings are limited to those whose objectType is SERVICECHECKOUT, so ratings of other
        // objects with the same id are ignored.
        String ratings = "select " + "id" +
                " from " + DBUtilities.getReguarTableName(DTOObjectRating.class) +
                " where " + "objectId" + " in (" + serviceCheckouts + ")" +
                " and " + "objectType" + " = '" + DtoObjectType.SERVICECHECKOUT.name() + "'";

        //There can be more than one signature per service checkout, but we care only if at least one exist
        String numberOfSignaturesQuery =
                "select " + "count(" + "id" + ")" + " as " + "hasSignature" +
                        " from " + DBUtilities.getReguarTableName(DTOSignature.class) +
                        " where " + "objectId" + " = (" + ratings + ")" + " limit 1";

        // With no initialised repository the query is skipped and the cursor stays null, so the
        // result is false.
        IRepository sqlRepository = RepositoryProvider.isInitialized() ? RepositoryProvider.getSqlRepository() : null;
        boolean hasSignature = false;
        Cursor cursor = null;

        if (sqlRepository != null) {
            cursor = sqlRepository.queryObjs(numberOfSignaturesQuery);
        }

        // Any count above zero means at least one signature exists.
        if (cursor != null && cursor.moveToFirst()) {
            hasSignature = cursor.getInt(cursor.getColumnIndex("hasSignature")) > 0;
        }
        // Closed on every path, including when the cursor is null.
        DBUtilities.closeCursor(cursor);
        return hasSignature;
    }

    /**
     * Default lock check, including the signature query.
     */
    public static boolean isAssignmentLocked(@NonNull DTOActivity dtoActivity) {
        return isAssignmentLocked(dtoActivity, true);
    }

    /**
     * Uses the activity's cached Boolean when one is set, and otherwise falls back to the full
     * check. The computed value is not written back to the cache here.
     */
    public static boolean isAssignmentLockedCheckCache(@NonNull DTOActivity dtoActivity) {
        if (dtoActivity.isAssignmentLockedCache() != null) {
            return dtoActivity.isAssignmentLockedCache();
        }
        return isAssignmentLocked(dtoActivity);
    }

    /**
     * A checklist may be created when one of two things holds: the locked assignment still allows
     * bookings, or the assignment is unlocked and the activity is open. Checklist instances must
     * also be bookable on activities. When booking is restricted to assigned activities, the user
     * must be a responsible.
     */
    public static boolean canCreateChecklist(@NonNull DTOActivity dtoActivity) {
        boolean assignmentIsLocked = isAssignmentLockedCheckCache(dtoActivity);
        boolean checklistInstanceCanBeBooked =
                DTOChecklistInstanceUtils.canBeCreatedBySupportObj(
                        Permission.UIPermissionValue.UIPermissionValueBookOnActivity);

        boolean allowBookOnlyResponsible = GalderelApplication.getPermissions().hasEntityUIPermission(
                Permission.Target.CHECKLISTINSTANCE,
                Permission.UIPermissionValue.UIPermissionValueAllowBookingOnlyOnAssignedActivities
        );

        return (canCreateObjectOnLockedAssignment(dtoActivity, assignmentIsLocked) ||
                (!assignmentIsLocked && isActivityOpen(dtoActivity))
        ) && checklistInstanceCanBeBooked && (!allowBookOnlyResponsible || isResponsible(dtoActivity));
    }

    /**
     * Effort check outside stopwatch mode.
     */
    public static boolean canCreateEffort(@NonNull DTOActivity dtoActivity, boolean requiresOpenActivity) {
        return canCreateEffort(dtoActivity, requiresOpenActivity, false);
    }

    /**
     * isStopWatch bypasses the lock, and requiresOpenActivity=false bypasses the status test.
     * Example: a locked, open assignment with stopwatch and full permissions gives true. Personal
     * activities never allow efforts, whatever else holds.
     */
    public static boolean canCreateEffort(@NonNull DTOActivity dtoActivity,
                                          boolean requiresOpenActivity,
                                          boolean isStopWatch) {
        boolean hasCreatePermissionForEmme = hasEffortCreatePermissions(dtoActivity);
        boolean assignmentLockedCheckCache = isAssignmentLockedCheckCache(dtoActivity);
        boolean isAssignmentNotLocked = isStopWatch || !assignmentLockedCheckCache;
        boolean isActivityOk = !requiresOpenActivity || isActivityOpen(dtoActivity);

        return (canCreateObjectOnLockedAssignment(dtoActivity, assignmentLockedCheckCache)
            || (isAssignmentNotLocked && isActivityOk))
            && hasCreatePermissionForEmme && !dtoActivity.getPersonal();
    }

    /**
     * Default effort check: the activity must be open, and stopwatch mode is off.
     */
    public static boolean canCreateEffort(@NonNull DTOActivity dtoActivity) {
        return canCreateEffort(dtoActivity, true);
    }

    /**
     * Collects the three time-effort permission flags and applies the shared rule in
     * hasCreatePermissionForEmme.
     */
    private static boolean hasEffortCreatePermissions(@NonNull DTOActivity dtoActivity) {
        boolean isAllOrOwnEnabled = DTOTimeEffortUtils.hasPermissionForCreateValueALLOrOwn();
        boolean isPermissionForCreateEnabled =
                DTOTimeEffortUtils.hasUIPermissionForCreation(Permission.Target.ACTIVITY);
        boolean isPermissionValueForOwnEnabled =
                DTOTimeEffortUtils.hasUIPermissionValueAllowBookingOnlyOnOwnActivities();

        return hasCreatePermissionForEmme(
            dtoActivity,
            isAllOrOwnEnabled,
            isPermissionForCreateEnabled,
            isPermissionValueForOwnEnabled);
    }

    /**
     * The same shape as the effort rule, but with no stopwatch bypass and the activity always
     * required to be open.
     */
    public static boolean canCreateExpense(@NonNull DTOActivity dtoActivity) {
        boolean hasCreatePermissionForEmme = hasPermissionsToCreateExpenses(dtoActivity);
        boolean assignmentLockedCheckCache = isAssignmentLockedCheckCache(dtoActivity);
        boolean activityIsOpen = isActivityOpen(dtoActivity);

        return (canCreateObjectOnLockedAssignment(dtoActivity, assignmentLockedCheckCache)
            || (!assignmentLockedCheckCache && activityIsOpen))
            && hasCreatePermissionForEmme && !dtoActivity.getPersonal();
    }

    /**
     * Expense counterpart of the effort permission collection, using the DTOExpenseUtils flags.
     */
    private static boolean hasPermissionsToCreateExpenses(@NonNull DTOActivity dtoActivity) {
        boolean isAllOrOwnEnabled = DTOExpenseUtils.hasPermissioForCreateValueALLOrOwn();
        boolean isPermissionForCreateEnabled =
                DTOExpenseUtils.hasUIPermissionForCreation(Permission.Target.ACTIVITY);
        boolean isPermissionValueForOwnEnabled =
                DTOExpenseUtils.hasUIPermissionValueAllowBookingOnlyOnOwnActivities();

        return hasCreatePermissionForEmme(
            dtoActivity,
            isAllOrOwnEnabled,
            isPermissionForCreateEnabled,
            isPermissionValueForOwnEnabled);
    }

    /**
     * Unlike the other booking rules, work time has no exception for locked assignments. It needs
     * an unlocked assignment (or stopwatch), permission, a non-personal activity and, if
     * requested, an open status.
     */
    static boolean canCreateWorkTime(@NonNull DTOActivity dtoActivity, boolean requiresOpenActivity, boolean isStopWatch) {
        boolean hasCreatePermissionForWorkTime = hasWorkTimeCreatePermissions(dtoActivity);
        boolean isAssignmentNotLocked = isStopWatch || !isAssignmentLockedCheckCache(dtoActivity);

        return isAssignmentNotLocked
            && hasCreatePermissionForWorkTime && !dtoActivity.getPersonal()
            && (!requiresOpenActivity || isActivityOpen(dtoActivity));
    }

    /**
     * This reduces to hasPermission && (!restricted || responsible), where the restriction flag
     * comes from DTOTimeEffortUtils. For example, with permission and restriction on, a
     * non-responsible user gets false.
     */
    private static boolean hasWorkTimeCreatePermissions(@NonNull DTOActivity dtoActivity) {
        boolean hasPermission = DTOWorkTimeUtils.hasPermissionForCreateWorkTimeValueALLOrOwn()
                && hasUIBookPermissionActivityOfSpecificType(dtoActivity);
        boolean allowBookOnlyResponsible =
                DTOTimeEffortUtils.hasUIPermissionValueAllowBookingOnlyOnOwnActivities();

        return (!allowBookOnlyResponsible && hasPermission)
                || (allowBookOnlyResponsible && hasPermission && isResponsible(dtoActivity));
    }

    /**
     * Only TASK or ASSIGNMENT activities qualify. Here an open activity suffices even when the
     * assignment is locked, and personal activities are not excluded.
     */
    public static boolean canCreatePurchaseOrder(@NonNull DTOActivity dtoActivity) {
        boolean activityIsOpen = isActivityOpen(dtoActivity);
        boolean assignmentLockedCheckCache = isAssignmentLockedCheckCache(dtoActivity);

        boolean activityHaveCorrectType = ActivityTypes.matchesAny(dtoActivity, ActivityTypes.TASK, ActivityTypes.ASSIGNMENT);

        return (canCreateObjectOnLockedAssignment(dtoActivity, assignmentLockedCheckCache) || (activityIsOpen))
            && activityHaveCorrectType
            && DTOPurchaseOrdersUtils.hasPermissionForCreateValueALLOrOwn(GalderelApplication.getPermissions());
    }

    /**
     * && binds tighter than ||, so the first clause reads lockedException || (!locked && open).
     */
    public static boolean canCreateMaterial(@NonNull DTOActivity dtoActivity) {
        boolean assignmentLockedCheckCache = isAssignmentLockedCheckCache(dtoActivity);
        boolean hasCreatePermissionForEmme = hasPermissionsToCreateMaterials(dtoActivity);
        boolean activityIsOpen = isActivityOpen(dtoActivity);

        return (canCreateObjectOnLockedAssignment(dtoActivity, assignmentLockedCheckCache) || !assignmentLockedCheckCache && (activityIsOpen))
            && hasCreatePermissionForEmme && !dtoActivity.getPersonal();
    }

    /**
     * Material counterpart of the effort permission collection, using the DTOMaterialUtils flags.
     */
    private static boolean hasPermissionsToCreateMaterials(@NonNull DTOActivity dtoActivity) {
        boolean isAllOrOwnEnabled = DTOMaterialUtils.hasPermissionsForCreateValueALLOrOwn();
        boolean isPermissionForCreateEnabled =
                DTOMaterialUtils.hasUIPermissionForCreation(Permission.Target.ACTIVITY);
        boolean isPermissionValueForOwnEnabled =
                DTOMaterialUtils.hasUIPermissionValueAllowBookingOnlyOnOwnActivities();

        return hasCreatePermissionForEmme(
            dtoActivity,
            isAllOrOwnEnabled,
            isPermissionForCreateEnabled,
            isPermissionValueForOwnEnabled);
    }

    //region Mileage Relevant utils
    public static boolean canCreateMileage(@NonNull DTOActivity dtoActivity) {
        // Default mileage check: the activity must be open.
        return canCreateMileage(dtoActivity, true);
    }

    public static boolean canCreateMileage(@NonNull DTOActivity dtoActivity, boolean requiresOpenActivity) {
        // Mileage check outside stopwatch mode.
        return canCreateMileage(dtoActivity, requiresOpenActivity, false);
    }

    /**
     * The same structure as canCreateEffort, using the mileage permission flags.
     */
    public static boolean canCreateMileage(@NonNull DTOActivity dtoActivity, boolean requiresOpenActivity, boolean isStopWatch) {
        boolean assignmentLockedCheckCache = isAssignmentLockedCheckCache(dtoActivity);
        boolean isAssignmentNotLocked = isStopWatch || !assignmentLockedCheckCache;
        boolean isActivityOk = !requiresOpenActivity || isActivityOpen(dtoActivity);
        boolean hasCreatePermissionForEmme = hasMileageCreatePermissions(dtoActivity);

        return (canCreateObjectOnLockedAssignment(dtoActivity, assignmentLockedCheckCache) ||
                (isActivityOk && isAssignmentNotLocked)) &&
                hasCreatePermissionForEmme && !dtoActivity.getPersonal();
    }

    /**
     * Mileage counterpart of the effort permission collection, using the DTOMileageUtils flags.
     */
    private static boolean hasMileageCreatePermissions(@NonNull DTOActivity dtoActivity) {
        boolean isAllOrOwnEnabled = DTOMileageUtils.hasPermissioForCreateValueALLOrOwn();
        boolean isPermissionForCreateEnabled =
                DTOMileageUtils.hasUIPermissionForCreation(Permission.Target.ACTIVITY);
        boolean isPermissionValueForOwnEnabled =
                DTOMileageUtils.hasUIPermissionValueAllowBookingOnlyOnOwnActivities();

        return hasCreatePermissionForEmme(
            dtoActivity,
            isAllOrOwnEnabled,
            isPermissionForCreateEnabled,
            isPermissionValueForOwnEnabled);
    }
    //endregion

    private static boolean hasCreatePermissionForEmme(@NonNull DTOActivity dtoActivity,
                                                      boolean isAllOrOwnEnabled,
                                                      boolean isPermissionForCreateEnabled,
                                                      boolean isPermissionValueForOwnEnabled) {
        // Shared booking-permission rule. The base result needs all-or-own create permission, the
        // UI create permission and the booking permission for this activity type.
        boolean hasCreatePermission = isAllOrOwnEnabled
            && isPermissionForCreateEnabled && hasUIBookPermissionActivityOfSpecificType(dtoActivity);

        // The own-only restriction can only narrow the base result. A non-responsible user keeps
        // permission only as a team or crew leader or member, or when listed in the supporting
        // list while all-or-own is enabled. For example, a crew member who is not responsible
        // keeps true.
        if (hasCreatePermission && isPermissionValueForOwnEnabled && !isResponsible(dtoActivity)) {
            TeamOrCrewMemberResult teamOrCrewMember = DTOActivityUtilsKt.isTeamOrCrewMember(dtoActivity);
            boolean isServiceOrSubstitutionEnabled = DTOActivityUtilsKt.isCurrentUserInSupportingList(dtoActivity) && isAllOrOwnEnabled;

            if (!teamOrCrewMember.isLeader() && !teamOrCrewMember.isMember() && !isServiceOrSubstitutionEnabled) {
                return false;
            }
        }

        return hasCreatePermission;
    }

    /**
     * Attachments need only the lock/open condition and the attachment create permission; personal
     * activities are not excluded.
     */
    public static boolean canAddAttachments(@NonNull DTOActivity dtoActivity) {
        boolean assignmentLockedCheckCache = isAssignmentLockedCheckCache(dtoActivity);
        boolean hasCreatePermissionForAttachments = DTOAttachmentUtilsKt.hasPermissioForCreateValueALLOrOwn();

        return (canCreateObjectOnLockedAssignment(dtoActivity, assignmentLockedCheckCache)
                || (isActivityOpen(dtoActivity) && !assignmentLockedCheckCache)) && hasCreatePermissionForAttachments;
    }

    /**
     * Counts as confirmed when the activity has a code and its sync status is not BLOCKED,
     * compared case-insensitively. A null sync status counts as not blocked.
     */
    private static boolean hasBeenConfirmed(@NonNull DTOActivity activity) {
        return StringExtensions.isNotNullOrEmpty(activity.getCode()) && !"BLOCKED".equalsIgnoreCase(activity.getSyncStatus());
    }

    /**
     * Group checkout needs four things. The activity must be confirmed, or the company setting
     * must allow checkout before sync. The group-checkout UI permission must be on. The assignment
     * must be open or locked, and no service checkout may exist yet.
     */
    public static boolean canAllowGroupCheckout(@NonNull DTOActivity activity) {
        DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
        boolean isAllowedToCheckoutBeforeActivitySynced = hasBeenConfirmed(activity) ||
                (companySettings != null && companySettings.isAllowedToCheckoutBeforeActivityIsSynced());
        boolean hasUiPermissionGroupCheckoutEnabled = DTOServiceCheckoutUtils.hasUiPermissionGroupCheckoutEnabled();
        boolean hasAssignmentActiveOrLocked = activity.assignmentOpen() || isAssignmentLockedCheckCache(activity);
        boolean noServiceCheckoutsCreated = activity.fetchAssignmentServiceCheckout(true) == null;

        return isAllowedToCheckoutBeforeActivitySynced &&
                hasUiPermissionGroupCheckoutEnabled &&
                hasAssignmentActiveOrLocked &&  //assignment must be active or locked
                noServiceCheckoutsCreated;
    }

    /**
     * Checklist assignments have no exception for locked assignments: the activity must be open
     * and unlocked, and the user must hold create permission and, if restricted, be a responsible.
     */
    public static boolean canCreateChecklistAssignment(@NonNull DTOActivity activity) {
        boolean activityIsOpen = isActivityOpen(activity);
        boolean isAssignmentNotLocked = !isAssignmentLockedCheckCache(activity);
        boolean hasCreatePermission = DTOChecklistAssignment.hasPermissionsForCreateWithValueOWNorALL();

        boolean allowBookOnlyResponsible = GalderelApplication.getPermissions().hasEntityUIPermission(
                Permission.Target.CHECKLISTASSIGNMENT,
                Permission.UIPermissionValue.UIPermissionValueAllowBookingOnlyOnAssignedActivities
        );

        return activityIsOpen && isAssignmentNotLocked && hasCreatePermission && (
                !allowBookOnlyResponsible || isResponsible(activity)
        );
    }

    /**
     * Feedback needs both the activity update permission and the feedback create permission,
     * besides the lock/open condition.
     */
    public static boolean canCreateFeedback(@NonNull DTOActivity dtoActivity) {
        boolean hasPermissionForUpdateValueAllOrOwn = hasPermissionForUpdateValueAllOrOwn();
        boolean hasCreatePermissionForActivityFeedback = hasCreatePermissionForActivityFeedback();
        boolean assignmentLockedCheckCache = isAssignmentLockedCheckCache(dtoActivity);
        boolean activityOpen = isActivityOpen(dtoActivity);

        return (canCreateObjectOnLockedAssignment(dtoActivity, assignmentLockedCheckCache) || (!assignmentLockedCheckCache && activityOpen))
            && hasPermissionForUpdateValueAllOrOwn && hasCreatePermissionForActivityFeedback;
    }

    /**
     * Check-in is allowed only when the current user has no check-in for this activity yet and the
     * check-in setting text is non-empty. The assignment must also be open, or the locked
     * assignment must still allow bookings.
     */
    public static boolean canCheckIn(@NonNull DTOActivity dtoActivity) {
        boolean assignmentLockedCheckCache = isAssignmentLockedCheckCache(dtoActivity);
        // true here means no check-in object was found for the current user.
        boolean fetchedCheckIn = dtoActivity.fetchCheckInObjectForCurrentUser() == null;
        boolean hasCreatePermissionForCheckIn = DTOCheckIn.hasPermissioForCreateValueALLOrOwn();

        return (canCreateObjectOnLockedAssignment(dtoActivity, assignmentLockedCheckCache) || dtoActivity.assignmentOpen())
            && hasCreatePermissionForCheckIn
            && StringExtensions.isNotNullOrEmpty(GalderelApplication.fetchCheckInSettingText())
            && fetchedCheckIn;
    }

    /**
     * Checkout needs all of these: a non-empty code, an open assignment, update permission, a link
     * to a service call, and checkout permission.
     */
    public static boolean canCheckout(@NonNull DTOActivity dtoActivity) {
        boolean hasExistingActivityWithId = StringExtensions.isNotNullOrEmpty(dtoActivity.getCode());
        boolean assignmentOpen = dtoActivity.assignmentOpen();
        boolean hasPermissionForUpdateValueAllOrOwn = hasPermissionForUpdateValueAllOrOwn();
        boolean isLinkedToServiceCall = isLinkedToServiceCall(dtoActivity);
        boolean hasCheckoutPermission = hasCheckoutPermissions(dtoActivity);

        return hasExistingActivityWithId && assignmentOpen &&
            hasPermissionForUpdateValueAllOrOwn && isLinkedToServiceCall &&
            hasCheckoutPermission;
    }

    /**
     * Checkout permission is granted with ALL scope, or with OWN scope when the user is a
     * responsible.
     */
    private static boolean hasCheckoutPermissions(@NonNull DTOActivity dtoActivity) {
        return DTOServiceCheckoutUtils.hasPermissionForCreateValueAll() ||
                (DTOServiceCheckoutUtils.hasPermissionForCreateValueOwn() &&
                        isResponsible(dtoActivity));
    }

    /**
     * Compares the linked object's type with SERVICECALL case-insensitively; fetchObject is called
     * twice.
     */
    private static boolean isLinkedToServiceCall(@NonNull DTOActivity dtoActivity) {
        return dtoActivity.fetchObject() != null &&
                DtoObjectType.SERVICECALL.name().equalsIgnoreCase(
                        dtoActivity.fetchObject().getObjectType());
    }

    public static boolean isAssignmentAndOpen(@NonNull DTOActivity dtoActivity) {
        return dtoActivity.isTypeAssignment() && isActivityOpen(dtoActivity);
    }

    /**
     * Everything except CLOSED counts as open, including DRAFT and a null status. isStatusOpen
     * below is stricter: DRAFT gives true here but false there.
     */
    public static boolean isActivityOpen(@NonNull DTOActivity activity) {
        return !ActivityStatusType.CLOSED.isSameAs(activity.getStatus());
    }

    /**
     * Same test as isStatusClosed.
     */
    public static boolean isActivityClosed(@NonNull DTOActivity dtoActivity) {
        return ActivityStatusType.CLOSED.isSameAs(dtoActivity.getStatus());
    }

    public static boolean isActivityDraft(@NonNull DTOActivity dtoActivity) {
        return ActivityStatusType.DRAFT.isSameAs(dtoActivity.getStatus());
    }

    public static boolean isStatusClosed(@NonNull DTOActivity dtoActivity) {
        return ActivityStatusType.CLOSED.isSameAs(dtoActivity.getStatus());
    }

    /**
     * Only the literal status OPEN, in any case, qualifies.
     */
    public static boolean isStatusOpen(@NonNull DTOActivity dtoActivity) {
        return ActivityStatusType.OPEN.name().equalsIgnoreCase(dtoActivity.getStatus());
    }

    /**
     * False for DRAFT, null or any other status.
     */
    static boolean isStatusOpenOrClosed(@NonNull DTOActivity dtoActivity) {
        return isStatusOpen(dtoActivity) || isStatusClosed(dtoActivity);
    }

    /**
     * Returns nothing missing when no checkout condition is configured. A valid condition is
     * evaluated by the parser against this activity, and the unfulfilled parts are listed. An
     * invalid one yields a single entry holding its error message; that branch casts to
     * InvalidServiceAssignmentCheckoutCondition.
     */
    public static List<String> getMissingServiceAssignmentCheckoutConditions(@NonNull DTOActivity dtoActivity) {
        List<String> missingConditions = new ArrayList<>();
        final IServiceAssignmentCheckoutCondition serviceAssignmentCheckoutCondition = DTOActivityUtilsKt.loadServiceCheckoutCondition(dtoActivity);

        if (serviceAssignmentCheckoutCondition == null) {
            return missingConditions;
        } else if (serviceAssignmentCheckoutCondition.isValid()) {
            //calculate (not fulfilled) complex condition
            ServiceAssignmentCheckoutConditionParser checkoutConditionParser =
                    new ServiceAssignmentCheckoutConditionParser(serviceAssignmentCheckoutCondition,
                            createServiceAssignmentConditionParserEvaluator(dtoActivity));

            missingConditions.addAll(checkoutConditionParser.getNotFulfilledConditions());
        } else {
            missingConditions.add(((InvalidServiceAssignmentCheckoutCondition) serviceAssignmentCheckoutCondition).getCheckoutConditionErrorMessage());
        }

        return missingConditions;
    }

    /**
     * The parser asks this evaluator how each condition stands for the given activity.
     */
    private static ServiceAssignmentCheckoutConditionParser.Evaluator createServiceAssignmentConditionParserEvaluator(@NonNull DTOActivity dtoActivity) {
        return new ServiceAssignmentCheckoutConditionEvaluator(dtoActivity);
    }

    /**
     * Maps the activity type case-insensitively to its per-type booking permission. CAMPAIGN,
     * unknown and null types leave the value null, so the result is false without asking the
     * permission set.
     */
    private static boolean hasUIBookPermissionActivityOfSpecificType(@NonNull DTOActivity activity) {
        Permission.UIPermissionValue uiPermissionValue = null;

        String type = activity.getType();
        boolean hasPermissionForBooking = false;
        if (type != null) {
            type = StringExtensions.toUpperCase(type, false);
        }

        if (ActivityTypes.ASSIGNMENT.name().equalsIgnoreCase(type)) {
            uiPermissionValue = Permission.UIPermissionValue.UIPermissionValueBookOnActivityTypeAssignment;
        } else if (ActivityTypes.CONVERSATION.name().equalsIgnoreCase(type)) {
            uiPermissionValue = Permission.UIPermissionValue.UIPermissionValueBookOnActivityTypeConversation;
        } else if (ActivityTypes.MEETING.name().equalsIgnoreCase(type)) {
            uiPermissionValue = Permission.UIPermissionValue.UIPermissionValueBookOnActivityTypeMeeting;
        } else if (ActivityTypes.NOTE.name().equalsIgnoreCase(type)) {
            uiPermissionValue = Permission.UIPermissionValue.UIPermissionValueBookOnActivityTypeNote;
        } else if (ActivityTypes.OTHER.name().equalsIgnoreCase(type)) {
            uiPermissionValue = Permission.UIPermissionValue.UIPermissionValueBookOnActivityTypeOther;
        } else if (ActivityTypes.TASK.name().equalsIgnoreCase(type)) {
            uiPermissionValue = Permission.UIPermissionValue.UIPermissionValueBookOnActivityTypeTask;
        } else if (ActivityTypes.CAMPAIGN.name().equalsIgnoreCase(type)) {
            // not implemented permissions
        }

        if (uiPermissionValue != null) {
            hasPermissionForBooking =
                    GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.ACTIVITY, uiPermissionValue);
        }

        return hasPermissionForBooking;
    }

    /**
     * Follow-up needs the strict OPEN status and activity create permission. The lock is checked
     * only for assignment-type activities.
     */
    public static boolean canFollowUp(@NonNull DTOActivity dtoActivity) {
        boolean activityIsOpen = ActivityStatusType.OPEN.isSameAs(dtoActivity.getStatus());
        boolean hasCreatePermissionForEffort = hasPermissionsForCreateValueALLOrOwn();
        boolean isAssignmentNotLocked = !dtoActivity.isTypeAssignment() || !isAssignmentLockedCheckCache(dtoActivity);
        return activityIsOpen && hasCreatePermissionForEffort && isAssignmentNotLocked;
    }

    /**
     * When the activity has neither a business partner nor a related object, it takes the
     * contact's business partner. Assignments do this through setBusinessPartnerCleanServiceCall;
     * other types make that partner their related object and bind it. The contact is set in every
     * case, a null contact included.
     */
    public static void updateContact(@NonNull DTOActivity activity, DTOContact contact) {
        if (contact != null && activity.fetchBusinessPartner() == null && activity.fetchObject() == null) {
            DTOBusinessPartner contactBusinessPartner = contact.getRelateObject();
            if (contactBusinessPartner != null) {
                if (activity.isTypeAssignment()) {
                    activity.setBusinessPartnerCleanServiceCall(contactBusinessPartner);
                } else {
                    activity.setObjectId(contactBusinessPartner.realGuid());
                    activity.setObjectType(DtoObjectType.BUSINESSPARTNER.name());
                    activity.bindRelatedObject();
                    activity.fetchRelatedObject(false);
                }
            }
        }
        activity.setContact(contact);
    }

    /**
     * Creates and saves a service call from the activity, marked complete and unsynchronised. It
     * copies the subject, contact, times, time zones and equipment. It returns null when there is
     * no ready-to-plan status or the activity has no business partner.
     */
    @Nullable
    public static DTOServiceCall createAndSaveDefaultServiceCall(@NonNull DTOActivity activity) {
        DTOServiceCallStatus readyToPlanStatus = DTOServiceCallStatusExtensions.queryForReadyToPlanServiceCallStatus();
        if (readyToPlanStatus != null) {
            DTOBusinessPartner businessPartner = activity.fetchBusinessPartner();
            if (businessPartner != null) {
                DTOServiceCall serviceCall = (DTOServiceCall) new DTOServiceCall()
                        .getCreationInstance(businessPartner.getClass(), businessPartner.realGuid());
                serviceCall.bindDTOStatus(readyToPlanStatus);
                serviceCall.setSubject(activity.getSubject());
                serviceCall.setBusinessPartner(businessPartner);
                serviceCall.setSynchronized(false);
                serviceCall.setComplete(true);
                serviceCall.setContact(activity.getContact());
                serviceCall.setStartDateTime(activity.getStartDateTime());
                serviceCall.setEndDateTime(activity.getEndDateTime());
                serviceCall.setStartDateTimeTimeZone(activity.getStartDateTimeTimeZone());
                serviceCall.setEndDateTimeTimeZone(activity.getEndDateTimeTimeZone());
                DTOEquipment equipment = activity.getEquipment();
                if (equipment != null) {
                    serviceCall.setEquipments(new LazyLoadingDtoListImpl<>(equipment));
                }
                DTOServiceCallUtils.saveServiceCallToDatabase(serviceCall);
                return serviceCall;
            }
        }
        return null;
    }

    /**
     * True only when the lazy responsibles list has at least one entry.
     */
    public static boolean hasResponsible(@NonNull DTOActivity activity) {
        return LazyLoadingDtoListImplKt.isNotEmpty(activity.getResponsibles());
    }

    /**
     * Query for the service assignment linking this activity to its service call, matched on the
     * activity guid, the activity's objectId and the SERVICECALL type name.
     */
    private static QueryBuilder getPredicateForServiceAssignment(@NonNull DTOActivity activity) {
        return new QueryBuilder(DBUtilities.getReguarTableName(DTOServiceAssignment.class))
                .addSelect()
                .addWhereEqualClause("activity", activity.realGuid())
                .addWhereEqualClause("objectId", activity.getObjectId())
                .addWhereEqualClause("objectType", Permission.Target.SERVICECALL.name());
    }

    /**
     * Reads only the first matching row, or returns null when there is none. The cursor is closed
     * asynchronously after the values are copied.
     */
    @Nullable
    public static DTOServiceAssignment fetchServiceAssignment(@NonNull DTOActivity activity) {
        QueryBuilder queryBuilder = getPredicateForServiceAssignment(activity);
        Cursor cursor = QueryFactory.queryForCursor(RepositoryProvider.getSqlRepository(), queryBuilder);
        DTOServiceAssignment serviceAssignment = cursor != null && cursor.moveToFirst()
                ? DBUtilities.setValuesOfObj(new DTOServiceAssignment(), cursor) : null;
        CursorExtensions.closeAsync(cursor);
        return serviceAssignment;
    }

    /**
     * Returns the first attachment of the responsible person whose title is
     * OBJECT_PICTURE_MAIN_THUMBNAIL, compared case-insensitively. It returns null when there is no
     * activity, no responsible or no such attachment.
     */
    @Nullable
    public static DTOAttachment fetchResponsibleImageAttachment(DTOActivity activity) {
        DTOPerson responsible = activity == null ? null : activity.loadResponsible();
        if (responsible != null) {
            List<DTOAttachment> attachments = responsible.fetchAllAttachments();
            for (int index = 0, count = attachments.size(); index < count; index++) {
                DTOAttachment attachment = attachments.get(index);
                if (attachment != null && "OBJECT_PICTURE_MAIN_THUMBNAIL".equalsIgnoreCase(attachment.getTitle())) {
                    return attachment;
                }
            }
        }
        return null;
    }

    /**
     * Initials from the first characters of the first and last names: "Anna" and "Berg" give "AB",
     * and a first name alone gives "A". Missing data gives "".
     */
    @NonNull
    public static String getFirstLettersOfResponsibleFirstNameAndLastName(DTOActivity activity) {
        DTOPersonData responsible = activity == null ? null : activity.loadResponsible();
        String initials = "";
        if (responsible != null) {
            String firstName = responsible.getFirstName();
            if (!TextUtils.isEmpty(firstName)) {
                initials = initials + firstName.charAt(0);
            }
            String lastName = responsible.getLastName();
            if (!TextUtils.isEmpty(lastName)) {
                initials = initials + lastName.charAt(0);
            }
        }
        return initials;
    }

    /**
     * Returns the partner's name, or "" when the activity, its partner or the name is missing or
     * empty.
     */
    @NonNull
    public static String getBusinessPartnerName(@Nullable DTOActivity activity) {
        return activity != null && activity.getBusinessPartner() != null
                && !TextUtils.isEmpty(activity.getBusinessPartner().getName())
                ? activity.getBusinessPartner().getName() : "";
    }

    /**
     * Matches activities the current person created or is listed as a responsible on. This uses
     * the person's realGuid, while predicateForMineActivities uses the ERP user id.
     */
    @NonNull
    public static String getCurrentUserActivitiesFilter() {
        String guidOfCreatePerson = escapeSqlLiteral(GalderelApplication.dtoPerson.realGuid());
        return "(createPerson = '" + guidOfCreatePerson
                + "' OR id in (select " + "id" + " from "
                + DBAssociationUtils.getAssociationTableName(DTOActivity.class, "responsibles")
                + " where " + "pk2" + "='" + guidOfCreatePerson + "'))";
    }

    /**
     * autoEnabled means group checkout is not allowed and checkout without a report is permitted.
     * The close step is hidden only when autoEnabled is true and a close step is defined.
     */
    public static boolean shouldDisplayCloseStep(@NonNull DTOActivity dtoActivity) {
        boolean autoEnabled = !canAllowGroupCheckout(dtoActivity) && DTOServiceCheckoutUtils.hasUiPermissionCheckoutWithoutReportEnabled();
        boolean hasCloseStep = DTOServiceAssignmentStatusDefinitionUtils.getCloseStep(dtoActivity) != null;

        return !autoEnabled || !hasCloseStep;
    }

    /**
     * Resolves the person to its real object and binds it as the sole responsible. A null person,
     * or a resolved object that is not a DTOPerson, passes a null list to toDtoDelayLoadList.
     */
    public static void bindResponsibleToActivity(@Nullable DTOPerson person, @NonNull DTOActivity activity) {
        Responsible fetchedPerson = null;

        if (person != null) {
            fetchedPerson = person.fetchRealObject();
        }

        List<DTOPerson> responsiblesList = null;

        if (fetchedPerson instanceof DTOPerson) {
            responsiblesList = Lists.newArrayList((DTOPerson) fetchedPerson);
        }

        activity.setResponsibles(LazyLoadingDtoListImplKt.toDtoDelayLoadList(responsiblesList));
    }

    /**
     * Builds a DTOEquipment from the current equipment's guid and reads its business partner. It
     * clears the equipment only when that partner exists and its guid differs, case-insensitively,
     * from the activity's partner. Equipment without a partner is kept.
     */
    public static void invalidateEquipmentOnBusinessPartnerChange(@NonNull DTOActivity activity) {
        DTOBusinessPartner activityBusinessPartner = activity.fetchBusinessPartner();
        if (activityBusinessPartner != null) {
            DTOEquipment activityEquipment = activity.getEquipment();
            if (activityEquipment != null) {
                DTOEquipment fetchedEquipmentFromDb = new DTOEquipment(activityEquipment.realGuid());
                DTOBusinessPartner equipmentBusinessPartner = fetchedEquipmentFromDb.getBusinessPartner();
                if (equipmentBusinessPartner != null &&
                        !activityBusinessPartner.realGuid().equalsIgnoreCase(equipmentBusinessPartner.realGuid())) {
                    //remove equipment - bp mistmatch
                    activity.setEquipment(null);
                }
            }
        }
    }

    /**
     * Always sets the equipment. When the activity has no business partner, it also copies the
     * equipment's partner, that partner's default address and, if the activity has none, the
     * equipment's contact.
     */
    public static void bindEquipment(@NonNull DTOActivity activity, @Nullable DTOEquipment dtoEquipment) {
        activity.setEquipment(dtoEquipment);

        if (dtoEquipment != null && activity.getBusinessPartner() == null) {
            // set equipment bp and contact to the activity
            dtoEquipment.isProxy = true;
            DTOBusinessPartner equipmentBusinessPartner = dtoEquipment.getBusinessPartner();
            activity.setBusinessPartner(equipmentBusinessPartner);
            if (equipmentBusinessPartner != null) {
                activity.setAddress(DTOAddressUtils.queryForDefaultAddress(
                        DTOAddress.AddressObjectType.BUSINESSPARTNER.name(),
                        equipmentBusinessPartner.realGuid()
                ));
            }

            if (activity.getContact() == null) {
                activity.setContact(dtoEquipment.getContact());
            }

            // isProxy is set to true only for the reads above and then set to false, whatever it
            // was before.
            dtoEquipment.isProxy = false;
        }
    }

    /**
     * Checks run in a fixed order and the first failure is returned. The shared sync and
     * mandatory-checklist checks come first, then open checklists, then a stopwatch-linked time
     * effort, then missing checkout conditions. Open checklists report as mandatory or not
     * according to the company setting.
     */
    @CheckoutErrorType
    public static int isWorkflowDrivenCheckoutBlocked(@NonNull DTOActivity dtoActivity) {
        @CheckoutErrorType int errorType = isWorkflowDrivenCheckoutOrCloseBlocked(dtoActivity);
        if (errorType != CheckoutErrorType.NO_ERROR) return errorType;

        if (dtoActivity.hasUnclosedChecklistInstance() ||
                dtoActivity.hasRequiredChecklistAssignment()) {

            DTOCompanySettings dtoCompanySettings = GalderelApplication.getCompanySettings(false);
            boolean mandatoryChecklistsEnabled = dtoCompanySettings != null &&
                    dtoCompanySettings.areAllChecklistsRequiredForCheckout();

            return mandatoryChecklistsEnabled ? CheckoutErrorType.ERROR_UNCLOSED_MANDATORY_CHECKLIST :
                    CheckoutErrorType.ERROR_UNCLOSED_NOT_MANDATORY_CHECKLIST;
        }

        if (dtoActivity.hasTimeEffortLinkedInStopWatchMode()) {
            return CheckoutErrorType.ERROR_LINKED_TIME_EFFOR_IN_STOP_WATCH_MODE;
        }

        List<String> missingConditionsList = getMissingServiceAssignmentCheckoutConditions(
                dtoActivity);
        if (!missingConditionsList.isEmpty()) {
            return CheckoutErrorType.ERROR_MISSING_CONDITIONS;
        }

        return CheckoutErrorType.NO_ERROR;
    }

    /**
     * Closing uses the shared checks plus the open-checklist test. That test always reports the
     * non-mandatory variant and ignores the company setting.
     */
    @CheckoutErrorType
    public static int isWorkflowDrivenCloseBlocked(@NonNull DTOActivity dtoActivity) {
        @CheckoutErrorType int errorType = isWorkflowDrivenCheckoutOrCloseBlocked(dtoActivity);
        if (errorType != CheckoutErrorType.NO_ERROR) return errorType;

        if (dtoActivity.hasUnclosedChecklistInstance() ||
                dtoActivity.hasRequiredChecklistAssignment()) {

            return CheckoutErrorType.ERROR_UNCLOSED_NOT_MANDATORY_CHECKLIST;
        }

        return CheckoutErrorType.NO_ERROR;
    }

    /**
     * Shared blocking rules, checked in order. A lastChanged of 0 means not synced, unless the
     * company setting allows checkout before sync. Next comes a BLOCKED sync status, then an
     * unclosed mandatory checklist instance.
     */
    public static @CheckoutErrorType
    int isWorkflowDrivenCheckoutOrCloseBlocked(@NonNull DTOActivity dtoActivity) {
        DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
        boolean sendActivityBeforeBeingConfirmed = companySettings != null &&
                companySettings.isAllowedToCheckoutBeforeActivityIsSynced();

        if (dtoActivity.getLastChanged() == 0 && !sendActivityBeforeBeingConfirmed) {
            return CheckoutErrorType.ERROR_NOT_SYNCED;
        }

        if ("BLOCKED".equalsIgnoreCase(dtoActivity.getSyncStatus())) {
            return CheckoutErrorType.ERROR_BLOCKED_IN_CLOUD;
        }

        if (dtoActivity.hasUnclosedMandatoryChecklistInstance()) {
            return CheckoutErrorType.ERROR_UNCLOSED_MANDATORY_CHECKLIST;
        }

        return CheckoutErrorType.NO_ERROR;
    }

    /**
     * Steps are shown only when all of these hold: the caller does not suppress them,
     * workflow-driven assignments are enabled, and the user may change steps. In addition, the
     * current status is not the checkout or summary screen, or the close step should be shown.
     */
    @WorkerThread
    public static boolean shouldDisplayWorkflowSteps(@Nullable DTOActivity dtoActivity,
                                                     boolean shouldNotDisplaySteps,
                                                     boolean enableClosedActivityCheckoutWorkFlow) {
        DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
        return !shouldNotDisplaySteps
                && dtoActivity != null
                && companySettings != null
                && companySettings.hasAssignmentWorkflowDrivenEnabled()
                && canChangeWorkflowStep(dtoActivity, enableClosedActivityCheckoutWorkFlow)
                && (!DTOServiceAssignmentStatusUtils.isCurrentStatusCheckoutOrSummaryScreen(dtoActivity) || shouldDisplayCloseStep(dtoActivity));
    }

    /**
     * Takes the closed-assignment flag from the company settings, which counts as false when there
     * are no settings.
     */
    @WorkerThread
    public static boolean shouldDisplayWorkflowSteps(@Nullable DTOActivity dtoActivity,
                                                     boolean shouldNotDisplaySteps) {
        DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
        boolean enableClosedActivityCheckoutWorkFlow = companySettings != null &&
                companySettings.isAllowedToChangeWorkflowStepsOnClosedAssignments();

        return shouldDisplayWorkflowSteps(dtoActivity, shouldNotDisplaySteps, enableClosedActivityCheckoutWorkFlow);
    }

    /**
     * The activity must be an assignment, not closed unless that is allowed, and status
     * definitions must exist. With the own-only restriction, the user must also be a responsible
     * or team leader, or the creator; both branches need create permission on
     * SERVICEASSIGNMENTSTATUS.
     */
    @WorkerThread
    public static boolean canChangeWorkflowStep(@NonNull DTOActivity dtoActivity, boolean enableClosedActivityCheckoutWorkFlow) {
        if (!dtoActivity.isTypeAssignment()) return false;
        if (isActivityClosed(dtoActivity) && !enableClosedActivityCheckoutWorkFlow) return false;
        if (!DTOServiceAssignmentStatusDefinitionUtils.hasAvailableServiceAssignmentStatusDefined()) return false;

        if (DTOServiceAssignmentStatusUtils.hasUIPermissionValueAllowBookingOnlyOnOwnActivities()) {
            boolean allowBookOnlyResponsibleAndIsResponsibleOrTeamMember =
                    (DTOActivityUtilsKt.isResponsibleOrTeamLeader(dtoActivity)
                            || DTOSyncObjectUtils.isCreatePersonOfDTO(dtoActivity))
                            && GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.SERVICEASSIGNMENTSTATUS);

            return allowBookOnlyResponsibleAndIsResponsibleOrTeamMember;
        } else {
            return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.SERVICEASSIGNMENTSTATUS);
        }
    }

    /**
     * Compares the profile's ERP user id with each responsible's id, exactly and case-sensitively.
     * A missing profile or an empty id gives false.
     */
    public static boolean isResponsible(@NonNull DTOActivity dtoActivity) {
        String userId = GalderelApplication.profileObject == null ? null : GalderelApplication.profileObject.getErpUserId();
        if (JavaUtils.isNotNullNorEmptyString(userId)) {
            ILazyLoadingDtoList<DTOPerson> responsibles = dtoActivity.getResponsibles();
            if (LazyLoadingDtoListImplKt.isNotEmpty(responsibles)) {
                List<DTOPerson> list = responsibles.getList();
                for (int j = 0, len = list.size(); j < len; j++) {
                    DTOPerson person = list.get(j);
                    if (person != null && userId.equals(person.getId())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Counts activities whose previousActivity equals the given guid.
     */
    public static int getFollowUpActivitiesCount(@NonNull String activityGUID) {
        QueryBuilder queryBuilder = new QueryBuilder(DBUtilities.getReguarTableName(DTOActivity.class))
                .addSelectCount("id")
                .addWhereEqualClause("previousActivity", activityGUID);

        return DBUtilities.getCountFromCursor(QueryFactory.queryForCursor(RepositoryProvider.getSqlRepository(), queryBuilder));
    }

    /**
     * Needs the setting to be on and a start time strictly in the past. getCompanySettings() is
     * dereferenced directly, so settings must be loaded.
     */
    public static boolean shouldUpdateEndDateTime(@NonNull DTOActivity dtoActivity) {
        boolean hasPastStartDate = TimeUtil.getCurrentTime() > dtoActivity.getStartDateTime();
        boolean enabledInCompanySettings = GalderelApplication.getCompanySettings().isUpdateActivityEndTimeWhenClosed();

        return enabledInCompanySettings && hasPastStartDate;
    }

    /**
     * Sets the end to the exact current time with seconds, unlike prefillCreationDates, along with
     * the default time-zone offset.
     */
    public static void setEndDateTimeToCurrent(@Nullable DTOActivity dtoActivity) {
        if (dtoActivity != null) {
            Trace.i(TAG, "Updating activity end date/time to current date/time");
            long current = TimeUtil.getCurrentTime();
            int timezone = TimeUtil.getDefaultISO8601TimeZone();

            dtoActivity.setEndDateTime(current);
            dtoActivity.setEndDateTimeTimeZone(timezone);
        }
    }

    /**
     * Copies the activity's end onto its service assignment and marks that assignment
     * unsynchronised. Nothing is saved here.
     */
    static void setServiceAssignmentEndDateTimeToActivityEndDateTime(@Nullable DTOActivity dtoActivity) {
        if (dtoActivity != null) {
            DTOServiceAssignment dtoServiceAssignment = dtoActivity.fetchServiceAssignmentOrDelete();

            if (dtoServiceAssignment != null) {
                dtoServiceAssignment.setEndDateTime(dtoActivity.getEndDateTime());
                dtoServiceAssignment.setEndDateTimeTimeZone(dtoActivity.getEndDateTimeTimeZone());
                dtoServiceAssignment.setSynchronized(false);
            }
        }
    }

    /**
     * The order matters: the activity's end is set first so that the copy onto the service
     * assignment picks it up, and then the assignment is saved. The activity itself is changed
     * only in memory here.
     */
    @WorkerThread
    public static void setAndSyncEndDateTimeToCurrent(@Nullable DTOActivity dtoActivity) {
        if (dtoActivity != null) {
            setEndDateTimeToCurrent(dtoActivity);
            setServiceAssignmentEndDateTimeToActivityEndDateTime(dtoActivity);

            saveActivityServiceAssignment(dtoActivity);
        }
    }

    /**
     * Saves whatever fetchServiceAssignmentOrDelete returns at this point, and only for a valid
     * assignment with responsibilities.
     */
    @WorkerThread
    private static void saveActivityServiceAssignment(@Nullable DTOActivity dtoActivity) {
        if (dtoActivity != null && dtoActivity.isValidAssignmentWithResponsibilities()) {
            DTOServiceAssignment latestInfo = dtoActivity.fetchServiceAssignmentOrDelete();
            if (latestInfo != null) {
                RepositoryProvider.getRepository().newOrUpdateObj(latestInfo);
            }
        }
    }

    /**
     * One picker item per shift, ordered by name. Each item's code is the shift guid, while the
     * selected value is the selected shift's name.
     */
    @NonNull
    public static ArrayList<TextArrayPickerItem> getShiftFilterOptions(@Nullable DTOShift selectedShift) {
        QueryBuilder queryBuilder = new QueryBuilder(DBUtilities.getReguarTableName(DTOShift.class))
                .addSelect()
                .addOrderBy("name", true);
        List<DTOShift> dtoShifts = QueryFactory.queryForDto(DTOShift.class, queryBuilder);

        ArrayList<TextArrayPickerItem> arrayList = new ArrayList<>(dtoShifts.size());
        for (int index = 0, count = dtoShifts.size(); index < count; index++) {
            final DTOShift nextDtoShift = dtoShifts.get(index);
            arrayList.add(new TextArrayPickerItem(nextDtoShift.getName(),
                    nextDtoShift.realGuid(),
                    selectedShift == null ? null : selectedShift.getName()));
        }

        return arrayList;
    }

    /**
     * WHERE text for this activity's BOOKED tool assignments. A not-exists subquery over
     * non-deleted used tools that reference each assignment is added and compared with 1.
     */
    @NonNull
    public static String getReservedToolsFilter(@NonNull String activityServerId) {
        String toolsAssignments = DBUtilities.getReguarTableName(DTOToolAssignment.class);

        String toolIfNotAlreadyUsedStmt =
                " not exists (" +
                        "select " + "id" +
                        " from " + DBUtilities.getReguarTableName(DTOUsedTool.class) +
                        " where " + "toolAssignment" + " = " + toolsAssignments + "." + "id" +
                        " and " + "isDeleted" + " = 0" +
                        "  limit 1" +
                        ") = 1";

        return toolsAssignments + "." + "activity" + " = '" + escapeSqlLiteral(activityServerId) + "'" +
                " and " + toolsAssignments + "." + "status" + " = 'BOOKED'" +
                " and " + toolIfNotAlreadyUsedStmt;
    }

    /**
     * The activity's responsible becomes both the checklist's responsible person and its creator.
     * The checklist is attached through the activity's id field with the ACTIVITY type.
     */
    public static void bindChecklistToActivity(@NonNull DTOChecklistInstance dtoChecklistInstance, @NonNull DTOActivity dtoActivity) {
        dtoChecklistInstance.setResponsiblePerson(dtoActivity.loadResponsible());
        dtoChecklistInstance.setCreatePerson(dtoActivity.loadResponsible());
        dtoChecklistInstance.setObjectIdAndType(dtoActivity.id, DtoObjectType.ACTIVITY.name());
    }

    public static void appendActivityPdfIntentParameters(@NonNull Intent intent, @NonNull List<DTOActivity> selectedActivities,
                                                         @Nullable ActivityBatchListFilterData filterData
    ) {

        // The selected activities' guids go under group-checkout-activity-ids.
        HashMap<String, Object> params = new HashMap<>();
        params.put("group-checkout-activity-ids", DTOExtensions.convertToGuidList(selectedActivities));

        //merge into the params the intent already has
        if (intent.hasExtra("GENERATE_REPORT_REQUEST_PARAMS_KEY")) {
            // Assumes the existing extra is a HashMap. Entries already present are kept, but the
            // group-checkout entry replaces any earlier one with that key.
            HashMap<String, Object> existedParams = (HashMap<String, Object>) intent.getSerializableExtra("GENERATE_REPORT_REQUEST_PARAMS_KEY");
            existedParams.putAll(params);
            intent.putExtra("GENERATE_REPORT_REQUEST_PARAMS_KEY", existedParams);
        } else {
            intent.putExtra("GENERATE_REPORT_REQUEST_PARAMS_KEY", params);
        }

        // The batch filter data goes into the intent separately, after the report parameters.
        ActivityBatchListFilterDataKt.putActivityBatchFilterToIntent(intent, filterData);
    }

    /**
     * A locked assignment still allows bookings only when no close step is defined and at least
     * one next workflow step exists.
     */
    private static boolean canCreateObjectOnLockedAssignment(@NonNull DTOActivity dtoActivity, boolean isAssignmentLocked) {
        return isAssignmentLocked && DTOServiceAssignmentStatusDefinitionUtils.getCloseStep(dtoActivity) == null && !fetchAssignmentNextWorkflowSteps(dtoActivity).isEmpty();
    }

    /**
     * Ascending ORDER BY: earliest start first, then subject without regard to case.
     */
    public static String fetchSortStmtASC() {
        return String.format(
                "%s ASC,%s COLLATE NOCASE  ASC", "startDateTime", "subject"
        );
    }
}
