/*
 * Represents a usage record with a code, a name and a tax-only flag. Its readFromStream and
 * writeToStream follow the same key scheme: the superclass first, then these three keys.
 * writeToHtmlReportData reuses the shared writer only when the DTO is available. The class also
 * supplies description text, field lookup by name for the three keys, an ORDER BY fragment, and a
 * static check for whether any usage rows exist.
 */
package com.galderel.android.entities.dto;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOUsageData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOUsage extends DTOUsageData implements IHtmlReportDataElement {
    /**
     * Used as stream keys, as field names in getFieldValueByName, and NAME_STRING also as the sort
     * column, so changing one affects all of these.
     */
    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final String TAXONLY_STRING = "taxOnly";

    private static final long serialVersionUID = 1L;

    public DTOUsage() {
    }

    public DTOUsage(String id) {
        super(id);
    }

    protected DTOUsage(Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<DTOUsage> CREATOR = new Parcelable.Creator<DTOUsage>() {
        public DTOUsage createFromParcel(Parcel parcel) {
            return new DTOUsage(parcel);
        }

        public DTOUsage[] newArray(int size) {
            return new DTOUsage[size];
        }
    };

    /**
     * Selects the ids of all rows in the usage table and returns true when there is at least one;
     * the cursor is closed before the result is returned.
     */
    public static boolean hasAvailableUsage() {
        String sql = "SELECT id FROM " + DBUtilities.getReguarTableName(DTOUsage.class);
        Cursor c = RepositoryProvider.getRepository().queryObjs(sql);
        int count = c.getCount();
        c.close();
        return count > 0;
    }

    @Override
    public boolean readFromStream(SyncStreamReader jr, String tag) throws GalderelException {
        try {
            jr.beginObject();
            while (jr.hasNext()) {
                String name = jr.nextName();
                if (!super.readFromStream(jr, name)) {
                    if (name.equals(CODE_STRING)) {
                        setCode((jr.nextString()));
                    } else if (name.equals(NAME_STRING)) {
                        setName((jr.nextString()));
                    } else if (name.equals(TAXONLY_STRING)) {
                        setTaxOnly((jr.nextBoolean()));
                    } else {
                        jr.skipValue();
                    }
                }
            }
            jr.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }

        return true;
    }

    /**
     * Shared by both writers, so the sync stream and the HTML report always carry the same three
     * keys.
     */
    private void writeCommonFields(@NonNull IStreamWriter jwr) throws IOException {
        writeString(jwr, CODE_STRING, getCode());
        writeString(jwr, NAME_STRING, getName());
        jwr.name(TAXONLY_STRING).value(getTaxOnly());
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter jwr) throws IOException {
        jwr.beginObject();
        // When the DTO is not available, an empty object is written so the report structure stays
        // balanced.
        if(getDTOAvailable()){
            writeCommonFields(jwr);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, jwr);
        }
        jwr.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter jwr) throws GalderelException {
        try {
            jwr.beginObject();
            // The superclass fields are written inside the same object, before code, name and
            // taxOnly.
            super.writeToStream(jwr);
            writeCommonFields(jwr);
            jwr.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Nullable
    @Override
    public String fetchDefaultDescription() {
        return Language.trans(R.string.Usage_Title_L);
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
    public String fetchDetailDescribe() {
        if (StringExtensions.isNotNullOrEmpty(getName()))
            return getName();
        return " ";
    }

    @Nullable
    @Override
    protected Object getFieldValueByName(String field) {
        // Code and name go through JavaUtils.getEmptyWhenNull, while taxOnly is returned as is;
        // any other field name falls through to the superclass.
        switch (field) {
            case CODE_STRING: {
                return JavaUtils.getEmptyWhenNull(getCode());
            }

            case NAME_STRING: {
                return JavaUtils.getEmptyWhenNull(getName());
            }

            case TAXONLY_STRING: {
                return getTaxOnly();
            }
        }
        return super.getFieldValueByName(field);
    }

    public static String fetchSortStmts(){
        // Yields "name COLLATE NOCASE ASC": ascending by name, with SQLite's NOCASE folding case
        // only for ASCII letters.
        return NAME_STRING + " COLLATE NOCASE ASC";
    }
}
