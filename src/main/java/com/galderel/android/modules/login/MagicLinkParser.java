/*
 * Pulls the authorization_code value out of a magic link URI and tells whether an intent's data
 * URI contains one. Both checks use the same regex.
 */
package com.galderel.android.modules.login;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.utilities.JavaUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utilities.Trace;

final class MagicLinkParser {

    /**
     * Compiled from a constant declared below; this works because that String is a compile-time
     * constant and is inlined.
     */
    private static final Pattern AUTH_CODE_PATTERN =
            Pattern.compile(MagicLinkParser.MAGIC_LINK_AUTH_CODE_PATTERN);

    private static final String TAG = MagicLinkParser.class.getSimpleName();
    private static final String MAGIC_LINK_AUTH_CODE_PATTERN = "(.*?)(authorization_code=)([^&#]*)(.*)";
    private static final int AUTH_CODE_CAPTURE_GROUP_INDEX = 3;

    @NonNull
    private final String authorizationCode;

    MagicLinkParser(@NonNull Uri uri) {
        this.authorizationCode = getAuthorizationCode(uri);
    }

    @NonNull
    public String getAuthorizationCode() {
        return authorizationCode;
    }

    /**
     * matches() tests the whole string; a null intent or null data is matched as "", which never
     * matches.
     */
    static boolean isMagicLink(@Nullable final Intent intent) {
        return AUTH_CODE_PATTERN.matcher((intent != null ? intent.getData() : null) != null
                ? intent.getData().toString()
                : "").matches();
    }

    /**
     * Returns an empty string, never null, when the URI has no code or matching fails.
     */
    private static String getAuthorizationCode(@NonNull Uri uri) {
        String uriString = uri.toString();
        String authCode = "";

        if (JavaUtils.isNotNullNorEmptyString(uriString)) {
            try {
                Matcher matcher = AUTH_CODE_PATTERN.matcher(uriString);
                if (matcher.find()) {
                    authCode = matcher.group(MagicLinkParser.AUTH_CODE_CAPTURE_GROUP_INDEX);
                }
            } catch (IllegalStateException e) {
                Trace.e(TAG, "Failed to match Magic Link Uri", e);
            }
        }
        return (authCode != null) ? authCode : "";
    }

}
