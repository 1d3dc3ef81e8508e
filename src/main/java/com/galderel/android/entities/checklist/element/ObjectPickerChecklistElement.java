/*
 * Models a checklist element in which the user picks one object of a configured type and stores
 * that object's id in the checklist instance under ".value". The description XML supplies the
 * type, a link to another picker, filters and a display attribute. setOnTranslationListener then
 * builds a handler for that type, which does the queries, filters and labels, so it must run
 * before initialize, getDetailLabel or getPickerUserInfo. Pickers can form chains: when a linked
 * picker changes, notifyElementChanged re-queries this picker's objects with a filter built from
 * the sender's id. If this picker's selection then changes, it notifies the listener, so the
 * change passes on down the chain. Serialization, instance preparation and the HTML report all tag
 * the value as "object-" plus the type.
 */
package com.galderel.android.entities.checklist.element;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.ChecklistInstanceValue;
import com.galderel.android.entities.checklist.ChecklistValuesAccessor;
import com.galderel.android.entities.checklist.element.objectpicker.IObjectPickerChecklistElementHandler;
import com.galderel.android.entities.checklist.element.objectpicker.ObjectPickerHandlerFactory;
import com.galderel.android.entities.checklist.element.utils.AbstractChecklistElementUtilsKt;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.widgets.checklist.ObjectPickerChecklistElementView;
import com.galderel.extensions.AnyExtensions;
import com.galderel.extensions.StringExtensions;
import com.sap.checklists.model.elements.IChecklistElementValueObserver;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import utilities.Trace;

public class ObjectPickerChecklistElement extends AbstractChecklistElement {
    /**
     * These are attribute names read from the element description XML in parseElementDescription;
     * each missing attribute leaves its field null.
     */
    static final String DESCRIPTION_KEY_OBJECT_TYPE = "objectType";
    static final String DESCRIPTION_KEY_LINKED_PICKER = "linkedPicker";
    static final String DESCRIPTION_KEY_LINKED_PICKER_RELATION = "linkedPickerRelation";
    static final String DESCRIPTION_KEY_FILTER = "filter";
    static final String DESCRIPTION_KEY_FILTER_VALUE = "filterValue";
    static final String DESCRIPTION_KEY_DISPLAY_ATTRIBUTE = "displayAttribute";
    static final String DESCRIPTION_KEY_UDO_META_NAME = "udoMetaName";
    static final String DESCRIPTION_KEY_UDO_META_OBJECT_REF_FIELD = "udoMetaObjectRefField";

    /**
     * Parsed with Boolean.valueOf, so a missing attribute, or any value other than "true", gives
     * false.
     */
    static final String DESCRIPTION_KEY_SELECTED_ONCE = "selectedOnce";

    /**
     * serializeElementValues does not write ids of this length or shorter.
     */
    private static final int VALID_GUID_CHAR_MIN_COUNT = 23;

    private String objectType;
    private String linkedPicker;
    private String linkedPickerRelation;
    private String filter;
    private String filterValue;
    private String displayAttribute;
    private String udoMetaName;
    private String udoMetaObjectRefField;

    private boolean selectedOnce;

    /**
     * Created for the object type in setOnTranslationListener and null until then, so every method
     * that dereferences it directly needs that call first.
     */
    private IObjectPickerChecklistElementHandler handler;

    /**
     * Told about every write made through setValueToInstance; may be null.
     */
    private IChecklistElementValueObserver elementValueObserver;

    @Nullable
    public String getLinkedPicker() {
        return linkedPicker;
    }

    @Nullable
    public String getLinkedPickerRelation() {
        return linkedPickerRelation;
    }

    @Nullable
    public String getFilter() {
        return filter;
    }

    @Nullable
    public String getFilterValue() {
        return filterValue;
    }

    @Nullable
    public String getDisplayAttribute() {
        return displayAttribute;
    }

    @Nullable
    public String getObjectType() {
        return objectType;
    }

    @Nullable
    public String getUdoMetaName() {
        return udoMetaName;
    }

    @Nullable
    public String getUdoMetaObjectRefField() {
        return udoMetaObjectRefField;
    }

