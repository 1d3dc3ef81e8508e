/*
 * Creates the POST requests sent to the OAuth endpoints: magic-link email, password and
 * authorization-code token grants, a code exchange against a given cluster, password change, and
 * token refresh. Each request is a private RequestInformation subclass whose constructor fixes the
 * URL, method and token provider, then adds form fields, a form-encoded Content-Type and a Basic
 * Authorization header built from OAuthHelper. The code-exchange and refresh factories return
 * anonymous subclasses that override shouldAddExtraHeaders to return false.
 */
package com.galderel.android.net.oauth;

import androidx.annotation.NonNull;

import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.entities.oauth.IAccessTokenProvider;
import com.galderel.android.net.RequestInformation;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.sync.DomainProvider;
import com.galderel.android.sync.UrlProvider;

public final class OAuthRequestBuilder {

    private static final String PARAM_GRANT_TYPE = "grant_type";

    private static final String PARAM_USERNAME = "username";

    /**
     * Receives the Base64 credentials from OAuthHelper.getAuthorization, giving the value "Basic
     * <base64>".
     */
    private static final String AUTHORIZATION_HEADER_BASE = "Basic %s";

    private OAuthRequestBuilder() {
    }

    public static RequestInformation getMagicLinkRequest(String email) {
        return new MagicLinkRequest(email);
    }

    /**
     * Password grant; the username field becomes localAccount + '/' + accountName, so ("acct",
     * "user") gives "acct/user" and a null accountName gives "acct/".
     */
    public static RequestInformation getAuthenticationTokenRequest(
        String localAccount, String accountName, String password) {
        return new AuthenticationRequest(localAccount, accountName, password);
    }

    /**
     * Sends the token as the code field of an authorization_code grant to the version 1 token URL,
     * without a redirect_uri.
     */
    public static RequestInformation getAuthenticationTokenRequest(@NonNull String identityToken) {
        return new AuthenticationRequest(identityToken);
    }

    @NonNull
    public static RequestInformation getJWTRequest(
        @NonNull String code, @NonNull String cluster, boolean isBiometricRequest) {
        // Uses API version 2 and the token URL for the given cluster, and also sends a
        // redirect_uri derived from the cluster and the biometric flag.
        return new AuthenticationRequest(code,
                                         cluster,
                                         2,
                                         isBiometricRequest) {

            // Overrides the base-class hook to return false for this request only; the refresh
            // request does the same.
            @Override
            protected boolean shouldAddExtraHeaders() {
                return false;
            }
        };
    }

    public static RequestInformation getChangePasswordRequest(
        String oldPassword, String newPassword) {
        return new ChangePasswordRequest(oldPassword, newPassword);
    }

    @NonNull
    public static RequestInformation getRefreshAuthTokenRequest(
        @NonNull IAccessTokenProvider iAccessTokenProvider) {
        // Exchanges the provider's stored refresh token at the version 2 URL derived from the
        // provider's cluster URL.
        return new RefreshTokenRequest(iAccessTokenProvider) {

            @Override
            protected boolean shouldAddExtraHeaders() {
                return false;
            }
        };
    }

    private static class RefreshTokenRequest extends RequestInformation {

        /**
         * The same text serves as the grant_type value and as the field name, giving the fields
         * grant_type=refresh_token and refresh_token=<token>.
         */
        private static final String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";

        private static final String PARAM_REFRESH_TOKEN = "refresh_token";

        /**
         * The provider is used three times: its cluster URL chooses the endpoint, it is handed to
         * the base class, and getToken() supplies the refresh token at construction time.
         */
        private RefreshTokenRequest(@NonNull IAccessTokenProvider iAccessTokenProvider) {
            super(
                UrlProvider.getRequestOAuthTokenUrlFromClusterUrl(
                    2, iAccessTokenProvider.getClusterUrl()),
                "POST",
                iAccessTokenProvider);
            addFormParameters(PARAM_GRANT_TYPE, GRANT_TYPE_REFRESH_TOKEN);
            addFormParameters(
                PARAM_REFRESH_TOKEN, iAccessTokenProvider.getToken().getRefreshToken());
            addHeader("Content-Type", "application/x-www-form-urlencoded");
            addHeader(
                "Authorization", String.format(AUTHORIZATION_HEADER_BASE, OAuthHelper.getAuthorization()));
        }
    }

    private static class MagicLinkRequest extends RequestInformation {

        private static final String PARAM_EMAIL_ADDRESS = "email_address";

        private static final String PARAM_EMAIL_ONLY = "email_only";

        private static final String DEEPLINK_URL_VALUE = "/magiclink/";

        private static final String PARAM_APP_DEEPLINK_URL = "client_url";

        private static final String PARAM_TOKEN_IN_JSON = "token_in_json";

