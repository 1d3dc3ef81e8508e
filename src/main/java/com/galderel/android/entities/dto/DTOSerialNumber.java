/*
 * Models a serial number record that moves through parcels, sync streams and HTML report data, and
 * supplies list and detail display text. Static helpers build SQL fragments for the caller:
 * predicateForItemStmt filters by item, appendForSNWithoutUsedItems appends that filter plus
 * clauses that drop serials already selected or tied to materials and stock transfers, and
 * fetchSortStmt gives the ordering. Reading and writing share the field-name constants, and both
 * write paths use writeCommonFields so the sync stream and the report emit the same field set.
 * Item and warehouse references are read as objects carrying only an id.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.featureflags.LaunchDarklyFeatureFlagProvider;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOSerialNumberData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup;
import com.galderel.android.modules.serialnumber.SerialNumberDetailContainer;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.List;

public class DTOSerialNumber extends DTOSerialNumberData implements IHtmlReportDataElement {
    /**
     * Android requires this CREATOR; createFromParcel passes the parcel to the protected
     * constructor so the superclass restores the fields.
     */
    public static final Parcelable.Creator<DTOSerialNumber> CREATOR = new Parcelable.Creator<DTOSerialNumber>() {
        public DTOSerialNumber createFromParcel(Parcel parcel) {
            return new DTOSerialNumber(parcel);
        }

        public DTOSerialNumber[] newArray(int size) {
            return new DTOSerialNumber[size];
        }
    };
    /**
     * These names are stream keys; CODE_STRING, ITEM_STRING and WAREHOUSE_STRING also appear as
     * column names in the SQL fragments built below.
     */
    public static final String CODE_STRING = "code";
    public static final String LOTNUMBER_STRING = "lotNumber";
    public static final String SERIALNUMBER_STRING = "serialNumber";
    public static final String MANUFACTURERSERIALNUMBER_STRING = "manufacturerSerialNumber";
    public static final String WARRANTYEND_STRING = "warrantyEnd";
    public static final String WARRANTYSTART_STRING = "warrantyStart";
    public static final String ITEM_STRING = "item";
    public static final String WAREHOUSE_STRING = "warehouse";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String OBJECTID_STRING = "objectId";
    public static final String WARRANTYENDTIMEZONE_STRING = "warrantyEndTimeZone";
    public static final String WARRANTYSTARTTIMEZONE_STRING = "warrantyStartTimeZone";
    private static final long serialVersionUID = 1;

    public DTOSerialNumber() {
        super();
    }

    public DTOSerialNumber(String id) {
        super(id);
    }

    protected DTOSerialNumber(Parcel in) {
        super(in);
    }

    // Appends the filter for serial numbers of the item that are not already selected or used by materials and stock transfers.
    public static void appendForSNWithoutUsedItems(@NonNull String itemId, @Nullable List<DTOSerialNumber> selectedSerials, @NonNull StringBuilder querySb, @Nullable ReservedMaterialGroup selectedGroup) {
        // The item predicate goes first with no leading keyword, so every later clause starts with
        // AND; for item A1 the builder receives item='A1' followed by the extra clauses.
        querySb.append(predicateForItemStmt(itemId));
        String divider = "";
        // A null or empty selection adds nothing; two selected serials with guids g1 and g2 add "
        // AND id not in ('g1','g2')", each guid escaped and comma-joined via the divider.
        if (selectedSerials != null && !selectedSerials.isEmpty()) {
            querySb.append(" AND ");
            querySb.append("id");
            querySb.append(" not in (");
            divider = "";
            for (int i = 0, size = selectedSerials.size(); i < size; i++) {
                DTOSerialNumber serial = selectedSerials.get(i);
                querySb.append(divider);
                querySb.append(DatabaseUtils.sqlEscapeString(String.valueOf(serial.realGuid())));
                divider = ",";
            }
            querySb.append(")");
        }
        // Only the first material of the group decides this branch: if it carries a serial number,
        // results are limited to the group's own serials; otherwise the else branch excludes
        // serials already used.
        if (selectedGroup != null && selectedGroup.hasMaterials() && selectedGroup.getMaterials().get(0).getSerialNumber() != null) {
            querySb.append(" AND ");
            querySb.append("id");
            querySb.append(" in (");
            divider = "";
            List<DTOReservedMaterial> materials = selectedGroup.getMaterials();
            for (int i = 0; i < materials.size(); i++) {
                DTOSerialNumber serial = materials.get(i).getSerialNumber();
                // Null serials and serials already in selectedSerials are left out of the in-list,
                // so a serial is not both excluded above and included here.
                if (serial != null && (selectedSerials == null || !selectedSerials.contains(serial))) {
                    querySb.append(divider);
                    querySb.append(DatabaseUtils.sqlEscapeString(String.valueOf(serial.realGuid())));
                    divider = ",";
                }
            }
            querySb.append(")");
        } else {
            // The escaped item id is shared by both subqueries below so each compares against the
            // same quoted value.
            String escapedItemId = DatabaseUtils.sqlEscapeString(String.valueOf(itemId));
            String REQUEST_DERIVED_FROM_MATERIAL = " select %1$s from %2$s where %3$s in (select %4$s from %5$s where %6$s=%7$s) ";
            // Expands to " select pk2 from <material-serial association> where id in (select id
            // from <material table> where item='A1') ", giving serials already linked to materials
            // of this item.
            String serialNumbersAsNeeded = String.format(REQUEST_DERIVED_FROM_MATERIAL,
                    "pk2",
                    DBAssociationUtils.getAssociationTableName(DTOMaterial.class, "serialNumbers"),
                    "id",
                    "id",
                    DBUtilities.getReguarTableName(DTOMaterial.class),
                    "item",
                    escapedItemId);

            String REQUEST_DERIVED_FROM_STOCKTRANSFER = " select %1$s from %2$s where %3$s in (select %4$s from %5$s where %6$s=%7$s) ";
            // Expands to " select pk2 from <stock-transfer-serial association> where pk2 in
            // (select id from <serial table> where item='A1') ", giving this item's serials
            // already linked to stock transfers.
            String serialNumbersStockTransfer = String.format(REQUEST_DERIVED_FROM_STOCKTRANSFER,
                    "pk2",
                    DBAssociationUtils.getAssociationTableName(DTOStockTransfer.class, "serialNumbers"),
                    "pk2",
                    "id",
                    DBUtilities.getReguarTableName(DTOSerialNumber.class),
                    ITEM_STRING,
                    escapedItemId);
            if (!TextUtils.isEmpty(serialNumbersAsNeeded)) {
                querySb.append(" and ");
                querySb.append("id");
                querySb.append(" not in (");
                querySb.append(serialNumbersAsNeeded);
                querySb.append(") ");
            }

            if (!TextUtils.isEmpty(serialNumbersStockTransfer)) {
                querySb.append(" and ");
                querySb.append("id");
                querySb.append(" not in (");
                querySb.append(serialNumbersStockTransfer);
                querySb.append(") ");
            }
            // Reached when there is no group or its first material has no serial; if that first
            // material has a warehouse, results are narrowed to it, e.g. " and ( warehouse='W1'
            // )".
            if (selectedGroup != null && selectedGroup.hasMaterials()) {
                String warehouseId = selectedGroup.getMaterials().get(0).getWarehouse() != null
                        ? selectedGroup.getMaterials().get(0).getWarehouse().realGuid() : null;
                if (warehouseId != null) {
                    String warehousePredicate = String.format(" %1$s=%2$s ", WAREHOUSE_STRING, DatabaseUtils.sqlEscapeString(warehouseId));
                    querySb.append(" and (");
                    querySb.append(warehousePredicate);
                    querySb.append(")");
                }
            }
        }
    }

    public static String predicateForItemStmt(String itemId) {
        // The trailing space lets clauses be appended directly; a null itemId becomes the quoted
        // text 'null' rather than SQL NULL.
        return ITEM_STRING + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(itemId)) + " ";
    }

    /**
     * Expects the reader at the start of an object; base fields go to the superclass first,
     * unknown keys are skipped, and IOException is rethrown as a JsonException GalderelException.
     */
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                if (super.readFromStream(reader, name)) {
                    continue;
                }

                if (name.equals(CODE_STRING)) {
                    setCode(reader.nextString());
                } else if (name.equals(ITEM_STRING)) {
                    // Item and warehouse are created from the id alone, so their other fields stay
                    // unset until loaded elsewhere.
                    setItem(new DTOItem(reader.readId()));
                } else if (name.equals(LOTNUMBER_STRING)) {
                    setLotNumber(reader.nextString());
                } else if (name.equals(MANUFACTURERSERIALNUMBER_STRING)) {
                    setManufacturerSerialNumber(reader.nextString());
                } else if (name.equals(SERIALNUMBER_STRING)) {
                    setSerialNumber(reader.nextString());
                } else if (name.equals(WAREHOUSE_STRING)) {
                    setWarehouse(new DTOWarehouse(reader.readId()));
                } else if (name.equals(WARRANTYEND_STRING)) {
                    // Warranty dates are read with readNextDateTime(true), and the matching
                    // time-zone field is reset to 0 each time a date is read.
                    setWarrantyEnd(reader.readNextDateTime(true));
                    setWarrantyEndTimeZone(0);
                } else if (name.equals(WARRANTYSTART_STRING)) {
                    setWarrantyStart(reader.readNextDateTime(true));
                    setWarrantyStartTimeZone(0);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException ex) {
            GalderelException exception = new GalderelException(GalderelException.Error.JsonException, "IOException", ex.getMessage(), null);
            throw exception;
        }
    }

    /**
     * Shared by the sync and report writers so both emit the same fields; a warranty date of 0 is
     * treated as unset and its key is omitted entirely.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean forHtmlReport) throws IOException {
        writeString(writer, CODE_STRING, getCode());
        writeString(writer, LOTNUMBER_STRING, getLotNumber());
        writeString(writer, SERIALNUMBER_STRING, getSerialNumber());
        writeString(writer, MANUFACTURERSERIALNUMBER_STRING, getManufacturerSerialNumber());
        if (getWarrantyEnd() != 0) {
            writer.name(WARRANTYEND_STRING).writeDateTime(getWarrantyEnd(), true);
        }
        if (getWarrantyStart() != 0) {
            writer.name(WARRANTYSTART_STRING).writeDateTime(getWarrantyStart(), true);
        }
        // Item and warehouse are written through the shared helper, with forHtmlReport passed on
        // to it.
        DTOSyncObjectUtilsKt.writeToStream(getItem(), writer, ITEM_STRING, forHtmlReport);
        DTOSyncObjectUtilsKt.writeToStream(getWarehouse(), writer, WAREHOUSE_STRING, forHtmlReport);
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        // The object is always opened and closed, so an unavailable record is written as an empty
        // object instead of being left out.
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
            // Base fields are written by the superclass inside the same object before the common
            // fields, and IOException is rethrown as a JsonException GalderelException.
            writer.beginObject();

            super.writeToStream(writer);

            writeCommonFields(writer, false);

            writer.endObject();
        } catch (IOException ex) {
            GalderelException exception = new GalderelException(GalderelException.Error.JsonException, "IOException", ex.getMessage(), null);
            throw exception;
        }
    }

    @Override
    public String pickModuleTitle() {
        // Falls back to the translated serial-number label when the code is null or empty.
        if (StringExtensions.isNotNullOrEmpty(getCode())) {
            return getCode();
        } else {
            return Language.trans(R.string.Search_SerialNumber_P);
        }
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.EquipmentDetails_SerialNumber_L);
    }

    @Override
    public String fetchDetailDescribe() {
        String code;

        // A named feature flag picks which value describes the row: the serial number when
        // enabled, otherwise the code.
        if (LaunchDarklyFeatureFlagProvider.INSTANCE.isFeatureEnabled(
                "serial-number-list-serialNumber-CPB-61535")
        ) {
            code = getSerialNumber();
        } else {
            code = getCode();
        }

        // When the chosen value fails isNotNullNorEmpty, a single space is returned instead of
        // null or an empty string.
        return (!StringExtensions.isNotNullNorEmpty(code)) ? " " : code;
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return SerialNumberDetailContainer.class;
    }

    public static String fetchSortStmt() {
        // Sorts by code ignoring letter case, so "abc" comes before "B"; the trailing space lets
        // more SQL follow.
        return CODE_STRING + " COLLATE NOCASE ASC ";
    }
}
