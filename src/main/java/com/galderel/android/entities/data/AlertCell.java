/*
 * One cell of an alert table: its display value plus the type and id of the object it points to.
 * All three are public strings that go into a Parcel in the order value, objectType, objectId, and
 * the Parcel constructor reads them back in that same order.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AlertCell implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    public String value;
    public String objectType;
    public String objectId;

    /**
     * Leaves all three fields null for callers that set them directly.
     */
    public AlertCell() {
    }

    protected AlertCell(Parcel in) {
        value = in.readString();
        objectType = in.readString();
        objectId = in.readString();
    }

    public static final Creator<AlertCell> CREATOR = new Creator<AlertCell>() {
        @Override
        public AlertCell createFromParcel(Parcel in) {
            return new AlertCell(in);
        }

        @Override
        public AlertCell[] newArray(int size) {
            return new AlertCell[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because nothing in the cell holds file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(objectType);
        dest.writeString(objectId);
    }
}
