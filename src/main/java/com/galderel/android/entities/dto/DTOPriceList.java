/*
 * Models a price list record that is filled from a sync stream and written back either to that
 * stream or to HTML report data. readFromStream lets the parent class consume the shared fields
 * first and handles only the code and the translatable name itself. Both writers go through
 * writeCommonFields and differ only in the htmlReport flag used for the name. The fetch methods
 * build list and detail labels from the code and the translated name.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.components.translation.values.TranslateValueExpressionUpdater;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOPriceListData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOPriceList extends DTOPriceListData implements IHtmlReportDataElement {

    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";

    /**
     * Rebuilds instances through the protected Parcel constructor, which hands the whole Parcel to
     * the parent data class.
     */
    public static final Parcelable.Creator<DTOPriceList> CREATOR = new Parcelable.Creator<DTOPriceList>() {
        @Override
        public DTOPriceList createFromParcel(Parcel in) {
            return new DTOPriceList(in);
        }

        @Override
        public DTOPriceList[] newArray(int size) {
            return new DTOPriceList[size];
        }
    };

    private static final long serialVersionUID = 1L;

    public DTOPriceList() {
        super();
    }

    public DTOPriceList(String id) {
        super(id);
    }

    protected DTOPriceList(Parcel in) {
        super(in);
    }

    /**
     * Sort clause ordering by name ascending without case. The column expression comes from
     * TranslateValueExpressionUpdater, given NAME_STRING and the order suffix, rather than from
     * the raw column name.
     */
    public static String fetchSortStmts() {
        return TranslateValueExpressionUpdater.INSTANCE.updateSortColumnWithTranslation(NAME_STRING, "COLLATE NOCASE ASC");
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String objName) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();
                // Each field name goes to the parent first, and only names it does not consume
                // reach the code and name branches. Unknown names are skipped so the reader is
                // positioned at the next field.
                if (super.readFromStream(reader, nextName)) {
                    // handled
                } else if (nextName.equals(CODE_STRING)) {
                    setCode(reader.nextString());
                } else if (nextName.equals(NAME_STRING)) {
                    setName(reader.nextTranslatableString());
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            // An IOException from the reader is rethrown as a JsonException that keeps only its
            // message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Shared by both writers so code and name always use the same keys; htmlReport is true only on
     * the report path.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean htmlReport) throws IOException{
        DTOSyncObject.writeString(writer, CODE_STRING, getCode());
        TranslatableStringUtils.writeTranslatable(getName(), writer, NAME_STRING, htmlReport);
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        // An object is written even when the DTO is not available, but it is left empty.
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
            // The parent's fields go into the same object before code and name.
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
        return getTranslatedName();
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.PriceList_Title_L);
    }

    @Override
    public String fetchDetailDescribe() {
        // Returns a single space when the translated name is null or empty, so a price list
        // without a name shows " ".
        return  StringExtensions.isNotNullOrEmpty(getTranslatedName()) ? getTranslatedName() : " ";
    }
}
