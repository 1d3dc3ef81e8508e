/*
 * Maps a time project record, which holds a code and a name on top of the fields its base class
 * carries, to and from the sync stream's JSON-style objects, and builds the short texts shown for
 * it. Reading and writing both keep the base class's fields inside the same object, and the reader
 * offers each name to the base class first. Stream failures reach callers only as
 * GalderelException. The describe helpers fall back to a translated label when the record has
 * neither code nor name.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dtoData.DTOTimeProjectData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOTimeProject extends DTOTimeProjectData {

    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";

    private static final long serialVersionUID = 1L;

    /**
     * Rebuilds instances through the protected Parcel constructor, so the base class reads back
     * whatever its writeToParcel wrote, in the same order.
     */
    public static final Parcelable.Creator<DTOTimeProject> CREATOR = new Parcelable.Creator<DTOTimeProject>() {
        @Override
        public DTOTimeProject createFromParcel(Parcel source) {
            return new DTOTimeProject(source);
        }

        @Override
        public DTOTimeProject[] newArray(int size) {
            return new DTOTimeProject[size];
        }
    };

    public DTOTimeProject() {
    }

    public DTOTimeProject(String guid) {
        super(guid);
    }

    protected DTOTimeProject(Parcel in) {
        super(in);
    }

    /*--------------------------------------------------
     *  Read / Write Streams
     *--------------------------------------------------*/

    @Override
    public boolean readFromStream(SyncStreamReader reader, String importedQualifiedName)
            throws GalderelException {
        try {
            reader.beginObject();

            // Each field name goes to the base class first; only when it returns false does this
            // class check for code and name. Any other name has its value skipped, so the reader
            // is left at the next name.
            while (reader.hasNext()) {
                String name = reader.nextName();

                if (super.readFromStream(reader, name)) {
                    continue;
                }

                if (name.equals(CODE_STRING)) {
                    setCode(reader.nextString());
                } else if (name.equals(NAME_STRING)) {
                    setName(reader.nextString());
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (IOException e) {
            // Stream failures are rethrown as a JSON error, so callers only see
            // GalderelException.
            throw new GalderelException(GalderelException.Error.JsonException,
                    "IOException", e.getMessage(), null);
        }

        // Always reports success; a failure surfaces only as the thrown exception.
        return true;
    }

    @Override
    public void writeToStream(IStreamWriter writer)
            throws GalderelException {
        try {
            writer.beginObject();

            super.writeToStream(writer);

            // Null and empty values are both left out, so a reader of this object never sets the
            // missing field.
            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                writer.name(CODE_STRING).value(getCode());
            }
            if (StringExtensions.isNotNullOrEmpty(getName())) {
                writer.name(NAME_STRING).value(getName());
            }

            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException,
                    "IOException", e.getMessage(), null);
        }
    }

    /*-------------------------------------------------------
    * helper methods
	* ---------------------------------------------------- */

    @Nullable
    @Override
    public String fetchDescriptionName() {
        return getName();
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.TimeRec_TimeProject_L);
    }

    @Override
    public String fetchDetailDescribe() {
        // Joins code and name as "code - name": code "P1" and name "Build" give "P1 - Build",
        // while a name alone gives " - Build".
        StringBuilder detailDescribe = new StringBuilder();

        if (StringExtensions.isNotNullOrEmpty(getCode())) {
            detailDescribe.append(getCode());
        }
        if (StringExtensions.isNotNullOrEmpty(getName())) {
            detailDescribe.append(" - ").append(getName());
        }

        // With neither part set the builder stays empty, and the translated time project label is
        // shown instead.
        if (JavaUtils.isNullOrEmptyString(detailDescribe.toString())) {
            return Language.trans(R.string.TimeRec_TimeProject_L);
        } else {
            return detailDescribe.toString();
        }
    }

    /**
     * Returns an ORDER BY fragment that sorts on the name column ignoring case, so "alpha" comes
     * before "Beta".
     */
    public static String fetchSortStmt() {
        return NAME_STRING + " COLLATE NOCASE ASC ";
    }
}
