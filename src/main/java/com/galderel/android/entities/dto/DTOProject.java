/*
 * Models a project record that is filled from a sync stream. readFromStream lets the parent
 * consume shared fields first, then stores the text fields directly. The business partner,
 * contact, equipment and responsible person arrive as ids and are kept as stub DTOs holding only
 * that id. Any other field is skipped.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dtoData.DTOProjectData;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;

public class DTOProject extends DTOProjectData {


    public static final String PROJECT_TYPE_STRING = "projectType";
    public static final String RESPONSIBLE_STRING = "responsible";
    public static final String EQUIPMENT_STRING = "equipment";
    public static final String SUBJECT_STRING = "subject";
    /**
     * Recreates projects from a Parcel through the Parcel constructor, which passes the Parcel to
     * the parent data class.
     */
    public static final Parcelable.Creator<DTOProject> CREATOR = new Parcelable.Creator<DTOProject>() {

        @Override
        public DTOProject createFromParcel(Parcel in) {
            return new DTOProject(in);
        }

        @Override
        public DTOProject[] newArray(int size) {
            return new DTOProject[size];
        }
    };
    private static final long serialVersionUID = 1L;

    public DTOProject() {
        super();
    }

    public DTOProject(String id) {
        super(id);
    }

    public DTOProject(Parcel in) {
        super(in);
    }


    @Override
    public boolean readFromStream(SyncStreamReader reader,
                                  String objName) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();

                // The parent gets first claim on each field name, and the branches below run only
                // when it did not consume the field.
                if (super.readFromStream(reader, nextName)) {
                    // handled
                } else if (nextName.equals("businessPartner")) {
                    // Referenced objects are stored as new DTOs built from the id alone, without
                    // reading their other fields.
                    setBusinessPartner(new DTOBusinessPartner(reader.readId()));
                } else if (nextName.equals("code")) {
                    setCode(reader.nextString());
                } else if (nextName.equals("contact")) {
                    setContact(new DTOContact(reader.readId()));
                } else if (nextName.equals("description")) {
                    setDescription(reader.nextString());
                } else if (nextName.equals(EQUIPMENT_STRING)) {
                    setEquipment(new DTOEquipment(reader.readId()));
                } else if (nextName.equals(PROJECT_TYPE_STRING)) {
                    setProjectType(reader.nextString());
                } else if (nextName.equals(RESPONSIBLE_STRING)) {
                    setResponsible(new DTOPerson(reader.readId()));
                } else if (nextName.equals(SUBJECT_STRING)) {
                    setSubject(reader.nextString());
                } else {
                    // Skipping unknown fields keeps the reader aligned with the next name in the
                    // object.
                    reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            // Reader IOExceptions are rethrown as a JsonException carrying only the original
            // message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }
}
