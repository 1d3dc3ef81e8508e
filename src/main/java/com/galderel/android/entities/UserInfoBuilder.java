/*
 * Collects activity and fragment navigation settings through chained setters, then turns them into
 * one UserInfo in build(). build() first merges the activity info, then adds the sync-disabled
 * flag, then attaches the module list fragment info. buildIntent wraps that UserInfo as a
 * Parcelable extra on an Intent aimed at the target activity. The builder holds a single UserInfo
 * for its whole life, so every build call works on that same object rather than a fresh one.
 */
package com.galderel.android.entities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.modules.IModuleComponent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import junit.framework.Assert;

public final class UserInfoBuilder {

    /**
     * The single output object: build() mutates and returns it, so repeated build() or
     * buildIntent() calls act on and return this same instance.
     */
    private final UserInfo result = new UserInfo();

    @Nullable
    private ReflectArgs[] activityReflectionArguments;
    @Nullable
    private Class<? extends Activity> targetActivity;
    private int activityAction;
    @Nullable
    private Class<? extends IModuleComponent> targetFragment;
    @Nullable
    private String activityTitle, fragmentTabName, fragmentSortStatement, fragmentFilterStatement, fragmentJointStatement;
    @Nullable
    private ReflectArgs[] fragmentReflectionArguments;
    @Nullable
    private UserInfo fragmentUserInfo;
    private boolean isSyncDisabled;

    /**
     * Replaces any earlier activity arguments with the array that ReflectArgs.toReflectArgs makes
     * from one type, name and value; note that the helper takes type before name.
     */
    public UserInfoBuilder setActivityReflectArguments(@Nullable String typeName, @NonNull Class type, @Nullable Object value) {
        this.activityReflectionArguments = ReflectArgs.toReflectArgs(type, typeName, value);
        return this;
    }

    public UserInfoBuilder setActivityReflectArguments(@NonNull ReflectArgs[] reflectArgs) {
        this.activityReflectionArguments = reflectArgs;
        return this;
    }

    public UserInfoBuilder setTargetActivity(@NonNull String activityTitle,
                                             @NonNull Class<? extends Activity> activity, int activityAction) {
        this.targetActivity = activity;
        this.activityAction = activityAction;
        this.activityTitle = activityTitle;
        return this;
    }

    /**
     * Delegates with a null joint statement; in the full overload the joint statement sits before
     * sort and filter, so mind the argument order.
     */
    public UserInfoBuilder setTargetFragment(@NonNull Class<? extends IModuleComponent> targetFragment, @Nullable String tabName,
                                             @Nullable ReflectArgs[] fragmentReflectionArguments, @Nullable String sortFromDB, @Nullable String filterFromDB) {
        setTargetFragment(targetFragment, tabName, fragmentReflectionArguments, null,
                sortFromDB, filterFromDB);
        return this;
    }

    public UserInfoBuilder setTargetFragment(@NonNull Class<? extends IModuleComponent> targetFragment, @Nullable String tabName,
                                             @Nullable ReflectArgs[] fragmentReflectionArguments, @Nullable String extraJointStatement,
                                             @Nullable String sortFromDB, @Nullable String filterFromDB) {
        this.targetFragment = targetFragment;
        this.fragmentTabName = tabName;
        this.fragmentReflectionArguments = fragmentReflectionArguments;
        this.fragmentSortStatement = sortFromDB;
        this.fragmentFilterStatement = filterFromDB;
        this.fragmentJointStatement = extraJointStatement;
        return this;
    }

    /**
     * Sync can only be switched to disabled; no setter on this builder turns it back on.
     */
    @NonNull
    public UserInfoBuilder setSyncDisabled() {
        this.isSyncDisabled = true;
        return this;
    }

    @NonNull
    public UserInfo build() {
        // Without a target activity, the activity title, action and activity arguments are ignored
        // entirely.
        if (targetActivity != null) {
            result.merge(UserInfo.getActivityUserInfo(targetActivity, activityTitle, activityAction, activityReflectionArguments));
        }
        if (isSyncDisabled) {
            result.putInfo("disable_sync", Boolean.TRUE);
        }
        // The fragment info returned by addModuleListFragmentUserInfo is kept so callers can reach
        // it through getFragmentUserInfo.
        if (targetFragment != null) {
            fragmentUserInfo = result.addModuleListFragmentUserInfo(targetFragment, fragmentTabName,
                    fragmentReflectionArguments, fragmentJointStatement, fragmentSortStatement, fragmentFilterStatement);
        }

        return result;
    }

    /**
     * Stays null until build() has run with a target fragment set.
     */
    @Nullable
    public UserInfo getFragmentUserInfo() {
        return fragmentUserInfo;
    }

    @NonNull
    public Intent buildIntent(Context context) {
        // Fails through JUnit Assert before any Intent is made when no activity was set, because
        // Intent needs a class and build() would otherwise silently skip the activity part.
        Assert.assertNotNull("A target activity must be set when building an Intent.", targetActivity);

        Intent intent = new Intent(context, targetActivity);
        // The cast relies on UserInfo being Parcelable; the receiving side must read it back with
        // the same key.
        intent.putExtra("general_user_info_key", (Parcelable) build());
        return intent;
    }

    /**
     * Has source retention only, so it is dropped at compile time; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActivityAction {
    }
}
