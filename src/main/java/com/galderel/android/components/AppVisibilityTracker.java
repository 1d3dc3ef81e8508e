package com.galderel.android.components;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.galderel.android.notification.NotificationCenter;

import utilities.Trace;

/**
 * Tracks `onStart` and `onStop` methods of activities to determine whether
 * the Android app is visible in foreground or not.
 * <p>
 * When the app comes back from the background into the foreground, the
 * {@link NotificationCenter.Notification#OnAppCameIntoForeground} notification is posted.
 * <p>
 * Trigger object creation by calling {@link #setup(Application)} in {@link Application#onCreate()}.
 */
public final class AppVisibilityTracker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = AppVisibilityTracker.class.getSimpleName();
    private static final AppVisibilityTracker INSTANCE = new AppVisibilityTracker();

    private int activeActivities;

    private boolean isNeedSyncOnStartUp = true;

    private boolean isNotifyThatAppCameIntoForegroundEnabled;

    private AppVisibilityTracker() {

    }

    /**
     * Removing first keeps repeated setup calls from registering the single instance twice, which
     * would double the activity count.
     */
    static void setup(@NonNull Application application) {
        application.unregisterActivityLifecycleCallbacks(INSTANCE);
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Decided before the increment: only a start with no other started activity can count as
        // returning to the foreground.
        isNotifyThatAppCameIntoForegroundEnabled = (activeActivities == 0) && isNeedSyncOnStartUp;
        // Reset so the flag from one stop only affects the very next start.
        isNeedSyncOnStartUp = true;
        activeActivities++;
        Trace.i(TAG, String.format("Active activities changed from %s to %s", (activeActivities - 1), activeActivities));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the first resume after the app went from no started activity to a started one posts the
        // notification, unless the last stop was a configuration change or the stopped activity
        // declared that no sync on start-up is required.
        if (isNotifyThatAppCameIntoForegroundEnabled) {
            Trace.i(TAG, "App has returned to the foreground via " + activity.getClass().getSimpleName());
            NotificationCenter.post(NotificationCenter.Notification.OnAppCameIntoForeground);
        }
        // Cleared on every resume so later resumes in the same foreground period do not post
        // again.
        isNotifyThatAppCameIntoForegroundEnabled = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Started and stopped calls come in pairs, so the count returns to zero once every
        // activity is stopped.
        activeActivities--;
        final SyncOnStartUpProvider syncOnStartUpProvider;
        syncOnStartUpProvider = activity instanceof SyncOnStartUpProvider
                ? (SyncOnStartUpProvider) activity : null;
        // A stop caused by rotation or another configuration change, or by an activity that opts
        // out, suppresses the next foreground notification.
        isNeedSyncOnStartUp = (!activity.isChangingConfigurations()
                && (syncOnStartUpProvider == null || !syncOnStartUpProvider.isRunSyncOnStartUpNotRequired()));
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
