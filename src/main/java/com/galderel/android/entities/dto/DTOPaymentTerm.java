/*
 * Represents a payment term with a code, a name and a link to a price list. It is converted
 * between a sync JSON stream, an Android Parcel and HTML report data. readFromStream offers each
 * field name to the parent first, then reads code, name and the price list, which arrives as an id
 * and is turned into a DTOPriceList built from that id. writeCommonFields serves both the sync
 * writer, which passes writeLists as false, and the report writer, which passes true. Static
 * helpers supply a price-list filter expression and case-insensitive sort clauses for queries.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOPaymentTermData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOPaymentTerm extends DTOPaymentTermData implements IHtmlReportDataElement {
    public static final String NAME_STRING                   = "name";
    public static final String CODE_STRING                   = "code";
    public static final String PRICELIST_STRING              = "priceList";
    private static final long   serialVersionUID             = 1L;

    public static final Parcelable.Creator<DTOPaymentTerm> CREATOR = new Parcelable.Creator<DTOPaymentTerm>() {
        @Override
        public DTOPaymentTerm createFromParcel(Parcel source) {
            return new DTOPaymentTerm(source);
        }

        @Override
        public DTOPaymentTerm[] newArray(int size) {
            return new DTOPaymentTerm[size];
        }
    };

    public DTOPaymentTerm() {
        super();
    }

    public DTOPaymentTerm(String id) {
        super(id);
    }

    protected DTOPaymentTerm(Parcel in) {
        super(in);
    }

    /**
     * Delegates to FilterUtils and reuses the stream key priceList as the field name in the
     * expression.
     */
    public static String predicateForPriceList(String priceListId) {
        return FilterUtils.getEqualExpressionWithDeleteCheck(PRICELIST_STRING, priceListId);
    }

    @Override
    public boolean readFromStream(SyncStreamReader r, String name) throws GalderelException {
        boolean _ret = false;
        try {
            r.beginObject();
            while (r.hasNext()) {
                String _name = r.nextName();
                // When the parent returns true it has consumed the value, so nothing more is read
                // for that key.
                if (super.readFromStream(r, _name)) {
                    continue;
                }
                if (_name.equals(CODE_STRING)) {
                    setCode(r.nextString());
                } else if (_name.equals(NAME_STRING)) {
                    setName(r.nextString());
                } else if (_name.equals(PRICELIST_STRING)) {
                    // Only an id is read here. The price list is built from that id alone, with no
                    // other fields filled from the stream.
                    setPriceList(new DTOPriceList(r.readId()));
                } else {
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
     * writeLists is passed unchanged to DTOSyncObjectUtilsKt.writeToStream for the price list.
     * This is the only difference between the sync output and the report output.
     */
    private void writeCommonFields(@NonNull IStreamWriter w, boolean writeLists) throws IOException {
        writeString(w, CODE_STRING, getCode());
        writeString(w, NAME_STRING, getName());
        DTOSyncObjectUtilsKt.writeToStream(getPriceList(), w, PRICELIST_STRING, writeLists);
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter w) throws IOException {
        w.beginObject();
        // When the DTO is not available, an empty object is written so the report entry stays
        // well-formed.
        if (getDTOAvailable()) {
            writeCommonFields(w, true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, w);
        }
        w.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter w) throws GalderelException {
        try {
            w.beginObject();
            // Parent fields go first, then code, name and price list. The reader matches keys by
            // name, so it does not depend on this order.
            super.writeToStream(w);
            writeCommonFields(w, false);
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
        return Language.trans(R.string.PaymentTerm_Title_L);
    }

    @Override
    public String fetchDetailDescribe() {
        // Falls back to a single space, not an empty string, when the name is null or empty.
        return StringExtensions.isNotNullOrEmpty(getName())
                ? getName()
                : " ";
    }

    public static String fetchSortByNameStmts() {
        // Returns an SQL ordering fragment, "name COLLATE NOCASE ASC", which sorts by name
        // ignoring letter case.
        return NAME_STRING + " COLLATE NOCASE ASC";
    }

    public static String fetchSortStmts() {
        // Same form as the name sort but keyed on code, e.g. codes "b" and "A" sort as "A", "b".
        return CODE_STRING + " COLLATE NOCASE ASC";
    }
}
