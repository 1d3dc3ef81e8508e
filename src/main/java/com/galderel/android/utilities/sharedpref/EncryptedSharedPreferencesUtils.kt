/*
 * Moves the app default preferences file and the companies preferences file into
 * EncryptedSharedPreferences stores with the same file names. It does this once, guarded by a flag
 * in a separate plain migration file. The migration only runs once the default preferences contain
 * "appMigrationVersion"; until then nothing happens and the flag stays unset, so the check repeats
 * on each call. Each value is copied into the encrypted editor and removed from the plain editor,
 * and both editors are applied per file.
 */
@file:JvmName("EncryptedSharedPreferencesUtils")

package com.galderel.android.utilities.sharedpref

import android.content.Context
import android.content.SharedPreferences

import androidx.annotation.VisibleForTesting
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import com.galderel.android.components.encryption.KeystoreComponent
import com.galderel.android.entities.company.CompanyManager

import utilities.Trace

private const val TAG = "EncryptedSharedPreferencesUtils"
/**
 * Kept unencrypted and separate from the migrated files, so the done flag can be read before any
 * encrypted store is opened.
 */
private const val MIGRATION_PREFERENCE_FILE = "migration-preference"
private const val IS_MIGRATED_TO_ENCRYPT_PREFERENCE = "IS_MIGRATED_TO_ENCRYPT_PREFERENCE"

fun migrateToEncryptedSharedPreference(context: Context) {
    val appDefaultSharedPrefConfig = SharedPrefConfiguration("galderel-default-preferences")
    val migrationPreferences = context.getSharedPreferences(MIGRATION_PREFERENCE_FILE, Context.MODE_PRIVATE)
    val appDefaultPreferences = context.getSharedPreferences(appDefaultSharedPrefConfig.fileName, Context.MODE_PRIVATE)
    val isAlreadyMigratedToEncrypt = migrationPreferences.getBoolean(IS_MIGRATED_TO_ENCRYPT_PREFERENCE, false)
    val isUpgradedToSav = appDefaultPreferences.contains("appMigrationVersion")
    if (!isAlreadyMigratedToEncrypt && isUpgradedToSav) {
        listOf(appDefaultSharedPrefConfig, CompanyManager.COMPANIES_PREF_CONFIG).forEach {
            val unencryptedSharedPreference = context.getSharedPreferences(it.fileName, Context.MODE_PRIVATE)
            val allSharedPrefsData = unencryptedSharedPreference.all
            val unencryptedSharedPreferenceEditor = unencryptedSharedPreference.edit()
            val encryptedSharedPreferenceEditor = getEncryptedSharedPreference(context, it.fileName).edit()
            // Copy each value into the encrypted store and remove it from the plain one
            for ((currentKey, currentValue) in allSharedPrefsData) {
                try {
                    when (currentValue) {
                        is String -> encryptedSharedPreferenceEditor.putString(currentKey, KeystoreComponent.decrypt(currentValue))
                        is Int -> encryptedSharedPreferenceEditor.putInt(currentKey, currentValue)
                        is Long -> encryptedSharedPreferenceEditor.putLong(currentKey, currentValue)
                        is Boolean -> encryptedSharedPreferenceEditor.putBoolean(currentKey, currentValue)
                    }
                } catch (e: Exception) {
                    Trace.e(TAG, "can't convert key $currentKey", e)
                }
                // Runs whether or not the copy succeeded, so a key that failed to convert is still
                // removed from the plain file.
                unencryptedSharedPreferenceEditor.remove(currentKey)
            }
            // apply is asynchronous; the encrypted edits are queued before the plain removals.
            encryptedSharedPreferenceEditor.apply()
            unencryptedSharedPreferenceEditor.apply()
        }
        // Set only after both files have been processed, so a crash midway leaves the migration to
        // run again.
        migrationPreferences.edit().putBoolean(IS_MIGRATED_TO_ENCRYPT_PREFERENCE, true).apply()
    }
}

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
fun getEncryptedSharedPreference(context: Context, fileName: String): SharedPreferences {
    val mainKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
    return EncryptedSharedPreferences.create(
        fileName,
        mainKey,
        context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
}
