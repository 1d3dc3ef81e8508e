/*
 * Writes Base64 text to a file, packs one byte array into a single-entry zip, and extracts zip
 * archives with fallbacks. unzip first streams entries with ZipInputStream. On any exception it
 * retries with java.util.zip.ZipFile through unZipFile, and then with zip4j, whose error reaches
 * the caller. unZipFileWithZip4j runs zip4j first and unZipFile second. Both JDK extraction paths
 * pass each target through requireInside, which rejects entries that resolve outside the target
 * folder.
 */
package com.galderel.android.utilities;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.ZipFile;

import utilities.Trace;

public final class ZipUtil {
    private static final String TAG = ZipUtil.class.getSimpleName();
    /**
     * Chunk size for every copy loop here and for the buffered streams in unzip.
     */
    private static final int BUFFER_SIZE = 1024;

    private ZipUtil() {
    }

    /**
     * Decodes from string base64 file and writes it to destPath.
     *
     * @param input    the input string. The string must be compatible with Base64
     * @param destPath the path where the decoded string will be written
     */
    public static void decodeFileFromBase64(final String input, final String destPath) throws IOException {
        byte[] pdfAsBytes = Base64.decode(input, Base64.DEFAULT);
        OutputStream os = new FileOutputStream(destPath);
        try {
            os.write(pdfAsBytes);
            os.flush();
        } finally {
            os.close();
        }
    }


