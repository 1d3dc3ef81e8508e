/*
 * Process-wide publish/subscribe hub: listeners register for enum event kinds, and post hands a
 * Bundle to each listener registered for that kind when the post starts. Listener sets live in a
 * concurrent map keyed by event; changes to the sets and the copying of a set happen under the
 * class lock. Delivery then runs on the posting thread, outside the lock and over a snapshot, so a
 * callback may subscribe or unsubscribe without disturbing the loop. The object-id helpers put an
 * id and an optional workflow step name into a bundle before posting.
 */
package com.galderel.android.notification;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NotificationCenter {

    public static final String BUNDLE_CHECKIN = "Checkin";
    public static final String BUNDLE_LOCATION = "Location";
    public static final String BUNDLE_PERMISSIONS = "Permissions";
    public static final String BUNDLE_PERSON_STATUS = "PersonStatus";
    /**
     * Key under which postWithObjectIdAndWorkflowStepName stores the object id;
     * BUNDLE_WORKFLOW_STEP_NAME holds the optional step name.
     */
    public static final String BUNDLE_ID = "BUNDLE_ID";
    public static final String BUNDLE_WORKFLOW_STEP_NAME = "BUNDLE_WORKFLOW_STEP";

    /**
     * The map is concurrent, but the HashSet values are not; add, remove and post iterate or
     * change them while holding the class lock.
     */
    private static final ConcurrentHashMap<Notification, HashSet<Notifiable>> membersMap = new ConcurrentHashMap<>(10);

    public enum Notification {
        SynchronizationWillBegin,
        SynchronizationFinished,
        CompanyDidNotChange,
        PermissionsWillChange,
        UserLoggedOut,
        PermissionsChanged,
        CompanySettingInitialised,
        OnSettingChanged,
        SynchronizationWasCancelled,
        OnShakeAction,
        OnAppCameIntoForeground,
        TranslationsSettingsChanged,
        PersonStatusChanged,
        LocationChanged,
        CheckInCompleted,
        AndroidPermissionsGranted,
        AndroidPermissionsDenied,
        OnWorkFlowStepUpdated,
        OnWorkFlowStepCompleted,
        OnActivityCheckedOut,
        OnSyncNowSelected,
        OnSyncLaterSelected,
        OnSyncConflict,
        OnSyncError,
        DataIssueOutOfMemory,
        OnFilterTapped,
        OnSearchTapped,
        UserLoggedIn,
        NetworkConnectionIsEstablished,
        OnResetRepository,
        GenericEvent,
        PushNotification,
        SyncSingleDtoServiceFinished,
        SyncSingleDtoServiceSuccess,
        SyncSingleDtoServiceFail,
        BarcodeScanned,
        AppCrashed,
        ActivityClosed,
        ChecklistClosed,
        AppFeedbackRatingAttemptToShow,
        AppFeedbackRatingCompleted,
        AppFeedbackShowRatingFailed,
        UsedToolCreated,
        DatabaseIsGoingToBeClosed,
        LDInitialized
    }

    public interface Notifiable {
        void notificationPosted(Notification notification, @NonNull Bundle bundle);
    }

    private NotificationCenter() {
    }

    /**
     * Adds the listener to the set of each given event and creates the set on first use; because
     * the sets are HashSets, subscribing the same listener twice to one event keeps a single
     * entry, which is notified once per post.
     */
    public static synchronized void subscribe(@Nullable Notifiable notify, @Nullable Notification... notifications) {
        if (notifications == null || notify == null) return;
        for (Notification notification : notifications) {

            //Handles scenarios if two objects try to subscribe a similar notification
            if (containsKey(notification)) {
                membersMap.get(notification).add(notify);
            } else {
                HashSet<Notifiable> hashSet = new HashSet<>();
                hashSet.add(notify);
                membersMap.put(notification, hashSet);
            }
        }
    }

    /**
     * Does nothing when the event has no set, and removing a listener that was never added is a
     * no-op; a set that becomes empty stays in the map.
     */
    public static synchronized void unsubscribe(@Nullable Notifiable notifier, @Nullable Notification notification) {
        if (containsKey(notification)) {
            membersMap.get(notification).remove(notifier);
        }
    }

    /**
     * Checks for null before calling containsKey, because ConcurrentHashMap rejects null keys.
     */
    private static boolean containsKey(@Nullable Notification notification) {
        return notification != null && membersMap.containsKey(notification);
    }

    /**
     * Removes the listener from the set of every event; sets left empty remain in the map.
     */
    public static synchronized void unsubscribe(@Nullable Notifiable notifier) {
        //Loop and remove across notifications
        for (Map.Entry<Notification, HashSet<Notifiable>> notification : membersMap.entrySet()) {
            notification.getValue().remove(notifier);
        }
    }

    public static void post(@NonNull Notification notification) {
        // Listeners receive the shared Bundle.EMPTY instance, so they should not write into it.
        post(notification, Bundle.EMPTY);
    }

    /**
     * The containsKey check runs without the lock, and only the copy is made under it; a listener
     * removed after the copy is made can still receive this post.
     */
    public static void post(@NonNull Notification notification, @NonNull Bundle bundle) {
        if (containsKey(notification)) {
            HashSet<Notifiable> copy;
            synchronized (NotificationCenter.class) {
                copy = new HashSet<>(membersMap.get(notification));
            }
            // Iteration order of the HashSet is unspecified, and an exception thrown by one
            // listener reaches the caller and skips the listeners not yet called.
            for (Notifiable notifiable : copy) {
                notifiable.notificationPosted(notification, bundle);
            }
        }
    }

    public static void postWithObjectId(@NonNull Notification notification, @NonNull String objectId) {
        // Passes a null bundle, so a new Bundle holding only BUNDLE_ID is posted.
        postWithObjectIdAndWorkflowStepName(notification, objectId, null, null);
    }

    public static void postWithObjectIdAndWorkflowStepName(@NonNull Notification notification,
                                                           @NonNull String objectId,
                                                           @Nullable String workflowStepName,
                                                           @Nullable Bundle bundle) {
        // A bundle passed in by the caller is changed in place, and any existing values under
        // BUNDLE_ID or the step key are overwritten.
        if (bundle == null) bundle = new Bundle();

        if (workflowStepName != null) {
            bundle.putString(BUNDLE_WORKFLOW_STEP_NAME, workflowStepName);
        }

        bundle.putString(BUNDLE_ID, objectId);

        post(notification, bundle);
    }

    @VisibleForTesting
    public static void clearAllSubscribers() {
        // Runs without the class lock and empties only the map; a snapshot already copied by a
        // post in progress is still delivered.
        membersMap.clear();
    }
}
