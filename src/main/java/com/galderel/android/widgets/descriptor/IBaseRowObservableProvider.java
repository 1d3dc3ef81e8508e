/*
 * Lets a row view hold a RowViewObservable, with a final default implementation that falls back to
 * RowViewObservable.DUMMY.
 */
package com.galderel.android.widgets.descriptor;

import androidx.annotation.NonNull;

public interface IBaseRowObservableProvider {

    final class BaseRowObservableProvider implements IBaseRowObservableProvider {
        private RowViewObservable rowViewObservable;

        @Override
        public void setRowViewObservable(@NonNull RowViewObservable rowViewObservable) {
            this.rowViewObservable = rowViewObservable;
        }

        @NonNull
        @Override
        public RowViewObservable getRowViewObservable() {
            // Never returns null: DUMMY is returned until a value is set.
            return rowViewObservable == null ? RowViewObservable.DUMMY : rowViewObservable;
        }
    }

    void setRowViewObservable(@NonNull RowViewObservable rowViewObservable);

    @NonNull
    RowViewObservable getRowViewObservable();
}
