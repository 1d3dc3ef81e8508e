/*
 * Renames account, user and company folders under the app data directory from their names to their
 * ids, and rewrites path strings the same way. migrateFolders first walks the account then the
 * user level, building an old (name-based) and a new (id-based) path side by side. It then renames
 * company folders below a ds and cluster subpath. A shared-preferences flag keyed per account and
 * user stops later runs. convertPath uses the current token to swap names for ids inside any given
 * path.
 */
@file:JvmName("FoldersMigration")

package com.galderel.android.database.impl.migrations

import com.galderel.android.components.storage.StorageProvider
import com.galderel.android.entities.company.Company
import com.galderel.android.entities.oauth.AccessToken
import com.galderel.android.entities.oauth.AccessTokenProvider
import com.galderel.android.permission.UserCredentials
import com.galderel.android.sync.UrlProvider
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.empty
import com.galderel.extensions.isNotNullOrEmpty

import java.io.File

private const val IS_FOLDER_STRUCTURE_MIGRATED = "is_folder_structure_migrated"

/**
 * Migrates existing folders named after the account, user and companies to folders named after their ids.
 * Runs only once per account and user.
 */
public fun migrateFolders(token: AccessToken) {
    val  sharedPrefHandler: SharedPrefHandler = SharedPrefHandler.getDefault()
    val accountId: Int = token.accountId
    val userId: Int = token.userId
    // For example, accountId 5 and userId 7 give the key is_folder_structure_migrated_5_7.
    val keyMigrationByUser: String = IS_FOLDER_STRUCTURE_MIGRATED + "_" + accountId + "_" + userId
    if (!sharedPrefHandler.getBoolean(keyMigrationByUser)) {

        val baseStoragePrefix: String = StorageProvider.dataDirectory
        //check for root account folder
        val startPaths = listOf(token.account, token.user)
        val endPaths: List<Int> = listOf(accountId, userId)

        var tempStoragePrefix: String? = baseStoragePrefix
        var tempDataStorePrefix: String? = baseStoragePrefix

        // The new prefix always gets the id, and the old prefix gets the name. When the id folder
        // is in place, the old prefix is moved onto it, so the user lookup searches under the
        // renamed parent. For example, data/Acme/Bob is found as data/5/Bob and renamed to
        // data/5/7.
        startPaths.forEachIndexed { index, startPath ->
            tempStoragePrefix += addFileSeparator(endPaths[index].toString())
            tempDataStorePrefix += addFileSeparator(startPath)

            val certDirectoryNew = File(tempStoragePrefix)
            val certDirectoryOld = File(tempDataStorePrefix)
            // try to rename from account/user name to id
            if (certDirectoryOld.exists() && !certDirectoryNew.exists()) {
                certDirectoryOld.renameTo(certDirectoryNew)
                tempDataStorePrefix = tempStoragePrefix
            } else if (!(certDirectoryOld.exists())) {
                if (certDirectoryNew.exists()) {
                    tempDataStorePrefix = tempStoragePrefix
                }
            }
        }

        //check for ds folder
        var dsStoragePathPrefix: String = (addFileSeparator(UrlProvider.getCustomDs()) +
                                          addFileSeparator(UrlProvider.getFolderByCluster()))

        // The old prefix may already point at the id path here. If the custom ds or the cluster
        // folder is null or empty, it adds no segment.
        var dataStorePrefix: String = tempDataStorePrefix + dsStoragePathPrefix
        val storePrefix: String = tempStoragePrefix + dsStoragePathPrefix

        // With no companies nothing is renamed. A company whose id folder already exists keeps its
        // name folder untouched.
        token.companies?.forEach { company: Company ->
            val companyDir = storePrefix + addFileSeparator(company.id)
            val certDirectoryNew = File(companyDir)

            val oldCompany = dataStorePrefix + addFileSeparator(company.name)
            var certDirectoryOld = File(oldCompany)
            // try to rename from company name to id
            if (certDirectoryOld.exists() && !certDirectoryNew.exists()) {
                certDirectoryOld.renameTo(certDirectoryNew)
            }
        }

        // The flag is set whether or not any folder was renamed, and the user credentials take the
        // token's ids.
        sharedPrefHandler.saveBoolean(keyMigrationByUser, true)
        UserCredentials.getInstance().setAccountId(token.accountId)
        UserCredentials.getInstance().setUserId(token.userId)
    }
}

/**
 * Replaces all existing company, account and user names in the given path with their ids.
 */
public fun convertPath(path: String): String {
    var convertedPath: String = path
    // Without a token the path is returned unchanged.
    AccessTokenProvider.token?.let { token ->
        val names = mutableListOf<String>()
        val ids = mutableListOf<String>()

        // Names and ids are added in the same order, so each index pairs a name with its id.
        token.companies?.forEach { company ->
            names.add(company.name!!)
            ids.add(company.id)
        }
        names.add(token.account)
        names.add(token.user)
        ids.add(token.accountId.toString())
        ids.add(token.userId.toString())

        // This is a case-sensitive substring replace, done for companies first, then the account,
        // then the user. A name found inside any other part of the path is replaced too, so with
        // Acme→5 and Bob→7, "/data/Acme/Bob" becomes "/data/5/7".
        names.forEachIndexed { index, name ->
            convertedPath = convertedPath.replace(name, ids[index], false)
        }
    }
    return convertedPath
}

private fun addFileSeparator(
    dir: String?,
): String {
    // A null or empty segment yields an empty string, so the path gets no stray separator or
    // "null".
    return if (dir.isNotNullOrEmpty()) {
        File.separator + dir
    } else String.empty()
}
