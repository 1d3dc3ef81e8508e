/*
 * Static helpers around person records: SQL sort and filter fragments for person queries, lookups
 * of the sales employee, the thumbnail attachment and initials, a status icon tint, and the
 * status-update flow for the signed-in person. updatePersonStatus drives that flow. It optionally
 * sets the location through updatePersonLocation and writes the status. It then sends a patch
 * carrying only status and location fields through savePersonToCloud, and stores the full person
 * with savePersonToRepository. That flow and the branch filter read and replace shared state in
 * GalderelApplication, chiefly dtoPerson, so it must be set before they run.
 */
package com.galderel.android.entities.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.entities.ObjectContainer;
import com.galderel.android.entities.data.SyncPersonStatusEmbeddable;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.net.client.HttpClient;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.singledto.SyncSingleDtoService;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.LocationExtensions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.List;

import utilities.Trace;

public final class DTOPersonUtils {

    private static final String TAG = DTOPersonUtils.class.getSimpleName();
    /**
     * Object type and title that fetchUnifiedPersonAttachment matches on attachments to find a
     * person's main thumbnail picture.
     */
    private static final String UNIFIED_PERSON_TYPE = "UNIFIEDPERSON";
    private static final String OBJECT_PICTURE_MAIN_THUMBNAIL_TITLE = "OBJECT_PICTURE_MAIN_THUMBNAIL";

    private DTOPersonUtils() {
    }

    @NonNull
    public static String fetchSortStmt() {
        return fetchSortStmt(null);
    }

    @NonNull
    public static String fetchSortStmt(@Nullable String table) {
        // A non-empty table name qualifies both columns, e.g. table "p" gives "p.lastName
        // ASC,p.firstName ASC"; a null or empty name gives "lastName ASC,firstName ASC".
        final String prefix;
        if (StringExtensions.isNotNullNorEmpty(table)) {
            prefix = table + ".";
        }
        else {
            prefix = "";
        }
        return String.format("%s" + "lastName" + " ASC,"
            + "%s" + "firstName" + " ASC",
                prefix, prefix);
    }

    /**
     * Builds e.g. type='X' and inactive=1 for type X and hidden 1, with the type placed between
     * quotes as given, then wraps it so deleted records are excluded.
     */
    public static String predicateForRelatedUser(String type, int hidden) {
        return FilterUtils.addExcludeDeletedDtosFilter(
                String.format("%s='%s'"
                        + " and %s=%d",
                        "type", type,
                        "inactive", hidden));
    }

    public static String predicateForRelatedManager(String id) {
        return FilterUtils.addExcludeDeletedDtosFilter(FilterUtils.addEqualExpression("manager", id));
    }

