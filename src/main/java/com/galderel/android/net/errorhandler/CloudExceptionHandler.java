/*
 * Turns a failed cloud call into a message for the user and a handled flag. handleCloudException
 * first looks for an HTTP status code in the exception's error info. A known code picks a string
 * resource that is shown in a non-modal dialog. A 403 whose body names one of two error keys calls
 * a hook instead and shows no dialog. Without a status code, the method checks for an SSL failure
 * and otherwise treats the failure as a connection or device problem, picking the most specific
 * message it can. OAuthExceptionHandler extends this class and reaches it through super.
 */
package com.galderel.android.net.errorhandler;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.GalderelExceptionExtensions;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.utilities.dialogs.DialogTool;
import com.sap.fsm.R;

import utilities.Trace;

/**
 * This class handles the default general errors from Cloud. These errors contain a status code
 * between {@link com.galderel.android.net.errorhandler.CloudExceptionHandler#BAD_REQUEST} and
 * {@link com.galderel.android.net.errorhandler.CloudExceptionHandler#SERVICE_UNAVAILABLE}.
 */
public class CloudExceptionHandler extends CoreExceptionHandler.Default {

    private static final String TAG = CloudExceptionHandler.class.getSimpleName();

    /**
     * Error keys compared against CloudError.getError() only in the 403 branch of
     * handleCloudException; a match replaces the dialog with a hook call.
     */
    static final String NO_VALID_SUBSCRIPTIONS = "CA-192";
    static final String MISSING_ERP_USER_ERROR = "CA-208";

    /**
     * These three codes are package-visible because OAuthExceptionHandler.isOAuthException uses
     * them to recognise OAuth failures.
     */
    static final int BAD_REQUEST = 400;
    static final int AUTHENTICATION_FAILED = 401;
    static final int OPERATION_FORBIDDEN = 403;

    private static final int RESOURCE_NOT_FOUND = 404;
    private static final int CONCURRENT_MODIFICATION = 409;
    private static final int UNPROCESSABLE_ENTITY = 422;
    private static final int RESOURCE_BLOCKED = 423;
    private static final int INTERNAL_SERVER_ERROR = 500;

    static final int SERVICE_UNAVAILABLE = 503;

