/*
 * Base type for checklist elements: it reads an element's template attributes from XML, reads and
 * writes the element's answers through a ChecklistValuesAccessor, and writes those answers back
 * out as XML. Answers live in the accessor and not in this object. Each answer is keyed by the
 * element's series absolute id plus a suffix such as ".value" or ".image". The accessor must be
 * set with setOnTranslationListener before answers are read or written; until then reads return
 * null and writes are ignored. parseElementDescription fills the parent and relative ids that
 * getAbsoluteId, getSeriesAbsoluteId and the serialized keys depend on. The class also keeps a
 * cached image attachment and chooses per-row variants for table cells.
 */
package com.galderel.android.entities.checklist;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.MutableLiveData;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.TranslationComponent;
import com.galderel.android.database.IDHelper;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dto.DTOAttachment;
import com.galderel.android.entities.dto.DTOChecklistInstance;
import com.galderel.android.entities.dtoData.DTOAttachmentData;
import com.galderel.android.entities.enums.EnumAttachmentType;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.modules.checklistInstance.IndexedData;
import com.galderel.android.notification.NotificationCenter;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.utilities.XmlParserUtils;
import com.galderel.android.widgets.checklist.AbstractChecklistElementView;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import utilities.Trace;

/**
 * Subclasses supply the view, the clone, the fill and required checks and the script value; this
 * class holds the shared template state and the value plumbing. As a Notifiable it refetches its
 * cached attachment when synchronization finishes.
 */
