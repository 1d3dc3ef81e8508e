/*
 * Reads a checklist's XML files into in-memory lookup structures using one shared pull parser. The
 * inputs are template translations, the chapter and element template, saved instance values, and,
 * when their paths are given, a report view id, a report view layout and variables. parse() runs
 * the readers in a fixed order. Each reader points the shared parser at a new input stream, so the
 * readers must run one after another on an instance. The report view layout looks up elements in
 * the map the template reader fills, so the template must be read first. Every reader catches and
 * logs its own XML and I/O errors and closes its stream in a finally block, and callers read the
 * results through getters that return the live collections.
 */
package com.galderel.android.modules.checklistInstance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.ChecklistChapter;
import com.galderel.android.entities.checklist.ChecklistElementFactoryUtils;
import com.galderel.android.entities.checklist.ChecklistInstanceValue;
import com.galderel.android.entities.checklist.ReportViewChapter;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.modules.checklistInstance.reportView.ReportViewElement;
import com.galderel.android.modules.checklistInstance.reportView.ReportViewElementAttributes;
import com.galderel.android.modules.checklistInstance.reportView.ReportViewElementAttributesBuilder;
import com.galderel.android.modules.checklistInstance.reportView.ReportViewElementFactory;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.XmlParserUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.checklists.model.ChecklistVariable;
import com.sap.components.treenode.TreeNode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.XMLConstants;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import utilities.Trace;

public final class ChecklistParser {

    private static final String TAG = "ChecklistParser";
    /**
     * Tag and attribute names matched against the XML. The chapter, root, values, report id and
     * variable tags are compared ignoring case, while the report view element tag and the
     * translations' string tag must match exactly.
     */
    public static final String CHAPTER_KEY = "chapter";
    private static final String CHEKLIST_TEMPLATE_KEY = "checklistTemplate";
    static final String CHAPTERS_KEY = "chapters";
    static final String TRANSLATION_KEY_KEY = "key";
    private static final String DEFAULT_ENCODING = "UTF-8";
    static final String VALUES_KEY = "values";

    /**
     * Attribute names read from each report view element tag. The id attribute links a layout
     * entry to a template element by its relative id.
     */
    static final String TAG_REPORT_VIEW_ELEMENT_KEY = "id";
    static final String WIDTH_REPORT_VIEW_ELEMENT_KEY = "width";
    static final String HEIGHT_REPORT_VIEW_ELEMENT_KEY = "height";
    static final String X_REPORT_VIEW_ELEMENT_KEY = "positionX";
    static final String Y_REPORT_VIEW_ELEMENT_KEY = "positionY";
    static final String PAGE_NUMBER_REPORT_VIEW_ELEMENT_KEY = "pageNumber";
    static final String COLOR_REPORT_VIEW_ELEMENT_KEY = "color";
    static final String FONT_COLOR_REPORT_VIEW_ELEMENT_KEY = "fontColor";
    static final String FONT_SIZE_REPORT_VIEW_ELEMENT_KEY = "fontSize";
    static final String REPORT_VIEW_ELEMENT_KEY = "element";
    static final String REPORT_VIEW_PDF_FILE_ID_KEY = "ReportPdfFileId";
    /**
     * Attribute names of a variable tag. Offset is read as an integer that defaults to 0, and the
     * others are read as plain strings.
     */
    static final String NAME_VARIABLE_ELEMENT_ATTRIBUTE_KEY = "name";
    static final String CONDITION_VARIABLE_ELEMENT_ATTRIBUTE_KEY = "condition";
    static final String ENTITY_VARIABLE_ELEMENT_ATTRIBUTE_KEY = "entity";
    static final String OFFSET_VARIABLE_ELEMENT_ATTRIBUTE_KEY = "offset";
    static final String ORDER_VARIABLE_ELEMENT_ATTRIBUTE_KEY = "order";
    static final String VARIABLE_ELEMENT_TAG = "variable";

    /**
     * Input file paths. The report view container, report view and variables paths may be null or
     * empty, in which case parse() skips those files.
     */
    private final String templateFilePath;
    private final String translationFilePath;
    private final String instanceValuesFilePath;

    private final String reportViewFilePath;
    private final String reportViewContainerFilePath;

    private final String variablesFilePath;

