/*
 * Represents an activity template, a set of default values that round-trips through the sync
 * stream. It has no report-data writer or shared field helper, so reading and writing are spelled
 * out inline. References to topic and equipment are held as DTO objects built from ids, and
 * checklist templates and files are read as id lists.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galderel.android.GalderelException;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.dtoData.DTOActivityTemplateData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;

public class DTOActivityTemplate extends DTOActivityTemplateData {

    public static final String ACTIVITY_NUMBER_STRING = "activityNumber";
    public static final String ACTIVITY_TOPIC_STRING = "activityTopic";
    public static final String CHECKLIST_TEMPLATES_STRING = "checklistTemplates";
    public static final String CONDITION_STRING = "condition";
    public static final String EQUIPMENT_STRING = "equipment";
    public static final String FILES_STRING = "files";
    public static final String SUBJECT_STRING = "subject";
    private static final long serialVersionUID = 1L;

    public DTOActivityTemplate() {
    }

    public DTOActivityTemplate(String guid) {
        super(guid);
    }

    /**
     * Used by CREATOR; the superclass reads the parcel contents.
     */
    public DTOActivityTemplate(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String attr_name = reader.nextName();
                // Base attributes are matched by the superclass first, and unmatched keys fall
                // through to the template fields or get skipped.
                if (super.readFromStream(reader, attr_name)) {
                    // already covered
                } else if (attr_name.equals(ACTIVITY_NUMBER_STRING)) {
                    setActivityNumber(reader.nextString());
                } else if (attr_name.equals(ACTIVITY_TOPIC_STRING)) {
                    // Topic and equipment become DTO objects built from the id alone.
                    setActivityTopic(new DTOActivityTopic(reader.readId()));
                } else if (attr_name.equals(CHECKLIST_TEMPLATES_STRING)) {
                    // Checklist templates and files arrive as id lists and are wrapped in
                    // LazyLoadingDtoListImpl.
                    setChecklistTemplates(new LazyLoadingDtoListImpl<>(reader.nextDTOListAsId(DTOChecklistTemplate.class)));
                } else if (attr_name.equals("code")) {
                    setCode(reader.nextString());
                } else if (attr_name.equals(CONDITION_STRING)) {
                    setCondition(reader.nextString());
                } else if (attr_name.equals(EQUIPMENT_STRING)) {
                    setEquipment(new DTOEquipment(reader.readId()));
                } else if (attr_name.equals(FILES_STRING)) {
                    setFiles(new LazyLoadingDtoListImpl<>(reader.nextDTOListAsId(DTOFile.class)));
                } else if (attr_name.equals(SUBJECT_STRING)) {
                    setSubject(reader.nextString());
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
            // Base attributes go first, inside the same object.
            super.writeToStream(writer);

            // Each string field is left out when TextUtils.isEmpty is true, so null and "" produce
            // the same output: no key at all.
            if (!TextUtils.isEmpty(getActivityNumber())) {
                writer.name(ACTIVITY_NUMBER_STRING).value(getActivityNumber());
            }
            // A reference is written only when the object exists and its real guid is non-empty.
            // For example, a topic built from an empty id is dropped rather than written with an
            // empty guid.
            if (getActivityTopic() != null && !TextUtils.isEmpty(getActivityTopic().realGuid())) {
                writer.name(ACTIVITY_TOPIC_STRING).writeId(getActivityTopic().realGuid());
            }
            // Lists are written whenever they are non-null, so an empty list still reaches
            // writeDTOListIds, whereas empty strings are skipped entirely.
            if (getChecklistTemplates() != null) {
                writer.name(CHECKLIST_TEMPLATES_STRING).writeDTOListIds(getChecklistTemplates());
            }
            if (!TextUtils.isEmpty(getCode())) {
                writer.name("code").value(getCode());
            }
            if (!TextUtils.isEmpty(getCondition())) {
                writer.name(CONDITION_STRING).value(getCondition());
            }
            if (getEquipment() != null && !TextUtils.isEmpty(getEquipment().realGuid())) {
                writer.name(EQUIPMENT_STRING).writeId(getEquipment().realGuid());
            }
            if (getFiles() != null) {
                writer.name(FILES_STRING).writeDTOListIds(getFiles());
            }
            if (!TextUtils.isEmpty(getSubject())) {
                writer.name(SUBJECT_STRING).value(getSubject());
            }

            writer.endObject();
        } catch (IOException e) {
            // An I/O failure is reported as a JsonException-typed GalderelException carrying the
            // original message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Rebuilds instances through the public Parcel constructor.
     */
    public static final Parcelable.Creator<DTOActivityTemplate> CREATOR = new Parcelable.Creator<DTOActivityTemplate>() {
        @Override
        public DTOActivityTemplate createFromParcel(Parcel in) {
            return new DTOActivityTemplate(in);
        }

        @Override
        public DTOActivityTemplate[] newArray(int size) {
            return new DTOActivityTemplate[size];
        }
    };
}