    @Override
    @CallSuper
    protected void serializeElementValues(@NonNull XmlSerializer serializer) {
        // The stored id has no dashes; IDHelper puts them back before the id is written wrapped as
        // cloud(...).
        try {
            String removedDashesId = getValueFromInstance();
            if (StringExtensions.isNotNullNorBlank(removedDashesId)) {
                String type = "object-" + objectType;
                // Example: an id of 32 characters is written, while an id of 23 characters or
                // fewer is dropped without any log.
                if (removedDashesId.length() > VALID_GUID_CHAR_MIN_COUNT) { // only valid IDs should be serialized
                    serializer.startTag(null, type);
                    addSerializerAttribute(serializer, ".value");
                    serializer.text("cloud(" +
                            IDHelper.addDashesToId(removedDashesId) + ")");
                    serializer.endTag(null, type);
                }
            }
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            // Serializer failures are logged with the series id and swallowed, so the rest of the
            // checklist can still serialize.
            Trace.e(AnyExtensions.getTAG(this), "Error serializing values of object picker " + getSeriesAbsoluteId(), e);
        }
    }

    @Override
    @CallSuper
    public void parseElementDescription(@NonNull XmlPullParser xrp, @NonNull String relativeElementId) {
        // The base class parses first; every attribute read here uses the empty namespace.
        super.parseElementDescription(xrp, relativeElementId);
        objectType = xrp.getAttributeValue("", DESCRIPTION_KEY_OBJECT_TYPE);
        linkedPicker = xrp.getAttributeValue("", DESCRIPTION_KEY_LINKED_PICKER);
        linkedPickerRelation = xrp.getAttributeValue("", DESCRIPTION_KEY_LINKED_PICKER_RELATION);
        filter = xrp.getAttributeValue("", DESCRIPTION_KEY_FILTER);
        filterValue = xrp.getAttributeValue("", DESCRIPTION_KEY_FILTER_VALUE);
        displayAttribute = xrp.getAttributeValue("", DESCRIPTION_KEY_DISPLAY_ATTRIBUTE);
        udoMetaName = xrp.getAttributeValue("", DESCRIPTION_KEY_UDO_META_NAME);
        udoMetaObjectRefField = xrp.getAttributeValue("", DESCRIPTION_KEY_UDO_META_OBJECT_REF_FIELD);

        selectedOnce = Boolean.valueOf(xrp.getAttributeValue("", DESCRIPTION_KEY_SELECTED_ONCE));

        try {
            // nextText reads the element body as the template value; if that fails, the value
            // stays as it was and only a warning is logged.
            setValue(xrp.nextText());
        } catch (XmlPullParserException | IOException e) {
            Trace.w(AnyExtensions.getTAG(this), "Error setting value of object picker " + getSeriesAbsoluteId(), e);
        }
    }

    @Override
    public void initialize() {
        // setInitialValue dereferences the handler, so setOnTranslationListener must have run
        // before initialize.
        super.initialize();
        setInitialValue(handler);
    }

    @Override
    @CallSuper
    public void setOnTranslationListener(ChecklistValuesAccessor translationListener) {
        super.setOnTranslationListener(translationListener);
        // A new handler is built on every listener change, and objectType chooses its behaviour.
        handler = new ObjectPickerHandlerFactory(this, translationListener).createHandler(objectType);
        // Registering the relation lets the listener route changes from the linked picker to this
        // picker.
        addObjectLinkRelation();
    }

    private void addObjectLinkRelation() {
        // Without a listener, or with a blank linkedPicker id, no relation is registered.
        if (StringExtensions.isNotNullNorBlank(linkedPicker) && getOnTranslationListener() != null) {
            getOnTranslationListener().addElementsRelation(getRelativeElementId(), linkedPicker);
        }
    }

