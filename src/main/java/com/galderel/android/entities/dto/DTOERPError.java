/*
 * Represents a synchronised ERP error record, read from and written to the sync stream as an
 * object of named fields. Each key is handed to the base data class first, and this class handles
 * only the keys it owns. Static helpers build the filter for the current user's own errors, check
 * read permission and give the sort order for error lists. The referenced business object arrives
 * as a nested object of id and type. fetchObject turns that pair into a cached ObjectRef, which is
 * also carried through Parcel copies.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dtoData.DTOERPErrorData;
import com.galderel.android.modules.erpError.ERPErrorDetailContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.permission.Permission;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOERPError extends DTOERPErrorData {

    private static final long serialVersionUID = 1L;

    /**
     * These key names are stream keys, and person, errorDate and objectType also serve as column
     * names in the filter and sort strings below.
     */
    public static final String ACTIONTYPE_STRING = "actionType";

    public static final String CLIENTIDENTIFIER_STRING = "clientIdentifier";

    public static final String ERRORCODE_STRING = "errorCode";

    public static final String ERRORDATE_STRING = "errorDate";

    public static final String ERRORDATETIMEZONE_STRING = "errorDateTimeZone";

    public static final String ERRORMESSAGE_STRING = "errorMessage";

    /**
     * objectId and objectType are read and written only inside the nested object entry, never at
     * the top level of the record.
     */
    public static final String OBJECTID_STRING = "objectId";

    public static final String OBJECTTYPE_STRING = "objectType";

    public static final String OBJECT_STRING = "object";

    public static final String PERSON_STRING = "person";

    public static final String RESOLVEDATE_STRING = "resolveDate";

    public static final String RESOLVEDATETIMEZONE_STRING = "resolveDateTimeZone";

    public static final String RESOLVEPERSON_STRING = "resolvePerson";

    /**
     * Built lazily by fetchObject from objectType and objectId; it travels through Parcels but is
     * never written to the sync stream.
     */
    private ObjectRef objectRef;

    public enum ERPErrorActionTypes {
        DELETE,
        RESEND
    }

    public enum ERPErrorClientIdentifiers {
        COR_CON_ERP_SAP_B1,
        PROAXIA_CON_ERP_SAP_ECC,
        ACCENTIS_CON_ERP_MS_DYNAMICS_CRM,
        TOINCREASE_CON_ERP_MS_DYNAMICS_NAV,
        TOINCREASE_CON_ERP_MS_DYNAMICS_NAV_DRS,
        TOINCREASE_CON_ERP_MS_DYNAMICS_AX,
        COR_MOBILE_IPHONE,
        COR_MOBILE_IPAD,
        COR_MOBILE_WINDOWS_PHONE,
        COR_MOBILE_BUSINESSCLIENT,
        COR_MOBILE_BLACKBERRY,
        COR_MOBILE_TERMINAL,
        COR_OUTLOOK_SOCIAL_CONNECTOR,
        COR_SERVICE_MAP,
        COR_ZENDESK_WIDGET,
        COR_CON_FILE,
        COR_MOBILE_ANDROID,
        COR_MOBILE_RESOURCEPLANNER,
        COR_MOBILE_CHECKLIST,
        WEB_BROWSER,
        COR_MOBILE_APPROVHTML5,
        COR_MOBILE_DEVELOPMENT,
        COR_CON_TUTORIAL,
        COR_CON_EXCEL,
        COR_CON_SQL,
        COR_CON_NONE,
        COR_CON_INTEGRATION_TEST,
        COR_CLIENT_INTEGRATION_TEST,
        COR_KEUNE_APP,
    }

    public DTOERPError() {
        super();
    }

    public DTOERPError(String id) {
        super(id);
    }

    /**
     * Matches the person column against the ERP user id of the current profile, then passes that
     * expression through the exclude-deleted filter so deleted records are left out too.
     */
    public static String predicateForOwnErpErrors() {
        final String personPredicate = FilterUtils.addEqualExpression(
                PERSON_STRING,
                GalderelApplication.profileObject.getErpUserId()
        );
        return FilterUtils.addExcludeDeletedDtosFilter(personPredicate);
    }

    /**
     * True when the user may read ERP errors with either the All or the Own option; the Own check
     * runs only if the All check fails.
     */
    public static boolean hasReadPermissionsOWNOrAll() {
        return GalderelApplication.getPermissions().hasPermissions(
                Permission
                        .PermissionType
                        .PermissionTypeReading,
                Permission
                        .Target
                        .ERPERROR,
                Permission
                        .PermissionOptions
                        .PermissionOptionsAll
        ) || GalderelApplication.getPermissions().hasPermissions(
                Permission
                        .PermissionType
                        .PermissionTypeReading,
                Permission
                        .Target
                        .ERPERROR,
                Permission
                        .PermissionOptions
                        .PermissionOptionsOwn
        );
    }

    /**
     * Produces "errorDate DESC,objectType ASC ": newest errors first, and errors with equal dates
     * ordered by object type.
     */
    public static String fetchSortStmt() {
        return DTOERPError.ERRORDATE_STRING + " DESC,"
                + DTOERPError.OBJECTTYPE_STRING + " ASC ";
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return ERPErrorDetailContainer.class;
    }

    /**
     * Consumes one whole object from the reader. The base class gets each key first, and only keys
     * it rejects are matched here; any key still unknown is skipped so the reader lands on the
     * next name. Returns true once the object is closed, and an IOException is rethrown as a
     * JsonException GalderelException.
     */
    @Override
    public boolean readFromStream(
            SyncStreamReader syncStreamReader,
            String key
    ) throws GalderelException {
        try {
            syncStreamReader.beginObject();
            while (syncStreamReader.hasNext()) {
                final String col = syncStreamReader.nextName();
                if (!super.readFromStream(syncStreamReader, col)) {
                    if (col.equals(ACTIONTYPE_STRING)) {
                        super.setActionType(syncStreamReader.nextString());
                    } else if (col.equals(CLIENTIDENTIFIER_STRING)) {
                        super.setClientIdentifier(syncStreamReader.nextString());
                    } else if (col.equals(ERRORCODE_STRING)) {
                        super.setErrorCode(syncStreamReader.nextString());
                    } else if (col.equals(ERRORDATE_STRING)) {
                        // Each date read here also sets its companion time-zone field to 0, so no
                        // zone value held before the read is kept.
                        super.setErrorDate(syncStreamReader.readNextDateTime(true));
                        super.setErrorDateTimeZone(0);
                    } else if (col.equals(ERRORMESSAGE_STRING)) {
                        super.setErrorMessage(syncStreamReader.nextString());
                    } else if (col.equals(OBJECT_STRING)) {
                        // The object value is itself an object: id and type are taken from it,
                        // other sub-keys are skipped, and endObject must run before the outer loop
                        // reads its next name.
                        syncStreamReader.beginObject();
                        while (syncStreamReader.hasNext()) {
                            final String subcol = syncStreamReader.nextName();
                            if (subcol.equals(OBJECTID_STRING)) {
                                super.setObjectId(syncStreamReader.readId());
                            } else if (subcol.equals(OBJECTTYPE_STRING)) {
                                super.setObjectType(syncStreamReader.nextString());
                            } else {
                                syncStreamReader.skipValue();
                            }
                        }
                        syncStreamReader.endObject();
                    } else if (col.equals(PERSON_STRING)) {
                        // The stream carries only an id, so person and resolvePerson become
                        // DTOPerson instances built from that id alone.
                        super.setPerson(new DTOPerson(syncStreamReader.readId()));
                    } else if (col.equals(RESOLVEDATE_STRING)) {
                        super.setResolveDate(syncStreamReader.readNextDateTime(true));
                        super.setResolveDateTimeZone(0);
                    } else if (col.equals(RESOLVEPERSON_STRING)) {
                        super.setResolvePerson(new DTOPerson(syncStreamReader.readId()));
                    } else {
                        syncStreamReader.skipValue();
                    }
                }
            }
            syncStreamReader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter streamWriter) throws GalderelException {
        try {
            streamWriter.beginObject();
            super.writeToStream(streamWriter);
            if (StringExtensions.isNotNullOrEmpty(getActionType())) {
                streamWriter.name(ACTIONTYPE_STRING)
                        .value(getActionType());
            }
            if (StringExtensions.isNotNullOrEmpty(getClientIdentifier())) {
                streamWriter.name(CLIENTIDENTIFIER_STRING)
                        .value(getClientIdentifier());
            }
            if (StringExtensions.isNotNullOrEmpty(getErrorCode())) {
                streamWriter.name(ERRORCODE_STRING)
                        .value(getErrorCode());
            }
            if (getErrorDate() != 0) {
                streamWriter.name(ERRORDATE_STRING)
                        .writeDateTime(getErrorDate(), true);
            }
            if (StringExtensions.isNotNullOrEmpty(getErrorMessage())) {
                streamWriter.name(ERRORMESSAGE_STRING)
                        .value(getErrorMessage());
            }
            // The nested object is written only when both id and type are present, the same
            // condition fetchObject uses. If either is missing, neither is written.
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                streamWriter.name(OBJECT_STRING);
                streamWriter.beginObject();

                streamWriter.name(OBJECTID_STRING)
                        .writeId(getObjectId());
                streamWriter.name(OBJECTTYPE_STRING)
                        .value(getObjectType());
                streamWriter.endObject();
            }
            // Persons are written by realGuid, which readFromStream reads back with readId.
            if (getPerson() != null && StringExtensions.isNotNullOrEmpty(getPerson().realGuid())) {
                streamWriter.name(PERSON_STRING)
                        .writeId(getPerson().realGuid());
            }
            if (getResolveDate() != 0) {
                streamWriter.name(RESOLVEDATE_STRING)
                        .writeDateTime(getResolveDate(), true);
            }
            if (getResolvePerson() != null && StringExtensions.isNotNullOrEmpty(getResolvePerson().realGuid())) {
                streamWriter.name(RESOLVEPERSON_STRING)
                        .writeId(getResolvePerson().realGuid());
            }
            streamWriter.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public String pickModuleTitle() {
        return Language.trans(R.string.ERPError_GenericTitle);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(objectRef, flags);
    }

    protected DTOERPError(Parcel in) {
        super(in);
        objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }

    /**
     * Parcelable uses this to rebuild instances and arrays through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DTOERPError> CREATOR = new Parcelable.Creator<DTOERPError>() {
        @Override
        public DTOERPError createFromParcel(Parcel in) {
            return new DTOERPError(in);
        }

        @Override
        public DTOERPError[] newArray(int size) {
            return new DTOERPError[size];
        }
    };

    @Override
    public String fetchDisplayName() {
        return pickModuleTitle();
    }

    @Override
    public ObjectRef fetchObject() {
        if (objectRef != null) {
            return objectRef;
        }
        if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return objectRef;
    }
}
