/*
 * Listens for a notification and asks its callback to start a sync, but only when the stored
 * sync_on_app_started preference is true; when it is false or unset, nothing happens. The kind of
 * notification and its data are ignored, so the subscriber decides which notifications reach it.
 */
package com.galderel.android.components;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;

import utilities.Trace;

public final class SyncOnAppInForegroundOption implements NotificationCenter.Notifiable {

    private static final String TAG = SyncOnAppInForegroundOption.class.getSimpleName();

    @NonNull
    private final Callback callback;

    public SyncOnAppInForegroundOption(@NonNull Callback callback) {
        this.callback = callback;
    }

    @Override
    public void notificationPosted(NotificationCenter.Notification notification, @NonNull Bundle data) {
        if (SharedPrefHandler.getDefault().getBoolean("sync_on_app_started", false)) {
            Trace.i(TAG, "Came back to foreground, triggering sync (option sync on app start = enabled)");
            callback.triggerSync();
        }
    }

    public interface Callback {
        void triggerSync();
    }
}
