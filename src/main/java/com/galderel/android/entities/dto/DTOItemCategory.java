/*
 * Maps an item category between the sync JSON stream, Android Parcels and HTML report data.
 * readFromStream and writeToStream mirror each other on the code, name and parent category keys,
 * with the superclass handling its own fields first. writeCommonFields is shared by sync and
 * report output, which differ only in how the parent category is written.
 */
package com.galderel.android.entities.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOItemCategoryData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.sap.fsm.R;

import java.io.IOException;

public class DTOItemCategory extends DTOItemCategoryData implements IHtmlReportDataElement {
    /**
     * Rebuilds categories through the protected Parcel constructor, which reads nothing beyond the
     * superclass data.
     */
    public static final Parcelable.Creator<DTOItemCategory> CREATOR = new Parcelable.Creator<DTOItemCategory>() {
        public DTOItemCategory createFromParcel(Parcel in) {
            return new DTOItemCategory(in);
        }

        public DTOItemCategory[] newArray(int size) {
            return new DTOItemCategory[size];
        }
    };

    private static final long serialVersionUID = 1L;
    public static final String CODE_STRING = "code";
    public static final String NAME_STRING = "name";
    public static final String PARENTCATEGORY_STRING = "parentCategory";

    public DTOItemCategory() {
        super();
    }

    public DTOItemCategory(String id) {
        super(id);
    }

    protected DTOItemCategory(Parcel in) {
        super(in);
    }

    /**
     * Reads one JSON object, offering each key to the superclass first. The parent category is
     * kept as a new DTOItemCategory holding only the read id, so its other fields stay empty until
     * loaded elsewhere. Unknown keys have their values skipped to keep the reader aligned, and an
     * IOException is rethrown as a JsonException GalderelException.
     */
    @Override
    public boolean readFromStream(SyncStreamReader stream, String element) throws GalderelException {
        try {
            stream.beginObject();
            while (stream.hasNext()) {
                element = stream.nextName();
                if (super.readFromStream(stream, element)) {
                    continue;
                }
                else if (element.equals(CODE_STRING)) {
                    this.setCode(stream.nextString());
                }
                else if (element.equals(NAME_STRING)) {
                    this.setName(stream.nextString());
                }
                else if (element.equals(PARENTCATEGORY_STRING)) {
                    this.setParentCategory(new DTOItemCategory(stream.readId()));
                }
                else {
                    stream.skipValue();
                }
            }
            stream.endObject();
            return true;
        }
        catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Writes code and name, then the parent through a helper that receives updateReport, so sync
     * and report output can write the parent differently; callers open and close the object around
     * it.
     */
    private void writeCommonFields(@NonNull final IStreamWriter writer, boolean updateReport) throws IOException {
        writeString(writer, CODE_STRING, this.getCode());
        writeString(writer, NAME_STRING, this.getName());
        DTOSyncObjectUtilsKt.writeToStream(getParentCategory(), writer, PARENTCATEGORY_STRING, updateReport);
    }

    /**
     * Always emits an object, left empty when the DTO is not available; available categories get
     * the shared fields followed by the base report fields.
     */
    @Override
    public void writeToHtmlReportData(@NonNull final IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();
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
            super.writeToStream(writer);
            writeCommonFields(writer, false);
            writer.endObject();
        }
        catch (IOException e) {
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

    /**
     * Returns the translated generic label for item categories, not this category's own name,
     * which fetchDescriptionName supplies.
     */
    @NonNull
    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.General_ItemCategory_L);
    }
}
