/*
 * Drives the login screen: it reads credentials from the view, picks an authentication path by
 * login type (looking up the account's authentication type, requesting a token with a password,
 * emailing a magic link, exchanging a magic link code, SAML or the external authorization
 * component), and turns any access token it gets into a session that ends on the company chooser.
 * Each network step is stored in runningRequest so that onDestroyed can cancel it. Every step that
 * starts a request hides the keyboard, shows progress and locks the screen, and its callback
 * clears runningRequest and undoes those UI changes. Tokens from the token requests, the SAML
 * activity and the authorization component all go through loginWithAccessToken, then login and
 * showCompany. Token request errors go to a LoginExceptionHandler, which calls back into
 * LoginExceptionReceiver to retry, reset the password, start SAML or open the change-password
 * screen.
 */
package com.galderel.android.modules.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.ChangePasswordActivity;
import com.galderel.android.ChooseCompanyActivity;
import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.database.impl.migrations.FoldersMigration;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.company.CompanyManager;
import com.galderel.android.entities.oauth.AccessToken;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.modules.login.authorization.AuthorizationComponent;
import com.galderel.android.modules.login.cluster.ClusterSelectionComponent;
import com.galderel.android.net.RequestInformation;
import com.galderel.android.net.callback.JsonCallback;
import com.galderel.android.net.errorhandler.CloudExceptionHandler;
import com.galderel.android.net.errorhandler.LoginExceptionHandler;
import com.galderel.android.net.oauth.OAuthHelper;
import com.galderel.android.net.oauth.OAuthRequestBuilder;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.sync.UrlProvider;
import com.galderel.android.utilities.IOUtilities;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.LastTabSelectedCacheManager;
import com.galderel.android.utilities.dialogs.DialogTool;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.List;


import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import utilities.Trace;

public class LoginPresenter implements LoginMVP.Presenter {

    private static final String TAG = "LoginPresenter";

    /**
     * Compared with the result code, not the request code, in onActivityResult's default branch;
     * -1 is also the value of Activity.RESULT_OK, so an OK result from any other activity resets
     * the password field.
     */
    private static final int INVALID_REQUEST_CODE = -1;
    /**
     * Used to start SAMLAuthenticationActivity in LoginExceptionReceiver and to recognise its
     * result in onActivityResult.
     */
    private static final int SAML_AUTHENTICATION_ACTIVITY_REQUEST_CODE = 1;
    /**
     * Shown by startAuthentication whenever the fields that a login type needs are missing, and
     * for type 4 when the user is not an email.
     */
    private static final int MESSAGE_LOGIN_INCORRECT = R.string.General_LoginIncorrect_M;

    @NonNull
    private final LoginMVP.View loginView;
    private final LoginExceptionHandler exceptionHandler;
    /**
     * Main-thread scope on which UserCredentials removes stale companies in showCompany;
     * onDestroyed cancels it through ScopeProvider.
     */
    private final CoroutineScope uiScope;
    @NonNull
    private final LoginExceptionHandler.CloudExceptionReceiver loginExceptionReceiver = new LoginExceptionReceiver();

    /**
     * Set to null in onDestroyed, so no method that uses it may be called after that.
     */
    private AuthorizationComponent authorizationComponent;

    /**
     * The request in flight. Each new request overwrites it, the callbacks' onDone or onFinished
     * clear it, and onDestroyed cancels whatever is still set.
     */
    private RequestInformation runningRequest;

