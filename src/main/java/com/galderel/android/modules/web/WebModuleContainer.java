/*
 * Hosts a web module inside a WebView, with one of three loading modes picked from the
 * WebModuleEntity passed in through the launching intent. Shell extensions get a login URL that
 * carries Base64 user, company and token data, load-only modules open their URL unchanged, and all
 * other modules receive a JSON body by POST. Each mode goes through the CORS helper when that
 * support is enabled. The inner ChromeClient connects the page's file pickers, camera requests and
 * geolocation prompts to Android activities and runtime permissions. Back navigation goes through
 * the WebView history first and may ask for confirmation before the screen closes.
 */
package com.galderel.android.modules.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.components.BuildType;
import com.galderel.android.components.BuildTypeComponent;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.IDHelper;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.company.Company;
import com.galderel.android.entities.company.CompanyManager;
import com.galderel.android.entities.data.WebModuleEntity;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.net.oauth.OAuthHelper;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.sync.DomainProvider;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.sap.components.web.UrlSchemeHandler;
import com.sap.fsm.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Trace;

public class WebModuleContainer extends BaseFragmentActivity {

    private static final String TAG = WebModuleContainer.class.getSimpleName();

    /**
     * Assigned in initializeViews and read by the loaders and by onBackPressed, which assumes it
     * is already set.
     */
    private WebView           webModuleWebView;
    /**
     * Created in initializeData so that the same instance is attached to the WebView and can
     * receive file picker results in onActivityResult.
     */
    private ChromeClient      chromeClient;
    /**
     * Unpacked from the intent in initializeData; it picks the loading mode, supplies the target
     * URL and controls whether exit is confirmed.
     */
    private WebModuleEntity   webEntity;

    /**
     * Keys of the shell login payload built by createShellJsonObject.
     */
    private static final String USER_KEY = "user";
    private static final String USER_ID_KEY = "user_id";
    private static final String ACCOUNT_KEY = "account";
    private static final String ACCOUNT_ID_KEY = "account_id";
    private static final String SELECTED_COMPANY_NAME_KEY = "selected_company_name";
    private static final String COMPANIES_KEY = "companies";
    private static final String CLUSTER_URL_KEY = "cluster_url";
    private static final String USER_EMAIL_KEY = "user_email";
    private static final String SCOPE_KEY = "scope";
    private static final String ACCESS_TOKEN_KEY = "access_token";
    private static final String TOKEN_TYPE_KEY = "token_type";
    private static final String EXPIRES_IN_KEY = "expires_in";
    private static final String FULL_SCREEN_KEY = "full_screen";
    private static final String REDIRECT_TO_KEY = "redirect_to";

    /**
     * Keys of each entry in the shell payload's companies array.
     */
    private static final String ID_KEY = "id";
    private static final String DESCRIPTION_KEY = "description";
    private static final String NAME_KEY = "name";

    private static final String BEARER_TOKEN_TYPE = "bearer";

