/*
 * Represents a checklist category with a code and a name. It is read from and written to the sync
 * stream and also written into HTML report data. Both writers use writeCommonFields, so sync
 * output and report output share the same code and name tags. Stream reading offers each tag to
 * the parent first and handles code and name itself.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOChecklistCategoryData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;

public class DTOChecklistCategory extends DTOChecklistCategoryData implements IHtmlReportDataElement {

    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final Parcelable.Creator<DTOChecklistCategory> CREATOR = new Parcelable.Creator<DTOChecklistCategory>() {
        public DTOChecklistCategory createFromParcel(Parcel source) {
            return new DTOChecklistCategory(source);
        }

        public DTOChecklistCategory[] newArray(int size) {
            return new DTOChecklistCategory[size];
        }
    };
    private static final long serialVersionUID = 1L;

    public DTOChecklistCategory() {
    }

    public DTOChecklistCategory(String id) {
        super(id);
    }

    protected DTOChecklistCategory(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                final String tag = reader.nextName();
                // if the tag was not processed by parent
                if (!super.readFromStream(reader, tag)) {
                    // Only tags the parent declined reach here, and anything other than code or
                    // name is skipped to keep the reader aligned. IOExceptions are rethrown as a
                    // JsonException.
                    if (tag.equals(CODE_STRING)) {
                        setCode(reader.nextString());
                    } else if (tag.equals(NAME_STRING)) {
                        setName(reader.nextString());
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

    /**
     * Shared by the sync and report writers so both emit code and name under the same tags.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer) throws IOException {
        writeString(writer, CODE_STRING, getCode());
        writeString(writer, NAME_STRING, this.getName());
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException, GalderelException {
        // An object is always written. When getDTOAvailable is false it stays empty, with no code,
        // name or base fields. IOExceptions propagate unwrapped here, unlike in writeToStream.
        writer.beginObject();
        if (this.getDTOAvailable()) {
            this.writeCommonFields(writer);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);
            // The parent's fields come first, then code and name, all in one object.
            writeCommonFields(writer);
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }
}
