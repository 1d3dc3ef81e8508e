/*
 * Reads an activity code from the sync JSON stream and writes it back out as HTML report data.
 * readFromStream offers each property name to the inherited reader first and handles only the
 * names it declines. writeToHtmlReportData emits the fields as one JSON object. Parcel support is
 * inherited from DTOActivityCodeData through the Parcel constructor and CREATOR.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOActivityCodeData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;

public class DTOActivityCode extends DTOActivityCodeData implements IHtmlReportDataElement {

    private static final String DTO_ACTIVITY_CODE_READ_SKIP_TAG = "DTOActivityCode skip here ";
    /**
     * The stream reader and the HTML report writer share these property names, so renaming one
     * changes both the accepted input and the report output.
     */
    public static final String FIELD_ITEMS = "items";
    public static final String FIELD_LONG_DESCRIPTION = "longDescription";

    public static final String PARENT_ACTIVITY_CODE_KEY_NAME = "parentActivityCode";
    private static final long serialVersionUID = 3L;
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DTOActivityCode> CREATOR = new Parcelable.Creator<DTOActivityCode>() {

        @Override
        public DTOActivityCode createFromParcel(Parcel ins) {
            return new DTOActivityCode(ins);
        }

        @Override
        public DTOActivityCode[] newArray(int size) {
            return new DTOActivityCode[size];
        }
    };

    public DTOActivityCode(String id) {
        super(id);
    }

    public DTOActivityCode() {
    }

    protected DTOActivityCode(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(@NonNull SyncStreamReader streamReader, @NonNull String name) throws GalderelException {
        try {
            streamReader.beginObject();
            while (streamReader.hasNext()) {
                name = streamReader.nextName();
                // Base-class fields take priority: a name is matched here only when super returns
                // false.
                if (!super.readFromStream(streamReader, name)) {
                    if (name.equals("code")) {
                        setCode((streamReader.nextString()));
                    } else if (name.equals("description")) {
                        setDescription(streamReader.nextString());
                    } else if (name.equals(FIELD_LONG_DESCRIPTION)) {
                        setLongDescription(streamReader.nextString());
                    } else if (name.equals(FIELD_ITEMS)) {
                        // Items are kept as a lazy list built from ids only, not as full DTOItem
                        // objects.
                        setItems(new LazyLoadingDtoListImpl<DTOItem>(streamReader.nextDTOListAsId(DTOItem.class)));
                    } else if (name.equals("level")) {
                        setLevel(streamReader.nextInt());
                    } else if (name.equals("value")) {
                        setValue(streamReader.nextString());
                    } else if (name.equals(PARENT_ACTIVITY_CODE_KEY_NAME)) {
                        // The parent is a stub that holds only its id.
                        setParentActivityCode(new DTOActivityCode(streamReader.readId()));
                    } else {
                        // Unknown properties must be skipped so the reader stays positioned at the
                        // next name.
                        streamReader.skipValue();
                    }
                }
            }
            streamReader.endObject();
            return true;
        } catch (IOException e) {
            // Stream failures surface as a JsonException, so callers handle a single exception
            // type.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    // region htmlReport
    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();
        // When the DTO is not available, an empty object is still emitted, which keeps the
        // surrounding report structure well formed.
        if (getDTOAvailable()) {
            DTOSyncObject.writeString(writer, "code", getCode());
            DTOSyncObject.writeString(writer, "description", getDescription());
            DTOSyncObject.writeString(writer, FIELD_LONG_DESCRIPTION, getLongDescription());
            // level is written as a JSON number, unlike the string fields around it.
            writer.name("level").value(getLevel());
            DTOSyncObject.writeString(writer, "value", getValue());
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, getItems(), FIELD_ITEMS);
            DTOSyncObjectUtilsKt.writeToStream(getParentActivityCode(), writer, PARENT_ACTIVITY_CODE_KEY_NAME, true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }
    // endregion
}
