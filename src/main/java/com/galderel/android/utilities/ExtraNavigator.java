/*
 * Launches other apps from the current screen: the dialer, a calendar editor, a browser, and map
 * or navigation views. Before launching, the phone and calendar requests ask AndroidUtils whether
 * any activity can handle the intent, and they show a translated message if none can. The website
 * request catches the launch failure instead. Map actions are delegated to a component chosen from
 * the company map provider setting.
 */
package com.galderel.android.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.map.MapFactory;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.utilities.dialogs.DialogTool;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;

public final class ExtraNavigator {

    private static final String TAG = "ExtraNavigator";

    private ExtraNavigator() {
    }

    public static void makePhoneCall(Context activity, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to start the
        // call.
        Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL);
        phoneCallIntent.setData(Uri.parse("tel:" + phoneNumber));
        if (AndroidUtils.hasActivityToStartIntent(activity, phoneCallIntent)) {
            activity.startActivity(phoneCallIntent);
        } else {
            DialogTool.showNonModalMessage(activity,
                    Language.trans(R.string.General_PHONE_CALL_NOT_SUPPORTED_L));
        }
    }

    public static void showCalendar(Activity activity, String appointmentText, String appointmentDescription,
                                    long appointmentStartDate, long appointmentEndDate, String location) {
        // Builds an ACTION_EDIT event intent whose extras prefill the calendar editor. Title,
        // description and location are added only when non-empty, and the times are in
        // milliseconds.
        Intent calendarIntent = new Intent(Intent.ACTION_EDIT);
        calendarIntent.setType("vnd.android.cursor.item/event");
        if (StringExtensions.isNotNullOrEmpty(appointmentText)) {
            calendarIntent.putExtra("title",
                    appointmentText);
        }
        if (StringExtensions.isNotNullOrEmpty(appointmentDescription)) {
            calendarIntent.putExtra("description",
                    appointmentDescription);
        }
        calendarIntent.putExtra("beginTime",
                appointmentStartDate);
        calendarIntent.putExtra("endTime", appointmentEndDate);
        if (StringExtensions.isNotNullOrEmpty(location)) {
            calendarIntent.putExtra("eventLocation", location);
        }
        // The current time in milliseconds is used as the _id extra.
        long calID = System.currentTimeMillis();
        calendarIntent.putExtra("_id", calID);
        // hasAlarm is 1 and alarmTime is 1,800,000 ms (30 minutes) before the start; e.g. a start
        // at 10:00 gives an alarm at 9:30.
        calendarIntent.putExtra(
                "hasAlarm", 1);
        // reminder 30 minutes before the start
        calendarIntent.putExtra("alarmTime",
                (appointmentStartDate - (1000 * 60 * 30)));
        calendarIntent.putExtra("_id", calID);
        calendarIntent.putExtra("method", 0);
        calendarIntent.putExtra("minutes", 30);

        if (AndroidUtils.hasActivityToStartIntent(activity, calendarIntent)) {
            activity.startActivity(calendarIntent);
        } else {
            DialogTool.showNonModalMessage(activity,
                    Language.trans(R.string.General_Calendar_NOT_SUPPORTED_L));
        }
    }

    /**
     * When no app can handle the link, nothing is opened and a warning is logged.
     */
    public static void showWebsite(Context activity, String website) {
        try {
            // Unlike makePhoneCall and showCalendar, no handler check comes before the launch, and
            // the user gets no message when it fails.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No activity found to view website", e);
        }
    }

    public static void showMap(@Nullable Activity activity, @Nullable BigDecimal latitude,
                               @Nullable BigDecimal longitude, @Nullable String address) {
        // Each call creates a new action component for the map provider read from the company
        // settings, and that component performs the actual launch.
        MapFactory.INSTANCE.createActionComponent(DTOCompanySettings.fetchMapProvider(true))
                .showMap(activity, latitude, longitude, address);
    }

    public static void showNavigation(@NonNull Context context, @Nullable BigDecimal latitude,
                                      @Nullable BigDecimal longitude, @Nullable String address) {
        // Uses the same provider lookup as showMap, but asks the component for navigation to the
        // given coordinates or address.
        MapFactory.INSTANCE.createActionComponent(DTOCompanySettings.fetchMapProvider(true))
                .showNavigation(context, latitude, longitude, address);
    }

    public static void showSkype() {

    }
}
