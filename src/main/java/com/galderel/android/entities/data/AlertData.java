/*
 * An alert table made of column headers and rows, where each row is its own list of AlertCell
 * values. Columns go into the Parcel as a typed list and rows through the ParcelableUtils
 * list-of-lists helpers, so the write and read pairs must stay matched.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.utilities.ParcelableUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AlertData implements Serializable, Parcelable {
    private static final long serialVersionUID = 1L;
    public ArrayList<AlertColumn> columns;
    public ArrayList<ArrayList<AlertCell>> rows;

    public AlertData() {
    }

    protected AlertData(Parcel in) {
        // Columns are read first because writeToParcel writes them before the rows.
        columns = in.createTypedArrayList(AlertColumn.CREATOR);
        //Storing List Of List in parcelable
        rows = ParcelableUtils.createListOfListsFromParcel(in, AlertCell.CREATOR);
    }

    public static final Creator<AlertData> CREATOR = new Creator<AlertData>() {
        @Override
        public AlertData createFromParcel(Parcel in) {
            return new AlertData(in);
        }

        @Override
        public AlertData[] newArray(int size) {
            return new AlertData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(columns);
        // This must pair with createListOfListsFromParcel in the Parcel constructor.
        ParcelableUtils.writeToParcelListOfLists(dest, rows);
    }
}
