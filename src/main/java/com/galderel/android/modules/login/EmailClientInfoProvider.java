/*
 * Opens an email app for the user. launchEmailApp lists the activities that handle a mailto view
 * intent, drops the package in PAYPAL_PACKAGE, and tries the client saved in shared preferences. A
 * saved client that is no longer listed is deleted. If no saved client starts, a chooser dialog
 * offers every listed client, and a picked client that starts is saved as the new default.
 * hasMailClient runs the same intent query as a yes/no check.
 */
package com.galderel.android.modules.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

final class EmailClientInfoProvider {
    private static final String TAG = "EmailClientInfoProvider";
    /**
     * The URI's subject and body are empty because it is used only to find activities that handle
     * mailto, never to send mail.
     */
    private static final String EMAIL_URI = "mailto:?subject=&body=";

    /**
     * Label and package live under separate keys, and they are written together and deleted
     * together.
     */
    private static final String PREFERENCE_KEY_DEFAULT_MAIL_CLIENT = "DefaultMailClientLabel";
    private static final String PREFERENCE_KEY_DEFAULT_MAIL_CLIENT_PACKAGE = "DefaultMailClientPackage";

    // excluded from the list of offered mail clients
    private static final String PAYPAL_PACKAGE = "com.paypal.android.p2pmobile";
    private static final String OUTLOOK_PACKAGE = "com.microsoft.office.outlook"; // only used to show its label as "Outlook"
    private static final String OUTLOOK_LABEL = "Outlook";

    static void launchEmailApp(@NonNull final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> intentList = packageManager.queryIntentActivities(getIntent(), 0);
        // With no matching activity the method returns without showing any dialog.
        if (!intentList.isEmpty()) {
            // The two lists stay index-aligned because each kept client adds its label and package
            // together. The dialog's item index therefore also picks the right package.
            final List<String> mailClientNames = new ArrayList<>(intentList.size());
            final List<String> mailClientPackages = new ArrayList<>(intentList.size());

            for (ResolveInfo resolveInfo : intentList) {
                final String packageName = resolveInfo.activityInfo.packageName;
                String clientName = resolveInfo.loadLabel(packageManager).toString();
                // The label override is applied before the exclusion check and only changes what
                // the chooser shows for that package.
                if (OUTLOOK_PACKAGE.equals(packageName)) {
                    clientName = OUTLOOK_LABEL;
                }
                if (!PAYPAL_PACKAGE.equals(packageName)) {
                    mailClientNames.add(clientName);
                    mailClientPackages.add(packageName);
                }
            }

            // query shared preferences to check if a default Email client is already available
            final Pair<String, String> defaultLabelPackagePair = getDefaultMailApp();

            boolean showEmailChooser = true;
            // A saved package that is not among the kept clients, for example one uninstalled
            // since it was saved, has its stale entry removed before the chooser appears.
            if (mailClientPackages.contains(defaultLabelPackagePair.second)) {
                Trace.i(TAG, "User has valid default Email client, starting his preferred client...");
                // If the saved client is listed but fails to launch, showEmailChooser stays true
                // and the chooser opens, but the saved entry is kept.
                if (startActivity(defaultLabelPackagePair.second, context)) {
                    showEmailChooser = false;
                }
            } else {
                Trace.i(TAG, "Default Email client, is no longer available.");
                deleteFromPreferences();
            }

            if (showEmailChooser) {
                Trace.i(TAG, "Showing email client chooser to user");
                // no usable default Email client, show user a picker with all available Email clients
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(Language.trans(R.string.SelectEmailAppToOpen));
                // The labels are handed to the dialog in list order, so row positions match the
                // package list.
                builder.setItems(mailClientNames.toArray(new String[mailClientNames.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row's index, and it is valid for both lists because
                        // they were filled in step.
                        final String packageName = mailClientPackages.get(which);
                        // try to start selected Email client
                        if (startActivity(packageName, context)) {
                            // started with success, add email app to preference
                            Trace.i(TAG, "Successfully started email client, saving client to shared preferences");
                            // Only a client that actually started becomes the default. A failed
                            // launch leaves the preferences unchanged and just closes the dialog.
                            saveToPreferences(mailClientNames.get(which), packageName);
                        }
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        }
    }

    /**
     * Launches the package's main launcher activity, not its mailto handler. It returns false when
     * the package has no launch intent or the start throws ActivityNotFoundException, which lets
     * launchEmailApp fall back to the chooser.
     */
    private static boolean startActivity(@NonNull final String packageName, @NonNull Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            Trace.w(TAG, String.format("Found no matching activity for Email client %s, starting failed.", packageName));
            return false;
        }
        try {
            context.startActivity(launchIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            Trace.w(TAG, String.format("Found no matching activity for Email client %s, starting failed.", packageName));
            return false;
        }
    }

    private static void deleteFromPreferences() {
        Trace.i(TAG, "Deleted default mail client from shared preferences");
        SharedPrefHandler sharedPrefHandler = SharedPrefHandler.getDefault();
        sharedPrefHandler.deleteKey(PREFERENCE_KEY_DEFAULT_MAIL_CLIENT);
        sharedPrefHandler.deleteKey(PREFERENCE_KEY_DEFAULT_MAIL_CLIENT_PACKAGE);
    }

    private static void saveToPreferences(@NonNull final String label, @NonNull final String packageName) {
        Trace.i(TAG, String.format("Added default mail client %s to shared preferences", packageName));
        SharedPrefHandler sharedPrefHandler = SharedPrefHandler.getDefault();
        sharedPrefHandler.saveString(PREFERENCE_KEY_DEFAULT_MAIL_CLIENT, label);
        sharedPrefHandler.saveString(PREFERENCE_KEY_DEFAULT_MAIL_CLIENT_PACKAGE, packageName);
    }

    /**
     * Always builds a new pair. A missing key yields the given empty-string default in its slot.
     */
    private static Pair<String, String> getDefaultMailApp() {
        final SharedPrefHandler defaultSharedPref = SharedPrefHandler.getDefault();
        final String defaultLabel = defaultSharedPref.getString(PREFERENCE_KEY_DEFAULT_MAIL_CLIENT, "");
        final String defaultPackage = defaultSharedPref.getString(PREFERENCE_KEY_DEFAULT_MAIL_CLIENT_PACKAGE, "");
        return new Pair<>(defaultLabel, defaultPackage);
    }

    /**
     * Uses the same intent and flags as launchEmailApp's query and checks only whether any
     * activity matched.
     */
    static boolean hasMailClient(@NonNull final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final List intentList = packageManager.queryIntentActivities(getIntent(), 0);
        return !intentList.isEmpty();
    }

    /**
     * Builds a new intent on each call, so the two queries never share one instance.
     */
    private static Intent getIntent() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(EMAIL_URI));
        return intent;
    }
}
