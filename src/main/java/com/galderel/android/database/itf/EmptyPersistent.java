/*
 * A concrete Persistent that keeps only the base state and gives a neutral answer to every
 * abstract hook: no create activity, no module title, no creation instance, and stream reading and
 * writing that do nothing. Its conflict resolution is NONE instead of the base LAST_CHANGED. It
 * can be rebuilt from a Parcel through CREATOR, which reads only what Persistent writes.
 */
package com.galderel.android.database.itf;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;

public class EmptyPersistent extends Persistent {
    /**
     * createFromParcel goes through the Persistent(Parcel) constructor, so it reads back exactly
     * the five base fields that Persistent.writeToParcel wrote.
     */
    public static final Parcelable.Creator<EmptyPersistent> CREATOR = new Parcelable.Creator<EmptyPersistent>() {
        @Override
        public EmptyPersistent createFromParcel(Parcel in) {
            return new EmptyPersistent(in);
        }

        @Override
        public EmptyPersistent[] newArray(int size) {
            return new EmptyPersistent[size];
        }
    };

    protected EmptyPersistent() {
        super();
    }

    protected EmptyPersistent(Parcel in) {
        super(in);
    }

    @Override
    public DTOActivity pickCreateActivity() {
        return null;
    }

    @Override
    public String pickModuleTitle() {
        return null;
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String changeState) throws GalderelException {
        // Consumes nothing from the reader and returns false for any input, whatever the change
        // state.
        return false;
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        //Not implemented
    }

    @Override
    public DBUtilities.DatabaseConflictResolutionType getConflictResolutionType() {
        return DBUtilities.DatabaseConflictResolutionType.NONE;
    }

    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> clazz, String identifier) {
        return null;
    }
}