    /**
     * Result collections filled by the parse methods. The getters return these same objects, so
     * callers holding them see later clears and refills.
     */
    private final List<ChecklistChapter> chapters = new ArrayList<>(0);
    private final List<ReportViewChapter> reportViewChapters = new ArrayList<>(0);
    private final List<ChecklistVariable<DTOSyncObject>> variables = new ArrayList<>(0);

    /**
     * Lookups keyed by translation key, element absolute id, lowercased relative id, chapter
     * relative id, and value absolute id, the last also holding derived count and drop-down
     * entries.
     */
    private final Map<String, String> idToTemplateTranslationsMap = new ConcurrentHashMap<>(0);
    private final Map<String, AbstractChecklistElement> idToElements = new ConcurrentHashMap<>(0);
    private final Map<String, List<String>> relativeIdToAbsoluteIds = new ConcurrentHashMap<>(0);
    private final Map<String, ChecklistChapter> idToChapters = new ConcurrentHashMap<>(0);
    private final Map<String, ChecklistInstanceValue> idToInstanceValuesMap = new ConcurrentHashMap<>(0);
    /**
     * Report view elements grouped by page number, one list per page in the order their tags
     * appear.
     */
    private final SparseArrayCompat<List<ReportViewElement<AbstractChecklistElement>>> reportViewElements = new SparseArrayCompat<>(0);

    /**
     * Stays empty unless a container file is read and contains a ReportPdfFileId tag.
     */
    private String reportViewId = "";
    /**
     * Single pull parser reused by every reader. Each reader calls setInput, which restarts it on
     * a new stream, and the field is null when creation failed.
     */
    private XmlPullParser parser;

    public ChecklistParser(String translationFilePath, String templateFilePath, String instanceFilePath, String reportViewContainerFilePath, String reportViewFilePath, String variablesFilePath) {
        this.translationFilePath = translationFilePath;
        this.templateFilePath = templateFilePath;
        this.instanceValuesFilePath = instanceFilePath;
        this.reportViewContainerFilePath = reportViewContainerFilePath;
        this.reportViewFilePath = reportViewFilePath;
        this.variablesFilePath = variablesFilePath;
        // Created once here. If the factory fails, the field stays null and parse() reads nothing.
        this.parser = createPullParser();
    }

    public @NonNull
    List<ChecklistChapter> getChapters() {
        return chapters;
    }

    public @NonNull
    List<ReportViewChapter> getReportViewChapters() {
        return reportViewChapters;
    }

    public @NonNull
    Map<String, String> getIdToTemplateTranslationsMap() {
        return idToTemplateTranslationsMap;
    }

    public @NonNull
    Map<String, AbstractChecklistElement> getIdToElements() {
        return idToElements;
    }

    public @NonNull
    Map<String, List<String>> getRelativeIdToAbsoluteIds() {
        return relativeIdToAbsoluteIds;
    }

    public @NonNull
    Map<String, ChecklistChapter> getIdToChapters() {
        return idToChapters;
    }

    public @NonNull
    Map<String, ChecklistInstanceValue> getIdToInstanceValuesMap() {
        return idToInstanceValuesMap;
    }

    public @NonNull
    SparseArrayCompat<List<ReportViewElement<AbstractChecklistElement>>> getReportViewElements() {
        return reportViewElements;
    }

    public @NonNull
    String getReportViewId() {
        return reportViewId;
    }

    public @NonNull
    List<ChecklistVariable<DTOSyncObject>> getVariables() {
        return variables;
    }

    /**
     * Returns true whenever a parser exists, even if files were missing or malformed, because each
     * reader logs and swallows its own errors. Only a failed parser creation yields false.
     */
    public boolean parse() {
        boolean success = false;
        if(parser != null) {
            success = true;
            parseTemplateTranslations(translationFilePath);
            parseTemplate(templateFilePath);
            parseInstanceValues(instanceValuesFilePath);
            // Optional inputs are skipped for null or empty paths. The three required ones are
            // read regardless, and a blank path there surfaces as a logged FileNotFoundException
            // from getFileInputStream.
            if (StringExtensions.isNotNullNorEmpty(reportViewContainerFilePath))
                parseReportViewId(reportViewContainerFilePath);
            if (StringExtensions.isNotNullNorEmpty(reportViewFilePath))
                parseReportViewTemplate(reportViewFilePath, idToElements);
            if (StringExtensions.isNotNullNorEmpty(variablesFilePath)) {
                parseVariables(variablesFilePath);
            }
        }
        return success;
    }