        /**
         * Asks the version 1 token endpoint to email a sign-in link: client_url is the front-end
         * URL with "/magiclink/" appended directly, and token_in_json is the string "true".
         */
        private MagicLinkRequest(@NonNull String email) {
            super(UrlProvider.getRequestOAuthTokenUrl(1),
                  "POST",
                  AccessTokenProvider.INSTANCE);

            // The "email_only" constant is sent as the grant_type value, not as a field name.
            addFormParameters(PARAM_GRANT_TYPE, PARAM_EMAIL_ONLY);
            addFormParameters(PARAM_EMAIL_ADDRESS, email);
            addFormParameters(PARAM_APP_DEEPLINK_URL,
                              String.format("%s%s",
                                            DomainProvider.INSTANCE.getFrontEndUrl(),
                                            DEEPLINK_URL_VALUE));
            addFormParameters(PARAM_TOKEN_IN_JSON, "true");
            addHeader("Content-Type", "application/x-www-form-urlencoded");
            addHeader(
                "Authorization", String.format(AUTHORIZATION_HEADER_BASE, OAuthHelper.getAuthorization()));
        }
    }

    private static class ChangePasswordRequest extends RequestInformation {

        private static final String PARAM_OLD_PASSWORD = "old_password";

        private static final String PARAM_NEW_PASSWORD = "new_password";

        /**
         * Sends the old and new passwords to the change-password URL, authenticated with client
         * credentials rather than a user token.
         */
        private ChangePasswordRequest(String oldPassword, String newPassword) {
            super(UrlProvider.getChangePasswordUrl(), "POST", AccessTokenProvider.INSTANCE);

            // Reads the account and user names from the UserCredentials singleton when the request
            // is built, as "account/user"; later credential changes do not affect a request
            // already built.
            addFormParameters(PARAM_USERNAME,
                              UserCredentials.getInstance().getAccountName() +
                                  '/' +
                                  UserCredentials.getInstance().getUserName());
            addFormParameters(PARAM_OLD_PASSWORD, oldPassword);
            addFormParameters(PARAM_NEW_PASSWORD, newPassword);
            addHeader("Content-Type", "application/x-www-form-urlencoded");
            addHeader(
                "Authorization", String.format(AUTHORIZATION_HEADER_BASE, OAuthHelper.getAuthorization()));
        }
    }

    /**
     * Token request in three grant shapes; every constructor ends with the no-argument addHeader
     * below, so all three carry the same two headers.
     */
    private static class AuthenticationRequest extends RequestInformation {

        private static final String PARAM_VALUE_AUTH_CODE = "authorization_code";

        private static final String PARAM_AUTH_CODE = "code";

        private static final String PARAM_PASSWORD = "password";

        private AuthenticationRequest(String authCode) {
            super(UrlProvider.getRequestOAuthTokenUrl(1),
                  "POST",
                  AccessTokenProvider.INSTANCE);
            addFormParameters(PARAM_GRANT_TYPE, PARAM_VALUE_AUTH_CODE);
            addFormParameters(PARAM_AUTH_CODE, authCode);
            addHeader();
        }

        private AuthenticationRequest(String localCompanyName, String userName, String password) {
            super(UrlProvider.getRequestOAuthTokenUrl(1),
                  "POST",
                  AccessTokenProvider.INSTANCE);
            // A null userName is replaced by an empty string, so ("acct", null) yields "acct/";
            // localCompanyName is concatenated as it is.
            String uName = localCompanyName + '/' + (userName == null ? "" : userName);
            addFormParameters(PARAM_GRANT_TYPE, PARAM_PASSWORD);
            addFormParameters(PARAM_USERNAME, uName);
            addFormParameters(PARAM_PASSWORD, password);
            addHeader();
        }

        /**
         * Can be called only from getJWTRequest, which passes apiVersion 2; unlike the
         * one-argument constructor, it targets the cluster's URL and adds redirect_uri.
         */
        private AuthenticationRequest(
            @NonNull String identityToken,
            @NonNull String cluster,
            @UrlProvider.OauthApiVersion int apiVersion,
            boolean isBiometricRequest) {
            super(UrlProvider.getRequestOAuthTokenUrl(apiVersion, cluster),
                  "POST",
                  AccessTokenProvider.INSTANCE);
            addFormParameters(PARAM_GRANT_TYPE, PARAM_VALUE_AUTH_CODE);
            addFormParameters(PARAM_AUTH_CODE, identityToken);
            addFormParameters(
                "redirect_uri", UrlProvider.getOAuthRedirectUrl(cluster, isBiometricRequest));
            addHeader();
        }

        /**
         * Shared by the three constructors; it calls the inherited two-argument addHeader once for
         * each header.
         */
        private void addHeader() {
            addHeader("Content-Type", "application/x-www-form-urlencoded");
            addHeader(
                "Authorization", String.format(AUTHORIZATION_HEADER_BASE, OAuthHelper.getAuthorization()));
        }
    }
}
