/*
 * Holds one set of login data (account or user name, email, password, ids, server URL, OAuth
 * token, login type and a demo flag) and answers questions about it. Instances come only from the
 * nested Builder, which fills a single object through chained setters and hands that same object
 * back from build(). Static isEmail is shared by the instance checks and by
 * Builder.setUserOrAccount to tell email-like strings apart.
 */
package com.galderel.android.modules.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.oauth.AccessToken;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.utilities.JavaUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class LoginCredentials {

    /**
     * Values for loginType; a freshly built object keeps 0 until setLoginType is called.
     */
    public static final int UNKNOWN_LOGIN_TYPE = 0;
    public static final int SSO_BASED_LOGIN_ACCOUNT_OR_EMAIL = 1;
    public static final int SSO_BASED_LOGIN_ACCOUNT_AND_EMAIL = 2;
    public static final int PASSWORD_BASED_LOGIN_ACCOUNT_USER_PASSWORD = 3;
    public static final int MAGIC_LINK_BASED_LOGIN = 4;
    public static final int MAGIC_LINK_SENT_CONFIRMATION = 5;

    /**
     * Marks int parameters meant to carry one of the constants above; kept only in source, so it
     * has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginType {
    }


    public static boolean isEmail(@Nullable String emailOrAccount) {
        return JavaUtils.isNotNullNorEmptyString(emailOrAccount) && emailOrAccount.contains("@");
    }

    private String account;
    private String user;
    private int accountId;
    private int userId;
    private String email;
    private String password;
    private String url;
    private AccessToken accessToken;
    private int loginType;
    private boolean isDemoAccount;

    private LoginCredentials() {
        super();
    }

    public String getAccount() {
        return account;
    }

    public String getUser() {
        return user;
    }

    public int getAccountId() {
        return accountId;
    }

    public int getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getUrl() {
        return url;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Demo credentials always answer false here and never reach UserCredentials.
     */
    public boolean isSameUserAsBefore() {
        return !isDemoAccount() && UserCredentials.getInstance().isSameUserAsBefore(this);
    }

    public boolean isDemoAccount() {
        return isDemoAccount;
    }

    /**
     * Null or empty input gives false; otherwise the string must exactly equal account, user or
     * email, compared case-sensitively.
     */
    public boolean matchesEmailOrAccount(@Nullable String emailOrAccount) {
        return !TextUtils.isEmpty(emailOrAccount)
                && (emailOrAccount.equals(getAccount())
                || emailOrAccount.equals(getUser())
                || emailOrAccount.equals(getEmail()));
    }

    /**
     * True when either account or email contains "@"; user is not checked.
     */
    public boolean isMagicLinkLoginCredentials() {
        return isEmail(getAccount()) || isEmail(getEmail());
    }

    public static final class Builder {

        private final LoginCredentials result;

        public Builder() {
            result = new LoginCredentials();
        }

        /**
         * Copies every field except email and loginType, which stay null and 0 until set again. A
         * null argument gives the same empty object as the no-argument constructor.
         */
        public Builder(LoginCredentials loginCredentials) {
            result = new LoginCredentials();

            if (loginCredentials != null) {
                result.accessToken = loginCredentials.getAccessToken();
                result.account = loginCredentials.getAccount();
                result.accountId = loginCredentials.getAccountId();
                result.password = loginCredentials.getPassword();
                result.user = loginCredentials.getUser();
                result.userId = loginCredentials.getUserId();
                result.url = loginCredentials.getUrl();
                result.isDemoAccount = loginCredentials.isDemoAccount;
            }
        }

        /**
         * Only account, password, user, login type and the demo flag change; ids, email, URL and
         * token keep any earlier values.
         */
        public Builder setDemoCredentials() {
            return setAccount("demo").setPassword("demo")
                    .setUser("demo").setLoginType(PASSWORD_BASED_LOGIN_ACCOUNT_USER_PASSWORD)
                    .setDemoAccount(true);
        }

        public Builder setAccount(String account) {
            result.account = account;
            return this;
        }

        @NonNull
        public Builder setAccountId(int accountId) {
            result.accountId = accountId;
            return this;
        }

        public Builder setPassword(String password) {
            result.password = password;
            return this;
        }

        public Builder setUser(String user) {
            result.user = user;
            return this;
        }

        @NonNull
        public Builder setUserId(int userId) {
            result.userId = userId;
            return this;
        }

        public Builder setLoginType(@LoginType int loginType) {
            result.loginType = loginType;
            return this;
        }

        public Builder setDemoAccount(boolean demoAccount) {
            result.isDemoAccount = demoAccount;
            return this;
        }

        public Builder setAccessToken(AccessToken accessToken) {
            result.accessToken = accessToken;
            return this;
        }

        public Builder setEmail(String email) {
            result.email = email;
            return this;
        }

        public Builder setUrl(String url) {
            result.url = url;
            return this;
        }

        public Builder setUserOrAccount(@NonNull String userOrAccount) {
            if (isEmail(userOrAccount)) {
                result.user = userOrAccount;
                result.account = "";
            } else {
                result.user = "";
                result.account = userOrAccount;
            }

            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so setters called afterwards also
         * change the object already returned.
         */
        public LoginCredentials build() {
            return result;
        }
    }
}