    /**
     * Appends a ChecklistVariable for each variable tag found anywhere in the file, ignoring case.
     * Entries are added to the existing list, and a null or empty path reads nothing.
     */
    void parseVariables(@Nullable String templateFile) {
        if (JavaUtils.isNotNullNorEmptyString(templateFile)) {
            // start parsing
            FileInputStream inputStream = null;
            try {
                inputStream = ChecklistParser.getFileInputStream(templateFile);
                parser.setInput(inputStream, DEFAULT_ENCODING);

                int eventType = parser.getEventType();
                ChecklistVariable<DTOSyncObject> variable;
                // work through all elements
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String tag = parser.getName();
                        if (VARIABLE_ELEMENT_TAG.equalsIgnoreCase(tag)) {
                            String name = parser.getAttributeValue(XMLConstants.NULL_NS_URI, NAME_VARIABLE_ELEMENT_ATTRIBUTE_KEY);
                            String condition = parser.getAttributeValue(XMLConstants.NULL_NS_URI, CONDITION_VARIABLE_ELEMENT_ATTRIBUTE_KEY);
                            String entity = parser.getAttributeValue(XMLConstants.NULL_NS_URI, ENTITY_VARIABLE_ELEMENT_ATTRIBUTE_KEY);
                            // A missing offset falls back to 0, while the string attributes stay
                            // null when absent, as getAttributeValue returns null for them.
                            int offset = XmlParserUtils.getAttributeIntValue(parser, OFFSET_VARIABLE_ELEMENT_ATTRIBUTE_KEY, 0);
                            String order = parser.getAttributeValue(XMLConstants.NULL_NS_URI, ORDER_VARIABLE_ELEMENT_ATTRIBUTE_KEY);
                            variable = new ChecklistVariable<>(name, entity, condition, offset, order);
                            variables.add(variable);
                        }
                    }
                    // next() runs after every event, matched tags included, so tags nested inside
                    // a variable are still visited.
                    eventType = parser.next();
                }
            } catch (FileNotFoundException ex) {
                // A missing file is logged only as a warning because the variables file is
                // optional.
                String errorMsg = "Failed to find optional file with checklist variables:" + ex.getMessage();
                Trace.w(TAG, errorMsg);
                // in this case we can ignore the error as the checklist template could be without any values
            } catch (XmlPullParserException | IOException ex) {
                Trace.e(TAG, "Error parsing checklist variables", ex);
            } finally {
                ChecklistParser.cleanUp(inputStream);
            }
        }
    }

    /**
     * Returns null instead of throwing when the factory cannot supply a parser, so callers must
     * check the result.
     */
    static XmlPullParser createPullParser() {
        XmlPullParser parser = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
        } catch (XmlPullParserException e) {
            Trace.e(TAG, "Failed to create XML pull parser instance", e);
        }
        return parser;
    }

    /**
     * @param translationFile The xml-resource-file to parse. This file contains
     *                        only string-key-value-pairs with no fixed order or structure.
     */
    void parseTemplateTranslations(@NonNull String translationFile) {
        // Cleared first so a reparse replaces earlier translations instead of merging with them.
        idToTemplateTranslationsMap.clear();
        String translationKey;
        String translationValue;
        FileInputStream inputStream = null;
        try {
            inputStream = ChecklistParser.getFileInputStream(translationFile);
            parser.setInput(inputStream, DEFAULT_ENCODING);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("string".equals(tag)) {
                        translationKey = parser.getAttributeValue(XMLConstants.NULL_NS_URI, TRANSLATION_KEY_KEY);
                        // nextText() consumes the element text and leaves the parser on the end
                        // tag, so the following next() moves past this entry. A repeated key
                        // overwrites the earlier value.
                        translationValue = parser.nextText();
                        idToTemplateTranslationsMap.put(translationKey, translationValue);
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException ex) {
            Trace.e(TAG, "Failed to parse checklist template translations", ex);
        } finally {
            cleanUp(inputStream);
        }
    }

    @NonNull
    static FileInputStream getFileInputStream(@Nullable String filePath) throws FileNotFoundException {
        if (StringExtensions.isNullOrBlank(filePath)) {
            throw new FileNotFoundException("No file path provided");
        }
        return new FileInputStream(filePath);
    }


    /**
     * Builds chapters and their elements in one pass, tracking nesting through chapterTreeLevel
     * and the enclosing chapter's absolute id. Afterwards it derives the relative-to-absolute id
     * index and, when the feature flag is on, the chapter numbers.
     */
    void parseTemplate(String templateFile) {
        chapters.clear();
        idToElements.clear();
        relativeIdToAbsoluteIds.clear();
        idToChapters.clear();


        // Starts at -1 so the first chapter opened sits at level 0. Each chapter start increments
        // it and each chapter end decrements it.
        int chapterTreeLevel = -1;
        // Grows with every chapter start and never shrinks, so it always points at the last
        // chapter added to chapters.
        int activeChapterIndex = -1;
        // Placeholder root of the numbering tree. Top-level chapters are attached to it when they
        // close.
        TreeNode<ChecklistChapter> chapterTreeRoot = new TreeNode<>(new ChecklistChapter());
        TreeNode<ChecklistChapter> activeNode = null;
        // Absolute id of the chapter enclosing the current position, or null outside any chapter.
        // It is passed to new chapters and elements so their absolute ids chain onto it.
        String parentAbsoluteId = null;

        FileInputStream inputStream = null;
        try {
            inputStream = ChecklistParser.getFileInputStream(templateFile);
            parser.setInput(inputStream, DEFAULT_ENCODING);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // there are three possible cases:
                        String tag = parser.getName();
                        // 1. Detected tag is a chapter:
                        if (tag.equalsIgnoreCase(CHAPTER_KEY)) {
                            // A chapter defines the top-level container element for all checklist elements.
                            // Descend into the tree node and increase the chapter index.
                            activeChapterIndex++;
                            chapterTreeLevel++;
                            ChecklistChapter activeChapter = new ChecklistChapter();
                            // Reads the chapter's attributes from the current start tag. Its
                            // absolute id then becomes the parent id for nested content.
                            activeChapter.parseChapterDescription(parser, chapterTreeLevel, parentAbsoluteId);
                            parentAbsoluteId = activeChapter.getAbsoluteId();

                            this.chapters.add(activeChapter);
                            // Keyed by relative id. A later chapter with the same relative id
                            // replaces the earlier one here, but both stay in chapters.
                            this.idToChapters.put(activeChapter.getRelativeElementId(), activeChapter);
                            if (isChapterNumberCalculationEnabled())
                                activeNode = getChecklistChapterTreeNode(activeNode, activeChapter);
                        }
                        // 2. Detected tag should be defining the root element of the file:
                        else if (tag.equalsIgnoreCase(CHEKLIST_TEMPLATE_KEY) || tag.equalsIgnoreCase(CHAPTERS_KEY)) {
                            // nothing to do here:
                            // the template tag describes root-element and wrapper for all chapters.
                            // chapter-levels are used to find out possible parent chapter.
                        }
                        // 3. Tag should be a chapter-element:
                        else {
                            // The factory returns null for tag names it does not know. Those tags
                            // are skipped and parsing continues with their children.
                            AbstractChecklistElement element = ChecklistElementFactoryUtils.createChecklistElementForName(tag);
                            // in case the tag is not known,
                            // parse the content further
                            if (element != null) {
                                element.parseElementDescription(parser, parentAbsoluteId);
                                element.setTagName(tag);
                                // chapter-index is automatically increased by 1 when descending from the root-node to first level.
                                // this fact leaves the risk that the index is bigger than the chapter-array-size:
                                // this should safely intercepted
                                int activeChapterTreeLevel = chapterTreeLevel;
                                // Scans backwards from the newest chapter for one at the current
                                // level, because after a nested chapter closes, the newest chapter
                                // is deeper than the current position. Example: chapter A (level
                                // 0) opens, then chapter B (level 1) opens and closes, then an
                                // element appears inside A at level 0. The scan checks B (level 1,
                                // no match), then A (level 0, match), and adds the element to A.
                                int lastAccessedChapterIndex = activeChapterIndex;
                                for(; lastAccessedChapterIndex >= 0 && lastAccessedChapterIndex < chapters.size(); lastAccessedChapterIndex--) {
                                    activeChapterTreeLevel = chapters.get(lastAccessedChapterIndex).getLevel();
                                    if (activeChapterTreeLevel == chapterTreeLevel) break;
                                }
                                // only add sub-element if a corresponding chapter is present
                                if (activeChapterTreeLevel == chapterTreeLevel) {
                                    this.chapters.get(lastAccessedChapterIndex).addSubElements(element);
                                    this.idToElements.put(element.getAbsoluteId(), element);
                                    // Hands the shared id map to the element once the element
                                    // itself has been registered in it.
                                    element.onRegisterSubelements(this.idToElements);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        // when leaving a tag the only point of interest is
                        // identifying the end of a chapter-element.
                        // Otherwise there is no additional work to be done
                        if (tag.equalsIgnoreCase(CHAPTER_KEY)) {
                            // whenever a chapter is left, the possible parent already was processed
                            // and we can ascend safely into the tree without worrying anout
                            // a missed processing.
                            chapterTreeLevel--;

                            if (isChapterNumberCalculationEnabled())
                                activeNode = getChecklistChapterPreviousNode(chapterTreeRoot, activeNode);
                            // 'ascend' in the tree and analyse parent-id
                            if(null != parentAbsoluteId && parentAbsoluteId.contains(".")) {
                                // Drops the last dot-separated segment to get the enclosing
                                // chapter's id. For example, c1.c2 becomes c1, and an id without a
                                // dot becomes null, meaning top level.
                                parentAbsoluteId = parentAbsoluteId.substring(0, parentAbsoluteId.lastIndexOf("."));
                            } else {
                                parentAbsoluteId = null;
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException ex) {
            Trace.e(TAG, "Error parsing checklist template", ex);
        } finally {
            ChecklistParser.cleanUp(inputStream);
        }
        // Runs after the stream is closed, even if parsing stopped on an error, so the index
        // covers whatever elements were registered. Absolute ids are grouped under the lowercased
        // relative id, and because ConcurrentHashMap iteration has no defined order, the ids in a
        // list are not in document order.
        for (Map.Entry<String, AbstractChecklistElement> entry : idToElements.entrySet()) {
            AbstractChecklistElement em = entry.getValue();
            String relativeElementId = StringExtensions.toLowerCase(em.getRelativeElementId(), false);
            List<String> absIds = relativeIdToAbsoluteIds.get(relativeElementId);
            if (absIds == null) {
                absIds = new CopyOnWriteArrayList<>();
            }
            absIds.add(em.getAbsoluteId());
            relativeIdToAbsoluteIds.put(relativeElementId, absIds);
        }

        if (isChapterNumberCalculationEnabled())
            calculateChaptersTitles(chapterTreeRoot.getChildren(), 1, "");
    }

    private static boolean isChapterNumberCalculationEnabled() {
        // Reads a feature flag that defaults to false. It is queried at every chapter start and
        // end and once more before numbering, so tree building follows the flag's value at each
        // call.
        return GalderelApplication.getFeatureFlagProvider().isFeatureEnabled("android-checklist-chapter-from-xml-fsmcpb-155844", Boolean.FALSE);
    }

    private static @Nullable
    TreeNode<ChecklistChapter> getChecklistChapterPreviousNode(@NonNull TreeNode<ChecklistChapter> chapterTreeRoot, @Nullable TreeNode<ChecklistChapter> activeNode) {
        // in case there is an active node we need to go back up in the hierarchy
        if (activeNode != null) {
            // in case we have no parent, this chapter is a top-level chapter and is added as child to root
            if (activeNode.getParent() == null) {
                chapterTreeRoot.addChild(activeNode);
                activeNode = null;
            } else {
                activeNode = activeNode.getParent();
            }
        }
        return activeNode;
    }

    private static @NonNull
    TreeNode<ChecklistChapter> getChecklistChapterTreeNode(@Nullable TreeNode<ChecklistChapter> activeNode, @NonNull ChecklistChapter activeChapter) {
        // if we are not within any chapter, this will be just empty in the beginning
        TreeNode<ChecklistChapter> chapterNode = new TreeNode<>(activeChapter);
        if (activeNode != null) {
            // chapter has a parent within hierarchy
            activeNode.addChild(chapterNode);
        }
        return chapterNode;
    }

    /**
     * Numbers chapters depth-first from the tree: siblings get consecutive numbers starting at
     * initialCounter, and children extend the parent's number after a dot. Example: root children
     * A and B, with A containing A1, give A 1, A1 1.1 and B 2. The AtomicInteger is a mutable
     * counter the lambda is allowed to update.
     */
    private void calculateChaptersTitles(@NonNull List<TreeNode<ChecklistChapter>> children, int initialCounter, @NonNull String prefix) {
        AtomicInteger level = new AtomicInteger(initialCounter);
        children.forEach(chapterTreeNode -> {
            String chapterNumber = prefix + level.get();

            // find corresponding chapter nodes and update titles
            chapters.forEach(chapter -> {
                String relativeChapterId = chapter.getRelativeElementId();
                ChecklistChapter treeNodeChapter = chapterTreeNode.getValue();
                String treeNodeChapterId = treeNodeChapter.getRelativeElementId();
                if (relativeChapterId.equals(treeNodeChapterId)) {
                    chapter.setChapterNumber(chapterNumber);
                    // Also updates the chapter held in idToChapters under the same relative id.
                    this.idToChapters.get(relativeChapterId).setChapterNumber(chapterNumber);
                }
            });

            // recursive call to set children titles
            calculateChaptersTitles(chapterTreeNode.getChildren(), 1, chapterNumber + ".");

            // increment level
            level.getAndIncrement();
        });
    }

    /**
     * Reads each saved value keyed by its absolute id and derives helper entries in the same map:
     * series counts, item counts, picker counts and comma-joined drop-down selections.
     */
    void parseInstanceValues(String instanceFile) {
        idToInstanceValuesMap.clear();
        FileInputStream inputStream = null;
        ChecklistInstanceValue instanceValue;
        try {
            inputStream = ChecklistParser.getFileInputStream(instanceFile);
            parser.setInput(inputStream, DEFAULT_ENCODING);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    // Every named start tag except the values root is treated as one instance
                    // value.
                    if (JavaUtils.isNotNullNorEmptyString(tag) && !VALUES_KEY.equalsIgnoreCase(tag)) {
                        instanceValue = new ChecklistInstanceValue();
                        instanceValue.parseInstanceValue(parser, tag);
                        // Values without an absolute id are dropped together with all their
                        // derived entries.
                        if(JavaUtils.isNotNullNorEmptyString(instanceValue.getAbsoluteId())) {
                            idToInstanceValuesMap.put(instanceValue.getAbsoluteId(), instanceValue);
                            if (JavaUtils.isNotNullNorEmptyString(instanceValue.getSeriesIndex())) {
                                int currentLevelIndex = 0;
                                try {
                                    // The series count is the highest series index seen plus one.
                                    // Example: indices 0, 2 and 1 for one series leave the count
                                    // at 1, then 3, then 3. An unparsable index is logged and
                                    // counts as 0.
                                    currentLevelIndex = Integer.parseInt(instanceValue.getSeriesIndex()) + 1;
                                } catch (NumberFormatException ex) {
                                    Trace.e(TAG, "Error parsing series index from " + instanceValue.toString(), ex);
                                }
                                String seriesCountKey = instanceValue.getSeriesId() + ".count";
                                if (idToInstanceValuesMap.containsKey(seriesCountKey)) {
                                    currentLevelIndex = Math.max(currentLevelIndex, Integer.parseInt(idToInstanceValuesMap.get(seriesCountKey).getValue()));
                                }
                                ChecklistInstanceValue seriesCountValue = new ChecklistInstanceValue(String.valueOf(currentLevelIndex));
                                idToInstanceValuesMap.put(seriesCountKey, seriesCountValue);
                            }
                            if (JavaUtils.isNotNullNorEmptyString(instanceValue.getIndex())) {
                                // The item index is stored unchanged under the element id plus
                                // .item.count. Each value carrying an index overwrites this entry,
                                // so the last one read wins.
                                ChecklistInstanceValue itemCountValue = new ChecklistInstanceValue(instanceValue.getIndex());
                                idToInstanceValuesMap.put(instanceValue.getAbsoluteElementId() + ".item.count", itemCountValue);
                            }
                            if (JavaUtils.isNotNullNorEmptyString(instanceValue.getAttachmentPickerIndex())) {
                                // Picker indices are zero-based, so index 4 stores a count of 5.
                                // Attachment and location pickers write the same .count key, and
                                // the later write wins.
                                ChecklistInstanceValue counItemValue = new ChecklistInstanceValue(String.valueOf(Long.parseLong(instanceValue.getAttachmentPickerIndex()) + 1));
                                idToInstanceValuesMap.put(instanceValue.getAbsoluteElementId() + ".count", counItemValue);
                            }
                            if (JavaUtils.isNotNullNorEmptyString(instanceValue.getLocationPickerIndex())) {
                                ChecklistInstanceValue counItemValue = new ChecklistInstanceValue(String.valueOf(Long.parseLong(instanceValue.getLocationPickerIndex()) + 1));
                                idToInstanceValuesMap.put(instanceValue.getAbsoluteElementId() + ".count", counItemValue);
                            }
                            if (StringExtensions.isNotNullNorEmpty(instanceValue.getDropDownIndex())) {
                                // Cuts the absolute id at the last occurrence of the drop-down
                                // index, giving the key shared by all selections of one drop-down.
                                String idWithoutPostFix = instanceValue.getAbsoluteId().substring(0, instanceValue.getAbsoluteId().lastIndexOf(instanceValue.getDropDownIndex()));
                                ChecklistInstanceValue valueItem = idToInstanceValuesMap.get(idWithoutPostFix);
                                if(valueItem == null) {
                                    // The first selection creates the combined entry with its
                                    // author and change time. Later ones append with a comma, so
                                    // values red then blue give red,blue.
                                    valueItem = new ChecklistInstanceValue(instanceValue.getValue());
                                    valueItem.setAuthorId(instanceValue.getAuthorId());
                                    valueItem.setLastChanged(instanceValue.getLastChanged());
                                    // The combined entry starts as a separate copy of the first
                                    // selection's value, keyed by the shortened id.
                                    valueItem.setValue(valueItem.getValue());
                                } else {
                                    valueItem.setValue(valueItem.getValue() + "," + instanceValue.getValue());
                                }
                                idToInstanceValuesMap.put(idWithoutPostFix, valueItem);
                            }
                        }

                    }
                }
                eventType = parser.next();
            }
        } catch (FileNotFoundException ex) {
            // A missing instance file, or a blank path, is only a warning and leaves the map
            // empty.
            String errorMsg = "Failed to find file with instance values (will be created if not found):" + ex.getMessage();
            Trace.w(TAG, errorMsg);
            // in this case we can ignore the error as the checklist template could be without any values
        } catch (XmlPullParserException | IOException ex) {
            Trace.e(TAG, "Error parsing checklist instance values", ex);
        } finally {
            ChecklistParser.cleanUp(inputStream);
        }

    }

    /**
     * Reads the text of the first ReportPdfFileId tag and stops. The parameter is the container
     * file path, not the id, and the early return still runs the finally block, so the stream is
     * closed.
     */
    void parseReportViewId(String reportViewId) {
        // Reset first, so a file without the tag, or a read error, leaves the id empty.
        this.reportViewId = "";

        FileInputStream inputStream = null;
        try {
            inputStream = ChecklistParser.getFileInputStream(reportViewId);
            parser.setInput(inputStream, DEFAULT_ENCODING);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if (REPORT_VIEW_PDF_FILE_ID_KEY.equalsIgnoreCase(tag)) {
                            this.reportViewId = parser.nextText();
                            return;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException ex) {
            Trace.e(TAG, "Error parsing checklist report view id", ex);
        } finally {
            ChecklistParser.cleanUp(inputStream);
        }
    }

    /**
     * Builds the report layout. Each element tag is matched to a template element by relative id,
     * turned into a ReportViewElement, grouped by page, and added to a ReportViewChapter for that
     * page. Tags whose id matches no element are logged and skipped.
     */
    void parseReportViewTemplate(String reportViewTemplateFile, Map<String, AbstractChecklistElement> idToElements) {
        reportViewElements.clear();
        this.reportViewChapters.clear();

        FileInputStream inputStream = null;
        try {
            inputStream = ChecklistParser.getFileInputStream(reportViewTemplateFile);
            parser.setInput(inputStream, DEFAULT_ENCODING);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();

                        if (REPORT_VIEW_ELEMENT_KEY.equals(tag)) {

                            String elementId = parser.getAttributeValue(XMLConstants.NULL_NS_URI, TAG_REPORT_VIEW_ELEMENT_KEY);

                            AbstractChecklistElement abstractChecklistElement = null;
                            // Linear search by relative id, ignoring case. When several elements
                            // share a relative id, which one is chosen depends on the map's
                            // iteration order.
                            for (AbstractChecklistElement element : idToElements.values()) {
                                if (element.getRelativeElementId().equalsIgnoreCase(elementId)) {
                                    abstractChecklistElement = element;
                                    break;
                                }
                            }

                            if (abstractChecklistElement != null) {
                                String width = parser.getAttributeValue(XMLConstants.NULL_NS_URI, WIDTH_REPORT_VIEW_ELEMENT_KEY);
                                String height = parser.getAttributeValue(XMLConstants.NULL_NS_URI, HEIGHT_REPORT_VIEW_ELEMENT_KEY);
                                String x = parser.getAttributeValue(XMLConstants.NULL_NS_URI, X_REPORT_VIEW_ELEMENT_KEY);
                                String y = parser.getAttributeValue(XMLConstants.NULL_NS_URI, Y_REPORT_VIEW_ELEMENT_KEY);
                                String pageNumberString = parser.getAttributeValue(XMLConstants.NULL_NS_URI, PAGE_NUMBER_REPORT_VIEW_ELEMENT_KEY);
                                String color = parser.getAttributeValue(XMLConstants.NULL_NS_URI, COLOR_REPORT_VIEW_ELEMENT_KEY);
                                String fontColor = parser.getAttributeValue(XMLConstants.NULL_NS_URI, FONT_COLOR_REPORT_VIEW_ELEMENT_KEY);
                                String fontSize = parser.getAttributeValue(XMLConstants.NULL_NS_URI, FONT_SIZE_REPORT_VIEW_ELEMENT_KEY);

                                // The raw attribute strings go to the builder unconverted,
                                // together with the matched element's class.
                                ReportViewElementAttributes attributes = new ReportViewElementAttributesBuilder()
                                        .addWidth(width)
                                        .addHeight(height)
                                        .addX(x)
                                        .addY(y)
                                        .addTag(elementId)
                                        .addPageNumber(pageNumberString)
                                        .addColor(color)
                                        .addFontColor(fontColor)
                                        .addFontSize(fontSize)
                                        .addElementClass(abstractChecklistElement.getClass())
                                        .build();

                                // A null result from the builder skips this entry without logging.
                                if (attributes != null) {
                                    ReportViewElement<AbstractChecklistElement> reportViewElement = ReportViewElementFactory.create(attributes);
                                    int pageNumber = reportViewElement.getAttributes().getPageNumber();
                                    // Creates the page list on first use, so each page number maps
                                    // to one list.
                                    List<ReportViewElement<AbstractChecklistElement>> elementsAtPage = reportViewElements.get(pageNumber);
                                    if (elementsAtPage == null) {
                                        elementsAtPage = new ArrayList<>();
                                        reportViewElements.put(pageNumber, elementsAtPage);
                                    }
                                    elementsAtPage.add(reportViewElement);
                                    ReportViewChapter reportViewChapter = new ReportViewChapter(pageNumber);
                                    // Adds a chapter for this page only when no equal one is
                                    // present, so whether pages share a chapter depends on
                                    // ReportViewChapter's equals. indexOf then finds the stored
                                    // instance, and the element is added to it.
                                    if(!reportViewChapters.contains(reportViewChapter)) reportViewChapters.add(reportViewChapter);

                                    int indexOfReportViewChapter = reportViewChapters.indexOf(reportViewChapter);
                                    reportViewChapters.get(indexOfReportViewChapter).addSubElements(abstractChecklistElement);
                                }
                            } else {
                                Trace.e(TAG, String.format("Checklist element not found for %s report view element", elementId));
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException ex) {
            Trace.e(TAG, "Error parsing checklist report view template", ex);
        } finally {
            ChecklistParser.cleanUp(inputStream);
        }
    }

    /**
     * Called from every reader's finally block, including with null when opening the stream
     * failed, leaving null handling to FileUtil.closeStreams.
     */
    static void cleanUp(FileInputStream inputStream) {
        FileUtil.closeStreams(inputStream);
    }
}
