/*
 * Keeps the in-memory list of companies and the id of the current one, and persists them.
 * storeCompaniesToLocal writes the whole manager as JSON into the user's directory.
 * saveLastSyncStampToDisk and readCompanySyncTime write and read one sync stamp file per company,
 * inside that company's database folder. getCurrentCompany scans the list for the stored id, so
 * both setCompanies and setCurrentCompanyID must have run before it can return a company. Paths
 * are built from account and user ids, taken from UserCredentials or an access token, plus the
 * UrlProvider data source and cluster folder.
 */
package com.galderel.android.entities.company;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.pushnotification.PushNotificationManager;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.entities.oauth.AccessToken;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.sync.UrlProvider;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.IOUtilities;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.sharedpref.SharedPrefConfiguration;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utilities.Trace;

public final class CompanyManager {
    //region Constants
    private static final String ENOENT = "ENOENT";
    private static final String SHARE_DATA_FILE_NAME = "core_share";
    private static final String TAG = CompanyManager.class.getSimpleName();
    /**
     * Shared preferences file behind getCompanyRelatedSharedPreference; each call to that method
     * creates a new handler over this same configuration.
     */
    public static final SharedPrefConfiguration COMPANIES_PREF_CONFIG
            = new SharedPrefConfiguration(SHARE_DATA_FILE_NAME);
    //endregion

    private String currentCompanyID;
    /**
     * Stays null until setCompanies or sortCompaniesByName runs; the lookups below treat null as
     * having no companies.
     */
    private List<Company> companies;

    private CompanyManager() {
    }

    public static CompanyManager newInstance() {
        return new CompanyManager();
    }

    @NonNull
    public static SharedPrefHandler getCompanyRelatedSharedPreference() {
        return SharedPrefHandler.newInstance(COMPANIES_PREF_CONFIG);
    }

    public static void deleteDatabase() {
        deleteDatabase(null, null, null, null, null);
    }

    /**
     * Resets the repository provider first, then deletes according to which arguments are set:
     * none, root only, root and cluster, or root, cluster, account and user. dsFolderName is used
     * only in the last form. Any other combination, such as an account without a user, deletes
     * nothing beyond the reset. Example: root r, cluster c, account 5, user 9 and folder d delete
     * r/c/d/5/9, using the platform separator.
     */
    public static void deleteDatabase(@Nullable String rootDir, @Nullable String cluster,
                                      @Nullable String accId, @Nullable String userId,
                                      @Nullable String dsFolderName) {
        GalderelApplication.resetRepositoryProvider();
        if (rootDir == null && cluster == null && accId == null && userId == null) {
            FileUtil.deleteSubFilesFromDataDir(null);
        } else if (rootDir != null && cluster == null && accId == null && userId == null) {
            FileUtil.deleteSubFilesFromDataDir(rootDir);
        } else if (rootDir != null && cluster != null && accId == null && userId == null) {
            FileUtil.deleteSubFilesFromDataDir(rootDir + File.separator + cluster);
        } else if (rootDir != null && cluster != null && accId != null && userId != null) {
            final StringBuilder builder = new StringBuilder();
            builder.append(rootDir);
            final String sep = File.separator;
            builder.append(sep);
            builder.append(cluster);
            if (StringExtensions.isNotNullNorBlank(dsFolderName)) {
                builder.append(sep);
                builder.append(dsFolderName);
            }
            builder.append(sep);
            builder.append(accId);
            builder.append(sep);
            builder.append(userId);
            FileUtil.deleteSubFilesFromDataDir(builder.toString());
        }
    }

    public String getCurrentCompanyID() {
        return currentCompanyID;
    }

    public void setCurrentCompanyID(String currentCompanyID) {
        Trace.i(TAG, "setCurrentCompanyID  " + currentCompanyID);
        this.currentCompanyID = currentCompanyID;
    }

    public List<Company> getCompanies() {
        return companies;
    }

    public void setCompanies(List<Company> companies) {
        this.companies = companies;
    }

    /**
     * Clears only the current selection. The company list is kept, while the current company's
     * push registration and the company id and name in UserCredentials are cleared.
     */
    public void clear() {
        Trace.i(TAG, "Clearing Company Manager");
        this.currentCompanyID = null;
        PushNotificationManager.Companion.unregisterCurrentCompany();
        UserCredentials.getInstance().setCurrentCompanyId(null);
        UserCredentials.getInstance().setCurrentCompanyName(null);
    }

    /**
     * Returns the first company whose id equals the argument exactly; a null or empty id or a null
     * list gives null. Company.getId turns a null id into empty text, and empty ids are rejected
     * here, so a company without an id is never found.
     */
    @Nullable
    public final Company getCompanyById(@Nullable String id) {
        if (companies != null && JavaUtils.isNotNullNorEmptyString(id)) {
            for (Company company : companies) {
                if (id.equals(company.getId())) {
                    return company;
                }
            }
        }
        return null;
    }

    /**
     * Sorts a copy, so a list passed to setCompanies keeps its own order and the manager ends up
     * holding a new list. A null list becomes an empty one. Order comes from CompanyComparator: by
     * lowered name, with null entries first.
     */
    public final void sortCompaniesByName() {
        if (companies == null) { // just in case
            companies = new ArrayList<>(0);
        } else {
            List<Company> resultCompanies = new ArrayList<>(companies.size());
            for (Company company : companies) {
                resultCompanies.add(company);
            }
            Collections.sort(resultCompanies, CompanyComparator.INSTANCE);
            companies = resultCompanies;
        }
    }

