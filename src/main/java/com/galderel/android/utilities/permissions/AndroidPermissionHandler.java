/*
 * Binds the permission flow to a live activity or fragment held by weak references.
 * requestPermissions hides the keyboard and hands the listener to the base class under one fixed
 * request code. The base class then either asks the system directly or calls
 * showExplanationDialog. That dialog is tagged with the request code and this class's TAG, and
 * onEvent maps the tag back to the pending listener; onEvent receives button clicks only while
 * this object is registered on an EventBus. init must run before any request, because with no live
 * host nothing is asked or shown.
 */
package com.galderel.android.utilities.permissions;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.DialogButtonClickedEvent;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.extensions.AnyExtensions;
import com.sap.fsm.R;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public final class AndroidPermissionHandler extends AbstractPermissionHandler {

    /**
     * Every request from this handler shares this code, so a second request made before the first
     * result arrives replaces the pending listener in the callbacks map.
     */
    private static final int ANDROID_PERMISSIONS_REQUEST_CODE = 4123;

    /**
     * Weak references keep the handler from holding its host alive; every lookup checks the
     * activity first, so the activity wins when both are set.
     */
    private WeakReference<AppCompatActivity> activity;
    private WeakReference<Fragment> fragment;

    public void init(@NonNull AppCompatActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void init(@NonNull Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void clear() {
        super.clear();

        if (this.activity != null) {
            this.activity.clear();
        }

        if (this.fragment != null) {
            this.fragment.clear();
        }
    }

    @Override
    public void requestPermissions(@NonNull PermissionsListener listener) {
        // Hides the soft keyboard of the focused view before any explanation dialog or system
        // prompt appears.
        closeKeyboard();
        requestPermissions(ANDROID_PERMISSIONS_REQUEST_CODE, listener);
    }

    @Override
    protected boolean shouldShowRequestPermissionRationale(String permission) {

        if (activity != null && (activity.get() != null)) {
            return ActivityCompat.shouldShowRequestPermissionRationale(activity.get(), permission);
        }

        if (fragment != null && (fragment.get() != null)) {
            return fragment.get().shouldShowRequestPermissionRationale(permission);
        }

        // With no live host, no rationale is reported, so the base class skips its rationale-based
        // explanation.
        return false;

    }

    @Override
    protected void requestPermissions(@NonNull String[] permissions, int requestCode) {

        if (activity != null && (activity.get() != null)) {

            // No system request is made on this branch, so the pending listener stays in the
            // callbacks map until a later result or clear(); the fragment branch below has no such
            // check.
            if (isForceShowExplanationEnabled() && isDontAskPermission(Arrays.asList(permissions))) {
                // if user clicked "dont ask future" then try to "force" show explanation view,
                // however it does not show anything and only go to App info page (android forbids apps to request permission if that's the case)
                final AppCompatActivity appCompatActivity = activity.get();
                PermissionUtilsKt.showAppSetting(appCompatActivity);
                appCompatActivity.finish();
            } else {
                ActivityCompat.requestPermissions(activity.get(), permissions, requestCode);
            }
        } else if (fragment != null && (fragment.get() != null)) {
            fragment.get().requestPermissions(permissions, requestCode);
        }
    }

    @Override
    protected void showExplanationDialog(List<String> permissions, int requestCode, @Nullable String explanationMessage, @Nullable String explanationTitle) {
        // Without a host activity nothing is shown, and the listener stays pending.
        FragmentActivity context = getActivityContext();

        if (context != null) {

            if (explanationTitle == null) {
                explanationTitle = Language.trans(R.string.permission_explanation_dialog_title);
            }

            // Names are joined by newlines. For CAMERA and RECORD_AUDIO, a message with a %s
            // placeholder gets the two translated names on separate lines.
            String permissionNames = PermissionUtils.getPermissionNamesAsString(permissions);

            if (explanationMessage == null) {
                explanationMessage = Language.trans(R.string.permission_explanation_dialog_please_grant_permissions);
            }

            //Use explanation only if it`s able to get parameter
            String message = explanationMessage.contains("%") ? String.format(explanationMessage, permissionNames) : explanationMessage;

            MessageDialog dialog = new MessageDialog.Builder()
                    .setMessage(message)
                    .setTitle(explanationTitle)
                    .setPositiveButton(Language.trans(R.string.proceed))
                    .setNegativeButton(Language.trans(R.string.General_Cancel_QA))
                    .setCancellable(true)
                    .build();

            // The tag string has the form requestCode:TAG, for example 4123 followed by this
            // class's TAG, and fromString parses it back in onEvent.
            AbstractPermissionHandler.ExplanationDialogTag dialogTag = new AbstractPermissionHandler.ExplanationDialogTag(requestCode, AnyExtensions.getTAG(this));
            dialog.show(context.getSupportFragmentManager(), dialogTag.toString());
        }
    }

    @Override
    protected boolean isPermissionGranted(String permission) {
        // Checks against the application context, so the result does not depend on the host being
        // alive.
        return PermissionChecker.checkSelfPermission(GalderelApplication.mContext, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    @Nullable
    private FragmentActivity getActivityContext(){
        if (activity != null && (activity.get() != null)) {
            return activity.get();
        }

        if (fragment != null && (fragment.get() != null)) {
            return fragment.get().getActivity();
        }

        return null;
    }

    private void closeKeyboard() {
        FragmentActivity context = getActivityContext();

        if (context != null && context.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Subscribe
    public void onEvent(DialogButtonClickedEvent event) {
        AbstractPermissionHandler.ExplanationDialogTag explanationDialogTag = AbstractPermissionHandler.ExplanationDialogTag.fromString(event.dialogTag);
        if (JavaUtils.areNotNullAndEqual(explanationDialogTag.tag, AnyExtensions.getTAG(this))) {
            PermissionsListener listener = getCallback(explanationDialogTag.requestCode);
            if (listener != null) {
                switch (event.which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Requests the listener's full permission set directly, bypassing the
                        // explanation checks in the base class.
                        requestPermissions(listener.getNeededPermissions(), explanationDialogTag.requestCode);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // Reports the current state without asking: any permission still missing
                        // makes the listener receive onPermissionsDenied, and the pending request
                        // ends. Other button values leave the request pending.
                        onResultPermissionResult(explanationDialogTag.requestCode, listener.getNeededPermissions());
                        break;
                }
            }
        }
    }
}
