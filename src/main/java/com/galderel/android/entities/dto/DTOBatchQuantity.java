/*
 * Represents a batch quantity record that ties a batch and a warehouse to a related object given
 * by id and type, and moves it between sync JSON, HTML report data, Android parcels and the local
 * database. readFromStream and writeToStream use the same shape: superclass fields come first,
 * then batch, quantity, processingNeeded, the nested object reference and the warehouse.
 * quantityTemp is a working quantity that is not part of the sync stream; it travels only in
 * parcels and supplies the quantity of copies made by generateCopy. resolveIfIsPreshipped queries
 * stored records to decide whether a reserved material group was preshipped.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.IDHelper;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOBatchData;
import com.galderel.android.entities.dtoData.DTOBatchQuantityData;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.modules.batch.BatchQuantityDetailContainer;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DTOBatchQuantity extends DTOBatchQuantityData implements IHtmlReportDataElement {
    public static final String QUANTITY_STRING = "quantity";
    public static final String PROCESSING_NEEDED = "processingNeeded";
    public static final String BATCH_STRING = "batch";
    public static final String ITEM_STRING = "item";
    public static final String WAREHOUSE_STRING = "warehouse";
    public static final String OBJECTREF_STRING = "object";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String REMAINING_QUANTITY = "remainingQuantity";

    /**
     * Rebuilds instances through the protected Parcel constructor, which must read fields in the
     * same order writeToParcel writes them.
     */
    public static final Parcelable.Creator<DTOBatchQuantity> CREATOR = new Parcelable.Creator<DTOBatchQuantity>() {
        @Override
        public DTOBatchQuantity createFromParcel(Parcel in) {
            return new DTOBatchQuantity(in);
        }

        public DTOBatchQuantity[] newArray(int size) {
            return new DTOBatchQuantity[size];
        }
    };
    private static final long serialVersionUID = 2L;

    /**
     * Built on first use by fetchObject from objectId and objectType and then reused; it is also
     * carried through parcels.
     */
    private ObjectRef objectRef;
    /**
     * Working quantity, one by default; read it through obtainQuantityTemp, which turns null into
     * zero.
     */
    private BigDecimal quantityTemp = BigDecimal.ONE;

    public DTOBatchQuantity() {
    }

    public DTOBatchQuantity(String pk) {
        super(pk);
    }

    /**
     * Reads superclass fields first, then objectRef, then quantityTemp, matching writeToParcel;
     * changing either order shifts every field read after it.
     */
    protected DTOBatchQuantity(Parcel in) {
        super(in);
        objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
        quantityTemp = (BigDecimal) in.readSerializable();
    }

    /**
     * Takes the first entry of the group and finds stored batch quantities whose objectId equals
     * that entry's real guid. It returns true only when at least one exists and the first of them
     * has both an objectId and an objectType. A null group or a null first entry gives false
     * without any query.
     */
    public static boolean resolveIfIsPreshipped(@Nullable ReservedMaterialGroup reservedMaterialList) {
        if (reservedMaterialList != null && reservedMaterialList.getFirst() != null) {
            final List<DTOBatchQuantity> reservedMaterials = fetchPreshippedReservedMaterials(reservedMaterialList.getFirst().realGuid());
            return reservedMaterials != null && !reservedMaterials.isEmpty() && reservedMaterials.get(0).getObjectId() != null && reservedMaterials.get(0).getObjectType() != null;
        }
        return false;
    }

    /**
     * Selects every column of the batch quantity table for rows whose objectId matches the guid;
     * the guid is bound to the ? placeholder, not joined into the SQL text.
     */
    private static List<DTOBatchQuantity> fetchPreshippedReservedMaterials(String guid) {
        final String condition = "select * from " + DBUtilities.getReguarTableName(DTOBatchQuantity.class) + " where " +
                OBJECTID_STRING + "=?";
        final String[] args = new String[]{guid};

        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOBatchQuantity.class, condition, args);
    }

    @NonNull
    public BigDecimal fetchRemainingQuantityAsBigDecimal() {
        return BigDecimal.valueOf(getRemainingQuantity());
    }

    /**
     * Consumes one JSON object. Each key is first offered to the superclass, and an empty branch
     * means the superclass already consumed the value. Keys not handled here are skipped so the
     * reader stays on the next name. An IOException becomes a GalderelException of type
     * JsonException.
     */
    public boolean readFromStream(SyncStreamReader requestReader, String itemName) throws GalderelException {
        try {
            requestReader.beginObject();
            while (requestReader.hasNext()) {
                String name = requestReader.nextName();
                if (super.readFromStream(requestReader, name)) {

                } else if (name.equals(BATCH_STRING)) {
                    // The batch arrives as an id only, so a DTOBatch holding just that primary key
                    // is created.
                    setBatch(new DTOBatch(requestReader.readId()));

                } else if (name.equals(OBJECTREF_STRING)) {
                    // The nested object is flattened into two fields: for example {objectId: A,
                    // objectType: X} sets objectId to A and objectType to X, and any other nested
                    // key is skipped.
                    requestReader.beginObject();
                    while (requestReader.hasNext()) {
                        String sbname = requestReader.nextName();
                        if (sbname.equals(OBJECTID_STRING)) {
                            setObjectId(requestReader.readId());

                        } else if (sbname.equals(OBJECTTYPE_STRING)) {
                            setObjectType(requestReader.nextString());

                        } else {
                            requestReader.skipValue();
                        }
                    }
                    requestReader.endObject();

                } else if (name.equals(QUANTITY_STRING)) {
                    setQuantity(requestReader.nextBigDecimal());

                } else if (name.equals(WAREHOUSE_STRING)) {
                    setWarehouse(new DTOWarehouse(requestReader.readId()));

                } else if (PROCESSING_NEEDED.equals(name)) {
                    setProcessingNeeded(requestReader.nextBoolean());

                } else {
                    requestReader.skipValue();
                }
            }
            requestReader.endObject();

            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Used by both sync and report output: quantity is written only when non-null,
     * processingNeeded always, and the batch through DTOSyncObjectUtilsKt with the report flag
     * passed on.
     */
    private void writeCommonFields(@NonNull IStreamWriter streamWriter, boolean forHTMLReport) throws IOException {
        if (getQuantity() != null) {
            streamWriter.name(QUANTITY_STRING).value(getQuantity());
        }
        streamWriter.name(PROCESSING_NEEDED).value(getProcessingNeeded());
        DTOSyncObjectUtilsKt.writeToStream(getBatch(), streamWriter, BATCH_STRING, forHTMLReport);
    }

    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter jsonWriter) throws IOException, GalderelException {
        jsonWriter.beginObject();
        if (getDTOAvailable()) {
            writeCommonFields(jsonWriter, true);
        }
        jsonWriter.endObject();
    }

    /**
     * Writes the shape readFromStream reads: superclass fields, the common fields, the nested
     * object only when both objectId and objectType are non-empty, and the warehouse id only when
     * a warehouse exists and its real guid is non-empty.
     */
    public void writeToStream(IStreamWriter streamWriter) throws GalderelException {
        try {
            streamWriter.beginObject();
            super.writeToStream(streamWriter);
            writeCommonFields(streamWriter, false);

            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                streamWriter.name(OBJECTREF_STRING);
                streamWriter.beginObject();
                streamWriter.name(OBJECTID_STRING).writeId(getObjectId());
                streamWriter.name(OBJECTTYPE_STRING).value(getObjectType());
                streamWriter.endObject();
            }

            if (getWarehouse() != null && StringExtensions.isNotNullOrEmpty(getWarehouse().realGuid())) {
                streamWriter.name(WAREHOUSE_STRING).writeId(getWarehouse().realGuid());
            }
            streamWriter.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Requires getBatch to be non-null. Prefers the code of the batch's item and falls back to the
     * translated batch title when the item is null or its code is empty.
     */
    public String pickModuleTitle() {

        DTOBatchData batch = getBatch();
        if (batch.getItem() != null && StringExtensions.isNotNullOrEmpty(batch.getItem().getCode())) {
            return batch.getItem().getCode();
        } else return Language.trans(R.string.batch_title);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(this.objectRef, flags);
        out.writeSerializable(this.quantityTemp);
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.batch_quantity_title);
    }

    @Override
    @Nullable
    public ObjectRef fetchObject() {
        // Returns the cached reference when there is one. Otherwise it builds and caches one only
        // when both objectId and objectType are non-empty, so the reference keeps the values seen
        // at that first build. It returns null when either value is missing.
        if (objectRef != null) {
            return objectRef;
        } else {
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                objectRef = new ObjectRef(getObjectType(), getObjectId());
            }

            return objectRef;
        }
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return BatchQuantityDetailContainer.class;
    }

    //the objectId and objectType are used for the relation changing
    DTOBatchQuantity generateCopy(String relatedDTOGuid, String objectType) {
        // The copy gets a new id and the same batch and warehouse, and points at the given related
        // guid and type. It takes the working quantity as both its quantity and its own working
        // quantity, so a null working quantity gives zero in both. It is marked complete, not
        // synchronized, and needing processing.
        DTOBatchQuantity result = new DTOBatchQuantity(IDHelper.generateNew());
        result.setBatch(getBatch());
        result.setWarehouse(getWarehouse());
        result.setObjectId(relatedDTOGuid);
        result.setObjectType(objectType);
        result.setQuantity(obtainQuantityTemp());
        result.setQuantityTemp(obtainQuantityTemp());
        result.setComplete(true);
        result.setSynchronized(false);
        result.setProcessingNeeded(true);
        return result;
    }

    @NonNull
    public BigDecimal obtainQuantityTemp() {
        return quantityTemp == null ? BigDecimal.ZERO : quantityTemp;
    }

    public void setQuantityTemp(BigDecimal quantityTemp) {
        this.quantityTemp = quantityTemp;
    }
}