    /**
     * Returns the id of the first person whose refId equals the profile's ERP user id and whose
     * type is SALESEMPLOYEE, or null when none matches; GalderelApplication.profileObject must be
     * set.
     */
    public static String fetchSalesPerson() {
        String fetchStmt = "select id from "
                + DBUtilities.getReguarTableName(DTOPerson.class)
                + " where refId=?"
                + " and type=?";

        Cursor cursor = RepositoryProvider.getRepository().queryObjs(fetchStmt, new String[]{GalderelApplication.profileObject.getErpUserId(), DTOPerson.DTOPersonType.SALESEMPLOYEE.name()});
        String id = null;
        if (cursor.moveToNext()) {
            id = cursor.getString(cursor.getColumnIndex("id"));
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
        return id;
    }

    /**
     * Matches the pk2 column of the person-branches association rows owned by the current person,
     * so it needs GalderelApplication.dtoPerson to be set.
     */
    public static String fetchAssignedBranchesFilterStmt() {
        return FilterUtils.addExcludeDeletedDtosFilter(String.format("%s in (SELECT %s from %s WHERE %s='%s')",
                "id",
                "pk2",
                DBAssociationUtils.getAssociationTableName(DTOPerson.class, "branches"),
                "id",
                GalderelApplication.dtoPerson.realGuid()));
    }

    /**
     * The type equality is built first and passed into the inactive equality, giving a predicate
     * for sales employees with inactive 0, which is then wrapped to exclude deleted records.
     */
    public static String predicateActiveSalesEmployeeStmt() {
        String predicate = FilterUtils.addEqualExpression("inactive",
                "0",
                FilterUtils.addEqualExpression("type",
                DTOPerson.DTOPersonType.SALESEMPLOYEE.name()));
        return FilterUtils.addExcludeDeletedDtosFilter(predicate);
    }

    /** Create a filter String matching the ids of the active objects in the given list */
    public static String createFilterStringForDTOList(List<? extends Persistent> personList) {
        final StringBuilder filter = new StringBuilder();
        filter.append("id");
        filter.append(" in(");
        for (int i = 0; i < personList.size(); i++) {
            // Each element is cast to DTOSyncObject to read its inactive flag and real id, so the
            // list must hold such objects.
            DTOSyncObject person = (DTOSyncObject) personList.get(i);

            // Only active entries add a quoted id, and a comma follows each one that is not the
            // last element, so an inactive last element leaves a trailing comma behind.
            if (!person.getInactive()) {
                filter.append("'").append(person.realGuid()).append("'");
                if (i != personList.size() - 1) {
                    filter.append(",");
                }
            }
        }
        // Strips that trailing comma, e.g. [A active, B inactive] builds id in('A', which becomes
        // id in('A') ; an empty list or one with no active entries gives id in() .
        if ((filter.length() == filter.lastIndexOf(",") + 1)) {
            filter.replace(filter.length() - 1, filter.length(), "");
        }
        filter.append(") ");

        // The deleted-record exclusion is appended to the same builder after the closing
        // parenthesis.
        FilterUtils.addExcludeDeletedDtosFilterToBuilder(filter);

        return filter.toString();
    }

    @NonNull
    public static Drawable resolveIconInternal(Context context, @Nullable SyncPersonStatusEmbeddable status) {
        // A null status or null status type gives the status_unknown colour; otherwise the colour
        // is looked up in DTOPerson.STATUS_COLORS by type, and SRC_ATOP tints the shape's drawn
        // pixels with it.
        final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.status_shape);
        drawable.setColorFilter(ContextCompat.getColor(context, status == null || status.getType() == null
                ? R.color.status_unknown
                : DTOPerson.STATUS_COLORS.get(status.getType()).intValue()), PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    /**
     * True only when read access with value ALL is granted for the person status target.
     */
    public static boolean hasPermissionsForReadPersonStatusWithValueALL() {
        return GalderelApplication.getPermissions().hasPermissionsForReadWithValueALL(Permission.Target.PERSONSTATUS);
    }

    /**
     * Updates the personStatus for current person (GalderelApplication.dtoPerson)
     *
     * @param statusType status id which has to be set
     * @param latitude   new latitude of current location
     * @param longitude  new longitude of current location
     */
    @WorkerThread
    public static void updatePersonStatus(@Nullable String statusType, @Nullable Double latitude, @Nullable Double longitude) {
        // Does nothing unless a status is given, a current person exists, and create permission
        // with value OWN or ALL is held for person status.
        if (StringExtensions.isNotNullOrEmpty(statusType)
                && GalderelApplication.dtoPerson != null
                && GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.PERSONSTATUS)) {
            // The status is written to the person held in the current person's refId, not to
            // dtoPerson itself.
            final DTOPerson person = GalderelApplication.dtoPerson.getRefId();
            // This single timestamp becomes the status change date; the location change time is
            // taken separately in updatePersonLocation.
            final long statusChangedTime = System.currentTimeMillis();

            // The location is updated only when both coordinates are given; a single coordinate is
            // ignored.
            if (latitude != null && longitude != null) {
                updatePersonLocation(person, LocationExtensions.toLocation(latitude, longitude));
            }

            // An existing status object is reused so its other fields are kept, and only its
            // change date and type are replaced.
            SyncPersonStatusEmbeddable personStatus = person.fetchPersonStatus();
            if (personStatus == null) {
                personStatus = new SyncPersonStatusEmbeddable();
            }
            personStatus.setLastUserChangedDate(statusChangedTime);
            personStatus.setType(statusType);

            person.setPersonStatus(new ObjectContainer(personStatus, SyncPersonStatusEmbeddable.class));

            // Only the updated status and location properties are sent, as a patch, not the full object
            final DTOPerson personResponse = savePersonToCloud(person, GalderelApplication.mContext);
            // savePersonToCloud returns the same instance with its complete and synchronized flags
            // set, and that full object is what gets stored.
            savePersonToRepository(personResponse);
        }
    }

    public static DTOPerson savePersonToCloud(@NonNull DTOPerson person, @NonNull Context context) {

        Trace.i(TAG, "Attempting to sync the given person to cloud");

        // The patch is copied before the flags below are set, so it carries only the id, status,
        // location fields and lastChanged.
        DTOPerson patchedPerson = getPersonDTOForStatusAndLocationUpdateWithPatch(person);

        person.setComplete(true);
        // When connected, the person is marked synchronized and the patch is handed to
        // SyncSingleDtoService; offline it is marked unsynchronized and nothing is sent.
        if (HttpClient.INSTANCE.isConnected(GalderelApplication.mContext)) {
            person.setSynchronized(true);
            SyncSingleDtoService.syncDto(context, patchedPerson);
        }
        else {
            person.setSynchronized(false);
        }
        return person;
    }

    @WorkerThread
    public static void savePersonToRepository(@NonNull DTOPerson person) {

        // When the repository is not initialized only a warning is logged, and neither the
        // database nor dtoPerson is changed.
        if (RepositoryProvider.isInitialized()) {
            Trace.i(TAG, "#savePersonToRepository - updating person in database");
            RepositoryProvider.getRepository().newOrUpdateObj(person);

            // Also replaces the current person's reference so later reads see the saved state;
            // this needs GalderelApplication.dtoPerson to be non-null.
            GalderelApplication.dtoPerson.setRefId(person);
        }
        else {
            Trace.w(TAG, "#savePersonToRepository - repository is not initialized, "
                    + "this might be ok if the request was made from the background"
            );
        }
    }

    /**
     * Creates a "patch" copy of the person that carries only the properties related to
     * person status and location.
     *
     * @param person DTOPerson
     */
    @NonNull
    public static DTOPerson getPersonDTOForStatusAndLocationUpdateWithPatch(@NonNull DTOPerson person) {

        // Only the fields copied below are set on the new instance; the id is copied so the patch
        // refers to the same record as the source person.
        DTOPerson personDTO = new DTOPerson(true);
        personDTO.setId(person.getId());
        personDTO.setPersonStatus(person.getPersonStatus());
        personDTO.setLatitude(person.getLatitude());
        personDTO.setLongitude(person.getLongitude());
        personDTO.setLastChanged(person.getLastChanged());
        personDTO.setLocationLastUserChangedDate(person.getLocationLastUserChangedDate());
        personDTO.setLocationLastUserChangedDateTimeZone(person.getLocationLastUserChangedDateTimeZone());
        personDTO.isProxy = false;

        return personDTO;
    }

    /**
     * Mutates and returns the given person: the doubles become BigDecimal coordinates, and the
     * change time and time zone come from the current clock and the default zone.
     */
    public static DTOPerson updatePersonLocation(@NonNull DTOPerson dtoPerson, @NonNull Location location) {

        dtoPerson.setLatitude(BigDecimal.valueOf(location.getLatitude()));
        dtoPerson.setLongitude(BigDecimal.valueOf(location.getLongitude()));
        dtoPerson.setLocationLastUserChangedDate(System.currentTimeMillis());
        dtoPerson.setLocationLastUserChangedDateTimeZone(TimeUtil.getDefaultISO8601TimeZone());

        return dtoPerson;
    }

    /**
     * Fetches the latest {@link DTOAttachment} with object Type as {@link #UNIFIED_PERSON_TYPE}
     * and title {@link #OBJECT_PICTURE_MAIN_THUMBNAIL_TITLE}.
     */
    @Nullable
    public static DTOAttachment fetchUnifiedPersonAttachment(@Nullable DTOPerson dtoPerson) {
        DTOAttachment personAttachment = null;
        if (dtoPerson != null) {
            // Matches attachments by the person's real id plus the fixed title and object type,
            // ordered on createDateTime with the false flag; the first row is returned, or null
            // when there are no rows or no person.
            List<DTOAttachment> attachments = QueryFactory.queryForDto(
                    DTOAttachment.class,
                    QueryFactory.getDtoQueryBuilder(DTOAttachment.class)
                            .addSelect()
                            .addWhereEqualClause("objectId", dtoPerson.realGuid())
                            .addWhereEqualClause("title", OBJECT_PICTURE_MAIN_THUMBNAIL_TITLE)
                            .addWhereEqualClause("objectType", UNIFIED_PERSON_TYPE)
                            .addOrderBy("createDateTime", false)
            );
            if (!attachments.isEmpty()) {
                personAttachment = attachments.get(0);
            }
        }
        return personAttachment;
    }

    /**
     * Fetches person full's upper initials.
     *
     * @param dtoPerson person of which initials are needed.
     * @return upper the initials if @param dtoPerson is not null, otherwise empty string
     */
    @NonNull
    public static String getPersonsInitials(@Nullable DTOPerson dtoPerson) {
        String initials = "";
        if (dtoPerson != null) {
            // Null names become empty strings, so a missing name adds no letter: first ada and
            // last lovelace give AL, only last name smith gives S, and no names give an empty
            // string.
            String firstName = JavaUtils.getEmptyWhenNull(dtoPerson.getFirstName());
            String lastName = JavaUtils.getEmptyWhenNull(dtoPerson.getLastName());

            if (firstName.length() > 0) {
                initials += StringExtensions.toUpperCase(firstName.substring(0, 1), true);
            }
            if (lastName.length() > 0) {
                initials += StringExtensions.toUpperCase(lastName.substring(0, 1), true);
            }
        }
        return initials;
    }
}
