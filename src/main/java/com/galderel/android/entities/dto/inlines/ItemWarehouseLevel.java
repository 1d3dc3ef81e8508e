/*
 * Holds stock quantities for one item in one warehouse: committed, in stock and ordered amounts, a
 * warehouse reference and a container of user-defined values. Instances are filled from a sync
 * stream by readFromStream, passed between Android components through a Parcel, and set directly
 * through the setters. Each getter first goes through an advice method that, for a proxy not yet
 * realized, loads the object's columns from the repository by its real guid, then returns the
 * field. The static join point parts are built in the static initializer, so they already exist
 * when any getter runs.
 */
package com.galderel.android.entities.dto.inlines;

import net.sqlcipher.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.aspectj.TOneProxy;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.math.BigDecimal;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Deprecated
public class ItemWarehouseLevel extends InlinePersistent {

    /**
     * These are the JSON keys that readFromStream matches against each field name in the incoming
     * object.
     */
    public static final String COMMITTED_STRING = "committed";
    public static final String INSTOCK_STRING = "inStock";
    public static final String ORDERED_STRING = "ordered";
    public static final String UDFVALUES_STRING = "udfValues";
    public static final String WAREHOUSE_STRING = "warehouse";
    private static final long serialVersionUID = 1L;

    /**
     * Plain getter body, run only after the proxy check in getCommittedAdvice.
     */
    private static final BigDecimal getCommittedBody(ItemWarehouseLevel level, JoinPoint thisJoinPoint) {
        return level.committed;
    }

