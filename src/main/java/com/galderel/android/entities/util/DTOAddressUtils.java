package com.galderel.android.entities.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.map.MapProviderType;
import com.galderel.android.database.CursorExtensions;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.extensions.StringExtensions;

import java.util.List;

import net.sqlcipher.Cursor;

import utilities.Trace;

/**
 * Static helpers that read addresses from the local database and turn an address into a
 * single-line description for the configured map provider.
 */
public final class DTOAddressUtils {

    private static final String TAG = DTOAddressUtils.class.getSimpleName();
    /**
     * Upper-case enum names; objectTypeNeedsRequiredFields matches them ignoring case, so "person"
     * also counts.
     */
    private static final String[] OBJECT_TYPES_WITH_REQUIRED_FIELDS = new String[]
            {DtoObjectType.BUSINESSPARTNER.name(), DtoObjectType.PERSON.name()};

    private DTOAddressUtils() {
        //Not called, util class
    }

    /**
     * Retrieves a default address of an entity by reading it from DB
     */
    @WorkerThread
    @Nullable
    public static DTOAddress getDefaultAddress(@NonNull String objectType, @NonNull String id) {
        // Ordering by defaultAddress descending with limit 1 returns the default address when one
        // exists, otherwise any non-deleted address of the entity. Rows with isDeleted set are
        // skipped.
        String sqlText = "select * from " + DBUtilities.getReguarTableName(DTOAddress.class) + " where objectId=? "
                + " and objectType=? and isDeleted=? order by defaultAddress DESC limit 1";
        List<DTOAddress> result = DBUtilitiesKt.getListOfDTOsFromRequest(DTOAddress.class, sqlText,
                new String[]{id, objectType, "0"});
        // Null when the entity has no non-deleted address.
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Queries DB for possible DTOAddress instance with type {@link DTOAddress.AddressType#SHIPTO} and associated with
     * instance with identifier equal <tt>id</tt> and the given object type.
     * In case multiple address are available for such instance, this method will return the first one ordered by
     * field <tt>defaultAddress</tt> to return address marked as default, if any.
     *
     * @param objectType instance's object type
     * @param id instance's identifier
     * @return {@code DTOAddress} instance in case it's exists based on the defined query, {@code null} otherwise
     */
    @WorkerThread
    @Nullable
    public static DTOAddress queryForDefaultAddress(@NonNull final String objectType, @NonNull final String id) {
        QueryBuilder qb = new QueryBuilder(DBUtilities.getReguarTableName(DTOAddress.class));
        // A null select list means all columns. Unlike getDefaultAddress, this query also
        // restricts to SHIPTO addresses and does not filter out deleted rows.
        QueryBuilder.Query query = qb.addSelect(null)
                .addWhereEqualClause("objectId", id)
                .addWhereEqualClause("objectType", objectType)
                .addWhereEqualClause("type", DTOAddress.AddressType.SHIPTO.name())
                .addOrderBy("defaultAddress", false)
                .addLimit(1)
                .buildQuery();

        Cursor cursorAddr = RepositoryProvider.getRepository().queryObjs(query.query, query.whereParameters);
        DTOAddress address = null;
        // Only the first row is read; the limit of 1 and the ordering make it the default address
        // when one exists.
        if (cursorAddr != null && cursorAddr.moveToNext()) {
            address = new DTOAddress();
            DBUtilities.setValuesOfObj(address, cursorAddr);
        }
        // Runs whether or not a row was found, so the cursor is released on both paths. An
        // exception from the query or from setValuesOfObj would skip this close.
        CursorExtensions.closeAsync(cursorAddr);
        return address;
    }

    /**
     * Queries DB for possible DTOAddress instance with type {@link DTOAddress.AddressType#SHIPTO} belonging to the
     * business partner of the <tt>owner</tt> row with identifier equal <tt>id</tt>.
     * In case multiple address are available, this method will return the first one ordered by
     * field <tt>defaultAddress</tt> to return address marked as default, if any.
     *
     * @param owner instance whose table holds the business partner reference
     * @param id owner's identifier
     * @return {@code DTOAddress} instance in case it's exists based on the defined query, {@code null} otherwise
     */
    @WorkerThread
    @Nullable
    public static DTOAddress queryForDefaultAddressOfRelatedBusinessPartner(@NonNull final DTOSyncObject owner,
                                                                            @NonNull final String id) {
        final String ownerTableName = DBUtilities.getReguarTableName(owner.getClass());
        // The owner table name comes from the owner's class, so the owner table must have a
        // businessPartner column; otherwise the query fails and the catch below returns null. The
        // subquery maps the owner id to its business partner, whose SHIPTO addresses are then
        // searched.
        final String sql = "SELECT * FROM " + DBUtilities.getReguarTableName(DTOAddress.class)
                + " WHERE type =? AND "
                + "objectId IN (SELECT businessPartner FROM " + ownerTableName
                + " WHERE id =?) ORDER BY defaultAddress DESC LIMIT 1";
        Cursor cursor = null;
        DTOAddress address = null;
        try {
            cursor = RepositoryProvider.getRepository().queryObjs(sql, new String[]{DTOAddress.AddressType.SHIPTO.name(), id});
            if (cursor != null && cursor.moveToNext()) {
                address = new DTOAddress();
                DBUtilities.setValuesOfObj(address, cursor);
            }
        } catch (Exception e) {
            // Any query failure, such as an owner table without businessPartner, is logged and
            // turns into a null result instead of propagating.
            Trace.e(TAG, "#queryForDefaultAddressOfRelatedBusinessPartner error during query. " +
                    "This might be ok depending on the error", e);
        } finally {
            // The finally block closes the cursor on success, on no match and after an exception.
            CursorExtensions.closeAsync(cursor);
        }
        return address;
    }

    /**
     * Returns a description based on the type of map provider that is selected in company settings.
     */
    @NonNull
    public static String pickDescriptionForMap(@NonNull DTOAddress address) {
        // Providers other than GOOGLEMAPS and AUTONAVI produce an empty description.
        MapProviderType mapProvider = DTOCompanySettings.fetchMapProvider();
        StringBuilder description = new StringBuilder();
        if (mapProvider == MapProviderType.GOOGLEMAPS) {
            addDescriptionForGoogleMaps(address, description);
        } else if (DTOCompanySettings.fetchMapProvider() == MapProviderType.AUTONAVI) {
            pickDescriptionForCN(address, description);
        }
        return description.toString();
    }

    /**
     * Chinese address format: Country, State, City, Street
     */
    private static void pickDescriptionForCN(@NonNull DTOAddress address, @NonNull StringBuilder description) {
        String country = address.getCountry();
        if (StringExtensions.isNotNullOrEmpty(country)) {
            // The builder is empty on entry from pickDescriptionForMap, so no leading comma is
            // written here.
            if (description.length() > 0) description.append(", ");
            description.append(country);
        }

        String state = address.getState();
        if (StringExtensions.isNotNullOrEmpty(state)) {
            description.append(state);
        }

        String city = address.getCity();
        if (StringExtensions.isNotNullOrEmpty(city)) {
            description.append(city);
        }

        String street = address.getStreet();
        if (StringExtensions.isNotNullOrEmpty(street)) {
            description.append(street);
        }
    }

    /**
     * Produces "street no, zip city, state/country". For Main St, 5, 10115, Berlin, BE, DE the
     * result is "Main St 5, 10115 Berlin, BE/DE"; without a state it becomes "..., Berlin, DE".
     */
    private static void addDescriptionForGoogleMaps(@NonNull DTOAddress address, @NonNull StringBuilder description) {

        String street = address.getStreet();
        if (StringExtensions.isNotNullOrEmpty(street)) {
            if (description.length() > 0) description.append(", ");
            description.append(street);
        }

        String streetNo = address.getStreetNo();
        if (StringExtensions.isNotNullOrEmpty(streetNo)) {
            // The space is written even when street is empty, so a lone number gives " 5".
            description.append(" ");
            description.append(streetNo);
        }

        String zipCode = address.getZipCode();
        if (StringExtensions.isNotNullOrEmpty(zipCode)) {
            if (description.length() > 0) description.append(", ");
            description.append(zipCode);
        }

        String city = address.getCity();
        if (StringExtensions.isNotNullOrEmpty(city)) {
            // The space separates zip and city only when a zip was written. Without a zip, city
            // follows the previous text directly with no comma.
            if (StringExtensions.isNotNullOrEmpty(zipCode)) description.append(" ");
            description.append(city);
        }

        String state = address.getState();
        if (StringExtensions.isNotNullOrEmpty(state)) {
            if (description.length() > 0) description.append(", ");
            description.append(state);
        }

        String country = address.getCountry();
        if (StringExtensions.isNotNullOrEmpty(country)) {
            // A slash joins country to state. Without a state, ", " is used, which gives a leading
            // comma when country is the only part.
            if (StringExtensions.isNotNullOrEmpty(state)) description.append("/");
            else description.append(", ");
            description.append(country);
        }
    }

    /**
     * True only for BUSINESSPARTNER or PERSON, ignoring case. Null, empty or blank input returns
     * false.
     */
    public static boolean objectTypeNeedsRequiredFields(@Nullable final String objectType) {
        if (StringExtensions.isNullOrBlank(objectType) || OBJECT_TYPES_WITH_REQUIRED_FIELDS.length == 0) {
            return false;
        }
        for (String typeWithRequiredFields : OBJECT_TYPES_WITH_REQUIRED_FIELDS) {
            if (objectType.equalsIgnoreCase(typeWithRequiredFields)) {
                return true;
            }
        }
        return false;
    }
}