    /**
     * The scope is created first. The authorization component hands its token to onTokenAcquired
     * through a lambda that returns null because the component's callback type declares a return
     * value.
     */
    public LoginPresenter(@NonNull LoginMVP.View loginView) {
        uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());
        this.loginView = loginView;
        this.exceptionHandler = new LoginExceptionHandler(loginExceptionReceiver);
        this.authorizationComponent = new AuthorizationComponent(exceptionHandler, loginView,
                accessToken -> {
                    onTokenAcquired(accessToken);
                    return null;
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the authorization component first, whatever its request code,
        // before the presenter handles its own codes.
        authorizationComponent.onResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SAML_AUTHENTICATION_ACTIVITY_REQUEST_CODE: {
                // Unlock the UI for every result
                loginView.lockScreen(false);

                switch (resultCode) {
                    // The SAML activity reported a failure; its message comes from the
                    // requestFailedOrCancelled extra and is empty when there is no data intent.
                    case Activity.RESULT_FIRST_USER: {
                        String message = (null != data)
                                ? data.getStringExtra("requestFailedOrCancelled") : "";
                        Trace.i(TAG, "Authentication via SAML failed: " + message);
                        Toast.makeText(loginView.getContext(), message, Toast.LENGTH_LONG).show();
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        LoginCredentials credentials = loginView.getCredentials();
                        String account = LoginCredentials.isEmail(credentials.getAccount())
                                ? "" : credentials.getAccount();
                        String user = (StringExtensions.isNullOrBlank(credentials.getUser())
                                && LoginCredentials.isEmail(credentials.getAccount()))
                                ? credentials.getAccount()
                                : credentials.getUser();

                        loginView.updateLoginUiTo(new LoginCredentials.Builder(credentials)
                                .setAccount(account)
                                .setUser(user)
                                .setLoginType(credentials.getLoginType())
                                .build());
                        break;
                    }
                    // Expects the data intent to carry the token under the accessToken extra;
                    // login then continues through onTokenAcquired, just as for the authorization
                    // component.
                    case Activity.RESULT_OK:
                        Trace.i(TAG, "Authentication via SAML was successful.");
                        AccessToken accessToken = data.getParcelableExtra("accessToken");
                        onTokenAcquired(accessToken);
                        break;
                }
                break;
            }
            default: {
                if (resultCode == INVALID_REQUEST_CODE) {
                    loginView.resetPasswordAndFocus();
                }
                break;
            }
        }
    }

