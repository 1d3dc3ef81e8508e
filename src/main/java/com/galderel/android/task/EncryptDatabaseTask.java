/*
 * The first database found triggers publishProgress, and onProgressUpdate turns that into a single
 * onMigrationStart on the main thread. After the walk, onMigrationCompleted(true) is sent no
 * matter how many conversions failed. Each conversion opens the plain file, attaches an encrypted
 * target keyed from KeystoreComponent, exports into it, copies the user version, and deletes the
 * plain file only if every step succeeded.
 */
package com.galderel.android.task;

import android.os.AsyncTask;

import com.galderel.android.components.encryption.KeystoreComponent;
import com.galderel.android.components.storage.StorageProvider;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

import utilities.Trace;

/**
 * Walks the data directory and re-creates each non-empty plain "galderel.db" as an encrypted
 * copy, then deletes the plain file.
 */
public class EncryptDatabaseTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "EncryptDatabaseTask";

    private final ApplicationMigrationListener listener;
    /**
     * Read and cleared only in onProgressUpdate on the main thread, so onMigrationStart fires once
     * even when several databases are found.
     */
    private boolean isFirst = true;

    public EncryptDatabaseTask(ApplicationMigrationListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        File rootDir = new File(StorageProvider.getDataDirectory());
        checkUnencryptDatabase(rootDir);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // Always reports success; failures inside encryptDatabase are only logged.
        listener.onMigrationCompleted(true);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        if (isFirst) {
            listener.onMigrationStart();
            isFirst = false;
        }
    }

    private void checkUnencryptDatabase(File baseFile) {
        // Directories named exactly attachment, lucene or signture are skipped with all their
        // subtrees; other existing directories are searched recursively.
        if (baseFile.exists() && baseFile.isDirectory()
                && !baseFile.getName().equals("attachment")
                && !baseFile.getName().equals("lucene")
                && !baseFile.getName().equals("signture")) {
            File[] files = baseFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    checkUnencryptDatabase(file);
                }
            }
        } else if (baseFile.isFile() && baseFile.exists()
                && "galderel.db".equalsIgnoreCase(baseFile.getName())
                && baseFile.length() > 0) {
            //notify the listener once that the migration has started
            publishProgress();
            //encrypt the database
            encryptDatabase(baseFile);
        }
    }

    private void encryptDatabase(File unencryptFile) {
        String attachedDatabaseName = "encrypt_galderel";
        // The encrypted copy is written beside the plain file under a fixed name and is not
        // renamed back afterwards.
        File encryptedFile = new File(unencryptFile.getParent(), "encrypt_galderel.db");

        try (SQLiteDatabase unencrypted = SQLiteDatabase.openOrCreateDatabase(unencryptFile, "", null)) {
            String key = KeystoreComponent.getEncryptionKey();
            Trace.i(TAG, "Encrypting database");
            // The user version is read here and set on the encrypted copy below, so the schema
            // version survives the conversion.
            int userVersion = unencrypted.getVersion();//get the user version

            unencrypted.rawExecSQL(String.format("ATTACH DATABASE '%s' AS %s KEY '%s'",
                    encryptedFile.getAbsolutePath(),
                    attachedDatabaseName,
                    key));
            unencrypted.rawExecSQL(String.format("select sqlcipher_export('%s')", attachedDatabaseName));
            unencrypted.rawExecSQL("DETACH DATABASE " + attachedDatabaseName);
            // Closing the plain database before the encrypted one is opened and the plain file is
            // deleted ends its use of the file.
            unencrypted.close();

            try (SQLiteDatabase encrypted = SQLiteDatabase.openOrCreateDatabase(encryptedFile, key, null)) {
                encrypted.setVersion(userVersion); //set user version
            }

            //delete original database
            unencryptFile.delete();
        } catch (Exception e) {
            Trace.e(TAG, "Failed to encrypt Database", e);
            // On any failure the partial encrypted copy is removed and the plain file is left in
            // place, so a later run can try again.
            if (encryptedFile.exists()) {
                encryptedFile.delete();
            }
        }
    }
}
