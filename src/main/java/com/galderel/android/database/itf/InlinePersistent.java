/*
 * A base for Persistent objects that record a parent object id and a parent identifier, and that
 * also serve as stream parsers. The two parent fields are parceled after the base fields. The base
 * hooks are fixed to neutral answers: NONE conflict resolution, and null activity, title and
 * creation instance. The one-argument stream read delegates to the two-argument abstract read and
 * passes no change state, so subclasses implement only that one.
 */
package com.galderel.android.database.itf;

import android.os.Parcel;

import com.galderel.android.GalderelException;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.sync.SyncStreamReader;

public abstract class InlinePersistent extends Persistent implements IStreamParser {

    public static final String PARENT_OBJECT_ID = "inlineParentId";
    public static final String PARENT_IDENTIFIER = "parentIdentifier";

    private String inlineParentId;
    private String parentIdentifier;

    public InlinePersistent() {
        super();
    }

    /**
     * Marks the instance as a proxy that holds only the id. Every other field keeps its default,
     * and inlineParentId and parentIdentifier stay null.
     */
    public InlinePersistent(String id) {
        super();
        this.id = id;
        this.isProxy = true;
    }

    protected InlinePersistent(Parcel in) {
        super(in);
        inlineParentId = in.readString();
        parentIdentifier = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two parent fields are written after the base fields, in the same order that the
        // Parcel constructor reads them back.
        super.writeToParcel(dest, flags);
        dest.writeString(inlineParentId);
        dest.writeString(parentIdentifier);
    }

    public String getInlineParentId() {
        return inlineParentId;
    }

    public void setInlineParentId(String inlineParentId) {
        this.inlineParentId = inlineParentId;
    }

    public String getParentIdentifier() {
        return parentIdentifier;
    }

    public void setParentIdentifier(String parentIdentifier) {
        this.parentIdentifier = parentIdentifier;
    }

    @Override
    public void readFromStream(SyncStreamReader streamReader) throws GalderelException {
        // Passes null as changeState, so a subclass's readFromStream must accept null. Its boolean
        // result is discarded here.
        readFromStream(streamReader, null);
    }

    @Override
    public DBUtilities.DatabaseConflictResolutionType getConflictResolutionType() {
        return DBUtilities.DatabaseConflictResolutionType.NONE;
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
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> clazz,
                                                           String identifier) {
        return null;
    }
}
