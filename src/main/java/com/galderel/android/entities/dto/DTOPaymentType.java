/*
 * Represents a payment type with a business partner type, a code, a name and a type. It is
 * converted between a sync JSON stream, an Android Parcel and HTML report data. readFromStream
 * offers each field name to the parent first, then reads the four string fields itself and skips
 * any other key. writeCommonFields is shared by writeToStream and writeToHtmlReportData, so both
 * outputs carry the same four keys. fetchDetailDescribe combines code and name into a display
 * label, and fetchSortStmts supplies a case-insensitive sort clause by code.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOPaymentTypeData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOPaymentType extends DTOPaymentTypeData implements IHtmlReportDataElement {
    public static final String NAME_STRING                   = "name";
    public static final String CODE_STRING                   = "code";
    public static final String TYPE_STRING                   = "type";
    public static final String FIELD_BUSINESS_PARTNER_TYPE    = "businessPartnerType";

    private static final long serialVersionUID      = 2L;

    public static final Parcelable.Creator<DTOPaymentType> CREATOR = new Parcelable.Creator<DTOPaymentType>() {
        @Override
        public DTOPaymentType createFromParcel(Parcel source) {
            return new DTOPaymentType(source);
        }

        @Override
        public DTOPaymentType[] newArray(int size) {
            return new DTOPaymentType[size];
        }
    };

    public DTOPaymentType() {
        super();
    }

    public DTOPaymentType(String id) {
        super(id);
    }

    protected DTOPaymentType(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader r, String name) throws GalderelException {
        boolean _ret = false;
        try {
            r.beginObject();
            while (r.hasNext()) {
                String _name = r.nextName();
                // A true result means the parent already consumed the value, so the key must not
                // be handled again here.
                if (super.readFromStream(r, _name)) {
                    continue;
                }
                if (_name.equals(FIELD_BUSINESS_PARTNER_TYPE)) {
                    setBusinessPartnerType(r.nextString());
                } else if (_name.equals(CODE_STRING)) {
                    setCode(r.nextString());
                } else if (_name.equals(NAME_STRING)) {
                    setName(r.nextString());
                } else if(_name.equals(TYPE_STRING)) {
                    setType(r.nextString());
                } else {
                    // Unknown keys are skipped so the reader stays aligned with the next name.
                    r.skipValue();
                }
            }
            r.endObject();
            _ret = true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
        return _ret;
    }

    /**
     * Protected, so a subclass override would change both the sync output and the report output.
     * The caller must already have opened the enclosing object.
     */
    protected void writeCommonFields(@NonNull IStreamWriter w) throws IOException {
        writeString(w, FIELD_BUSINESS_PARTNER_TYPE, getBusinessPartnerType());
        writeString(w, CODE_STRING, getCode());
        writeString(w, NAME_STRING, getName());
        writeString(w, TYPE_STRING, getType());
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter w) throws IOException {
        w.beginObject();
        // When the DTO is not available, an empty object is written so the report entry stays
        // well-formed.
        if (getDTOAvailable()) {
            writeCommonFields(w);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, w);
        }
        w.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter w) throws GalderelException {
        try {
            w.beginObject();
            // Parent fields go first, then the four strings. The reader matches keys by name, so
            // it does not depend on this order.
            super.writeToStream(w);
            writeCommonFields(w);
            w.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Nullable
    @Override
    public String fetchDescriptionName() {
        return this.getName();
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return this.getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.PaymentType_Title_L);
    }

    @Override
    public String fetchDetailDescribe() {
        // For code "C1" and name "Cash" the label is "[C1] Cash". With only the code it is "[C1] "
        // with a trailing space. With only the name it is "Cash".
        StringBuilder buff = new StringBuilder();
        if (StringExtensions.isNotNullOrEmpty(getCode())) {
            buff.append("[" + getCode() + "] ");
        }
        if (StringExtensions.isNotNullOrEmpty(getName())) {
            buff.append(getName());
        }
        // If neither part was added, a single space is returned instead of an empty string.
        if (JavaUtils.isNullOrEmptyString(buff.toString())) {
            return " ";
        } else {
            return buff.toString();
        }
    }

    public static String fetchSortStmts() {
        // Returns the SQL ordering fragment "code COLLATE NOCASE ASC", which sorts by code
        // ignoring letter case.
        return CODE_STRING + " COLLATE NOCASE ASC";
    }
}
