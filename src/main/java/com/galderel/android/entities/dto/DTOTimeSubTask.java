/*
 * Maps a time sub-task to and from the sync stream, to the HTML report data, and to Parcels. It
 * holds a code, a name, a parent task reference and an optional related object given by id and
 * type. The parent task is read as an id only, and it is written through a shared helper after its
 * translations are updated. The related object is nested under "object" and is written only when
 * both id and type are set. fetchObject builds an ObjectRef from those two fields once and caches
 * it in a field that also travels in the Parcel.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOTimeSubTaskData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

@SuppressWarnings("unused")
public class DTOTimeSubTask extends DTOTimeSubTaskData implements IHtmlReportDataElement {

    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final String TASK_STRING = "task";
    public static final String OBJECT_STRING = "object";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";

    @SuppressWarnings("unused")
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<DTOTimeSubTask> CREATOR = new Parcelable.Creator<DTOTimeSubTask>() {
        @Override
        public DTOTimeSubTask createFromParcel(Parcel in) {
            return new DTOTimeSubTask(in);
        }

        @Override
        public DTOTimeSubTask[] newArray(int size) {
            return new DTOTimeSubTask[size];
        }
    };

    public DTOTimeSubTask() {
    }

    public DTOTimeSubTask(String guid) {
        super(guid);
    }

    protected DTOTimeSubTask(Parcel in) {
        super(in);
        // The cached object reference is read after the base fields, which matches the order
        // writeToParcel writes them; changing one side without the other would misread the Parcel.
        objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }

    /*--------------------------------------------------
     *  Read / Write Streams
     *--------------------------------------------------*/

    @Override
    public boolean readFromStream(SyncStreamReader reader, String importedQualifiedName) throws GalderelException {
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String name = reader.nextName();

                if (super.readFromStream(reader, name)) {
                    continue;
                }

                if (name.equals(CODE_STRING)) {
                    setCode(reader.nextString());
                } else if (name.equals(NAME_STRING)) {
                    setName(reader.nextString());
                } else if (name.equals(OBJECT_STRING)) {
                    // The related object arrives as a nested object. Its objectId is read with
                    // readId, unknown names inside it are skipped, and endObject must follow so
                    // the outer loop resumes at the next top-level name.
                    reader.beginObject();

                    while (reader.hasNext()) {
                        String foreignKeyName = reader.nextName();
                        if (foreignKeyName.equals(OBJECTID_STRING)) {
                            setObjectId(reader.readId());
                        } else if (foreignKeyName.equals(OBJECTTYPE_STRING)) {
                            setObjectType(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }

                    reader.endObject();
                } else if (name.equals(TASK_STRING)) {
                    // Only the task's id is read, so the task is a reference built from its guid
                    // with no other fields filled.
                    setTask(new DTOTimeTask(reader.readId()));
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }

        return true;
    }

    /**
     * @param writer complete content,
     *               and not minimalistic
     *               object containing only pk and name.
     * @throws IOException IOException
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean translated) throws IOException {
        // Shared by the sync and report writers; translated is false for the sync stream and true
        // for the report, and it only changes how the task is written.
        DTOSyncObject.writeString(writer, CODE_STRING, getCode());
        DTOSyncObject.writeString(writer, NAME_STRING, getName());
        DTOValueTranslationUtils.updateDtoWithTranslations(getTask());
        DTOSyncObjectUtilsKt.writeToStream(getTask(), writer, TASK_STRING, translated);
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        // When the DTO is not available, the element is still written, as an empty object {}.
        if (getDTOAvailable()) {
            DTOValueTranslationUtils.updateDtoWithTranslations(getTask());
            writeCommonFields(writer, true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();

            super.writeToStream(writer);

            writeCommonFields(writer, false);

            // The object block needs both parts; a lone id or a lone type is not written at all.
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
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

    /*--------------------------------------------------
     *  Parcelable
     *--------------------------------------------------*/

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, to match the order the Parcel constructor reads them.
        dest.writeParcelable(objectRef, flags);
    }

    /*-------------------------------------------------------
	 * helper methods
	 * ---------------------------------------------------- */

    @Override
    public String fetchDetailDescribe() {
        // Falls back to a single space, not an empty string, when there is no name.
        if (StringExtensions.isNotNullOrEmpty(getName())) {
            return getName();
        } else {
            return " ";
        }
    }

    private ObjectRef objectRef;

    @Override
    public ObjectRef fetchObject() {
        // Returns the cached reference when present. Otherwise it builds one only when both
        // objectId and objectType are non-empty, and returns null if either is empty. Once cached,
        // the reference does not follow later changes to objectId or objectType.
        if (objectRef != null) {
            return objectRef;
        } else if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return objectRef;
    }

    /**
     * ORDER BY fragment that sorts by name without regard to case.
     */
    public static String fetchSortStmts() {
        return DTOTimeSubTask.NAME_STRING + " COLLATE NOCASE ASC";
    }

}
