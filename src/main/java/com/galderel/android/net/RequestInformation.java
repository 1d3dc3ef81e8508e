/*
 * Holds everything needed for one HTTP call: URL, method, headers, and an optional body given as a
 * string, a file path or form parameters, plus cancel and finish flags. The constructor assigns a
 * random request tag and fills headers at once. The authorization and account, company and user
 * context headers are added only when shouldAddExtraHeaders allows it. Client id, client version
 * and fresh trace and span ids are always added. execute hands the object to a RequestTask, which
 * reads these fields on a worker thread and reports back through the callback set with
 * setCallback. cancel sets the flag and cancels both the callback and the running task.
 */
package com.galderel.android.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.IDHelper;
import com.galderel.android.entities.oauth.AccessToken;
import com.galderel.android.entities.oauth.IAccessTokenProvider;
import com.galderel.android.net.callback.AbstractCallback;
import com.galderel.android.net.oauth.OAuthHelper;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.sync.SyncRequestParameters;
import com.galderel.android.utilities.JavaUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class RequestInformation {
    public static final String HEADER_ATTACHMENT_CONTENT_LENGTH = "X-Attachment-Content-Length";
    public static final String CONTENT_DISPOSITION_HTTP_HEADER = "Content-Disposition";

    public static final String REQUEST_METHOD_GET = "GET";
    public static final String REQUEST_METHOD_POST = "POST";
    public static final String REQUEST_METHOD_PATCH = "PATCH";
    public static final String REQUEST_METHOD_PUT = "PUT";
    public static final String REQUEST_METHOD_DELETE = "DELETE";


    public static final String HEADER_CONTENT_TYPE_APPLICATION_X_FORM = "application/x-www-form-urlencoded";
    public static final String HEADER_CONTENT_TYPE_APPLICATION_JSON = "application/json";
    public static final String HEADER_CONTENT_TYPE_APPLICATION_CBOR = "application/cbor";

    public static final String HEADER_ENCODING_GZIP_DEFLATE = "gzip, deflate";

    public static final String HEADER_ACCEPT = "accept";

    public static final String ACCEPT = "Accept";

    public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";

    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

    public static final String HEADER_CONTENT_TYPE = "Content-Type";

    public static final String HEADER_CONNECTION = "Connection";

    public static final String HEADER_CONNECTION_CLOSE = "close";

    /**
     * These context header names are used only by addContextHeaders, and only when both
     * credentials and a token exist.
     */
    static final String HEADER_ACCOUNT_NAME = "X-Account-Name";
    static final String HEADER_ACCOUNT_ID = "X-Account-ID";
    static final String HEADER_COMPANY_NAME = "X-Company-Name";
    static final String HEADER_COMPANY_ID = "X-Company-ID";
    static final String HEADER_USER_NAME = "X-User-Name";
    static final String HEADER_USER_ID = "X-User-ID";
    protected static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_X_CLIENT_ID = "X-Client-ID";
    public static final String HEADER_X_CLIENT_VERSION = "X-Client-Version";
    public static final String HEADER_X_B3_TRACE_ID = "X-B3-TraceId";
    public static final String HEADER_X_B3_SPAN_ID = "X-B3-SpanId";
    @NonNull
    public final String url;
    public final String requestType;
    @Deprecated
    public final Map<String, String> headers = new HashMap<>();
    /**
     * A random UUID per instance, so every request gets a distinct tag.
     */
    @NonNull
    private final String requestTag;
    private final IAccessTokenProvider tokenProvider;
    /**
     * Set only by execute; until then it is null and cancel skips it.
     */
    private RequestTask requestTask;
    private AbstractCallback requestCallback;
    /**
     * Volatile so a cancel written on one thread is seen by reads on another.
     */
    private volatile boolean isCancelled;
    @NonNull
    private String postContent = "";
    private String filePath;
    private boolean isFinished;
    /**
     * Created lazily by the first addFormParameters call; null means no form body.
     */
    private Map<String, String> formParameters;

    public RequestInformation(@NonNull String url, @NonNull String requestType, @NonNull IAccessTokenProvider tokenProvider) {
        this.url = url;
        this.requestType = requestType;
        this.tokenProvider = tokenProvider;
        this.requestTag = UUID.randomUUID().toString();
        // This runs an overridable shouldAddExtraHeaders before any subclass constructor body, so
        // an override may rely only on state already set.
        addHeaders();
    }

    private void addHeaders() {
        if (shouldAddExtraHeaders()) {
            setAuthorizationHeader();
            // When getToken returns null, addContextHeaders skips all six context headers.
            addContextHeaders(UserCredentials.getInstance(), tokenProvider.getToken());
        }
        addHeader(HEADER_X_CLIENT_ID, OAuthHelper.getClientIdentifier());
        addHeader(HEADER_X_CLIENT_VERSION, getClientVersionId());
        // Trace and span ids are generated separately, so each request gets two new independent
        // ids.
        addHeader(HEADER_X_B3_TRACE_ID, IDHelper.generateNewShort());
        addHeader(HEADER_X_B3_SPAN_ID, IDHelper.generateNewShort());
    }

    private void setAuthorizationHeader() {
        // Map put replaces any earlier Authorization value, which lets refreshRequestToken swap
        // the token in place.
        addHeader(HEADER_AUTHORIZATION, "Bearer " + tokenProvider.getTokenValue());
    }

    public final void refreshRequestToken() {
        Map<String, String> headers = getHeaders();
        // This reads the provider again, so a renewed token replaces the old one. Subclasses that
        // turned off extra headers never had the header and stay without it.
        if (headers != null && headers.containsKey(HEADER_AUTHORIZATION)) {
            // only add the new Token if previous one was already added
            setAuthorizationHeader();
        }
    }

    /**
     * Adds some required headers for the API call
     *
     * @param credentials The user credentials
     * @param token       The access token
     */
    private void addContextHeaders(@Nullable UserCredentials credentials, @Nullable AccessToken token) {
        // Both values are required; if either is null, none of the six headers is set. Numeric ids
        // are turned into text with String.valueOf.
        if (JavaUtils.areNotNull(credentials, token)) {
            addHeader(HEADER_ACCOUNT_NAME, token.getAccount());
            addHeader(HEADER_ACCOUNT_ID, String.valueOf(token.getAccountId()));
            addHeader(HEADER_COMPANY_NAME, credentials.getCurrentCompanyName());
            addHeader(HEADER_COMPANY_ID, credentials.getCurrentCompanyId());
            addHeader(HEADER_USER_NAME, token.getUser());
            addHeader(HEADER_USER_ID, String.valueOf(token.getUserId()));
        }
    }


    public final void addHeader(@NonNull String headerName, @Nullable String headerValue) {
        // A null value is silently dropped, so a missing company id just leaves that header out; a
        // repeated name overwrites the earlier value.
        if (JavaUtils.areNotNull(headerName, headerValue)) {
            headers.put(headerName, headerValue);
        }
    }

    public void execute() {
        // Each call creates a new task on a new cached thread pool and replaces the stored task,
        // so cancel reaches only the latest one.
        requestTask = new RequestTask(this);
        requestTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void cancel() {
        // The flag is set first, so it records the cancel even when no callback or task exists
        // yet.
        isCancelled = true;
        if (requestCallback != null) {
            requestCallback.cancel();
        }
        if (requestTask != null) {
            // Passing true lets the worker thread be interrupted; a cancelled AsyncTask calls
            // onCancelled instead of onPostExecute.
            requestTask.cancel(true);
        }
    }

    public void addContentType() {
        // The body format is chosen globally. CBOR sets both Content-Type and Accept, while JSON
        // sets only Content-Type.
        if (SyncRequestParameters.isCbor()) {
            addCBORHeaders();
        } else {
            addHeader(RequestInformation.HEADER_CONTENT_TYPE, RequestInformation.HEADER_CONTENT_TYPE_APPLICATION_JSON);
        }
    }

    public final void addCBORHeaders() {
        addHeader(HEADER_CONTENT_TYPE, HEADER_CONTENT_TYPE_APPLICATION_CBOR);
        addHeader(ACCEPT, HEADER_CONTENT_TYPE_APPLICATION_CBOR);
    }

    public void setCallback(AbstractCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public AbstractCallback getRequestCallback() {
        return requestCallback;
    }

    @NonNull
    public Map<String, String> getHeaders() {
        // The view is read-only but live, so headers added later through addHeader still show up
        // in it.
        return Collections.unmodifiableMap(headers);
    }

    public boolean hasStringRequestBody() {
        // True only for a non-null, non-empty string, so the default empty content counts as no
        // body.
        return JavaUtils.isNotNullNorEmptyString(postContent);
    }

    public boolean hasFilePathRequestBody() {
        return JavaUtils.isNotNullNorEmptyString(filePath);
    }

    @NonNull
    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(@NonNull String postContent) {
        this.postContent = postContent;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    @NonNull
    public String getRequestTag() {
        return requestTag;
    }

    protected final void addFormParameters(@NonNull String key, @NonNull String value) {
        if (formParameters == null) {
            formParameters = new HashMap<>();
        }
        // A repeated key replaces the earlier value.
        formParameters.put(key, value);
    }

    @NonNull
    public Map<String, String> getFormParameters() {
        // Returns an empty map when no form parameter was ever added, so callers never receive
        // null.
        return formParameters == null ? Collections.emptyMap() : Collections.unmodifiableMap(formParameters);
    }

    public boolean hasFormParameters() {
        return formParameters != null && !formParameters.isEmpty();
    }

    public final String getTokenValue() {
        return tokenProvider.getTokenValue();
    }

    private String getClientVersionId() {
        return "25.06.0";
    }

    /**
     * Subclasses return false to leave out the authorization and context headers; client id,
     * version and trace headers are added either way.
     */
    protected boolean shouldAddExtraHeaders() {
        return true;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestMethod {
    }
}
