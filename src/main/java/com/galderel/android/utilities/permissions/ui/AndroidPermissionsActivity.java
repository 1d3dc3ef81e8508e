/*
 * Gives each activity one AndroidPermissionHandler and ties it to the lifecycle: it is initialised
 * in onCreate, put on the event bus from onStart to onStop, cleared in onDestroy, and handed the
 * system's permission results. Callers ask through requestPermission, and the handler tells their
 * listener the outcome. Launched as itself, the activity reads the permission names and
 * explanation flag from its intent. It then starts a request whose listener finishes it.
 */
package com.galderel.android.utilities.permissions.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.permissions.AndroidPermissionHandler;
import com.galderel.android.utilities.permissions.FinishAppAndTrackPermissionListener;
import com.galderel.android.utilities.permissions.PermissionsListener;

/**
 * Activity able to request Android runtime permissions through an {@link AndroidPermissionHandler}.
 * Every screen of the app extends it. Started on its own (PermissionUtils' permission notification),
 * it asks for the permissions passed under "requestedPermissions" and finishes with the answer.
 */
public class AndroidPermissionsActivity extends AppCompatActivity {

    private static final String EXTRA_REQUESTED_PERMISSIONS = "requestedPermissions";
    private static final String EXTRA_FORCE_SHOW_EXPLANATION = "isForceShowExplanationEnabled";

    private final AndroidPermissionHandler permissionHandler = new AndroidPermissionHandler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionHandler.init(this);

        // Only the plain permission screen handles the request extras; subclasses are screens of
        // their own that request permissions when they need them.
        if (getClass() == AndroidPermissionsActivity.class && savedInstanceState == null) {
            Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
            String[] permissions = extras != null ? extras.getStringArray(EXTRA_REQUESTED_PERMISSIONS) : null;
            // A null intent, missing extras, or a missing or empty array all end in finish(), so
            // this activity never stays open with nothing to ask.
            if (permissions == null || permissions.length == 0) {
                finish();
            } else {
                // extras cannot be null here, because a non-null permissions array could only have
                // come from it; an absent flag reads as false.
                permissionHandler.setForceShowExplanationEnabled(extras.getBoolean(EXTRA_FORCE_SHOW_EXPLANATION, false));
                requestPermission(new FinishAppAndTrackPermissionListener(this, permissions));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The handler answers the clicks on its explanation dialog through the event bus.
        EventBusUtils.registerEventBus(permissionHandler);
    }

    @Override
    protected void onStop() {
        // Mirrors the registration in onStart and runs before super.onStop(), so every start is
        // paired with exactly one unregistration.
        EventBusUtils.unregisterEventBus(permissionHandler);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        permissionHandler.clear();
        super.onDestroy();
    }

    /**
     * Requests the permissions the listener needs; the listener hears about the outcome.
     */
    public void requestPermission(@NonNull PermissionsListener listener) {
        permissionHandler.requestPermissions(listener);
    }

    @NonNull
    protected final AndroidPermissionHandler getPermissionHandler() {
        return permissionHandler;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and the permission names are passed on; grantResults is not
        // forwarded, so the handler works from those two alone.
        permissionHandler.onResultPermissionResult(requestCode, permissions);
    }
}
