/*
 * Placeholder DTO returned by ObjectRef.getRelatedObject when a reference's type has no mapped
 * class or its DTO can't be built. It keeps the raw type and id and marks itself unavailable. It
 * shows the type string as title and description, and a translated generic label as display name.
 */
package com.galderel.android.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.sap.fsm.R;

public class UnsupportObject extends DTOSyncObject {

    private static final long serialVersionUID = 1;

    public String objectType;
    public String objectId;

    /**
     * Sets the inherited isAvailable flag to false for every placeholder.
     */
    public UnsupportObject(String objectType, String objectId) {
        this.objectType = objectType;
        this.objectId = objectId;
        this.isAvailable = false;
    }

    @Override
    protected int provideSyncObjectVersionNumber() {
        return 5;
    }

    @Override
    public String pickModuleTitle() {
        return objectType;
    }

    /**
     * ===========================================================================================
     * Override for implementing {@link Parcelable}
     * ===========================================================================================
     */
    public static final Creator<UnsupportObject> CREATOR = new Creator<UnsupportObject>() {
        @Override
        public UnsupportObject createFromParcel(Parcel in) {
            return new UnsupportObject(in);
        }

        @Override
        public UnsupportObject[] newArray(int size) {
            return new UnsupportObject[size];
        }
    };

    /**
     * Parent fields go first, then type and id; the Parcel constructor reads them back in the same
     * order after super(in).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(objectType);
        dest.writeString(objectId);
    }

    protected UnsupportObject(Parcel in) {
        super(in);
        objectType = in.readString();
        objectId = in.readString();
    }

    @Override
    public String fetchDescription() {
        return objectType;
    }

    /**
     * Same translated label for every placeholder, whatever its type.
     */
    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.General_Object_F);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
