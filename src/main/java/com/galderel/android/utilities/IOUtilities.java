package com.galderel.android.utilities;

import android.graphics.Bitmap;
import android.location.Location;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.exifinterface.media.ExifInterface;

import com.galderel.android.GalderelException;
import com.galderel.android.components.images.ImageConfiguration;
import com.galderel.android.components.images.ImageProcessor;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.entities.company.CompanyManager;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.modules.act.SimpleAsyncUIJob;
import com.galderel.android.sync.UrlProvider;
import com.galderel.extensions.StringExtensions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

import utilities.IOnComplete;
import utilities.Trace;

/**
 * Static helpers for reading, copying and writing files, attachments and serialized objects; most
 * methods swallow failures and log them instead of throwing.
 */
public final class IOUtilities {

    private static final String TAG = IOUtilities.class.getSimpleName();

    private static final int IO_BUFFER_SIZE = 4096;

    /**
     * Utility method for reading the contents of the file to a String
     *
     * @param filePath the path to the file
     * @return file contents encoded as a string
     * @throws GalderelException FileException - in case the file does not exist
     */
    @NonNull
    public static String readFromFile(String filePath) throws GalderelException {
        // Decodes the bytes with the platform default charset, so non-default encodings are not
        // handled.
        return new String(readFromFileBinary(filePath));
    }

    @NonNull
    public static String readFromFileByBase64(String filePath) throws GalderelException {
        // NO_WRAP keeps the Base64 output on one line, with no line breaks every 76 characters.
        return JavaUtils.toBase64(readFromFileBinary(filePath), Base64.NO_WRAP);
    }

