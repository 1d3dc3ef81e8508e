/*
 * Handles cloud errors raised during login before the OAuth and general cloud handling runs. It
 * parses the response body into a CloudError. For a cloud exception or a 400, 401 or 403 response
 * whose body names a known OAuth error key, it reacts on the login screen through
 * CloudExceptionReceiver: it clears the password, opens the change-password view or starts SAML
 * sign-in. Anything it does not handle, including bodies without an error key, goes on to
 * OAuthExceptionHandler.handleCloudException.
 */
package com.galderel.android.net.errorhandler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.modules.login.LoginCredentials;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.utilities.dialogs.DialogTool;
import com.sap.fsm.R;

import org.json.JSONException;
import org.json.JSONObject;

import utilities.Trace;

public final class LoginExceptionHandler extends OAuthExceptionHandler {

    private static final String TAG = LoginExceptionHandler.class.getSimpleName();

    /**
     * Constants for handling SAML redirection.
     */
    private static final String SAML_REDIRECT_REQUIRED = "SAML redirect is required!";
    /**
     * Key in the JSON body of a SAML redirect response that holds the URL passed to the receiver.
     */
    private static final String SAML_REDIRECT_URL = "saml_redirect_url";

    /**
     * Login-screen callbacks that this handler drives; it is required at construction and is used
     * for every handled key except the two that only show a dialog.
     */
    private final CloudExceptionReceiver receiver;

    public LoginExceptionHandler(@NonNull CloudExceptionReceiver receiver) {
        super();
        this.receiver = receiver;
    }

    /**
     * Returns the stored body unchanged, a String or a byte[], cast to whatever the caller
     * expects; null when there is no exception or no error info.
     */
    @Nullable
    private static <D> D getResponseBody(@Nullable GalderelException e) {
        return e != null && e.getErrorInfo() != null ?
                e.getErrorInfo().getValue("sync_error_cloud_response_body") : null;
    }

    @Override
    public boolean handleCloudException(GalderelException exception,
                                        @Nullable String errorMsg,
                                        @Nullable Context context) {
        if (exception != null) {
            // Falls back to the application context so that dialogs can still appear when the
            // caller passed no context.
            Context dialogContext = context;
            if (dialogContext == null) {
                dialogContext = GalderelApplication.mContext;
            }
            // need to handle the case where the body is binary and not plain
            // responseBody will have type of String if it is in any bytes based format and will have
            // type of byte[] if it is in binary format
            Object responseBody = getResponseBody(exception);
            CloudError cloudError = toCloudError(responseBody, exception.getStreamType());

            // The error key must be non-null here because a switch on a null String throws; bodies
            // without a key go to the superclass instead.
            if ((exception.getError() == GalderelException.Error.CloudException || isOAuthException(exception)) && cloudError != null
                    && cloudError.getError() != null) {
                boolean handled = false;
                // The error key is checked above, because switching on a null String throws a
                // NullPointerException; a body without one goes to the superclass.
                switch (cloudError.getError()) {
                    case INVALID_GRANT:
                        receiver.resetPasswordAndFocus();
                        handled = true;
                        DialogTool.showNonModalMessage(dialogContext, R.string.invalid_grant);
                        // For a disassociated user, removes the stored companies of the account
                        // and user taken from the login credentials; a zero account or user id
                        // skips the removal.
                        if (cloudError.isDisassociated()) {
                            LoginCredentials loginCredentials = (LoginCredentials) exception.getErrorInfo().getInfoValue("login_credentials");
                            if (loginCredentials != null) {
                                int accountId = loginCredentials.getAccountId();
                                int userId = loginCredentials.getUserId();
                                if (accountId != 0 && userId != 0) {
                                    UserCredentials.removeUserCompanies(ScopeProvider.INSTANCE.getApplication(), accountId, userId, null);
                                }
                            }
                        }
                        break;
                    case INVALID_CLIENT:
                        handled = true;
                        DialogTool.showNonModalMessage(dialogContext, R.string.invalid_client);
                        break;
                    case UNAUTHORIZED_CLIENT:
                        handled = true;
                        DialogTool.showNonModalMessage(dialogContext, R.string.unauthorized_client);
                        break;
                    // Expired credentials show no dialog; the receiver switches to the
                    // change-password view instead.
                    case EXPIRED_CREDENTIALS:
                        receiver.showChangePassword();
                        handled = true;
                        break;
                    case SAML_REDIRECT:
                        handled = true;
                        try {
                            // Only a String body is read for the redirect URL; a byte[] body still
                            // counts as handled but starts nothing.
                            if (responseBody instanceof String) {
                                JSONObject jsonObjectCloud = new JSONObject((String) responseBody);
                                String redirectUrl = jsonObjectCloud.getString(SAML_REDIRECT_URL);
                                receiver.startFederatedAuthenticationViaSaml(redirectUrl);
                            }
                        } catch (JSONException ex) {
                            Trace.e(TAG, "Failed to create JSONObject from cloud response", ex);
                            // A body without a readable redirect URL falls back to the generic
                            // cloud error dialog, using the original context and not the fallback
                            // one.
                            showMessageForCloudException(context, exception);
                        }
                        break;
                    default:
                        // no-op
                }

                // Keys with no case here leave handled false and continue to the OAuth handler.
                if (handled) {
                    return true;
                }
            }
        }
        return super.handleCloudException(exception, errorMsg, context);
    }

    @Override
    protected void onUserAddedSslException() {
        super.onUserAddedSslException();
        // After the inherited no-op, asks the receiver to request the OAuth token again.
        receiver.onRetryGetOAuthToken();
    }

    public interface CloudExceptionReceiver {
        Context getContext();

        void resetPasswordAndFocus();

        void showChangePassword();

        void startFederatedAuthenticationViaSaml(String redirectUrl);

        void onRetryGetOAuthToken();
    }
}
