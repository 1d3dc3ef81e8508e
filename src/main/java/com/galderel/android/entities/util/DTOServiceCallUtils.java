package com.galderel.android.entities.util;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.CursorExtensions;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOEnumeration;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOServiceCallStatus;
import com.galderel.android.entities.dto.DTOSignature;
import com.galderel.android.entities.dtoData.DTOCompanySettingsData;
import com.galderel.android.entities.dtoData.DTOEnumerationData;
import com.galderel.android.entities.dtoData.DTOProfileObjectData;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.Cursor;

import utilities.DateUtilsKt;
import utilities.Trace;

public final class DTOServiceCallUtils {

    private static final String TAG = DTOServiceCallUtils.class.getSimpleName();

    private DTOServiceCallUtils() { }


    /**
     * Creating an activity is only allowed when the call is not closed and the user has create
     * permission with value ALL or OWN.
     */
    public static boolean canCreateActivity(@NonNull DTOServiceCall serviceCall) {
        return !isStatusClosed(serviceCall) && DTOActivityUtils.hasPermissionsForCreateValueALLOrOwn();
    }

    public static boolean canCreateEffort(@NonNull DTOServiceCall serviceCall) {
        return DTOTimeEffortUtils.hasPermissionForCreateValueALLOrOwn() &&
                DTOTimeEffortUtils.hasUIPermissionForCreation(Permission.Target.SERVICECALL) &&
                !isStatusClosed(serviceCall);
    }

    public static boolean canCreateExpense(@NonNull DTOServiceCall serviceCall) {
        return DTOExpenseUtils.hasPermissioForCreateValueALLOrOwn() &&
                DTOExpenseUtils.hasUIPermissionForCreation(Permission.Target.SERVICECALL) &&
                !isStatusClosed(serviceCall);
    }

    public static boolean canCreateMaterial(@NonNull DTOServiceCall serviceCall) {
        return DTOMaterialUtils.hasPermissionsForCreateValueALLOrOwn() &&
                DTOMaterialUtils.hasUIPermissionForCreation(Permission.Target.SERVICECALL) &&
                !isStatusClosed(serviceCall);
    }

    public static boolean canCreateMileage(@NonNull DTOServiceCall serviceCall) {
        return DTOMileageUtils.hasPermissioForCreateValueALLOrOwn() &&
                DTOMileageUtils.hasUIPermissionForCreation(Permission.Target.SERVICECALL) &&
                !isStatusClosed(serviceCall);
    }

    public static boolean canCreatePurchaseOrder(@NonNull DTOServiceCall serviceCall) {
        return !isStatusClosed(serviceCall) &&
                DTOPurchaseOrdersUtils.hasPermissionForCreateValueALLOrOwn(GalderelApplication.getPermissions());
    }

    public static boolean canCreateChecklistInstance(@NonNull DTOServiceCall serviceCall) {
        return !isStatusClosed(serviceCall) &&
                DTOChecklistInstanceUtils.canBeCreatedBySupportObj(
                        Permission.UIPermissionValue.UIPermissionValueBookOnServiceCall);
    }

    /**
     * A signature can only be added once: any signature already fetched for the call blocks
     * another, as does a closed status or a missing ALL/OWN create permission.
     */
    public static boolean canCreateSignature(@NonNull DTOServiceCall serviceCall) {
        return !isStatusClosed(serviceCall) && hasPermissionsForCreateWithValueOWNorALL() &&
                DTOSignature.hasPermissioForCreateValueALLOrOwn() &&
                JavaUtils.isNullOrEmptyString(serviceCall.fetchSignature());
    }

