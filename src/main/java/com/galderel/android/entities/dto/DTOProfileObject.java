/*
 * Holds a user profile record that is read from and written back to a sync stream as one JSON-like
 * object. Each field key constant serves both as the stream field name and as the lookup name in
 * getFieldValueByName. The embedded inline containers are read back in two places: domPermissions
 * in buildDOMPermissions, and userAccountSettings by writeToStream. A related person is built from
 * the profile on first request for the email address and then cached in a field. Because building
 * it loads from the database, callers must expect that cost on the first getEmailAddress call.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.data.DOMPermissions;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dto.inlines.Notification;
import com.galderel.android.entities.dtoData.DTOProfileObjectData;
import com.galderel.android.entities.util.DTOProfileObjectUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DTOProfileObject extends DTOProfileObjectData {

    public static final String PASSWORD_EXPIRY_DATE_STRING = "passwordExpiryDate";
    public static final String PASSWORD_EXPIRY_DATE_TIMEZONE_STRING = "passwordExpiryDateTimeZone";

    /**
     * These keys appear in readFromStream, writeToStream and getFieldValueByName, so renaming one
     * changes the stream format and the name lookups together.
     */
    public static final String CLIENTS = "clients";
    public static final String DOMPERMISSIONS = "domPermissions";
    public static final String ERPTYPE = "erpType";
    public static final String EMPLOYEEID = "employeeId";
    public static final String ERPUSERID = "erpUserId";
    public static final String FIRSTNAME = "firstName";
    public static final String LASTNAME = "lastName";
    public static final String MAXATTACHMENTSIZE = "maxAttachmentSize";
    public static final String USERACCOUNTSETTINGS = "userAccountSettings";
    public static final String USERACCOUNTROLES = "userAccountRoles";
    public static final String USERACCOUNTGROUPNAME = "userAccountGroupName";
    public static final String NOTIFICATIONS = "notifications";
    public static final String FULLTEXTSEARCHENABLED = "fullTextSearchEnabled";
    public static final String FEATURE_FLAGS_ENABLED = "userAccountFeatureFlagsEnabled";
    public static final String FEATURE_FLAGS_USER_ID = "userAccountFeatureFlagsUserId";

    public static final Parcelable.Creator<DTOProfileObject> CREATOR = new Parcelable.Creator<DTOProfileObject>() {
        @Override
        public DTOProfileObject createFromParcel(Parcel in) {
            return new DTOProfileObject(in);
        }

        @Override
        public DTOProfileObject[] newArray(int size) {
            return new DTOProfileObject[size];
        }
    };
    /**
     * Built by initPerson and cached. Later changes to this profile's fields are not reflected in
     * it until initPerson runs again.
     */
    private DTOPerson person;

    private static final long serialVersionUID = 2L;

    public DTOProfileObject() {
        super();
    }

    public DTOProfileObject(String id) {
        super(id);
    }

    protected DTOProfileObject(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String objName) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                // The parent reads shared fields first. When it has consumed lastChanged, that
                // value is replaced with the device's current time in milliseconds, so the stored
                // value is when the record was parsed rather than what was streamed.
                if (super.readFromStream(reader, nextName)) {
                    if (nextName.equals("lastChanged")) {
                        setLastChanged(System.currentTimeMillis());
                    }
                } else if (nextName.equals(EMPLOYEEID)) {
                    setEmployeeId(reader.readId());
                } else if (nextName.equals(ERPTYPE)) {
                    setErpType(reader.nextString());
                } else if (nextName.equals(ERPUSERID)) {
                    setErpUserId(reader.readId());
                } else if (nextName.equals(FIRSTNAME)) {
                    setFirstName(reader.nextString());
                } else if (nextName.equals(LASTNAME)) {
                    setLastName(reader.nextString());
                } else if (nextName.equals(DOMPERMISSIONS)) {
                    // domPermissions and userAccountSettings are parsed as embedded objects into
                    // inline containers. buildDOMPermissions reads the first back and
                    // writeToStream reads the second, both via getInline.
                    setDomPermissions(reader.nextEmbeddedObject(DOMPermissions.class, null));
                } else if (nextName.equals(MAXATTACHMENTSIZE)) {
                    setMaxAttachmentSize(reader.nextLong());
                } else if (nextName.equals(USERACCOUNTSETTINGS)) {
                    setUserAccountSettings(reader.nextEmbeddedObject(KeyValueHolder.class, null));
                } else if (nextName.equals(PASSWORD_EXPIRY_DATE_STRING)) {
                    // this field contains date with local timezone, so we should use converter with false value
                    setPasswordExpiryDate(reader.readNextDateTime(false));
                    setPasswordExpiryDateTimeZone(0); // reset any timezone
                } else if (nextName.equals(CLIENTS)) {
                    // Clients and roles are read as persistent references wrapped in lazy lists.
                    // Notifications are parsed as full Notification DTOs before being wrapped.
                    setClients(new LazyLoadingDtoListImpl<>(reader.readPersistent()));
                } else if (nextName.equals(USERACCOUNTROLES)) {
                    setUserAccountRoles(new LazyLoadingDtoListImpl<>(reader.readPersistent()));
                } else if (nextName.equals(USERACCOUNTGROUPNAME)) {
                    setUserAccountGroupName(reader.nextString());
                } else if (nextName.equals(FULLTEXTSEARCHENABLED)) {
                    setFullTextSearchEnabled(reader.nextBoolean());
                } else if (nextName.equals(NOTIFICATIONS)) {
                    setNotifications(new LazyLoadingDtoListImpl<>(reader.nextDTOList(Notification.class)));
                } else if (nextName.equals(FEATURE_FLAGS_ENABLED)) {
                    setUserAccountFeatureFlagsEnabled(reader.nextBoolean());
                } else if (nextName.equals(FEATURE_FLAGS_USER_ID)) {
                    setUserAccountFeatureFlagsUserId(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);

            // Ids and names are written only when they are non-null and non-empty, so an empty
            // value and a missing value both produce no key.
            if (StringExtensions.isNotNullOrEmpty(getEmployeeId()))
                writer.name(EMPLOYEEID).writeId(getEmployeeId());

            if (StringExtensions.isNotNullOrEmpty(getErpType()))
                writer.name(ERPTYPE).value(getErpType());

            if (StringExtensions.isNotNullOrEmpty(getErpUserId()))
                writer.name(ERPUSERID).writeId(getErpUserId());

            if (StringExtensions.isNotNullOrEmpty(getFirstName()))
                writer.name(FIRSTNAME).value(getFirstName());

            if (StringExtensions.isNotNullOrEmpty(getLastName()))
                writer.name(LASTNAME).value(getLastName());

            // Always written, including 0.
            writer.name(MAXATTACHMENTSIZE).value(getMaxAttachmentSize());

            // The settings array is always written and is empty when there is no container or
            // inline list. The unchecked cast means each inline must implement IStreamParser;
            // otherwise iteration throws ClassCastException.
            writer.name(USERACCOUNTSETTINGS);
            writer.beginArray();
            InlineContainer inlines = getUserAccountSettings();
            if (inlines != null) {
                List<IStreamParser> inlineList = (List<IStreamParser>) inlines.getInline();
                if (inlineList != null) {
                    Iterator<IStreamParser> iterator = inlineList.iterator();
                    while(iterator.hasNext()) {
                        iterator.next().writeToStream(writer);
                    }
                }
            }
            writer.endArray();

            // A 0 expiry date means none, so the key is left out. The date is written with the
            // same false flag that readFromStream uses.
            if(getPasswordExpiryDate() != 0)
                writer.name(PASSWORD_EXPIRY_DATE_STRING).writeDateTime(getPasswordExpiryDate(),false);

            // Clients, roles and notifications are written through writeDtoLoadList under the same
            // keys that readFromStream expects.
            writer.writeDtoLoadList(CLIENTS, getClients());

            writer.writeDtoLoadList(USERACCOUNTROLES, getUserAccountRoles());

            if(JavaUtils.isNotNullNorEmptyString(getUserAccountGroupName()))
                writer.name(USERACCOUNTGROUPNAME).value(getUserAccountGroupName());

            writer.name(FULLTEXTSEARCHENABLED).value(getFullTextSearchEnabled());

            writer.writeDtoLoadList(NOTIFICATIONS, getNotifications());

            // Both feature flag fields are written unconditionally; the user id has no emptiness
            // check, unlike the other strings.
            writer.name(FEATURE_FLAGS_ENABLED).value(getUserAccountFeatureFlagsEnabled());
            writer.name(FEATURE_FLAGS_USER_ID).value(getUserAccountFeatureFlagsUserId());
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public String fetchDefaultDescription() {
        return Language.trans(R.string.EntityPluralName_ProfileObject);
    }

    /**
     * Keys each permission by getDom, and a repeated dom keeps the last entry read. Returns an
     * empty map when there is no container or its list is null or empty. Every inline must be a
     * DOMPermissions or the cast fails.
     */
    public HashMap<String, DOMPermissions> buildDOMPermissions() {
        HashMap<String, DOMPermissions> list = new HashMap<>();
        InlineContainer inlines = getDomPermissions();
        if (inlines != null && inlines.getInline() != null && !inlines.getInline().isEmpty()) {
            for (int i = 0; i < inlines.getInline().size(); i++) {
                DOMPermissions item = (DOMPermissions) inlines.getInline().get(i);
                list.put(item.getDom(), item);
            }
        }
        return list;
    }

    /**
     * The method checks whether a property with this name is present in this DTO.
     * If exist, returns its value, otherwise delegates to the parent class.
     */
    @Nullable
    @Override
    public Object getFieldValueByName(String fNameWithPathArr) {
        Object result = null;
        // The name must not be null, because a switch on a null String throws
        // NullPointerException. Most string fields go through JavaUtils.getEmptyWhenNull, but the
        // feature flag user id is returned as is. Numeric and boolean fields come back boxed.
        switch (fNameWithPathArr){
            case DOMPERMISSIONS:
                result = getDomPermissions();
                break;
            case ERPTYPE:
                result = JavaUtils.getEmptyWhenNull(getErpType());
                break;
            case EMPLOYEEID:
                result = JavaUtils.getEmptyWhenNull(getEmployeeId());
                break;
            case ERPUSERID:
                result = JavaUtils.getEmptyWhenNull(getErpUserId());
                break;
            case FIRSTNAME:
                result = JavaUtils.getEmptyWhenNull(getFirstName());
                break;
            case LASTNAME:
                result = JavaUtils.getEmptyWhenNull(getLastName());
                break;
            case MAXATTACHMENTSIZE:
                result = getMaxAttachmentSize();
                break;
            case USERACCOUNTSETTINGS:
                result = getUserAccountSettings();
                break;
            case CLIENTS:
                result = getClients();
                break;
            case USERACCOUNTROLES:
                result = getUserAccountRoles();
                break;
            case PASSWORD_EXPIRY_DATE_STRING:
                result = getPasswordExpiryDate();
                break;
            case PASSWORD_EXPIRY_DATE_TIMEZONE_STRING:
                result = getPasswordExpiryDateTimeZone();
                break;
            case USERACCOUNTGROUPNAME:
                result = JavaUtils.getEmptyWhenNull(getUserAccountGroupName());
                break;
            case FULLTEXTSEARCHENABLED:
                result = getFullTextSearchEnabled();
                break;
            case NOTIFICATIONS:
                result = getNotifications();
                break;
            case FEATURE_FLAGS_ENABLED:
                result = getUserAccountFeatureFlagsEnabled();
                break;
            case FEATURE_FLAGS_USER_ID:
                result = getUserAccountFeatureFlagsUserId();
                break;
            default:
                // Names not handled here are resolved by the parent class.
                result = super.getFieldValueByName(fNameWithPathArr);
        }
        return result;
    }

    @Nullable
    public String getEmailAddress() {
        // The first call runs initPerson and its database loading on the calling thread; later
        // calls reuse the cached person.
        if (person == null) {
            initPerson();
        }

        return person.getEmailAddress();
    }

    @WorkerThread
    public void initPerson() {
        // Converts this profile into a person via DTOProfileObjectUtils, then loads that person's
        // related objects from the database, replacing any cached person.
        person = DTOProfileObjectUtils.toDtoPerson(this);
        person.loadRelatedObjectsFromDB();
    }

}