    @Override
    public boolean handleCloudException(GalderelException exception, @Nullable String errorMsg, @Nullable Context context) {

        boolean handled = false;

        if (exception != null) {
            Trace.e(TAG, "#handleCloudException", exception);
        }

        // Zero means "no dialog"; the status-code branch only shows a dialog when this stays above
        // zero.
        int resOfErrorMessage = 0;
        // Extra text appended to the dialog, filled only for data-processing and microservice
        // failures in the connection branch.
        String message = null;
        UserInfo errorInfo = exception != null ? exception.getErrorInfo() : null;
        // A status code takes precedence: when it is present, the SSL and connection checks below
        // are never reached, even if the exception also has an SSL cause.
        if (errorInfo != null && errorInfo.containsKey("sync_error_cloud_response_status_code")) {
            int code = errorInfo.getInt("sync_error_cloud_response_status_code");
            switch (code) {
                case BAD_REQUEST:
                    resOfErrorMessage = R.string.http_response_code_400;
                    handled = true;
                    break;
                case AUTHENTICATION_FAILED:
                    resOfErrorMessage = R.string.http_response_code_401;
                    handled = true;
                    break;
                case OPERATION_FORBIDDEN:
                    resOfErrorMessage = R.string.http_response_code_403;
                    // The raw body is read as a string here, so a binary body is only parsed if
                    // getString can return it in that form.
                    String value = errorInfo.getString("sync_error_cloud_response_body", null);
                    CloudError cloudError = toCloudError(value, exception.getStreamType());
                    // Example: a body whose error is "CA-192" calls onNoValidSubscriptions, clears
                    // the 403 resource and shows nothing.
                    if (cloudError != null && NO_VALID_SUBSCRIPTIONS.equals(cloudError.getError())) {
                        onNoValidSubscriptions();
                        resOfErrorMessage = 0; // no message dialog in this case
                        handled = true;
                    } else if (cloudError != null && MISSING_ERP_USER_ERROR.equals(cloudError.getError())) {
                        onErpUserMissing();
                        resOfErrorMessage = 0; // no message dialog in this case
                        handled = true;
                    } else {
                        // A 403 with an unknown or unparsable body still counts as handled and
                        // keeps the generic 403 message.
                        handled = true;
                    }
                    break;
                case RESOURCE_NOT_FOUND:
                    resOfErrorMessage = R.string.http_response_code_404;
                    handled = true;
                    break;
                case CONCURRENT_MODIFICATION:
                    resOfErrorMessage = R.string.http_response_code_409;
                    handled = true;
                    break;
                case INTERNAL_SERVER_ERROR:
                    resOfErrorMessage = R.string.http_response_code_500;
                    handled = true;
                    break;
                case SERVICE_UNAVAILABLE:
                    resOfErrorMessage = R.string.http_response_code_503;
                    handled = true;
                    break;
                case UNPROCESSABLE_ENTITY:
                    resOfErrorMessage = R.string.http_response_code_422;
                    handled = true;
                    break;
                case RESOURCE_BLOCKED:
                    resOfErrorMessage = R.string.http_response_code_423;
                    handled = true;
                    break;
                // Unlisted codes, such as 502, leave handled false and resOfErrorMessage at 0, so
                // no dialog appears and the caller gets false.
                default:
                    break;
            }

            if (resOfErrorMessage > 0 && context != null) {
                DialogTool.showNonModalMessage(context, resOfErrorMessage);
            }
        } else if (exception != null && GalderelExceptionExtensions.isSslException(exception)) {
            onSSLException(context);
            handled = true;
        } else {
            // Fallback for every other failure, including a null exception: it is always handled
            // and shows the generic connection message unless a more specific check below matches.
            handled = true;
            resOfErrorMessage = R.string.Connection_Can_Not_Reached_Message;
            // this is here in order to add additional parameter to dialog message
            if (exception != null) {
                if (GalderelExceptionExtensions.isOfflineException(exception)) {
                    resOfErrorMessage = R.string.Connection_offline_Message;
                } else if (GalderelExceptionExtensions.isUnknownHostException(exception)) {
                    resOfErrorMessage = R.string.Connection_wrong_server_Message;
                } else if (GalderelExceptionExtensions.isFileException(exception)) {
                    resOfErrorMessage = R.string.file_system_error;
                } else if (GalderelExceptionExtensions.isInsufficientStorageException(exception)) {
                    resOfErrorMessage = R.string.insufficient_device_storage_warning;
                } else if (GalderelExceptionExtensions.isDataProcessingException(exception)) {
                    resOfErrorMessage = R.string.synchronization_data_processing_error;
                    // These two cases pass the exception's own text as a dialog parameter via the
                    // three-argument showNonModalMessage.
                    message = exception.getMessage();
                } else if (GalderelExceptionExtensions.isBffException(exception)) {
                    resOfErrorMessage = R.string.synchronisation_error_from_microservices;
                    message = exception.getMessage();
                }
            }

            if(context != null) {
                if (message != null) {
                    DialogTool.showNonModalMessage(context, resOfErrorMessage, message);
                } else {
                    DialogTool.showNonModalMessage(context, resOfErrorMessage);
                }
            }
        }
        return handled;
    }

    /**
     * Shows the invalid-certificate dialog, or only logs a warning when no context is available,
     * because there is nothing to attach a dialog to.
     */
    private void onSSLException(@Nullable Context context) {

        if (context != null) {
            DialogTool.showNonModalMessage(context, R.string.Invalid_Certificate_Message);
        } else {
            Trace.w(TAG, "Failed to show SSL Exception, given context was null");
        }

    }

    /** {@link LoginExceptionHandler#onUserAddedSslException()} */
    protected void onUserAddedSslException() {
        // no op here need to be overridden if something needs to be done
    }

    /**
     * This method is invoked when a user does not have valid subscription to be able to use the
     * application. Override this callback in order to run own code in this case.
     */
    @CallSuper
    protected void onNoValidSubscriptions() {
        // Removes the currently selected company from the stored user companies; overriders must
        // call super because of @CallSuper.
        UserCredentials.removeCurrentUserCompany(
                ScopeProvider.INSTANCE.getApplication(),
                UserCredentials.getInstance().getCurrentCompanyName(),
                null
        );
    }

    /**
     * Hook for a 403 with the missing-ERP-user key; the base class does nothing beyond suppressing
     * the dialog.
     */
    protected void onErpUserMissing() {
        // Do nothing.
    }
}
