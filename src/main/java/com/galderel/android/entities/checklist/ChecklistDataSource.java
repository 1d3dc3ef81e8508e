/*
 * Loads one checklist instance and its template into in-memory chapter lists and id-keyed maps,
 * and writes edited values back to the repository. initialize reloads the instance row from the
 * database and picks the values file for the current language and version. It then runs
 * ChecklistParser over the cached template, language, values and settings files, and builds a
 * ChecklistValuesAccessorImpl from the same map and list objects. That accessor is attached to
 * every chapter and element as its translation listener. Lookups, validation and required-value
 * checks read those shared maps. saveInstance writes nothing until initialize has created the
 * exporter; it then exports the chapters into a shared in-memory stream, zips and Base64-encodes
 * the bytes, and stores them as the instance content.
 */
package com.galderel.android.entities.checklist;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.collection.SparseArrayCompat;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.entities.checklist.element.SeriesChecklistElement;
import com.galderel.android.entities.checklist.validation.ChecklistElementValidator;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dto.DTOChecklistTemplate;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.checklistInstance.ChecklistCacheManager;
import com.galderel.android.modules.checklistInstance.ChecklistExporter;
import com.galderel.android.modules.checklistInstance.ChecklistParser;
import com.galderel.android.modules.checklistInstance.MemoryChecklistExporter;
import com.galderel.android.modules.checklistInstance.reportView.ReportViewElement;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.ZipUtil;
import com.galderel.android.utilities.javascript.IJavaScriptEvaluator;
import com.galderel.extensions.StringExtensions;
import com.sap.checklists.utilities.ChecklistVariableProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import net.sqlcipher.Cursor;

import utilities.Trace;

/**
 * Implements Serializable, but the variable processor and the JavaScript evaluator are transient,
 * so default deserialization leaves both null.
 */
public class ChecklistDataSource implements Serializable, ChecklistDataSourceProvider {

    private static final long serialVersionUID = 2L;
    private static final String TAG = ChecklistDataSource.class.getSimpleName();

    private static final String VALUES_FILE_PREFIX = "values-";
    /**
     * Resolves to "values-1-". It is used only for the default values file name when no stored
     * values file is found.
     */
    private static final String VALUES_1_FILE_PREFIX = String.format("%s%d-", VALUES_FILE_PREFIX, 1);
    private static final String XML_FILE_EXT = ".xml";
    private static final String EN_VALUES_FILE_SUFFIX = "-en";

    /**
     * The %s slot is filled with a prefix that matches in any letter case, followed by one or more
     * letters, digits or underscores that must match exactly.
     */
    private static final String MATCH_CHAPTER_NAME_REGEX = "((?i)%s(?-i)[0-9_a-zA-Z]+)";
    private static final String CHAPTER_ID_PATTERN_SUFFIX = "chapter_";        // (?i)chapter_(?-i)[0-9_a-zA-Z]+
    /**
     * With the "chapter_" prefix, this matches ids such as "Chapter_A1" or "CHAPTER_2".
     */
    private static final Pattern MATCH_CHAPTER_NAME_PATTERN = Pattern.compile(String.format(MATCH_CHAPTER_NAME_REGEX, CHAPTER_ID_PATTERN_SUFFIX));

    /**
     * The same list object is handed to the exporter and the values accessor, so chapters added
     * here are the ones those objects iterate.
     */
    private final List<ChecklistChapter> chapters = new ArrayList<>(0);
    private final List<ReportViewChapter> reportViewChapters = new ArrayList<>(0);
    /**
     * A concurrent map, so element lookups from other threads do not fail during iteration.
     * initializeElements iterates a snapshot instead of this map.
     */
    private final Map<String, AbstractChecklistElement> idToElementsMap = new ConcurrentHashMap<>(0);
    private final Map<String, List<String>> relativeIdToAbsoluteIdsMap = new ConcurrentHashMap<>(0);
    /**
     * Keys are stored lower-cased through StringExtensions.toLowerCase, so a chapter id
     * "Chapter_A" is stored under "chapter_a".
     */
    private final Map<String, ChecklistChapter> idToChaptersMap = new HashMap<>(0);
    /**
     * Besides element values, holds the special "_unfinishedExplanation" entry that carries the
     * comment for unfilled required values.
     */
    private final Map<String, ChecklistInstanceValue> idToInstanceValuesMap = new ConcurrentHashMap<>(0);
    /**
     * Keyed by the integer keys the parser assigns. A later put under the same key replaces the
     * whole list.
     */
    private final SparseArrayCompat<List<ReportViewElement<AbstractChecklistElement>>> reportViewElements = new SparseArrayCompat<>(0);
    /**
     * Reset on each initialize and filled by the exporter. saveInstance locks on this object while
     * exporting and copying, so two saves cannot interleave their output in it.
     */
    private final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();   // ByteArrayOutputStream is thread-safe
    private final transient ChecklistVariableProcessor<DTOSyncObject> checklistVariableProcessor;
    private final transient IJavaScriptEvaluator evaluator;