    /**
     * Unzips the archive into the folder specified, falling back to other unzip methods on failure.
     *
     * @param sourceFilePath path of the zip archive to be extracted
     * @param zippedFilePath the target folder; the archive's folder is used if empty
     * @throws IOException Throws an IOException if the file was not found/created etc.
     */
    public static void unzip(final String sourceFilePath, String zippedFilePath) throws IOException {
        // A null or blank target falls back to the archive's parent folder, so /sdcard/in/a.zip
        // extracts into /sdcard/in.
        if (zippedFilePath == null || "".equals(zippedFilePath.trim())) {
            File sourcezipFile = new File(sourceFilePath);
            zippedFilePath = sourcezipFile.getParent();
        }

        byte[] buf = new byte[ZipUtil.BUFFER_SIZE];

        // Entry paths are built below by plain concatenation. The trailing slash keeps "/data/out"
        // plus "docs/a.txt" from becoming "/data/outdocs/a.txt".
        if (!zippedFilePath.endsWith("/")) {
            zippedFilePath = zippedFilePath + "/";
        }

        final File destination = new File(zippedFilePath);
        if (!destination.isDirectory()) {
            destination.mkdirs();
        }

        try {
            try (final ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(
                    new FileInputStream(sourceFilePath), ZipUtil.BUFFER_SIZE))) {
                ZipEntry entry; // work on the file as long as there are more entries
                String entryPath;
                while ((entry = zipInputStream.getNextEntry()) != null) {
                    entryPath = zippedFilePath + entry.getName();
                    // Throws ZipException when the entry name resolves outside destination. The
                    // outer catch turns that into a retry with the next method.
                    File file = requireInside(destination, new File(entryPath));
                    if (entry.isDirectory()) {
                        if (!file.isDirectory()) {
                            file.mkdirs();
                        }
                    } else {
                        // Parent folders are made here because a file entry may arrive without, or
                        // before, its directory entry.
                        File parent = file.getParentFile();
                        if (parent != null && !parent.isDirectory()) {
                            parent.mkdirs();
                        }

                        try (final BufferedOutputStream writer = new BufferedOutputStream(
                                new FileOutputStream(file, false), ZipUtil.BUFFER_SIZE)) {
                            int readLength;
                            while ((readLength = zipInputStream.read(buf, 0, ZipUtil.BUFFER_SIZE)) != -1) {
                                writer.write(buf, 0, readLength);
                            }

                            zipInputStream.closeEntry();
                            writer.flush();

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Catches every exception from the streaming pass, including a requireInside
            // rejection. Files already extracted stay in place while the next method writes over
            // the same folder.
            Trace.e(TAG, "Failed to unzip file", e);
            try {
                unZipFile(new File(sourceFilePath), zippedFilePath);
            } catch (Exception e2) {
                // Logs the first exception; zip4j is the last resort and its failure is passed
                // on to the caller.
                Trace.e(TAG, "Failed to unzip file", e);
                try (final ZipFile zipFile = new ZipFile(sourceFilePath)) {
                    zipFile.extractAll(zippedFilePath);
                }
            }
        }
    }

    /**
     * Defaults the target folder the same way unzip does. If the unZipFile fallback also fails,
     * the error is only logged and the method returns normally, so callers get no signal.
     */
    public static void unZipFileWithZip4j(final String sourceFile, String targetFolder) {
        if (targetFolder == null || "".equals(targetFolder.trim())) {
            File sourcezipFile = new File(sourceFile);
            targetFolder = sourcezipFile.getParent();
        }

        if (!targetFolder.endsWith("/")) {
            targetFolder = targetFolder + "/";
        }

        final File destination = new File(targetFolder);
        if (!destination.isDirectory()) {
            destination.mkdirs();
        }

        try (final ZipFile zipFile = new ZipFile(sourceFile)) {
            zipFile.extractAll(targetFolder);
        } catch (IOException e) {
            // Only IOException triggers the fallback; runtime exceptions from zip4j propagate to
            // the caller.
            Trace.e(TAG, "Unzipping file to " + targetFolder + " failed! Trying other method.", e);
            try {
                unZipFile(new File(sourceFile), targetFolder);
            } catch (Exception e1) {
                Trace.e(TAG, "Unzipping file to " + targetFolder + " failed!", e1);
            }
        }
    }

    /**
     * Compresses data to zipped format.
     *
     * @param data    The data in bytes to compress
     * @param dataEntityName String representing the name of the file that is not compressed.
     * @param outputStream    The stream the zipped data is written to
     */
    public static void zip(@NonNull final byte[] data,
                           @NonNull final String dataEntityName,
                           final @NonNull OutputStream outputStream) throws IOException {
        // Writes one entry named dataEntityName holding all of data; empty data yields an entry
        // with no bytes. Closing the ZipOutputStream also closes outputStream and writes the
        // archive's central directory, so the stream cannot be reused after this call.
        byte[] buf = new byte[BUFFER_SIZE];
        try (final ZipOutputStream zos = new ZipOutputStream(outputStream)) {
            int len;
            try (ByteArrayInputStream sourceStream = new ByteArrayInputStream(data)) {
                zos.putNextEntry(new ZipEntry(dataEntityName));
                while ((len = sourceStream.read(buf)) > 0) { // PMD.AssignmentInOperand
                    zos.write(buf, 0, len);
                }
            }
            zos.closeEntry();
        }
    }

    /**
     * Extracts by walking the archive's entry list with java.util.zip.ZipFile, always returns 0
     * and lets errors propagate. Folders are made one level at a time, and file outputs create no
     * parent folders. A file's folder must therefore already exist, for example from an earlier
     * directory entry, or opening the output throws FileNotFoundException.
     */
    @SuppressWarnings("PMD.CyclomaticComplexity")
    private static int unZipFile(final File string, final String outPutPath) throws ZipException, IOException {
        try (java.util.zip.ZipFile zf = new java.util.zip.ZipFile(string)) {
            Enumeration e = zf.entries();
            ZipEntry ze;
            byte[] buf = new byte[BUFFER_SIZE];

            while (e.hasMoreElements()) {
                ze = (ZipEntry) e.nextElement();
                if (ze.isDirectory()) {
                    String dirstr = outPutPath + ze.getName();
                    dirstr = new String(dirstr.getBytes());
                    File f = requireInside(new File(outPutPath), new File(dirstr));
                    //noinspection ResultOfMethodCallIgnored
                    f.mkdir();
                    continue;
                } else {
                    try (final BufferedInputStream is = new BufferedInputStream(zf.getInputStream(ze))) {
                        try (BufferedOutputStream os = new BufferedOutputStream(
                                new FileOutputStream(requireInside(new File(outPutPath),
                                        new File(outPutPath, ze.getName()))))) {
                            int readLen;
                            while ((readLen = is.read(buf, 0, BUFFER_SIZE)) != -1) {
                                os.write(buf, 0, readLen);
                            }
                        }
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. A separator is appended to
     * both sides so a sibling with a shared prefix is rejected: base /data/out/ and file
     * /data/outside/x give /data/outside/x/, which does not start with /data/out/. The base folder
     * itself passes.
     */
    private static File requireInside(@NonNull final File baseDir, @NonNull final File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        final String filePath = file.getCanonicalPath();
        if (!(filePath + File.separator).startsWith(basePath)) {
            throw new ZipException("Zip entry is outside of the target folder: " + file.getPath());
        }
        return file;
    }
}
