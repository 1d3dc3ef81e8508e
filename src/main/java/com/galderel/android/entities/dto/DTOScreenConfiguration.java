/*
 * Models a screen configuration record that is rebuilt from a parcel through CREATOR, filled from
 * a sync stream object field by field, and looked up in the local database by code. When several
 * stored rows share a code, the lookup returns only the row with the highest schema version. The
 * field-name constants serve both as JSON keys in the stream and, for code and schema version, as
 * column names in the SQL the lookup builds.
 */
package com.galderel.android.entities.dto;

import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.entities.dtoData.DTOScreenConfigurationData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;
import java.util.List;

public class DTOScreenConfiguration extends DTOScreenConfigurationData {
    /**
     * Android requires this public static CREATOR to recreate parcelled instances;
     * createFromParcel hands the parcel to the protected constructor, which lets the superclass
     * read the fields.
     */
    public static final Parcelable.Creator<DTOScreenConfiguration> CREATOR = new Parcelable.Creator<DTOScreenConfiguration>() {
        @Override
        public DTOScreenConfiguration createFromParcel(Parcel in) {
            return new DTOScreenConfiguration(in);
        }

        @Override
        public DTOScreenConfiguration[] newArray(int size) {
            return new DTOScreenConfiguration[size];
        }
    };

    private static final long serialVersionUID = 1L;
    /**
     * CODE_STRING and SCHEMA_VERSION_STRING are also used as column names in
     * fetchConfigurationForCode, so renaming them changes the SQL as well as the stream keys.
     */
    public static final String CODE_STRING = "code";
    public static final String OBJECT_TYPE_STRING = "objectType";
    public static final String EMBEDDED_STRING = "embedded";
    public static final String JSON_CONFIGURATION_STRING = "configuration";
    public static final String SCHEMA_VERSION_STRING = "schemaVersion";


    public DTOScreenConfiguration() {
        super();
    }

    public DTOScreenConfiguration(String id) {
        super(id);
    }

    protected DTOScreenConfiguration(Parcel in) {
        super(in);
    }

    @Nullable
    @WorkerThread
    public static DTOScreenConfiguration fetchConfigurationForCode(String code) {
        // Runs the query on the calling thread, hence the worker-thread annotation; for rows with
        // schemaVersion 2 and 3 under one code, the descending order with LIMIT 1 returns the
        // version 3 row.
        String tableName = DBUtilities.getReguarTableName(DTOScreenConfiguration.class);
        List<DTOScreenConfiguration> list = DBUtilitiesKt.getListOfDTOsFromRequest(
                DTOScreenConfiguration.class,
                "SELECT * FROM " + tableName + " WHERE " +
                        filterBy(code) +
                        " ORDER BY " + SCHEMA_VERSION_STRING + " DESC LIMIT 1", null);

        // An empty result means no row with that code, so callers get null rather than an
        // exception.
        return list.isEmpty() ? null : list.get(0);
    }

    private static String filterBy(String code) {
        // String.valueOf turns a null code into the text "null" before escaping, and
        // sqlEscapeString quotes and doubles inner quotes, so O'Neil becomes code = 'O''Neil'.
        return CODE_STRING + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(code));
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        // The reader must be positioned at the start of an object; the incoming name is
        // overwritten by each key read, and IOException is rethrown as a JsonException
        // GalderelException.
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                // The superclass gets the first chance at every key and returns true when it
                // consumed the value, so shared base fields are never handled twice here.
                if (super.readFromStream(reader, name)) {
                    continue;
                }

                if (name.equals(CODE_STRING)) {
                    setCode(reader.nextString());
                } else if (name.equals(JSON_CONFIGURATION_STRING)) {
                    // The configuration value is kept as raw JSON via nextJson, not parsed into
                    // fields.
                    setConfiguration(reader.nextJson());
                } else if (name.equals(EMBEDDED_STRING)) {
                    setEmbedded(reader.nextBoolean());
                } else if (name.equals(OBJECT_TYPE_STRING)) {
                    setObjectType(reader.nextString());
                } else if (name.equals(SCHEMA_VERSION_STRING)) {
                    setSchemaVersion(reader.nextInt());
                } else {
                    // Unknown keys are skipped so that extra fields in the stream do not break
                    // parsing.
                    reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException ex) {
            throw new GalderelException(GalderelException.Error.JsonException,
                    "IOException", ex.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
    }
}
