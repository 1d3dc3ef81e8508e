/*
 * A base for stored entities that can be parceled and Java-serialized. Identity comes from the id:
 * hashCode uses the id's hash, or a fixed value when id is null. Only id, isProxy, isAvailable,
 * realGuid and isRealized go into a Parcel. Delegated field values live in two maps, stored values
 * and defaults, which getDelegatedFieldValue checks in that order and which are handed to each
 * DelegateProviderFactory. Subclasses supply stream reading and writing, UI hooks and creation
 * instances.
 */
package com.galderel.android.database.itf;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTODataUtilsKt;
import com.galderel.android.entities.dtoData.provider.DelegateProviderFactory;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.android.utilities.ParcelableUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class Persistent implements Parcelable, Serializable {

    public static final String IO_EXCEPTION_NAME = "IOException";
    public static final String ID_STRING = "id";
    public static final String DOCID_STRING = "docid";
    private static final long serialVersionUID = 1L;

    /**
     * A public field: setId and initialiseWithId write it directly, and hashCode reads it through
     * getId.
     */
    public String id;

    public boolean isProxy;

    /**
     * Starts as true. getDTOAvailable runs loadPersistentData on this object before it returns
     * this value.
     */
    public boolean isAvailable = true;

    public String realGuid;

    public boolean isRealized;

    /**
     * Not parceled, so an object rebuilt from a Parcel has this set to false.
     */
    private boolean isFullyLoadedForShowInList;

    /**
     * Keyed by the name that DTODataUtilsKt.getDelegateFieldName produces. Neither map is written
     * to a Parcel, so delegated values do not survive a parcel round trip.
     */
    private final Map<String, Object> fieldMap = new HashMap<>();
    private final Map<String, Object> defaultFieldValues = new HashMap<>();

    public Persistent() {
    }

    /**
     * Reads the five base fields in the same order writeToParcel writes them. Subclasses read
     * their own fields after calling this, as InlinePersistent does.
     */
    protected Persistent(Parcel in) {
        id = in.readString();
        isProxy = ParcelableUtils.readBoolean(in);
        isAvailable = ParcelableUtils.readBoolean(in);
        realGuid = in.readString();
        isRealized = ParcelableUtils.readBoolean(in);
    }

    /**
     * Copies only the id, and sets realGuid from the source's realGuid(), which returns the
     * source's id. The flags keep their defaults (isAvailable true), and the field maps start
     * empty.
     */
    protected Persistent(@NonNull Persistent persistent) {
        id = persistent.getId();
        realGuid = persistent.realGuid();
    }

    public boolean isFullyLoadedForShowInList() {
        return isFullyLoadedForShowInList;
    }

    public void setFullyLoadedForShowInList(boolean fullyLoadedForShowInList) {
        this.isFullyLoadedForShowInList = fullyLoadedForShowInList;
    }

    @WorkerThread
    public void loadRelatedObjectsFromDB() {
    }

    public void onInlineObjectsMigrationComplete() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Nullable
    public abstract DTOActivity pickCreateActivity();

    @Nullable
    public abstract String pickModuleTitle();

    @Nullable
    public Class<? extends Activity> pickDetailContainer() {
        return null;
    }

    public abstract boolean readFromStream(SyncStreamReader reader, String changeState) throws GalderelException;

    public abstract void writeToStream(IStreamWriter writer) throws GalderelException;

    @NonNull
    public DBUtilities.DatabaseConflictResolutionType getConflictResolutionType() {
        // The default strategy. EmptyPersistent and InlinePersistent override it to return NONE.
        return DBUtilities.DatabaseConflictResolutionType.LAST_CHANGED;
    }

    /**
     * Each call builds a new factory over this object's two maps, so values set through the
     * factory and through setDelegatedFieldValue share storage only if the factory keeps those
     * maps.
     */
    protected final <T extends Persistent> DelegateProviderFactory<T> getDelegateProviderFactory() {
        return new DelegateProviderFactory<>(fieldMap, defaultFieldValues);
    }

    public abstract <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> clazz,
                                                                    String identifier);

    @Override
    public boolean equals(Object arg) {
        if (arg == null) {
            return false;
        }
        int hashCode = hashCode();
        return hashCode == arg.hashCode();
    }

    @Deprecated
    public String realGuid() {
        return id;
    }

    @Override
    public int hashCode() {
        // Every object with a null id gets the same fixed hash, HashCodeUtil.hash(23, 0).
        if (getId() == null) {
            return HashCodeUtil.hash(23, 0);
        } else {
            return getId().hashCode();
        }
    }

    @WorkerThread
    public boolean getDTOAvailable() {
        // Runs loadPersistentData on this object first and only then reads isAvailable. It is
        // marked for worker threads.
        DTODataUtilsKt.loadPersistentData(this);
        return isAvailable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match Persistent(Parcel): id, isProxy, isAvailable, realGuid,
        // isRealized. A subclass appends its own fields after calling super.
        dest.writeString(id);
        ParcelableUtils.writeBoolean(dest, isProxy);
        ParcelableUtils.writeBoolean(dest, isAvailable);
        dest.writeString(realGuid);
        ParcelableUtils.writeBoolean(dest, isRealized);
    }

    protected Map<String, Object> getFieldMap() {
        return this.fieldMap;
    }

    public void setDelegatedFieldValue(@NonNull String field, @Nullable Object value) {
        // Stores the value under the converted delegate name, so a later get with the same field
        // name finds it. A null value is stored as an entry, not removed.
        fieldMap.put(DTODataUtilsKt.getDelegateFieldName(field), value);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <V> V getDelegatedFieldValue(@NonNull String field) {
        final String fieldName = DTODataUtilsKt.getDelegateFieldName(field);
        // Returns the stored value if the key is present, otherwise the default, otherwise null.
        // getOrDefault falls back only when the key is absent, so after
        // setDelegatedFieldValue("x", null) this returns null even if a default exists for x. The
        // cast is unchecked, so a wrong V fails only where the caller uses the result.
        return (V) fieldMap.getOrDefault(fieldName, defaultFieldValues.getOrDefault(fieldName, null));
    }


    /**
     * Sets realGuid and id to the same value and marks the object as a proxy. isRealized and
     * isAvailable are left as they are.
     */
    public void initialiseWithId(@NonNull String realGuid) {
        this.realGuid = realGuid;
        this.isProxy = true;
        this.id = realGuid;
    }
}
