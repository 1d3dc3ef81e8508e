package com.galderel.android.utilities.permissions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import utilities.Trace;

/**
 * Callbacks for one permission request; exactly one of granted or denied is called per completed
 * request.
 */
public abstract class PermissionsListener {

    @NonNull
    protected abstract String[] getNeededPermissions();

    /**
     * Called when none of the checked permissions was denied.
     *
     * @param requestCode ID tied to this specific request
     * @param permissions permissions that are granted
     */
    protected void onPermissionsGranted(int requestCode, @NonNull List<String> permissions) {
        Trace.i("Granted permissions", permissions);
    }

    protected void onPermissionsDenied(int requestCode, @NonNull List<String> permissions) {
        Trace.i("Denied permissions", permissions);
    }

    @NonNull
    protected String getExplanationMessage(){
        // The default explanation and title come from the needed permissions.
        return PermissionUtilsKt.getPermissionExplanationDialogText(getNeededPermissions());
    }

    @Nullable
    protected String getExplanationTitle(){
        return PermissionUtilsKt.getPermissionExplanationDialogTitle(getNeededPermissions());
    }
}