public abstract class AbstractChecklistElement implements VisibleByConditionChecklistElement,
        NotificationCenter.Notifiable, IHtmlReportDataElement {

    /**
     * Default seriesIndex; it is passed unchanged to
     * ChecklistElementsUtils.createSeriesParentAbsoluteId when building the series parent id.
     */
    public static final int SERIES_INDEX_INVALID = -1;
    /**
     * Suffixes are appended to the series absolute id to form instance keys; setValueToInstance
     * stores under getSeriesAbsoluteId() + suffix, so the value and image answers of one element
     * get separate entries.
     */
    protected static final String TRANSLATION_KEY_TITLE_SUFFIX = ".title";
    public static final String TRANSLATION_KEY_DESCRIPTION_SUFFIX = ".description";
    public static final String TRANSLATION_KEY_DISPLAYNAME_SUFFIX = ".displayName";
    public static final String TRANSLATION_KEY_IMAGE_SUFFIX = ".image";
    public static final String TRANSLATION_KEY_VAULE_SUFFIX = ".value";
    public static final String TRANSLATION_KEY_COUNT_SUFFIX = ".count";
    /**
     * Tag that wraps the image attachment id in serializeObjectAttachmentValue.
     */
    public static final String OBJECT_ATTACHMENT_XML_KEY = "object-attachment";
    /**
     * Attribute names written by addSerializerAttribute; the series attributes are added only when
     * ChecklistElementsUtils.createIndexedData returns a non-empty value for them.
     */
    static final String TYPE_VALUE_SERIESID = "seriesID";
    static final String TYPE_VALUE_SERIESINDEX = "seriesIndex";
    public static final String TYPE_VALUE_KEY = "key";
    public static final String HTML_REPORT_KEY_ID = "id";
    public static final String HTML_REPORT_KEY_TYPE = "type";
    protected static final String HTML_REPORT_KEY_VALUE = "value";
    protected static final String HTML_REPORT_KEY_CHILDREN = "children";
    protected static final String HTML_REPORT_KEY_IS_VISIBLE = "isVisible";
    /**
     * Template attribute names read in parseElementDescription.
     */
    public static final String DESCRIPTION_KEY_ELEMENT_ID = "elementID";
    public static final String DESCRIPTION_KEY_INTERNAL = "internal";
    public static final String DESCRIPTION_KEY_VALIDATION_MESSAGE = "validationMessage";
    public static final String DESCRIPTION_KEY_VALIDATION_QUERY = "validationQuery";
    public static final String DESCRIPTION_KEY_ALLOW_FAILED_VALIDATION_SAVE = "allowFailedValidationSave";
    private static final String TAG = "AbstractChecklistElement";
    /**
     * Test-only setter; normally the condition comes from the "visibilityCondition" template
     * attribute.
     */
    @VisibleForTesting
    void setVisibilityCondition(String visibilityCondition) {
        this.visibilityCondition = visibilityCondition;
    }
    protected static final String DESCRIPTION_KEY_TITLE = "title";
    static final String DESCRIPTION_KEY_ROWSFROM = "rowsFrom";
    static final String DESCRIPTION_KEY_ROWSTO = "rowsTo";
    static final String DESCRIPTION_KEY_READONLY = "readOnly";
    static final String DESCRIPTION_KEY_REQUIRED = "required";
    static final String COL_INDEX_ATTR_NAME = "colIndex";
    static final String DESCRIPTION_KEY_FONT_COLOR = "fontColor";
    static final String DESCRIPTION_KEY_BACKGROUND_COLOR = "backgroundColor";
    static final String DESCRIPTION_KEY_PICTUREALLOWED = "isPictureAllowed";
    /**
     * Marks an unset row range, row index or column index; it is also the fallback when the
     * colIndex, rowsFrom or rowsTo attributes are missing.
     */
    static final int ROWS_RANGE_INVALID = -1;
    private String relativeElementId;
    private String title;
    /**
     * Per-row template variants of a table cell; created lazily in addTableRowVariant, and
     * cloneElement gives the copy the same list reference.
     */
    private List<AbstractChecklistElement> variants;
    private boolean requiredFromTemplate;
    /**
     * Local value kept by subclasses; it is separate from the answer held in the instance, and
     * onValueClear nulls it.
     */
    private String value;
    private String absoluteParentId;
    private int seriesIndex = SERIES_INDEX_INVALID;
    private boolean readOnly;
    private String visibilityCondition;
    @NonNull
    private final MutableLiveData<String> valueStream = new MutableLiveData<>();
    /**
     * Source of answers, translations and the checklist instance; when it is null, lookups return
     * null, writes are skipped and isRequired is false.
     */
    private ChecklistValuesAccessor onTranslationListener;
    private boolean invisibleByCondition;
    private int rowsFrom = ROWS_RANGE_INVALID;
    private int rowsTo = ROWS_RANGE_INVALID;
    private int rowIndex = ROWS_RANGE_INVALID;
    private int colIndex = ROWS_RANGE_INVALID;
    /**
     * Defaults to true when the template leaves isPictureAllowed out (see
     * parseElementDescription).
     */
    private boolean isPictureAllowed;

    @ColorInt
    private int fontColor;

    @ColorInt
    private int backgroundColor;
    private String tagName;
    private boolean isTableElement;
    private boolean isSeriesElement;
    private String tableId;
    private String seriesId;
    private String validationQuery;
    private String validationMessage;
    private boolean allowFailedValidationSave;

    /**
     * Last attachment fetched for the image answer; fetchAttachment reuses it while its realGuid
     * still matches the stored id.
     */
    private DTOAttachment attachment;
    private boolean internal;
    private int chapterIndex;

    /**
     * Starts as true, so isValidationRequired stays false until a failed validation is reported
     * through setValidationResult.
     */
    private boolean validationResult = true;


    @NonNull
    public abstract AbstractChecklistElementView createElementView(@NonNull Context context);

    public abstract AbstractChecklistElement cloneElement();

    @SuppressWarnings("unused")
    public abstract boolean isElementFilled();

    /**
     * @return {@code true} when this elements state is an error
     * {@code false} otherwise
     */
    public boolean isError() {
        return false;
    }

    public abstract boolean isElementRequired();

    @Nullable
    public abstract String getJavaScriptValidValue(boolean isForValidationQuery);

    @Nullable
    public UserInfo getPickerUserInfo(boolean isPickForAttachmentUrlResolution) {
        return null;
    }

    public AbstractChecklistElement() {
    }

    /**
     * Lets subclasses fix the table column before any template parsing; parseElementDescription
     * will overwrite it.
     */
    protected AbstractChecklistElement(int colIndex) {
        this.colIndex = colIndex;
    }

    @NonNull
    public MutableLiveData<String> getValueStream() {
        return valueStream;
    }

    @Override
    public void notificationPosted(NotificationCenter.Notification notification, @NonNull Bundle info) {
        if (NotificationCenter.Notification.SynchronizationFinished == notification) {
            attachment = fetchAttachment(true);
        }
    }

    /******************************** Element Handling *******************************************/

    public void initialize() {

    }

    /**
     * Listen for changes to the additional sub elements and perform a action according to the element.
     */
    @SuppressWarnings("unused")
    public void notifyElementChanged(AbstractChecklistElement changedElement) {

    }

    /**
     * Register child elements of the current element.
     *
     * @param targetMap The map where the elements should be registered.
     */
    @SuppressWarnings("unused")
    public void onRegisterSubelements(Map<String, AbstractChecklistElement> targetMap) {
    }

    /******************************** XML Serialization ***********************************************/
    public final void serializeElement(@NonNull XmlSerializer serializer) {
        serializeElementValues(serializer);
        serializeObjectAttachmentValue(serializer);
    }

    /**
     * Hook for subclasses to write their own value tags; the base writes nothing.
     */
    protected void serializeElementValues(@NonNull XmlSerializer serializer) {
    }

    /**
     * Writes the object-attachment start and end tags even when there is no image id, so a keyed
     * empty element appears; serializer errors are logged and not rethrown.
     */
    void serializeObjectAttachmentValue(@NonNull XmlSerializer serializer) {
        // Serialize Image
        String imageAttachmentId = getValueFromInstance(getSeriesAbsoluteId(), TRANSLATION_KEY_IMAGE_SUFFIX);
        try {
            serializer.startTag(null, OBJECT_ATTACHMENT_XML_KEY);
            addSerializerAttribute(serializer, TRANSLATION_KEY_IMAGE_SUFFIX);
            if (JavaUtils.isNotNullNorEmptyString(imageAttachmentId)) {
                // The stored id is written with dashes added through IDHelper.addDashesToId.
                serializer.text(IDHelper.addDashesToId(imageAttachmentId));
            }
            serializer.endTag(null, OBJECT_ATTACHMENT_XML_KEY);
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            Trace.e(getClass().getSimpleName(), "Error serializing values of attached object to checklist element", e);
        }
    }

    @Nullable
    public String getAuthorIdFromInstance() {
        if (onTranslationListener != null) {
            ChecklistInstanceValue value = onTranslationListener.valueFromInstance(getSeriesAbsoluteId(), TRANSLATION_KEY_VAULE_SUFFIX);
            if (value != null) {
                return value.getAuthorId();
            }
        }
        return null;
    }

    @Nullable
    public String getLastChangedFromInstance() {
        if (onTranslationListener != null) {
            ChecklistInstanceValue value = onTranslationListener.valueFromInstance(getSeriesAbsoluteId(), TRANSLATION_KEY_VAULE_SUFFIX);
            if (value != null) {
                return value.getLastChanged();
            }
        }
        return null;
    }

    /**
     * Only changes an answer that already exists; if there is no ".value" entry nothing is
     * created.
     */
    private void setLastChanged(String lastChanged) {
        if (onTranslationListener != null) {
            ChecklistInstanceValue value = onTranslationListener.valueFromInstance(getSeriesAbsoluteId(), TRANSLATION_KEY_VAULE_SUFFIX);
            if (value != null) {
                value.setLastChanged(lastChanged);
            }
        }
    }

    private void setAuthorId(String authorId) {
        if (onTranslationListener != null) {
            ChecklistInstanceValue value = onTranslationListener.valueFromInstance(getSeriesAbsoluteId(), TRANSLATION_KEY_VAULE_SUFFIX);
            if (value != null) {
                value.setAuthorId(authorId);
            }
        }
    }

    @Nullable
    public String getValueFromInstance() {
        return getValueFromInstance(getSeriesAbsoluteId(), TRANSLATION_KEY_VAULE_SUFFIX);
    }


    @Nullable
    public String getValueFromInstance(String containerAbsoluteId, String suffix) {
        if (onTranslationListener != null) {
            ChecklistInstanceValue value = onTranslationListener.valueFromInstance(containerAbsoluteId, suffix);
            if (value != null) {
                return value.getValue();
            }
        }
        return null;
    }

    @NonNull
    public String getSeriesAbsoluteId() {
        return ChecklistElementsUtils.createElementSeriesAbsoluteId(this);
    }

    /**
     * Builds the key attribute and the optional index attributes for one answer tag; the caller
     * must already have opened the tag.
     */
    protected final void addSerializerAttribute(@NonNull XmlSerializer serializer, @NonNull String suffix) throws IllegalArgumentException, IllegalStateException, IOException {
        boolean isInsideIndexedParentElement = ChecklistElementsUtils.isElementInsideIndexedParentElement(this);
        // Inside an indexed parent the key is relative, e.g. relative id "q1" with ".value" gives
        // "q1.value"; otherwise the full series absolute id is prefixed, since the index
        // attributes then carry no position.
        String key = isInsideIndexedParentElement ? getRelativeElementId() + suffix : getSeriesAbsoluteId() + suffix;
        serializer.attribute(null, TYPE_VALUE_KEY, key);
        IndexedData indexedData = ChecklistElementsUtils.createIndexedData(this);
        if (JavaUtils.isNotNullNorEmptyString(indexedData.getSeriesId())) {
            serializer.attribute(null, TYPE_VALUE_SERIESID, indexedData.getSeriesId());
        }
        if (JavaUtils.isNotNullNorEmptyString(indexedData.getSeriesIndex())) {
            serializer.attribute(null, TYPE_VALUE_SERIESINDEX, indexedData.getSeriesIndex());
        }
        if (JavaUtils.isNotNullNorEmptyString(indexedData.getTableId())) {
            serializer.attribute(null, "tID", indexedData.getTableId());
        }
        if (JavaUtils.isNotNullNorEmptyString(indexedData.getTableRow())) {
            serializer.attribute(null, "tRow", indexedData.getTableRow());
        }

        // Author and last-changed always come from the ".value" answer, whatever suffix is being
        // written, and are skipped when empty.
        String valueAuthorId = getAuthorIdFromInstance();
        if (JavaUtils.isNotNullNorEmptyString(valueAuthorId)) {
            serializer.attribute(null, "value-author-id", valueAuthorId);
        }
        String valueLastChanged = getLastChangedFromInstance();
        if (JavaUtils.isNotNullNorEmptyString(valueLastChanged)) {
            serializer.attribute(null, "last-changed-datetime", valueLastChanged);
        }
    }

    /**
     * A missing answer is written as empty text, so the tag is still produced with its key
     * attributes.
     */
    protected void addValuesToSerializer(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
        addSerializerAttribute(serializer, TRANSLATION_KEY_VAULE_SUFFIX);
        serializer.text(JavaUtils.getEmptyWhenNull(getValueFromInstance()));

    }
    /******************************* Parsing Templates ***********************************************/
    @CallSuper
    public void parseElementDescription(@NonNull XmlPullParser parser, @NonNull String absoluteParentId) {
        this.absoluteParentId = absoluteParentId;
        this.relativeElementId = parser.getAttributeValue("", DESCRIPTION_KEY_ELEMENT_ID);
        this.title = parser.getAttributeValue("", DESCRIPTION_KEY_TITLE);
        this.requiredFromTemplate = Boolean.parseBoolean(parser.getAttributeValue("", DESCRIPTION_KEY_REQUIRED));
        this.internal = Boolean.parseBoolean(parser.getAttributeValue("", DESCRIPTION_KEY_INTERNAL));
        // Missing colIndex, rowsFrom and rowsTo fall back to ROWS_RANGE_INVALID, which
        // getTableRowVariant reads as an unbounded variant.
        this.colIndex = XmlParserUtils.getAttributeIntValue(parser, COL_INDEX_ATTR_NAME, ROWS_RANGE_INVALID);
        this.readOnly = Boolean.parseBoolean(parser.getAttributeValue("", DESCRIPTION_KEY_READONLY));
        this.visibilityCondition = parser.getAttributeValue("", "visibilityCondition");
        rowsFrom = XmlParserUtils.getAttributeIntValue(parser, AbstractChecklistElement.DESCRIPTION_KEY_ROWSFROM, AbstractChecklistElement.ROWS_RANGE_INVALID);
        rowsTo = XmlParserUtils.getAttributeIntValue(parser, AbstractChecklistElement.DESCRIPTION_KEY_ROWSTO, AbstractChecklistElement.ROWS_RANGE_INVALID);
        // Colors are parsed through AndroidUtils.parseColorSafely rather than Color.parseColor, so
        // bad color text does not stop parsing here.
        this.fontColor = AndroidUtils.parseColorSafely(parser.getAttributeValue("", DESCRIPTION_KEY_FONT_COLOR));
        this.backgroundColor = AndroidUtils.parseColorSafely(parser.getAttributeValue("", DESCRIPTION_KEY_BACKGROUND_COLOR));
        String is_isPictureAllowed = parser.getAttributeValue("", DESCRIPTION_KEY_PICTUREALLOWED);
        // Missing or empty gives true; "false" gives false, and so does any other text such as
        // "yes", because of parseBoolean.
        if (JavaUtils.isNotNullNorEmptyString(is_isPictureAllowed)) {
            this.isPictureAllowed = Boolean.parseBoolean(is_isPictureAllowed);
        } else {
            this.isPictureAllowed = true;
        }
        this.validationQuery = parser.getAttributeValue("", DESCRIPTION_KEY_VALIDATION_QUERY);
        this.validationMessage = parser.getAttributeValue("", DESCRIPTION_KEY_VALIDATION_MESSAGE);
        this.allowFailedValidationSave = Boolean.parseBoolean(parser.getAttributeValue("", DESCRIPTION_KEY_ALLOW_FAILED_VALIDATION_SAVE));
    }
    /********************************* Parsing Displays *****************************************/

    @Nullable
    public String getRelativeElementId() {
        return relativeElementId;
    }

    public void setRelativeElementId(String relativeElementId) {
        this.relativeElementId = relativeElementId;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    @VisibleForTesting
    void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }

    /**
     * @return The label of the element (Question)
     */
    @Nullable
    public String getLabel() {
        // Translated label with the template title as default; it returns null, not the title,
        // when no accessor is set.
        return getValueFromTemplate(getAbsoluteId(), getSeriesAbsoluteId(), TRANSLATION_KEY_TITLE_SUFFIX, title);
    }

    /**
     * @return The validation message of the element in current language.
     */
    @Nullable
    public String getValidationMessage() {
        // Uses the ".validationMessage" suffix with the template message as the fallback passed to
        // the translator.
        return getValueFromTemplate(getAbsoluteId(), getSeriesAbsoluteId(), ".validationMessage", validationMessage);
    }

    @Nullable
    public String getValueFromTemplate(String absoluteId, String seriesAbsoluteID, String suffix, String defaultValue) {
        if (onTranslationListener != null) {
            return onTranslationListener.translateFromTemplate(absoluteId, seriesAbsoluteID, suffix, defaultValue);
        }
        return null;
    }

    @Nullable
    protected String getValue() {
        return value;
    }

    protected void setValue(String newValue) {
        this.value = newValue;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @VisibleForTesting
    void setTitle(String title) {
        this.title = title;
    }

    @Nullable
    public List<AbstractChecklistElement> getVariants() {
        return variants;
    }

    @VisibleForTesting
    void setVariants(List<AbstractChecklistElement> variants) {
        this.variants = variants;
    }

    public int getRowsFrom() {
        return rowsFrom;
    }

    @VisibleForTesting
    void setRowsFrom(int rowsFrom) {
        this.rowsFrom = rowsFrom;
    }

    public int getRowsTo() {
        return rowsTo;
    }

    @VisibleForTesting
    void setRowsTo(int rowsTo) {
        this.rowsTo = rowsTo;
    }

    @NonNull
    public String getAbsoluteId() {
        return absoluteParentId + "." + relativeElementId;
    }

    /**
     * Retrieve label of the detail of the question if it has details to display e.g: static attribute value or the name of
     * the picker selected value
     */
    @Nullable
    public String getDetailLabel() {
        return getValueFromInstance();
    }


    @Override
    @NonNull
    public String getSeriesParentAbsoluteId() {
        return ChecklistElementsUtils.createSeriesParentAbsoluteId(absoluteParentId, seriesIndex);
    }

    @Nullable
    @Override
    public String getReplacedVisibilityCondition() {
        if (onTranslationListener != null) {
            return onTranslationListener.replaceTableReferences(visibilityCondition, getSeriesAbsoluteId(), rowIndex);
        }
        return visibilityCondition;
    }

    /****************************** Implementation of VisibleByConditionChecklistElement *********************/
    @Override
    @Nullable
    public String getVisibilityCondition() {
        return visibilityCondition;
    }
    @Override
    public boolean isInvisibleByCondition() {
        return invisibleByCondition;
    }

    @Override
    public void setInvisibleByCondition(boolean invisibleByCondition) {
        this.invisibleByCondition = invisibleByCondition;
    }

    /*********************************Getter/SetterS*****************************************************/
    public String getAbsoluteParentId() {
        return absoluteParentId;
    }

    public void setAbsoluteParentId(String absoluteParentId) {
        this.absoluteParentId = absoluteParentId;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public void setSeriesIndex(int seriesIndex) {
        this.seriesIndex = seriesIndex;
    }

    @NonNull
    public String getRelatedSeriesAbsoluteId(@Nullable String relatedSeriesAbsoluteParentId) {
        return ChecklistElementsUtils.createRelatedSeriesAbsoluteId(relatedSeriesAbsoluteParentId, this, onTranslationListener);
    }

    /**
     * All four must hold: an accessor with an open instance, visible by condition, required in the
     * template, and the subclass's own required check. A closed instance therefore never demands
     * input.
     */
    public boolean isRequired() {
        boolean isParentInvisibleByCondition = isInvisibleByCondition();
        return isChecklistInstanceEditable()
                && !isParentInvisibleByCondition
                && isRequiredFromTemplate()
                && isElementRequired();
    }

    public void setValidationResult(boolean validationResult) {
        this.validationResult = validationResult;
    }

    public boolean isValidationPassed() {
        return validationResult;
    }

    /**
     * Blocks only when validation failed and the template did not allow saving anyway; e.g. failed
     * plus allowFailedValidationSave true gives false.
     */
    public boolean isValidationRequired() {
        return !validationResult && !allowFailedValidationSave;
    }

    @Nullable
    public String getValidationQuery() {
        return validationQuery;
    }

    /**
     * False when there is no accessor or no instance, as well as when the instance is closed.
     */
    private boolean isChecklistInstanceEditable() {
        return onTranslationListener != null && onTranslationListener.getChecklistInstance() != null &&
                !onTranslationListener.getChecklistInstance().getClosed();
    }

    public boolean isRequiredFromTemplate() {
        return requiredFromTemplate;
    }

    public void setRequiredFromTemplate(boolean requiredFromTemplate) {
        this.requiredFromTemplate = requiredFromTemplate;
    }

    @Nullable
    public ChecklistValuesAccessor getOnTranslationListener() {
        return onTranslationListener;
    }

    public void setOnTranslationListener(ChecklistValuesAccessor onTranslationListener) {
        this.onTranslationListener = onTranslationListener;
    }

    /********************** Handling of Picker user info -> only use in sub classes supporting a picker *****************/
    public void handleResult(UserInfo userInfo) {
        ReflectArgs[] argsArray = (ReflectArgs[]) userInfo.getInfoValue("general_dto_bind_args");
        if (null != argsArray && argsArray.length > 0) {
            for (ReflectArgs entry : argsArray) {
                int size = entry.args.size();
                String suffix = entry.args.get(size - 1);
                if (JavaUtils.isNotNullNorEmptyString(suffix)) {
                    String newValue = (String) entry.values.get(entry.values.size() - 1);
                    setValueToInstance(suffix, newValue);
                    // A null pick deletes the instance entry through setValueToInstance and also
                    // clears the local value.
                    if (newValue == null) {
                        onValueClear();
                    }
                }
            }
        }
    }

    @CallSuper
    protected void onValueClear() {
        value = null;
    }

    /**
     * Non-null values update the existing entry when there is one, keeping its other fields, or
     * else create a new entry; null removes the key. Without an accessor nothing happens and no
     * stream update is posted.
     */
    public void setValueToInstance(String suffix, String newValue) {
        if (onTranslationListener != null) {
            // The suffix check ignores case, so ".VALUE" also notifies observers of valueStream.
            if (TRANSLATION_KEY_VAULE_SUFFIX.equalsIgnoreCase(suffix)) {
                valueStream.postValue(newValue);
            }
            if (newValue != null) {
                // set value in checklist instance for suffix
                ChecklistInstanceValue value = onTranslationListener.valueFromInstance(getSeriesAbsoluteId(), suffix);
                if (value == null) {
                    value = new ChecklistInstanceValue(newValue);
                } else {
                    value.setValue(newValue);
                }
                // Runs before the store so the entry carries current index data, author and time
                // stamps.
                onPrepareInstanceValue(value);
                onTranslationListener.updateValueToInstance(getSeriesAbsoluteId() + suffix, value);
            } else {
                // delete value in checklist instance
                onTranslationListener.updateValueToInstance(getSeriesAbsoluteId() + suffix, null);
            }
        }
    }

    /**
     * Stamps index data and authorship on every stored answer. The table row must be numeric text
     * because it is parsed with Integer.parseInt.
     */
    protected void onPrepareInstanceValue(ChecklistInstanceValue value) {
        IndexedData indexedData = ChecklistElementsUtils.createIndexedData(this);
        if (JavaUtils.isNotNullNorEmptyString(indexedData.getSeriesId())) {
            value.setSeriesID(indexedData.getSeriesId());
        }
        if (JavaUtils.isNotNullNorEmptyString(indexedData.getSeriesIndex())) {
            value.setSeriesIndex(indexedData.getSeriesIndex());
        }
        if (JavaUtils.isNotNullNorEmptyString(indexedData.getTableId())) {
            value.setTableId(indexedData.getTableId());
        }
        if (JavaUtils.isNotNullNorEmptyString(indexedData.getTableRow())) {
            value.setTableRow(Integer.parseInt(indexedData.getTableRow()));
        }
        // The author is always the profile's current ERP user with dashes added, wrapped as
        // "cloud(...)", so each write claims the current user.
        final String valueAuthorId = "cloud(" + IDHelper.addDashesToId(GalderelApplication.profileObject.getErpUserId()) + ")";
        value.setAuthorId(valueAuthorId);
        value.setLastChanged(TimeUtil.getCurrentTimeStringWithTimeZone());
    }

    /**
     * Fetches and saves the attachment used on this {@link AbstractChecklistElement}
     * <p>
     * When fetching the attachment via {@link AbstractChecklistElement#fetchAttachment(boolean)}, this checks the cached {@link AbstractChecklistElement#attachment} instance if
     * it is present and matches with the associated value is {@link ChecklistInstanceValue} will be reused, otherwise fetch the associated attachment on the database saving this
     * on {@link AbstractChecklistElement#attachment} instance
     * </p>
     *
     * @param isSync if {@code true}, the attachment is always fetched from the database and saved on to the {@link AbstractChecklistElement#attachment} instance.
     */
    @Nullable
    public DTOAttachment fetchAttachment(boolean isSync) {
        Trace.i(TAG, "#fetchAttachment on thread " + Thread.currentThread().getName());
        String attachmentId = getValueFromInstance(getSeriesAbsoluteId(), TRANSLATION_KEY_IMAGE_SUFFIX);
        if (JavaUtils.isNotNullNorEmptyString(attachmentId)) {
            // Refetches when nothing is cached, when the cached realGuid differs from the stored
            // id, or when forced; e.g. a cached guid equal to the id with isSync false returns the
            // cache with no database read.
            if (attachment == null || !attachmentId.equals(attachment.realGuid()) || isSync) {
                attachment = DTOAttachmentUtilsKt.fetchAttachmentWithNameOrId(attachmentId, null);
            }
            return attachment;
        }
        // With no image id this returns null but leaves the earlier cached attachment in the
        // field.
        return null;
    }

    /**
     * Removes the attachment record and then the ".image" answer, clearing the cache either way.
     */
    public void deleteObjectAttachment() {
        DTOAttachment attachment = fetchAttachment(false);
        if (attachment != null) {
            // An attachment whose lastChanged is 0 has its related objects deleted directly; any
            // other is marked deleted through DTOSyncObjectUtils.
            if (attachment.getLastChanged() == 0) {
                attachment.deleteRelatedObjs();
            } else {
                DTOSyncObjectUtils.markAsDeleted(attachment);
            }
        }
        this.attachment = null;
        setValueToInstance(TRANSLATION_KEY_IMAGE_SUFFIX, null);
    }

    /**
     * Copies template, layout and position fields into the given element. The accessor, cached
     * attachment, condition visibility, chapter index and validation result are not copied, so the
     * copy needs setOnTranslationListener before it can read answers.
     */
    public void cloneElement(AbstractChecklistElement element) {
        element.relativeElementId = relativeElementId;
        element.internal = internal;
        element.title = title;
        element.value = value;
        element.requiredFromTemplate = requiredFromTemplate;
        element.absoluteParentId = absoluteParentId;
        element.seriesIndex = seriesIndex;
        element.readOnly = readOnly;
        element.rowIndex = rowIndex;
        element.visibilityCondition = visibilityCondition;
        element.variants = variants;
        element.rowsTo = rowsTo;
        element.rowsFrom = rowsFrom;
        element.isPictureAllowed = isPictureAllowed;
        element.fontColor = fontColor;
        element.backgroundColor = backgroundColor;
        element.tagName = tagName;
        element.isTableElement = isTableElement;
        element.isSeriesElement = isSeriesElement;
        element.tableId = tableId;
        element.seriesId = seriesId;
        element.colIndex = colIndex;
        element.validationQuery = validationQuery;
        element.validationMessage = validationMessage;
        element.allowFailedValidationSave = allowFailedValidationSave;
    }

    @Nullable
    public String fetchAttachmentDescription() {
        DTOAttachmentData attachment = fetchAttachment(false);
        if (attachment != null) {
            return attachment.getDescription();
        }
        return null;
    }

    /**
     * Related means same absolute id; series position is not compared, so copies of one element in
     * different rows match.
     */
    public boolean checkIfRelated(@Nullable AbstractChecklistElement referenceElement) {
        return referenceElement != null && getAbsoluteId().equals(referenceElement.getAbsoluteId());
    }

    /* ********************** HtmlReport data methods *************************** */
    @Nullable
    protected String getChecklistInstanceGuid() {
        String checklistInstanceGuid = null;

        if (onTranslationListener != null) {
            checklistInstanceGuid = onTranslationListener.getChecklistInstance().realGuid();
        }

        return checklistInstanceGuid;
    }

    @NonNull
    public final UserInfo getPickObjectAttachmentUserInfo(boolean isCameraAllowed, boolean isDropboxAllowed) {
        String imageValue = getValueFromInstance(getSeriesAbsoluteId(), TRANSLATION_KEY_IMAGE_SUFFIX);
        if (StringExtensions.isNullOrBlank(imageValue)) {
            imageValue = null;
        }
        ReflectArgs imageArgs = new ReflectArgs(TRANSLATION_KEY_IMAGE_SUFFIX, String.class, imageValue);

        ReflectArgs[] args = {imageArgs};

        UserInfo userInfo = UserInfo.getPickerAttachmentUserInfo(
                Language.trans(R.string.SCDet_Activity_Attachments_F),
                args,
                EnumAttachmentType.PICK_MEDIA,
                DTOChecklistInstance.class,
                getChecklistInstanceGuid(),
                isCameraAllowed,
                isDropboxAllowed);

        // Extra keys tell the picker result handler which element and series slot to update and
        // that the result is a checklist callback.
        userInfo.putInfo("checklist_element_absolute_id", getSeriesAbsoluteId());
        userInfo.putInfo("attchment_picker_result_is_callback", Boolean.TRUE);
        userInfo.putInfo("picking_for_checklist", Boolean.TRUE);

        return userInfo;
    }

    /**
     * Deletes the value, image and description answers; the value deletion also posts null to
     * valueStream. The attachment record itself is not deleted here.
     */
    public void clearValues() {
        setValueToInstance(TRANSLATION_KEY_VAULE_SUFFIX, null);
        setValueToInstance(TRANSLATION_KEY_IMAGE_SUFFIX, null);
        setValueToInstance(TRANSLATION_KEY_DESCRIPTION_SUFFIX, null);
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public int getColIndex() {
        return colIndex;
    }

    @VisibleForTesting
    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }

    @ColorInt
    public int getFontColor() {
        return fontColor;
    }

    @VisibleForTesting
    void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    @ColorInt
    public int getBackgroundColor() {
        return backgroundColor;
    }

    @VisibleForTesting
    void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * A variant must give both row bounds or neither: rowsFrom 2 with rowsTo 5 is kept, both -1
     * makes it the fallback, and 2 with -1 throws. A null element is ignored.
     */
    public void addTableRowVariant(@Nullable AbstractChecklistElement element) throws IllegalArgumentException {
        if (element != null) {
            int variantRowsFrom = element.rowsFrom;
            if ((variantRowsFrom != ROWS_RANGE_INVALID || element.rowsTo != ROWS_RANGE_INVALID) &&
                (variantRowsFrom == ROWS_RANGE_INVALID || element.rowsTo == ROWS_RANGE_INVALID)) {
                throw new IllegalArgumentException(String.format("Variant of type %1$s for column %2$s didn't provide valid row ranges.", element.getClass(), element.colIndex));
            }

            if (variants == null) {
                variants = new ArrayList<>();
            }

            variants.add(element);
        }
    }

    @Nullable
    public AbstractChecklistElement getTableRowVariant(int rowIndex) {
        AbstractChecklistElement volatileElement = null;

        if (variants != null && variants.size() > 1) {
            for (AbstractChecklistElement variant : variants) {
                final int variantRowsFrom = variant.rowsFrom;
                final int variantRowsTo = variant.rowsTo;
                if (variantRowsFrom == ROWS_RANGE_INVALID && variantRowsTo == ROWS_RANGE_INVALID) {
                    volatileElement = variant;
                    continue;
                }

                // e.g. variants A(-1,-1) and B(2,4): rowIndex 3 returns B, and rowIndex 7 falls
                // through and returns A.
                if (rowIndex >= variantRowsFrom && rowIndex <= variantRowsTo) {
                    return variant;
                }
            }
        }

        return volatileElement;
    }

    /**
     * Only the look and rule fields are taken from the variant; ids, row and column positions, the
     * value and the validation fields stay as they are.
     */
    public void applyRowVariant(@NonNull AbstractChecklistElement variant) {
        internal = variant.internal;
        title = variant.title;
        requiredFromTemplate = variant.requiredFromTemplate;
        readOnly = variant.readOnly;
        visibilityCondition = variant.visibilityCondition;
        fontColor = variant.fontColor;
        backgroundColor = variant.backgroundColor;
    }

    @CallSuper
    public void onSetupFromSeries(@NonNull String seriesID) {
        this.isSeriesElement = true;
        this.seriesId = seriesID;
        String lastChanged = getLastChangedFromInstance();
        String authorID = getAuthorIdFromInstance();
        // The answers are read and written back so they are stored again under this element's
        // series key with fresh index data; a missing answer is removed instead.
        setValueToInstance(AbstractChecklistElement.TRANSLATION_KEY_VAULE_SUFFIX, getValueFromInstance());
        setValueToInstance(AbstractChecklistElement.TRANSLATION_KEY_IMAGE_SUFFIX, getValueFromInstance(getSeriesAbsoluteId(), AbstractChecklistElement.TRANSLATION_KEY_IMAGE_SUFFIX));
        setLastChanged(lastChanged);
        setAuthorId(authorID);
    }

    @Nullable
    public TranslationComponent getCurrentTranslationComponent() {
        return onTranslationListener.getCurrentTranslationComponent();
    }

    public boolean isPictureAllowed() {
        return isPictureAllowed;
    }

    @VisibleForTesting
    void setPictureAllowed(boolean pictureAllowed) {
        isPictureAllowed = pictureAllowed;
    }

    /**
     * Not copied by cloneElement, so clones start at 0 unless set.
     */
    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isTableElement() {
        return isTableElement;
    }

    public void setTableElement(boolean tableElement) {
        isTableElement = tableElement;
    }

    public boolean isSeriesElement() {
        return isSeriesElement;
    }

    public void setSeriesElement(boolean seriesElement) {
        isSeriesElement = seriesElement;
    }

    /**
     * Stored here and copied by cloneElement; the serialized tID attribute is taken from
     * ChecklistElementsUtils.createIndexedData, not read directly from this field.
     */
    @Nullable public String getTableId() {
        return tableId;
    }

    public void setTableId(@Nullable String tableId) {
        this.tableId = tableId;
    }

    @Nullable public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(@Nullable String seriesId) {
        this.seriesId = seriesId;
    }
}
