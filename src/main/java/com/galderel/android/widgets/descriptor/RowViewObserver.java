package com.galderel.android.widgets.descriptor;

import androidx.annotation.NonNull;

import java.util.Observable;
import java.util.Observer;

/**
 * Adapts a java.util.Observer callback to a typed visibility callback; it only works when
 * registered on a RowViewObservable.
 */
public abstract class RowViewObserver implements Observer {

    @Override
    public void update(Observable observable, Object o) {
        // The cast throws ClassCastException if this observer is attached to any other Observable
        // type.
        RowViewObservable rowVisibilityObservable = (RowViewObservable) observable;
        onVisibilityChanged(rowVisibilityObservable.getChanged());
    }

    /**
     * This method gets called when the visibility of the observed row changed.
     *
     * @param change The kind of visibility change
     */
    public abstract void onVisibilityChanged(@NonNull RowViewObservable.Change change);
}
