/*
 * Runs stepwise data migrations once per data version, tracked as an integer in the default
 * key-value store. migrate walks from the stored version up to NEW_APP_VERSION, runs the steps for
 * versions 8, 9 and 10, and saves the next version after each one. The version 9 step walks the
 * data directory for smartform template folders. It moves each downloaded PDF report into an
 * attachment folder beside the checklist folder, named by the template's report view id, and
 * deletes the old copy.
 */
package com.galderel.android.task.appmigration;

import com.galderel.android.GalderelException;
import com.galderel.android.components.storage.StorageProvider;
import com.galderel.android.database.impl.migrations.FoldersMigration;
import com.galderel.android.entities.oauth.AccessToken;
import com.galderel.android.entities.oauth.AccessTokenProvider;
import com.galderel.android.modules.checklistInstance.ChecklistParser;
import com.galderel.android.repository.IKeyValueStore;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.extensions.StringExtensions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import utilities.Trace;

public final class AppMigrationHandler {

    private static final String TAG = "AppMigrationHandler";
    /**
     * Key under which the migration version is stored; an absent value reads as 0, so a fresh
     * install passes through every step.
     */
    public static final String SHARED_PREF_APP_MIGRATION_VERSION = "appMigrationVersion";
    private static final int NEW_APP_VERSION = 11;

    private AppMigrationHandler() {
    }

    static void migrate() throws GalderelException {
        int version = SharedPrefHandler.getDefault().getInt(SHARED_PREF_APP_MIGRATION_VERSION, 0);

        IKeyValueStore sharedPref = SharedPrefHandler.getDefault();
        // Saving after each step means a step that throws leaves the stored version at that step,
        // so it is retried on the next run while completed steps are not repeated. Example: a
        // stored 9 runs the steps for 9 and 10 and ends with 11 saved; versions below 8 only count
        // up.
        while (version < NEW_APP_VERSION) {
            switch (version) {
                case 8:
                    final AccessToken accessToken = AccessTokenProvider.INSTANCE.getToken();
                    // Without a token the folder migration is skipped, yet the version still
                    // advances, so it is not attempted again.
                    if (accessToken != null) {
                        FoldersMigration.migrateFolders(accessToken);
                    }
                    break;
                case 9:
                    migrateSmartformTemplateFolders();
                    break;
                case 10:
                    AppMigrationUtils.migrateToBffSyncSettings(sharedPref);
                    break;
            }
            version++;
            sharedPref.saveInt(SHARED_PREF_APP_MIGRATION_VERSION, version);
        }
        // Writes 11 even when the loop did not run, including when a higher version was stored.
        sharedPref.saveInt(SHARED_PREF_APP_MIGRATION_VERSION, NEW_APP_VERSION);
    }

    private static void migrateSmartformTemplateFolders() {
        Trace.i(TAG, "migrateSmartformTemplateFolders");

        // The folders handed to the per-folder migration sit five directory levels below the data
        // directory: user, tenant, template parent, company, then the folder that holds
        // checklist/templates.
        File dataDir = new File(StorageProvider.getDataDirectory());
        File[] userFolders = listDirectories(dataDir);

        // listFiles returns null when a folder is missing or cannot be read; such a folder is
        // treated as empty at every level here.
        for (File userFolder : userFolders) {
            File[] tenantFolders = listDirectories(userFolder);
            for (File tenantFolder : tenantFolders) {
                File[] templateFolders = listDirectories(tenantFolder);
                for (File templateParentFolder : templateFolders) {
                    File[] companyFolders = listDirectories(templateParentFolder);
                    for (File companyFolder : companyFolders) {
                        for (File dataFolder : listDirectories(companyFolder)) {
                            Trace.i(TAG, "Processing " + dataFolder.getPath() + " folder");
                            migrateSmartformTemplateFolders(dataFolder);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns only subdirectories and never null; a missing or unreadable folder yields an empty
     * array.
     */
    private static File[] listDirectories(File folder) {
        File[] folders = folder.listFiles(File::isDirectory);
        return folders != null ? folders : new File[0];
    }

    /**
     * Despite its parameter name, this receives the deepest folder from the walk above; each
     * subfolder of its checklist/templates folder counts as one template.
     */
    private static void migrateSmartformTemplateFolders(File companyFolder) {
        String templateRoot = "checklist" + File.separator + "templates";
        File templateRootFile = new File(companyFolder, templateRoot);

        if (!templateRootFile.exists() || !templateRootFile.isDirectory()) {
            Trace.i(TAG, "No smartform templates stored, skipping migration");
            return;
        }

        List<File> templateFolders = new ArrayList<>(0);
        File[] templates = listDirectories(templateRootFile);
        for (File template : templates) {
            if (template.isDirectory()) {
                templateFolders.add(template);
            }
        }

        int count = templateFolders.size();
        Trace.i(TAG, String.format(Locale.ENGLISH, "Found %d smartform templates", count));

        for (int i = 0; i < count; i++) {
            File templateFolder = templateFolders.get(i);

            Trace.i(TAG, "Processing template " + templateFolder.getName());

            String fileTemplate = new File(templateFolder, "template.xml").getPath();
            String fileReportViewSettings = new File(templateFolder, "report_view_settings.xml").getPath();
            String fileContainerMetadata = new File(templateFolder, "container_metadata.xml").getPath();
            String fileVariables = new File(templateFolder, "variables.xml").getPath();

            Trace.i(TAG, "Parsing template");
            // The parse is needed only for the report view id, which names the target attachment
            // file.
            ChecklistParser parser = new ChecklistParser(null, fileTemplate, null, fileContainerMetadata, fileReportViewSettings, fileVariables);
            parser.parse();

            final String reportViewId = parser.getReportViewId();
            if (StringExtensions.isNullOrBlank(reportViewId)) {
                Trace.i(TAG, "Template doesn't contain pdf report file, skipping template");
                continue;
            }

            String reportViewFilePath = new File(templateFolder, "report-view-file.pdf").getPath();
            final File reportViewFile = new File(reportViewFilePath);
            
            if (!reportViewFile.exists()) {
                Trace.i(TAG, "PDF report file was not yet downloaded, skipping template");
                continue;
            }

            // For report view id abc the target is attachment/abc.pdf inside the same folder that
            // was passed in.
            File attachmentFile = new File(companyFolder, "attachment" + File.separator + reportViewId + ".pdf");

            // An existing attachment wins: the old PDF is deleted without copying, so running the
            // step again never overwrites it.
            if (attachmentFile.exists()) {
                Trace.i(TAG, "PDF report file already stored in attachments folder, skipping template");
                reportViewFile.delete();
                continue;
            }

            Trace.i(TAG, "Moving old PDF report file to attachments cache location");
            // Copying before deleting keeps the source in place until the copy call has returned.
            FileUtil.copy(reportViewFile, attachmentFile);
            reportViewFile.delete();
        }
    }
}
