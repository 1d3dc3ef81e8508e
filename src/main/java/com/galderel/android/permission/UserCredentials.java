/*
 * Keeps the signed-in user's login details (account and user names and ids, email, password,
 * chosen company, last cluster URL, and logout, demo and magic-link flags) in the key-value store
 * that CompanyManager hands out, behind one lazily built shared instance. Static helpers read that
 * instance to decide whether a user is logged in, to derive a user hash, and to delete company
 * folders under the user's directory on disk. Each deletion runs in the background half of a
 * SimpleAsyncUIJob on the caller's coroutine scope, and the callback is then fired from the UI
 * half. When a precondition fails, the callback fires at once on the calling thread instead.
 */
package com.galderel.android.permission;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.company.Company;
import com.galderel.android.entities.company.CompanyManager;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.modules.act.SimpleAsyncUIJob;
import com.galderel.android.modules.login.LoginCredentials;
import com.galderel.android.repository.IKeyValueStore;
import com.galderel.android.sync.DomainProvider;
import com.galderel.android.sync.UrlProvider;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.JavaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

import utilities.Trace;

/**
 * The constructor is private, so getInstance is the only way to obtain an object.
 */
public final class UserCredentials {
    private static final String TAG = "UserCredentials";

    /**
     * All keys share one store, so every key that gets written must also be listed in
     * clearAccountInfo for a full wipe to remove it.
     */
    public static final String ACCOUNT = "account";
    public static final String USER = "user";
    private static final String PASSWORD = "pwd";
    public static final String EMAIL = "email";
    public static final String ACCOUNT_ID = "accountId";
    public static final String USER_ID = "userId";
    private static final String COMPANY_ID = "company_id";
    public static final String COMPANY_NAME = "company_name";
    private static final String IS_LOGOUT_STRING = "is_logout";
    private static final String IS_DEMO_STRING = "is_demo";
    private static final String LAST_USED_CLUSTER_URL = "cluster_url";
    private static final String TEMP_LOGIN_ACCOUNT = "temp_login_account";

    public static final String WAS_LAST_LOGIN_WITH_MAGIC_LINK = "wasLastLoginWithMagicLink";

    /**
     * Assigned once by getInstance; the store it wraps is fixed when the object is first built.
     */
    private static UserCredentials instance;

    @NonNull
    private final IKeyValueStore store;

    private UserCredentials() {
        store = CompanyManager.getCompanyRelatedSharedPreference();
    }

    /**
     * Needs three things: the stored logout flag is not set and the access token is non-empty, a
     * companies manager exists, and that manager (not this store) reports a non-empty current
     * company id.
     */
    public static boolean isUserFullyLoggedIn() {
        return isValidUserCredentials() &&
                GalderelApplication.getCompaniesManager() != null &&
                JavaUtils.isNotNullNorEmptyString(GalderelApplication.getCompaniesManager().getCurrentCompanyID());
    }

    /**
     * Deletes only when both stored ids are nonzero; otherwise nothing runs in the background and
     * the callback fires synchronously.
     */
    public static void removeCurrentUserCompanies(@NonNull CoroutineScope scope,
                                                  @Nullable RemoveCompaniesCallback callback) {
        UserCredentials instance = UserCredentials.getInstance();
        if (instance.hasValidUserAndAccountId()) {
            removeUserCompanies(scope, instance.getAccountId(), instance.getUserId(), callback);
        } else if (callback != null) {
            callback.onFinished();
        }
    }