    @Override
    public void startAuthentication(@Nullable LoginCredentials credentials) {
        if (credentials == null) {
            return;
        }
        switch (credentials.getLoginType()) {
            // Sends a magic link only when the feature is on and the user field passes isEmail;
            // otherwise no request is made.
            case 4:
                if (isMagicLinkEnabled())
                    if (LoginCredentials.isEmail(credentials.getUser()))
                        sendMagicLink(credentials);
                    else loginView.showMessageToUser(MESSAGE_LOGIN_INCORRECT);
                break;
            // A password login needs account, user and password before a token is requested.
            case 3:
                if (JavaUtils.areNotEmpty(credentials.getPassword(), credentials.getUser(), credentials.getAccount())) {
                    getOAuthToken(credentials);
                } else {
                    loginView.showMessageToUser(MESSAGE_LOGIN_INCORRECT);
                }
                break;
            // Needs account and user, then looks up the account's authentication type again.
            case 2:
                if (JavaUtils.areNotEmpty(credentials.getAccount(), credentials.getUser())) {
                    getAuthenticationType(credentials.getAccount());
                } else {
                    loginView.showMessageToUser(MESSAGE_LOGIN_INCORRECT);
                }
                break;
            // Needs only the account. processAuthenticationType routes SAML accounts here with
            // type 1, and the token request is sent with whatever user and password the
            // credentials hold.
            case 1:
                if (JavaUtils.isNullOrEmptyString(credentials.getAccount())) {
                    loginView.showMessageToUser(MESSAGE_LOGIN_INCORRECT);
                    break;
                }
                getOAuthToken(credentials);
                break;
            // Initial login type.
            case 0:
                // Tell the user when no account was entered
                if (StringExtensions.isNullOrBlank(credentials.getAccount())) {
                    loginView.showMessageToUser(MESSAGE_LOGIN_INCORRECT);
                    break;
                }

                /*
                 * Use the external authorization unless this is a magic link login with magic link enabled;
                 * otherwise look up the authentication type of the account
                 */
                if (authorizationComponent.isEnabled()
                        && !(credentials.isMagicLinkLoginCredentials() && isMagicLinkEnabled())) {
                    authorizationComponent.start(credentials.getAccount());
                    break;
                }
                getAuthenticationType(credentials.getAccount());
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewClusterSelected(@Nullable String clusterUrl) {
        ClusterSelectionComponent.INSTANCE.onNewClusterSelected(clusterUrl);
    }

    @Override
    public void onTokenAcquired(AccessToken accessToken) {
        loginWithAccessToken(accessToken);
        ClusterSelectionComponent.INSTANCE.saveSelectedClusterName(UserCredentials.getInstance().getAccountName());
    }

    @Override
    public void onDestroyed() {
        authorizationComponent.release();
        authorizationComponent = null;

        if (runningRequest != null) {
            runningRequest.cancel();
            runningRequest = null;
        }

        ScopeProvider.INSTANCE.cancel(uiScope);
    }

    /**
     * Sends a GET to the account's authentication type URL. AuthenticationTypeCallback picks the
     * next login type from the result and unlocks the UI.
     */
    private void getAuthenticationType(@NonNull String account) {
        loginView.showKeyboard(false);
        loginView.showProgressBar(true);
        loginView.lockScreen(true);

        runningRequest = new AuthenticationTypeRequest(account);
        runningRequest.setCallback(new AuthenticationTypeCallback(account));
        runningRequest.execute();
    }

    /**
     * Requests a magic link for the user's email. The callback gets credentials carrying the
     * request URL, which its getUrl returns. On success the callback switches the UI to type 5
     * instead of logging in.
     */
    private void sendMagicLink(@NonNull LoginCredentials credentials) {
        loginView.showKeyboard(false);
        loginView.showProgressBar(true);
        loginView.lockScreen(true);

        runningRequest = OAuthRequestBuilder.getMagicLinkRequest(credentials.getUser());
        runningRequest.setCallback(
                new MagicLinkTokenCallback(
                        new LoginCredentials.Builder(credentials)
                                .setUrl(runningRequest.url)
                                .build(),
                        new LoginExceptionHandler(loginExceptionReceiver)));
        runningRequest.execute();
    }

    @Override
    public boolean isMagicLinkLogin(@Nullable Intent intent) {
        return MagicLinkParser.isMagicLink(intent);
    }

    @Override
    public void onDoMagicLinkLogin(@NonNull Uri uri) {
        MagicLinkParser magicLinkParser = new MagicLinkParser(uri);
        if (JavaUtils.isNotNullNorEmptyString(magicLinkParser.getAuthorizationCode())) {
            Trace.i(TAG, "Attempting magic link login with provided information");
            getOAuthToken(magicLinkParser);
        } else {
            loginView.showMessageToUser(R.string.MagicLink_wrong_email_or_expired);
            loginView.updateLoginUiTo(
                    new LoginCredentials.Builder()
                            .setLoginType(0)
                            .build());
        }
    }

    @Override
    public void attemptAuthorizationUsingExternalComponent(@Nullable Intent intent) {
        authorizationComponent.onNewIntent(intent);
    }

    /**
     * Exchanges the magic link authorization code for a token. The callback's credentials hold
     * only the request URL, since no user, account or password is known at this point.
     */
    private void getOAuthToken(@NonNull MagicLinkParser magicLinkParser) {
        loginView.showKeyboard(false);
        loginView.showProgressBar(true);
        loginView.lockScreen(true);

        runningRequest = OAuthRequestBuilder.getAuthenticationTokenRequest(
                magicLinkParser.getAuthorizationCode());
        runningRequest.setCallback(
                new AccessTokenCallback(
                        new LoginCredentials.Builder()
                                .setUrl(runningRequest.url)
                                .build(),
                        new LoginExceptionHandler(loginExceptionReceiver)));
        runningRequest.execute();
    }

    /**
     * Also called by LoginExceptionReceiver's retry with the view's current credentials. A
     * non-demo account is stored as the temporary login account, and the demo flag is written in
     * both cases.
     */
    private void getOAuthToken(@NonNull LoginCredentials credentials) {

        if (!credentials.isDemoAccount()) {
            UserCredentials.getInstance().setTempLoginAccount(credentials.getAccount());
        }
        UserCredentials.getInstance().setIsDemo(credentials.isDemoAccount());

        loginView.showKeyboard(false);
        loginView.showProgressBar(true);
        loginView.lockScreen(true);

        runningRequest = OAuthRequestBuilder.getAuthenticationTokenRequest(
                credentials.getAccount(), credentials.getUser(), credentials.getPassword());
        runningRequest.setCallback(
                new AccessTokenCallback(
                        new LoginCredentials.Builder(credentials)
                                .setUrl(runningRequest.url)
                                .build(),
                        new LoginExceptionHandler(loginExceptionReceiver)));
        runningRequest.execute();
    }

    /**
     * Unlocks the UI before anything else, so it is released even when there is no token or
     * migration throws. Folders are migrated before the token is saved. In the merged credentials
     * the token's user and account win when they are non-empty, otherwise the view's are kept: a
     * token user "" and a view user "jdoe" give "jdoe". A GalderelException is shown as a
     * non-modal dialog.
     */
    private boolean loginWithAccessToken(@NonNull AccessToken accessToken) {
        Trace.i(TAG, "Attempting login with access token");
        loginView.lockScreen(false);
        loginView.showProgressBar(false);

        if (accessToken == null) {
            return false;
        }
        try {
            FoldersMigration.migrateFolders(accessToken);
            AccessTokenProvider.INSTANCE.saveToken(accessToken);
            UserCredentials.getInstance().setIsLogout(false);
            UserCredentials.getInstance().setLastUsedClusterUrl(AccessTokenProvider.INSTANCE.getClusterUrl());
            LoginCredentials credentials = loginView.getCredentials();
            login(
                    new LoginCredentials.Builder(credentials)
                            .setAccessToken(accessToken)
                            .setUser(TextUtils.isEmpty(accessToken.getUser()) ? credentials.getUser() : accessToken.getUser())
                            .setUserId(accessToken.getUserId())
                            .setAccount(TextUtils.isEmpty(accessToken.getAccount()) ? credentials.getAccount() : accessToken.getAccount())
                            .setEmail(accessToken.getUserEmail())
                            .setAccountId(accessToken.getAccountId())
                            .setLoginType(credentials.getLoginType())
                            .build()
            );
            return true;
        } catch (GalderelException cse) {
            if (loginView != null) {
                DialogTool.showNonModalMessage(loginView.getContext(), cse.getMessage());
            }
        }
        return true;
    }

    /**
     * Locks the screen again because loginWithAccessToken has just unlocked it. For the same user
     * as before, companies are loaded from the local file keyed by account ID and user ID. When
     * that file yields a manager, loginFinished is skipped, so UserCredentials is not updated and
     * the tab cache is kept. Demo accounts, new users and a missing file all go through
     * loginFinished.
     */
    private void login(@NonNull LoginCredentials credentials) {
        loginView.showKeyboard(false);
        loginView.lockScreen(true);
        loginView.showProgressBar(true);

        if (credentials.isDemoAccount()) {
            loginFinished(credentials);

        } else if (credentials.isSameUserAsBefore()) {
            GalderelApplication.setCompaniesManager(
                    IOUtilities.getCompaniesFromLocalFile(
                            credentials.getAccountId(), credentials.getUserId()));
            if (GalderelApplication.getCompaniesManager() != null) {
                loginView.lockScreen(false);
                loginView.showProgressBar(false);

                showCompany(GalderelApplication.getCompaniesManager());
                Trace.i(TAG, "Same user who was last logged in, will auto login: " + credentials.getAccount());
            } else {
                loginFinished(credentials);
            }

        } else {
            loginFinished(credentials);
        }
    }

    /**
     * Stores the credentials and invalidates the last-tab cache, then shows whatever companies
     * manager the application holds; a null manager leads to the no-company path.
     */
    private void loginFinished(LoginCredentials credentials) {
        Trace.i(TAG, "Login process has completed successfully");
        UserCredentials.getInstance().updateCredentials(credentials);
        LastTabSelectedCacheManager.getInstance().invalidate();

        showCompany(GalderelApplication.getCompaniesManager());
    }

    /**
     * With companies, stale ones are removed on uiScope and the rest happens in the callback:
     * unlock, post UserLoggedIn, clear the current company both in UserCredentials and in the
     * manager, stamp, store locally, register the manager and open ChooseCompanyActivity,
     * finishing the login screen. If storing throws, a dialog is shown and the login screen stays.
     * Without companies, all of the user's companies are removed and a toast is shown.
     */
    private void showCompany(CompanyManager callback) {
        if (callback != null && callback.hasCompanies()) {
            UserCredentials.removeCurrentUserMissingCompanies(
                    uiScope,
                    callback.getCompanies(),
                    new UserCredentials.RemoveCompaniesCallback() {
                        @Override
                        public void onFinished() {
                            loginView.lockScreen(false);
                            loginView.showProgressBar(false);

                            // Posted before the companies are stored, so it goes out even when
                            // storing fails below.
                            NotificationCenter.post(NotificationCenter.Notification.UserLoggedIn);

                            UserCredentials.getInstance().setCurrentCompanyId(null);
                            UserCredentials.getInstance().setCurrentCompanyName(null);

                            callback.setCurrentCompanyID(null);
                            callback.addSyncStampToCompanies();
                            try {
                                callback.storeCompaniesToLocal();
                                GalderelApplication.setCompaniesManager(callback);
                                Intent intent = new Intent(loginView.getContext(), ChooseCompanyActivity.class);
                                loginView.startActivityForResult(intent, -1);
                                loginView.finish();
                            } catch (GalderelException cse) {
                                if (loginView != null) {
                                    DialogTool.showNonModalMessage(loginView.getContext(), cse.getMessage());
                                }
                            }
                        }
                    }
            );
        } else {
            UserCredentials.removeCurrentUserCompanies(
                    uiScope,
                    new UserCredentials.RemoveCompaniesCallback() {
                        @Override
                        public void onFinished() {
                            loginView.lockScreen(false);
                            loginView.showProgressBar(false);
                            Toast.makeText(loginView.getContext(), R.string.NoCompanyAvailable, Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * The username falls back to the previous credentials when the response has none. MAGIC_LINK
     * with the feature on shows the type 4 form. SAML takes the response's user as is, sets type 1
     * and authenticates at once. Every other value, including MAGIC_LINK with the feature off,
     * shows the type 3 password form.
     */
    private void processAuthenticationType(AuthenticationType authenticationType, LoginCredentials previousCredentials) {
        String supportedAuthentication = authenticationType.getSupportedAuthentication();
        final LoginCredentials updatedCredentials;
        final String username;
        if (JavaUtils.isNullOrEmptyString(authenticationType.getUser())) {
            username = previousCredentials.getUser();
        } else {
            username = authenticationType.getUser();
        }

        if (isMagicLinkEnabled() && "MAGIC_LINK".equals(supportedAuthentication)) {
            updatedCredentials = new LoginCredentials.Builder(previousCredentials)
                    .setUser(username)
                    .setLoginType(4).build();
            loginView.updateLoginUiTo(updatedCredentials);
        } else if ("SAML".equals(supportedAuthentication)) {
            updatedCredentials = new LoginCredentials.Builder(previousCredentials)
                    .setLoginType(1)
                    .setUser(authenticationType.getUser())
                    .build();
            startAuthentication(updatedCredentials);
        } else {
            // otherwise fall back to the password login UI
            updatedCredentials = new LoginCredentials.Builder(previousCredentials)
                    .setUser(username)
                    .setLoginType(3)
                    .build();
            loginView.updateLoginUiTo(updatedCredentials);
        }
    }

    private boolean isMagicLinkEnabled() {
        return GalderelApplication.getFeatureFlagProvider().isFeatureEnabled("android-magic-link-enabled-cpb-87392", true);
    }

    /**
     * Parses the response into an AccessToken. Its credentials supply the request URL through
     * getUrl and are attached to the error info on failure.
     */
    private class AccessTokenCallback extends JsonCallback<AccessToken> {

        private final LoginCredentials credentials;

        AccessTokenCallback(@NonNull LoginCredentials credentials, CloudExceptionHandler exceptionHandler) {
            super(AccessToken.class, exceptionHandler);
            this.credentials = credentials;
        }

        @Override
        protected String getUrl() {
            return credentials != null ? credentials.getUrl() : "";
        }

        @Nullable
        @Override
        public Context getContext() {
            return loginView != null ? loginView.getContext() : null;
        }

        @Override
        public void onCallback(AccessToken item) {
            // onDone clears runningRequest and unlocks the UI before the login steps, which lock
            // it again themselves.
            onDone();
            loginWithAccessToken(item);
        }

        @Override
        protected boolean onFailure(@Nullable GalderelException e, boolean last) {
            UserInfo errorInfo = (e != null) ? e.getErrorInfo() : null;
            if (errorInfo != null) {
                errorInfo.putInfo("login_credentials", credentials);
            }
            super.onFailure(e, last);
            onError();
            return true;
        }

        protected LoginCredentials getCredentials() {
            return credentials;
        }

        private void onError() {
            onDone();
        }

        /**
         * Cleanup shared by success and failure, and called by MagicLinkTokenCallback on success.
         */
        void onDone() {
            runningRequest = null;
            loginView.lockScreen(false);
            loginView.showProgressBar(false);
        }
    }

    /**
     * Actions that LoginExceptionHandler triggers for login errors. Retry uses the view's current
     * credentials, not those of the request that failed.
     */
    private final class LoginExceptionReceiver implements LoginExceptionHandler.CloudExceptionReceiver {

        @Override
        public void onRetryGetOAuthToken() {
            getOAuthToken(loginView.getCredentials());
        }

        @Override
        public void resetPasswordAndFocus() {
            loginView.resetPasswordAndFocus();
        }

        @Override
        public Context getContext() {
            return loginView.getContext();
        }

        @Override
        public void startFederatedAuthenticationViaSaml(String samlUrl) {
            // CLEAR_TOP is set on the intent, and the result comes back to onActivityResult under
            // SAML_AUTHENTICATION_ACTIVITY_REQUEST_CODE.
            Intent intent = new Intent(loginView.getContext(), SAMLAuthenticationActivity.class);
            intent.putExtra("samlRequestUrl", samlUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            loginView.startActivityForResult(intent, SAML_AUTHENTICATION_ACTIVITY_REQUEST_CODE);
        }

        @Override
        public void showChangePassword() {
            // The view's credentials are stored before ChangePasswordActivity opens with the
            // must_change_password extra set.
            UserCredentials.getInstance().updateCredentials(loginView.getCredentials());
            Intent intent = new Intent(loginView.getContext(), ChangePasswordActivity.class);
            intent.putExtra("must_change_password", true);
            loginView.startActivityForResult(intent, -1);
        }
    }

    /**
     * A successful response means the link was sent, so no login follows. The UI switches to type
     * 5 with the credentials built in sendMagicLink. Failures are handled as in
     * AccessTokenCallback.
     */
    private final class MagicLinkTokenCallback extends AccessTokenCallback {

        MagicLinkTokenCallback(@NonNull LoginCredentials credentials,
                               CloudExceptionHandler exceptionHandler) {
            super(credentials, exceptionHandler);
        }

        @Override
        public void onCallback(AccessToken item) {
            onDone();
            loginView.updateLoginUiTo(
                    new LoginCredentials.Builder(getCredentials())
                            .setLoginType(5)
                            .build());
        }
    }

    /**
     * GET request carrying a Basic Authorization header from OAuthHelper, with the extra headers
     * turned off.
     */
    private static final class AuthenticationTypeRequest extends RequestInformation {
        AuthenticationTypeRequest(String account) {
            super(UrlProvider.getAuthenticationTypeUrl(account), "GET", AccessTokenProvider.INSTANCE);
            addHeader("Authorization", "Basic " + OAuthHelper.getAuthorization());
        }

        @Override
        protected boolean shouldAddExtraHeaders() {
            return false;
        }
    }

    /**
     * Chooses the next UI from the number of results. None gives the type 3 form with the entered
     * value as user or account. One takes the account from the response and passes it to
     * processAuthenticationType. More than one gives the type 2 form only when the entered value
     * is an email; otherwise only the UI is unlocked.
     */
    private final class AuthenticationTypeCallback extends AuthenticationType.Callback {

        final String accountOrEmail;

        private AuthenticationTypeCallback(String accountOrEmail) {
            super(LoginPresenter.this.exceptionHandler);
            this.accountOrEmail = accountOrEmail;
        }

        @Override
        public void onCallback(List<AuthenticationType> list) {
            // Clears the request and unlocks before deciding, so every branch starts from an
            // unlocked screen.
            onFinished();

            int size = 0;
            if (list != null) {
                size = list.size();
            }

            switch (size) {
                case 0:
                    // No authentication type found, fall back to the password login UI
                    loginView.updateLoginUiTo(new LoginCredentials.Builder(loginView.getCredentials())
                            .setUserOrAccount(accountOrEmail)
                            .setLoginType(3)
                            .build());
                    break;
                case 1:
                    AuthenticationType authenticationType = list.get(0);
                    LoginCredentials updatedCreds = new LoginCredentials.Builder(loginView.getCredentials())
                            // store the received account
                            .setAccount(authenticationType.getAccount())
                            .build();
                    // Process the authentication type information to show right UI accordingly
                    processAuthenticationType(authenticationType, updatedCreds);
                    break;
                default:
                    if (LoginCredentials.isEmail(accountOrEmail)) {
                        loginView.updateLoginUiTo(
                                new LoginCredentials.Builder(loginView.getCredentials())
                                        .setUserOrAccount(accountOrEmail)
                                        .setLoginType(2)
                                        .build());
                    }
                    break;
            }
        }

        @Override
        protected boolean onFailure(@Nullable GalderelException e, boolean last) {
            // Unlocks before the base class handles the error.
            onFinished();
            return super.onFailure(e, last);
        }

        @Nullable
        @Override
        public Context getContext() {
            return loginView != null ? loginView.getContext() : null;
        }

        /**
         * Unlike AccessTokenCallback's onDone, this also shows the keyboard again so the user can
         * edit the form.
         */
        private void onFinished() {
            runningRequest = null;
            loginView.showKeyboard(true);
            loginView.showProgressBar(false);
            loginView.lockScreen(false);
        }
    }
}