    public void storeCompaniesToLocal() throws GalderelException {
        storeCompaniesToLocal(null);
    }

    /**
     * Ids come from the token when one is given, otherwise from UserCredentials. The manager is
     * serialized by ParserTool into companies.tmp, replacing any earlier content. An IOException
     * whose message contains ENOSPC or ENOENT is rethrown as a GalderelException for insufficient
     * storage. Any other IO failure is only logged, so the caller sees no error.
     */
    public void storeCompaniesToLocal(@Nullable final AccessToken accessToken) throws GalderelException {
        final int accountId = accessToken != null ? accessToken.getAccountId() : UserCredentials.getInstance().getAccountId();
        final int userId = accessToken != null ? accessToken.getUserId() : UserCredentials.getInstance().getUserId();

        final File file = new File(FileUtil.getUserDirPath(accountId, userId, UrlProvider.getCustomDs(), UrlProvider.getFolderByCluster()), "companies.tmp");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(ParserTool.serializeToJson(this).getBytes());
            fos.close();
        } catch (IOException e) {
            Trace.e(TAG, "storeCompaniesToLocal failed", e);
            final String message = e.getMessage();
            if (JavaUtils.isNotNullNorEmptyString(message) && (message.contains("ENOSPC") || message.contains(ENOENT))) {
                throw new GalderelException(GalderelException.Error.InsufficientStorageException, IOException.class.getName(), Language.trans(R.string.insufficient_device_storage_warning));
            }
        } finally {
            JavaUtils.close(fos);
        }
    }

    @WorkerThread
    public void saveLastSyncStampToDisk() {
        // Writes the stamp of the application-wide manager's current company as decimal text,
        // replacing the file's content. Write failures are logged, not thrown, and nothing is
        // written when there is no current company.
        final Company com = GalderelApplication.getCompaniesManager().getCurrentCompany();
        if (com != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(getFilePathOfCurrentComSyncTime()); // Always overrides the existing content
                fos.write(Long.toString(com.getLastSyncStamp()).getBytes());
            } catch (IOException e) {
                Trace.e(TAG, "#saveLastSyncStampToDisk failed", e);
            } finally {
                JavaUtils.close(fos);
            }
        } else {
            Trace.w(TAG, "#saveLastSyncStampToDisk failed, current company is null, which it shouldn't be");
        }
    }

    /**
     * Builds the path of sync_time_stamp.tmp in the current company's database folder, the same
     * file readCompanySyncTime reads. Returns null when there is no current company.
     */
    @Nullable
    private String getFilePathOfCurrentComSyncTime() {
        final Company com = getCurrentCompany();
        if (com != null) {
            final String path = FileUtil.getDBFilePath(UserCredentials.getInstance().getAccountId(), UserCredentials.getInstance().getUserId(), UrlProvider.getCustomDs(), UrlProvider.getFolderByCluster(), com.getId());
            final File file = new File(path, "sync_time_stamp.tmp");
            return file.getPath();
        }
        return null;
    }

    /**
     * Scans the list for the first company whose id equals currentCompanyID. Returns null when the
     * id or the list is unset, or when no id matches.
     */
    @Nullable
    public Company getCurrentCompany() {
        Company result = null;
        if (currentCompanyID != null && companies != null) {
            for (Company company : companies) {
                if (currentCompanyID.equals(company.getId())) {
                    result = company;
                    break;
                }
            }
        }
        return result;

    }

    /**
     * Reloads each company's stamp from disk and overwrites the value in memory; a company without
     * a readable stamp file gets 0.
     */
    public void addSyncStampToCompanies() {
        if (companies != null) {
            for (Company company : companies) {
                company.setLastSyncStamp(readCompanySyncTime(company.getId()));
            }
        }
    }

    /**
     * Long.decode parses the decimal text that saveLastSyncStampToDisk writes, so file content
     * 12345 yields 12345. A missing file, a read error or unparsable content leaves the result at
     * 0.
     */
    private long readCompanySyncTime(@NonNull String companyId) {
        long lastSyncStamp = 0L;
        final File stampFile = new File(FileUtil.getDBFilePath(UserCredentials.getInstance().getAccountId(), UserCredentials.getInstance().getUserId(), UrlProvider.getCustomDs(), UrlProvider.getFolderByCluster(), companyId), "sync_time_stamp.tmp");
        if (stampFile.exists()) {
            try {
                FileInputStream in = new FileInputStream(stampFile);
                lastSyncStamp = Long.decode(IOUtilities.readStreamToMemory(in));
                Trace.i(TAG, "readCompanySyncTime " + companyId + " " + lastSyncStamp + " " + (getCurrentCompany() != null ? getCurrentCompany().getId() : "current is null"));
            } catch (Exception e) {
                Trace.e(TAG, "readCompanySyncTime failed", e);
                // failures are ignored, a missing sync stamp falls back to 0
            }
        }
        return lastSyncStamp;
    }

    /**
     * Returns false both for a null list and for an empty one.
     */
    public boolean hasCompanies() {
        return companies != null && !companies.isEmpty();
    }

    @Override
    public String toString() {
        return "CompanyManager{" +
                "currentCompanyID='" + currentCompanyID + '\'' +
                ", companies=" + companies +
                '}';
    }

}
