/*
 * Stores one address that belongs to an owner object, and connects it to the local database, the
 * sync JSON stream and the UI pickers. Static helpers build SQL where and sort clauses, look up an
 * owner's default address, and build picker items for address types and business-partner cities;
 * the database helpers are meant for worker threads. readFromStream and writeToStream exchange the
 * record as one JSON object: the parent class handles the base fields first, and the owner's id
 * and type are nested under "object". writeCommonFields is shared with the HTML report writer.
 * getCreationInstance creates new addresses from this instance's owner, fetchObject caches the
 * owner reference, and the edit and delete checks depend on whether lastChanged is still zero.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.CursorExtensions;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.IDHelper;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.UnsupportObject;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOAddressData;
import com.galderel.android.entities.util.DTOAddressUtils;
import com.galderel.android.entities.util.DTOAddressUtilsKt;
import com.galderel.android.entities.util.DTOContactUtilsKt;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.ObjectRefUtilsKt;
import com.galderel.android.modules.address.AddressDetailContainer;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

/**
 * An address of a business partner, contact, equipment, person, person reservation or service
 * call. The owner is named by objectId and objectType (an {@link AddressObjectType} name).
 */
public class DTOAddress extends DTOAddressData implements IHtmlReportDataElement {
    /**
     * These are the keys of the sync JSON object. readFromStream, writeCommonFields and
     * getFieldValueByName all match on the same strings, so renaming one changes both the wire
     * format and the field lookup.
     */
    public static final String AUTORESOLVED_STRING = "autoResolved";
    public static final String BLOCK_STRING = "block";
    public static final String BUILDING_STRING = "building";
    public static final String CITY_STRING = "city";
    public static final String COUNTRY_STRING = "country";
    public static final String COUNTY_STRING = "county";
    public static final String DEFAULTADDRESS_STRING = "defaultAddress";
    public static final String EXTERNALADDRESSID_STRING = "externalAddressId";
    public static final String FLOOR_STRING = "floor";
    public static final String NAME_STRING = "name";
    public static final String NAME2_STRING = "name2";
    public static final String NAME3_STRING = "name3";
    /**
     * This key holds a nested object with objectId and objectType, not a single value.
     */
    public static final String OBJECT_STRING = "object";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String POSTOFFICEBOX_STRING = "postOfficeBox";
    public static final String REMARKS_STRING = "remarks";
    public static final String ROOM_STRING = "room";
    public static final String STATE_STRING = "state";
    public static final String STREET_STRING = "street";
    public static final String STREETNO_STRING = "streetNo";
    public static final String SUBTYPE_STRING = "subType";
    public static final String TYPE_STRING = "type";
    public static final String ZIPCODE_STRING = "zipCode";
    private static final long serialVersionUID = 1;

    /**
     * Rebuilds an address through the protected Parcel constructor, which leaves all reading of
     * the parcel to DTOAddressData.
     */
    public static final Parcelable.Creator<DTOAddress> CREATOR = new Parcelable.Creator<DTOAddress>() {
        @Override
        public DTOAddress createFromParcel(Parcel in) {
            return new DTOAddress(in);
        }

        @Override
        public DTOAddress[] newArray(int size) {
            return new DTOAddress[size];
        }
    };

    /**
     * Names of these constants are the values stored in the type field.
     */
    public enum AddressType {
        BILLTO,
        SHIPTO,
        HOME,
        WORK,
        CUSTOM,
        UNKNOWN
    }

    /**
     * Names of these constants are the owner type strings stored in objectType.
     */
    public enum AddressObjectType {
        /**
         * fetchAddress and fetchAllCityArrayItems pass name(), so each constant must be spelled
         * exactly like the stored objectType text.
         */
        BUSINESSPARTNER,
        CONTACT,
        EQUIPMENT,
        PERSON,
        PERSONRESERVATION,
        SERVICECALL
    }

    /**
     * fetchObject builds this lazily. It is transient, so Java serialization leaves it out and it
     * is rebuilt later from objectId and objectType.
     */
    private transient ObjectRef objectRef;

    public DTOAddress() {
    }

    public DTOAddress(String id) {
        super(id);
    }

    protected DTOAddress(Parcel in) {
        super(in);
    }

