/*
 * Broadcasts fold and unfold events of header rows: onVisiblityChanged records the header name and
 * folded flag, marks the observable changed and notifies observers without an argument, so they
 * read the event back through getChanged as an immutable Change snapshot. The synchronized methods
 * keep recording and snapshotting consistent. DUMMY ignores registrations and events and only logs
 * them.
 */
package com.galderel.android.widgets.descriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.utilities.JavaUtils;

import java.util.Observable;
import java.util.Observer;

import utilities.Trace;

public class RowViewObservable extends Observable {

    public static final RowViewObservable DUMMY = new DummyRowViewObservable();

    private boolean isFolded;
    private String modifiedRow;

    public synchronized void onVisiblityChanged(final String modifiedRow, final boolean isFolded) {
        this.modifiedRow = modifiedRow;
        this.isFolded = isFolded;
        setChanged();
        notifyObservers();
    }

    @NonNull
    public final synchronized RowViewObservable.Change getChanged() {
        return new RowViewObservable.Change(modifiedRow, isFolded);
    }

    public static class Change {

        private final boolean isFolded;
        private final String modifiedRow;

        private Change(final String modifiedRow, final boolean isFolded) {
            this.isFolded = isFolded;
            this.modifiedRow =  modifiedRow;
        }

        public final boolean isFolded() {
            return isFolded;
        }

        public final String getModifiedRow() {
            return modifiedRow;
        }

        public final boolean isAffectedRow(@Nullable final String checkRowName) {
            // False for null or empty names, so an unset name never matches, even when the
            // recorded row is empty too.
            return JavaUtils.isNotNullNorEmptyString(checkRowName) && checkRowName.equals(this.modifiedRow);
        }
    }

    private static class DummyRowViewObservable extends RowViewObservable {
        private static final String TAG = "DummyRowViewObservable";

        @Override
        public synchronized void onVisiblityChanged(final String modifiedRow, final boolean isFolded) {
            Trace.i(TAG, "Using DummyRowViewObservable - make sure, that this is actually intended");
        }

        @Override
        public synchronized void addObserver(final Observer observer) {
            Trace.i(TAG, "Using DummyRowViewObservable - make sure, that this is actually intended");
        }

        @Override
        public synchronized boolean hasChanged() {
            // Always false, so a notifyObservers call on DUMMY reaches no one.
            return false;
        }
    }
}
