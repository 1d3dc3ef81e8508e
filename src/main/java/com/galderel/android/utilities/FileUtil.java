/*
 * Static helpers that build, create, measure, copy and delete files and directories on local
 * storage, and turn content URIs into file paths that can be read. Most cache locations join a
 * base path with one of the name constants below. The base is either the SQL repository's database
 * path or the storage provider's data directory. Every path builder runs createDir before
 * returning, so the caller gets a path whose directory has already been requested. deleteFile,
 * getSize and findFiles walk directory trees by joining path strings, and copy(File, File)
 * recurses through copyDirectory and copyFile. getFilePathByUri reads the media data column and,
 * if that throws, copies the content into a temporary file. The class keeps no state besides its
 * constants.
 */
package com.galderel.android.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.FileProvider;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.TemporaryStorageComponent;
import com.galderel.android.components.storage.StorageProvider;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.repository.SqlRepository;
import com.galderel.android.sync.UrlProvider;
import com.galderel.extensions.StringExtensions;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public final class FileUtil {

    /**
     * Blocks instantiation, because every member is reached statically.
     */
    private FileUtil() {
    }

    public static final String FILE_SCHEME_PREFIX = "file://";
    public static final String TEMP_FILE_PREFIX = "temp";
    public static final String TEMP_FILE_DELIMITER = "-";
    /* Cache directories*/
    public static final String REPORT = "report";
    public static final String OFFLINE_REPORTS = "offline_report";
    public static final String ATTACHMENT = "attachment";
    public static final String ATTACHMENT_WITH_NAME = "attachment_with_name";
    /**
     * This is the exact directory name used on disk for signatures. Changing the string points the
     * code at a different directory, and files already cached under the old name are left behind.
     */
    public static final String SIGNATURE = "signture";
    public static final String SYNC_CACHE = "sync_cache";
    public static final String FILTERING = "filtering";
    private static final String DTO_DATA_DIRECTORY = "dto_data";
    public static final String PERSISTENT = "persistent";
    /* Checklist caching cached directories*/
    public static final String TEMPLATE = "templates";
    public static final String INSTANCES = "instances";
    /* reportdata caching file names */
    public static final String REPORTDATALIST_CONFIG_FILE_NAME = "reportdatalist_config.dat";
    public static final String REPORTDATA_SELECTED_REPORTS = "selected_reports";
    public static final String REPORTDATA_SORTED_REPORTS = "sorted_reports";
    /* Server caching file name */
    public static final String FAVORITE_FILENAME = "favorites.dat";
    public static final String SYNC_STAMPS_FILENAME = "sync.dat";
    public static final String SYNC_SYNC_TIME_FILENAME = "sync_time_stamp.tmp";
    public static final String SYNC_CALLBACK_FILENAME = "companies.tmp";
    public static final String CLOUD_LOG_FILE = "cloud.log";
    public static final String LOGS = "logs";

    public static final String IMAGE_MIMETYPE_PREFIX = "image";
    public static final String VIDEO_MIMETYPE_PREFIX = "video";
    public static final String AUDIO_MIMETYPE_PREFIX = "audio";
    public static final String ANY_FILE_FORMAT_FILTER = "*/*";
    private static final String TAG = FileUtil.class.getSimpleName();
    /* Files */
    public static final int MB = 1 << 20;
    private final static String GALDEREL_FILE_PROVIDER_NAME = ".fileProvider";
    public static final String LUCENE = "lucene";
    /**
     * Formatting "_%s" with "release" gives "_release".
     */
    private static final String BUILD_TYPE_SUFFIX = String.format("_%s", "release");
    /**
     * Fifty million bytes is about 47.7 in units of the MB constant above (50,000,000 /
     * 1,048,576), not 50.
     */
    private static final int LOW_STORAGE_LEVEL_THRESHOLD_BYTES = 50_000_000; /*50MB*/

    /**
     * A null or empty path returns false before any File is built.
     */
    public static boolean isFileExist(String pathName) {
        if (JavaUtils.isNullOrEmptyString(pathName)) {
            return false;
        }
        File file = new File(pathName);
        return file.exists();
    }

    public static void createDir(String... paths) {
        if (paths != null) {
            for (String path : paths) {
                File file = new File(path);
                // Directories are created only when the path is neither present nor a directory.
                // If a regular file already sits at the path, nothing happens. mkdirs also creates
                // missing parents. Only a successful creation is logged, and a failure passes
                // silently.
                if (!(file.exists() || file.isDirectory()) && file.mkdirs()) {
                    Trace.i(TAG, String.format("Created directory %s", path));
                }
            }
        }
    }

    public static String getDBFilePath(int accountId, int userId, String customDS, String folderName,
                                       String Companyid) {
        // For example, with data directory "/d", account 3, user 7, no custom DS, folder "eu" and
        // company "c1", the result is "/d/3/7/eu/c1". The user directory and the company directory
        // are both created.
        String path = getUserDirPath(accountId, userId, customDS, folderName) + File.separator + Companyid;
        createDir(path);
        return path;
    }

    /**
     * @noinspection SameParameterValue
     */
    public static String getUserDirPath(int accountId, int userId, @Nullable String customDS, String folderName) {
        final String separator = File.separator;
        StringBuilder pathBuilder = new StringBuilder()
                .append(StorageProvider.getDataDirectory())
                .append(separator)
                .append(accountId)
                .append(separator)
                .append(userId);

        // Null or empty optional segments are skipped, so the path never gains an empty segment or
        // a doubled separator.
        if (StringExtensions.isNotNullOrEmpty(customDS)) {
            pathBuilder.append(separator).append(customDS);
        }
        if (StringExtensions.isNotNullOrEmpty(folderName)) {
            pathBuilder.append(separator).append(folderName);
        }
        String userPath = pathBuilder.toString();
        createDir(userPath);
        return userPath;
    }

    /**
     * Deletion is depth first: children go before their directory, because File.delete fails on a
     * directory that is not empty. Failed deletions are not logged.
     */
    public static void deleteFile(@Nullable String pathName) {
        if (JavaUtils.isNotNullNorEmptyString(pathName)) {
            File file = new File(pathName);
            if (file.exists()) {
                if (file.isDirectory()) {
                    String[] paths = file.list();
                    if (paths != null) {
                        for (String path : paths) {
                            deleteFile(pathName + File.separator + path);
                        }
                    }
                    if (file.delete()) {
                        Trace.i(TAG, String.format("Deleted directory: %s", pathName));
                    }
                } else {
                    if (file.delete()) {
                        Trace.i(TAG, String.format("Deleted file: %s", pathName));
                    }
                }
            }
        }
    }

    /*
     * Removes every entry of the directory whose name matches none of the given ids
     * and returns the names of the removed entries.
     * */
    @WorkerThread
    public static List<String> removeNonExistingDirectories(@NonNull Iterable<String> corePipedIds,
                                                            @NonNull String path) {
        // Names are compared case-insensitively, and both files and directories can be removed.
        // The id iterable is walked again for each entry, so it must be iterable more than once.
        // For example, entries "A1" and "b2" with ids ["a1"] delete "b2" and return ["b2"].
        List<String> removed = new ArrayList<>(0);
        File filePath = new File(path);

        if (filePath.exists() && filePath.isDirectory()) {
            String[] items = filePath.list();
            if (items != null) {
                for (String item : items) {
                    boolean foundMatch = false;

                    for (String corePipedId : corePipedIds) {
                        if (item.equalsIgnoreCase(corePipedId)) {
                            foundMatch = true;
                            break;
                        }
                    }

                    if (!foundMatch) {
                        // File.toString gives the path the File was built from, so this joins the
                        // original directory string with the entry name.
                        deleteFile(filePath + File.separator + item);
                        removed.add(item);
                    }
                }
            }
        }

        return removed;
    }

    public static void deleteSubFilesFromDataDir(@Nullable String lastPatchDir) {
        // A null or empty lastPatchDir empties the whole data directory. Otherwise only the named
        // subdirectory is emptied.
        String rootPath =
                TextUtils.isEmpty(lastPatchDir) ? "" : File.separator + lastPatchDir;
        deleteSubFiles(StorageProvider.getDataDirectory() + rootPath);
    }

    public static void deleteSubFiles(String pathName) {
        File file = new File(pathName);
        // mkdirs creates the directory first when it is missing. The directory itself is always
        // kept, and only its contents are deleted.
        file.mkdirs();
        if (file.exists() && file.isDirectory()) {
            String[] paths = file.list();
            if (paths != null) {
                for (int i = 0; i < paths.length; i++) {
                    deleteFile(pathName + File.separator + paths[i]);
                }
            }
        }
    }

    public static String createAttachmentNameDir() {
        // This lives under the repository's database path, next to the plain attachment directory
        // below.
        String path = RepositoryProvider.getSqlRepository().getDatabasePath() + File.separator + ATTACHMENT_WITH_NAME;
        createDir(path);
        return path;
    }

    public static String getAttachmentCachedFilePath(String fileName) {
        return createAttachmentDir() + File.separator + fileName;
    }

    public static String createAttachmentDir() {
        String path = RepositoryProvider.getSqlRepository().getDatabasePath() + File.separator + ATTACHMENT;
        createDir(path);
        return path;
    }

    public static String getSignatureCachedFilePath(String fileName) {
        return createSignatureDir() + File.separator + fileName;
    }

    private static String createSignatureDir() {
        // Unlike the other caches, signatures are stored under the per-user, per-company directory
        // built by getDBFilePath. The path uses the current credentials and the current company,
        // so it changes when either one changes.
        int accountID = UserCredentials.getInstance().getAccountId();
        int userID = UserCredentials.getInstance().getUserId();
        String companyId = GalderelApplication.getCompaniesManager().getCurrentCompany().getId();
        String path =
                getDBFilePath(accountID, userID, UrlProvider.getCustomDs(), UrlProvider.getFolderByCluster(),
                        companyId) + File.separator + SIGNATURE;
        createDir(path);
        return path;
    }

    /**
     * Get Report cache directory
     *
     * @return path
     */
    public static String getReportCachedFilePath(String fileName) {
        return createReportDir() + File.separator + fileName;
    }

    /**
     * Get Offline reports directory
     *
     * @return path
     */
    public static String getOfflineReportsDirectory() {
        return createOfflineReportsDir();
    }

    /**
     * Get the DTO data cache directory
     *
     * @param dtoName the name of the dto to create the cache for
     *
     * @return path
     */
    @NonNull
    public static String getDtoDataDirectory(@NonNull String dtoName) {
        return createDtoDataDir(dtoName);
    }

    /**
     * Creates External Refs Cache directory
     *
     * @return path
     */
    @Nullable
    private static String createExternalRefsDir() {
        // The method returns null instead of failing when the repository is not initialized or not
        // available. getExternalRefsFilePath passes that null on to its caller.
        if (RepositoryProvider.isInitialized()) {
            final SqlRepository repository = RepositoryProvider.getSqlRepository();
            if (repository != null) {
                final String path = repository.getDatabasePath() +
                        File.separator +
                        SYNC_CACHE;
                createDir(path);
                return path;
            }
        }
        return null;
    }

    /**
     * Get external refs cached file path
     *
     * @return path
     */
    @Nullable
    public static String getExternalRefsFilePath(String fileName) {
        final String path = createExternalRefsDir();
        if (path != null) {
            return path + File.separator + fileName;
        }
        return null;
    }

    /**
     * Creates Report Cache directory
     *
     * @return path
     */
    private static String createReportDir() {
        String path = RepositoryProvider.getSqlRepository().getDatabasePath() + File.separator + REPORT;
        createDir(path);
        return path;
    }

    /**
     * Creates Offline Report Cache directory
     *
     * @return path
     */
    private static String createOfflineReportsDir() {
        String path = RepositoryProvider.getSqlRepository().getDatabasePath() + File.separator + OFFLINE_REPORTS;
        createDir(path);
        return path;
    }

    /**
     * Creates the DTO data cache directory
     *
     * @param dtoName the name of the dto that we're going to create a cache for
     *
     * @return path
     */
    @NonNull
    private static String createDtoDataDir(@NonNull String dtoName) {
        String path =
                RepositoryProvider.getSqlRepository().getDatabasePath() + File.separator + DTO_DATA_DIRECTORY +
                        File.separator + dtoName;
        createDir(path);
        return path;
    }

    /*
     * Get filtering file cached path
     * */
    @Nullable
    public static String getFilteringCachedFilePath(String fileName) {
        // Only isInitialized is checked here. The method returns null when the repository is not
        // ready, and in that case no directory is created.
        String path = null;
        if (RepositoryProvider.isInitialized()) {
            String directory =
                    RepositoryProvider.getSqlRepository().getDatabasePath() + File.separator + FILTERING;
            createDir(directory);
            path = directory + File.separator + fileName;
        }
        return path;
    }

    /*
     * Get persistent file cached path
     * */

    @Nullable
    public static String getPersistentCachedFilePath(@Nullable String fileName) {
        // The repository is fetched without an isInitialized check. The method returns null when
        // the repository is null or the file name is null or blank.
        final SqlRepository sqlRepository = RepositoryProvider.getSqlRepository();
        if (sqlRepository != null && StringExtensions.isNotNullNorBlank(fileName)) {
            final String directory = sqlRepository.getDatabasePath() + File.separator + PERSISTENT;
            createDir(directory);
            // The format gives the same result as joining the directory, the separator and the
            // name.
            return String.format("%s%s%s", directory, File.separator, fileName);
        }
        return null;
    }

    @NonNull
    public static String getChecklistTemplateCachePath(String templateId, String attachmentId) {
        return createChecklistTemplateCacheDir(templateId) + File.separator + attachmentId;
    }

    @NonNull
    public static String createChecklistTemplateCacheDir(String templateId) {
        // For template "t1" this gives "<database path>/checklist/templates/t1". Instances use the
        // sibling "instances" directory below.
        String path =
                RepositoryProvider.getSqlRepository().getDatabasePath() + File.separator + "checklist" +
                        File.separator + TEMPLATE + File.separator + templateId;
        createDir(path);
        return path;
    }

    public static String getChecklistInstanceCachePath(String instanceId, String attachmentId) {
        return createChecklistInstanceCacheDir(instanceId) + File.separator + attachmentId;
    }

    public static String createChecklistInstanceCacheDir(String instanceId) {
        String path =
                RepositoryProvider.getSqlRepository().getDatabasePath() + File.separator + "checklist" +
                        File.separator + INSTANCES + File.separator + instanceId;
        createDir(path);
        return path;
    }

    /**
     * The method first asks the media data column for a path. Any exception while querying or
     * reading falls back to copying the content into a temporary file.
     */
    public static String getFilePathByUri(Activity activity, Uri  uri) {
        String path = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // managedQuery gives the cursor's lifecycle to the activity, so the cursor is not
            // closed here.
            Cursor cursor = activity.managedQuery(uri, proj, null,null,null);
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // An empty cursor returns null without trying the fallback.
            if (cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
        } catch (Exception e) {
            path = FileUtil.getFilePathByUriPfd(activity, uri);
        }
        return path;
    }

    private static String getFilePathByUriPfd(Activity activity, Uri uri) {
        File file;
        ContentResolver contentResolver = activity.getContentResolver();
        // A null cursor means the provider gave no answer for this URI, and the method gives up
        // before opening any descriptor.
        if (contentResolver.query(uri, null, null, null, null) == null) {
            return null;
        }

        try (ParcelFileDescriptor parcelFileDescriptor =
                     contentResolver.openFileDescriptor(uri, "r")) {
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            // An empty cursor or one without the display name column gives no name.
            String name = cursor.moveToFirst() && nameIndex >= 0 ? cursor.getString(nameIndex) : null;
            cursor.close();
            if (name != null) {
                // Only the last name segment is kept, so a display name such as "a/b.pdf" becomes
                // "b.pdf" and the copy stays in the temporary directory.
                name = new File(name).getName();
            }
            // The suffix is "-" plus the display name, for example "-report.pdf". A missing name
            // gives "-null".
            String newPathWithName = "-" + name;

            // The temporary file is created by TemporaryStorageComponent from the "temp" prefix
            // and the suffix built above.
            file = new File(
                    TemporaryStorageComponent.createTmpFile(true, TEMP_FILE_PREFIX, newPathWithName));
            try (InputStream inputStream = new FileInputStream(fileDescriptor);
                 OutputStream outputStream = new FileOutputStream(file)) {
                int read;
                byte[] bytes = new byte[4096];
                // The content is copied in 4 KB chunks until read returns -1 at the end of the
                // stream.
                while ((read = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, read);
                }
                // The caller receives the path of the temporary copy, not of the original content.
                Uri fileUri = Uri.fromFile(file);
                if (fileUri != null) {
                    return fileUri.getPath();
                }
            }
        } catch (IOException e) {
            // Any IOException from opening, reading or writing is logged, and the method returns
            // null. This covers every content type, not only PDF.
            Trace.e(TAG, "Failed to get file path for PDF by URI", e);
        }

        return null;
    }

    /**
     * The method returns false only when no input stream could be opened from either attempt. It
     * returns true after the content is written. IOExceptions while writing reach the caller, but
     * the input stream is still closed in the finally block.
     */
    public static boolean copy(Context context, Uri srcUri, Uri dstUri) throws IOException {
        InputStream inputStream = null;

        try {
            inputStream = getInputStreamFromURL(context, srcUri);
            if (inputStream == null) {
                // Fall back to the same path resolved relative to the external storage directory
                String extPath = Environment.getExternalStorageDirectory().toString();
                Uri path = srcUri;
                // The path is taken from just after the last occurrence of the external storage
                // path and its separator. For example, with "/storage/emulated/0" and a source
                // path "/x/storage/emulated/0/Docs/a.txt", the result is "Docs/a.txt", which is
                // then opened under external storage.
                String rootPath =
                        path.getPath().substring(path.getPath().lastIndexOf(extPath) + extPath.length() + 1);
                inputStream =
                        getInputStreamFromURL(context, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                rootPath)));
            }

            if (inputStream != null) {

                // The destination is a File built from dstUri.getPath(), so dstUri has to carry a
                // file system path. Any existing file at that path is overwritten.
                try (OutputStream outputStream = new FileOutputStream(new File(dstUri.getPath()))) {
                    byte[] buffer = new byte[1024];
                    int length;

                    // Copying stops on the first read that returns 0 or less, in 1 KB chunks.
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                }
            } else {
                return false;
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Trace.e(TAG, "Copy failed", e);
                }
            }
        }

        return true;
    }

    @Nullable
    private static InputStream getInputStreamFromURL(@NonNull Context context, @NonNull Uri uri) {
        InputStream inputStream;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            inputStream = null;
            Trace.e(TAG, "Failed to get input stream from URL", e);
        }

        return inputStream;
    }

    /**
     * Directories are copied recursively, and anything else is copied as one file.
     */
    public static void copy(File src, File dst) {
        if (src.isDirectory()) {
            copyDirectory(src, dst);
        } else {
            copyFile(src, dst);
        }
    }

    private static void copyDirectory(@NonNull File src, @NonNull File dst) {
        // The destination directory and its parents are created only when the destination is
        // missing.
        if (!dst.exists() && src.isDirectory()) {
            dst.mkdirs();
        }

        String[] files = src.list();
        if (files != null) {
            for (String file : files) {
                File from = new File(src, file);
                File to = new File(dst, file);
                // Going back through copy lets nested directories recurse and plain files go to
                // copyFile.
                copy(from, to);
            }
        }
    }

    /**
     * I/O errors are logged and not thrown, so the caller cannot tell a failed copy from a good
     * one. A partly written destination may remain. Each stream is closed on its own, and close
     * errors are ignored.
     */
    private static void copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            final byte[] array = new byte[1024];

            int count;
            while ((count = in.read(array)) > 0) {
                out.write(array, 0, count);
            }
        } catch (IOException e) {
            Trace.e(TAG, "Failed to copy file", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    //empty block
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    //empty block
                }
            }
        }
    }

    /**
     * The method builds a CopyAsyncTask for the two URIs, starts it and returns it so the caller
     * can keep a reference. The callback may be null.
     */
    public static CopyAsyncTask copyAsync(@NonNull Context context, @NonNull Uri src, @NonNull Uri dst,
                                          @Nullable CopyAsyncCallback callback) {
        CopyAsyncTask asyncTask = new CopyAsyncTask(context, src, dst, callback);
        asyncTask.execute();

        return asyncTask;
    }

    /**
     * Checks to see if there is enough space on the device.
     */
    public static boolean isRunningOutOfStorage() {
        // For example, 40,000,000 usable bytes is below the 50,000,000-byte threshold, so the
        // method returns true.
        String path = StorageProvider.getExternalStorageDirectory();
        File storageDirectory = new File(path);
        long usableSpace = storageDirectory.getUsableSpace();
        return usableSpace < LOW_STORAGE_LEVEL_THRESHOLD_BYTES;
    }

    /**
     * The method adds up file lengths recursively, and a directory counts only through its
     * contents.
     */
    public static long getFileSize(@NonNull File file) {
        long fileSize = 0;
        if (file.isDirectory()) {
            for (File innerFile : file.listFiles()) {
                fileSize += getFileSize(innerFile);
            }
        } else {
            fileSize += file.length();
        }

        return fileSize;
    }

    /**
     * A directory is rejected with an exception. The method returns true when the file already
     * exists or is created, and false when createNewFile returns false or throws an IOException.
     */
    private static boolean createFileIfNotExist(@NonNull String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            throw new InvalidParameterException("The file is a directory");
        }

        boolean result = true;

        if (!file.exists()) {
            try {
                result = file.createNewFile();
                Trace.i(TAG, "Created file '" + path + "' with success: " + result);
            } catch (IOException e) {
                Trace.e(TAG, "Failed to create new file", e);
                result = false;
            }
        }

        return result;
    }

    @NonNull
    static File saveStringToFile(@NonNull String path, @Nullable String string) {
        File file = new File(path);
        if (!createFileIfNotExist(path)) {
            throw new InvalidParameterException("The file does not exit or it is a directory");
        }

        if (!TextUtils.isEmpty(string)) {
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                outputStream.write(string.getBytes());
            } catch (Exception e) {
                Trace.e(TAG, "Failed to save string to file", e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        Trace.e(TAG, "Failed to close file output stream", e);
                    }
                }
            }
        }

        return file;
    }

    @NonNull
    public static List<String> findFiles(@NonNull String path, @NonNull String fileName) {
        List<String> listFile = new ArrayList<>();
        File file = new File(path);
        if (file.exists()) {
            String lastSegment = Uri.fromFile(file).getLastPathSegment();
            if (!TextUtils.isEmpty(lastSegment) && lastSegment.equalsIgnoreCase(fileName)) {
                listFile.add(path);
            }
            if (file.isDirectory()) {
                String[] filePaths = file.list();
                if (filePaths != null) {
                    for (String filePath : filePaths) {
                        listFile.addAll(findFiles(path + File.separator + filePath, fileName));
                    }
                }
            }
        }

        return listFile;
    }

    @SuppressLint("NewApi")
    @Nullable
    public static String getRealFilePath(Context context, Uri uri) {
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                // The document id is split at ":", and the part after the first colon is placed
                // under external storage. For example, "primary:Pictures/x.jpg" becomes "<external
                // storage>/Pictures/x.jpg", and the volume part is ignored.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                String id = DocumentsContract.getDocumentId(uri);
                if (JavaUtils.isNotNullNorEmptyString(id)) {
                    try {
                        // A numeric id is turned into a public downloads content URI for the query
                        // below. A non-numeric id only logs a warning and keeps the original URI.
                        Long fileId = Long.valueOf(id);
                        uri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), fileId);
                    } catch (NumberFormatException e) {
                        Trace.w(TAG, "Failed to convert URI to a long value");
                    }
                }
            } else if (isMediaDocument(uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":");
                // An id such as "image:42" gives type "image" and selection "_id=?" with argument
                // "42". Any other type keeps the document URI but still applies the selection.
                String type = split[0];

                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };
            }
        }
        // The query asks only for the media data column. A query with no row, or a null cursor,
        // returns the URI's string form.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // A missing data column throws IllegalArgumentException here. The exception is
                    // logged, and the method returns the URI's string form at the end.
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    return cursor.getString(column_index);
                }
                return uri.toString();
            } catch (IllegalArgumentException e) {
                Trace.e(TAG, "Failed to get real file path", e);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // For a file URI the path is returned directly, without a query.
            return uri.getPath();
        }

        return uri.toString();
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        // Each of these three checks compares only the URI authority with a fixed provider name.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Each item is closed on its own. Null entries are skipped and IOExceptions are ignored, so
     * one failure does not stop the rest from closing.
     */
    public static void closeStreams(Closeable... closeables) {
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (IOException e) {
                        //empty block
                    }
                }
            }
        }
    }

    @NonNull
    public static Uri getExposeSafeUri(@NonNull Context context, @NonNull File file) {
        Context appContext = context.getApplicationContext();

        return FileProvider.getUriForFile(context,
                appContext.getPackageName() + GALDEREL_FILE_PROVIDER_NAME, file);
    }

    /**
     * A path that does not exist counts as 0. Directories are summed recursively through their
     * path strings, and null listings are skipped.
     */
    public static long getSize(@NonNull String path) {
        long size = 0;
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                String[] subPaths = file.list();
                if (subPaths != null) {
                    for (String subPath : subPaths) {
                        if (subPath != null) {
                            size += getSize(path + File.separator + subPath);
                        }
                    }
                }
            } else {
                size += file.length();
            }
        }

        return size;
    }

    @WorkerThread
    public static void removeAllFilesInDirectory(@Nullable String path) {

        if (JavaUtils.isNotNullNorEmptyString(path)) {
            File directory = new File(path);
            if (directory.isDirectory() && directory.listFiles() != null) {
                for (File f : directory.listFiles()) {
                    //noinspection ResultOfMethodCallIgnored
                    f.delete();
                }
            }
        }
    }

    /**
     * One object to serialize and the file it is written into, for {@link WriteToDiskTask}.
     */
    public static final class WriteToDiskTaskInput {
        /**
         * This is the object passed to IOUtilities.writeSerializableIntoFile.
         */
        private final java.io.Serializable object;
        /**
         * This is the destination path for the serialized object.
         */
        private final String filePath;

        public WriteToDiskTaskInput(java.io.Serializable object, String filePath) {
            this.object = object;
            this.filePath = filePath;
        }
    }

    /**
     * Serializes each input into its file off the main thread.
     */
    public static final class WriteToDiskTask extends android.os.AsyncTask<WriteToDiskTaskInput, Void, Void> {
        @Override
        protected Void doInBackground(WriteToDiskTaskInput... inputs) {
            for (WriteToDiskTaskInput input : inputs) {
                IOUtilities.writeSerializableIntoFile(input.object, input.filePath);
            }
            return null;
        }
    }

}