    /**
     * Where clause for all active addresses owned by the object with the given guid; for
     * UnsupportObject only the active filter is applied.
     */
    public static String predicateForRelatedAllAddresses(@NonNull Class<? extends DTOSyncObject> classRef, @NonNull String relObjId) {
        // This is an identity comparison, so only the exact UnsupportObject class gets the bare
        // filter, not its subclasses.
        if (classRef == UnsupportObject.class) {
            return DTOSyncObjectUtils.getOnlyActiveDtoFilter(false);
        }
        // quotes are doubled so the id cannot break out of the SQL literal
        String escapedId = String.valueOf(relObjId).replace("'", "''");
        // For an id a'b the clause starts objectId='a''b', and the active-only filter text follows
        // directly after the closing quote.
        return "objectId='" + escapedId + "'" + DTOSyncObjectUtils.getOnlyActiveDtoFilter(true);
    }

    /**
     * Default address first, then by name without regard to case.
     */
    public static String fetchSortStmt() {
        // SQLite stores booleans as 1 and 0, so DESC puts the default address first. NOCASE makes
        // "berlin" and "Berlin" sort together.
        return "defaultAddress DESC,name COLLATE NOCASE ASC";
    }

    /**
     * The default (or else any) non-deleted address of the given owner, or null when it has none.
     */
    @WorkerThread
    @Nullable
    public static DTOAddress fetchAddress(@NonNull AddressObjectType objectType, @Nullable String objectId) {
        // A null or empty id returns null before any query runs, so callers must handle null both
        // for a missing id and for an owner with no address.
        if (!StringExtensions.isNotNullOrEmpty(objectId)) {
            return null;
        }
        // The owner type is matched by the enum constant's name, for example BUSINESSPARTNER.
        return DTOAddressUtils.getDefaultAddress(objectType.name(), objectId);
    }

    public static boolean hasPermissioForCreateValueALLOrOwn() {
        // Passes the check for the ADDRESS target to the application-wide permission set.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ADDRESS);
    }

    /**
     * One picker item per address type enumeration (CUSTOM included), marking the current type.
     */
    @WorkerThread
    @NonNull
    public static ArrayList<TextArrayPickerItem> pickTypeArrayDescriptor(@Nullable String currentType) {
        ArrayList<TextArrayPickerItem> items = new ArrayList<>();
        for (DTOEnumeration enumeration : DTOAddressUtilsKt.fetchDTOAddressEnumerations()) {
            String code = enumeration.getCode();
            // Enumerations without a code are dropped, because the code is both the picker value
            // and the last-resort label.
            if (code == null) {
                continue;
            }
            // A bundled "Address_Type_<code>" string wins over the enumeration's own translation.
            String text = DTOAddressUtilsKt.getTypeTranslationFromResources(code);
            if (StringExtensions.isNullOrBlank(text)) {
                text = enumeration.pickPriorNameTranslation();
            }
            // If neither translation exists, the raw code is shown: an enumeration coded WORK with
            // no resource string and a blank translation appears as "WORK".
            if (StringExtensions.isNullOrBlank(text)) {
                text = code;
            }
            items.add(new TextArrayPickerItem(text, code, currentType));
        }
        return items;
    }

    /**
     * The distinct cities of the business partners' active addresses, in alphabetical order.
     */
    @WorkerThread
    @NonNull
    public static ArrayList<TextArrayPickerItem> fetchAllCityArrayItems() {
        ArrayList<TextArrayPickerItem> items = new ArrayList<>();
        // Both filter values are passed as bound arguments, not concatenated, and isDeleted is
        // compared with the text "0". Null and empty cities are removed in SQL, so the picker
        // never shows a blank row.
        String sql = "select distinct city from " + DBUtilities.getReguarTableName(DTOAddress.class)
                + " where objectType=? and city is not null and city<>'' and isDeleted=?"
                + " order by city COLLATE NOCASE ASC";
        Cursor cursor = null;
        try {
            cursor = RepositoryProvider.getRepository().queryObjs(sql,
                    new String[]{AddressObjectType.BUSINESSPARTNER.name(), "0"});
            // The null check covers a repository that returns no cursor; in that case the list
            // stays empty.
            while (cursor != null && cursor.moveToNext()) {
                String city = cursor.getString(0);
                // The city is both the label and the value, and no item is pre-selected.
                items.add(new TextArrayPickerItem(city, city, null));
            }
        } finally {
            // This runs in finally, so the cursor is handed off for closing even when reading a
            // row throws.
            CursorExtensions.closeAsync(cursor);
        }
        return items;
    }

