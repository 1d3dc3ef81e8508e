/*
 * DTOBatch carries one batch record between the sync stream and the HTML report, while Parcels are
 * handled entirely by the parent. readFromStream offers each key to the parent first, then handles
 * code, item, number and size. writeToStream writes the parent fields, the shared code/number/size
 * fields and the item's guid. The report output writes the shared fields only when getDTOAvailable
 * is true. The detail screen class and the translated display name are fixed.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOBatchData;
import com.galderel.android.modules.batch.BatchDetailContainer;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * This is the DTOBatch object.
 * 
 *
 */
public class DTOBatch extends DTOBatchData implements IHtmlReportDataElement {
    /**
     * Keys used for both reading and writing the sync stream.
     */
    public static final String CODE_STRING = "code";
    public static final String ITEM_STRING = "item";
    public static final String NUMBER_STRING = "number";
    public static final String SIZE_STRING = "size";
    public static final Parcelable.Creator<DTOBatch> CREATOR = new Parcelable.Creator<DTOBatch>() {

        @Override
        public DTOBatch createFromParcel(Parcel in) {
            return new DTOBatch(in);
        }

        @Override
        public DTOBatch[] newArray(int size) {
            return new DTOBatch[size];
        }

    };

    private static final long serialVersionUID = 1L;

    public DTOBatch(String id) {
        super(id);
    }

    public DTOBatch() {
        super();
    }

    /**
     * Batch adds no fields of its own to the Parcel, so the parent reads everything.
     */
    protected DTOBatch(Parcel in) {
        super(in);
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return BatchDetailContainer.class;
    }

    @Override
    public boolean readFromStream(SyncStreamReader stream, String name) throws GalderelException {
        try {
            stream.beginObject();
            String value;
            while (stream.hasNext()) {
                value = stream.nextName();
                // Keys the parent does not handle fall through to the batch keys; unknown keys are
                // skipped so the reader stays aligned.
                if (super.readFromStream(stream, value)) {
                } else if (value.equals(CODE_STRING)) {
                    this.setCode(stream.nextString());
                } else if (value.equals(ITEM_STRING)) {
                    // The item is a stub DTOItem holding only the id read here; its other fields
                    // are not loaded.
                    DTOItem item = new DTOItem(stream.readId());
                    this.setItem(item);
                } else if (value.equals(NUMBER_STRING)) {
                    this.setNumber(stream.nextString());
                } else if (value.equals(SIZE_STRING)) {
                    // Size is read as a BigDecimal, so decimal values keep their precision.
                    this.setSize(stream.nextBigDecimal());
                } else {
                    stream.skipValue();
                }
            }
            stream.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }

    }

    private void writeCommonFields(@NonNull IStreamWriter stream) throws IOException {
        DTOSyncObject.writeString(stream, CODE_STRING, this.getCode());
        DTOSyncObject.writeString(stream, NUMBER_STRING, this.getNumber());
        // Size is omitted when null; code and number go through DTOSyncObject.writeString.
        if (this.getSize() != null) {
            stream.name(SIZE_STRING).value(this.getSize());
        }
    }

    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter stream) throws IOException, GalderelException {
        // An object is always written, but it stays empty when the DTO is not available.
        stream.beginObject();
        if(getDTOAvailable()){
            writeCommonFields(stream);
        }
        stream.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter stream) throws GalderelException {
        try {
            stream.beginObject();
            super.writeToStream(stream);
            writeCommonFields(stream);
            // The item appears only when it is set and its real guid is non-empty, written as an
            // id.
            if (this.getItem() != null && StringExtensions.isNotNullOrEmpty(this.getItem().realGuid())) {
                stream.name(ITEM_STRING).writeId(this.getItem().realGuid());
            }
            stream.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.batch_title);
    }
}
