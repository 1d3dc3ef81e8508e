/*
 * A mutable progress record that is sent between Android components as a Parcelable. Each setter
 * returns this, so updates can be chained. The Parcel constructor reads the fields in the same
 * order writeToParcel writes them.
 */
package com.galderel.android.entities.sync;

import android.os.Parcel;
import android.os.Parcelable;

public class SyncProgressData implements Parcelable {

    private int which;
    private String status;
    private String progress;
    private boolean isProgress;
    private boolean isComplete;

    public int getWhich() {
        return which;
    }

    public SyncProgressData setWhich(int which) {
        this.which = which;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public SyncProgressData setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getProgress() {
        return progress;
    }

    public SyncProgressData setProgress(String progress) {
        this.progress = progress;
        return this;
    }

    public boolean isProgress() {
        return isProgress;
    }

    /**
     * This overload of setProgress sets the isProgress flag, not the progress text. The argument
     * type alone picks which field changes: setProgress("3/10") sets the text and
     * setProgress(true) sets the flag.
     */
    public SyncProgressData setProgress(boolean isProgress) {
        this.isProgress = isProgress;
        return this;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public SyncProgressData setComplete(boolean complete) {
        isComplete = complete;
        return this;
    }

    public SyncProgressData() {
    }

    protected SyncProgressData(Parcel in) {
        which = in.readInt();
        status = in.readString();
        progress = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isProgress = in.readByte() != 0;
        isComplete = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(which);
        dest.writeString(status);
        dest.writeString(progress);
        dest.writeByte((byte) (isProgress ? 1 : 0));
        dest.writeByte((byte) (isComplete ? 1 : 0));
    }

    /**
     * Android uses this required static factory to rebuild instances, and arrays of instances,
     * from a Parcel.
     */
    public static final Creator<SyncProgressData> CREATOR = new Creator<SyncProgressData>() {
        @Override
        public SyncProgressData createFromParcel(Parcel in) {
            return new SyncProgressData(in);
        }

        @Override
        public SyncProgressData[] newArray(int size) {
            return new SyncProgressData[size];
        }
    };
}