    /**
     * The address types offered for this address: a contact's address only offers the types
     * contacts support.
     */
    @WorkerThread
    @NonNull
    public ArrayList<TextArrayPickerItem> pickTypeDescriptor() {
        // The full list is built first, so the current type is marked before any filtering.
        ArrayList<TextArrayPickerItem> items = pickTypeArrayDescriptor(getType());
        if (DtoObjectType.CONTACT.name().equals(getObjectType())) {
            List<String> supported = DTOContactUtilsKt.getCONTACT_SUPPORTED_ADDRESS_TYPES();
            // Every item whose value is not in the supported list is removed; owners other than
            // contacts keep the full list.
            items.removeIf(item -> !supported.contains(String.valueOf(item.getValue())));
        }
        return items;
    }

    /**
     * The translated address type, or the raw type when there is no translation.
     */
    @WorkerThread
    @NonNull
    public String getTypeTransformation() {
        return DTOAddressUtilsKt.getTypeTranslated(this);
    }

    /**
     * Multi-line description (name, street, zip code and city, state/country), or null when the
     * address is not available.
     */
    @WorkerThread
    @Nullable
    public String pickDescription() {
        return DTOAddressUtilsKt.pickDescription(this);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String fieldName) throws GalderelException {
        try {
            // The reader opens the address object here, so the caller must position it at the
            // start of that object. The incoming fieldName is ignored and reused as the loop
            // variable.
            reader.beginObject();
            while (reader.hasNext()) {
                fieldName = reader.nextName();
                // Fields the parent class recognises are consumed there; unknown names are skipped.
                if (!super.readFromStream(reader, fieldName)) {
                    if (fieldName.equals(AUTORESOLVED_STRING)) {
                        // autoResolved and defaultAddress are read as booleans; every other scalar
                        // field is read as a string.
                        setAutoResolved(reader.nextBoolean());
                    } else if (fieldName.equals(BLOCK_STRING)) {
                        setBlock(reader.nextString());
                    } else if (fieldName.equals(BUILDING_STRING)) {
                        setBuilding(reader.nextString());
                    } else if (fieldName.equals(CITY_STRING)) {
                        setCity(reader.nextString());
                    } else if (fieldName.equals(COUNTRY_STRING)) {
                        setCountry(reader.nextString());
                    } else if (fieldName.equals(COUNTY_STRING)) {
                        setCounty(reader.nextString());
                    } else if (fieldName.equals(DEFAULTADDRESS_STRING)) {
                        setDefaultAddress(reader.nextBoolean());
                    } else if (fieldName.equals(EXTERNALADDRESSID_STRING)) {
                        setExternalAddressId(reader.nextString());
                    } else if (fieldName.equals(FLOOR_STRING)) {
                        setFloor(reader.nextString());
                    } else if (fieldName.equals(NAME_STRING)) {
                        setName(reader.nextString());
                    } else if (fieldName.equals(NAME2_STRING)) {
                        setName2(reader.nextString());
                    } else if (fieldName.equals(NAME3_STRING)) {
                        setName3(reader.nextString());
                    } else if (fieldName.equals(OBJECT_STRING)) {
                        // The owner arrives as a nested object. Its id goes through readId, its
                        // type through nextString, and any other nested key is skipped.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            fieldName = reader.nextName();
                            if (fieldName.equals(OBJECTID_STRING)) {
                                setObjectId(reader.readId());
                            } else if (fieldName.equals(OBJECTTYPE_STRING)) {
                                setObjectType(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    } else if (fieldName.equals(POSTOFFICEBOX_STRING)) {
                        setPostOfficeBox(reader.nextString());
                    } else if (fieldName.equals(REMARKS_STRING)) {
                        setRemarks(reader.nextString());
                    } else if (fieldName.equals(ROOM_STRING)) {
                        setRoom(reader.nextString());
                    } else if (fieldName.equals(STATE_STRING)) {
                        setState(reader.nextString());
                    } else if (fieldName.equals(STREET_STRING)) {
                        setStreet(reader.nextString());
                    } else if (fieldName.equals(STREETNO_STRING)) {
                        setStreetNo(reader.nextString());
                    } else if (fieldName.equals(SUBTYPE_STRING)) {
                        setSubType(reader.nextString());
                    } else if (fieldName.equals(TYPE_STRING)) {
                        setType(reader.nextString());
                    } else if (fieldName.equals(ZIPCODE_STRING)) {
                        setZipCode(reader.nextString());
                    } else {
                        // An unknown key is skipped together with its whole value, so extra fields
                        // do not stop the parse.
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();
            // Reaching the end always returns true, which tells the caller that this class
            // consumed the object.
            return true;
        } catch (IOException e) {
            // The I/O failure is rethrown as a JsonException that carries only its message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Shared by writeToStream and writeToHtmlReportData. It writes no begin or end markers, so
     * each caller wraps it in its own object, and the owner reference is left to writeToStream.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer) throws IOException {
        // The two flags are always written, even when false; strings only when set.
        writer.name(AUTORESOLVED_STRING).value(getAutoResolved());
        writeString(writer, BLOCK_STRING, getBlock());
        writeString(writer, BUILDING_STRING, getBuilding());
        writeString(writer, CITY_STRING, getCity());
        writeString(writer, COUNTRY_STRING, getCountry());
        writeString(writer, COUNTY_STRING, getCounty());
        writer.name(DEFAULTADDRESS_STRING).value(getDefaultAddress());
        writeString(writer, EXTERNALADDRESSID_STRING, getExternalAddressId());
        writeString(writer, FLOOR_STRING, getFloor());
        writeString(writer, NAME_STRING, getName());
        writeString(writer, NAME2_STRING, getName2());
        writeString(writer, NAME3_STRING, getName3());
        writeString(writer, POSTOFFICEBOX_STRING, getPostOfficeBox());
        writeString(writer, REMARKS_STRING, getRemarks());
        writeString(writer, ROOM_STRING, getRoom());
        writeString(writer, STATE_STRING, getState());
        writeString(writer, STREET_STRING, getStreet());
        writeString(writer, STREETNO_STRING, getStreetNo());
        writeString(writer, SUBTYPE_STRING, getSubType());
        writeString(writer, TYPE_STRING, getType());
        writeString(writer, ZIPCODE_STRING, getZipCode());
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        // Unlike writeToStream, the parent's fields are not written first;
        // writeBaseToHtmlReportData adds the report's base fields after the address fields.
        writer.beginObject();
        // An unavailable address still produces an empty JSON object.
        if (getDTOAvailable()) {
            writeCommonFields(writer);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter sw) throws GalderelException {
        try {
            sw.beginObject();
            // Base fields are written inside the same object before the address fields. This
            // matches readFromStream, which offers each key to the parent first.
            super.writeToStream(sw);
            writeCommonFields(sw);
            // The owner reference is written only when both id and type are non-empty.
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                sw.name(OBJECT_STRING);
                sw.beginObject();
                // writeId is the counterpart of the readId call used when reading the nested
                // object.
                sw.name(OBJECTID_STRING).writeId(getObjectId());
                sw.name(OBJECTTYPE_STRING).value(getObjectType());
                sw.endObject();
            }
            sw.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * A new address owned by the given object; without a class or id the owner stays as it is on
     * this instance.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> relObjClz, String relObjId) {
        // The owner is set on this instance, not only on the result, because
        // genDefaultNewDTOAddress reads objectId and objectType from this. Reversing the order
        // would leave the new address with the old owner.
        if (relObjClz != null && StringExtensions.isNotNullOrEmpty(relObjId)) {
            setObjectId(relObjId);
            // The type comes from the class, upper-cased, not from any instance.
            setObjectType(DTOUtil.getUpperCaseDTOName(relObjClz));
        }
        // The cast is unchecked, so a caller that expects a type other than DTOAddress fails where
        // it uses the result.
        return (T) genDefaultNewDTOAddress();
    }

    @NonNull
    private DTOAddress genDefaultNewDTOAddress() {
        DTOAddress dtoAddress = new DTOAddress();
        // Each call assigns a newly generated id and the current creation time, with the default
        // ISO 8601 time zone.
        dtoAddress.setId(IDHelper.generateNew());
        dtoAddress.setCreateDateTime(TimeUtil.getCurrentTime());
        dtoAddress.setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());
        // Without a logged-in profile, the create person is left unset instead of failing.
        if (GalderelApplication.profileObject != null) {
            dtoAddress.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
        }
        dtoAddress.setObjectId(getObjectId());
        dtoAddress.setObjectType(getObjectType());
        // A contact's address starts as HOME, any other owner's as BILLTO.
        dtoAddress.setType(DTOAddressUtilsKt.getDefaultAddressTypeByRelatedObject(dtoAddress).name());
        return dtoAddress;
    }

    @Override
    public ObjectRef fetchObject() {
        // Once built, the cached reference is returned unchanged, even if objectId or objectType
        // change afterwards.
        if (this.objectRef != null) {
            return this.objectRef;
        }
        // While either part is empty, nothing is cached and null is returned, so the check runs
        // again on the next call.
        if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            this.objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return this.objectRef;
    }

    @Override
    @NonNull
    public String pickModuleTitle() {
        String title = getName();
        if (StringExtensions.isNotNullOrEmpty(title)) {
            return title;
        }
        // An address with a null or empty name takes its translated type as its title.
        return getTypeTransformation();
    }

    @Override
    @Nullable
    public String fetchDescriptionName() {
        return getName();
    }

    @Override
    @Nullable
    public String fetchDetailDescribe() {
        return pickDescription();
    }

    @Override
    @NonNull
    public ErrorResolutionData pickSyncConflictDescription() {
        // A conflict entry shows the translated type as its title and the name as its text, with a
        // null name replaced by an empty string.
        return new ErrorResolutionData(getTypeTransformation(), JavaUtils.getEmptyWhenNull(getName()));
    }

    @Override
    public boolean canBeSaved() {
        // Only mandatory user-defined fields are checked; empty address fields do not block
        // saving.
        return !hasEmptyMandatoryUdfValues();
    }

    @Override
    public boolean canBeDeleted() {
        // Only an address that has never been synchronized can be deleted.
        return getLastChanged() == 0;
    }

    @Override
    public boolean canBeEdited() {
        // A lastChanged of 0 skips both the inactive flag and the permission check.
        if (getLastChanged() == 0) {
            return true;
        }
        // A null inactive flag counts as active; otherwise the edit permission for this DTO
        // decides.
        return !Boolean.TRUE.equals(getInactive()) && GalderelApplication.getPermissions().getEditPermissionOfDTO(this);
    }

    @Override
    public void deleteRelatedObjs() {
        // Related objects are removed through the parent first, then this address itself is
        // deleted.
        super.deleteRelatedObjs();
        RepositoryProvider.getRepository().deleteObj(this);
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return AddressDetailContainer.class;
    }

    @Override
    public Object getFieldValueByName(String fieldName) {
        // String fields come back as empty strings instead of null, the two flags come back as
        // booleans, and any name not listed goes to the parent class.
        switch (fieldName) {
            case AUTORESOLVED_STRING:
                return getAutoResolved();
            case BLOCK_STRING:
                return JavaUtils.getEmptyWhenNull(getBlock());
            case BUILDING_STRING:
                return JavaUtils.getEmptyWhenNull(getBuilding());
            case CITY_STRING:
                return JavaUtils.getEmptyWhenNull(getCity());
            case COUNTRY_STRING:
                return JavaUtils.getEmptyWhenNull(getCountry());
            case COUNTY_STRING:
                return JavaUtils.getEmptyWhenNull(getCounty());
            case DEFAULTADDRESS_STRING:
                return getDefaultAddress();
            case EXTERNALADDRESSID_STRING:
                return JavaUtils.getEmptyWhenNull(getExternalAddressId());
            case FLOOR_STRING:
                return JavaUtils.getEmptyWhenNull(getFloor());
            case NAME_STRING:
                return JavaUtils.getEmptyWhenNull(getName());
            case NAME2_STRING:
                return JavaUtils.getEmptyWhenNull(getName2());
            case NAME3_STRING:
                return JavaUtils.getEmptyWhenNull(getName3());
            case OBJECT_STRING:
                // Resolves the owner through the cached reference and gives null when objectId or
                // objectType is empty.
                return ObjectRefUtilsKt.getRelatedObjectOrNull(fetchObject());
            case OBJECTID_STRING:
                return JavaUtils.getEmptyWhenNull(getObjectId());
            case OBJECTTYPE_STRING:
                return JavaUtils.getEmptyWhenNull(getObjectType());
            case POSTOFFICEBOX_STRING:
                return JavaUtils.getEmptyWhenNull(getPostOfficeBox());
            case REMARKS_STRING:
                return JavaUtils.getEmptyWhenNull(getRemarks());
            case ROOM_STRING:
                return JavaUtils.getEmptyWhenNull(getRoom());
            case STATE_STRING:
                return JavaUtils.getEmptyWhenNull(getState());
            case STREET_STRING:
                return JavaUtils.getEmptyWhenNull(getStreet());
            case STREETNO_STRING:
                return JavaUtils.getEmptyWhenNull(getStreetNo());
            case SUBTYPE_STRING:
                return JavaUtils.getEmptyWhenNull(getSubType());
            case TYPE_STRING:
                return JavaUtils.getEmptyWhenNull(getType());
            case ZIPCODE_STRING:
                return JavaUtils.getEmptyWhenNull(getZipCode());
            default:
                return super.getFieldValueByName(fieldName);
        }
    }
}
