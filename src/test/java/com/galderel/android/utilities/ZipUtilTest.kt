/*
 * Checks ZipUtil in the order form content takes. Values are zipped into memory under an entry
 * name and Base64-encoded as stored. They are then decoded back to a file and unpacked beside it,
 * and the bytes are compared. A second test builds an archive whose second entry climbs out of the
 * target folder and expects unzip to throw without writing it.
 */
package com.galderel.android.utilities

import android.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Smart-form content: values are stored zipped and in Base64, and unzipped next to the file again on opening. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZipUtilTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun savedValuesAreReadBackUnchangedWhenTheFormIsOpened() {
        // Umlaut and check mark make the round trip prove exact bytes, not only ASCII text.
        val values = "<values><value id=\"A1\">12.5</value><value id=\"B2\">Ä ✓</value></values>".toByteArray()
        val zipped = ByteArrayOutputStream()
        ZipUtil.zip(values, "values.xml", zipped)
        val content = Base64.encodeToString(zipped.toByteArray(), Base64.DEFAULT)

        val cache = folder.newFolder("instance")
        val zipFile = File(cache, "temp.zip").path
        ZipUtil.decodeFileFromBase64(content, zipFile)
        // With null as the second argument the entries land in the folder of the zip file, which
        // is why values.xml is read from cache.
        ZipUtil.unZipFileWithZip4j(zipFile, null)

        assertArrayEquals(values, File(cache, "values.xml").readBytes())
    }

    @Test
    fun entryPointingOutsideTheTargetFolderIsNotWritten() {
        val archive = folder.newFile("template.zip")
        ZipOutputStream(archive.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("template.xml"))
            zip.write("<template/>".toByteArray())
            // This entry name leads one level above the target folder, into out/.
            zip.putNextEntry(ZipEntry("../escaped.xml"))
            zip.write("<x/>".toByteArray())
        }
        val target = File(folder.root, "out/template")

        assertThrows(IOException::class.java) { ZipUtil.unzip(archive.path, target.path) }

        assertFalse(File(folder.root, "out/escaped.xml").exists())
        // The entry before the bad one is already written when the exception comes.
        assertEquals("<template/>", File(target, "template.xml").readText())
    }
}
