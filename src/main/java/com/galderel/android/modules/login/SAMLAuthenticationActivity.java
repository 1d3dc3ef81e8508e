/*
 * Runs a SAML login inside a WebView and hands the outcome back to the calling activity as a
 * result. The request URL comes from the saved state when the activity is recreated, and otherwise
 * from the launch intent; onSaveInstanceState stores it again. The WebView client reports back
 * through the callback field. That callback finishes with RESULT_OK plus the access token, or with
 * RESULT_FIRST_USER plus a translated error message. All cookies are cleared when the activity is
 * destroyed.
 */
package com.galderel.android.modules.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.galderel.android.BaseActivity;
import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.oauth.AccessToken;
import com.sap.fsm.R;

import utilities.Trace;

public class SAMLAuthenticationActivity extends BaseActivity {

    private static final String TAG = SAMLAuthenticationActivity.class.getSimpleName();

    public static final String SAML_REQUEST_URL = "samlRequestUrl";
    public static final String INTENT_ACCESS_TOKEN_KEY = "accessToken";
    public static final String INTENT_REQUEST_ERROR_MESSAGE = "requestFailedOrCancelled";

    private String samlRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            samlRequest = savedInstanceState.getString(SAML_REQUEST_URL);
        } else {
            samlRequest = getIntent().getStringExtra(SAML_REQUEST_URL);
        }

        // An empty or missing URL sets the failure result and calls finish, but execution still
        // continues into super.onCreate below.
        if (TextUtils.isEmpty(samlRequest)) {
            Trace.w(TAG, "SAML authentication could not be executed, as no request URL was provided.");

            // The result reuses the launch intent, so the caller gets back the extras it sent plus
            // the error message.
            final Intent data = getIntent();
            data.putExtra(INTENT_REQUEST_ERROR_MESSAGE, Language.trans(R.string.authorization_failed));
            setResult(RESULT_FIRST_USER, data);
            finish();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initializeViews() {
        final WebView webView = findViewById(R.id.webview);
        // The cache is cleared and a blank page is loaded before JavaScript and the client are set
        // up. The SAML URL is loaded last, once both are in place.
        webView.clearCache(true);
        webView.loadUrl("about:blank");
        webView.getSettings().setJavaScriptEnabled(true);
        // The client gets the callback field and the WebView; the callback methods below are the
        // only place that sets a result on this path.
        webView.setWebViewClient(new AuthenticatingWebViewClient(callback, webView));

        webView.loadUrl(samlRequest);
    }

    private final AuthenticatingWebViewClient.Callback callback = new AuthenticatingWebViewClient.Callback() {

        @Override
        public void onAccessTokenAcquired(AccessToken databaseOauthToken) {
            final Intent data = getIntent();
            // Both outcomes use RESULT_FIRST_USER, not RESULT_CANCELED, for failure. The caller
            // tells them apart by result code and reads either the token extra or the
            // error-message extra.
            data.putExtra(INTENT_ACCESS_TOKEN_KEY, databaseOauthToken);
            setResult(RESULT_OK, data);
            finish();
        }

        @Override
        public void onAccessTokenAcquisitionFailed() {
            final Intent data = getIntent();
            data.putExtra(INTENT_REQUEST_ERROR_MESSAGE, Language.trans(R.string.authorization_failed));
            setResult(RESULT_FIRST_USER, data);
            finish();
        }
    };

    @Override
    public boolean isSyncSupported() {
        return false;
    }

    @Override
    protected void initializeData() {
        // nothing to do here.
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAML_REQUEST_URL, samlRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every cookie on destroy means a later SAML login starts without this session's
        // cookies.
        CookieManager.getInstance().removeAllCookie();
    }
}
