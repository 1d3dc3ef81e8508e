package com.galderel.android.repository.sqlcipher

import android.database.Cursor
import androidx.annotation.WorkerThread
import com.galderel.android.entities.company.CompanyManager
import com.galderel.android.utilities.sharedpref.SharedPrefHandler
import com.galderel.extensions.TAG
import net.sqlcipher.database.SQLiteDatabase
import utilities.Trace

class SqlCipherMigrationHandler(private val sqLiteDatabase: SQLiteDatabase) {

    private val sqlCipherMigrationCommand = "PRAGMA cipher_migrate;"
    private val sqlCipherMigrationSuccess = "0"
    private val sqlCipherMigrationFailedMessage = "Could not migrate SqlCipher to version: "
    private val latestVersion = "4.5.0"
    private val store: SharedPrefHandler = CompanyManager.getCompanyRelatedSharedPreference()

    @WorkerThread
    fun migrateIfNeeded() {
        val version: String = store.getString(sqLiteDatabase.path)
        if (latestVersion != version) {
            Trace.i(TAG, "Migrate SqlCipher to version $latestVersion")
            executeMigrationCommand()
            store.saveString(sqLiteDatabase.path, latestVersion)
            Trace.i(TAG, "SqlCipher migration has been done successfully.")
        }
    }

    private fun executeMigrationCommand() {
        val cursor: Cursor? = sqLiteDatabase.rawQuery(sqlCipherMigrationCommand, emptyArray<String>())
        // Starts as failed so that a null cursor or a result with no rows also throws.
        var isFailed = true
        cursor?.also {
            if (it.moveToNext()) {
                val version = it.getString(0)
                isFailed = sqlCipherMigrationSuccess != version
            }
            it.close()
        }
        if (isFailed) {
            throw IllegalStateException("$sqlCipherMigrationFailedMessage$latestVersion")
        }
    }
}
