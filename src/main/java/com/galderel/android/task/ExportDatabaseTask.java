/*
 * Exports the live SQL repository into galderel.db in external storage on a background thread,
 * using attach, sqlcipher_export and detach. While it runs, a non-cancellable progress dialog is
 * shown and then dismissed on the main thread. If the context has been collected before
 * onPreExecute, no dialog appears but the export still runs.
 */
package com.galderel.android.task;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.galderel.android.components.storage.StorageProvider;
import com.galderel.android.components.translation.Language;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.repository.SqlRepository;
import com.galderel.android.repository.impl.DatabaseRepository;
import com.sap.fsm.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ExportDatabaseTask extends AsyncTask<Void, Void, Void> {

    /**
     * Held weakly so a running export does not keep the Activity or other context alive.
     */
    private final WeakReference<Context> context;
    private ProgressDialog dialog;

    public ExportDatabaseTask(@NonNull Context context) {
        this.context = new WeakReference<>(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        //export database
        exportDatabase();
        return null;
    }

    private static void exportDatabase() {
        File saasFile = getExportedDatabaseFile();
        // An earlier export is removed and an empty file created so the attach starts from a fresh
        // file; a failed createNewFile is ignored.
        if (saasFile.exists()) {
            saasFile.delete();
        }
        try {
            saasFile.createNewFile();
        } catch (IOException ignored) {
        }
        SqlRepository repository = RepositoryProvider.getSqlRepository();
        ((DatabaseRepository) repository).cancel();
        repository.rawExecSQL(String.format("ATTACH DATABASE '%s' as galderel KEY '';", saasFile.getAbsolutePath()));
        // Attach, export and detach must run in this order through the same repository, since the
        // export writes into the schema attached just before it.
        repository.rawExecSQL("SELECT sqlcipher_export('galderel');");
        repository.rawExecSQL("DETACH DATABASE galderel;");
    }

    @NonNull
    static File getExportedDatabaseFile() {
        return new File(StorageProvider.getExternalStorageDirectory(), "galderel.db");
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onPreExecute() {
        super.onPreExecute();
        Context context = this.context.get();
        if (context != null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
            dialog.setMessage(Language.trans(R.string.exporting_database));
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // The dialog is null when the context was gone at start, so there is nothing to dismiss.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