    public static boolean hasPermissionForCreateValueALL() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueALL(Permission.Target.SERVICECALL);
    }

    public static boolean hasPermissioForReadValueALL() {
        return GalderelApplication.getPermissions().hasPermissionsForReadWithValueALL(Permission.Target.SERVICECALL);
    }

    public static boolean hasPermissionsForCreateWithValueOWNorALL() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.SERVICECALL);
    }

    public static boolean hasPermissionForUpdateValueALL() {
        return GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueALL(Permission.Target.SERVICECALL);
    }

    /**
     * <p>Checks if the {@link DTOServiceCall} service call status is status {@code closed}.</p>
     * <p>It uses the service call status that is based on the status code of {@link DTOCompanySettingsData#getServiceCallStatusClosed()}</p>
     *
     * @param serviceCall the service call DTO obj.
     * @return Returns {@code true} if the service call is status {@code closed}, otherwise {@code false}.
     */
    public static boolean isStatusClosed(@NonNull final DTOServiceCall serviceCall) {
        // When no company settings are loaded, no closed status code is known and every call
        // counts as not closed.
        DTOCompanySettingsData companySettings = GalderelApplication.getCompanySettings(false);
        String closedStatusCode = companySettings != null ? companySettings.getServiceCallStatusClosed() : null;
        return closedStatusCode != null && closedStatusCode.equals(serviceCall.getStatusCode());
    }

    /**
     * <p>Checks if the {@link DTOServiceCall} service call status is status {@code open}.</p>
     * <p>It uses the service call status that is based on the status code of {@link DTOCompanySettingsData#getServiceCallStatusOpen()}</p>
     *
     * @param serviceCall the service call DTO obj.
     * @return Returns {@code true} if the service call is status {@code open}, otherwise {@code false}.
     */
    public static boolean isStatusOpen(@NonNull final DTOServiceCall serviceCall) {
        // When no company settings are loaded, no open status code is known and every call counts
        // as not open.
        DTOCompanySettingsData companySettings = GalderelApplication.getCompanySettings(false);
        String openStatusCode = companySettings != null ? companySettings.getServiceCallStatusOpen() : null;
        return openStatusCode != null && openStatusCode.equals(serviceCall.getStatusCode());
    }

    /**
     * <p>Checks if the {@link DTOServiceCall} service call status is status {@code open} or {@code closed}.</p>
     *
     * @param serviceCall the service call DTO obj.
     * @return Returns {@code true} if the service call is status {@code open} or {@code closed}, otherwise {@code false}.
     */
    public static boolean isStatusOpenOrClosed(@NonNull final DTOServiceCall serviceCall) {
        return isStatusOpen(serviceCall) || isStatusClosed(serviceCall);
    }

    /**
     * Builds a raw SQL predicate matching calls where the current ERP user is a responsible or a
     * technician. Both ids are quoted through escapeLiteral, so a quote in the id cannot end the
     * literal.
     */
    public static String predicateFilterForMine() {
        String serviceCallTableName = DBUtilities.getReguarTableName(DTOServiceCall.class);

        return "(" + serviceCallTableName
                + ".id in (SELECT id from "
                + DBAssociationUtils.getAssociationTableName(DTOServiceCall.class, "responsibles")
                + " where pk2='"
                + escapeLiteral(GalderelApplication.profileObject.getErpUserId())
                + "') or "
                + serviceCallTableName
                + ".id in (select id from "
                + DBAssociationUtils.getAssociationTableName(DTOServiceCall.class, "technicians")
                + " where pk2='"
                + escapeLiteral(GalderelApplication.profileObject.getErpUserId())
                + "'))";
    }

    @NonNull
    private static String escapeLiteral(@Nullable String value) {
        // String.valueOf turns null into the text "null", so a missing value still yields a
        // well-formed literal. Each single quote is doubled, for example O'Neil becomes O''Neil.
        return String.valueOf(value).replace("'", "''");
    }

    public static String predicateForRelatedObject(String columnName, String id) {
        return FilterUtils.getEqualExpressionWithDeleteCheck(columnName, id);
    }

    @NonNull
    public static StringBuilder queryForSpecificField(@Nullable String columnName, @Nullable String id) {
        StringBuilder whereBuilder = new StringBuilder();
        if (StringExtensions.isNotNullNorEmpty(columnName) && StringExtensions.isNotNullNorEmpty(id)) {
            whereBuilder.append(columnName).append("=").append('\'').append(escapeLiteral(id)).append('\'');
        }
        FilterUtils.addExcludeDeletedDtosFilterToBuilder(whereBuilder);
        return whereBuilder;
    }

    @NonNull
    public static String queryForNotClosedRelatedObject(String columnName, String id, boolean nullCheckAllowed) {

        // The builder may already hold the deleted filter from queryForSpecificField, so it is
        // usually not empty and later clauses get an AND before them.
        StringBuilder whereBuilder = queryForSpecificField(columnName, id);

        DTOCompanySettingsData companySettings = GalderelApplication.getCompanySettings(false);

        final String closedStatusName = companySettings != null ?
                companySettings.getServiceCallStatusClosed() : null;

        // With no closed status configured, the status clause is added only when nullCheckAllowed
        // is set, and then it only requires a non-null statusCode.
        if (!TextUtils.isEmpty(closedStatusName) || nullCheckAllowed) {

            if (whereBuilder.length() > 0) {
                whereBuilder.append(" AND ");
            }

            whereBuilder.append("statusCode");
            if (TextUtils.isEmpty(closedStatusName)) {
                whereBuilder.append(" is not null ");
            } else {
                whereBuilder.append("!=")
                        .append('\'').append(escapeLiteral(closedStatusName)).append('\'');
            }
        }

        // The deleted filter is appended a second time here; the builder already received one in
        // queryForSpecificField.
        FilterUtils.addExcludeDeletedDtosFilterToBuilder(whereBuilder);

        return whereBuilder.toString();
    }

    @NonNull
    public static String queryForRelatedObjectWithStatus(@Nullable String columnName,
                                                         @Nullable String id,
                                                         @Nullable String statusCode,
                                                         boolean nullCheckAllowed) {

        StringBuilder whereBuilder = queryForSpecificField(columnName, id);

        // A null statusCode with nullCheckAllowed produces "statusCode is null". An empty
        // statusCode with nullCheckAllowed produces "statusCode=''". Unlike the not-closed query,
        // no further deleted filter is appended here.
        if (StringExtensions.isNotNullNorEmpty(statusCode) || nullCheckAllowed) {
            if (whereBuilder.length() > 0) {
                whereBuilder.append(" AND ");
            }

            whereBuilder.append("statusCode");
            if (statusCode == null) {
                whereBuilder.append(" is null ");
            } else {
                whereBuilder.append("=").append('\'').append(escapeLiteral(statusCode)).append('\'');
            }
        }

        return whereBuilder.toString();
    }


    static void saveServiceCallToDatabase(@NonNull DTOServiceCall serviceCall) {
        RepositoryProvider.getRepository().newOrUpdateObj(serviceCall);
    }

    public static boolean hasResponsibles(@NonNull DTOServiceCall serviceCall) {
        return LazyLoadingDtoListImplKt.isNotEmpty(serviceCall.getResponsibles());
    }

    public static String getQueryForSelectionBetweenDates(Date startDate,
                                                          Date endDate,
                                                          String selectStatement) {
        // The numbered names are the format arguments in order. Start and end are compared as raw
        // epoch milliseconds, which are embedded as plain numbers.
        long query = startDate.getTime();

        String query1 = selectStatement;
        String query2 = DBUtilities.getReguarTableName(DTOServiceCall.class);
        String query3 = "startDateTime";
        // one day past the end date, so the whole end day is included
        long query4 = endDate.getTime() + TimeUnit.DAYS.toMillis(1);
        String query5 = "endDateTime";

        // Argument order matters: the select list, then the table, then start < the day after
        // endDate, then end >= startDate.
        return String.format("SELECT %s FROM %s WHERE %s < %s and %s >= %s", query1, query2, query3, query4, query5, query);
    }

    @NonNull
    public static DTOServiceCall getDefaultServiceCall() {
        ArrayList<String> responsibles;
        DTOServiceCall serviceCall = new DTOServiceCall();
        // A fresh id is generated here, so each call to this method yields a new, unsaved service
        // call.
        serviceCall.setId(IDHelper.generateNew());

        long nowMillis = TimeUtil.getCurrentTime();
        int timeZone = TimeUtil.getDefaultISO8601TimeZone();

        serviceCall.setCreateDateTime(nowMillis);
        serviceCall.setCreateDateTimeTimeZone(timeZone);

        //start now, end one hour later
        bindDefaultStartDate(serviceCall, nowMillis);
        responsibles = new ArrayList<>();

        DTOProfileObjectData profile = GalderelApplication.profileObject;
        // Without a logged-in profile, no create person or responsible is set, and the
        // responsibles list is left unassigned.
        if (profile != null) {
            String userId = profile.getErpUserId();
            serviceCall.setCreatePerson(new DTOPerson(userId));
            responsibles.add(userId);
            serviceCall.setResponsibles(new LazyLoadingDtoListImpl<>(DTOPerson.class, responsibles));
        }
        return serviceCall;
    }

    public static void bindDefaultStartDate(@Nullable final DTOServiceCall serviceCall, final long startDateTime) {
        if (serviceCall != null) {
            final int timeZone = TimeUtil.getDefaultISO8601TimeZone();

            serviceCall.setStartDateTime(startDateTime);
            serviceCall.setStartDateTimeTimeZone(timeZone);

            // The end is derived from the stored start, not the parameter, so it is exactly one
            // hour later. For example, a start of 09:00 gives an end of 10:00, both in the default
            // time zone.
            Date endDate = new Date(serviceCall.getStartDateTime());
            endDate = DateUtilsKt.addHours(endDate, 1); // Add one hour to the date
            serviceCall.setEndDateTime(endDate.getTime());

            serviceCall.setEndDateTimeTimeZone(timeZone);
        }
    }

    /**
     * <p>Checks if the service call takes place on the day starting at the given date.</p>
     * <p>The start date is before the end of that day AND the end date is on or after the given date.</p>
     *
     * @param dateMillis the date.
     * @param serviceCall the service call.
     * @return {@code True} if the service call takes place on that day, otherwise {@code false}.
     */
    public static boolean occursOn(final long dateMillis, @NonNull final DTOServiceCall serviceCall) {
        return occursOn(dateMillis, serviceCall.getStartDateTime(), serviceCall.getEndDateTime());
    }

    /**
     * <p>Checks if the service call takes place on the day starting at the given date.</p>
     * <p>The start date is before the end of that day AND the end date is on or after the given date.</p>
     *
     * @param dateMillis the date.
     * @param serviceCallStartDateTime the service call starts on date.
     * @param serviceCallEndDateTime the service call ends on date.
     * @return {@code True} if the service call takes place on that day, otherwise {@code false}.
     */
    public static boolean occursOn(final long dateMillis,
                                   final long serviceCallStartDateTime,
                                   final long serviceCallEndDateTime) {
        // The day is treated as exactly 24 hours from dateMillis. A call starting at the next
        // midnight is excluded, while one ending exactly at dateMillis is included.
        final long nextDay = dateMillis + TimeUnit.DAYS.toMillis(1);
        return serviceCallStartDateTime < nextDay && serviceCallEndDateTime >= dateMillis;
    }

    /**
     * <p>Checks that the service call has a start date and an end date set, and that the start is before the end.</p>
     *
     * @param serviceCallDTO the service call object.
     * @return {@code True} if service call has start dateTime earlier than the end dateTime,
     * otherwise {@code false} when there are missing dateTime field values or it is invalid.
     */
    public static boolean hasValidStartAndEndDate(@Nullable final DTOServiceCall serviceCallDTO) {
        // Zero is treated as an unset date, so a call starting at the epoch counts as invalid. An
        // equal start and end is also invalid.
        return serviceCallDTO != null &&
                serviceCallDTO.getStartDateTime() != 0 &&
                serviceCallDTO.getEndDateTime() != 0 &&
                serviceCallDTO.getStartDateTime() < serviceCallDTO.getEndDateTime();
    }

    @WorkerThread
    @Nullable
    public static DTOServiceCallStatus queryForServiceCallStatus(@NonNull final DTOServiceCall serviceCall) {
        final String statusCode = serviceCall.getStatusCode();
        final String statusName = serviceCall.getTranslatedStatusName();
        final boolean isStatusCodeNotEmptyNorNull = StringExtensions.isNotNullNorEmpty(statusCode);
        Cursor serviceCallStatusCursor = null;
        DTOServiceCallStatus serviceCallStatus = null;
        if (isStatusCodeNotEmptyNorNull) {
            final boolean isStatusNameNotEmptyNorNull = StringExtensions.isNotNullNorEmpty(statusName);
            // The name is matched only when the call has a translated status name. Otherwise the
            // first status with the same code is taken.
            final String whereClause =
                    new StringBuilder("code=?")
                            .append(isStatusNameNotEmptyNorNull ? " AND name=?" : "")
                            .toString();

            final String[] whereArgs = isStatusNameNotEmptyNorNull
                    ? new String[]{statusCode, statusName} : new String[]{statusCode};

            serviceCallStatusCursor =
                    RepositoryProvider.getRepository().queryObjs(DTOServiceCallStatus.class, whereClause, whereArgs);

            // Only the first matching row is read. The cursor is closed asynchronously in every
            // path where it was opened, including a null result.
            if (serviceCallStatusCursor != null && serviceCallStatusCursor.moveToFirst()) {
                serviceCallStatus = new DTOServiceCallStatus();
                DBUtilities.setValuesOfObj(serviceCallStatus, serviceCallStatusCursor);
            }

            CursorExtensions.closeAsync(serviceCallStatusCursor);
        }
        return serviceCallStatus;
    }

    @ColorInt
    @WorkerThread
    public static int resolvePriorityDisplayColor(@Nullable final String priorityCode) {
        int serviceCallPriorityColor;

        // The built-in priority names pick a fallback color resource, and any other code falls
        // back to the unknown color. A configured enumeration color may still override this below.
        if (DTOServiceCall.ServiceCallPriorityType.HIGH.name().equals(priorityCode)) {
            serviceCallPriorityColor = R.color.service_call_priority_A_HIGH;
        } else if (DTOServiceCall.ServiceCallPriorityType.MEDIUM.name().equals(priorityCode)) {
            serviceCallPriorityColor = R.color.service_call_priority_B_MEDIUM;
        } else if (DTOServiceCall.ServiceCallPriorityType.LOW.name().equals(priorityCode)) {
            serviceCallPriorityColor = R.color.service_call_priority_C_LOW;
        } else {
            serviceCallPriorityColor = R.color.service_call_priority_unknown;
        }

        DTOCompanySettings companySettings =
                GalderelApplication.getCompanySettings(false);

        if (companySettings != null) {
            Collection<DTOEnumeration> enumerationDataCollection =
                    DTOEnumeration.fetchEnumerationsByType(DTOEnumeration.EnumType.SERVICE_CALL_PRIORITY);

            // The first enumeration whose code equals priorityCode is used, and a null code never
            // matches. Without a match, the resource color is resolved directly.
            DTOEnumeration enumerationData =
                    priorityCode != null ?
                            enumerationDataCollection
                                    .stream()
                                    .filter(it -> priorityCode.equals(it.getCode()))
                                    .findFirst()
                                    .orElse(null)
                            : null;

            if (enumerationData != null) {
                // If the settings cannot supply a color, the exception is logged and the resource
                // color is used instead.
                try {
                    return companySettings.getServiceCallPriorityColor(enumerationData.realGuid(), serviceCallPriorityColor);
                } catch (UnsupportedOperationException e) {
                    Trace.w(TAG, e.getMessage(), e);
                }
            }
        }

        return ContextCompat.getColor(GalderelApplication.mContext, serviceCallPriorityColor);
    }

    @ColorInt
    public static int resolvePriorityTextColor(@ColorInt int backgroundColor) {
        // Light backgrounds, with luminance above 0.5, get the default dark text; darker ones get
        // white text so the label stays readable.
        return Color.luminance(backgroundColor) > 0.5 ?
                ContextCompat.getColor(GalderelApplication.mContext, R.color.default_text_color) :
                       ContextCompat.getColor(GalderelApplication.mContext, R.color.white);
    }

    @NonNull
    @WorkerThread
    public static String resolvePriorityDisplayText(@Nullable final String priorityCode) {

        // A null or blank code is shown as the translated UNKNOWN label, and no database lookup is
        // made.
        if (StringExtensions.isNullOrBlank(priorityCode)) {
            return Language.trans(R.string.
                    SCDet_General_Priority_UNKNOWN_F);
        }

        String priorityText = "";
        if (DTOServiceCall.ServiceCallPriorityType.HIGH.name().equals(priorityCode)) {
            priorityText = Language.trans(R.string.SCDet_General_Priority_HIGH_F);
        } else if (DTOServiceCall.ServiceCallPriorityType.MEDIUM.name().equals(priorityCode)) {
            priorityText = Language.trans(R.string.SCDet_General_Priority_MEDIUM_F);
        } else if (DTOServiceCall.ServiceCallPriorityType.LOW.name().equals(priorityCode)) {
            priorityText = Language.trans(R.string.SCDet_General_Priority_LOW_F);
        } else if (DTOServiceCall.ServiceCallPriorityType.UNKNOWN.name().equals(priorityCode)){
            priorityText = Language.trans(R.string.SCDet_General_Priority_UNKNOWN_F);
        } else {
            // A custom code is looked up as a configured priority enumeration. When it has a guid,
            // its translated name is returned; otherwise the raw code is shown.
            DTOEnumeration enumeration =
                    DTOEnumeration.fetchEnumerationWithCode(DTOEnumeration.EnumType.SERVICE_CALL_PRIORITY, priorityCode);

            if (StringExtensions.isNotNullNorEmpty(enumeration.realGuid())) {
                return EnumerationExtensions.getTranslatedName(enumeration);
            }

        }
        // If a translation is blank, the raw priority code is shown instead.
        return StringExtensions.isNullOrBlank(priorityText) ? priorityCode : priorityText;
    }

    @NonNull
    public static ArrayList<TextArrayPickerItem> getPriorityPickerOptions(@NonNull DTOServiceCall serviceCall) {
        return getPriorityPickerOptions(serviceCall.getPriority());
    }

    @NonNull
    public static ArrayList<TextArrayPickerItem> getPriorityPickerOptions(@Nullable String selectedCode) {
        final ArrayList<TextArrayPickerItem> textArrayPickerItems = new ArrayList<>();

        // The fixed order is LOW, MEDIUM, HIGH, UNKNOWN, followed by configured custom priorities
        // in query order.
        textArrayPickerItems.add(createTextArrayPickerItem(
                        DTOServiceCall.ServiceCallPriorityType.LOW.name(), selectedCode)
        );
        textArrayPickerItems.add(createTextArrayPickerItem(
                DTOServiceCall.ServiceCallPriorityType.MEDIUM.name(), selectedCode)
        );
        textArrayPickerItems.add(createTextArrayPickerItem(
                DTOServiceCall.ServiceCallPriorityType.HIGH.name(), selectedCode)
        );
        textArrayPickerItems.add(createTextArrayPickerItem(
                DTOServiceCall.ServiceCallPriorityType.UNKNOWN.name(), selectedCode)
        );
        List<DTOEnumeration> configuredEnums =
                DTOEnumeration.fetchEnumerationsByType(DTOEnumeration.EnumType.SERVICE_CALL_PRIORITY);

        // if the list is empty, nothing to do
        if (configuredEnums.isEmpty()) {
            configuredEnums = new ArrayList<>(0);
        }

        for (final DTOEnumerationData enumeration : configuredEnums) {
            // Codes that equal a built-in priority name are skipped so built-ins are not listed
            // twice. The true argument is passed through to equalsAnyString as given.
            if (!JavaUtils.equalsAnyString(enumeration.getCode(),
                    true,
                    DTOServiceCall.ServiceCallPriorityType.fetchAllPriorityNames())) {
                textArrayPickerItems.add(createTextArrayPickerItem(enumeration.getCode(), selectedCode));
            }
        }

        return textArrayPickerItems;
    }

    @WorkerThread
    @NonNull
    private static TextArrayPickerItem createTextArrayPickerItem(@Nullable String codeName, @Nullable String selectedCode) {
        // The display text may hit the database for custom codes, so this runs on a worker thread.
        return new TextArrayPickerItem(resolvePriorityDisplayText(codeName), codeName, selectedCode);
    }

    /**
     * Sets the leader responsible person of the {@link DTOServiceCall}, saves it to the database if it changed
     * and updates the leader on-site of all related service assignments.
     */
    public static void updateServiceCallWithAssignmentLeader
            (@NonNull final DTOServiceCall serviceCall, @Nullable final DTOPerson responsiblePerson) {

        final DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
        /*
         * Check if:
         * 1) Company Settings is configured
         * 2) Has permission to UPDATE service call
         * 3) Leader On-Site is enabled
         *
         * then all related service assignment will be updated.
         */
        if (companySettings != null && companySettings.isLeaderOnSiteEnabled() && hasPermissionForUpdateValueALL()) {
            final DTOPerson currentServiceCallLeader = serviceCall.getLeader();

            // Do not update the service call if leader on-site is the same.
            if (responsiblePerson != null && !responsiblePerson.equals(currentServiceCallLeader)) {
                serviceCall.setLeader(responsiblePerson);
                // Marking the call unsynchronized makes the changed leader get sent on the next
                // sync.
                serviceCall.setSynchronized(false); // Set to false to re-sync service call
                RepositoryProvider.getRepository().newOrUpdateObj(serviceCall);
            }

            // Updates all related service assignment
            serviceCall.updateLeaderOnSiteForRelatedServiceAssignments(responsiblePerson);
        }
    }

    /**
     * With  {@link DTOServiceCall} only:
     * If the logged in user has no UI permission value allow any to equipment, then return the predicate
     * businessPartner = DTOServiceCall.businessPartner,
     * else return null to include all Equipment records related to the current DTOServiceCall
     *
     * @param serviceCall     service call
     * @return  predicate - businessPartner = DTOServiceCall.businessPartner or null
     */

    @Nullable
    public static String getBusinessPartnerFilterForEquipment(@NonNull final DTOServiceCall serviceCall) {

        // Only users without the allow-any UI permission for equipment are limited to the call's
        // business partner. A call with no business partner yields no filter.
        if (!GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.EQUIPMENT,
                Permission.UIPermissionValue.UIPermissionValueAllowAnyForServiceCall)) {

            final Persistent businessPartner = serviceCall.getBusinessPartner();
            if (businessPartner != null) {
                return new StringBuilder("")
                        .append("businessPartner")
                        .append(" = '")
                        .append(escapeLiteral(businessPartner.realGuid()))
                        .append("'")
                        .toString();
            }
        }
        return null;
    }

}
