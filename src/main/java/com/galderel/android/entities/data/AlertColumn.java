/*
 * One column header of an alert table, holding a title and a data type string. Both are written to
 * a Parcel title first, and the Parcel constructor must read them back in that same order.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AlertColumn implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    public String title;
    public String dataType;

    /**
     * Leaves title and dataType null until a caller assigns them.
     */
    public AlertColumn() {
    }

    protected AlertColumn(Parcel in) {
        title = in.readString();
        dataType = in.readString();
    }

    public static final Creator<AlertColumn> CREATOR = new Creator<AlertColumn>() {
        @Override
        public AlertColumn createFromParcel(Parcel in) {
            return new AlertColumn(in);
        }

        @Override
        public AlertColumn[] newArray(int size) {
            return new AlertColumn[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(dataType);
    }
}
