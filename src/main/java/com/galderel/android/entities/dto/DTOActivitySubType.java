/*
 * Represents an activity sub type: a code and a translatable name that are read from and written
 * to the sync stream, written as HTML report data and described for display. Both writers go
 * through writeCommonFields. It writes the code as a plain string and hands the name to
 * TranslatableStringUtils, with a flag that chooses report form or sync form. The display helpers
 * and getFieldValueByName work with the translated name rather than the raw translatable value.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOActivitySubTypeData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOActivitySubType extends DTOActivitySubTypeData implements IHtmlReportDataElement {

    /**
     * Keys shared by the stream reader, the writers and getFieldValueByName.
     */
    public static final String NAME_STRING = "name";
    public static final String CODE_STRING = "code";
    private static final long serialVersionUID = 1L;

    public DTOActivitySubType() {
    }

    public DTOActivitySubType(String guid) {
        super(guid);
    }

    protected DTOActivitySubType(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String attr_name = reader.nextName();
                // The superclass handles its base keys first; any key matched by neither it nor
                // this class is skipped.
                if (super.readFromStream(reader, attr_name)) {
                    // already covered
                } else if (attr_name.equals(CODE_STRING)) {
                    setCode(reader.nextString());
                } else if (attr_name.equals(NAME_STRING)) {
                    // The name is read as a translatable value and written back through
                    // writeTranslatable, so it keeps more than one language.
                    setName(reader.nextTranslatableString());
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

    private void writeCommonFields(@NonNull IStreamWriter writer, boolean isHtmlReportData) throws IOException {
        writeString(writer, CODE_STRING, getCode());
        TranslatableStringUtils.writeTranslatable(getName(), writer, NAME_STRING, isHtmlReportData);
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();

        // Without an available DTO the report gets an empty object.
        if (getDTOAvailable()) {
            writeCommonFields(writer, true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }

        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            // Base attributes are written first, inside the same object as the code and name.
            super.writeToStream(writer);
            writeCommonFields(writer, false);
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Nullable
    @Override
    public String fetchDescriptionName() {
        // Uses the translated name, so the result can be null when no translation resolves.
        return getTranslatedName();
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.ActivitySubType_Title_L);
    }

    @Override
    public String fetchDetailDescribe() {
        // Falls back to a single space, never null or an empty string, when there is no translated
        // name.
        return StringExtensions.isNotNullOrEmpty(getTranslatedName()) ? getTranslatedName() : " ";
    }

    @Nullable
    @Override
    protected Object getFieldValueByName(String fieldName) {
        // Both values are normalised so that null becomes an empty string, and the name key
        // returns the translated text.
        switch (fieldName) {
            case CODE_STRING:
                return JavaUtils.getEmptyWhenNull(getCode());
            case NAME_STRING:
                return JavaUtils.getEmptyWhenNull(getTranslatedName());
            default:
                return super.getFieldValueByName(fieldName);
        }
    }

    /**
     * Produces "code ASC", ordering by the same column the code key reads and writes.
     */
    public static String fetchSortStmt() {
        return CODE_STRING + " ASC";
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DTOActivitySubType> CREATOR = new Parcelable.Creator<DTOActivitySubType>() {
        @Override
        public DTOActivitySubType createFromParcel(Parcel in) {
            return new DTOActivitySubType(in);
        }

        @Override
        public DTOActivitySubType[] newArray(int size) {
            return new DTOActivitySubType[size];
        }
    };
}
