/*
 * Maps an item's assignment to a price list between the sync stream format, Android parcels and
 * HTML report data. Reading walks one stream object key by key, lets the data superclass take its
 * own keys first, and fills item, price and price list from the remaining keys. The sync writer
 * and the HTML writer both use writeCommonFields for price and price list. Only the sync writer
 * adds the item id, while the HTML writer nests the price list's translated report data.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOItemPriceListAssignmentData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.SyncMonetaryUtilsKt;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

public class DTOItemPriceListAssignment extends DTOItemPriceListAssignmentData
        implements IHtmlReportDataElement {

    public static final Parcelable.Creator<DTOItemPriceListAssignment> CREATOR = new Parcelable.Creator<DTOItemPriceListAssignment>() {
        @Override
        public DTOItemPriceListAssignment createFromParcel(
                Parcel source) {
            return new DTOItemPriceListAssignment(source);
        }

        @Override
        public DTOItemPriceListAssignment[] newArray(int size) {
            return new DTOItemPriceListAssignment[size];
        }
    };
    /**
     * These key names are used both when reading and when writing, so changing one changes the
     * format on both sides.
     */
    public final static String ITEM_KEY = "item";
    public final static String PRICE_KEY = "price";
    public final static String PRICE_LIST_KEY = "priceList";

    public DTOItemPriceListAssignment() {
    }

    public DTOItemPriceListAssignment(Parcel src) {
        super(src);
    }

    /**
     * The sKey argument is unused, and the whole object is consumed. Keys the superclass does not
     * handle reach the branches below. There, item is matched exactly, while price and priceList
     * are matched ignoring case. Unknown keys are skipped so the reader stays on the next name.
     */
    @Override
    public boolean readFromStream(SyncStreamReader syncStreamReader, String sKey) throws GalderelException {
        try {
            syncStreamReader.beginObject();
            String key;

            while (syncStreamReader.hasNext()) {
                key = syncStreamReader.nextName();

                if (!super.readFromStream(syncStreamReader, key)) {
                    if (key.equals(ITEM_KEY)) {
                        // Item and price list are kept as references built only from the id that
                        // was read.
                        setItem(new DTOItem(syncStreamReader.readId()));
                    } else if (key.equalsIgnoreCase(PRICE_KEY)) {
                        // A new SyncMonetary is set first, so the read fills the same object that
                        // getPrice returns.
                        setPrice(new SyncMonetary());
                        getPrice().readFromStream(syncStreamReader);
                    } else if (key.equalsIgnoreCase(PRICE_LIST_KEY)) {
                        setPriceList(new DTOPriceList(syncStreamReader.readId()));
                    } else {
                        syncStreamReader.skipValue();
                    }
                }
            }
            syncStreamReader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException,
                    "IOException",
                    e.getMessage(), null);
        }
    }

    /**
     * Price is written only when SyncMonetaryUtilsKt allows it. Price list is written only when it
     * exists and has a non-empty realGuid. In HTML mode it is nested as its own report data,
     * otherwise only its id is written.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean isHtmlWriter) throws IOException {
        if (SyncMonetaryUtilsKt.isWriteToStreamEnabled(getPrice())) {
            DTOSyncObjectUtilsKt.writeObjectToStream(getPrice(), writer, PRICE_KEY, isHtmlWriter);
        }
        if (getPriceList() != null && StringExtensions.isNotNullOrEmpty(getPriceList().realGuid())) {
            writer.name(PRICE_LIST_KEY);
            if (isHtmlWriter) {
                getPriceList().writeToHtmlReportData(writer);
            } else {
                writer.writeId(getPriceList().realGuid());
            }
        }
    }

    /**
     * Always emits an object, which stays empty when getDTOAvailable is false. Translations are
     * applied to the price list before it is written, and the item is not part of the report.
     */
    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();
        if (getDTOAvailable()) {
            DTOValueTranslationUtils.updateDtoWithTranslations(getPriceList());
            writeCommonFields(writer, true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter streamWriter) throws GalderelException {
        try {
            streamWriter.beginObject();

            // Base fields come first, then price and price list, then the item id if its realGuid
            // is non-empty.
            super.writeToStream(streamWriter);
            writeCommonFields(streamWriter, false);
            if (getItem() != null && StringExtensions.isNotNullOrEmpty(getItem().realGuid())) {
                streamWriter.name(ITEM_KEY).writeId(getItem().realGuid());
            }

            streamWriter.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException,
                    "IOException",
                    e.getMessage(), null);
        }
    }

    public String getDetailLabel() {
        return fetchDetailDescribe();
    }

    /**
     * Needs a non-null price. The result is the amount formatted by changeDigitFormat with 2, then
     * a space, then the currency.
     */
    @Override
    public String fetchDetailDescribe() {
        SyncMonetary price = getPrice();
        return JavaUtils.changeDigitFormat(price.getAmount(), 2) + ' ' + price.getCurrency();
    }

}
