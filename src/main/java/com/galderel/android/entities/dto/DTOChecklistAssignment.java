/*
 * Represents a checklist assignment, which ties a checklist template to another object by id and
 * type. It also carries choosable, predefined and required flags, a default language and a
 * responsible person. Stream reading offers each tag to the parent first, and reads the template
 * and responsible person as objects carrying only their id. canBeSaved, canBeEdited and
 * canBeDeleted gate user actions on the required fields, permissions and sync state.
 * getCreationInstance fills in this same instance. The display title and the sync-conflict text
 * are taken from the template and the responsible person.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.IDHelper;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dtoData.DTOChecklistAssignmentData;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.modules.checklistAssignment.ChecklistAssignmentDetailContainer;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

public class DTOChecklistAssignment extends DTOChecklistAssignmentData {

    public static final String CHOOSABLE_STRING = "choosable";
    public static final String DEFAULTLANGUAGE_STRING = "defaultLanguage";
    public static final String PREDEFINED_STRING = "predefined";
    public static final String OBJECT_STRING = "object";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String OBJECTID_STRING = "objectId";
    public static final String REQUIRED_STRING = "required";
    public static final String RESPONSIBLEPERSON_STRING = "responsiblePerson";
    public static final String TEMPLATE_STRING = "template";

    public static final Parcelable.Creator<DTOChecklistAssignment> CREATOR = new Parcelable.Creator<DTOChecklistAssignment>() {
        public DTOChecklistAssignment createFromParcel(Parcel source) {
            return new DTOChecklistAssignment(source);
        }

        public DTOChecklistAssignment[] newArray(int size) {
            return new DTOChecklistAssignment[size];
        }
    };
    private static final long serialVersionUID = 1L;

    /**
     * Lazily built by fetchObject and carried through the parcel. It does not follow later changes
     * to objectId or objectType.
     */
    private ObjectRef objectRef;

    public DTOChecklistAssignment() {
    }

    public DTOChecklistAssignment(String id) {
        super(id);
    }

    protected DTOChecklistAssignment(Parcel in) {
        super(in);
        // Read after the parent's fields, in the same order writeToParcel writes them.
        objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }

    public static boolean hasPermissionsForCreateWithValueOWNorALL() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.CHECKLISTASSIGNMENT);
    }

    /**
     * True when at least one assignment row has this objectId. String.valueOf turns a null id into
     * the text "null", so a null argument matches that literal rather than failing.
     */
    public static boolean hasChecklistLinkWithObject(@Nullable String objectId) {
        final String sql = "SELECT * FROM " +
                DBUtilities.getReguarTableName(DTOChecklistAssignment.class) + " WHERE objectId =?";
        final Cursor cursor = RepositoryProvider.getRepository().queryObjs(sql, new String[]{String.valueOf(objectId)});
        // Unlike DTOCheckIn's lookup, the cursor is used without a null check.
        int cursorCount = cursor.getCount();
        cursor.close();
        return cursorCount > 0;
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                final String tag = reader.nextName();
                // if the tag was not processed by parent
                if (!super.readFromStream(reader, tag)) {
                    if (tag.equals(CHOOSABLE_STRING)) {
                        setChoosable(reader.nextBoolean());
                    } else if (tag.equals(DEFAULTLANGUAGE_STRING)) {
                        setDefaultLanguage(reader.nextString());
                    } else if (tag.equals(PREDEFINED_STRING)) {
                        setPredefined(reader.nextBoolean());
                    } else if (tag.equals(REQUIRED_STRING)) {
                        setRequired(reader.nextBoolean());
                    } else if (tag.equals(RESPONSIBLEPERSON_STRING)) {
                        // Only the id is read, so the new DTOPerson and DTOChecklistTemplate
                        // objects have none of their other fields set here.
                        setResponsiblePerson(new DTOPerson(reader.readId()));
                    } else if (tag.equals(TEMPLATE_STRING)) {
                        setTemplate(new DTOChecklistTemplate(reader.readId()));
                    } else if (tag.equals(OBJECT_STRING)) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            final String nameTag = reader.nextName();
                            if (nameTag.equals(OBJECTID_STRING)) {
                                setObjectId(reader.readId());
                            } else if (nameTag.equals(OBJECTTYPE_STRING)) {
                                setObjectType(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    } else {
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException,
                    "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);

            // The three boolean flags are always written, even when false. Optional strings and
            // references are written only when they are present.
            writer.name(CHOOSABLE_STRING).value(getChoosable());
            if (StringExtensions.isNotNullOrEmpty(getDefaultLanguage())) {
                writer.name(DEFAULTLANGUAGE_STRING).value(getDefaultLanguage());
            }
            writer.name(PREDEFINED_STRING).value(getPredefined());
            if (StringExtensions.isNotNullOrEmpty(getObjectId())
                    && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                writer.name(OBJECT_STRING);
                writer.beginObject();
                writer.name(OBJECTID_STRING).writeId(getObjectId());
                writer.name(OBJECTTYPE_STRING).value(getObjectType());
                writer.endObject();
            }
            writer.name(REQUIRED_STRING).value(getRequired());
            if (getResponsiblePerson() != null) {
                // References are written by realGuid and only when they are set.
                writer.name(RESPONSIBLEPERSON_STRING).writeId(getResponsiblePerson().realGuid());
            }
            if (getTemplate() != null) {
                writer.name(TEMPLATE_STRING).writeId(getTemplate().realGuid());
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> relationClass, String pickedId) {
        // Unlike DTOCheckIn, this fills in and returns this instance. Nothing changes when
        // relationClass is null or pickedId is empty.
        if (relationClass != null && StringExtensions.isNotNullOrEmpty(pickedId)) {
            setId(IDHelper.generateNew());
            setCreateDateTime(TimeUtil.getCurrentTime());
            // A timezone is recorded alongside the creation time here, which DTOCheckIn's default
            // instance does not do.
            setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());
            setObjectId(pickedId);
            if (GalderelApplication.profileObject != null) {
                setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
            }
            try {
                setObjectType(DTOUtil.getUpperCaseDTOName(relationClass));
            } catch (Exception e) {
                // If the type name cannot be derived, the id, times, objectId and creator are
                // already set but objectType keeps its previous value. When that value is null,
                // canBeSaved then returns false.
                return (T) this;
            }
        }
        return (T) this;
    }

    /**
     * Returns the name of the DTO to be shown as identifier for this entity
     *
     * @return A String representing the DTO
     */
    @Nullable
    @Override
    public String pickModuleTitle() {
        // Returns null when there is no template.
        return getTemplate() != null ? getTemplate().fetchDetailDescribe() : null;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeParcelable(objectRef, flags);
    }

    @Override
    public boolean canBeSaved() {
        // These are null checks, not emptiness checks, so an empty objectId still passes.
        // Mandatory UDF values must also be filled.
        boolean defaultSaveCondition = getTemplate() != null && getObjectId() != null && getObjectType() != null;
        return !hasEmptyMandatoryUdfValues() && defaultSaveCondition;
    }

    @Override
    public boolean canBeDeleted() {
        // Deleting follows exactly the same rule as editing.
        return canBeEdited();
    }

    @Override
    public boolean canBeEdited() {
        // Requires the delete permission with value OWN or ALL, a lastChanged of 0, and an
        // unsynchronized state. Once lastChanged is non-zero or the object is synchronized,
        // neither edit nor delete is allowed.
        return GalderelApplication.getPermissions().hasPermissionsForDeleteWithValueOWNorALL(Permission.Target.CHECKLISTASSIGNMENT) &&
                this.getLastChanged() == 0 &&
                !this.isSynchronized();
    }

    @Override
    public void deleteRelatedObjs() {
        // The parent's related-object cleanup runs first, then this object itself is passed to
        // deleteOrMarkAsDeleted.
        super.deleteRelatedObjs();
        DTOSyncObjectUtils.deleteOrMarkAsDeleted(this);
    }

    @Override
    public ObjectRef fetchObject() {
        if (objectRef != null) {
            return objectRef;
        } else if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            // Both id and type must be non-empty to build the reference; otherwise null is
            // returned.
            objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return objectRef;
    }

    /**
     * Copies the template's default language onto the assignment, and does nothing when there is
     * no template.
     */
    public void fetchDefaultLanguage() {
        if (getTemplate() != null) {
            setDefaultLanguage(getTemplate().getDefaultLanguage());
        }
    }

    @Nullable
    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return ChecklistAssignmentDetailContainer.class;
    }

    @NonNull
    @Override
    public ErrorResolutionData pickSyncConflictDescription() {
        DTOChecklistTemplate template = this.getTemplate();
        final String checkTemplateTitle = template == null ? null : (template.fetchDetailDescribe());
        // The title falls back to the assignment id when the template is missing or its
        // description is blank. For example, a template described as "   " yields the id.
        final String title = StringExtensions.isNotNullNorBlank(checkTemplateTitle) ? checkTemplateTitle : this.getId();
        DTOPerson responsiblePerson = this.getResponsiblePerson();
        // The description is the responsible person's full name, or null when no person is set.
        final String description = responsiblePerson != null ? responsiblePerson.getFullName() : null;
        return new ErrorResolutionData(title, description);
    }
}