    /**
     * Keys of the POST body built by createJsonObject; they use a different naming style from the
     * shell payload.
     */
    private static final String JSON_COMPANY_NAME_KEY = "companyName";
    private static final String JSON_ACCOUNT_ID_KEY = "accountId";
    private static final String JSON_USER_NAME_KEY = "userName";
    private static final String JSON_USER_ID_KEY = "userId";
    private static final String JSON_CLOUD_ID_KEY = "cloudId";
    private static final String JSON_CLOUD_ACCOUNT_KEY = "cloudAccount";
    private static final String JSON_USER_PASSWORD_KEY = "userPassword";
    private static final String JSON_OBJECT_TYPE_KEY = "objectType";
    private static final String JSON_LANGUAGE_KEY = "language";
    private static final String JSON_DATA_CLOUD_FULL_QUALIFIED_DOMAIN_NAME_KEY = "dataCloudFullQualifiedDomainName";
    private static final String JSON_AUTHENTICATION_KEY = "authenticationKey";
    private static final String JSON_AUTH_TOKEN_KEY = "authToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // WebView debugging is a process-wide static switch, so it is turned on here and turned
        // back off in onDestroy.
        updateWebContentDebugging(true);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_web_module);
    }

    @Override
    protected void initializeData(Bundle savedInstanceState) {
        // initializeViews reads webEntity and chromeClient, so both must be assigned here before
        // it runs.
        UserInfo userInfo = getIntent().getParcelableExtra("general_user_info_key");
        webEntity = (WebModuleEntity) userInfo.getInfoValue("key_web_module_entity");
        chromeClient = new ChromeClient();

        String moduleName = webEntity.fetchModuleName();
        // A module with no name falls back to the activity's simple class name as its title.
        if (JavaUtils.isNullOrEmptyString(moduleName)) {
            moduleName = getClass().getSimpleName();
        }

        getSupportActionBar().setTitle(moduleName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow appears only when there is no navigation drawer, and unlike back it always
        // asks for confirmation, whatever the entity's exit flag says.
        if (!isNavigationDrawerEnabled() && item.getItemId() == android.R.id.home) {
            showExitConfirmationDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * inits ui views
     */
    @SuppressLint ("SetJavaScriptEnabled")
    @Override
    protected void initializeViews() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(!isNavigationDrawerEnabled());
        }

        webModuleWebView = findViewById(R.id.mWebModuleWebView);
        WebSettings webSettings = webModuleWebView.getSettings();

        // JavaScript and DOM storage must be on because the loaded modules run as scripted web
        // pages.
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        UrlSchemeHandler urlSchemeHandler = new UrlSchemeHandler(this);
        webModuleWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true tells the WebView not to load the URL itself, so any URL the
                // handler opens in another app never replaces the module page.
                return urlSchemeHandler.openUrlSchemeApp(request.getUrl());
            }
        });
        webModuleWebView.setWebChromeClient(chromeClient);

        // A shell extension takes priority over the load-only flag, and POST is the fallback when
        // neither is set.
        if (webEntity.isShellExtension()) {
            loadShellUrl();
        } else if (webEntity.isLoadUrlOnly()) {
            loadUrl();
        } else {
            postUrl();
        }
    }

    private void loadShellUrl() {
        // Base64 output can contain characters such as '+', '/' and '=', so it is URL-encoded
        // before it becomes a path segment after the fragment marker.
        String data = URLEncoder.encode(JavaUtils.toBase64(createShellJsonObject().toString()));
        Uri uri = Uri.parse(webEntity.getUrl());

        Map<String, String> headers = new HashMap<>();
        // The trace id and the span id each get their own IDHelper call.
        headers.put("X-Client-ID", OAuthHelper.getClientIdentifier());
        headers.put("X-Client-Version", "25.06.0");
        headers.put("X-B3-TraceId", IDHelper.generateNewShort());
        headers.put("X-B3-SpanId", IDHelper.generateNewShort());

        String url = uri.getScheme() + "://"
                + uri.getHost() + "/shell/#/login/token/" + data;
        // With CORS support enabled, the built shell URL and headers are opened through the CORS
        // helper.
        if (WebModuleContainerUtilsKt.isCORSSupportEnabled()) {
            WebModuleContainerUtilsKt.openUrlWithCORSSupport(webModuleWebView, url, headers);
        } else {
            webModuleWebView.loadUrl(url, headers);
        }
    }

    private void postUrl() {
        // The CORS helper takes the JSON as a string, while the plain WebView path below needs raw
        // POST bytes.
        if (WebModuleContainerUtilsKt.isCORSSupportEnabled()) {
            WebModuleContainerUtilsKt.openUrlWithCORSSupport(webModuleWebView, webEntity.getUrl(), createJsonObject().toString());
        } else {
            webModuleWebView.postUrl(webEntity.getUrl(), createJsonObject().toString().getBytes());
        }
    }

    @NonNull
    private JSONObject createShellJsonObject() {
        JSONObject jsonObject = new JSONObject();
        UserCredentials userCredentials = UserCredentials.getInstance();
        CompanyManager companiesManager = GalderelApplication.getCompaniesManager();
        // Without a company manager the payload has no selected company and its companies array is
        // empty.
        Company currentCompany = companiesManager != null ? companiesManager.getCurrentCompany() : null;
        List<Company> companies = companiesManager != null ? companiesManager.getCompanies() : new ArrayList<>();
        AccessTokenProvider accessTokenProvider = AccessTokenProvider.INSTANCE;

        try {
            // On Android, putting a null value removes the key, so credentials that are null are
            // left out of the payload rather than sent as null.
            jsonObject.put(USER_KEY, userCredentials.getUserName());
            jsonObject.put(USER_ID_KEY, userCredentials.getUserId());
            jsonObject.put(ACCOUNT_ID_KEY, userCredentials.getAccountId());
            jsonObject.put(ACCOUNT_KEY, userCredentials.getAccountName());
            jsonObject.put(USER_EMAIL_KEY, userCredentials.getEmail());

            if (currentCompany != null) {
                jsonObject.put(SELECTED_COMPANY_NAME_KEY, currentCompany.getName());
            }

            JSONArray companiesJsonArray = new JSONArray();
            for (Company company : companies) {
                JSONObject companyJsonObject = new JSONObject();
                companyJsonObject.put(NAME_KEY, company.getName());
                companyJsonObject.put(DESCRIPTION_KEY, company.getDescription());
                companyJsonObject.put(ID_KEY, company.getId());
                companiesJsonArray.put(companyJsonObject);
            }

            jsonObject.put(COMPANIES_KEY, companiesJsonArray);
            jsonObject.put(CLUSTER_URL_KEY, DomainProvider.INSTANCE.getClusterUrl());
            // The token value, its expiry and the fixed bearer type make up the token part of the
            // login data that the shell reads.
            jsonObject.put(ACCESS_TOKEN_KEY, accessTokenProvider.getTokenValue());
            jsonObject.put(TOKEN_TYPE_KEY, BEARER_TOKEN_TYPE);
            jsonObject.put(EXPIRES_IN_KEY, accessTokenProvider.getToken().getExpiresIn());
            // The scope is always sent as an empty array, and the shell is asked to open full
            // screen and then redirect to the module URL.
            jsonObject.put(SCOPE_KEY, new JSONArray());
            jsonObject.put(FULL_SCREEN_KEY, true);
            jsonObject.put(REDIRECT_TO_KEY, webEntity.getUrl());
        } catch (JSONException exception) {
            // Keys put before the failure stay in the object, so a partial payload is still
            // returned and sent.
            Trace.w(TAG, "Failed to initialize shell data", exception);
        }

        return jsonObject;
    }

    @NonNull
    private JSONObject createJsonObject() {
        JSONObject jsonObject = new JSONObject();
        UserCredentials userCredentials = UserCredentials.getInstance();

        try {
            jsonObject.put(JSON_USER_NAME_KEY, userCredentials.getUserName());
            jsonObject.put(JSON_USER_ID_KEY, userCredentials.getUserId());
            jsonObject.put(JSON_ACCOUNT_ID_KEY, userCredentials.getAccountId());
            jsonObject.put(JSON_CLOUD_ACCOUNT_KEY, userCredentials.getAccountName());

            // Adding selected company name to JSON object
            CompanyManager companiesManager = GalderelApplication.getCompaniesManager();
            // The company name is added only when both the manager and its current company exist.
            if (companiesManager != null) {
                Company currentCompany = companiesManager.getCurrentCompany();
                if (currentCompany != null) {
                    jsonObject.put(JSON_COMPANY_NAME_KEY, currentCompany.getName());
                }
            }

            // Only the language code of the current locale is sent, for example "en" rather than
            // "en_US".
            jsonObject.put(JSON_LANGUAGE_KEY, AndroidUtils.getCurrentLocale().getLanguage());
            jsonObject.put(JSON_DATA_CLOUD_FULL_QUALIFIED_DOMAIN_NAME_KEY, DomainProvider.INSTANCE.getClusterUrl());
            jsonObject.put(JSON_AUTH_TOKEN_KEY, AccessTokenProvider.INSTANCE.getTokenValue());
            jsonObject.put(JSON_AUTHENTICATION_KEY, webEntity.getAuthenticationKey());
            jsonObject.put(JSON_CLOUD_ID_KEY, webEntity.getCloudId());
            jsonObject.put(JSON_OBJECT_TYPE_KEY, webEntity.getCurrentObjectType());
        } catch (JSONException exception) {
            Trace.w(TAG, "Failed to initialize post data", exception);
        }

        return jsonObject;
    }

    private void loadUrl() {
        // Load-only modules get the plain entity URL with no headers and no body.
        if (WebModuleContainerUtilsKt.isCORSSupportEnabled()) {
            WebModuleContainerUtilsKt.openUrlWithCORSSupport(webModuleWebView, webEntity.getUrl());
        } else {
            webModuleWebView.loadUrl(webEntity.getUrl());
        }
    }

    @Override
    public void onBackPressed() {
        // WebView history is used up first, so back moves through the module's pages before it can
        // leave the activity.
        if (webModuleWebView.canGoBack()) {
            webModuleWebView.goBack();
        } else {
            // The null check covers a back press that arrives before initializeData has set the
            // entity.
            if (webEntity != null && webEntity.getShowConfirmationOnExit()) {
                showExitConfirmationDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Debugging is always switched off here, whatever the build type.
        updateWebContentDebugging(false);
    }

    /**
     * Updates WebView content debugging status depending on the passed `isEnabled` and current {@link
     * BuildType}.
     *
     * @param isEnabled A boolean flag indicates desire for enabling/disabling WebView content debugging.
     */
    private void updateWebContentDebugging(boolean isEnabled) {
        // Passing true enables debugging only for nightly, Appium and debug builds; passing false
        // always disables it.
        if (isEnabled && BuildTypeComponent.matchesAnyBuildType(Arrays.asList(
                BuildType.NIGHTLY,
                BuildType.APPIUM,
                BuildType.DEBUG))) {
            WebView.setWebContentsDebuggingEnabled(true);
        } else {
            WebView.setWebContentsDebuggingEnabled(false);
        }
    }

    private void onExitConfirmed() {
        // Calls the base back handling directly, so the WebView history check and the dialog in
        // this class's onBackPressed do not run again.
        super.onBackPressed();
    }

    private void showExitConfirmationDialog() {
        // The title is the translated confirmation title followed by a space and the app name.
        String format = String.format(
                "%s %s",
                Language.trans(R.string.web_module_exit_confirmation_title),
                Language.trans(com.galderel.R.string.app_name));
        new AlertDialog.Builder(this)
                .setTitle(format)
                .setMessage(Language.trans(R.string.web_module_exit_confirmation_message))
                .setPositiveButton(Language.trans(R.string.General_OK_L), (dialog, which) -> onExitConfirmed())
                .setNegativeButton(Language.trans(R.string.General_Cancel_QA), (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only results for the file chooser started by ChromeClient are handled; other request
        // codes go only to the base class.
        if (requestCode == ChromeClient.FILE_CHOOSER_REQUEST_CODE) {
            // A cancelled result or a missing intent leaves clipData null, which leads to the
            // platform parser below.
            ClipData clipData = resultCode == RESULT_OK && intent != null ? intent.getClipData() : null;
            Uri[] data = null;
            if (clipData != null) {
                int count = clipData.getItemCount();
                data = new Uri[count];
                for (int i = 0; i < count; i++) {
                    data[i] = clipData.getItemAt(i).getUri();
                }
            }

            // Without clip data, for example when a single file is picked or the picker is
            // cancelled, the platform parser builds the array or returns null.
            if (data == null) {
                data = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
            }

            // A null array is still passed on, so the page's pending chooser callback is answered
            // even when nothing was picked.
            chromeClient.consumeUploadData(data);
        }
    }

    /**
     * Inner class, so it can start activities, read the package manager and request permissions
     * through the enclosing activity.
     */
    private class ChromeClient extends WebChromeClient {

        /**
         * Request code matched in onActivityResult to send the picker's result back to this
         * client.
         */
        public static final int FILE_CHOOSER_REQUEST_CODE = 0x1234;
        /**
         * Callback of the chooser that is currently open; it is null when no chooser is waiting.
         */
        private ValueCallback<Uri[]> uploadMessage;

        /**
         * Delivers the result at most once for each chooser and then clears the callback, so a
         * later call does nothing until a new chooser stores one.
         */
        public void consumeUploadData(Uri... uri) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView,
                ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {

            // Answers any chooser still waiting with null before a new one starts, so the older
            // callback is not left pending.
            consumeUploadData(null);

            Intent intent = fileChooserParams.createIntent();
            PackageManager packageManager = getPackageManager();

            // Checks whether any activity can handle the picker intent before it is started.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL);

            if (!list.isEmpty()) {
                // The callback is stored only when the picker really starts, and onActivityResult
                // later passes the result to it through consumeUploadData.
                uploadMessage = filePathCallback;
                WebModuleContainer.this.startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                return true;
            } else {
                AndroidUtils.showSnackbarMessage(
                        Language.trans(R.string.no_activity_to_handle_file_pick),
                        webView);
            }

            // Returning false tells the WebView that no chooser was shown, so this callback is not
            // kept.
            return false;
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            final String[] permissionResources = request.getResources();

            // Only a request for video capture alone is handled here; any other request, such as
            // audio and video together, goes to the default handling.
            if (permissionResources != null && permissionResources.length == 1) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(permissionResources[0])) {
                    WebModuleContainerUtilsKt.requestPermissionsForWebView(
                            WebModuleContainer.this,
                            new String[]{android.Manifest.permission.CAMERA},
                            isAllowed -> {
                                if (isAllowed) {
                                    // The same resources the page asked for are granted once the
                                    // Android camera permission is allowed.
                                    request.grant(permissionResources);
                                } else {
                                    request.deny();
                                }
                            });
                    return;
                }
            }
            // The default WebChromeClient handling denies the request.
            super.onPermissionRequest(request);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            WebModuleContainerUtilsKt.requestPermissionsForWebView(
                    WebModuleContainer.this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    isAllowed -> {
                        if (isAllowed) {
                            // The second argument grants or refuses access, and the third tells
                            // the WebView whether to remember that choice for this origin.
                            callback.invoke(origin, true, true);
                        } else {
                            callback.invoke(origin, false, false);
                        }
                    });
        }

    }

}