    // Loads a not yet realized proxy from the database before the getter body runs.
    private static final Object getCommittedAdvice(ItemWarehouseLevel level, JoinPoint thisJoinPoint, TOneProxy thisAspectInstance, ProceedingJoinPoint thisJoinPointStaticPart) {
        // The object being read is taken from the join point, not from level, so the database load
        // fills whatever persistent instance the join point reports.
        Persistent persistent = (Persistent) thisJoinPointStaticPart.getThis();
        if (persistent.isProxy && !persistent.isRealized) {
            // The flag is set before the query, so a later getter call never repeats the load,
            // even if this load finds no row or is skipped.
            persistent.isRealized = true;
            // With an empty guid or an uninitialized repository nothing is loaded, and isAvailable
            // keeps its earlier value even though the object now counts as realized.
            if (StringExtensions.isNotNullNorEmpty(persistent.realGuid()) && RepositoryProvider.isInitialized()) {
                Cursor cursor = RepositoryProvider.getRepository().queryObjByGuid(persistent.getClass(), persistent.realGuid());
                // A cursor with no first row marks the object unavailable, and its fields keep
                // their current values, for example the zero defaults.
                if (cursor != null && cursor.moveToFirst()) {
                    DBUtilities.setValuesOfObj(persistent, cursor);
                    persistent.isAvailable = true;
                } else {
                    persistent.isAvailable = false;
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // The field is read only after the load, so the first call on a proxy already returns the
        // stored value.
        return getCommittedBody(level, thisJoinPointStaticPart);
    }


    private static final BigDecimal getInStockBody(ItemWarehouseLevel level, JoinPoint thisJoinPoint) {
        return level.inStock;
    }

    // Loads a not yet realized proxy from the database before the getter body runs.
    private static final Object getInStockAdvice(ItemWarehouseLevel level, JoinPoint thisJoinPoint, TOneProxy thisAspectInstance, ProceedingJoinPoint thisJoinPointStaticPart) {
        // Same one-time proxy load as getCommittedAdvice, followed by reading inStock.
        Persistent persistent = (Persistent) thisJoinPointStaticPart.getThis();
        if (persistent.isProxy && !persistent.isRealized) {
            persistent.isRealized = true;
            if (StringExtensions.isNotNullNorEmpty(persistent.realGuid()) && RepositoryProvider.isInitialized()) {
                Cursor cursor = RepositoryProvider.getRepository().queryObjByGuid(persistent.getClass(), persistent.realGuid());
                if (cursor != null && cursor.moveToFirst()) {
                    DBUtilities.setValuesOfObj(persistent, cursor);
                    persistent.isAvailable = true;
                } else {
                    persistent.isAvailable = false;
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return getInStockBody(level, thisJoinPointStaticPart);
    }


    /**
     * An inline object has no id of its own here: its object id is its parent's id.
     */
    private static final String getObjectIdBody(ItemWarehouseLevel level, JoinPoint thisJoinPoint) {
        return level.getInlineParentId();
    }

    // Loads a not yet realized proxy from the database before the getter body runs.
    private static final Object getObjectIdAdvice(ItemWarehouseLevel level, JoinPoint thisJoinPoint, TOneProxy thisAspectInstance, ProceedingJoinPoint thisJoinPointStaticPart) {
        // Same one-time proxy load as getCommittedAdvice, followed by returning the parent id.
        Persistent persistent = (Persistent) thisJoinPointStaticPart.getThis();
        if (persistent.isProxy && !persistent.isRealized) {
            persistent.isRealized = true;
            if (StringExtensions.isNotNullNorEmpty(persistent.realGuid()) && RepositoryProvider.isInitialized()) {
                Cursor cursor = RepositoryProvider.getRepository().queryObjByGuid(persistent.getClass(), persistent.realGuid());
                if (cursor != null && cursor.moveToFirst()) {
                    DBUtilities.setValuesOfObj(persistent, cursor);
                    persistent.isAvailable = true;
                } else {
                    persistent.isAvailable = false;
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return getObjectIdBody(level, thisJoinPointStaticPart);
    }

    private static final BigDecimal getOrderedBody(ItemWarehouseLevel level, JoinPoint thisJoinPoint) {
        return level.ordered;
    }

    // Loads a not yet realized proxy from the database before the getter body runs.
    private static final Object getOrderedAdvice(ItemWarehouseLevel level, JoinPoint thisJoinPoint, TOneProxy thisAspectInstance, ProceedingJoinPoint thisJoinPointStaticPart) {
        // Same one-time proxy load as getCommittedAdvice, followed by reading ordered.
        Persistent persistent = (Persistent) thisJoinPointStaticPart.getThis();
        if (persistent.isProxy && !persistent.isRealized) {
            persistent.isRealized = true;
            if (StringExtensions.isNotNullNorEmpty(persistent.realGuid()) && RepositoryProvider.isInitialized()) {
                Cursor cursor = RepositoryProvider.getRepository().queryObjByGuid(persistent.getClass(), persistent.realGuid());
                if (cursor != null && cursor.moveToFirst()) {
                    DBUtilities.setValuesOfObj(persistent, cursor);
                    persistent.isAvailable = true;
                } else {
                    persistent.isAvailable = false;
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return getOrderedBody(level, thisJoinPointStaticPart);
    }


    private static final InlineContainer getUdfValuesBody(ItemWarehouseLevel level, JoinPoint thisJoinPoint) {
        return level.udfValues;
    }

    // Loads a not yet realized proxy from the database before the getter body runs.
    private static final Object getUdfValuesAdvice(ItemWarehouseLevel level, JoinPoint thisJoinPoint, TOneProxy thisAspectInstance, ProceedingJoinPoint thisJoinPointStaticPart) {
        // Same one-time proxy load as getCommittedAdvice, followed by reading udfValues.
        Persistent persistent = (Persistent) thisJoinPointStaticPart.getThis();
        if (persistent.isProxy && !persistent.isRealized) {
            persistent.isRealized = true;
            if (StringExtensions.isNotNullNorEmpty(persistent.realGuid()) && RepositoryProvider.isInitialized()) {
                Cursor cursor = RepositoryProvider.getRepository().queryObjByGuid(persistent.getClass(), persistent.realGuid());
                if (cursor != null && cursor.moveToFirst()) {
                    DBUtilities.setValuesOfObj(persistent, cursor);
                    persistent.isAvailable = true;
                } else {
                    persistent.isAvailable = false;
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return getUdfValuesBody(level, thisJoinPointStaticPart);
    }


    private static final DTOWarehouse getWarehouseBody(ItemWarehouseLevel level, JoinPoint thisJoinPoint) {
        return level.warehouse;
    }

    // Loads a not yet realized proxy from the database before the getter body runs.
    private static final Object getWarehouseAdvice(ItemWarehouseLevel level, JoinPoint thisJoinPoint, TOneProxy thisAspectInstance, ProceedingJoinPoint thisJoinPointStaticPart) {
        // Same one-time proxy load as getCommittedAdvice, followed by reading warehouse.
        Persistent persistent = (Persistent) thisJoinPointStaticPart.getThis();
        if (persistent.isProxy && !persistent.isRealized) {
            persistent.isRealized = true;
            if (StringExtensions.isNotNullNorEmpty(persistent.realGuid()) && RepositoryProvider.isInitialized()) {
                Cursor cursor = RepositoryProvider.getRepository().queryObjByGuid(persistent.getClass(), persistent.realGuid());
                if (cursor != null && cursor.moveToFirst()) {
                    DBUtilities.setValuesOfObj(persistent, cursor);
                    persistent.isAvailable = true;
                } else {
                    persistent.isAvailable = false;
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return getWarehouseBody(level, thisJoinPointStaticPart);
    }

    /**
     * Returns the translated title string for this object type, taken from the app resources.
     */
    public String fetchRelatedObjectDisplayName() {
        return Language.trans(R.string.ItemWarehouseLevel_Title_L);
    }

    // Property fields
    private BigDecimal committed = BigDecimal.valueOf(0L);
    /**
     * The quantities start at zero, so a stream or parcel that never sets them leaves a value of
     * 0, not null.
     */
    private BigDecimal inStock = BigDecimal.valueOf(0L);
    private BigDecimal ordered = BigDecimal.valueOf(0L);
    /**
     * Unlike the quantities, udfValues and warehouse start as null until they are read or set.
     */
    protected InlineContainer udfValues;
    private DTOWarehouse warehouse;

    // Constructors
    public ItemWarehouseLevel() {
    }

    public ItemWarehouseLevel(String id) {
        super(id);
    }

    /**
     * Each getter builds a join point from its own static part and passes it to the matching
     * advice, which does the proxy load and then returns the field.
     */
    public BigDecimal getCommitted() {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_0, this, this);
        return (BigDecimal) getCommittedAdvice(this, thisJoinPoint, TOneProxy.aspectOf(),
                (ProceedingJoinPoint) thisJoinPoint);
    }

    public BigDecimal getInStock() {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_1, this, this);
        return (BigDecimal) getInStockAdvice(this, thisJoinPoint, TOneProxy.aspectOf(),
                (ProceedingJoinPoint) thisJoinPoint);
    }

    public String getObjectId() {
        // getObjectId uses static part 5, because the static part numbers do not follow the order
        // of the getters.
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_5, this, this);
        return (String) getObjectIdAdvice(this, thisJoinPoint, TOneProxy.aspectOf(),
                (ProceedingJoinPoint) thisJoinPoint);
    }

    public BigDecimal getOrdered() {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_2, this, this);
        return (BigDecimal) getOrderedAdvice(this, thisJoinPoint, TOneProxy.aspectOf(),
                (ProceedingJoinPoint) thisJoinPoint);
    }

    public InlineContainer getUdfValues() {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_4, this, this);
        return (InlineContainer) getUdfValuesAdvice(this, thisJoinPoint, TOneProxy.aspectOf(),
                (ProceedingJoinPoint) thisJoinPoint);
    }

    public DTOWarehouse getWarehouse() {
        JoinPoint thisJoinPoint = Factory.makeJP(ajc$tjp_3, this, this);
        return (DTOWarehouse) getWarehouseAdvice(this, thisJoinPoint, TOneProxy.aspectOf(),
                (ProceedingJoinPoint) thisJoinPoint);
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
    }

    /**
     * Reads one JSON object field by field, in whatever order the keys arrive, so only the keys
     * present overwrite fields. For example, {"inStock": 5} sets inStock to 5 and leaves committed
     * and ordered at their current values.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String tag) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                // The quantity keys must match in exact case.
                if (name.equals(COMMITTED_STRING)) {
                    this.committed = reader.nextBigDecimal();
                } else if (name.equals(INSTOCK_STRING)) {
                    this.inStock = reader.nextBigDecimal();
                } else if (name.equals(ORDERED_STRING)) {
                    this.ordered = reader.nextBigDecimal();
                } else if (name.equalsIgnoreCase(UDFVALUES_STRING)) {
                    this.udfValues = reader.nextEmbeddedObject(UdfValue.class, UdfValue.class);
                } else if (name.equals(WAREHOUSE_STRING)) {
                    // Only the warehouse id is read, and a new DTOWarehouse is built around it, so
                    // the warehouse's other fields are not part of this stream.
                    this.warehouse = new DTOWarehouse(reader.readId());
                } else {
                    // Unknown keys have their values skipped, so the reader stays positioned at
                    // the next name.
                    reader.skipValue();
                }
            }
            reader.endObject();
            // The method returns true whenever the whole object was read without an I/O error.
            return true;
        } catch (IOException e) {
            // Stream I/O errors are rethrown as a GalderelException of type JsonException,
            // carrying the original message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    // Property accessors

    public void setCommitted(BigDecimal committed) {
        // The setters store their argument as given with no null check, so a getter may later
        // return null.
        this.committed = committed;
    }

    public void setInStock(BigDecimal inStock) {
        this.inStock = inStock;
    }

    public void setOrdered(BigDecimal ordered) {
        this.ordered = ordered;
    }

    public void setUdfValues(InlineContainer udfValues) {
        this.udfValues = udfValues;
    }

    public void setWarehouse(DTOWarehouse warehouse) {
        this.warehouse = warehouse;
    }

    // Parcelable
    @Override
    public int describeContents() {
        // Zero marks that the parcel content holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state is written first, and the Parcel constructor reads it first, so
        // both sides start at the same position.
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.committed);
        dest.writeSerializable(this.inStock);
        // udfValues is written before ordered, and the Parcel constructor reads in that same
        // order. Any change to one order must be made in the other too, or the values would be
        // cast to the wrong types.
        dest.writeSerializable(this.udfValues);
        dest.writeSerializable(this.ordered);
        // The warehouse is nested as a Parcelable and can be null.
        dest.writeParcelable(this.warehouse, flags);
    }

    /**
     * Rebuilds an instance in exactly the order writeToParcel wrote it: superclass state,
     * committed, inStock, udfValues, ordered, warehouse.
     */
    protected ItemWarehouseLevel(Parcel in) {
        super(in);
        this.committed = (BigDecimal) in.readSerializable();
        this.inStock = (BigDecimal) in.readSerializable();
        this.udfValues = (InlineContainer) in.readSerializable();
        this.ordered = (BigDecimal) in.readSerializable();
        // The warehouse's class loader is passed so that the nested Parcelable can be found when
        // the parcel is unpacked.
        this.warehouse = in.readParcelable(DTOWarehouse.class.getClassLoader());
    }

    /**
     * Android uses this creator to unpack parcels of this type and to allocate arrays of it.
     */
    public static final Parcelable.Creator<ItemWarehouseLevel> CREATOR = new Parcelable.Creator<ItemWarehouseLevel>() {
        @Override
        public ItemWarehouseLevel createFromParcel(Parcel source) {
            return new ItemWarehouseLevel(source);
        }

        @Override
        public ItemWarehouseLevel[] newArray(int size) {
            return new ItemWarehouseLevel[size];
        }
    };

    /**
     * Each static part describes the execution of one getter: 0 getCommitted, 1 getInStock, 2
     * getOrdered, 3 getWarehouse, 4 getUdfValues, 5 getObjectId.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;

    static {
        // Runs when the class is loaded, so that every static part is set before a getter creates
        // its join point from it.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // The factory records this source file and class as the location of the join points it
        // creates.
        Factory factory = new Factory("ItemWarehouseLevel.java", ItemWarehouseLevel.class);
        // Each signature gives the public modifier, the method name, the declaring class, empty
        // parameter lists and no exceptions, followed by the return type.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCommitted", "com.galderel.android.entities.dto.inlines.ItemWarehouseLevel", "", "", "", "java.math.BigDecimal"), 97);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getInStock", "com.galderel.android.entities.dto.inlines.ItemWarehouseLevel", "", "", "", "java.math.BigDecimal"), 105);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getOrdered", "com.galderel.android.entities.dto.inlines.ItemWarehouseLevel", "", "", "", "java.math.BigDecimal"), 113);
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getWarehouse", "com.galderel.android.entities.dto.inlines.ItemWarehouseLevel", "", "", "", "com.galderel.android.entities.dto.DTOWarehouse"), 121);
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUdfValues", "com.galderel.android.entities.dto.inlines.ItemWarehouseLevel", "", "", "", "com.galderel.android.entities.InlineContainer"), 129);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getObjectId", "com.galderel.android.entities.dto.inlines.ItemWarehouseLevel", "", "", "", "java.lang.String"), 141);
    }

}
