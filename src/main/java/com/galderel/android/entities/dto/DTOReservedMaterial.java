/*
 * Reserved-material record built on the data superclass. It reads and writes itself as a
 * named-field sync stream, writes itself to a Parcel, lazily builds an object reference, and
 * offers static helpers that put SQL filter text together. Each filter helper gathers optional
 * conditions and passes them to createMatOrSTQueryFilter, which turns them into an id sub-select.
 * createObjectIdAndTypeQueryFilter then wraps that sub-select with a type match. The superclass
 * handles its own stream fields first, so both stream methods deal only with what it leaves over.
 * The cached objectRef is shared by fetchObject and the parcel constructor and writer, which must
 * keep the same field order.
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
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.dtoData.DTOReservedMaterialData;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialDetailContainer;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

public class DTOReservedMaterial extends DTOReservedMaterialData {

    /**
     * Cache filled by fetchObject or by the parcel constructor; it is not filled from the sync
     * stream.
     */
    private ObjectRef objectRef;

    /**
     * Version tag for Java serialization; objects written under a different value are rejected
     * when read back.
     */
    private static final long serialVersionUID = 2L;
    /**
     * Parcelable factory; rebuilding goes through the protected Parcel constructor, so the read
     * order there must match writeToParcel.
     */
    public static final Parcelable.Creator<DTOReservedMaterial> CREATOR = new Parcelable.Creator<DTOReservedMaterial>() {
        @Override
        public DTOReservedMaterial createFromParcel(Parcel in) {
            return new DTOReservedMaterial(in);
        }

        @Override
        public DTOReservedMaterial[] newArray(int size) {
            return new DTOReservedMaterial[size];
        }
    };
    /**
     * These keys are field names in the sync stream, column names in the generated SQL, and switch
     * labels in getFieldValueByName, so renaming one changes all three uses.
     */
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String QUANTITY_STRING = "quantity";
    public static final String LOCAL_USED_STRING = "localUsed";
    public static final String USED_STRING = "used";
    public static final String ITEM_STRING = "item";
    public static final String SERIAL_NUMBER_STRING = "serialNumber";
    public static final String PERSON_STRING = "person";
    public static final String OBJECT_STRING = "object";
    public static final String WAREHOUSE_STRING = "warehouse";
    public static final String SHIPPED_STRING = "shipped";
    public static final String REPORTED_MISSING = "reportedMissing";
    public static final String ARRIVAL_DATE = "arrivalDate";
    public static final String FROM_WAREHOUSE = "fromWarehouse";
    public static final String MOVED = "moved";
    public static final String MISSING_QUANTITY = "missingQuantity";
    public static final String TRACK_PART_EQUIPMENT_USAGE = "trackPartEquipmentUsage";

    /**
     * The id is passed to the superclass.
     */
    public DTOReservedMaterial(String id) {
        super(id);
    }

    public DTOReservedMaterial() {
    }

    /**
     * Reads the superclass fields first and then objectRef, the same order in which writeToParcel
     * writes them.
     */
    protected DTOReservedMaterial(Parcel in) {
        super(in);
        objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }

    private static String quoteLiteral(@Nullable String value) {
        // String.valueOf turns null into the text "null", so a null value is matched as the
        // literal 'null' rather than as SQL NULL. sqlEscapeString wraps the text in single quotes
        // and doubles any inner quotes.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    private static String createObjectIdAndTypeQueryFilter(String key, String value, String subQueryKey, String subQuery) {
        // With no sub-select the result is a plain equality, for example key objectType and value
        // ACTIVITY give objectType='ACTIVITY'.
        if (TextUtils.isEmpty(subQuery)) {
            return String.format("%1$s=%2$s", key, quoteLiteral(value));
        }
        // With a sub-select, the subQueryKey column must be in its results and key must equal the
        // quoted value, for example id in (select id from T where …) and objectType='MATERIAL'.
        return String.format("%1$s in (%2$s) and %3$s=%4$s", subQueryKey, subQuery, key, quoteLiteral(value));
    }

    private static int addConditionToBuilder(@NonNull StringBuilder builder, @Nullable String builderCondition, int currentCount) {
        // Empty or null conditions add nothing and leave the count as it was, so callers can pass
        // optional conditions without checking them first.
        if (TextUtils.isEmpty(builderCondition)) {
            return currentCount;
        }

        int newCount = currentCount;
        // The joining " and " goes only between conditions. For example, conditions A, null and B
        // give "A and B" with a count of 2.
        if (currentCount > 0) {
            builder.append(" and ");
        }

        builder.append(builderCondition);
        newCount += 1;

        return newCount;
    }

    /**
     * Builds a filter on stock transfers linked to a service call or activity and/or taken from a
     * given warehouse; when both are given, the service call's id and type take precedence over
     * the activity's.
     */
    public static String createSTQueryFilter(@Nullable DTOServiceCall serviceCall, @Nullable DTOActivity activity, @Nullable String warehouseId, @NonNull String key, @NonNull String value) {
        String stTable = DBUtilities.getReguarTableName(DTOStockTransfer.class);
        String objectIdQuery = "";
        if (serviceCall != null || activity != null) {
            objectIdQuery = createObjectIdAndTypeQueryFilter(OBJECTID_STRING, serviceCall != null ? serviceCall.realGuid() : activity.realGuid(), null, null);
        }
        String referenceWarehouse = "";
        // The warehouse condition is on the fromWarehouse column, unlike createMatQueryFilter,
        // which filters on warehouse.
        if (warehouseId != null && StringExtensions.isNotNullNorBlank(warehouseId)) {
            referenceWarehouse = createObjectIdAndTypeQueryFilter(DTOReservedMaterial.FROM_WAREHOUSE, warehouseId, null, null);
        }
        String objectTypeIdQuery = null;
        if (serviceCall != null || activity != null) {
            objectTypeIdQuery = createObjectIdAndTypeQueryFilter(OBJECTTYPE_STRING, serviceCall != null ? DtoObjectType.SERVICECALL.name() : DtoObjectType.ACTIVITY.name(), null, null);
        }
        // The result is null when neither an owner nor a warehouse is given, and the final filter
        // then falls back to a bare key='STOCKTRANSFER' match.
        String stQuery = createMatOrSTQueryFilter(objectIdQuery, objectTypeIdQuery, stTable, referenceWarehouse);
        // The value argument serves as the sub-select column name, and key is matched against the
        // STOCKTRANSFER type name.
        return createObjectIdAndTypeQueryFilter(key, DtoObjectType.STOCKTRANSFER.name(), value, stQuery);
    }

    private static String createMatOrSTQueryFilter(String objectIdQuery, @NonNull String objectTypeIdQuery, @NonNull String matOrSTTable, String warehouseIdQueryCondition) {
        String matOrSTQuery = null;
        // The object-type condition on its own does not trigger a sub-select; there must be an id
        // or warehouse condition, otherwise null is returned and callers drop the sub-select.
        if (!TextUtils.isEmpty(objectIdQuery) || !TextUtils.isEmpty(warehouseIdQueryCondition)) {
            StringBuilder builder = new StringBuilder();
            // The sub-select always returns the id column of the given table; the type condition
            // goes between the id and warehouse conditions.
            builder.append("select ").append("id");
            builder.append(" from ").append(matOrSTTable);
            builder.append(" where ");
            int currentCount = 0;
            currentCount = addConditionToBuilder(builder, objectIdQuery, currentCount);
            currentCount = addConditionToBuilder(builder, objectTypeIdQuery, currentCount);
            addConditionToBuilder(builder, warehouseIdQueryCondition, currentCount);
            matOrSTQuery = builder.toString();
        }

        return matOrSTQuery;
    }

    /**
     * @param activityIdQueryCondition the activity id condition query
     *
     * @return mat query with or without warehouse id condition
     */
    public static String createMatQueryFilter(@Nullable String activityIdQueryCondition, @Nullable String warehouseIdQueryCondition,
            @NonNull String key, @NonNull String value) {
        // The object type is always ACTIVITY here. The id condition is a padded "objectId in (…)"
        // built from the activity filter query, not a quoted literal.
        String matTable = DBUtilities.getReguarTableName(DTOMaterial.class);

        String objectIdQuery = "";
        if (activityIdQueryCondition != null && StringExtensions.isNotNullNorBlank(activityIdQueryCondition)) {
            objectIdQuery = String.format(" %1$s in (%2$s) ", DTOReservedMaterial.OBJECTID_STRING,
                    DTOActivityUtils.createActivitiesFilterQuery(activityIdQueryCondition));
        }

        String referenceWarehouse = "";
        if (warehouseIdQueryCondition != null && StringExtensions.isNotNullNorBlank(warehouseIdQueryCondition)) {
            referenceWarehouse = createObjectIdAndTypeQueryFilter(WAREHOUSE_STRING, warehouseIdQueryCondition, null, null);
        }
        // This condition is built every time but only used when an activity or warehouse condition
        // is present.
        String objectTypeIdQuery = createObjectIdAndTypeQueryFilter(OBJECTTYPE_STRING, DtoObjectType.ACTIVITY.name(), null, null);
        String matQuery = createMatOrSTQueryFilter(objectIdQuery, objectTypeIdQuery, matTable, referenceWarehouse);

        // The wrapping is the same as in createSTQueryFilter, except that key is matched against
        // the MATERIAL type name.
        return createObjectIdAndTypeQueryFilter(key, DtoObjectType.MATERIAL.name(), value, matQuery);
    }

    public static String createBatchIdQuery(@NonNull String itemId) {
        // For example, itemId abc gives select id from <batch table> where item='abc'.
        String batchTable = DBUtilities.getReguarTableName(DTOBatch.class);
        return String.format("select %1$s from %2$s where %3$s=%4$s", "id", batchTable,
                DTOReservedMaterial.ITEM_STRING, quoteLiteral(itemId));
    }

    @Override
    public boolean readFromStream(SyncStreamReader in, String name) throws GalderelException {
        try {
            in.beginObject();
            while (in.hasNext()) {
                String nextName = in.nextName();
                // The superclass gets each name first; only the names it does not consume are
                // handled below.
                boolean readFromStream = super.readFromStream(in, nextName);
                if (!readFromStream) {
                    if (nextName.equals(ITEM_STRING)) {
                        setItem(new DTOItem(in.readId()));
                    } else if (nextName.equals(OBJECT_STRING)) {
                        // The owner arrives as a nested object whose objectId and objectType are
                        // stored as separate fields; other nested keys are skipped so the reader
                        // stays aligned.
                        in.beginObject();
                        while (in.hasNext()) {
                            String objectRefName = in.nextName();
                            if (objectRefName.equals(OBJECTID_STRING)) {
                                String objectId = in.readId();
                                setObjectId(objectId);
                            } else if (objectRefName.equals(OBJECTTYPE_STRING)) {
                                String objectType = in.nextString();
                                setObjectType(objectType);
                            } else {
                                in.skipValue();
                            }
                        }
                        in.endObject();
                    } else if (nextName.equals(PERSON_STRING)) {
                        setPerson(new DTOPerson(in.readId()));
                    } else if (nextName.equals(QUANTITY_STRING)) {
                        setQuantity(in.nextBigDecimal());
                    } else if (nextName.equals(SERIAL_NUMBER_STRING)) {
                        setSerialNumber(new DTOSerialNumber(in.readId()));
                    } else if (nextName.equals(SHIPPED_STRING)) {
                        setShipped(in.nextBigDecimal());
                    } else if (nextName.equals(USED_STRING)) {
                        setUsed(in.nextBigDecimal());
                    } else if (nextName.equals(WAREHOUSE_STRING)) {
                        setWarehouse(new DTOWarehouse(in.readId()));
                    } else if (nextName.equals(REPORTED_MISSING)) {
                        setReportedMissing(in.nextBoolean());
                    } else if (nextName.equals(MISSING_QUANTITY)) {
                        setMissingQuantity(in.nextBigDecimal());
                    } else if (nextName.equals(FROM_WAREHOUSE)) {
                        setFromWarehouse(new DTOWarehouse(in.readId()));
                    } else if (nextName.equals(ARRIVAL_DATE)) {
                        setArrivalDate(in.readNextDate());
                    } else if (nextName.equals(MOVED)) {
                        setMoved(in.nextBigDecimal());
                    } else if (nextName.equals(TRACK_PART_EQUIPMENT_USAGE)) {
                        setTrackPartEquipmentUsage(in.nextBoolean());
                    } else {
                        // Unknown keys are skipped rather than rejected, so extra fields sent by
                        // the server do not stop the read.
                        in.skipValue();
                    }
                }
            }
            in.endObject();
            // The method returns true whenever no IOException occurs.
            return true;
        } catch (IOException e) {
            // Stream I/O failures are rethrown as a JSON error with the original message.
            throw new GalderelException(
                    GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter out) throws GalderelException {
        try {
            out.beginObject();
            // The superclass fields go inside the same object, because beginObject comes before
            // this call.
            super.writeToStream(out);
            if (getItem() != null && StringExtensions.isNotNullOrEmpty(getItem().realGuid())) {
                out.name(ITEM_STRING).writeId(getItem().realGuid());
            }
            // The nested owner object is written only when both id and type are non-empty, the
            // same condition fetchObject uses to build its reference.
            if (StringExtensions.isNotNullOrEmpty(getObjectId())
                    && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                out.name(OBJECT_STRING);
                {
                    out.beginObject();
                    out.name(OBJECTID_STRING).writeId(getObjectId());
                    out.name(OBJECTTYPE_STRING).value(getObjectType());
                    out.endObject();
                }
            }
            if (getPerson() != null && StringExtensions.isNotNullOrEmpty(getPerson().realGuid())) {
                out.name(PERSON_STRING).writeId(getPerson().realGuid());
            }
            // Null numeric fields are left out rather than written as null.
            if (getQuantity() != null) {
                out.name(QUANTITY_STRING).value(getQuantity());
            }
            if (getSerialNumber() != null && StringExtensions.isNotNullOrEmpty(getSerialNumber().realGuid())) {
                out.name(SERIAL_NUMBER_STRING).writeId(getSerialNumber().realGuid());
            }
            if (getShipped() != null) {
                out.name(SHIPPED_STRING).value(getShipped());
            }
            if (getUsed() != null) {
                out.name(USED_STRING).value(getUsed());
            }

            if (getWarehouse() != null && StringExtensions.isNotNullOrEmpty(getWarehouse().realGuid())) {
                out.name(WAREHOUSE_STRING).writeId(getWarehouse().realGuid());
            }

            if (getMoved() != null) {
                out.name(MOVED).value(getMoved());
            }

            if (getMissingQuantity() != null) {
                out.name(MISSING_QUANTITY).value(getMissingQuantity());
            }

            // An arrival date of zero or less counts as unset and is left out.
            if (getArrivalDate() > 0) {
                out.name(ARRIVAL_DATE).writeDate(getArrivalDate());
            }

            if (getFromWarehouse() != null && StringExtensions.isNotNullOrEmpty(getFromWarehouse().realGuid())) {
                out.name(FROM_WAREHOUSE).writeId(getFromWarehouse().realGuid());
            }
            // Both flags are always written, even when they are false.
            out.name(REPORTED_MISSING).value(getReportedMissing());
            out.name(TRACK_PART_EQUIPMENT_USAGE).value(getTrackPartEquipmentUsage());
            out.endObject();
        } catch (IOException e) {
            throw new GalderelException(
                    GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // objectRef
        dest.writeParcelable(objectRef, flags);
    }

    @Override
    public ObjectRef fetchObject() {
        // Once a reference is cached, it is returned even if objectId or objectType change later.
        if (objectRef != null) {
            return objectRef;
        }
        // If either part is empty, the method returns null and caches nothing, so a later call
        // tries again.
        if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return objectRef;
    }

    @Nullable
    @Override
    protected Object getFieldValueByName(String fieldName) {
        // Maps the key constants to current values, letting generic code read fields by name; any
        // other name is handled by the superclass.
        switch (fieldName) {
            case DTOReservedMaterial.SERIAL_NUMBER_STRING:
                return getSerialNumber();
            case DTOReservedMaterial.WAREHOUSE_STRING:
                return getWarehouse();
            case DTOReservedMaterial.FROM_WAREHOUSE:
                return getFromWarehouse();
            case DTOReservedMaterial.ITEM_STRING:
                return getItem();
            case DTOReservedMaterial.OBJECT_STRING:
                // Reading "object" goes through fetchObject, so it may build and cache the
                // reference as a side effect.
                return fetchObject();
            case DTOReservedMaterial.OBJECTID_STRING:
                return getObjectId();
            case DTOReservedMaterial.OBJECTTYPE_STRING:
                return getObjectType();
            case DTOReservedMaterial.QUANTITY_STRING:
                return getQuantity();
            case DTOReservedMaterial.USED_STRING:
                return getUsed();
            case DTOReservedMaterial.PERSON_STRING:
                return getPerson();
            case DTOReservedMaterial.ARRIVAL_DATE:
                // The arrival date is returned boxed, so zero comes back as a value, not as null.
                return getArrivalDate();
            case DTOReservedMaterial.SHIPPED_STRING:
                return getShipped();
            case DTOReservedMaterial.REPORTED_MISSING:
                return getReportedMissing();
            case DTOReservedMaterial.MOVED:
                return getMoved();
            case DTOReservedMaterial.MISSING_QUANTITY:
                return getMissingQuantity();
            case DTOReservedMaterial.TRACK_PART_EQUIPMENT_USAGE:
                return getTrackPartEquipmentUsage();
            case DTOReservedMaterial.LOCAL_USED_STRING:
                // "localUsed" has no stream key of its own; it is served from getLocalUsedOrZero.
                return getLocalUsedOrZero();
            default:
                return super.getFieldValueByName(fieldName);
        }
    }

    /**
     * Gives the screen class used to open this record's detail view.
     */
    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return ReservedMaterialDetailContainer.class;
    }
}
