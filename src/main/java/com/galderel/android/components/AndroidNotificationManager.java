/*
 * Registers the app's notification channels and hands out notification builders bound to one of
 * them. setup creates three channels with their own importance, vibration, light and sound
 * settings, but only on Android 8 or higher, since channels do not exist below that. createBuilder
 * should then be given one of the three channel ids that setup registers. The integer constants
 * set notification ids that do not overlap.
 */
package com.galderel.android.components;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.core.app.NotificationCompat;

import com.galderel.android.utilities.AndroidUtils;
import com.sap.fsm.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AndroidNotificationManager {

    /**
     * Android reads this as alternating wait and vibrate times in milliseconds. With zero-length
     * waits, the two 100 ms pulses run together as one 200 ms vibration.
     */
    private static final long[] VIBRATION_PATTERN = new long[]{0, 100, 0, 100};

    public static final String NC_ID_GENERAL_INFORMATION = "GeneralInformation";
    public static final String NC_ID_ACTION_REQUIRED = "ActionRequired";
    public static final String NC_ID_SYNC_ATTACHMENT = "SyncAttachment";
    public static final int PERMISSIONS_NOTIFICATION_ID = 10;
    /**
     * Ids from 100 up to 200 are kept for object notifications. The download and upload ids sit
     * just above that range and the permissions id sits below it, so none of them collide.
     */
    public static final int OBJECT_NOTIFICATION_ID_BASE_VALUE = 100;
    public static final int OBJECT_NOTIFICATION_ID_MAX_VALUE = 200;
    public static final int DOWNLOAD_NOTIFICATION_ID = 201;
    public static final int UPLOAD_NOTIFICATION_ID = 202;

    /**
     * With source retention, lint checks that channel-id arguments are one of these three strings.
     * Nothing is enforced at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({NC_ID_GENERAL_INFORMATION, NC_ID_ACTION_REQUIRED, NC_ID_SYNC_ATTACHMENT})
    public @interface ChannelId {
    }

    static void setup(@NonNull Context context) {
        // On older versions nothing is created, and NotificationCompat ignores the channel id.
        if (AndroidUtils.isAndroid8OrHigher()) {
            final NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(buildGeneralChannel(context));
            notificationManager.createNotificationChannel(buildActionRequiredChannel(context));
            notificationManager.createNotificationChannel(buildDownloadAttachmentChannel(context));
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel buildActionRequiredChannel(@NonNull Context context) {
        final NotificationChannel channel;
        channel = new NotificationChannel(NC_ID_ACTION_REQUIRED,
                context.getString(R.string.NotificationChannel_ActionRequired),
                NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(context.getString(R.string.NotificationChannel_ActionRequired_Description));
        channel.enableVibration(true);
        channel.setVibrationPattern(VIBRATION_PATTERN);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        return channel;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel buildGeneralChannel(@NonNull Context context) {
        final NotificationChannel channel;
        channel = new NotificationChannel(NC_ID_GENERAL_INFORMATION,
                context.getString(R.string.NotificationChannel_GeneralInformation),
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(
                context.getString(R.string.NotificationChannel_GeneralInformation_Description));
        channel.enableLights(true);
        channel.setLightColor(Color.BLUE);
        channel.enableVibration(false);
        return channel;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel buildDownloadAttachmentChannel(@NonNull Context context) {
        final NotificationChannel channel;
        channel = new NotificationChannel(
                NC_ID_SYNC_ATTACHMENT,
                context.getString(R.string.notification_channel_attachment_synchronization),
                NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(
                context.getString(R.string.NotificationChannel_GeneralInformation_Description));
        channel.enableVibration(false);
        // A null sound keeps attachment sync progress silent.
        channel.setSound(null, null);
        return channel;
    }

    /**
     * The builder uses the given channel id as is. Setup is expected to have created that channel
     * before a notification built here is posted.
     */
    public static NotificationCompat.Builder createBuilder(@NonNull Context context, @ChannelId @NonNull String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }
}
