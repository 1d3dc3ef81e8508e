/*
 * Converts an item's stock record for one warehouse between the sync stream format and Android
 * parcels. Reading consumes one stream object and lets the data superclass take its own keys. It
 * reads the committed, inStock and ordered quantities as BigDecimal values, and item and warehouse
 * as references holding only an id. Writing emits the base fields first, then each field that is
 * set, so null values never appear in the output.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.dtoData.DTOItemWarehouseLevelData;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

public class DTOItemWarehouseLevel extends DTOItemWarehouseLevelData {

    public static final Parcelable.Creator<DTOItemWarehouseLevel> CREATOR = new Parcelable.Creator<DTOItemWarehouseLevel>() {
        @Override
        public DTOItemWarehouseLevel createFromParcel(Parcel source) {
            return new DTOItemWarehouseLevel(source);
        }

        @Override
        public DTOItemWarehouseLevel[] newArray(int size) {
            return new DTOItemWarehouseLevel[size];
        }
    };
    private static final String TAG = "DTOItemWarehouseLevel";
    /**
     * Stream key names, which the reader matches exactly and case-sensitively.
     */
    public final static String COMMITTED_KEY = "committed";
    public final static String IN_STOCK_KEY = "inStock";
    public final static String ITEM_KEY = "item";
    public final static String ORDERED_KEY = "ordered";
    public final static String WAREHOUSE_KEY = "warehouse";

    public DTOItemWarehouseLevel() {
    }

    public DTOItemWarehouseLevel(Parcel src) {
        super(src);
    }

    /**
     * The sKey argument is ignored, and one whole object is read. Keys consumed by the superclass
     * never reach the branches below. Any other unlisted key is skipped, so unknown fields do not
     * break parsing.
     */
    @Override
    public boolean readFromStream(SyncStreamReader syncStreamReader, String sKey) throws GalderelException {
        try {
            syncStreamReader.beginObject();
            String key;

            while (syncStreamReader.hasNext()) {
                key = syncStreamReader.nextName();

                if (!super.readFromStream(syncStreamReader, key)) {
                    if (key.equals(COMMITTED_KEY)) {
                        setCommitted(syncStreamReader.nextBigDecimal());
                    } else if (key.equals(IN_STOCK_KEY)) {
                        setInStock(syncStreamReader.nextBigDecimal());
                    } else if (key.equals(ITEM_KEY)) {
                        // Only the id is read, so item and warehouse become references holding
                        // just that id.
                        setItem(new DTOItem(syncStreamReader.readId()));
                    } else if (key.equals(ORDERED_KEY)) {
                        setOrdered(syncStreamReader.nextBigDecimal());
                    } else if (key.equals(WAREHOUSE_KEY)) {
                        setWarehouse(new DTOWarehouse(syncStreamReader.readId()));
                    } else {
                        // if key does not fit in one of the above then skip it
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

    @Override
    public void writeToStream(IStreamWriter streamWriter) throws GalderelException {
        try {
            streamWriter.beginObject();
            super.writeToStream(streamWriter);

            // Quantities are written only when they are non-null, so a missing quantity is left
            // out rather than written as zero.
            if (getCommitted() != null) {
                streamWriter.name(COMMITTED_KEY).value(getCommitted());
            }
            if (getInStock() != null) {
                streamWriter.name(IN_STOCK_KEY).value(getInStock());
            }
            // Item and warehouse references are written only when they have a non-empty realGuid;
            // otherwise the key is left out.
            if (getItem() != null && StringExtensions.isNotNullOrEmpty(getItem().realGuid())) {
                streamWriter.name(ITEM_KEY).writeId(getItem().realGuid());
            }
            if (getOrdered() != null) {
                streamWriter.name(ORDERED_KEY).value(getOrdered());
            }
            if (getWarehouse() != null && StringExtensions.isNotNullOrEmpty(getWarehouse().realGuid())) {
                streamWriter.name(WAREHOUSE_KEY).writeId(getWarehouse().realGuid());
            }
            streamWriter.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException,
                    "IOException", 
                    e.getMessage(), null);
        }

}

}
