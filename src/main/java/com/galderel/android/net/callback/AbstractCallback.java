package com.galderel.android.net.callback;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.GalderelExceptionExtensions;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.net.client.HttpInterfacesKt;
import com.galderel.android.net.client.HttpResponse;
import com.galderel.android.net.errorhandler.CloudExceptionHandler;
import com.galderel.android.net.itf.IProgressListener;
import com.galderel.android.sync.StreamType;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.SyncUtil;
import com.galderel.extensions.StringExtensions;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import utilities.Trace;

/**
 * Base callback for handling a cloud response.
 * A positive response is passed to {@code onHandleResponse()} either as the response body or, if a file path was set
 * via {@link #setFilePath(String)}, as the path of the file the body was written to. Which status codes count as
 * positive is decided by {@link #isPositiveResponse(int)} and can be changed by subclasses.
 * <p>
 * The method {@code #onFailure()} will be called if an {@link GalderelException} occurred. Error types raised here:
 * - FileException: error while handling a I/O file
 * - ConnectionException: error while handling a I/O stream while connecting with the cloud
 * - CancelException: request was cancelled
 * - CloudException: negative status from the cloud, carrying the response body and status code
 *
 * @param <T>: result of a response
 */
public abstract class AbstractCallback<T> {

    protected static final int IO_BUFFER_SIZE = 5 * 1024;
    public static final String ENCODING_GZIP = "gzip";
    private static final String TAG = "AbstractCallback";
    private static final String ENCODING_DEFLATE = "deflate";
    private static final int GZIP_BUFFER_SIZE = 2048;
    private static final int MULTI_STATUS = 207;
    // flag to know whether cancel() was called or not
    private boolean isCancelled;
    private String path;
    private boolean acceptAll2XXStatuses = true;
    private final CloudExceptionHandler defaultHandler;

