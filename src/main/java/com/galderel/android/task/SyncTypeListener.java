/*
 * Callback reporting whether a sync is full or differential; the SyncType annotation limits its
 * int argument to FULL or DIFF at compile time.
 */
package com.galderel.android.task;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SyncTypeListener {
    int FULL = 0;
    int DIFF = 1;

    @IntDef({FULL, DIFF})
    @Retention(RetentionPolicy.SOURCE)
    @interface SyncType {
    }

    void onUpdate(@SyncType int value);
}
