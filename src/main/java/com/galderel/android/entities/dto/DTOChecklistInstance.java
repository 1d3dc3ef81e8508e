/*
 * Represents a checklist instance linked to another business object, and moves it between the sync
 * JSON stream, Android parcels, the local database and HTML reports. readFromStream and
 * writeToStream mirror each other over the same field-name constants, and writeCommonFields is
 * shared by the sync output and the HTML report output. The linked object is stored as objectId
 * plus objectType; fetchObject builds an ObjectRef from them and caches it, and setObjectIdAndType
 * clears that cache and recomputes the business partner. The permission checks combine the closed
 * flag, whether the current ERP user is the responsible person, and the permission levels read
 * through DTOChecklistInstanceUtils.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOChecklistInstanceData;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.DTOChecklistInstanceUtilsKt;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.ObjectRefUtilsKt;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceEditionContainer;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.List;
import java.util.Optional;

import net.sqlcipher.Cursor;

import utilities.Trace;

public class DTOChecklistInstance extends DTOChecklistInstanceData implements IHtmlReportDataElement {

    private static final long serialVersionUID = 4L;

    /**
     * Version given to every checklist built by createDefaultChecklistInstance, which duplicates
     * later overwrite with the source version.
     */
    public static final int CHECKLIST_DEFAULT_VERSION = 1;
    /**
     * Time zone offset stored with the creation time of a new default checklist.
     */
    public static final int CHECKLIST_DEFAULT_TIMEZONE = 0;

    private static final String TAG = DTOChecklistInstance.class.getSimpleName();

    /**
     * Field names shared by the stream reader, the stream writer and getFieldValueByName, so a
     * rename here changes the JSON keys and the field lookup together.
     */
    public static final String CHECKLISTID_STRING = "checklistId";
    public static final String CLOSED_STRING = "closed";
    public static final String CONTENT_STRING = "content";
    public static final String DESCRIPTION_STRING = "description";
    public static final String MANDATORY_STRING = "mandatory";
    public static final String OBJECT_STRING = "object";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String RESPONSIBLEPERSON_STRING = "responsiblePerson";
    public static final String TEMPLATE_STRING = "template";
    public static final String VERSION_STRING = "version";
    public static final String DATA_VERSION_STRING = "dataVersion";
    public static final String LANGUAGE_STRING = "language";

    public static final String BUSINESSPARTNER_STRING = "businessPartner";

    /**
     * Cached link to the related object, filled lazily by fetchObject, cleared by
     * bindReleatedObject and carried through parcels after the base data.
     */
    private ObjectRef objectRef;

    public DTOChecklistInstance() {
        super();
    }

    public DTOChecklistInstance(final String id) {
        super(id);
    }

    /**
     * The base class gets the first chance at each name, so its keys win over the ones below;
     * unknown names are skipped, and an IOException is rethrown as a JsonException.
     */
    public boolean readFromStream(@NonNull SyncStreamReader reader, String dtoName) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                if (super.readFromStream(reader, name)) {
                    // already handled by the base class
                } else if (name.equals(CHECKLISTID_STRING)) {
                    this.setChecklistId(reader.nextString());
                } else if (name.equals(CLOSED_STRING)) {
                    this.setClosed(reader.nextBoolean());
                } else if (name.equals(MANDATORY_STRING)) {
                    this.setMandatory(reader.nextBoolean());
                } else if (name.equals(CONTENT_STRING)) {
                    // Content arrives as binary data and is stored as a Base64 string;
                    // writeCommonFields writes it back with writeDataFromString.
                    this.setContent(reader.nextDataAsBase64());
                } else if (name.equals(OBJECT_STRING)) {
                    // The nested object carries the link as objectId and objectType; any other key
                    // inside it is skipped.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        final String fieldName = reader.nextName();
                        if (fieldName.equals(OBJECTID_STRING)) {
                            this.setObjectId(reader.readId());
                        } else if (fieldName.equals(OBJECTTYPE_STRING)) {
                            this.setObjectType(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                        // Runs after every key of the nested object. fetchObject needs both id and
                        // type, so the partner can only resolve once both have been read; before
                        // that it is set to null.
                        this.setBusinessPartner(this.fetchBusinessPartner()); // after getting the related object id, also get businessPartner
                    }
                    reader.endObject();
                } else if (name.equals(RESPONSIBLEPERSON_STRING)) {
                    // Only the id is known here, so the person and the template become stubs
                    // holding just that id.
                    this.setResponsiblePerson(new DTOPerson(reader.readId()));
                } else if (name.equals(TEMPLATE_STRING)) {
                    this.setTemplate(new DTOChecklistTemplate(reader.readId()));
                } else if (name.equals(VERSION_STRING)) {
                    this.setVersion(reader.nextInt());
                } else if (name.equals(DESCRIPTION_STRING)) {
                    this.setDescription(reader.nextString());
                } else if (name.equals(LANGUAGE_STRING)) {
                    this.setLanguage(reader.nextString());
                } else if (name.equals(DATA_VERSION_STRING)) {
                    this.setDataVersion(reader.nextInt());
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

    /**
     * With writeForStateHistory true, content is always written as rendered report content, even
     * when empty; with false, the raw content is written only when it is non-empty. The template
     * is written through the same flag.
     */
    protected void writeCommonFields(
            @androidx.annotation.NonNull final IStreamWriter writer,
            boolean writeForStateHistory
    ) throws IOException {
        DTOSyncObject.writeString(writer, DESCRIPTION_STRING, this.getDescription());
        if (writeForStateHistory) {
            writer.name(CONTENT_STRING);
            DTOChecklistInstanceUtilsKt.writeChecklistInstanceContentForHtmlReport(writer, this);
        } else if (StringExtensions.isNotNullOrEmpty(this.getContent())) {
            writer.name(CONTENT_STRING);
            writer.writeDataFromString(this.getContent());
        }
        writer.name(VERSION_STRING).value(this.getVersion());
        writer.name(CLOSED_STRING).value(this.getClosed());
        writer.name(DATA_VERSION_STRING).value(this.getDataVersion());
        DTOSyncObjectUtilsKt.writeToStream(this.getTemplate(), writer, TEMPLATE_STRING, writeForStateHistory);
    }

    /**
     * An unavailable DTO still produces an empty JSON object, so the report structure stays
     * balanced.
     */
    @Override
    public void writeToHtmlReportData(@androidx.annotation.NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        if (getDTOAvailable()) {
            // write the fields specific to this type
            writeCommonFields(writer, true);
            // write base data for info part
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            // Base fields come first, then the common fields, then the fields that exist only in
            // sync output.
            super.writeToStream(writer);
            writeCommonFields(writer, false);

            if(StringExtensions.isNotNullOrEmpty(this.getChecklistId())) {
                writer.name(CHECKLISTID_STRING).value(this.getChecklistId());
            }
            writer.name(MANDATORY_STRING).value(this.getMandatory());
            String objectId = this.getObjectId();
            String objectType = this.getObjectType();
            // The link is written only when both parts are non-empty, matching the nested object
            // that readFromStream expects; a half-set link is omitted entirely.
            if (StringExtensions.isNotNullOrEmpty(objectId) && StringExtensions.isNotNullOrEmpty(objectType)) {
                writer.name(OBJECT_STRING);
                writer.beginObject();
                writer.name(OBJECTID_STRING).writeId(objectId);
                writer.name(OBJECTTYPE_STRING).value(objectType);
                writer.endObject();
            }
            // The responsible person is written by its real GUID, and only when that GUID is
            // non-empty.
            if (this.getResponsiblePerson() != null && StringExtensions.isNotNullOrEmpty(this.getResponsiblePerson().realGuid())) {
                writer.name(RESPONSIBLEPERSON_STRING).writeId(this.getResponsiblePerson().realGuid());
            }
            // Language is written unconditionally, even when it is null.
            writer.name(LANGUAGE_STRING).value(this.getLanguage());
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * A missing creating class or an empty filter gives an unlinked default checklist. Otherwise
     * the checklist is linked to objectIdFilter, with the class's upper-case DTO name as its type;
     * any exception during linking falls back to an unlinked default.
     */
    @Override
    public <T extends DTOSyncObject> T getCreationInstance(final Class<? extends DTOSyncObject> creationFromDTO, final String objectIdFilter) {
        if (creationFromDTO == null || !com.galderel.extensions.StringExtensions.isNotNullOrEmpty(objectIdFilter)) {
            return (T) createDefaultChecklistInstance();
        }
        try {
            final DTOChecklistInstance checklist = createDefaultChecklistInstance();
            checklist.setObjectIdAndType(objectIdFilter, DTOUtil.getUpperCaseDTOName(creationFromDTO));

            return (T) checklist;
        } catch (Exception e) {
            return (T) createDefaultChecklistInstance();
        }
    }

    @NonNull
    private DTOChecklistInstance createDefaultChecklistInstance() {
        final DTOChecklistInstance checklist = new DTOChecklistInstance();

        checklist.setId(IDHelper.generateNew());
        checklist.setChecklistId(IDHelper.addDashesToId(checklist.getId()));

        checklist.setVersion(CHECKLIST_DEFAULT_VERSION);
        checklist.setCreateDateTime(TimeUtil.getCurrentTime());
        checklist.setCreateDateTimeTimeZone(CHECKLIST_DEFAULT_TIMEZONE);
        // With no profile loaded, the creator and responsible person stay unset, which makes
        // canBeSaved return false until a responsible person is assigned. When a profile exists,
        // both fields hold the same DTOPerson instance.
        if (GalderelApplication.profileObject != null) {
            final DTOPerson responsible = new DTOPerson(GalderelApplication.profileObject.getErpUserId());
            checklist.setCreatePerson( responsible );
            checklist.setResponsiblePerson( responsible );
        }
        return checklist;
    }

    /**
     * The base data is written first and objectRef last; the parcel constructor must read them in
     * the same order.
     */
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.objectRef, flags);
    }

    /**
     * The base data is read first and objectRef read last, mirroring writeToParcel.
     */
    protected DTOChecklistInstance(final Parcel parcel) {
        super(parcel);

        // we also need the businessPartner ID from objectId
        updateRelatedObjectAndBusinessPartner();
        // Replaces whatever reference the business partner lookup above cached with the one stored
        // in the parcel.
        this.objectRef = parcel.readParcelable(ObjectRef.class.getClassLoader());
    }

    /**
     * Required by Parcelable; it delegates to the protected parcel constructor.
     */
    public static final Parcelable.Creator<DTOChecklistInstance> CREATOR = new Parcelable.Creator<DTOChecklistInstance>() {
        @Override
        public DTOChecklistInstance createFromParcel(Parcel in) {
            return new DTOChecklistInstance(in);
        }

        @Override
        public DTOChecklistInstance[] newArray(int size) {
            return new DTOChecklistInstance[size];
        }
    };

    /**
     * Use this rather than the separate setters when relinking, because it drops the cached
     * ObjectRef and refreshes the business partner for the new object.
     */
    public void setObjectIdAndType(@Nullable String objectId, @Nullable String objectType) {
        this.setObjectId(objectId);
        this.setObjectType(objectType);

        // we also need the businessPartner ID from objectId
        updateRelatedObjectAndBusinessPartner();
    }

    /**
     * The cache must be cleared before fetchBusinessPartner runs, or the partner would come from
     * the previously linked object.
     */
    private void updateRelatedObjectAndBusinessPartner() {
        bindReleatedObject();
        this.setBusinessPartner(fetchBusinessPartner());
    }

    @NonNull
    @Override
    public ErrorResolutionData pickSyncConflictDescription() {
        final String title = Optional
                .ofNullable(this.getTemplate())
                .map(DTOChecklistTemplate::fetchDetailDescribe)
                .orElse(null);
        return new ErrorResolutionData(title, "");
    }

    @Override
    public boolean canBeSaved() {
        return JavaUtils.areNotNull(
                    this.getResponsiblePerson(),
                    this.getTemplate(),
                    this.getObjectId(),
                    this.getObjectType()
                ) &&
                !hasEmptyMandatoryUdfValues();
    }

    public boolean canBeDuplicate() {
        return true;
    }

    /**
     * A lastChanged of 0 short-circuits the check, so even a closed checklist that has never been
     * saved can be deleted. For example, a checklist with lastChanged 5, closed false, and only
     * the OWN permission is deletable only by its responsible person.
     */
    @Override
    public boolean canBeDeleted() {
        /*
            can be deleted if:
         if not saved on server yet,
         OR not closed and
            (
             if we have delete role with object "All"  (Delete="ALL")
             OR (if we have delete role with object "own"(Delete="OWN")
                    AND
                we are the responsible person
            )
        */

        return this.getLastChanged() == 0 ||
                (!this.getClosed() &&
                        (DTOChecklistInstanceUtils.hasPermissionDeleteWithValueAll() ||
                                (isResponsiblePersionForCurrentErpUser() && DTOChecklistInstanceUtils.hasPermissionDeleteWithValueOwn())));
    }

    /**
     *
     * @return true if the responsible person is not null
     * and if its realGuid == current user erpId, else false
     * @apiNote if responsible person is null, it will be considered as different of current user
     */
    public boolean isResponsiblePersionForCurrentErpUser() {
        // A null responsible person yields false before its GUID is read, and the GUID is compared
        // to the profile's ERP user id ignoring case.
        final Persistent responsiblePerson = this.getResponsiblePerson();
        return responsiblePerson != null && responsiblePerson
                .realGuid()
                .equalsIgnoreCase(GalderelApplication.profileObject.getErpUserId());
    }

    @Override
    public boolean canBeEdited() {
        /*
            can be edited if:
            not closed and
            the current user is the responsible person and update permission is 'OWN' or 'ALL'
         */
        return !this.getClosed() && this.isResponsiblePersionForCurrentErpUser() && DTOChecklistInstanceUtils.hasPermissionUpdateWithValueOwnOrALL();
    }

    @Override
    @WorkerThread
    public void deleteRelatedObjs() {
        List<DTOAttachment> attachments = this.fetchAttachments();
        for (int i = 0; i < attachments.size(); i++) {
            attachments.get(i).deleteRelatedObjs();
        }

        // and delete current ChecklistInstance
        RepositoryProvider.getRepository().deleteObj(this);
    }

    @Override
    public void saveRelatedObjs(boolean bFinal) {
        // DTOAttachment
        List<DTOAttachment> dtos = this.fetchAttachments();
        for (int i = 0; i < dtos.size(); i++) {
            dtos.get(i).saveRelatedObjs(bFinal);
        }
    }

    @Nullable
    @Override
    public DTOBusinessPartner fetchBusinessPartner() {
        DTOBusinessPartner businessPartner = null;
        ObjectRef objectRef = fetchObject();
        if (objectRef != null) {
            businessPartner = objectRef.getRelatedObject().fetchBusinessPartner();
        }
        return businessPartner;
    }

    @NonNull
    @WorkerThread
    public List<DTOAttachment> fetchAttachments() {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class) + " where objectId=?";
        String[] args = {realGuid()};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, query, args);
    }

    @Nullable
    public ObjectRef fetchObject() {
        if (objectRef != null) {
            return objectRef;
        }
        if (StringExtensions.isNotNullOrEmpty(this.getObjectId()) &&
                StringExtensions.isNotNullOrEmpty(this.getObjectType())) {
            objectRef = new ObjectRef(this.getObjectType(), this.getObjectId());
        }
        return objectRef;
    }

    @VisibleForTesting
    public void updateRelatedObject(@Nullable String objectId,@Nullable String objectType) {
        setObjectId(objectId);
        setObjectType(objectType);
    }

    /**
     * Starts from a default checklist, so the copy gets a new id, the current user as responsible
     * person and creator, and lastChanged 0. The template reference is shared with the source, and
     * the description is replaced by a localized note that includes the current time.
     */
    public DTOChecklistInstance duplicateChecklistInstance() {
        final DTOChecklistInstance duplicateChecklistInstance = createDefaultChecklistInstance();
        duplicateChecklistInstance.setContent(getContent());
        duplicateChecklistInstance.setObjectIdAndType(getObjectId(),getObjectType());
        duplicateChecklistInstance.setTemplate(getTemplate());
        duplicateChecklistInstance.setVersion(getVersion());
        duplicateChecklistInstance.setLanguage(getLanguage());
        duplicateChecklistInstance.setDescription(
                String.format(
                        Language.trans(R.string.checklist_duplicated_on),
                        TimeUtil.getCurrentStringTime()
                )
        );
        duplicateChecklistInstance.setClosed(false);
        duplicateChecklistInstance.setComplete(false);
        duplicateChecklistInstance.setSynchronized(false);
        duplicateChecklistInstance.setLastChanged(0);
        duplicateChecklistInstance.setDataVersion(getDataVersion());
        return duplicateChecklistInstance;
    }

    /**
     * Returns a SQL condition on equipment ids for the linked object. For example, equipment E
     * gives id='E'. A service call S gives id in (select pk2 from its equipments association table
     * where id='S'). An activity is followed one step to its own linked service call. Any other
     * case gives "0", which matches no rows.
     */
    public String fetchEquipmentElementFilterStmt() {
        String elementFilterQry = "0";
        ObjectRef objectRef = fetchObject();
        if (objectRef != null && objectRef.getRelatedObject() != null) {
            if (objectRef.getRelatedObject().getClass() == DTOEquipment.class) {
                elementFilterQry = "id=" + sqlLiteral(objectRef.getObjectId());
            } else if (objectRef.getRelatedObject().getClass() == DTOServiceCall.class) {
                elementFilterQry = "id in (select pk2 from "
                        + DBAssociationUtils.getAssociationTableName(DTOServiceCall.class, "equipments")
                        + " where id=" + sqlLiteral(objectRef.getObjectId()) + ")";
            } else if (objectRef.getRelatedObject().getClass() == DTOActivity.class) {
                ObjectRef activityRelatedObjectRef;
                activityRelatedObjectRef = ((DTOActivity) objectRef.getRelatedObject()).fetchObject();
                if (activityRelatedObjectRef != null && activityRelatedObjectRef.getRelatedObject() != null
                        && activityRelatedObjectRef.getRelatedObject().getClass() == DTOServiceCall.class) {
                    elementFilterQry = "id in (select pk2 from "
                            + DBAssociationUtils.getAssociationTableName(DTOServiceCall.class, "equipments")
                            + " where id=" + sqlLiteral(activityRelatedObjectRef.getObjectId()) + ")";
                }
            }
        }

        return elementFilterQry;
    }

    private static String sqlLiteral(@Nullable String value) {
        // sqlEscapeString wraps the value in single quotes and doubles embedded quotes, so O'Hara
        // becomes 'O''Hara'. A null value becomes the four-letter text null via String.valueOf and
        // is quoted like any other string.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Only clears the cache; the next fetchObject call rebuilds the reference from the current id
     * and type.
     */
    public void bindReleatedObject() {
        objectRef = null;
    }

    /**
     * Without a template or an object id the answer is true. If the object has no choosable
     * assignment rows, any template is allowed. Once at least one such row exists, the current
     * template must be among them.
     */
    public boolean isTemplateChoosableForObject() {
        boolean returnFlag = true;
        DTOChecklistTemplate checklistTemplate = getTemplate();
        if (checklistTemplate != null && getObjectId() != null) {
            String qString = "SELECT template FROM " + DBUtilities.getReguarTableName(DTOChecklistAssignment.class) +
                    " WHERE objectId=" + sqlLiteral(getObjectId()) + " AND choosable= 1";

            Trace.i(TAG, "Query for whether a template is choosable for an object" + qString);
            Cursor csr = RepositoryProvider.getRepository().queryObjs(qString);
            if (csr != null && csr.getCount() > 0) {
                returnFlag = false;
                while (csr.moveToNext()) {
                    if (getTemplate().getId().equals(csr.getString(0))) {
                        returnFlag = true;
                        break;
                    }
                }
            }
            // Runs whether or not rows were found; closeCursor is called even when the cursor is
            // null.
            DBUtilities.closeCursor(csr);
        }
        return returnFlag;
    }

    /**
     * Attachments never synced (lastChanged 0) are removed locally with their related objects; the
     * others are only marked as deleted. Null entries in the list are skipped.
     */
    public void deleteAttachments() {
        List<DTOAttachment> fks = fetchAttachments();
        for(int i = 0, count = fks.size(); i < count; i++ ) {
            DTOAttachment dto = fks.get(i);
            if (dto != null) {
                if (dto.getLastChanged() == 0) {
                    dto.deleteRelatedObjs();
                }
                else {
                    DTOSyncObjectUtils.markAsDeleted(dto);
                }
            }
        }
    }

    /**
     * Looks for a not-yet-synchronized assignment for the same object, object type and template,
     * and returns null when there is none. A template must be set, because its real GUID is read
     * unconditionally.
     */
    public DTOChecklistAssignment fetchUnsyncedChecklistAssignment() {
        DTOChecklistAssignment assignment = null;

        String qString = "SELECT * FROM " + DBUtilities.getReguarTableName(DTOChecklistAssignment.class) +
                " WHERE objectId = " + sqlLiteral(getObjectId()) +
                " AND objectType =" + sqlLiteral(getObjectType()) +
                " AND isSynchronized ='0'" +
                " AND template =" + sqlLiteral(getTemplate().realGuid());
        Cursor cursor = RepositoryProvider.getRepository().queryObjs(qString);

        // Only the first matching row is loaded into the assignment.
        if (cursor != null && cursor.moveToFirst()) {
            assignment = new DTOChecklistAssignment();
            DBUtilities.setValuesOfObj(assignment, cursor);
        }
        DBUtilities.closeCursor(cursor);

        return assignment;
    }

    /**
     * Uses the same object, type and template match as fetchUnsyncedChecklistAssignment but
     * ignores the sync flag, and LIMIT 1 keeps only one row.
     */
    public DTOChecklistAssignment fetchChecklistAssignment() {
        String query = "SELECT * FROM " + DBUtilities.getReguarTableName(DTOChecklistAssignment.class) +
                " WHERE objectId = " + sqlLiteral(getObjectId()) +
                " AND objectType =" + sqlLiteral(getObjectType()) +
                " AND template =" + sqlLiteral(getTemplate().realGuid()) +
                " LIMIT 1";

        Cursor cursor = RepositoryProvider.getRepository().queryObjs(query);
        DTOChecklistAssignment assignment = null;
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                assignment = new DTOChecklistAssignment();
                DBUtilities.setValuesOfObj(assignment, cursor);
            }
            cursor.close();
        }

        return assignment;
    }

    /**
     * Prefilling adds one requirement to canBeEdited: the company settings must provide a
     * non-empty checklist web service URL.
     */
    public boolean canBePrefilled() {
        return canBeEdited() &&
                StringExtensions.isNotNullOrEmpty(GalderelApplication.getCompanySettings().fetchChecklistWebserviceUrl());
    }

    /**
     * @return true if not closed and the user has update permission "ALL",
     * or update permission "OWN" while being the responsible person
     */
    public boolean canUserChangeResponsible() {
        return !this.getClosed() &&
                (
                        DTOChecklistInstanceUtils.hasPermissionUpdateWithValueAll() ||
                                (isResponsiblePersionForCurrentErpUser() && DTOChecklistInstanceUtils.hasPermissionUpdateWithValueOwn())
                ) ;
    }

    public boolean canUserChangeLanguage() {
        // not closed, and update permission "ALL", or "OWN" for the responsible person
        return !this.getClosed() &&
                (
                        DTOChecklistInstanceUtils.hasPermissionUpdateWithValueAll() ||
                                (isResponsiblePersionForCurrentErpUser() && DTOChecklistInstanceUtils.hasPermissionUpdateWithValueOwn())
                ) ;
    }

    /**
     * Reopening is the reverse of the other checks: the checklist must already be closed, and it
     * must not yet be synchronized.
     */
    public boolean canUserReopen() {
        // closed and not yet synchronized, and update permission "ALL", or "OWN" for the responsible person
        return getClosed() &&
                !isSynchronized() &&
                (
                        DTOChecklistInstanceUtils.hasPermissionUpdateWithValueAll() || (isResponsiblePersionForCurrentErpUser() && DTOChecklistInstanceUtils.hasPermissionUpdateWithValueOwn())

                );
    }

    public boolean canUserClose() {
        // not closed, and update permission "ALL", or "OWN" for the responsible person
        return !this.getClosed() &&
                (
                        DTOChecklistInstanceUtils.hasPermissionUpdateWithValueAll() ||
                                (isResponsiblePersionForCurrentErpUser() && DTOChecklistInstanceUtils.hasPermissionUpdateWithValueOwn())

                ) ;
    }

    public boolean canUserChangeMandatory() {
        // not closed, and update permission "ALL", or "OWN" for the responsible person
        return !this.getClosed() &&
                (
                        DTOChecklistInstanceUtils.hasPermissionUpdateWithValueAll() || (isResponsiblePersionForCurrentErpUser() && DTOChecklistInstanceUtils.hasPermissionUpdateWithValueOwn())

                ) ;
    }

    /**
     * Notes follow the same rule as closing, responsibility, language and mandatory changes: not
     * closed, and either the ALL permission or the OWN permission held by the responsible person.
     */
    public boolean canUserChangeNotes() {
        return !this.getClosed() &&
                (
                        DTOChecklistInstanceUtils.hasPermissionUpdateWithValueAll() || (isResponsiblePersionForCurrentErpUser() && DTOChecklistInstanceUtils.hasPermissionUpdateWithValueOwn())

                ) ;
    }

    @NonNull
    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return ChecklistInstanceEditionContainer.class;
    }

    @Nullable
    @Override
    protected Object getFieldValueByName(String fieldName) {
        switch (fieldName) {
            case DESCRIPTION_STRING:                    return getDescription();
            case LANGUAGE_STRING:                       return JavaUtils.getEmptyWhenNull(getLanguage());
            case CLOSED_STRING:                         return getClosed();
            case MANDATORY_STRING:                      return getMandatory();
            case VERSION_STRING:                        return getVersion();
            case DATA_VERSION_STRING:                   return getDataVersion();
            case TEMPLATE_STRING:                       return getTemplate();
            case RESPONSIBLEPERSON_STRING:              return getResponsiblePerson();
            case OBJECTID_STRING:                       return JavaUtils.getEmptyWhenNull(getObjectId());
            case OBJECTTYPE_STRING:                     return JavaUtils.getEmptyWhenNull(getObjectType());
            case OBJECT_STRING:                         return ObjectRefUtilsKt.getRelatedObjectOrNull(fetchObject());
            default:                                    return super.getFieldValueByName(fieldName);
        }
    }

    @Override
    public void updateDtoWithTranslation() {
        super.updateDtoWithTranslation();

        DTOChecklistTemplate checklistTemplate = getTemplate();
        if (checklistTemplate != null) {
            checklistTemplate.updateDtoWithTranslation();
        }
    }
}
