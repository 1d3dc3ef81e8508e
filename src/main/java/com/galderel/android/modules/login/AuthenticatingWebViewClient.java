/*
 * Picks up an OAuth access token from a web login page. When a page whose URL contains /consume
 * starts loading, the web view is hidden. When that page finishes, a script logs the text of its
 * first pre element to the console. The console hook installed by the constructor sends each
 * console message to processAuthenticationResponse. That method parses JSON messages into an
 * AccessToken and reports success or failure through Callback, and it only traces non-JSON
 * messages.
 */
package com.galderel.android.modules.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.oauth.AccessToken;
import com.galderel.android.net.callback.JsonCallback;
import com.galderel.android.net.errorhandler.OAuthExceptionHandler;
import com.galderel.android.net.itf.IProgressListener;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import utilities.Trace;

public class AuthenticatingWebViewClient extends WebViewClient {

    static final String TAG = "AuthenticatingWebViewClient";
    static final String BLANK_PAGE = "about:blank";
    private static final String URL_POSTFIX_FOR_REQUEST = "/consume";

    /**
     * The constructor only installs the console hook on webView. The page callbacks below take
     * effect only once this client is also set as that view's WebViewClient.
     */
    public AuthenticatingWebViewClient(@NonNull Callback callback, @NonNull WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                processAuthenticationResponse(consoleMessage.message(), callback);

                // Returning super's result leaves the message unmarked as handled, so default
                // console handling still applies.
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    /**
     * Static and string-driven. A null or non-JSON message never reaches the callback, and any
     * JSON message reaches it exactly once per call.
     */
    static void processAuthenticationResponse(@Nullable String message, @NonNull Callback callback) {
        if (message != null && StringExtensions.isJSON(message)) {
            // try to parse json response
            if (!TextUtils.isEmpty(message)) {
                try {
                    Trace.i(TAG, "Received JSON authentication response");
                    AuthenticationResponse response = new AuthenticationResponse(callback);
                    AccessToken token = response.onHandleResponse(message, null);
                    // A token object whose access token string is null counts as a failure.
                    if (token != null && token.getAccessToken() != null) {
                        callback.onAccessTokenAcquired(token);
                    } else {
                        callback.onAccessTokenAcquisitionFailed();
                    }

                    // abort process of json from web view no matter what result is to prevent possible callback for mulltiple times
                    return;
                } catch (GalderelException e) {
                    Trace.e(TAG, "Failed to create json object from authentication response. " + e.getMessage());
                }
            }

            // Reached when the message looked like JSON but parsing threw GalderelException, so
            // malformed JSON still ends in a failure report.
            callback.onAccessTokenAcquisitionFailed();
        } else if (JavaUtils.isNotNullNorEmptyString(message)) {
            Trace.i(TAG, "Received console message: " + message);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Hiding the view keeps the consume page's raw JSON body from being shown while it loads.
        if (url.contains(URL_POSTFIX_FOR_REQUEST)) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if (url.contains(URL_POSTFIX_FOR_REQUEST)) {
            // The JSON is read back through console.log because console messages are what the
            // chrome client intercepts. If the page has no pre element, the script fails and no
            // JSON is logged.
            view.loadUrl("javascript:console.log(document.body.getElementsByTagName('pre')[0].innerHTML);");
        }
    }

    /**
     * Reuses JsonCallback's JSON-to-AccessToken parsing with the OAuth error handler. getContext
     * returns null here.
     */
    private static final class AuthenticationResponse extends JsonCallback<AccessToken> {
        private final Callback callback;

        public AuthenticationResponse(Callback callback) {
            super(AccessToken.class, new OAuthExceptionHandler());
            this.callback = callback;
        }

        @Nullable
        @Override
        public AccessToken onHandleResponse(String response, IProgressListener progressListener) throws GalderelException {
            return super.onHandleResponse(response, progressListener);
        }

        @Override
        public void onCallback(AccessToken accessToken) {
            // The null check guards this path only. processAuthenticationResponse calls the outer
            // callback itself with the parsed token.
            if (callback != null) {
                callback.onAccessTokenAcquired(accessToken);
            }
        }

        @Nullable
        @Override
        public Context getContext() {
            return null;
        }

        @Override
        protected boolean interpretStringAsPath() {
            return false;
        }
    }

    interface Callback {
        void onAccessTokenAcquired(AccessToken accessToken);

        void onAccessTokenAcquisitionFailed();
    }
}
