/*
 * Static helpers for permissions: they pick the location permission set for the running SDK and
 * turn permission ids into translated display names. They also post notifications whose tap opens
 * AndroidPermissionsActivity, with the permissions and a force-explanation flag as extras. The two
 * nested abstract listeners build location requests on top of PermissionsListener. The first asks
 * for foreground location only when tracking is allowed, and the second fetches the current
 * location once those permissions are granted.
 */
package com.galderel.android.utilities.permissions;

import static android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.galderel.android.components.AndroidNotificationManager;
import com.galderel.android.components.location.LocationStrategyKt;
import com.galderel.android.components.location.LocationUtility;
import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.permissions.ui.AndroidPermissionsActivity;
import com.sap.fsm.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utilities.Trace;

public final class PermissionUtils {

    /**
     * Only these six permissions have display names; any other permission, including
     * ACCESS_COARSE_LOCATION, contributes no text to the joined names.
     */
    private static final Map<String, Integer> PERMISSION_NAMES = new HashMap<>();
    private static final String[] LOCATION_PERMISSIONS_BACKGROUND = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION};
    private static final String[] LOCATION_PERMISSIONS_FOREGROUND = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    static {
        PERMISSION_NAMES.put(CAMERA, R.string.permission_name_camera);
        PERMISSION_NAMES.put(READ_CONTACTS, R.string.permission_name_contacts);
        PERMISSION_NAMES.put(ACCESS_FINE_LOCATION, R.string.permission_name_location);
        PERMISSION_NAMES.put(RECORD_AUDIO, R.string.permission_name_microphone);
        PERMISSION_NAMES.put(READ_PHONE_STATE, R.string.permission_name_phone);
        PERMISSION_NAMES.put(POST_NOTIFICATIONS, R.string.permission_name_notification);
    }

    private PermissionUtils() {
    }

    public static String[] getLocationPermissions() {
        // Only API level Q (29) adds background location; both branches return a clone, so callers
        // cannot change the shared arrays.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q ? LOCATION_PERMISSIONS_BACKGROUND.clone() : LOCATION_PERMISSIONS_FOREGROUND.clone();
    }

    @NonNull
    static String getPermissionNamesAsString(List<String> permissions) {
        // Joins with newlines, the layout used by both the explanation dialog and the
        // notifications.
        return getPermissionNamesAsString("\n", permissions);
    }

    @NonNull
    private static String getPermissionNamesAsString(String separator, List<String> permissions) {
        StringBuilder builder = new StringBuilder();
        if (permissions != null) {
            // The separator follows every non-null entry except the one at the last index, even
            // when that entry has no name. For example, [ACCESS_FINE_LOCATION,
            // ACCESS_COARSE_LOCATION] gives the location name plus a trailing newline, while null
            // entries add nothing at all.
            for (int i = 0, size = permissions.size(); i < size; i++) {
                String requestedPermission = permissions.get(i);

                if (requestedPermission != null) {
                    Integer permissionName = PERMISSION_NAMES.get(requestedPermission);

                    if (permissionName != null) {
                        builder.append(Language.trans(permissionName));
                    }

                    if (i < size - 1) {
                        builder.append(separator);
                    }
                }
            }
        }

        return builder.toString();
    }

    /**
     * Creates an Android notification that requests user to grant designated permissions.<br>
     * This notification should be shown when the permissions are ungranted while the App is in the background.
     *
     * @param context App context
     * @param notificationId ID of this notification
     * @param permissions Permissions that will shown in prompting user to grant them
     */
    public static void showPermissionRequest(@NonNull Context context, int notificationId, @NonNull String... permissions) {
        // The translated names fill the message template before updateTextInCaseDontAsk is applied
        // to the text.
        String requestedPermissions = getPermissionNamesAsString(Arrays.asList(permissions));

        String title = Language.trans(R.string.missing_permissions);
        String text = String.format(Language.trans(R.string.permission_explanation_dialog_please_grant_permissions),
                requestedPermissions);
        Intent intent = createPermissionIntent(context, true, permissions);

        Notification notification = createPermissionNotification(context,
                notificationId,
                title,
                PermissionUtilsKt.updateTextInCaseDontAsk(text, Arrays.asList(permissions)),
                intent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Creates an Android notification that requests user to grant BackgroundLocation permission.<br>
     * This notification should be shown when the permissions are ungranted while the App is in the background.
     *
     * @param context App context
     * @param notificationId ID of this notification
     */
    public static void showBackgroundLocationPermissionRequest(@NonNull Context context, int notificationId) {
        // From API R the title uses the system's own label for the always-allow option; on older
        // versions it uses a translated fallback string.
        String title = Language.trans(R.string.background_permissions_required_notification_title,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? context.getPackageManager().getBackgroundPermissionOptionLabel().toString()
                        : Language.trans(R.string.location_permission_all_the_time));
        String text = Language.trans(R.string.background_permissions_required_notification);
        // Tapping the notification asks for background location alone, with the explanation
        // forced.
        Intent intent = createPermissionIntent(context, true, ACCESS_BACKGROUND_LOCATION);

        Notification notification = createPermissionNotification(context,
                notificationId,
                title,
                PermissionUtilsKt.updateTextInCaseDontAsk(text, Arrays.asList(ACCESS_BACKGROUND_LOCATION)),
                intent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Uses the notification id as the PendingIntent request code, so each id keeps its own pending
     * intent, while a repeat post for the same id replaces the older one.
     */
    @NonNull
    private static Notification createPermissionNotification(@NonNull Context context, int requestCode, @NonNull String title, @NonNull String text, @NonNull Intent intent) {
        // FLAG_CANCEL_CURRENT replaces an older pending intent with the same request code so the
        // newest permission extras are delivered.
        PendingIntent pending = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        // Notifications go to the ActionRequired channel, and auto-cancel removes them when
        // tapped.
        NotificationCompat.Builder builder = AndroidNotificationManager.createBuilder(context, "ActionRequired");

        return builder.setSmallIcon(R.drawable.warning)
                .setContentTitle(title)
                .setContentIntent(pending)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .build();
    }

    @NonNull
    private static Intent createPermissionIntent(@NonNull Context context, boolean isForceShowExplanationEnabled, @NonNull String... permissions) {
        // Packs the permissions and the flag under fixed string keys in a bundle on an explicit
        // intent for AndroidPermissionsActivity.
        Intent intent = new Intent(context, AndroidPermissionsActivity.class);
        Bundle b = new Bundle();
        b.putStringArray("requestedPermissions", permissions);
        b.putBoolean("isForceShowExplanationEnabled", isForceShowExplanationEnabled);
        intent.putExtras(b);
        return intent;
    }

    /**
     * An empty array makes AbstractPermissionHandler log and return without calling any listener
     * method, so a disallowed request produces no callback.
     */
    public static abstract class LocationPermissionListener extends PermissionsListener {

        private static final String TAG = "LocationPermissionListener";

        private static final String[] EMPTY_PERMISSION_SET = new String[0];

        @NonNull
        @Override
        protected String[] getNeededPermissions() {
            boolean isTrackingAllowed = isTrackingAllowed();
            Trace.i(TAG, String.format("Tracking is %s", isTrackingAllowed ? "allowed" : "not allowed. Ignoring permission request"));

            // Returns the shared foreground array itself, even on API Q, so this method does not
            // request background location.
            return isTrackingAllowed ? PermissionUtils.LOCATION_PERMISSIONS_FOREGROUND : EMPTY_PERMISSION_SET;
        }

        /**
         * Subclasses may override this gate; by default it defers to
         * LocationStrategyKt.canRequestLocationPermissions.
         */
        protected boolean isTrackingAllowed() {
            return LocationStrategyKt.canRequestLocationPermissions();
        }
    }

    public static abstract class LocationUtilsPermissionListener extends LocationPermissionListener {

        private final Context context;

        public LocationUtilsPermissionListener(Context context) {
            // Keeps only the application context, so the listener does not hold an activity.
            this.context = context.getApplicationContext();
        }

        @Override
        protected void onPermissionsGranted(int requestCode, @NonNull List<String> permissions) {
            super.onPermissionsGranted(requestCode, permissions);

            // Runs after the base log, and only when no requested permission was denied; the
            // location result goes to the subclass's callback.
            LocationUtility.getInstance(context).getCurrentLocation(getLocationCallback());
        }

        protected abstract LocationUtility.LocationCallback getLocationCallback();
    }
}
