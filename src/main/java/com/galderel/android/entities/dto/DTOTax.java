/*
 * Models a tax with a category, code, name and a list of dated rates, serialized to the sync
 * stream, to HTML report data and to a Parcel. fetchMaxRateByDate picks the rate in force at a
 * timestamp and stores it in maxRate, which pickDescription and pickValueDescription then read, so
 * that call must come first for the descriptions to include a rate. writeToStream and
 * writeToHtmlReportData share writeCommonFields for the tax's own keys.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.data.Rate;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOTaxData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.util.ArrayList;

import utilities.Trace;

public class DTOTax extends DTOTaxData implements IHtmlReportDataElement {

    public static final String CATEGORY_STRING = "category";
    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final String RATES_STRING = "rates";

    private static final String TAG = DTOTax.class.getSimpleName();
    private static final long serialVersionUID = 1L;

    /**
     * Rate last chosen by fetchMaxRateByDate and also parceled; null until then, and left
     * unchanged when a later call finds no rates.
     */
    private Rate maxRate;

    public static final String FILTERING_DATE_KEY = "filtering_date_key";

    public DTOTax() {
        super();
    }

    public DTOTax(String guid) {
        super(guid);
    }

    protected DTOTax(Parcel in) {
        super(in);
        maxRate = in.readParcelable(Rate.class.getClassLoader());
    }

    /**
     * Name and rate joined by " - ": with name VAT the result is "VAT - " followed by the rate
     * value and "%"; with no name it is just the rate part, and with neither it is an empty
     * string.
     */
    public String pickDescription() {
        StringBuilder buffer = new StringBuilder("");

        if (StringExtensions.isNotNullOrEmpty(getName())) {
            buffer.append(getName());
        }
        Rate rate = maxRate;
        if (rate != null) {
            if (buffer.length() > 0) {
                buffer.append(" - ");
            }
            buffer.append(pickValueDescription());
        }
        return buffer.toString();
    }

    public String pickValueDescription() {
        StringBuilder buffer = new StringBuilder("");
        Rate rate = maxRate;
        if (rate != null) {
            buffer.append(rate.getValue());
            buffer.append("%");
        }
        return buffer.toString();
    }

    /**
     * Starts from the first rate and switches to another only if that one is effective at
     * selectedTimeStamp and either the current pick is not yet effective or the other is newer.
     * For effectiveFrom values 300 then 100 at timestamp 150, the start is 300 and 100 replaces it
     * because 300 lies in the future. If no rate is effective yet, the first rate is kept; with no
     * rates the previous maxRate is returned.
     */
    public @Nullable
    Rate fetchMaxRateByDate(long selectedTimeStamp) {
        if (getRates() != null && getRates().getInline() != null && !getRates().getInline().isEmpty()) {
            ArrayList<Rate> rateArrayList = (ArrayList<Rate>) (ArrayList) getRates().getInline();
            maxRate = rateArrayList.get(0);
            for (Rate rate : rateArrayList) {
                if (rate.getEffectiveFrom() <= selectedTimeStamp && (maxRate.getEffectiveFrom() > selectedTimeStamp || rate.getEffectiveFrom() > maxRate.getEffectiveFrom())) {
                    maxRate = rate;
                }
            }
        }
        return maxRate;
    }
    
    @Override
    public String fetchDetailDescribe() {
        return pickDescription();
    }

    /**
     * Category is matched exactly, while code, name and rates ignore letter case; rates are read
     * as an embedded Rate collection.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                if (super.readFromStream(reader, name)) {
                    continue;
                } else if (name.equals(CATEGORY_STRING)) {
                    this.setCategory(reader.nextString());
                } else if (name.equalsIgnoreCase(CODE_STRING)) {
                    this.setCode(reader.nextString());
                } else if (name.equalsIgnoreCase(NAME_STRING)) {
                    this.setName(reader.nextString());
                } else if (name.equalsIgnoreCase(RATES_STRING)) {
                    this.setRates(reader.nextEmbeddedObject(Rate.class, Rate.class));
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

    private void writeCommonFields(@NonNull IStreamWriter writer) throws IOException {
        DTOSyncObject.writeString(writer, CATEGORY_STRING, getCategory());
        DTOSyncObject.writeString(writer, CODE_STRING, getCode());
        DTOSyncObject.writeString(writer, NAME_STRING, getName());
        // Rates are written only when the inline list holds at least one entry.
        if (getRates() != null && JavaUtils.isNotEmpty(getRates().getInline())) {
            writer.name(RATES_STRING);
            writer.value(getRates());
        }
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        // When the entity is not available, the report gets an empty object instead of its fields.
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
            super.writeToStream(writer);
            writeCommonFields(writer);
            writer.endObject();
        } catch (IOException e) {
            // As in the other entities, an IOException here is logged and then rethrown.
            Trace.e(TAG, "#writeToStream failed", e);
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(maxRate, flags);
    }

    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<DTOTax> CREATOR = new Parcelable.Creator<DTOTax>() {
        @Override
        public DTOTax createFromParcel(Parcel in) {
            return new DTOTax(in);
        }

        @Override
        public DTOTax[] newArray(int size) {
            return new DTOTax[size];
        }
    };

	/**
	 * SQL ordering fragment that sorts by name without regard to letter case.
	 */
	public static String fetchSortStmt() {
		return "name COLLATE NOCASE ASC";
	}

}
