package com.galderel.android.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.galderel.android.components.translation.Language;
import com.sap.fsm.R;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>
 * This class is responsible for building an email intent.
 * Returns the email intent so the user can be redirected to an app that specializes in email handling.
 * </p>
 */
public final class EmailBuilder {

    /**
     * Separator for joining several addresses into a single string.
     */
    public static final String CLOUD_EMAIL_SPLIT_CHAR = ",";

    /**
     * Each field stays null until its setter runs; build() skips fields that are null or, for text
     * fields, empty.
     */
    @Nullable
    private String[] recipients;
    @Nullable
    private String[] bccRecipients;
    @Nullable
    private String subject;
    @Nullable
    private String content;
    @Nullable
    private ArrayList<Uri> attachments;

    /**
     * This does not check the recipients' email address; null or empty entries are dropped.
     *
     * @param recipients to receive the email
     * @return EmailBuilder
     */
    public EmailBuilder setRecipients(@Nullable String... recipients) {
        if (recipients != null) {
            // Passing null leaves any earlier recipients in place instead of clearing them.
            this.recipients = JavaUtils.removeNullOrEmptyStrings(recipients);
        }
        return this;
    }

    /**
     * This does not check the receivers' email address; null or empty entries are dropped.
     *
     * @param recipients to receive the BCC email
     * @return EmailBuilder
     */
    public EmailBuilder setBccRecipients(@Nullable String... recipients) {
        if (recipients != null) {
            this.bccRecipients = JavaUtils.removeNullOrEmptyStrings(recipients);
        }
        return this;
    }

    /**
     * Sets the subject of the email.
     *
     * @param subject of the email
     * @return EmailBuilder
     */
    public EmailBuilder setSubject(@Nullable String subject) {
        this.subject = subject;
        return this;
    }

    /**
     * The content of the email.
     *
     * @param content of the email
     * @return EmailBuilder
     */
    public EmailBuilder setContent(@Nullable String content) {
        this.content = content;
        return this;
    }

    /**
     * Attach one or more file as an attachment to the email.
     *
     * @param files to attach
     * @return EmailBuilder
     */
    public EmailBuilder addAttachments(@NonNull Context context, @NonNull File... files) {
        for (File file : files) {
            // Null entries in the array are skipped. The files are turned into URIs that can be
            // shared with another app.
            if (file != null) {
                addAttachment(FileUtil.getExposeSafeUri(context, file));
            }
        }
        return this;
    }

    /**
     * Add an attachment to the email.
     *
     * @param uri of the file to attach
     */
    private void addAttachment(@NonNull Uri uri) {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        attachments.add(uri);
    }

    /**
     * Creates the intent used to hand the email over to an external application.
     *
     * @return Intent to redirect to the external application
     */
    @VisibleForTesting
    @NonNull
    Intent build() {
        // send_multiple so all the files can be attached
        Intent mailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        // check if we have a subject, the receivers are optional so just add them if they exist
        if (JavaUtils.isNotNullNorEmptyString(subject)) {
            mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }

        // does it have a content
        if (JavaUtils.isNotNullNorEmptyString(content)) {
            // The content is treated as HTML and converted to styled text, so a literal '<' or '&'
            // in plain text may be changed by this conversion.
            mailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
        }

        // put recipients, if available
        if (recipients != null) {
            mailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        }

        // put bcc recipients, if available
        if (bccRecipients != null) {
            mailIntent.putExtra(Intent.EXTRA_BCC, bccRecipients);
        }

        // put the attachments all in one array list, or use the plain email type if we don't have any
        if (JavaUtils.isNotEmpty(attachments)) {
            mailIntent.setType("*/*");
            mailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        } else {
            mailIntent.setType("message/rfc822");
        }
        // let the receiving app read the attached files
        mailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return mailIntent;
    }

    /**
     * Sends the email, if directIfResolvable is true and there is an Activity which can handle it,
     * then sends it directly. Otherwise sends based on user selection.
     *
     * @param context            Android Context.
     * @param directIfResolvable send the email directly if possible.
     */
    public void send(@NonNull Context context, boolean directIfResolvable) {
        final Intent mailIntent = build();
        // Opens the handling app directly only if one resolves; otherwise, or when direct sending
        // is not requested, the chooser is shown.
        if (directIfResolvable && mailIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(mailIntent);
        } else {
            context.startActivity(Intent.createChooser(mailIntent, Language.trans(R.string.select_email_application)));
        }
    }

    /**
     * Sends the email always based on user selection.
     *
     * @param context Android Context.
     */
    public void send(@NonNull Context context) {
        send(context, false);
    }
}
