/*
 * Handles OAuth-related cloud errors, which it recognises by a 400, 401 or 403 status code, and
 * then passes every exception on to CloudExceptionHandler. The error key in the parsed body picks
 * a translated message and decides whether the user is logged out. Expired credentials log the
 * user out at once and return. When no logout happens, the description or the mapped message is
 * shown, and the superclass still runs afterwards, so its status-code dialog can follow.
 */
package com.galderel.android.net.errorhandler;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.utilities.dialogs.DialogTool;
import com.sap.fsm.R;

import java.util.HashMap;
import java.util.Map;

/**
 * It handles the OAuth specific errors. Errors that contain one of the following status codes are
 * handled here.
 * <ul>
 * <li>{@link CloudExceptionHandler#BAD_REQUEST}</li>
 * <li>{@link CloudExceptionHandler#AUTHENTICATION_FAILED}</li>
 * <li>{@link CloudExceptionHandler#OPERATION_FORBIDDEN}</li>
 * </ul>
 */
public class OAuthExceptionHandler extends CloudExceptionHandler {

    //<editor-fold defaultstate="collapsed" desc="OAuth Cloud errors constants">
    public final static String INVALID_TOKEN = "invalid_token";
    /**
     * Error keys from the OAuth response body; they are matched in this class and in
     * LoginExceptionHandler.
     */
    public final static String INVALID_CLIENT = "invalid_client";
    public final static String INVALID_GRANT = "invalid_grant";
    public final static String UNAUTHORIZED_CLIENT = "unauthorized_client";

    // the user is logged out when this error is received
    public final static String EXPIRED_CREDENTIALS = "expired_credentials";

    public final static String SAML_REDIRECT = "saml_redirect";
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="OAuth Cloud to resources map">
    public final static Map<String, Integer> OAuthCloudErrors = new HashMap<>();

    static {
        //<editor-fold desc="OAuthCloudErrors Add">
        OAuthCloudErrors.put(INVALID_TOKEN, R.string.CloudException_InvalidToken);
        OAuthCloudErrors.put(INVALID_CLIENT, R.string.invalid_client);
        OAuthCloudErrors.put(UNAUTHORIZED_CLIENT, R.string.unauthorized_client);
        OAuthCloudErrors.put(INVALID_GRANT, R.string.invalid_grant);
        OAuthCloudErrors.put(EXPIRED_CREDENTIALS, R.string.expired_credentials);
        //</editor-fold>
    }
    //</editor-fold>

    @Override
    public boolean handleCloudException(@Nullable GalderelException exception,
                                        @Nullable String errorMsg,
                                        @Nullable Context context) {
        if (exception != null && exception.getError() != null) {
            if (isOAuthException(exception)) {
                // A missing error info or an unparsable body becomes EMPTY_DEFAULT, so the
                // following getters always have an object.
                CloudError error = exception.getErrorInfo() != null ? toCloudError(
                        exception.getErrorInfo().getValue("sync_error_cloud_response_body"),
                        exception.getStreamType()) : null;
                if (error == null) {
                    error = CloudError.EMPTY_DEFAULT;
                }
                // The body's description is the default message; known keys replace it with their
                // mapped translation.
                String message = error.getErrorDescription();
                boolean logout = false;
                // Null or empty keys, including the one from EMPTY_DEFAULT, fail this lookup
                // because the map has no such keys, so the String switch never sees null.
                if (OAuthCloudErrors.containsKey(error.getError())) {
                    switch (error.getError()) {
                        case INVALID_CLIENT:
                        case UNAUTHORIZED_CLIENT:
                        case INVALID_GRANT:
                        case INVALID_TOKEN:
                            // Logs out only if the user is not already logged out; a disassociated
                            // user has the current companies removed and is always logged out.
                            logout = !UserCredentials.getInstance().isLogout();
                            if (error.isDisassociated()) {
                                UserCredentials.removeCurrentUserCompanies(ScopeProvider.INSTANCE.getApplication(), null);
                                logout = true;
                            }
                            message = Language.trans(OAuthCloudErrors.get(error.getError()));
                            break;
                        case EXPIRED_CREDENTIALS:
                            // Expired credentials use the four-argument logout and return at once,
                            // so the superclass never shows its status-code dialog.
                            GalderelApplication.logout(null, true, Language.trans(OAuthCloudErrors.get(error.getError())), true);
                            return true;
                        default:
                            break;
                    }
                }
                // Logout returns true and skips the superclass; otherwise any non-empty message is
                // shown and handling continues in super.
                if (logout) {
                    GalderelApplication.logout(null, true, message);
                    return true;
                } else if (context != null) {
                    if (!TextUtils.isEmpty(message)) {
                        DialogTool.showNonModalMessage(context, message);
                    }
                }
            }
        }
        return super.handleCloudException(exception, errorMsg, context);
    }

    /**
     * A missing error info or status code gives 0, which is never treated as OAuth; only 400, 401
     * and 403 count.
     */
    protected final boolean isOAuthException(@Nullable GalderelException exception) {
        UserInfo errorInfo = exception != null ? exception.getErrorInfo() : null;
        int code = errorInfo != null && errorInfo.containsKey("sync_error_cloud_response_status_code") ? errorInfo.getInt("sync_error_cloud_response_status_code") : 0;
        return (code == BAD_REQUEST) || (code == AUTHENTICATION_FAILED) || (code == OPERATION_FORBIDDEN);
    }
}
