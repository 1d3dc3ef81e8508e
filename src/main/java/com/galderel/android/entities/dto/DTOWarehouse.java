/*
 * Represents a warehouse for sync, HTML report output and the detail UI. Incoming stream objects
 * set the code, the translatable name, the reserved-material flag and the owned person list; the
 * person list is kept as ids wrapped in a lazily loading list. writeToStream sends the parent
 * fields, then the shared name, code and flag through writeCommonFields, and finally the person
 * ids. writeToHtmlReportData reuses writeCommonFields in HTML mode and emits an empty object when
 * the DTO is not available. The display helpers and getFieldValueByName fall back to a default
 * title, a space or an empty string when the name or code is missing.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOWarehouseData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.DTOWarehouseUtilsKt;
import com.galderel.android.modules.warehouse.WareHouseDetailContainer;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

public class DTOWarehouse extends DTOWarehouseData implements IHtmlReportDataElement {

    private static final long serialVersionUID = 0x1l;
    /**
     * These key constants act both as stream field names and as the names accepted by
     * getFieldValueByName, so renaming one changes both uses.
     */
    public static final String NAME_STRING = "name";
    public static final String CODE_STRING = "code";
    public static final String RESERVED_MATERIAL_WAREHOUSE_STRING = "reservedMaterialWarehouse";
    public static final String OWNPERSONS_STRING = "ownPersons";
    public static final Parcelable.Creator<DTOWarehouse> CREATOR = new Parcelable.Creator<DTOWarehouse>() {
        public DTOWarehouse createFromParcel(Parcel in) {
            return new DTOWarehouse(in);
        }

        public DTOWarehouse[] newArray(int size) {
            return new DTOWarehouse[size];
        }
    };

    public DTOWarehouse() {
    }

    public DTOWarehouse(String guid) {
        super(guid);
    }

    protected DTOWarehouse(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String fieldKey) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if (!super.readFromStream(reader, key)) {
                    if (key.equals(CODE_STRING)) {
                        setCode(reader.nextString());
                    } else if (key.equals(NAME_STRING)) {
                        setName(reader.nextTranslatableString());
                    } else if (key.equals(RESERVED_MATERIAL_WAREHOUSE_STRING)) {
                        setReservedMaterialWarehouse(reader.nextBoolean());
                    } else if (key.equals(OWNPERSONS_STRING)) {
                        // Only person ids are taken from the stream; they are handed to a
                        // LazyLoadingDtoListImpl instead of being parsed as full person objects.
                        setOwnPersons(new LazyLoadingDtoListImpl<>(reader.nextDTOListAsId(DTOPerson.class)));
                    } else {
                        reader.skipValue();
                    }
                }
            }

            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Shared by the sync and HTML writers, so both emit name, code and the reserved flag in the
     * same order. isHtml affects only how the translatable name is written.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean isHtml) throws IOException {
        TranslatableStringUtils.writeTranslatable(getName(), writer, NAME_STRING, isHtml);
        writeString(writer, CODE_STRING, getCode());
        writer.name(RESERVED_MATERIAL_WAREHOUSE_STRING).value(getReservedMaterialWarehouse());
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        // When the DTO is not available, an empty object is still written, so an object is always
        // present at this position in the report.
        if (getDTOAvailable()) {
            writeCommonFields(writer, true);
            // In the report the base fields follow the warehouse fields, the reverse of the order
            // used by writeToStream.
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
            // Person ids go only into the sync stream, never into the HTML report.
            writer.name(OWNPERSONS_STRING).writeDTOListIds(getOwnPersons());
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public String pickModuleTitle() {
        // A null or empty translated name yields getWarehouseDefaultTitle(); a non-empty name such
        // as "Main" is returned unchanged.
        return StringExtensions.isNotNullOrEmpty(getTranslatedName()) ? getTranslatedName() : DTOWarehouseUtilsKt.getWarehouseDefaultTitle();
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
    public String fetchDetailDescribe() {
        // When the name is missing, a single space is returned here instead of an empty string.
        return StringExtensions.isNotNullOrEmpty(getTranslatedName()) ? getTranslatedName() : " ";
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return WareHouseDetailContainer.class;
    }

    @Nullable
    @Override
    protected Object getFieldValueByName(String name) {
        // Names not matched here fall through to the parent, so the parent's keys keep resolving.
        switch (name) {
            case CODE_STRING:
                // Code and name are normalised from null to empty, while the person list is
                // returned as stored.
                return JavaUtils.getEmptyWhenNull(getCode());
            case NAME_STRING:
                return JavaUtils.getEmptyWhenNull(getTranslatedName());
            case RESERVED_MATERIAL_WAREHOUSE_STRING:
                return getReservedMaterialWarehouse();
            case OWNPERSONS_STRING:
                return getOwnPersons();
            default:
                return super.getFieldValueByName(name);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected int provideSyncObjectVersionNumber() {
        return 11;
    }
}
