package com.galderel.android.components;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.entities.UserInfo;

import utilities.Trace;

/**
 * Activities in the Android system support data exchange between them via a so-called {@link Intent} that
 * can be either given to {@link Activity#startActivity(Intent)} or as a response to {@link Activity#onActivityResult(int, int, Intent)}
 * callback function that gets invoked when an Activity's process returns with a result after {@link Activity#startActivityForResult(Intent, int)}
 * has been called.
 * <p>
 * However, Intents only support transporting data structures that implement some special Android interface.
 * Such structures are regular data storage classes and data is serialized and deserialized during transport.<br>
 * Other structures can be passed using {@link androidx.lifecycle.LiveData}.
 * <p>
 * To overcome these limitations, this class provides a generic transport facility that works internally on the
 * overall Java VM level, without need for any special interface support of the transported classes.
 * <p>
 * This transport facility is supposed to be used with activity arguments and results, but not with normal
 * app data such as materials or the device portal that is to be shown in a dialog or a new Activity.
 */
public final class ActivityDataRepository {

    /**
     * Both slots hold at most one pending value each and live for the whole VM, not per activity.
     */
    private static final String TAG = ActivityDataRepository.class.getSimpleName();
    @Nullable
    private static Intent activityResult;
    @Nullable
    private static UserInfo bundleArguments;

    /**
     * Post a result value from the currently running activity.
     *
     * @see ActivityDataRepository
     */
    public static void postActivityResult(@Nullable Intent activityResult) {
        // Only one result can be pending; posting again replaces the earlier one, which is then
        // lost.
        if (ActivityDataRepository.activityResult != null) {
            Trace.w(TAG, "Warning - overwriting existing activity result that hadn't been picked up yet");
        }
        ActivityDataRepository.activityResult = activityResult;
    }

    /**
     * Post arguments for an activity.
     *
     * @see ActivityDataRepository
     */
    public static void postActivityArguments(@Nullable UserInfo arguments) {
        // Only one argument set can be pending; a second post before pick-up replaces the first.
        if (ActivityDataRepository.bundleArguments != null) {
            Trace.w(TAG, "Warning - overwriting existing user info that hadn't been picked up yet");
        }
        ActivityDataRepository.bundleArguments = arguments;
    }

    public static boolean hasActivityResult() {
        return activityResult != null;
    }

    public static boolean hasUserInfoArgument() {
        return bundleArguments != null;
    }

    /**
     * Picks up an activity result.
     * Returns `null` if there hasn't been any activity result from a previous activity.
     *
     * @return activity result or `null`
     * @see ActivityDataRepository
     */
    @Nullable
    public static Intent pickUpActivityResult() {
        // Reading and clearing are separate steps with no locking, so pick-up is meant for a
        // single thread.
        Intent result = activityResult;
        Trace.i(TAG, result != null
                ? "Activity result has been picked up"
                : "Activity result couldn't be picked up - no result available");
        activityResult = null;
        return result;
    }

    /**
     * Picks up user info arguments.
     * If no arguments have been posted by another class/activity, `userInfo` is returned.
     * Otherwise `userInfo` is merged into the posted arguments, which are returned.
     *
     * @param userInfo This value is returned if there has not been any argument posted by another class/activity
     * @return user info arguments or the userInfo object, if no arguments have been posted before
     * @see ActivityDataRepository
     */
    @Nullable
    public static UserInfo pickUpUserInfoArguments(@Nullable UserInfo userInfo) {
        // When both exist, the posted arguments are returned after the given userInfo is merged
        // into them; the given object itself is not returned.
        UserInfo arguments = merge(bundleArguments, userInfo);
        Trace.i(TAG, "UserInfo arguments have been merged with provided UserInfo, result = " + ((arguments != null) ? "not null" : "null"));
        // The slot is cleared even when nothing was posted, so a later pick-up sees no arguments.
        bundleArguments = null;
        return arguments;
    }

    /**
     * Unlike pick-up, this leaves the posted arguments in place for a later pick-up.
     */
    @Nullable
    public static UserInfo peekUserInfoArguments() {
        return bundleArguments;
    }

    @Nullable
    private static UserInfo merge(@Nullable UserInfo arguments, @Nullable UserInfo userInfo) {
        final UserInfo ui;
        // With no posted arguments the caller's object is returned unchanged, which may be null.
        if (arguments == null) {
            ui = userInfo;
        } else {
            ui = arguments;
            if (userInfo != null) {
                // Mutates the posted object in place, so any other holder of it sees the merged
                // values.
                arguments.merge(userInfo);
            }
        }
        return ui;
    }

    /**
     * Removes all posted data in the repository.
     * <p>
     * This method is only to be used for testing!
     */
    @VisibleForTesting
    static void clear() {
        Trace.w(TAG, "Clearing all data...");
        activityResult = null;
        bundleArguments = null;
    }
}
