package com.galderel.android.utilities.permissions;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import com.galderel.extensions.AnyExtensions;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

/**
 * Decides per request whether to grant immediately, show an explanation first, or ask the system,
 * then routes results back to the listener by action id.
 */
public abstract class AbstractPermissionHandler {

    /**
     * Maps action id with permissions listener. These ids are passed back to Activity/Fragment
     * via the permission system itself, so the pending actions need to be preserved.
     */
    private final SparseArrayCompat<PermissionsListener> callbacks = new SparseArrayCompat<>(3);
    /* Stores all dontAsk permissions*/
    private final DontAskPermissionManager dontAskPermissionManager = new DontAskPermissionManager();
    /* force showing explanation for permissions marked as 'dont ask' */
    private boolean isForceShowExplanationEnabled;

    @CallSuper
    public void clear() {
        callbacks.clear();
    }

    /**
     * Request necessary permissions so it is granted and show explanation hint if necessary
     *
     * @param actionId         action id which identifies who should be notified after permissions are granted or not
     * @param permissionsListener listener which is invoked with info on which permissions failed etc.
     */
    final void requestPermissions(int actionId, @NonNull PermissionsListener permissionsListener) {
        String[] neededPermissions = permissionsListener.getNeededPermissions();
        // An empty permission set is only logged; the listener is never called.
        if (neededPermissions.length > 0) {
            Trace.i(AnyExtensions.getTAG(this), "Application requested granting of permissions");

            List<String> permissionsToRequest = null;
            List<String> grantedPermissions = null;

            boolean shouldShowPermissionExplanation = false;
            for (String permission : neededPermissions) {
                if (isPermissionGranted(permission)) {
                    if (grantedPermissions == null) {
                        grantedPermissions = new ArrayList<>(neededPermissions.length);
                    }
                    grantedPermissions.add(permission);
                } else {
                    if (permissionsToRequest == null) {
                        permissionsToRequest = new ArrayList<>(neededPermissions.length);
                    }
                    // A permission with a pending rationale can no longer be in the "don't ask"
                    // state, so it is unmarked here.
                    if (shouldShowRequestPermissionRationale(permission)) {
                        dontAskPermissionManager.removePermission(permission);
                        shouldShowPermissionExplanation = true;
                    }
                    permissionsToRequest.add(permission);
                }
            }

            // Nothing left to request: the listener gets the granted list right away, never null,
            // and no callback is stored.
            if ((permissionsToRequest == null) || permissionsToRequest.isEmpty()) {
                if (grantedPermissions == null) {
                    grantedPermissions = new ArrayList<>(0);
                }
                permissionsListener.onPermissionsGranted(actionId, grantedPermissions);
            } else {
                // The listener is stored before the dialog or system request, because the answer
                // arrives later through the action id.
                if (shouldShowPermissionExplanation) {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    callbacks.put(actionId, permissionsListener);
                    showExplanationDialog(permissionsToRequest, actionId, permissionsListener.getExplanationMessage(), permissionsListener.getExplanationTitle());

                } else if (isForceShowExplanationEnabled && dontAskPermissionManager.isDontAsk(permissionsToRequest)) {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    callbacks.put(actionId, permissionsListener);
                    showExplanationDialog(permissionsToRequest, actionId, permissionsListener.getExplanationMessage(), permissionsListener.getExplanationTitle());
                } else {
                    // No explanation required, request them "silently"
                    callbacks.put(actionId, permissionsListener);
                    requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), actionId);
                }
            }
        } else {
            Trace.i(AnyExtensions.getTAG(this), "Application requested granting of permissions, but the set is empty - ignoring");
        }
    }

    /**
     * Dispatches the result of a permission request to the listener registered for the given action id.
     *
     * @param actionId    action id which identifies who should be notified after permissions are granted or not
     * @param permissions permissions for which we have results
     */
    public void onResultPermissionResult(int actionId, @NonNull String[] permissions) {
        // Unknown or already handled ids are ignored, so a repeated result reaches the listener
        // only once.
        PermissionsListener permissionsListener = callbacks.get(actionId);
        if (permissionsListener != null) {

            List<String> grantedPermissions = new ArrayList<>(permissions.length);
            List<String> deniedPermissions = new ArrayList<>(permissions.length);

            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (isPermissionGranted(permission)) {
                    grantedPermissions.add(permission);
                    dontAskPermissionManager.removePermission(permission);
                } else {
                    // Denied without a rationale means the system will not prompt again, so the
                    // permission is marked as "don't ask".
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        // Android says - show no more request ever again.
                        dontAskPermissionManager.addPermission(permission);
                    }

                    deniedPermissions.add(permission);
                }
            }

            // A single denial turns the whole request into onPermissionsDenied; granted ones are
            // not reported in that case.
            if (deniedPermissions.isEmpty()) {
                permissionsListener.onPermissionsGranted(actionId, grantedPermissions);
            } else {
                permissionsListener.onPermissionsDenied(actionId, deniedPermissions);
            }

            callbacks.remove(actionId);
        }
    }

    /**
     * A null or empty array counts as all granted.
     */
    public boolean arePermissionsGranted(String[] permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (!isPermissionGranted(permission)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns the listener for given requestCode
     *
     * @param requestCode request code of permission
     * @return listener for given request code
     */
    @Nullable
    protected PermissionsListener getCallback(int requestCode) {
        return callbacks.get(requestCode);
    }

    /**
     * Checks against {@link DontAskPermissionManager} whether requested permissions have been marked as 'dont ask future'
     *
     * @param permissions permissions which should be checked against
     * @return result of the {@link DontAskPermissionManager} check
     */
    protected boolean isDontAskPermission(List<String> permissions) {
        return dontAskPermissionManager.isDontAsk(permissions);
    }

    /**
     * Forces the explanation dialog to be shown when the requested permissions
     * were marked as 'dont ask future', instead of requesting them directly.
     */
    public void setForceShowExplanationEnabled(boolean forceShowExplanationEnabled) {
        this.isForceShowExplanationEnabled = forceShowExplanationEnabled;
    }

    public boolean isForceShowExplanationEnabled() {
        return isForceShowExplanationEnabled;
    }

    public abstract void requestPermissions(@NonNull PermissionsListener permissionsListener);

    /**
     * @return true if we should show app request to permission again, otherwise false.
     */
    protected abstract boolean shouldShowRequestPermissionRationale(String permission);

    protected abstract void requestPermissions(@NonNull String[] permissions, int requestCode);

    protected abstract void showExplanationDialog(List<String> permissions, int requestCode, @Nullable String explanationMessage, @Nullable String explanationTitle);

    protected abstract boolean isPermissionGranted(String permission);

    /**
     * Encodes the request code and owner tag into a dialog tag so the button event can be matched
     * back to the pending request.
     */
    protected static class ExplanationDialogTag {

        private final static String SEPARATOR = ":";

        public final int requestCode;
        public final String tag;
        ExplanationDialogTag (int requestCode, String tag) {
            this.requestCode = requestCode;
            this.tag = tag;
        }

        @Override
        public String toString() {
            // Example: request code 4123 and tag "X" give "4123:X".
            return requestCode + SEPARATOR + tag;
        }

        /**
         * Any input that does not split into exactly two parts yields request code -1 and an empty
         * tag; a bad number keeps -1 but still takes the tag.
         */
        static ExplanationDialogTag fromString(String str) {
            int requestCode = -1;
            String tag = "";

            if (str != null) {
                String[] strings = str.split(SEPARATOR);

                if (strings.length == 2) {
                    try {
                        requestCode = Integer.parseInt(strings[0]);
                    } catch (NumberFormatException e) {
                        Trace.e(ExplanationDialogTag.class.getSimpleName(), "Failed to read token from explanation dialog", e);
                    }

                    tag = strings[1];
                }
            }

            return new ExplanationDialogTag(requestCode, tag);
        }
    }
}
