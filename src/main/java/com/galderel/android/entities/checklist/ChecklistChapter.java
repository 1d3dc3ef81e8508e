package com.galderel.android.entities.checklist;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * <p>Chapters can have "sub" chapters under them, e.g.: chapter_1_1 is a sub chapter of chapter_1.</p>
 * <p>Chapters may also have series and questions as children. Sub chapters are also chapters.</p>
 */
public class ChecklistChapter
        implements VisibleByConditionChecklistElement, Serializable, IHtmlReportDataElement {

    static final String CHAPTER_NUMBER_INVALID = "-1";
    static final String DESCRIPTION_KEY_NAME = "name";
    /**
     * Identifies a chapter string in the full relative ID of a chapter, e.g.: chapter_N[.chapter_N]. For example:
     * <ul>
     * <li>chapter_1</li>
     * <li>chapter_6_5_7</li>
     * <li>chapter_2_2_2</li>
     * </ul>
     */
    public static final String RELATIVE_LEVEL_NAME_PREFIX = "chapter_";
    static final String TRANSLATION_KEY_NAME_SUFFIX = ".name";
    private static final long serialVersionUID = 2L;
    /**
     * Transient, so a deserialized chapter starts with no children and they must be added again.
     */
    private transient List<AbstractChecklistElement> subElements = new ArrayList<>(0);
    private transient List<ChecklistChapter> subChapters = new ArrayList<>();
    /**
     * this must be a complete relative id like: LEVEL_1.LEVEL_2 ... .LEVEL_N
     */
    private String relativeElementId;
    /**
     * Absolute ID of the parent of this chapter, {@code null} on root level.
     */
    @Nullable
    private String absoluteParentId;
    private String name;
    private String visibilityCondition;
    private int level;
    private boolean invisibleByCondition;
    private transient ChecklistValuesAccessor onTranslationListener;
    private String chapterNumber;

    protected void setName(String name) {
        this.name = name;
    }

    protected void setRelativeElementId(String relativeElementId) {
        this.relativeElementId = relativeElementId;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        subElements = new ArrayList<>(0);
        subChapters = new ArrayList<>();
    }

    /**
     * Writes only the sub elements. Sub chapters are not written here.
     */
    public void serialize(XmlSerializer serializer) {
        for (AbstractChecklistElement subElement : subElements) {
            subElement.serializeElement(serializer);
        }
    }


    /**
     * Reads the chapter's attributes from the parser's current start tag. A missing attribute
     * leaves its field null.
     */
    public void parseChapterDescription(@NonNull XmlPullParser parser, int level,
                                        @Nullable String parentId) {
        absoluteParentId = parentId;
        this.level = level;
        this.relativeElementId = parser.getAttributeValue("", "elementID");
        this.name = parser.getAttributeValue("", DESCRIPTION_KEY_NAME);
        this.visibilityCondition = parser.getAttributeValue("", "visibilityCondition");
    }

    /**
     * Returns the relative ID, not the absolute one, so series under chapters with equal relative
     * IDs in different parents get the same parent ID.
     */
    @Override
    public String getSeriesParentAbsoluteId() {
        return relativeElementId;
    }

    @Nullable
    @Override
    public String getReplacedVisibilityCondition() {
        // Without a listener the condition is returned as written, with table references left in
        // place.
        return onTranslationListener != null ? onTranslationListener.replaceTableReferences(visibilityCondition, "", -1) : visibilityCondition;
    }

    @Nullable
    @Override
    public String getVisibilityCondition() {
        return visibilityCondition;
    }

    public void setOnTranslationListener(ChecklistValuesAccessor onTranslationListener) {
        this.onTranslationListener = onTranslationListener;
    }

    @Override
    public boolean isInvisibleByCondition() {
        return invisibleByCondition;
    }

    /**
     * Hiding cascades down through all sub elements and sub chapters. Showing touches only this
     * chapter, so children hidden before stay hidden.
     */
    @Override
    public void setInvisibleByCondition(boolean invisible) {
        this.invisibleByCondition = invisible;
        if (invisible) {
            subElements.forEach(e -> e.setInvisibleByCondition(true));
            subChapters.forEach(chapter -> chapter.setInvisibleByCondition(true));
        }
    }

    /**
     * Get element absolute parent ID. Does not include the child's relative ID. If root element, this must be {@code null},
     * in order to distinguish between equal elements that are on root level. For relative ID of current element, call {@link #getRelativeElementId()}.
     *
     * @return the absolute parent ID of this element.
     * @see #getRelativeElementId()
     * @see #getAbsoluteId()
     */
    @Nullable
    public String getAbsoluteParentId() {
        return absoluteParentId;
    }

    /**
     * Get element relative ID.
     *
     * @return the relative (to parent) ID of this element.
     * @see #getAbsoluteParentId()
     * @see #getAbsoluteId()
     */
    public String getRelativeElementId() {
        return relativeElementId;
    }

    /**
     * Concatenates the {@link #getAbsoluteParentId()} with the {@link #getRelativeElementId()}.
     *
     * @return the full absolute ID of this element, or relative ID if the parent is {@code null} or empty.
     * @see #getAbsoluteParentId()
     * @see #getRelativeElementId()
     */
    public String getAbsoluteId() {
        // For example, parent "chapter_1" and relative "chapter_1_2" give "chapter_1.chapter_1_2".
        // A null or empty parent gives the relative ID alone.
        if (JavaUtils.isNotNullNorEmptyString(absoluteParentId)) {
            return absoluteParentId + "." + relativeElementId;
        }

        return relativeElementId;
    }

    /**
     * Returns the live list, so changes made by callers change this chapter.
     */
    @NonNull
    public List<AbstractChecklistElement> getSubElements() {
        return subElements;
    }

    @NonNull
    public final List<ChecklistChapter> getSubChapters() {
        return subChapters;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void addSubElements(AbstractChecklistElement element) {
        subElements.add(element);
    }

    /**
     * True when any direct sub element is required or needs validation. Sub chapters are not
     * checked.
     */
    public boolean isRequired() {
        for (AbstractChecklistElement element : subElements) {
            if (element.isRequired() || element.isValidationRequired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Identity is the relative ID plus the absolute parent ID, so chapters with the same relative
     * ID under different parents are not equal. A null relative ID on this side throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ChecklistChapter that = (ChecklistChapter) o;
        return relativeElementId.equals(that.relativeElementId) && JavaUtils.isEqual(absoluteParentId, that.absoluteParentId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(relativeElementId, absoluteParentId);
    }

    @NonNull
    public String getTitle() {
        return name;
    }

    /**
     * With the flag on, returns the number set through setChapterNumber, which can be null. With
     * it off, the number comes from the relative ID. For example, "Chapter_6_5_7" gives "6.5.7"
     * because the prefix check ignores case. An ID without the prefix gives "-1".
     */
    @NonNull
    public String getChapterNumber() {
        return GalderelApplication.getFeatureFlagProvider().isFeatureEnabled("android-checklist-chapter-from-xml-fsmcpb-155844", false) ? chapterNumber :
                (relativeElementId != null && StringExtensions.toLowerCase(relativeElementId, false).startsWith(RELATIVE_LEVEL_NAME_PREFIX) ?
                        relativeElementId.substring(RELATIVE_LEVEL_NAME_PREFIX.length()).replaceAll("_", ".") : CHAPTER_NUMBER_INVALID);
    }


    /**
     * Set chapter number.
     *
     * @param chapterNumber the chapter number.
     */
    public void setChapterNumber(@NonNull String chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();
        writer.name("id").value(relativeElementId);
        writer.name("type").value("chapter");
        writer.name("name").value(name);
        // The parent's hidden state is pushed onto each child before it is written, so a child of
        // a hidden chapter reports isVisible false. This changes the children's state for good.
        boolean parentChapterInvisible = isInvisibleByCondition();
        writer.name("isVisible").value(!parentChapterInvisible);
        writer.name("children");
        writer.beginArray();

        for (AbstractChecklistElement element : getSubElements()) {
            boolean invisibleByCondition = parentChapterInvisible || element.isInvisibleByCondition();
            element.setInvisibleByCondition(invisibleByCondition);
            element.writeToHtmlReportData(writer);
        }

        for (ChecklistChapter childChapter : subChapters) {
            childChapter.setInvisibleByCondition(parentChapterInvisible || childChapter.isInvisibleByCondition());
            childChapter.writeToHtmlReportData(writer);
        }

        writer.endArray();
        writer.endObject();
    }
}