    private void setInitialValue(@NonNull IObjectPickerChecklistElementHandler handler) {
        // A default is filled in only when the handler supports the type and the template gave no
        // value. Example: the query finds first id A and the handler maps the stored value to
        // override B. A read-only picker keeps A unless B equals the logged-in user's ERP id. An
        // editable picker takes B, or A when there is no override.
        if (handler.isObjectTypeSupported() && StringExtensions.isNullOrBlank(getValue())) {
            String filter = handler.getFilter(getChecklistInstanceGuid());
            // Uses the handler's filter for this checklist instance; if no object matches, nothing
            // is set.
            String firstItemId = DTOSyncObjectUtils.getFirstItemId(handler.getDtoType(), filter);

            if (firstItemId != null) {
                String overriddenSelectedValue = null;

                String value = getValueFromInstance();
                if (value != null) {
                    // The handler may swap the stored value for a different initial selection.
                    overriddenSelectedValue = handler.getOverriddenInitialValue(value);
                }

                String valueLoggedInUserMobileUserId =
                        GalderelApplication.profileObject.getErpUserId();
                boolean isOverriddenValueHasValue = StringExtensions
                        .isNotNullNorEmpty(overriddenSelectedValue);
                String newValue =
                        isOverriddenValueHasValue ? overriddenSelectedValue : firstItemId;

                // Skips both the write and the notification when the stored value already equals
                // the chosen one, ignoring case.
                if (StringExtensions.isNullOrBlank(value) || !value.equalsIgnoreCase(newValue)) {
                    // read-only pickers keep the first found item unless the override is the logged-in user
                    if (isReadOnly() && (!isOverriddenValueHasValue || !overriddenSelectedValue.equals(valueLoggedInUserMobileUserId))) {
                        // This branch sets only the template value, not the instance value, so the
                        // observer is not called.
                        setValue(firstItemId);
                    } else {
                        setValue(newValue);
                        // Writing to the instance also calls the value observer.
                        setValueToInstance(".value", newValue);
                    }
                    if (getOnTranslationListener() != null) {
                        // Lets the pickers linked to this one recompute from the new selection.
                        getOnTranslationListener().notifyLinkedElementChanged(this);
                    }
                }
            }
        }
    }

    @Override
    public boolean isElementFilled() {
        // Filled means an id is stored in the instance or, failing that, in the template.
        return StringExtensions.isNotNullNorBlank(getValueFromInstance());
    }

    /**
     * Returns a new instance of {@link ObjectPickerChecklistElementView}.
     *
     * @param context used for creating the new instance.
     * @return a new instance of the {@link ObjectPickerChecklistElementView} of this element.
     */
    @Override
    public ObjectPickerChecklistElementView createElementView(@NonNull Context context) {
        return new ObjectPickerChecklistElementView(context);
    }

    @Nullable
    @Override
    public String getJavaScriptValidValue(boolean hidden) {
        // Passes the handler's display label rather than the raw id.
        return ChecklistElementsUtils.getJsValidStringChecklistElementValue(getDetailLabel(), hidden);
    }

    public boolean isSelectedOnce() {
        return selectedOnce;
    }

    @Nullable
    @Override
    public String getValueFromInstance() {
        String valueFromInstance = super.getValueFromInstance();
        // When the instance has nothing, falls back to the template's ".value", with the parsed
        // description text as the default.
        return valueFromInstance != null ? valueFromInstance :
                getValueFromTemplate(getAbsoluteId(), getSeriesAbsoluteId(), ".value", getValue());
    }

    @Nullable
    @Override
    public String getDetailLabel() {
        // Needs the handler, which exists only after setOnTranslationListener.
        return handler.getDetailLabel();
    }

    @Override
    public boolean isElementRequired() {
        // The inverse of isElementFilled: the element is required exactly while no id is stored.
        return StringExtensions.isNullOrBlank(getValueFromInstance());
    }

    @Override
    public void handleResult(UserInfo result) {
        super.handleResult(result);
        // After a picker result is handled, linked pickers are told so they can filter again.
        if (getOnTranslationListener() != null) {
            getOnTranslationListener().notifyLinkedElementChanged(this);
        }
    }

    @CallSuper
    @Override
    protected void onValueClear() {
        super.onValueClear();
        if (getOnTranslationListener() != null) {
            // Sends the cleared notification, not the changed one, so linked pickers can react to
            // the empty selection.
            getOnTranslationListener().notifyLinkedElementCleared(this);
        }
    }

