/*
 * Represents a check-in: a text note that can be linked to another object by id and type. It is
 * read from and written to the sync stream, and passed between Android components as a Parcelable.
 * readFromStream offers each tag to the parent class first and handles only the text and the
 * nested object block itself, and writeToStream writes the parent's fields and then those two.
 * getCreationInstance builds a new check-in for the current user, optionally linked to a picked
 * object. fetchObject lazily builds an ObjectRef from objectId and objectType and caches it.
 */
package com.galderel.android.entities.dto;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.IDHelper;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dtoData.DTOCheckInData;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

public class DTOCheckIn extends DTOCheckInData {

    /**
     * These tag names are used both when reading and when writing the stream; objectType and
     * objectId sit inside the nested OBJECT_STRING block, not at top level.
     */
    public static final String TEXT_STRING = "text";
    public static final String OBJECT_STRING = "object";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String OBJECTID_STRING = "objectId";

    /**
     * Set lazily by fetchObject and carried through the parcel. Once it is set, later changes to
     * objectId or objectType do not update it.
     */
    private ObjectRef objectRef;

    public static final Parcelable.Creator<DTOCheckIn> CREATOR = new Parcelable.Creator<DTOCheckIn>() {
        public DTOCheckIn createFromParcel(Parcel in) {
            return new DTOCheckIn(in);
        }

        public DTOCheckIn[] newArray(int size) {
            return new DTOCheckIn[size];
        }
    };
    private static final long serialVersionUID = 1;

    public DTOCheckIn() {
    }

    public DTOCheckIn(String id) {
        super(id);
    }

    protected DTOCheckIn(Parcel in) {
        super(in);
        // Must be read after super(in), in the same order writeToParcel writes it, or the parcel
        // fields would be misaligned.
        objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }

    public static boolean hasPermissioForCreateValueALLOrOwn() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.CHECKIN);
    }

    public static boolean hasPermissionsForReadWithValueOWNorALL() {
        return GalderelApplication.getPermissions().hasPermissionsForReadWithValueOWNorALL(Permission.Target.CHECKIN);
    }

    /**
     * Returns a check-in holding only the id of the first row matching both objectId and the
     * current user as createPerson. Returns null when the cursor is null or has no rows.
     */
    @Nullable
    public static DTOCheckIn fetchCheckInForCurrentUserWithObjectId(@Nullable String objectId) {
        DTOCheckIn dtoCheckIn = null;
        final String sql = "SELECT id from " + DBUtilities.getReguarTableName(DTOCheckIn.class) + " WHERE objectId =? AND createPerson =?";
        // GalderelApplication.profileObject is dereferenced here without a null check, so a
        // profile must already be loaded.
        String[] selectionArgs = new String[]{objectId, GalderelApplication.profileObject.getErpUserId()};
        final Cursor cursor = RepositoryProvider.getRepository().queryObjs(sql, selectionArgs);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String id = cursor.getString(0);
                dtoCheckIn = new DTOCheckIn(id);
            }
            cursor.close();
        }
        return dtoCheckIn;
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String currentName) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                final String tag = reader.nextName();
                // if the tag was not processed by parent
                if (!super.readFromStream(reader, tag)) {
                    if (tag.equals(TEXT_STRING)) {
                        setText(reader.nextString());
                    } else if (tag.equals(OBJECT_STRING)) {
                        // Fields inside the nested block are matched by name, so their order in
                        // the stream does not matter.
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
            // Parent fields go into the same object ahead of the check-in's own fields.
            super.writeToStream(writer);

            if (StringExtensions.isNotNullOrEmpty(getText())) {
                writer.name(TEXT_STRING).value(getText());
            }
            // The link is written only when both id and type are non-empty, so a half-filled link
            // is left out entirely.
            if (StringExtensions.isNotNullOrEmpty(getObjectId())
                    && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                writer.name(OBJECT_STRING);
                writer.beginObject();
                writer.name(OBJECTID_STRING).writeId(getObjectId());
                writer.name(OBJECTTYPE_STRING).value(getObjectType());
                writer.endObject();
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> relationClass, String pickedId) {
        // Builds a separate instance instead of changing this one. The link is set only when
        // relationClass is non-null and pickedId is non-empty, using the upper-cased DTO name as
        // the type. The unchecked cast requires the caller's T to fit DTOCheckIn.
        DTOCheckIn dtoCheckInData = getDefaultNewCheckIn();
        if (relationClass != null && StringExtensions.isNotNullOrEmpty(pickedId)) {
            dtoCheckInData.setObjectId(pickedId);
            dtoCheckInData.setObjectType(DTOUtil.getUpperCaseDTOName(relationClass));
        }
        //noinspection unchecked
        return (T) dtoCheckInData;
    }

    /**
     * Fills a fresh id and the current time, the creator when a profile is loaded, and the
     * configured default text when that setting is non-empty.
     */
    private DTOCheckIn getDefaultNewCheckIn() {
        DTOCheckIn dtoCheckInData = new DTOCheckIn();
        dtoCheckInData.setId(IDHelper.generateNew());
        dtoCheckInData.setCreateDateTime(TimeUtil.getCurrentTime());
        if (GalderelApplication.profileObject != null) {
            dtoCheckInData.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
        }

        final String checkInSettingText = GalderelApplication.fetchCheckInSettingText();
        if (StringExtensions.isNotNullOrEmpty(checkInSettingText)) {
            dtoCheckInData.setText(checkInSettingText);
        }

        return dtoCheckInData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Written last, to match the read order in the Parcel constructor.
        parcel.writeParcelable(objectRef, flags);
    }

    @Nullable
    @Override
    public ObjectRef fetchObject() {
        // Returns the cached reference, or builds one when both id and type are non-empty.
        // Otherwise it returns null.
        if (objectRef != null) {
            return objectRef;
        } else if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return objectRef;
    }
}
