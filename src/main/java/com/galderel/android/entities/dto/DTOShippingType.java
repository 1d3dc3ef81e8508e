/*
 * Represents a shipping type made of a code and a name. It reads these fields from sync objects
 * and writes them both to the sync stream and to HTML report data. Both output paths write the two
 * fields through writeCommonFields, so they stay in step. fetchDetailDescribe joins code and name
 * into one display string, and fetchSortStmts supplies the list sort order.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOShippingTypeData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOShippingType extends DTOShippingTypeData implements IHtmlReportDataElement {

    public static final Parcelable.Creator<DTOShippingType> CREATOR = new Parcelable.Creator<DTOShippingType>() {
        @Override
        public DTOShippingType createFromParcel(Parcel in) {
            return new DTOShippingType(in);
        }
        @Override
        public DTOShippingType[] newArray(int size) {
            return new DTOShippingType[size];
        }
    };

    public static final String CODE_STRING = "code";

    public static final String NAME_STRING = "name";

    private static final long serialVersionUID = 1L;

    public DTOShippingType() {

        super();

    }

    public DTOShippingType(String id) {

        super(id);

    }

    protected DTOShippingType(Parcel in) {

        super(in);

    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String jkey) throws GalderelException {

        try {

            reader.beginObject();

            while (reader.hasNext()) {

                final String name = reader.nextName();

                // The base class is asked first, and a true result means it has already consumed
                // the value for that key.
                if (super.readFromStream(reader, name)) {
                    // field already consumed by the base class
                } else if (name.equals(CODE_STRING)) {

                    setCode(reader.nextString());

                } else if (name.equals(NAME_STRING)) {

                    setName(reader.nextString());

                } else {
                    // Keys other than code and name, and those the base class does not take, are
                    // skipped.
                    reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException", e.getMessage(),
                    null
            );
        }
    }

    /**
     * Shared by the sync stream and the HTML report, so a field added here appears in both
     * outputs.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer) throws IOException {
        DTOSyncObject.writeString(writer, CODE_STRING, getCode());
        DTOSyncObject.writeString(writer, NAME_STRING, getName());
    }

    /**
     * Always writes a balanced object. When getDTOAvailable is false the object is left empty, and
     * no common or base fields are written.
     */
    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        if (getDTOAvailable()) {
            writeCommonFields(writer);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {

        try {

            writer.beginObject();
            // The base fields come before code and name, inside the same object.
            super.writeToStream(writer);
            writeCommonFields(writer);
            writer.endObject();

        } catch (IOException e) {

            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);

        }

    }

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
        return Language.trans(R.string.ShippingType_Title_L);
    }

    /**
     * Puts the code in brackets ahead of the name, for example code "EXP" and name "Express" give
     * "[EXP] Express", and code alone gives "[EXP] " with a trailing space. When both are empty it
     * returns a single space instead of an empty string.
     */
    @Override
    public String fetchDetailDescribe() {

        StringBuilder b = new StringBuilder();

        if (StringExtensions.isNotNullOrEmpty(getCode())) {

            b.append("[" + getCode() + "] ");

        }

        if (StringExtensions.isNotNullOrEmpty(getName())) {

            b.append(getName());

        }

        String rv = b.toString();
        if (JavaUtils.isNullOrEmptyString(rv)) {

            rv = " ";

        }

        return rv;
    }

    /**
     * Sorts by code in ascending order, ignoring case.
     */
    public static String fetchSortStmts() {

        return "code COLLATE NOCASE ASC";

    }

}
