/*
 * Inline record pairing a batch reference with a decimal quantity, either of which may be null. In
 * the stream form the batch travels only as an id, so reading yields a DTOBatch built from that id
 * alone. Writing leaves out a batch that is null or has an empty realGuid, and a null quantity.
 * Through a Parcel the batch moves as a parcelable and the quantity as a serializable, in that
 * order.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.entities.dto.DTOBatch;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;
import java.math.BigDecimal;

public class ManagedByBatchItem extends InlinePersistent {

    public static final String BATCH_STRING = "batch";
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<ManagedByBatchItem> CREATOR = new Parcelable.Creator<ManagedByBatchItem>() {
        @Override
        public ManagedByBatchItem createFromParcel(Parcel in) {
            return new ManagedByBatchItem(in);
        }

        @Override
        public ManagedByBatchItem[] newArray(int size) {
            return new ManagedByBatchItem[size];
        }
    };

    // refer to DTOBatch
    private DTOBatch batch;
    private BigDecimal quantity;

    public ManagedByBatchItem() {
        super();
    }

    /**
     * Reads the batch before the quantity, the order writeToParcel writes them. The batch class
     * loader is needed to rebuild the parcelable.
     */
    public ManagedByBatchItem(Parcel in) {
        this.batch = in.readParcelable(DTOBatch.class.getClassLoader());
        this.quantity = (BigDecimal) in.readSerializable();
    }

    /**
     * Called on reading parsed item
     *
     * @param reader   - Stream reader
     * @param jsonName - Name of json object
     * @return whether the reading finished successfully
     * @throws GalderelException - On reading failed
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String jsonName) throws GalderelException {
        try {
            // Consumes the whole object at the reader's current position and returns true once it
            // closes without an IOException.
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // The batch key is matched ignoring case, but "quantity" must match exactly, so a
                // key spelled "Quantity" is skipped.
                if (name.equalsIgnoreCase(BATCH_STRING)) {
                    // Only the id is known at this point, so the new batch carries just that id.
                    batch = new DTOBatch(reader.readId());
                } else if (name.equals("quantity")) {
                    quantity = reader.nextBigDecimal();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (java.io.IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
        return true;
    }

    /**
     * Called on write into parcel
     *
     * @param dest  - parcel
     * @param flags - flag
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(batch, flags);
        dest.writeSerializable(quantity);
    }

    /**
     * Called on writing to stream
     *
     * @param writer - given writer
     * @throws GalderelException - on writing failed
     */
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();

            // The batch's realGuid is what gets written, and it goes through writeId, pairing with
            // readId on the way in.
            if (batch != null && !TextUtils.isEmpty(batch.realGuid())) {
                writer.name(BATCH_STRING).writeId(batch.realGuid());
            }
            if (quantity != null) {
                writer.name("quantity").value(quantity);
            }

            writer.endObject();
        } catch (java.io.IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Nullable
    public DTOBatch getBatch() {
        return batch;
    }

    public void setBatch(@Nullable DTOBatch batch) {
        this.batch = batch;
    }

    @Nullable
    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(@Nullable BigDecimal quantity) {
        this.quantity = quantity;
    }
}