    @Override
    @NonNull
    public ObjectPickerChecklistElement cloneElement() {
        // Copies the description attributes but not the handler or the observer; the clone gets
        // its handler when its own translation listener is set.
        ObjectPickerChecklistElement objectPickerChecklistElement = new ObjectPickerChecklistElement();
        objectPickerChecklistElement.objectType = objectType;
        objectPickerChecklistElement.linkedPicker = linkedPicker;
        objectPickerChecklistElement.linkedPickerRelation = linkedPickerRelation;
        objectPickerChecklistElement.filter = filter;
        objectPickerChecklistElement.filterValue = filterValue;
        objectPickerChecklistElement.selectedOnce = selectedOnce;
        objectPickerChecklistElement.displayAttribute = displayAttribute;
        objectPickerChecklistElement.udoMetaName = udoMetaName;
        objectPickerChecklistElement.udoMetaObjectRefField = udoMetaObjectRefField;
        // The base cloneElement fills the inherited state into the new instance.
        cloneElement(objectPickerChecklistElement);
        return objectPickerChecklistElement;
    }

    @Nullable
    @Override
    public UserInfo getPickerUserInfo(boolean isClearRequest) {
        String selectedObjectId = getValueFromInstance();
        // Returns a picker request that either clears the selection or, when an id is selected,
        // shows it. With no selection and no clear request, or with an unsupported type, the
        // result is null.
        if (isClearRequest || StringExtensions.isNotNullNorBlank(selectedObjectId)) {
            if (handler.isObjectTypeSupported()) {
                // Ids already chosen by other pickers with the same object-type tag go to the
                // handler; without a listener the handler gets null.
                List<String> alreadyUsedObjectIds = getOnTranslationListener() != null ? getOnTranslationListener().getAlreadyUsedObjectIds("object-" + objectType) : null;

                // The current detail label is passed as the ".value" argument.
                UserInfo userInfo = handler.getPickerUserInfo(alreadyUsedObjectIds, new ReflectArgs[]{new ReflectArgs(".value", String.class, getDetailLabel())});

                if (userInfo != null) {
                    if (!isClearRequest) {
                        // A show request attaches the selected id as its single detail item.
                        userInfo.addSingleItemDetailGuid(selectedObjectId);
                        userInfo.putInfo("general_target_activity_action_type", UserInfo.GENERAL_TARGET_ACTIVITY_ACTION_SHOW);

                    }
                    // Set on both paths, and true only for clear requests.
                    userInfo.putInfo("general_target_activity_can_be_clear", isClearRequest);
                    return userInfo;
                }
            }
        }

        return null;
    }

    @Override
    public void notifyElementChanged(@Nullable AbstractChecklistElement sender) {
        // Only object-picker senders that this picker links to trigger a recompute.
        if ((sender instanceof ObjectPickerChecklistElement) && isLinkedPicker(sender)) {
            boolean isValueChanged = autoSetLinkedValueFromLinkedPicker((ObjectPickerChecklistElement) sender);
            // Passes on only real changes, so a chain of pickers stops once a value stays the
            // same.
            if (isValueChanged && getOnTranslationListener() != null) {
                getOnTranslationListener().notifyLinkedElementChanged(this);
            }
        }
    }

    private boolean isForwardLinked(@NonNull ObjectPickerChecklistElement sender) {
        // Matches when the sender's series id ends with linkedPicker, ignoring case; for example,
        // linkedPicker "site" matches the sender series id "header.site".
        return StringExtensions.isNotNullNorBlank(linkedPicker) &&
                StringExtensions.toLowerCase(sender.getSeriesAbsoluteId(), false)
                    .endsWith(StringExtensions.toLowerCase(linkedPicker, false));
    }

    private boolean arePickersFromSameParent(@NonNull ObjectPickerChecklistElement sender) {
        // Pickers outside tables and series always count as having the same parent; indexed
        // pickers must be in the same row or item.
        return (!sender.isTableElement() && !sender.isSeriesElement()) || isFromSameTableRowOrSeriesItem(sender);
    }

    private boolean isFromSameTableRowOrSeriesItem(@NonNull ObjectPickerChecklistElement sender) {
        // Strips each element's own "." + relative-id part and compares what is left. Example:
        // "tbl.2.a" with id "a" and "tbl.2.b" with id "b" both reduce to "tbl.2" and match;
        // "tbl.3.b" does not match.
        return sender.getSeriesAbsoluteId().replace("." + sender.getRelativeElementId(), "")
                .equalsIgnoreCase(getSeriesAbsoluteId().replace("." + getRelativeElementId(), ""));
    }

