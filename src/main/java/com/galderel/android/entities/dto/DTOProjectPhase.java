/*
 * Converts a project phase between the sync JSON stream and an Android Parcel. readFromStream
 * walks one JSON object and offers each field to the base class first. It then fills code, name
 * and phase type, and builds the parent phase and project as instances holding only an id.
 * writeToStream mirrors this after the base fields are written. It leaves out empty strings and
 * any reference that is null or lacks a GUID. CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dtoData.DTOProjectPhaseData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;

public class DTOProjectPhase extends DTOProjectPhaseData {

    private static final long serialVersionUID = 1L;

    public static final String PARENT_STRING = "parent";
    public static final String PROJECT_STRING = "project";
    public static final String PROJECT_PHASE_TYPE_STRING = "projectPhaseType";

    public DTOProjectPhase() {
        super();
    }

    public DTOProjectPhase(String realGuid) {
        super(realGuid);
    }

    public DTOProjectPhase(Parcel in) {
        super(in);
    }

    /**
     * Reads exactly one JSON object and returns true once its closing brace is consumed. The
     * hazelkey argument is not used here. Any IOException from the reader is rethrown as a
     * GalderelException with the JsonException error.
     */
    @Override
    public boolean readFromStream(final SyncStreamReader reader, final String hazelkey) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A true result means the base class has already consumed this field's value. The
                // switch must then be skipped, or the value would be read a second time.
                if (super.readFromStream(reader, name)) {
                    continue;
                }
                switch (name) {
                    case "code":
                        setCode(reader.nextString());
                        break;
                    case "name":
                        setName(reader.nextString());
                        break;
                    case DTOProjectPhase.PARENT_STRING:
                        // Parent and project are new instances carrying only the GUID from readId,
                        // with every other field left unset.
                        setParent(new DTOProjectPhase(reader.readId()));
                        break;
                    case DTOProjectPhase.PROJECT_STRING:
                        setProject(new DTOProject(reader.readId()));
                        break;
                    case DTOProjectPhase.PROJECT_PHASE_TYPE_STRING:
                        setProjectPhaseType(reader.nextString());
                        break;
                    default:
                        // An unknown name must have its value skipped. Otherwise the next nextName
                        // call would land on a value and the read would fail.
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
    public void writeToStream(final IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);

            if (!TextUtils.isEmpty(getCode())) {
                writer.name("code").value(getCode());
            }
            if (!TextUtils.isEmpty(getName())) {
                writer.name("name").value(getName());
            }
            // A null parent or one with an empty GUID is omitted, so an id-less reference is never
            // written as an empty id.
            if ((getParent() != null) && !TextUtils.isEmpty(getParent().realGuid())) {
                writer.name(DTOProjectPhase.PARENT_STRING).writeId(getParent().realGuid());
            }
            if ((getProject() != null) && !TextUtils.isEmpty(getProject().realGuid())) {
                writer.name(DTOProjectPhase.PROJECT_STRING).writeId(getProject().realGuid());
            }
            if (!TextUtils.isEmpty(getProjectPhaseType())) {
                writer.name(DTOProjectPhase.PROJECT_PHASE_TYPE_STRING).value(getProjectPhaseType());
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    public static final Parcelable.Creator<DTOProjectPhase> CREATOR = new Parcelable.Creator<DTOProjectPhase>() {
        @Override
        public DTOProjectPhase createFromParcel(Parcel in) {
            return new DTOProjectPhase(in);
        }

        @Override
        public DTOProjectPhase[] newArray(int size) {
            return new DTOProjectPhase[size];
        }
    };
}
