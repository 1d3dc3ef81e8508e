/*
 * Carries an app failure as a checked exception with an Error kind for callers to branch on. It
 * also holds the simple name of the underlying exception, the message, an optional cause, and for
 * cloud failures a UserInfo of response details with the StreamType of the body.
 * createConsideringLowStorage turns an IOException into one, switching the kind to
 * InsufficientStorageException when any message in its cause chain reports a full disk. The static
 * CloudErrorType lookups map a response body to a string resource, ignoring case and surrounding
 * whitespace.
 */
package com.galderel.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.galderel.android.entities.UserInfo;
import com.galderel.android.sync.StreamType;
import com.sap.fsm.R;

import java.io.IOException;

/**
 * The app's checked exception: the kind of failure ({@link Error}), the name of the exception that
 * caused it, a message, and for cloud failures the response details in {@link #getErrorInfo()}
 * (keys "sync_error_cloud_response_status_code" and "sync_error_cloud_response_body") with the
 * stream type the body was written in.
 */
public class GalderelException extends Exception {

    /**
     * Fixed rather than computed, so serialized instances keep matching this class when its
     * members change.
     */
    private static final long serialVersionUID = -2254170718934862101L;

    /**
     * Messages of the IOException the system raises when the device storage is full.
     */
    private static final String[] LOW_STORAGE_MESSAGES = {"ENOSPC", "No space left on device"};

    public enum Error {
        NormalException,
        JsonException,
        XMLException,
        IOException,
        FileException,
        CancelException,
        CloudException,
        ConnectionException,
        TimeOutException,
        SSLException,
        SyncException,
        BffException,
        DatabaseException,
        MigrationException,
        ExternalException,
        OutOfMemoryException,
        InsufficientStorageException,
        DataProcessingException,
        ResponseProcessingException
    }

    /**
     * Error keys the cloud may answer with as the whole response body, each with the text shown
     * for it.
     */
    public enum CloudErrorType {
        INVALID_LOGIN(R.string.expired_credentials),
        COMPANY_INEXISTENT(R.string.NoCompanyAvailable),
        PASSWORD_MUST_BE_CHANGED(R.string.Cloud_PASSWORD_MUST_BE_CHANGED);

        @StringRes
        private final int resId;

        CloudErrorType(@StringRes int resId) {
            this.resId = resId;
        }

        @StringRes
        public int getResId() {
            return resId;
        }
    }

    @NonNull
    private final Error error;
    @Nullable
    private final String exception;
    /**
     * Not final: setErrorInfo lets response details be attached after the exception is built.
     */
    @Nullable
    private UserInfo errorInfo;
    @Nullable
    private final StreamType streamType;

    public GalderelException(@NonNull Error error, @Nullable String exception, @Nullable String message) {
        this(error, exception, message, null, null, null);
    }

    public GalderelException(@NonNull Error error, @Nullable String exception, @Nullable String message,
                             @Nullable UserInfo errorInfo) {
        this(error, exception, message, errorInfo, null, null);
    }

    public GalderelException(@NonNull Error error, @Nullable String exception, @Nullable String message,
                             @Nullable UserInfo errorInfo, @Nullable Throwable cause) {
        this(error, exception, message, errorInfo, null, cause);
    }

    public GalderelException(@NonNull Error error, @Nullable String exception, @Nullable String message,
                             @Nullable UserInfo errorInfo, @Nullable StreamType streamType) {
        this(error, exception, message, errorInfo, streamType, null);
    }

    /**
     * Every public constructor ends here; only one passes a cause and only one a stream type, so
     * none sets both.
     */
    private GalderelException(@NonNull Error error, @Nullable String exception, @Nullable String message,
                              @Nullable UserInfo errorInfo, @Nullable StreamType streamType,
                              @Nullable Throwable cause) {
        // The message and cause go to Exception, so getMessage and getCause behave as usual.
        super(message, cause);
        this.error = error;
        this.exception = exception;
        this.errorInfo = errorInfo;
        this.streamType = streamType;
    }

    /**
     * An exception for a failed read or write: {@link Error#InsufficientStorageException} when the
     * device storage is full, otherwise the given error. The exception name is the simple class
     * name of the IOException, e.g. "IOException".
     */
    @NonNull
    public static GalderelException createConsideringLowStorage(@NonNull IOException e, @NonNull Error error) {
        // Example: an IOException whose message reads "write failed: ENOSPC" gives
        // InsufficientStorageException, whatever error was passed in.
        Error resolved = isLowStorage(e) ? Error.InsufficientStorageException : error;
        // The IOException is kept as the cause.
        return new GalderelException(resolved, e.getClass().getSimpleName(), e.getMessage(), null, e);
    }

    private static boolean isLowStorage(@Nullable Throwable e) {
        Throwable current = e;
        // Walks the cause chain, so a full-disk message wrapped inside another exception is still
        // found.
        while (current != null) {
            String message = current.getMessage();
            if (message != null) {
                for (String lowStorageMessage : LOW_STORAGE_MESSAGES) {
                    // The test is a case-sensitive substring match, so "no space left on device"
                    // in lower case does not match.
                    if (message.contains(lowStorageMessage)) {
                        return true;
                    }
                }
            }
            // Stops at a throwable that is its own cause, where getCause would keep returning the
            // same object.
            current = current.getCause() == current ? null : current.getCause();
        }
        return false;
    }

    /**
     * Whether the text is one of the {@link CloudErrorType} keys (case ignored).
     */
    public static boolean isErrorKeyMapped(@Nullable String errorKey) {
        return findCloudErrorType(errorKey) != null;
    }

    /**
     * The text for a {@link CloudErrorType} key; 0 when the key is not one of them.
     */
    @StringRes
    public static int getResIdForError(@Nullable String errorKey) {
        CloudErrorType type = findCloudErrorType(errorKey);
        // Android never assigns 0 as a resource id, so callers can test for 0 to mean that there
        // is no text.
        return type == null ? 0 : type.getResId();
    }

    @Nullable
    private static CloudErrorType findCloudErrorType(@Nullable String errorKey) {
        if (errorKey == null) {
            return null;
        }
        // Whitespace is trimmed and case is ignored, so " invalid_login\n" finds INVALID_LOGIN;
        // empty or blank text matches no type.
        String key = errorKey.trim();
        for (CloudErrorType type : CloudErrorType.values()) {
            if (type.name().equalsIgnoreCase(key)) {
                return type;
            }
        }
        return null;
    }

    @NonNull
    public Error getError() {
        return error;
    }

    /**
     * The name of the exception behind this one, e.g. "IOException"; may be null.
     */
    @Nullable
    public String getException() {
        return exception;
    }

    @Nullable
    public UserInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(@Nullable UserInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * The format of the cloud response body in {@link #getErrorInfo()}; null when unknown.
     */
    @Nullable
    public StreamType getStreamType() {
        return streamType;
    }

    @NonNull
    @Override
    public String toString() {
        // Built from getMessage, so a null message prints as "null".
        return "GalderelException{error=" + error + ", exception=" + exception + ", message=" + getMessage() + "}";
    }
}