    /**
     * Replaced in initialize by a fresh object loaded from the repository, and by
     * onInstanceUpdated. saveInstance writes to whichever object is held at that moment.
     */
    private DTOChecklistInstance checklistInstance;
    /**
     * Stays null unless the parser reports a non-blank report view id, which isReportViewAvailable
     * relies on.
     */
    private DTOAttachment reportViewPdf;

    /**
     * Fixed at construction from the instance passed in. It is not re-read when initialize swaps
     * in the reloaded instance.
     */
    private final DTOChecklistTemplate checklistTemplate;
    private ChecklistValuesAccessor checklistValuesAccessor;
    private String currentLanguage;
    /**
     * Passed to the parser as the values source. Its last path segment also becomes the entry name
     * inside the zipped content in saveInstance.
     */
    private String instanceValuesFilePath;
    /**
     * Copied from the instance at the start of initialize. It is used for the database query and
     * the values file name, and written back on save.
     */
    private int currentVersion;
    /**
     * Null until initialize succeeds, which makes saveInstance return without doing anything.
     */
    private ChecklistExporter checklistExporter;

    /**
     * Only stores references and reads the template from the instance. No file or database access
     * happens until initialize is called.
     */
    public ChecklistDataSource(@NonNull final DTOChecklistInstance checklistInstance,
                               @NonNull final ChecklistVariableProcessor<DTOSyncObject> checklistVariableProcessor,
                               @NonNull final IJavaScriptEvaluator evaluator) {
        this.checklistInstance = checklistInstance;
        this.checklistTemplate = this.checklistInstance.getTemplate();
        this.checklistVariableProcessor = checklistVariableProcessor;
        this.evaluator = evaluator;
    }

    public ChecklistDataSource(@NonNull final String checklistInstanceId,
                               @NonNull final ChecklistVariableProcessor<DTOSyncObject> checklistVariableProcessor,
                               @NonNull final IJavaScriptEvaluator evaluator) {
        // Looks the instance up by id through DTOChecklistInstanceUtils and delegates to the main
        // constructor.
        this(DTOChecklistInstanceUtils.getInstance(checklistInstanceId), checklistVariableProcessor, evaluator);
    }