    /**
     * Utility method for reading the contents of the file to a byte array
     *
     * @param filePath the path to the file
     * @return file contents encoded as a byte array
     * @throws GalderelException FileException - in case the file does not exist
     */
    public static byte[] readFromFileBinary(String filePath) throws GalderelException {
        FileInputStream inputStream = null;
        ByteArrayOutputStream bout = null;

        try {
            // A null or empty path is reported as the same FileException as a missing file, not as
            // an argument error.
            if (JavaUtils.isNullOrEmptyString(filePath)) {
                throw new GalderelException(GalderelException.Error.FileException,
                        "FileNotFoundException", "the file(" + filePath + ") is not exist", null);
            }
            File file = new File(filePath);
            inputStream = new FileInputStream(file);

            // The buffer grows as needed, so 1024 is only the starting capacity and files of any
            // size fit.
            bout = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1000];
            int n;
            while ((n = inputStream.read(b)) != -1) {
                bout.write(b, 0, n);
            }
            bout.flush();

            return bout.toByteArray();
        } catch (FileNotFoundException err) {
            throw new GalderelException(
                    GalderelException.Error.FileException, "FileNotFoundException", err.getMessage(), null);

        } catch (IOException err) {
            throw new GalderelException(
                    GalderelException.Error.FileException, "IOException", err.getMessage(), null);
        } finally {
            //close input/output stream
            JavaUtils.close(inputStream, bout);
        }
    }

    /**
     * Method used to copy a file from the PUBLIC package path to the APPACHED attachments path.
     * The copy runs in the background and the resulting path is delivered to the callback on the given scope.
     * A blank source path is handed to the callback directly.
     *
     * @param sourceFilePath path to the source file
     * @param fileType       type of the file (also our custom file name will be generated accordingly)
     * @param referenceID    file reference ID
     */
    public static void copyAttachmentToGalderelPackage(@Nullable String sourceFilePath, @NonNull EnumAttachmentType fileType,
                                                        @NonNull String referenceID, @Nullable IOnComplete<String> callback,
                                                        @NonNull CoroutineScope mainScope) {
        // A null or blank path skips the background job and is passed to the callback unchanged,
        // so the callback may receive null.
        if (StringExtensions.isNullOrBlank(sourceFilePath)) {
            if (callback != null) {
                callback.onComplete(sourceFilePath);
            }
        } else {
            new SimpleAsyncUIJob<String>().run(new SimpleAsyncUIJob.Delegate<String>() {
                @Override
                public String background() {
                    // Uses the overload without a location, so no GPS fallback is applied on this
                    // path.
                    return copyAttachmentToGalderelPackage(sourceFilePath, fileType, referenceID);
                }

                @Override
                public void ui(@Nullable String bg) {
                    if (callback != null) {
                        callback.onComplete(bg);
                    }
                }

                @NotNull
                @Override
                public CoroutineScope getScope() {
                    // The ui() result is delivered on this scope, so the callback runs wherever
                    // mainScope dispatches.
                    return mainScope;
                }
            });
        }
    }

    /**
     * Returns the destination path on success; on an IOException, or when image processing yields
     * no bitmap, the source path is returned unchanged.
     */
    @WorkerThread
    public static String copyAttachmentToGalderelPackage(@NonNull String sourceFilePath, @NonNull EnumAttachmentType fileType,
                                                          @NonNull String referenceID, @Nullable Location location) {
        String newFilePath = sourceFilePath;

        try {
            // get the destination file path
            String destFilePath = FileUtil.getAttachmentCachedFilePath(referenceID + "." + fileType.getExtension());

            if (fileType.isEditableImage()) {
                File destinationFile = new File(destFilePath);
                File sourceFile = new File(sourceFilePath);

                // get the exif data from the file BEFORE COPYING IT!
                final ExifInterface exif = IOUtils.getFileExifData(sourceFilePath);

                Trace.i(TAG, "Attempting to process and copy attachment (image)");

                // The new image might have been a taken picture, oriented incorrectly by the camera. So we need to
                // make sure we handle that. At the same time set the most appropriate resolution if needed.
                Bitmap bitmap = ImageProcessor.copyCompressRotateBitmap(ImageConfiguration.Companion.create(ImageConfiguration.Companion.getMaxImageResolution(),
                        fileType == EnumAttachmentType.PNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, sourceFile, destinationFile, true));

                // Now we also try to copy any GPS data found on the old not copied image to the new one.
                boolean copiedExifGpsData = false;

                if (exif != null) {
                    // GPS tags are copied onto the new file, because the re-encoded bitmap does
                    // not keep them.
                    copiedExifGpsData = IOUtils.copyGpsInformation(exif, destFilePath);
                }

                // fall back to the given location when the source image had no GPS data
                if (!copiedExifGpsData && location != null) {
                    IOUtils.setGpsInfoOnLocation(destFilePath, location);
                }

                // A null bitmap means processing failed, so the caller keeps the original source
                // path.
                if (bitmap != null) {
                    // We completed an update.
                    newFilePath = destFilePath;
                }
            } else {
                // copy the file
                if (!destFilePath.equals(sourceFilePath)) {
                    // The equality check stops a file from being copied onto itself, which would
                    // open it for writing and truncate it before reading.
                    copyFile(sourceFilePath, destFilePath);
                    newFilePath = destFilePath;
                }
            }
        } catch (IOException err) {
            Trace.e(TAG, "Failed to copy attachment to galderel package", err);
        }

        return newFilePath;
    }

    /**
     * Same as the four-argument overload, with no fallback location.
     */
    @WorkerThread
    public static String copyAttachmentToGalderelPackage(@NonNull String sourceFilePath, @NonNull EnumAttachmentType fileType,
                                                          @NonNull String referenceID) {
        return copyAttachmentToGalderelPackage(sourceFilePath, fileType, referenceID, null);
    }

    @WorkerThread
    public static void copyFile(String sourceFilePath, String destFilePath) throws IOException {
        // Both streams are opened before the try, so if opening the output fails the input stream
        // is never closed.
        FileInputStream fIn = new FileInputStream(sourceFilePath);
        FileOutputStream fOut = new FileOutputStream(destFilePath);

        try {
            int n;
            byte[] b = new byte[IO_BUFFER_SIZE];
            while ((n = fIn.read(b)) != -1) {
                fOut.write(b, 0, n);
            }

            // Overwrites any existing destination file.
            fOut.flush();
        } finally {
            //close input/output stream
            JavaUtils.close(fIn, fOut);
        }
    }

    /**
     * Returns null when the file is missing; a read failure leaves data null, which is passed to
     * the JSON parser as it is.
     */
    public static CompanyManager getCompaniesFromLocalFile(int dbId, int customerNumber) {
        // we get folder of ds and then local file in context of this ds
        String userDirPath = FileUtil.getUserDirPath(
                dbId, customerNumber, UrlProvider.getCustomDs(), UrlProvider.getFolderByCluster());

        // open 'companies.tmp' in the user folder
        File companyFile = new File(userDirPath, "companies.tmp");

        // check file is exist
        if (!companyFile.exists()) {
            return null;
        }

        String data = null;

        try {
            data = readStreamToMemory(new FileInputStream(companyFile));
        } catch (Exception err) {
            Trace.e(TAG, "Getting companies from local file failed", err);
        }

        return ParserTool.deserializeJsonByClass(data, CompanyManager.class);
    }

    /**
     * Utility method for reading the contents of the file stream to a String
     *
     * @param inputStream the file stream
     * @return file contents encoded as a string
     * @throws GalderelException FileException - in case reading the stream fails
     */
    public static String readStreamToMemory(InputStream inputStream) throws GalderelException {

        // A null stream gives a null result rather than an exception.
        if (inputStream == null) {
            return null;
        }

        ByteArrayOutputStream bout = null;
        try {
            bout = new ByteArrayOutputStream();
            int n;
            byte[] b = new byte[1024];
            while ((n = inputStream.read(b)) != -1) {
                bout.write(b, 0, n);
            }
            bout.flush();

            // Decodes with the platform default charset; the caller's stream is closed here too.
            return new String(bout.toByteArray());
        } catch (IOException err) {
            throw new GalderelException(
                    GalderelException.Error.FileException, "IOException", err.getMessage(), null);
        } finally {
            //close input/output stream
            JavaUtils.close(inputStream, bout);
        }
    }

    public static void writeToDisk(String data, String filePath) {
        try {
            // Encodes with the platform default charset; any exception, including a null data, is
            // silently ignored.
            byte[] array = data.getBytes();
            writeToDisk(array, filePath);
        } catch (Exception e) {
            // no logging required...
        }
    }

    public static void writeToDisk(byte[] data, String filePath) {
        try {

            File file = new File(filePath);
            // The createNewFile result is ignored; FileOutputStream would create the file anyway,
            // and a missing parent directory fails at the stream.
            if (!file.exists())
                file.createNewFile();

            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(data);
                fos.flush();
            }
        } catch (Exception err) {
            Trace.e(TAG, "Failed to write data to disk", err);
        }
    }

    public static void saveSignatureToDisk(byte[] signatureData, String signatureID) {
        try {
            String signatureFilePath = FileUtil.getSignatureCachedFilePath(signatureID);
            writeToDisk(signatureData, signatureFilePath);
        } catch (Exception err) {
            Trace.e(TAG, "#saveSignatureToDisk failed", err);
        }
    }

    @WorkerThread
    public static void writeSerializableIntoFile(Serializable object, @Nullable String filePath) {
        if (JavaUtils.isNotNullNorEmptyString(filePath)) {
            // Passing false truncates the file instead of appending, so a failed write can leave a
            // partial file behind.
            try (final ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(filePath, false))) {
                objectOutputStream.writeObject(object);
            } catch (Exception err) {
                Trace.e(TAG, "Failed to write serializable to file", err);
            }
        }
    }

    @Nullable
    @WorkerThread
    public static Serializable readSerializableFromFile(@Nullable String filePath) {
        // Null or empty paths become null here, so the exists() check also covers them.
        File nullControlFile = StringExtensions.isNotNullNorEmpty(filePath) ? new File(filePath) : null;
        if (nullControlFile != null && nullControlFile.exists()) {
            try (final ObjectInputStream oinputStream = new ObjectInputStream(new FileInputStream(filePath))) {
                return (Serializable) oinputStream.readObject();
            } catch (InvalidClassException e) {
                Trace.e(TAG, "Failed to read serializable from file - wrong file type ", e);
                try {
                    new File(filePath).delete();
                } catch (Exception err) {
                    Trace.e(TAG, "Deleting corrupted file failed", err);
                }
            } catch (Exception err) {
                Trace.e(TAG, "Failed to read serializable from file", err);
            }
        }
        // Returns null for a missing file, an unreadable file or a deleted incompatible file.
        return null;
    }
}