    public static void removeUserCompanies(@NonNull CoroutineScope scope,
                                           @NonNull int accountId,
                                           @NonNull int userId,
                                           @Nullable RemoveCompaniesCallback callback) {
        Trace.i(TAG, String.format("Removing [%d, %d] all companies data", accountId, userId));
        // The path is computed on the calling thread before the job starts, so it reflects the
        // custom data source and cluster folder that UrlProvider reports at call time.
        final String userPath = FileUtil.getUserDirPath(accountId, userId, UrlProvider.getCustomDs(), UrlProvider.getFolderByCluster());
        new SimpleAsyncUIJob<Void>().run(new SimpleAsyncUIJob.Delegate<Void>() {

            @NotNull
            @Override
            public CoroutineScope getScope() {
                return scope;
            }

            @Override
            public void ui(@Nullable Void any) {
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Nullable
            @Override
            public Void background() {
                // Removes the whole user directory, covering every company under it, before ui
                // runs the callback.
                FileUtil.deleteFile(userPath);
                Trace.i(TAG, String.format("Removed %s directory", userPath));
                return null;
            }
        });
    }

    /**
     * The check uses the stored account and user names, yet the path is built from the numeric
     * ids, so both must be set for the right folder to be found.
     */
    public static void removeCurrentUserCompany(@NonNull CoroutineScope scope,
                                                @Nullable String companyToDelete,
                                                @Nullable RemoveCompaniesCallback callback) {
        UserCredentials instance = UserCredentials.getInstance();
        if (JavaUtils.areNotEmpty(companyToDelete, instance.getAccountName(), instance.getUserName())) {
            Trace.i(TAG, String.format("Removing [%s, %s] %s company data",
                    instance.getAccountName(), instance.getUserName(), companyToDelete));
            final String userPath = FileUtil.getUserDirPath(instance.getAccountId(), instance.getUserId(), UrlProvider.getCustomDs(), UrlProvider.getFolderByCluster());
            new SimpleAsyncUIJob<Void>().run(new SimpleAsyncUIJob.Delegate<Void>() {

                @NotNull
                @Override
                public CoroutineScope getScope() {
                    return scope;
                }

                @Override
                public void ui(@Nullable Void any) {
                    if (callback != null) {
                        callback.onFinished();
                    }
                }

                @Nullable
                @Override
                public Void background() {
                    // Each company lives in a child folder named by the given string; for
                    // companyToDelete "abc" the target is userPath followed by the separator and
                    // "abc".
                    String itemLocation = userPath + File.separator + companyToDelete;
                    FileUtil.deleteFile(itemLocation);
                    Trace.i(TAG, String.format("Removed %s directory", itemLocation));
                    return null;
                }
            });
        } else if (callback != null) {
            callback.onFinished();
        }
    }

    /**
     * Keeps only the folders whose names match the ids of companyList and removes the rest from
     * the user directory.
     */
    public static void removeCurrentUserMissingCompanies(@NonNull CoroutineScope scope,
                                                         @NonNull List<Company> companyList,
                                                         @Nullable RemoveCompaniesCallback callback) {
        UserCredentials instance = UserCredentials.getInstance();
        if (instance.hasValidUserAndAccountId()) {
            Trace.i(TAG, String.format("Removing [%d, %d] missing companies data, expected: [%s]",
                    instance.getAccountId(), instance.getUserId(), Arrays.asList(companyList)));
            final String userPath = FileUtil.getUserDirPath(instance.getAccountId(), instance.getUserId(), UrlProvider.getCustomDs(), UrlProvider.getFolderByCluster());
            new SimpleAsyncUIJob<Void>().run(new SimpleAsyncUIJob.Delegate<Void>() {

                @NotNull
                @Override
                public CoroutineScope getScope() {
                    return scope;
                }

                @Override
                public void ui(@Nullable Void any) {
                    if (callback != null) {
                        callback.onFinished();
                    }
                }

                @Nullable
                @Override
                public Void background() {
                    // companyList is read on the background side, so the caller should not change
                    // it before the callback runs.
                    List<String> providedCompanies = new ArrayList<>(companyList.size());
                    for (Company company : companyList) {
                        providedCompanies.add(company.getId());
                    }
                    // Receives the ids to keep plus the user directory, and returns the names it
                    // removed, which are only logged.
                    List<String> removedCompanies = FileUtil.removeNonExistingDirectories(providedCompanies, userPath);
                    Trace.i(TAG, String.format("Removed %s directories", Arrays.asList(removedCompanies)));
                    return null;
                }
            });
        } else if (callback != null) {
            callback.onFinished();
        }
    }

    public static boolean isValidUserCredentials() {
        // A token alone is not enough, because the logout flag also has to read false.
        return !UserCredentials.getInstance().isLogout() && JavaUtils.isNotNullNorEmptyString(AccessTokenProvider.INSTANCE.getTokenValue());
    }

    public boolean isLogout() {
        // Defaults to true, so a fresh or cleared store counts as logged out until
        // setIsLogout(false) is called.
        return store.getBoolean(IS_LOGOUT_STRING, true);
    }

    @NonNull
    public static UserCredentials getInstance() {
        if (instance == null) {
            instance = new UserCredentials();
        }
        return instance;
    }

    /**
     * Every stored field must match the new credentials, password included, and the cluster URL
     * from DomainProvider must match the last stored one. TextUtils.equals treats two nulls as
     * equal, and a missing stored id reads 0, which matches only credentials whose id is also 0.
     */
    public boolean isSameUserAsBefore(LoginCredentials credentials) {
        final boolean currentlyLoggedIn = TextUtils.equals(getAccountName(), credentials.getAccount()) &
                (getAccountId() == credentials.getAccountId()) &
                TextUtils.equals(getUserName(), credentials.getUser()) &
                (getUserId() == credentials.getUserId()) &
                TextUtils.equals(credentials.getPassword(), getPassword());

        // The stored URL defaults to "", so if none was ever saved this matches only when
        // DomainProvider also returns "".
        return currentlyLoggedIn &
                TextUtils.equals(DomainProvider.INSTANCE.getClusterUrl(), getLastUsedClusterUrl());
    }

    /**
     * Company, cluster URL and logout flag are left untouched here, so callers set them
     * separately.
     */
    public void updateCredentials(LoginCredentials credentials) {
        setEmail(credentials.getEmail());
        setAccountName(credentials.getAccount());
        setAccountId(credentials.getAccountId());
        setUserName(credentials.getUser());
        setUserId(credentials.getUserId());
        setPasswordName(credentials.getPassword());
        // login type 4 is the magic-link login
        setMagicLinkLogin(credentials.getLoginType() == 4);

    }

    public boolean isMagicLinkLogin() {
        return store.getBoolean(WAS_LAST_LOGIN_WITH_MAGIC_LINK, false);
    }

    private void setMagicLinkLogin(boolean wasMagicLinkLogin) {
        store.saveBoolean(WAS_LAST_LOGIN_WITH_MAGIC_LINK, wasMagicLinkLogin);
    }

    public boolean isOnChinaCluster() {
        // A null on either side gives false; otherwise this is true only when the stored URL
        // equals the production domain for "cn".
        return JavaUtils.areNotNullAndEqual(getLastUsedClusterUrl(), DomainProvider.INSTANCE.getProductionDomain("cn"));
    }

    public String getEmail() {
        return store.getString(EMAIL);
    }

    private void setEmail(String str) {
        store.saveString(EMAIL, str);
    }

    public int getAccountId() {
        // A missing id reads 0, which hasValidUserAndAccountId treats as absent.
        return store.getInt(ACCOUNT_ID, 0);
    }

    public void setAccountId(int id) {
        store.saveInt(ACCOUNT_ID, id);
    }

    public int getUserId() {
        return store.getInt(USER_ID, 0);
    }

    public void setUserId(int id) {
        store.saveInt(USER_ID, id);
    }

    public boolean hasValidUserAndAccountId() {
        return getUserId() != 0 && getAccountId() != 0;
    }

    public String getAccountName() {
        return store.getString(ACCOUNT);
    }

    public void setAccountName(String str) {
        store.saveString(ACCOUNT, str);
    }

    public String getUserName() {
        return store.getString(USER);
    }

    public void setUserName(String str) {
        store.saveString(USER, str);
    }

    public String getPassword() {
        return store.getString(PASSWORD);
    }

    public String getLastUsedClusterUrl() {
        // Defaults to "" rather than null.
        return store.getString(LAST_USED_CLUSTER_URL, "");
    }

    public void setLastUsedClusterUrl(String url) {
        store.saveString(LAST_USED_CLUSTER_URL, url);
    }

    public void setTempLoginAccount(String tempLoginAccount) {
        store.saveString(TEMP_LOGIN_ACCOUNT, tempLoginAccount);
    }

    public void setPasswordName(String str) {
        store.saveString(PASSWORD, str);
    }

    @Nullable
    public String getCurrentCompanyId() {
        return store.getString(COMPANY_ID, null);
    }

    public void setCurrentCompanyId(String str) {
        store.saveString(COMPANY_ID, str);
    }

    @Nullable
    public String getCurrentCompanyName() {
        return store.getString(COMPANY_NAME, null);
    }

    public void setCurrentCompanyName(String str) {
        store.saveString(COMPANY_NAME, str);
    }

    public void setIsLogout(boolean z) {
        store.saveBoolean(IS_LOGOUT_STRING, z);
    }

    public void setIsDemo(boolean z) {
        store.saveBoolean(IS_DEMO_STRING, z);
    }

    /**
     * Deletes every key this class writes. Afterwards isLogout reads true and both ids read 0, so
     * the removal helpers skip straight to the callback. Files on disk are not touched.
     */
    public void clearAccountInfo() {
        deleteCachedUrls();
        store.deleteKey(LAST_USED_CLUSTER_URL);
        store.deleteKey(TEMP_LOGIN_ACCOUNT);
        store.deleteKey(ACCOUNT);
        store.deleteKey(ACCOUNT_ID);
        store.deleteKey(USER);
        store.deleteKey(USER_ID);
        store.deleteKey(EMAIL);
        clearPassword();
        store.deleteKey(COMPANY_ID);
        store.deleteKey(COMPANY_NAME);
        store.deleteKey(IS_LOGOUT_STRING);
        store.deleteKey(IS_DEMO_STRING);
        store.deleteKey(WAS_LAST_LOGIN_WITH_MAGIC_LINK);
    }

    /**
     * Hashes "accountId-companyId-userId"; for example, account 10, company "abc" and user 20 give
     * the hash of "10-abc-20". The company id comes from this store, not from the manager checked
     * in isUserFullyLoggedIn, so a missing one formats as "null". 0 means not fully logged in,
     * though a real hash can also be 0.
     */
    @NonNull
    public static int getUserHash() {
        if (isUserFullyLoggedIn()) {
            UserCredentials connector = UserCredentials.getInstance();
            return String.format("%s-%s-%s",
                    connector.getAccountId(),
                    connector.getCurrentCompanyId(),
                    connector.getUserId()).hashCode();
        }
        return 0;
    }

    public void deleteCachedUrls() {
        // Only the stored cluster URL is removed; all other login data stays.
        store.deleteKey(LAST_USED_CLUSTER_URL);
    }

    public void clearPassword() {
        store.deleteKey(PASSWORD);
    }

    /**
     * Called exactly once per removal request: from the ui step after the background deletion, or
     * immediately when the precondition fails.
     */
    public interface RemoveCompaniesCallback {
        void onFinished();
    }
}