    /**
     * Builds a reference to the picked object from the object type and the selected id.
     * @return the object reference, null if the type or the id is missing.
     */
    @Nullable
    public ObjectRef fetchObject() {
        // The type is upper-cased for the ObjectRef, so "equipment" becomes "EQUIPMENT".
        String objectId = getValueFromInstance();
        if (StringExtensions.isNotNullNorBlank(objectType) && StringExtensions.isNotNullNorBlank(objectId)) {
            return new ObjectRef(StringExtensions.toUpperCase(objectType, false), objectId);
        }

        return null;
    }

    /**
     * Recomputes this picker's selection from the sender's selected id and returns whether the
     * instance value was rewritten. The sender's id becomes a handler filter, the matching ids are
     * queried, and the first one becomes the candidate value; the candidate is null when the
     * sender is empty.
     */
    boolean autoSetLinkedValueFromLinkedPicker(@NonNull ObjectPickerChecklistElement sender) {
        String value;

        String filter = null;
        String filterValue = sender.getValueFromInstance();
        // Without a handler, or with an empty sender, the query runs with an empty where-clause.
        if (handler != null && StringExtensions.isNotNullNorBlank(filterValue)) {
            filter = handler.getFilter(filterValue);
        }

        // Without a handler, the query uses the generic DTOSyncObject type.
        Class dtoType = handler != null ? handler.getDtoType() : DTOSyncObject.class;
        List objects = QueryFactory.queryForDto(dtoType, QueryFactory.getDtoQueryBuilder(dtoType)
                .addSelect("id")
                .addWhereDefinition(StringExtensions.isNotNullNorBlank(filter) ? filter : ""));
        if (StringExtensions.isNotNullNorBlank(filterValue)) {
            value = DTOSyncObjectUtils.getFirstItemId(objects);
        } else {
            value = null;
        }

        boolean isBothValuesEmpty;

        String currentValue = getValueFromInstance();

        // The candidate is null whenever the sender is empty, so this is true exactly when the
        // sender is empty, and the value is then cleared.
        isBothValuesEmpty = StringExtensions.isNullOrBlank(filterValue) && StringExtensions.isNullOrBlank(value);

        // A non-blank candidate that differs from the current value, ignoring case, replaces it
        // even when the current value is also in the results.
        final boolean isNewFilledValue =
                StringExtensions.isNotNullNorBlank(value)
                        && (StringExtensions.isNullOrBlank(currentValue)
                        || !currentValue.equalsIgnoreCase(value));

        // an empty current value needs no reset
        boolean isValueContainedInResults = false;
        // Reached only when the candidate is blank or equals the current value; the current value
        // is kept only if it is blank or appears in the query results.
        if (!isBothValuesEmpty && !isNewFilledValue) {
            isValueContainedInResults =
                    StringExtensions.isNullOrBlank(currentValue)
                            || checkListContainsItem(objects, currentValue);
        }

        // Example: the sender is set, the query returns no rows and the current value is "X". The
        // candidate is null and X is not in the results, so X is replaced by null and true is
        // returned. If the current value were blank instead, nothing would change and false would
        // be returned.
        boolean isValueChanged = isBothValuesEmpty ||isNewFilledValue || !isValueContainedInResults;
        if (isValueChanged) {
            setValueToInstance(".value", value);
            return true;
        } else return false;
    }

