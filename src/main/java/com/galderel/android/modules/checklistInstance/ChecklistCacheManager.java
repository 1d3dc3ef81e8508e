/*
 * Unpacks checklist instance and template content, which arrives as a base64 string of a zip
 * archive, into per-guid cache directories and returns paths to the XML files there. Instance
 * content is extracted again on every call into a freshly emptied directory. Template content is
 * extracted only while template.xml is not yet cached, so later template calls reuse the files.
 * getSupportedLanguages, getTemplateXMLDir and getLanguageFilePath all go through
 * getTemplateXMLPath, so any of them can trigger the first template extraction.
 */
package com.galderel.android.modules.checklistInstance;

import androidx.annotation.NonNull;

import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.ZipUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Provides MetaData necessary for opening Checklist Instance: XMLs, Paths..etc
 * File is base64 encoded zip files
 *
 */
public final class ChecklistCacheManager {

    private ChecklistCacheManager() {
    }

    @NonNull
    public static String getInstanceXMLPath(@NonNull DTOChecklistInstance dto) throws IOException {
        String realGuid = dto.realGuid();
        String path = FileUtil.createChecklistInstanceCacheDir(realGuid);
        // Emptying the directory first keeps files from an earlier extraction of this instance
        // from mixing with the new content.
        FileUtil.removeAllFilesInDirectory(path);

        String content = dto.getContent();
        // With null or empty content the emptied directory path is still returned.
        if (JavaUtils.isNotNullNorEmptyString(content)) {
            String filePath = FileUtil.getChecklistInstanceCachePath(realGuid, _TEMP_ZIPFILE_NAME);
            ZipUtil.decodeFileFromBase64(content, filePath);
            ZipUtil.unZipFileWithZip4j(filePath, null);
            // The temporary archive is removed after unpacking, so only the extracted files stay
            // in the cache directory.
            FileUtil.deleteFile(filePath);
        }
        return path;
    }

    @NonNull
    public static ArrayList<String> getSupportedLanguages(@NonNull DTOChecklistTemplate dto) throws IOException {
        String xmlPath = getTemplateXMLDir(dto);
        File directory = new File(xmlPath);
        File[] allXMLFiles = directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Only translation files match: translations-de.xml passes, while template.xml and
                // variables.xml do not.
                return name.startsWith(_TEMPLATE_LANGUAGE_PREFIX) && name.endsWith(_XML_FILE_SUFIX);
            }
        });

        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < allXMLFiles.length; i++) {
            String name = allXMLFiles[i].getName();
            // Keeps the text between prefix and suffix, so translations-de.xml becomes de.
            name = name.substring(name.indexOf(_TEMPLATE_LANGUAGE_PREFIX) + _TEMPLATE_LANGUAGE_PREFIX.length(),
                    name.indexOf(_XML_FILE_SUFIX));
            result.add(name);
        }

        return result;
    }

    @NonNull
    public static String getTemplateXMLDir(@NonNull DTOChecklistTemplate dto) throws IOException {
        String filePath = getTemplateXMLPath(dto);
        File tmpFile = new File(filePath);
        // If template.xml is still missing, for example because the DTO had no content, the
        // template cache directory is created and returned instead.
        if (tmpFile.exists()) {
            return tmpFile.getParent();
        } else {
            return FileUtil.createChecklistTemplateCacheDir(dto.realGuid());
        }
    }

    @NonNull
    public static String getTemplateXMLPath(@NonNull DTOChecklistTemplate dto) throws IOException {
        String realGuid = dto.realGuid();
        String filePath = FileUtil.getChecklistTemplateCachePath(realGuid, _TEMPLATE_XML_FILE_NAME);

        // Extraction runs only when template.xml is not cached yet and there is content to unpack.
        // Otherwise the path is returned as is, even if no file exists there.
        if (!FileUtil.isFileExist(filePath) && dto.getContent() != null) {
            String zipFilePath = FileUtil.getChecklistTemplateCachePath(realGuid, _TEMP_ZIPFILE_NAME);
            ZipUtil.decodeFileFromBase64(dto.getContent(), zipFilePath);
            ZipUtil.unZipFileWithZip4j(zipFilePath, null);
            FileUtil.deleteFile(zipFilePath);
            filePath = FileUtil.getChecklistTemplateCachePath(realGuid, _TEMPLATE_XML_FILE_NAME);
        }
        return filePath;
    }

    @NonNull
    public static String getLanguageFilePath(@NonNull DTOChecklistTemplate dto, @NonNull String languageID) throws IOException {
        String XMLPath = getTemplateXMLDir(dto);
        // The file is not checked for existence, so a language id that getSupportedLanguages did
        // not report still yields a path.
        File languageFile = new File(XMLPath, _TEMPLATE_LANGUAGE_PREFIX + languageID + _XML_FILE_SUFIX);
        return languageFile.getAbsolutePath();
    }

    private static final String _TEMPLATE_LANGUAGE_PREFIX = "translations-";
    private static final String _TEMP_ZIPFILE_NAME = "tmp.zip";
    public static final String _TEMPLATE_VALUES_PREFIX = "values-";
    public static final String _CONTAINER_METADATA_XML_FILE_NAME = "container_metadata.xml";
    public static final String _REPORT_VIEW_XML_FILE_NAME = "report_view_settings.xml";
    public static final String _TEMPLATE_XML_FILE_NAME = "template.xml";
    public static final String _VARIABLES_XML_FILE_NAME = "variables.xml";
    public static final String _XML_FILE_SUFIX = ".xml";
}