    @SuppressWarnings("checkstyle:MethodLength")
    @WorkerThread
    public boolean initialize(@NonNull final Context context) throws GalderelException {
        try {
            if (checklistTemplate != null && checklistTemplate.getContent() != null) {
                final String templateXMLPath = ChecklistCacheManager.getTemplateXMLPath(checklistTemplate);
                String langFilePath = null;
                final String language = ChecklistDataSourceUtils.INSTANCE.getDefaultLanguage(checklistTemplate, checklistInstance);
                TranslationComponent translationComp = null;
                // The remembered language is updated when it differs; the language component and
                // language file path are set on every call and passed to the parser and the values accessor.
                if (!language.equalsIgnoreCase(currentLanguage)) {
                    currentLanguage = language;
                }
                // A new translation component is built on each call, even when the language is
                // unchanged.
                translationComp = TranslationComponent.newInstance(language, context);
                try {
                    langFilePath = ChecklistCacheManager.getLanguageFilePath(checklistTemplate, language);
                } catch (IOException e) {
                    throw new GalderelException(GalderelException.Error.IOException, "IOException", e.getMessage());
                }

                // We read the checklistInstance here from the db to ensure we have the latest version that has all the changes
                this.currentVersion = checklistInstance.getVersion();
                // Matches on the template guid, version and checklist id of the instance held
                // before the reload.
                final Cursor cur = RepositoryProvider.getRepository()
                        .queryObjs(DTOChecklistInstance.class,
                                "template=? and version=? and checklistId=?",
                                new String[]{checklistInstance.getTemplate().realGuid(),
                                        String.valueOf(currentVersion), checklistInstance.getChecklistId()});
                // If the query yields no row, this empty DTO still replaces the held instance.
                // Every later step then uses that empty object.
                this.checklistInstance = new DTOChecklistInstance();
                if (cur != null && cur.moveToNext()) {
                    DBUtilities.setValuesOfObj(this.checklistInstance, cur);
                }
                // Runs whether or not a row was found, so the cursor is closed on both paths.
                DBUtilities.closeCursor(cur);

                // holds the filename of values.xml for the current language of app.
                try {
                    final String instanceFilePath = ChecklistCacheManager.getInstanceXMLPath(this.checklistInstance);
                    File parentInstanceFolder = new File(instanceFilePath);

                    // Resolved before the folder check. When the folder is missing, this still
                    // yields the default "values-1-<language>.xml" path inside it.
                    instanceValuesFilePath = fetchInstanceValuesFilePath(parentInstanceFolder, language, currentVersion);
                    if (!(parentInstanceFolder.exists() && parentInstanceFolder.isDirectory())) {
                        // Without an instance folder there are no stored values, so values left
                        // from an earlier initialize are dropped before the parser adds its own.
                        idToInstanceValuesMap.clear();
                    }
                } catch (IOException e) {
                    throw new GalderelException(GalderelException.Error.IOException, "IOException", e.getMessage());
                }

                // All three settings files are looked up by fixed names in the template cache
                // folder for this template guid.
                final String configFilePath = FileUtil.getChecklistTemplateCachePath(checklistTemplate.realGuid(), "report_view_settings.xml");
                final String metadataFilePath = FileUtil.getChecklistTemplateCachePath(checklistTemplate.realGuid(), "container_metadata.xml");
                final String variablesFilePath = FileUtil.getChecklistTemplateCachePath(checklistTemplate.realGuid(), "variables.xml");
                // The argument order is language file, template, instance values, metadata, report
                // view config, then variables. initializeForHtmlReport passes empty strings for
                // the last three.
                final ChecklistParser parser = new ChecklistParser(langFilePath,
                        templateXMLPath,
                        instanceValuesFilePath,
                        metadataFilePath,
                        configFilePath,
                        variablesFilePath);
                parser.parse();
                // The chapter lists and the chapter map are cleared first, so calling initialize
                // twice on one object does not add the parsed chapters a second time.
                chapters.clear();
                chapters.addAll(parser.getChapters());
                reportViewChapters.clear();
                reportViewChapters.addAll(parser.getReportViewChapters());
                // These two maps are merged rather than cleared, so entries from the parser
                // overwrite entries with the same keys.
                idToElementsMap.putAll(parser.getIdToElements());
                relativeIdToAbsoluteIdsMap.putAll(parser.getRelativeIdToAbsoluteIds());
                idToChaptersMap.clear();
                // This local variable shadows the field. The loop copies its entries into the
                // field with lower-cased keys.
                final Map<String, ChecklistChapter> idToChaptersMap = parser.getIdToChapters();
                for (String key : idToChaptersMap.keySet()) {
                    this.idToChaptersMap.put(StringExtensions.toLowerCase(key, false), idToChaptersMap.get(key));
                }
                idToInstanceValuesMap.putAll(parser.getIdToInstanceValuesMap());
                // Append the elements of the ReportView along with any pre-existing elements in the view.
                final SparseArrayCompat<List<ReportViewElement<AbstractChecklistElement>>> parsedReportViewElements = parser.getReportViewElements();
                final int parsedElementsCount = parsedReportViewElements.size();
                for (int i = 0; i < parsedElementsCount; ++i) {
                    // Adds or replaces lists key by key, leaving keys the parser did not return
                    // untouched.
                    reportViewElements.put(parsedReportViewElements.keyAt(i), parsedReportViewElements.valueAt(i));
                }
                final String reportViewPdfId = parser.getReportViewId();
                if (StringExtensions.isNotNullNorBlank(reportViewPdfId)) {
                    reportViewPdf = new DTOAttachment(reportViewPdfId);
                }

                final Map<String, String> templateTranslations = parser.getIdToTemplateTranslationsMap();

                // Cleared before the new exporter is created, so a repeated initialize does not
                // keep bytes from an earlier export.
                outputStream.reset();

                checklistExporter = new MemoryChecklistExporter(outputStream, chapters);

                // Receives the same map and list objects held by this class, not fresh ones. It
                // also receives the variables resolved against the reloaded instance.
                checklistValuesAccessor = new ChecklistValuesAccessorImpl(
                        templateTranslations,
                        idToElementsMap,
                        idToInstanceValuesMap,
                        relativeIdToAbsoluteIdsMap,
                        chapters,
                        checklistVariableProcessor.processChecklistVariables(parser.getVariables(), this.checklistInstance),
                        translationComp,
                        this.checklistInstance,
                        evaluator
                );

                // The chapter titles need the accessor just built. initializeElements then
                // attaches the accessor to every element before any element initializes.
                updateChaptersTitles();
                initializeElements();

                // Append the remaining elements to the ReportView.
                final ChecklistDataSourceUtils checklistDataSourceUtils = ChecklistDataSourceUtils.INSTANCE;
                // The last argument is true only while the reloaded instance is not closed.
                checklistDataSourceUtils.appendReportViewElements(reportViewElements, idToElementsMap, !checklistInstance.getClosed());
                // Visibility is parsed only after every element has been initialized. Chapter
                // visibility comes after element visibility and uses the same maps.
                checklistDataSourceUtils.parseElementsVisibility(this.evaluator, idToElementsMap, relativeIdToAbsoluteIdsMap);
                checklistDataSourceUtils.parseChaptersVisibility(this.evaluator, chapters, idToElementsMap, relativeIdToAbsoluteIdsMap);
                checklistDataSourceUtils.updateReportViewPagesCount(reportViewPdf, reportViewChapters);

                DTOValueTranslationUtils.updateDtoWithTranslations(checklistTemplate);
                return true;
            }
            return false;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.IOException, "IOException", e.getMessage());
        }
    }

    @WorkerThread
    public void initializeForHtmlReport(@NonNull final Context context) throws GalderelException {
        final String templateXMLPath;
        try {
            templateXMLPath = ChecklistCacheManager.getTemplateXMLPath(checklistTemplate);
            final File parentInstanceFolder = new File(ChecklistCacheManager.getInstanceXMLPath(checklistInstance));
            currentLanguage = ChecklistDataSourceUtils.INSTANCE.getDefaultLanguage(checklistTemplate, checklistInstance);
            // Uses the version of the instance as given, because no reload happens here.
            instanceValuesFilePath = fetchInstanceValuesFilePath(parentInstanceFolder, currentLanguage, checklistInstance.getVersion());
            final String langFilePath = ChecklistCacheManager.getLanguageFilePath(checklistTemplate, currentLanguage);

            final ChecklistParser parser = new ChecklistParser(langFilePath, templateXMLPath, instanceValuesFilePath, "", "", "");
            parser.parse();
            chapters.addAll(parser.getChapters());
            reportViewChapters.addAll(parser.getReportViewChapters());
            idToElementsMap.putAll(parser.getIdToElements());
            relativeIdToAbsoluteIdsMap.putAll(parser.getRelativeIdToAbsoluteIds());
            idToChaptersMap.clear();
            final Map<String, ChecklistChapter> idToChaptersMap = parser.getIdToChapters();
            for (Map.Entry<String, ChecklistChapter> entry : idToChaptersMap.entrySet()) {
                this.idToChaptersMap.put(StringExtensions.toLowerCase(entry.getKey(), false), entry.getValue());
            }
            idToInstanceValuesMap.putAll(parser.getIdToInstanceValuesMap());

            final TranslationComponent translationComp = TranslationComponent.newInstance(currentLanguage, context);

            checklistValuesAccessor = new ChecklistValuesAccessorImpl(
                    parser.getIdToTemplateTranslationsMap(),
                    idToElementsMap,
                    idToInstanceValuesMap,
                    relativeIdToAbsoluteIdsMap,
                    chapters,
                    checklistVariableProcessor.processChecklistVariables(parser.getVariables(), this.checklistInstance),
                    translationComp,
                    this.checklistInstance,
                    evaluator
            );

            // Combines the work of updateChaptersTitles and initializeElements. It only reaches
            // the direct sub-elements of each chapter, and each one initializes right after its
            // own listener is set.
            for (final ChecklistChapter chapter : chapters) {
                if ("@localized".equalsIgnoreCase(chapter.getTitle())) {
                    final String name = checklistValuesAccessor.translateFromTemplate(chapter.getAbsoluteId() + ".name");
                    chapter.setName(name);
                }
                chapter.setOnTranslationListener(checklistValuesAccessor);
                for (final AbstractChecklistElement element : chapter.getSubElements()) {
                    element.setOnTranslationListener(checklistValuesAccessor);
                    element.initialize();
                }
            }
            final ChecklistDataSourceUtils checklistDataSourceUtils = ChecklistDataSourceUtils.INSTANCE;
            checklistDataSourceUtils.parseElementsVisibility(evaluator, idToElementsMap, relativeIdToAbsoluteIdsMap);
            checklistDataSourceUtils.parseChaptersVisibility(evaluator, chapters, idToElementsMap, relativeIdToAbsoluteIdsMap);
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.IOException, "IOException", e.getMessage());
        }
    }

    /**
     * Accepts any file whose name starts with "values-" and ends with ".xml", for every version
     * and language.
     */
    private static class TranslationFilenameFilter implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            return name.startsWith(VALUES_FILE_PREFIX) && name.endsWith(XML_FILE_EXT);
        }
    }

    @NonNull
    private static String fetchInstanceValuesFilePath(@NonNull File parentFolder, String language, int currentVersion) {
        String instanceFilePathCandidate = null;
        if (parentFolder.exists() && parentFolder.isDirectory()) {
            File[] translationsFiles = parentFolder.listFiles(new TranslationFilenameFilter());

            if (translationsFiles != null && translationsFiles.length > 0) {
                String valuesFileName = VALUES_FILE_PREFIX + currentVersion + "-" + language + XML_FILE_EXT;
                String englishValuesFileName = VALUES_FILE_PREFIX + currentVersion + EN_VALUES_FILE_SUFFIX + XML_FILE_EXT;
                for (File file : translationsFiles) {
                    String name = file.getName();
                    if (valuesFileName.equals(name)) {
                        instanceFilePathCandidate = file.getAbsolutePath();
                        break;
                    } else if (englishValuesFileName.equals(name)) {
                        instanceFilePathCandidate = file.getAbsolutePath();
                    }
                }
                // Reached only when neither the language file nor the English file for this
                // version exists.
                if (StringExtensions.isNullOrBlank(instanceFilePathCandidate)) {
                    File src = translationsFiles[0];
                    instanceFilePathCandidate = src.getAbsolutePath();
                }
            }
        }
        // No values file found: fall back to the default values file name.
        if (instanceFilePathCandidate == null) {
            instanceFilePathCandidate = parentFolder.getAbsolutePath() + File.separator + VALUES_1_FILE_PREFIX + language + XML_FILE_EXT;
        }

        return instanceFilePathCandidate;
    }

    /**
     * Works on a HashMap snapshot, so the set of elements iterated stays fixed even if the
     * concurrent map changes meanwhile. Three passes ensure every element and chapter has its
     * listener before any element's initialize runs.
     */
    private void initializeElements() {
        // Allow each element to resolve any translations.
        final Map<String, AbstractChecklistElement> copy = new HashMap<>(idToElementsMap);
        for (AbstractChecklistElement element : copy.values()) {
            element.setOnTranslationListener(checklistValuesAccessor);
        }
        for (final ChecklistChapter chapter : chapters) {
            // chapters should be initialized before elements
            chapter.setOnTranslationListener(checklistValuesAccessor);
        }
        for (AbstractChecklistElement element : copy.values()) {
            element.initialize();
        }
    }

    private void updateChaptersTitles() {
        for (final ChecklistChapter chapter : chapters) {
            if ("@localized".equalsIgnoreCase(chapter.getTitle())) {
                final String name = checklistValuesAccessor.translateFromTemplate(chapter.getAbsoluteId() + ".name");
                chapter.setName(name);
            }
        }
    }

    @Nullable
    public DTOAttachment getReportView() {
        return reportViewPdf;
    }

    public boolean isReportViewAvailable() {
        // True only after a parse reported a non-blank report view id.
        return this.reportViewPdf != null;
    }

    @NonNull
    public SparseArrayCompat<List<ReportViewElement<AbstractChecklistElement>>> getReportViewElements() {
        // Returns the live structure rather than a copy, as do the other map and list getters
        // here.
        return reportViewElements;
    }

    @NonNull
    public Map<String, ChecklistInstanceValue> getIdToInstanceValuesMap() {
        return idToInstanceValuesMap;
    }

    @NonNull
    public DTOChecklistTemplate getChecklistTemplate() {
        return checklistTemplate;
    }

    @NonNull
    public DTOChecklistInstance getChecklistInstance() {
        return checklistInstance;
    }

    @NonNull
    public List<AbstractChecklistElement> getElementsAtChapterIndex(final int chapterIndex) {
        // An index outside the chapter list throws IndexOutOfBoundsException from List.get.
        return chapters.get(chapterIndex).getSubElements();
    }

    @NonNull
    public List<AbstractChecklistElement> getElementsAtSeriesIndex(final int chapterIndex,
                                                                   final int elementIndex,
                                                                   final int seriesIndex) {
        // The cast throws ClassCastException when the element at that position is not a
        // SeriesChecklistElement.
        final SeriesChecklistElement seriesElement = (SeriesChecklistElement) chapters.get(chapterIndex).getSubElements().get(elementIndex);
        return seriesElement.getElementsAtSeriesIndex(seriesIndex);
    }

    @Nullable
    public final AbstractChecklistElement getElementById(@NonNull final String elementId) {
        return idToElementsMap.get(elementId);
    }

    public boolean hasUnfilledRequiredValues() {
        // Passes the chapter map whose keys are lower-cased, together with every element and the
        // evaluator.
        return ChecklistDataSourceUtilsKt.hasUnfilledRequiredValues(idToElementsMap, idToChaptersMap, evaluator);
    }

    @Nullable
    private String getUnfilledRequiredComment() {
        // Exporter wants nullable comments.
        return idToInstanceValuesMap.containsKey("_unfinishedExplanation") ? idToInstanceValuesMap.get("_unfinishedExplanation").getValue() : null;
    }

    public void setUnfilledRequiredComment(@Nullable final String unfilledRequiredComment) {
        // A non-empty comment replaces any earlier entry. Null or empty text removes the entry, so
        // the next export carries no comment.
        if (JavaUtils.isNotNullNorEmptyString(unfilledRequiredComment)) {
            final ChecklistInstanceValue instanceValue = new ChecklistInstanceValue();
            instanceValue.setValue(unfilledRequiredComment);
            idToInstanceValuesMap.put("_unfinishedExplanation", instanceValue);
        } else if (idToInstanceValuesMap.containsKey("_unfinishedExplanation")) {
            idToInstanceValuesMap.remove("_unfinishedExplanation");
        }
    }

    @WorkerThread
    public void saveInstance(@NonNull final AtomicBoolean isSaveCancelled) throws GalderelException {
        final byte[] valuesXml;

        synchronized (outputStream) {
            if (checklistExporter != null && !isSaveCancelled.get()) {
                checklistExporter.export(getUnfilledRequiredComment(), isSaveCancelled);

                if (isSaveCancelled.get()) {
                    return;
                }

                valuesXml = outputStream.toByteArray();
            } else {
                return;
            }
        }

        // Trim off any path elements.
        final String filename = instanceValuesFilePath.substring(instanceValuesFilePath.lastIndexOf(File.separator) + 1);

        final ByteArrayOutputStream zippedXmlOutputStream = new ByteArrayOutputStream();
        try {
            // A zip IOException is logged rather than thrown, and the save continues with the
            // bytes written to the stream so far.
            ZipUtil.zip(valuesXml, filename, zippedXmlOutputStream);
        } catch (IOException e) {
            Trace.e(TAG, "Error zipping checklist instance values", e);
        }
        final byte[] zippedValuesXml = zippedXmlOutputStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the encoded text.
        final String content = Base64.encodeToString(zippedValuesXml, Base64.DEFAULT);

        FileUtil.closeStreams(zippedXmlOutputStream);

        checklistInstance.setContent(content);
        checklistInstance.setLanguage(currentLanguage);
        checklistInstance.setVersion(currentVersion);
        // Each successful save marks the instance complete and unsynchronized, and restores the
        // language and version chosen during initialize.
        checklistInstance.setComplete(true);
        checklistInstance.setSynchronized(false);

        // Related objects are saved before the instance itself is inserted or updated.
        checklistInstance.saveRelatedObjs(true);

        RepositoryProvider.getRepository().newOrUpdateObj(checklistInstance);
    }

    /**
     * Calls notifyElementChanged on every top-level element of every chapter, including the
     * changed element itself when it is top-level. Chapters with no sub-elements are skipped.
     */
    public void setValueToRelatedElement(@NonNull final AbstractChecklistElement element) {
        for (int x = 0; x < getChaptersCount(); x++) {
            if (JavaUtils.isNotEmpty(getChapterAtIndex(x).getSubElements())) {
                for (int y = 0; y < getElementsCountFromChapter(x); y++) {
                    final AbstractChecklistElement parentElement = getElementFromChapter(x, y);
                    parentElement.notifyElementChanged(element);
                }
            }
        }
    }

    /**
     * This updates the element values
     * but doesn't notify the adapter
     * for any UI changes. It is up
     * to the calling scope to notify
     * the adapter.
     */
    public void updateChecklistElementValues(@NonNull final Map<String, String> map) {
        Trace.i(TAG, "#updateChecklistElementValues, number of elements to update: " + map.size());
        map.forEach((key, variableValue) -> {
            // Keys that do not name a known element id are ignored without any error.
            final AbstractChecklistElement element = idToElementsMap.get(key);
            if (element != null) {
                // update the element's `.value`
                element.setValueToInstance(".value", variableValue);
            }
        });
    }

    /**
     * Returns the number of chapters.
     *
     * @return Chapter count.
     */
    private int getChaptersCount() {
        // Counts chapters from the shared list, so the result changes if initialize runs again.
        return chapters.size();
    }

    /**
     * Returns the chapter given the index.
     *
     * @param chapterIndex the index of the chapter.
     * @return Chapter at the index.
     */
    @NonNull
    private ChecklistChapter getChapterAtIndex(int chapterIndex) {
        return chapters.get(chapterIndex);
    }

    /**
     * Returns the count number of elements of a chapter.
     *
     * @param chapterIndex Chapter index
     * @return Element count
     */
    private int getElementsCountFromChapter(int chapterIndex) {
        // The chapter index must be valid, or List.get throws.
        return chapters.get(chapterIndex).getSubElements().size();
    }

    /**
     * Returns the element of the
     * chapter given their indexes.
     *
     * @param chapterIndex Chapter index
     * @param childIndex   Element index
     * @return Element at both indexes
     */
    public @NonNull
    AbstractChecklistElement getElementFromChapter(int chapterIndex, int childIndex) {
        // Both indexes must be in range. setValueToRelatedElement keeps them within the current
        // counts.
        return chapters.get(chapterIndex).getSubElements().get(childIndex);
    }

    @Override
    public @NonNull
    List<ChecklistChapter> getChapters() {
        // Returns the live list shared with the exporter and the values accessor.
        return chapters;
    }

    @NonNull
    public List<ReportViewChapter> getReportViewChapters() {
        return reportViewChapters;
    }

    @Override
    @NonNull
    public Map<String, AbstractChecklistElement> getIdToElementsMap() {
        return idToElementsMap;
    }

    @NonNull
    public Map<String, List<String>> getRelativeIdToAbsoluteIdsMap() {
        return relativeIdToAbsoluteIdsMap;
    }

    public @NonNull
    IJavaScriptEvaluator provideEvaluator() {
        return evaluator;
    }

    public void setDataChangedObserver(@NonNull ChecklistDataObserver observer) {
        // Before initialize has built the accessor, the observer is not stored anywhere, so it
        // must be set again after initialization.
        if (checklistValuesAccessor != null) {
            checklistValuesAccessor.setDataChangedObserver(observer);
        }
    }

    public void onInstanceUpdated(@NonNull DTOChecklistInstance instance) {
        // Replaces only the held reference. The values accessor built in initialize still got the
        // instance that existed at that time.
        checklistInstance = instance;
    }

    @WorkerThread
    public void updateReportViewPagesCount() {
        // Unlike initialize, this checks only the template, not its content, before recounting
        // pages.
        if (checklistTemplate != null) {
            ChecklistDataSourceUtils.INSTANCE.updateReportViewPagesCount(reportViewPdf, reportViewChapters);
        }
    }

    public boolean isElementValid(@NonNull AbstractChecklistElement element) {
        // Validates the element against the full element map, so rules that refer to other
        // elements can be evaluated.
        return ChecklistElementValidator.INSTANCE.validate(element, idToElementsMap, evaluator);
    }
}