    /**
     * A linear, case-insensitive id match that skips null entries.
     */
    private static boolean checkListContainsItem(@NonNull List<? extends DTOSyncObject> checklist, @Nullable String itemCompareId) {
        for (DTOSyncObject item : checklist) {
            if(item != null && item.getId().equalsIgnoreCase(itemCompareId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    @CallSuper
    protected void onPrepareInstanceValue(@NonNull ChecklistInstanceValue value) {
        // The type tag is set before the base class prepares the rest of the value.
        value.setType("object-" + getObjectType());
        super.onPrepareInstanceValue(value);
    }

    @Override
    public boolean isError() {
        // An error only when the template marks the element required and no id is stored.
        return isRequiredFromTemplate() && StringExtensions.isNullOrBlank(getValueFromInstance());
    }

    /**
     * Sets this picker from a picker that links to it in reverse, using the handler's reverse
     * filter on the sender's id. The first matching id is always written, so no match clears the
     * value, and listeners are notified only when the result is a non-blank id.
     */
    public void autoSetLinkedValueFromReverseLinkedPicker(@NonNull ObjectPickerChecklistElement sender) {
        String filterValue = sender.getValueFromInstance();
        String filter = handler.getReverseFilter(filterValue, sender);
        String newValue = DTOSyncObjectUtils.getFirstItemId(handler.getDtoType(), filter);
        setValueToInstance(".value", newValue);
        if (StringExtensions.isNotNullNorBlank(newValue) && getOnTranslationListener() != null) {
            getOnTranslationListener().notifyLinkedElementChanged(this);
        }
    }

    public final boolean isPickingByScanningBarcodesEnabled() {
        // Only EQUIPMENT pickers, compared ignoring case, allow picking by barcode scan.
        return DtoObjectType.EQUIPMENT.name().equalsIgnoreCase(objectType);
    }

    public void setElementValueObserver(@Nullable IChecklistElementValueObserver observer) {
        this.elementValueObserver = observer;
    }

    @Override
    public void setValueToInstance(String fieldName, String value) {
        super.setValueToInstance(fieldName, value);
        // Reads the field once, so the null check and the call use the same observer.
        IChecklistElementValueObserver elementValueObserver = this.elementValueObserver;
        if (elementValueObserver != null) {
            elementValueObserver.onValueChanged();
        }
    }

    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter writer) throws IOException, GalderelException {
        // Writes one object with id, type, title and objectType; then value, only when the picked
        // object can write itself to the report; then visibility and the base fields.
        writer.beginObject();
        writer.name("id").value(getRelativeElementId());
        writer.name("type").value("objectPicker");
        writer.name("title").value(getLabel());
        writer.name("objectType").value(getObjectType());
        ObjectRef objectRef = fetchObject();
        if (objectRef != null) {
            DTOSyncObject object = objectRef.getRelatedObject();
            if (object instanceof IHtmlReportDataElement) {
                // Only the name is written here, and the object writes its own value right after
                // it.
                writer.name("value");
                ((IHtmlReportDataElement) object).writeToHtmlReportData(writer);
            }
        }
        writer.name("isVisible").value(!isInvisibleByCondition());
        AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, writer);
        writer.endObject();
    }

    @Override
    public boolean checkIfRelated(@Nullable AbstractChecklistElement sender) {
        if ((sender instanceof ObjectPickerChecklistElement)) {
            ObjectPickerChecklistElement objectPickerSender = (ObjectPickerChecklistElement) sender;
            // Related when this picker links to the sender and either the sender is not in a table
            // or series, or both share the same series parent; otherwise the base class decides.
            if (isLinkedPicker(objectPickerSender) && (!isIndexedElement(objectPickerSender) || this.getSeriesParentAbsoluteId().equalsIgnoreCase(objectPickerSender.getSeriesParentAbsoluteId()))) {
                return true;
            }
        }
        return super.checkIfRelated(sender);
    }

    private static boolean isIndexedElement(@Nullable  AbstractChecklistElement element) {
        // Table and series elements count as indexed; null does not.
        return element != null && (element.isTableElement() || element.isSeriesElement());
    }

    private boolean isLinkedPicker(@Nullable AbstractChecklistElement sender) {
        if (sender instanceof ObjectPickerChecklistElement) {
            ObjectPickerChecklistElement objectPickerSender = (ObjectPickerChecklistElement) sender;
            // Object-picker senders need both the same parent and a forward link.
            return arePickersFromSameParent(objectPickerSender) && isForwardLinked(objectPickerSender);
        } else {
            // Any other element matches when linkedPicker equals its relative id, ignoring case.
            return sender != null && StringExtensions.isNotNullNorBlank(linkedPicker) && linkedPicker.equalsIgnoreCase(sender.getRelativeElementId());
        }
    }

}
