/*
 * Holds sync helpers, currently a password-expiry reminder that shows a dialog at most once per
 * day when the profile's password expires within ten days.
 */
package com.galderel.android.components.sync;

import android.text.format.DateUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.company.CompanyManager;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.sap.fsm.R;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

final class SyncComponentUtils {

    private SyncComponentUtils() {
        // NO-OP
    }

    @CheckResult
    static boolean showPasswordChangeAlertIfNeeded(@NonNull AppCompatActivity context, @NonNull String callerTag) {
        SharedPrefHandler pref = CompanyManager.getCompanyRelatedSharedPreference();
        boolean passwordAlerted = false;
        if (GalderelApplication.profileObject != null) {
            // The time zones affect only the calendar fields. The instant compared below is the
            // stored expiry millis.
            Calendar calendar = Calendar.getInstance(new SimpleTimeZone(GalderelApplication.profileObject.getPasswordExpiryDateTimeZone(), ""));
            calendar.setTimeInMillis(GalderelApplication.profileObject.getPasswordExpiryDate());
            calendar.setTimeZone(TimeZone.getDefault());

            long current = Calendar.getInstance().getTimeInMillis();
            long diff = calendar.getTimeInMillis() - current;
            // Integer division truncates: a diff of 1.5 days gives 1, and anything under 24 hours
            // gives 0, which selects the "today" message.
            int countdown = (int) (diff / DateUtils.DAY_IN_MILLIS);

            // An expired password (diff <= 0) shows nothing. A diff of 10.9 days gives countdown
            // 10 and qualifies, while 11 days does not.
            if (diff > 0 && countdown <= 10) {
                long lastTime = pref.getLong("com.galderel.android.ChangePasswordActivity.last_change_info_time", 0L);
                // A stored 0 means no reminder yet. Otherwise a full day must pass since the last
                // one, tracked in the company-scoped preferences.
                if (lastTime == 0L || current - lastTime >= DateUtils.DAY_IN_MILLIS) {
                    // Saved before the dialog is shown, so repeat calls on the same day skip it.
                    pref.saveLong("com.galderel.android.ChangePasswordActivity.last_change_info_time", current);
                    String message = countdown == 0 ? Language.trans(R.string.password_will_expire_today)
                                                    : String.format(Language.trans(R.string.password_will_expire), countdown);
                    MessageDialog.Builder builder = new MessageDialog.Builder()
                            .setMessage(message)
                            .setPositiveButton(Language.trans(R.string.change_now))
                            .setNegativeButton(Language.trans(R.string.General_Cancel_QA));
                    // callerTag becomes the fragment tag. No button listeners are attached here.
                    builder.build().show(context.getSupportFragmentManager(), callerTag);
                    passwordAlerted = true;
                }
            }
        }

        return passwordAlerted;
    }
}
