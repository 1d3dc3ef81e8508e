/*
 * Parcelable record of one company: its name, description, id and last sync stamp, plus two flags,
 * one for a database upgrade and one for a strict encryption policy. Instances cross component
 * boundaries through writeToParcel and the Parcel constructor, which must read the fields in
 * exactly the order they are written.
 */
package com.galderel.android.entities.company;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.utilities.ParcelableUtils;

import utilities.Trace;

public final class Company implements Parcelable {

    private static final long serialVersionUID = 2L;
    private static String TAG = "Company";
    private String name;
    private String description;
    private String id;
    private long lastSyncStamp;
    private boolean isDatabaseUpgraded;

    /**
     * No setter exists in this class; the flag is only filled from a parcel, so an instance built
     * with the no-argument constructor reports false.
     */
    private boolean strictEncryptionPolicy;

    /** Creates new instance. */
    public Company() {}

    /**
     * Called by Android OS to create instance.
     *
     * @param source source
     */
    protected Company(Parcel source) {
        // The read order mirrors writeToParcel: three strings, a long, then two booleans through
        // ParcelableUtils. Changing one side without the other shifts every later field.
        this.name = source.readString();
        this.description = source.readString();
        this.id = source.readString();
        lastSyncStamp = source.readLong();
        isDatabaseUpgraded = ParcelableUtils.readBoolean(source);
        strictEncryptionPolicy = ParcelableUtils.readBoolean(source);
    }

    @Override
    public String toString() {
        return String.format("%s -- name=%s,description=%s,id=%s", super.toString(), this.name, this.description, this.id);
    }

    public final long getLastSyncStamp() {
        return this.lastSyncStamp;
    }

    /**
     * Besides storing the value, this also logs the new stamp together with the name and
     * description.
     */
    public final void setLastSyncStamp(long lastSyncStamp) {
        this.lastSyncStamp = lastSyncStamp;
        Trace.i(TAG, "setLastSyncStamp " + this.lastSyncStamp + " " + this.name + " " + description);
    }

    public boolean isDatabaseUpgraded() {
        return isDatabaseUpgraded;
    }

    public void setDatabaseUpgraded(boolean databaseUpgraded) {
        isDatabaseUpgraded = databaseUpgraded;
    }

    /**
     * A null id is returned as empty text; getName does the same for a null name.
     */
    public final String getId() {
        return this.id == null ? "" : this.id;
    }

    @VisibleForTesting
    public final void setId(String id) {
        this.id = id;
    }

    @NonNull
    public final String getName() {
        return this.name == null ? "" : this.name;
    }

    @VisibleForTesting
    public final void setName(String name) {
        this.name = name;
    }

    public boolean isStrictEncryptionPolicy() {
        return strictEncryptionPolicy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.id);
        dest.writeLong(lastSyncStamp);
        ParcelableUtils.writeBoolean(dest, isDatabaseUpgraded);
        ParcelableUtils.writeBoolean(dest, strictEncryptionPolicy);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Required by Parcelable so Android can rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<Company> CREATOR = new Creator<Company>() {
        @Override
        public Company createFromParcel(Parcel source) {
            return new Company(source);
        }

        @Override
        public Company[] newArray(int size) {
            return new Company[size];
        }
    };
}
