/*
 * Gives a fragment its own AndroidPermissionHandler with the same lifecycle wiring as
 * AndroidPermissionsActivity: initialised in onCreate, on the event bus from onStart to onStop,
 * and cleared in onDestroy. Requests made through requestPermission are answered once
 * onRequestPermissionsResult hands the request code and permission names to the handler.
 */
package com.galderel.android.utilities.permissions.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.permissions.AndroidPermissionHandler;
import com.galderel.android.utilities.permissions.PermissionsListener;

/**
 * Fragment able to request Android runtime permissions through its own
 * {@link AndroidPermissionHandler}, the counterpart of {@link AndroidPermissionsActivity}.
 */
public class AndroidPermissionsFragment extends Fragment {

    private final AndroidPermissionHandler permissionHandler = new AndroidPermissionHandler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised with the fragment itself, not its activity; requestPermission relies on this
        // having run first.
        permissionHandler.init(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The handler answers the clicks on its explanation dialog through the event bus.
        EventBusUtils.registerEventBus(permissionHandler);
    }

    @Override
    public void onStop() {
        EventBusUtils.unregisterEventBus(permissionHandler);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // clear() runs before super.onDestroy(), after onStop has already taken the handler off
        // the event bus.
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
        // grantResults is not forwarded; the handler gets only the request code and the permission
        // names.
        permissionHandler.onResultPermissionResult(requestCode, permissions);
    }
}
