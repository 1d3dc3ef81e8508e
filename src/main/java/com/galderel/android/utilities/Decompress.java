/*
 * Extracts every entry of a zip archive under a target directory, creating directories for
 * directory entries and streaming file entries through one shared 1024-byte buffer. Each
 * destination is first resolved to a canonical path and checked against the base directory. An
 * entry that resolves elsewhere aborts the whole extraction with a ZipException, and files already
 * written stay on disk.
 */
package com.galderel.android.utilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class Decompress {
    public static int unZipFile(File zipFile, String location) throws ZipException, IOException {
        // The archive is closed on exit, including when a destination check or a copy throws.
        try (ZipFile zipFile1 = new ZipFile(zipFile)) {

            File baseDir = new File(location);
            Enumeration<? extends ZipEntry> entries = zipFile1.entries();

            ZipEntry entry;
            int SIZE = 1024;
            byte[] buffer = new byte[SIZE];
            while (entries.hasMoreElements()) {
                entry = entries.nextElement();
                if (entry.isDirectory()) {
                    String path = location + entry.getName();
                    byte[] bytes = path.getBytes();
                    String s = new String(bytes);
                    File file1 = checkedDestination(baseDir, new File(s), entry);
                    file1.mkdirs();
                } else {
                    File outFile = checkedDestination(baseDir, new File(location, entry.getName()), entry);
                    File parentDir = outFile.getParentFile();
                    if (parentDir != null) {
                        parentDir.mkdirs();
                    }
                    try (InputStream inputStream = new BufferedInputStream(zipFile1.getInputStream(entry));
                         OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outFile))) {

                        int count;
                        // read returns -1 at the end of the entry, and only the count actually
                        // read is written, so a short last chunk is not padded.
                        while ((count = inputStream.read(buffer, 0, SIZE)) != -1)
                            outputStream.write(buffer, 0, count);

                    }
                }
            }
        }
        return 0;
    }

    private static File checkedDestination(File baseDir, File target, ZipEntry entry) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Appending the separator stops a sibling such as /data/outside from passing as a child of
        // /data/out, while the equals test still accepts the base itself. Example: base /data/out
        // with entry ../x resolves to /data/x, which fails both tests and throws.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new ZipException("Entry is outside of the target directory: " + entry.getName());
        }
        return target;
    }
}