    protected AbstractCallback(@Nullable CloudExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    /**
     * Processes the response and returns the result of a positive response.
     *
     * @param response Holder of response's data.
     * @return The result of {@code onHandleResponse()}, may be null.
     */
    @Nullable
    @WorkerThread
    public final T handleResponse(@NonNull HttpResponse response) throws GalderelException {
        return handleResponse(response, null);
    }

    /**
     * Processes the response with progress callback and returns the result of a positive response.
     *
     * @param response Holder of response's data.
     * @return The result of {@code onHandleResponse()}, may be null.
     */
    @Nullable
    @WorkerThread
    public T handleResponse(@NonNull HttpResponse response, IProgressListener progress) throws GalderelException {
        throwOnCancelled();
        try {
            int statusCode = response.getStatusCode();
            // Anything not positive, including redirects and 1xx codes, is turned into a
            // CloudException carrying the body.
            if (isPositiveResponse(statusCode)) {
                return onPositiveResponse(response, progress);
            } else {
                throw onNegativeResponse(response, statusCode);
            }
        } catch (FileNotFoundException e) {
            throw new GalderelException(GalderelException.Error.FileException,
                    e.getClass().getName(), e.getMessage(), null);
        } catch (IllegalStateException e) {
            deleteTmpFile();
            throw new GalderelException(
                    GalderelException.Error.ConnectionException,
                    e.getClass().getName(),
                    e.getMessage(),
                    null,
                    e
            );
        } catch (IOException e) {
            GalderelException exception = GalderelException.createConsideringLowStorage(
                    e,
                    GalderelException.Error.ConnectionException
            );
            deleteTmpFile();
            throw exception;
        } finally {
            response.close();
        }
    }

    /**
     * Whether the status code represents a success or not: 200 if not allowed to "accept all 2XX" via setAcceptAll2xx(),
     * any code up to 207 (Multi-Status) if "accept all 2XX" is allowed.
     *
     * @param statusCode HTTP response status code, assumed to be greater than 199
     */
    protected boolean isPositiveResponse(int statusCode) {
        // Codes below 200 are assumed not to occur; with the flag on, e.g. 204 and 207 pass, 208
        // does not. With the flag off, only 200 passes.
        return ((statusCode == HttpURLConnection.HTTP_OK) || (acceptAll2XXStatuses && statusCode <= MULTI_STATUS));
    }

    // throw new GalderelException if the request has been cancelled
    public void throwOnCancelled() throws GalderelException {
        if (isCancelled) {
            throw new GalderelException(GalderelException.Error.CancelException, "task cancel", "the request has been cancelled", null);
        }
    }

    @Nullable
    @WorkerThread
    protected T onPositiveResponse(@NonNull HttpResponse response, @Nullable final IProgressListener progressListener) throws GalderelException {
        if (JavaUtils.isNullOrEmptyString(path)) {
            return onHandleResponse(response.getResponseBodyAsString(), progressListener);
        }
        // Content length as reported by the response; a value of zero or less makes progress be
        // reported in kilobytes instead of percent.
        long totalSize = HttpInterfacesKt.getContentLength(response);
        try (FileOutputStream fos = new FileOutputStream(path);
             InputStream is = createInputStream(response)
        ) {
            byte[] buff = new byte[IO_BUFFER_SIZE];
            long curSize = 0;
            int len;
            // The cancel check runs after each chunk is read and before it is written, so a
            // cancelled download stops with at most one extra chunk read and the partial file left
            // in place for the caller's cleanup.
            while (true) {
                len = is.read(buff);
                if (len == -1) {
                    break;
                }
                throwOnCancelled();
                // Bytes are only counted when a listener exists, so curSize stays zero otherwise;
                // it is used for nothing else.
                if (progressListener != null) {
                    curSize += len;
                    onProgressChanged(progressListener, curSize, totalSize);
                }
                fos.write(buff, 0, len);
            }
            // The handler gets the file path, not the body, while the stream is still open and
            // before the final flush; subclasses that read the file back rely on the writes having
            // reached it.
            T result = onHandleResponse(path, progressListener);
            fos.flush();
            return result;
        } catch (EOFException e) {
            Trace.e(TAG, "failed download response exception", e);
            deleteTmpFile();
            throw new GalderelException(GalderelException.Error.ResponseProcessingException, "failed download response", e.getMessage());
        } catch (IOException e) {
            Trace.e(TAG, "process positive response failed with IOException", e);
            GalderelException exception = GalderelException.createConsideringLowStorage(
                    e,
                    GalderelException.Error.IOException
            );
            deleteTmpFile();
            throw exception;
        }
    }

    protected void onProgressChanged(
            @NonNull IProgressListener progressListener,
            long currentBytes,
            long totalBytes
    ) {
        // With a known size the value is a percentage, e.g. 2560 of 10240 bytes gives 25;
        // otherwise it is kilobytes so far, e.g. 5120 bytes gives 5. The long multiplication
        // avoids int overflow before the cast.
        if (totalBytes > 0) {
            progressListener.progressChanged(IProgressListener.DOWNLOADING, (int) (currentBytes * 100 / totalBytes), null);
        } else {
            progressListener.progressChanged(IProgressListener.DOWNLOADING, (int) (currentBytes / 1024), null);
        }
    }

    /**
     * Builds the exception for a negative response, storing the response body in its user info.
     *
     * @param response     the received response
     * @param responseCode HTTP status code of the response
     */
    @NonNull
    @WorkerThread
    private GalderelException onNegativeResponse(@NonNull HttpResponse response, int responseCode) throws IOException {
        UserInfo info = new UserInfo();
        try (InputStream body = createInputStream(response);
             ByteArrayOutputStream baos = new ByteArrayOutputStream(IO_BUFFER_SIZE)
        ) {
            byte[] buffer = new byte[IO_BUFFER_SIZE];
            int read;
            while ((read = body.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            baos.flush();
            StreamType streamType = getStreamType(response);
            // A missing content type or any application subtype other than cbor keeps the body as
            // text; CBOR bodies are stored as raw bytes so they are not mangled by string
            // decoding.
            if (streamType == null || streamType == StreamType.JSON) {
                info.putInfo("sync_error_cloud_response_body", baos.toString());
            } else {
                info.putInfo("sync_error_cloud_response_body", baos.toByteArray());
            }
            return createException(response, info, responseCode, streamType);
        }
    }

    /**
     * Returns true only when a file at the set path existed and was deleted.
     */
    protected final boolean deleteTmpFile() {
        if (JavaUtils.isNotNullNorEmptyString(path)) {
            File tempFile = new File(path);
            if (tempFile.exists()) {
                return tempFile.delete();
            }
        }

        return false;
    }

    /**
     * Base implementation only enforces cancellation; subclasses call it first and then build
     * their result.
     */
    @Nullable
    protected T onHandleResponse(String result, IProgressListener listener) throws GalderelException {
        throwOnCancelled();
        return null;
    }

    @NonNull
    protected static InputStream createInputStream(@NonNull HttpResponse response) throws IOException {
        // The body is decoded by its content encoding, matched case-insensitively; any other or
        // missing encoding reads the raw stream.
        String encoding = response.getContentEncoding();
        if (ENCODING_GZIP.equalsIgnoreCase(encoding)) {
            return new GZIPInputStream(response.getResponseBodyAsInputStream(), SyncUtil.BUFFER_SIZE);
        } else if (ENCODING_DEFLATE.equalsIgnoreCase(encoding)) {
            return new InflaterInputStream(response.getResponseBodyAsInputStream());
        } else {
            return response.getResponseBodyAsInputStream();
        }
    }

    @NonNull
    private GalderelException createException(HttpResponse response, UserInfo info, int responseCode, @Nullable StreamType streamType) {
        info.putInfo("sync_error_cloud_response_status_code", responseCode);
        return new GalderelException(GalderelException.Error.CloudException, "Error while communicating with cloud", response.getStatusMessage(), info, streamType);
    }

    @Nullable
    private StreamType getStreamType(@NonNull HttpResponse response) {
        String contentType = response.getContentType();
        StreamType streamType = null;
        if (StringExtensions.isNotNullNorEmpty(contentType)) {
            // Captures exactly four characters after "application/", so "application/json" gives
            // "json" and "application/cbor+x" gives "cbor"; shorter subtypes do not match and
            // yield null.
            Pattern mimePattern = Pattern.compile("application\\/(.{4})");
            Matcher mimeMatcher = mimePattern.matcher(contentType);

            if (mimeMatcher.find()) {
                streamType = mimeMatcher.group(1).equals("cbor")
                        ? StreamType.CBOR
                        : StreamType.JSON;
            }
        }

        return streamType;
    }

    protected String getPath() {
        return this.path;
    }

    public AbstractCallback<T> setFilePath(String path) {
        this.path = path;
        return this;
    }

    public abstract void onCallback(T result);

    public void cancel() {
        this.isCancelled = true;
    }

    protected boolean isCancelled() {
        return isCancelled;
    }

    /**
     * Logs out if the account or company has migrated, then passes the failure on to
     * {@link #onFailure(GalderelException, boolean)}.
     *
     * @param exception base exception occurred while trying to perform
     * @return true if the failure was handled
     */
    public final boolean onFailure(GalderelException exception) {
        boolean consumeFailure = false;
        // A migrated account or company forces a logout and marks the failure consumed, so the
        // default handler is skipped.
        if (exception != null && GalderelExceptionExtensions.hasAccountOrCompanyMigrated(exception)) {
            Trace.i(TAG, "Request resulted in company/user migrated status - logging out");
            consumeFailure = true;
            GalderelApplication.logout(null, true, null);
        }
        return onFailure(exception, consumeFailure);
    }

    /**
     * Lets the default handler process the failure unless it was already consumed.
     *
     * @param exception base exception occurred while trying to perform
     * @return true if the failure was handled
     */
    protected boolean onFailure(@Nullable GalderelException exception, boolean consumeFailure) {
        // Without a default handler the result is just whether the failure was already consumed.
        if (defaultHandler != null && !consumeFailure) {
            return defaultHandler.handleCloudException(exception, getUrl(), getContext());
        }

        return consumeFailure;
    }

    public final void setAcceptAll2xx(boolean acceptAll2XXStatuses) {
        this.acceptAll2XXStatuses = acceptAll2XXStatuses;
    }

    /**
     * Get the current context reference
     *
     * @return Current command's context
     */
    @Nullable
    public Context getContext() {
        return null;
    }

    /**
     * Specify the url which was used for this request
     *
     * @return The url
     */
    @Nullable
    protected String getUrl() {
        return "";
    }
}
