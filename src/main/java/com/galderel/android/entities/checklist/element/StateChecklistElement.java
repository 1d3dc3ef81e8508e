/*
 * A checklist element whose value is the index of a chosen state, together with a comment and, for
 * the spare-parts state, a list of items with quantities. All of these live in the checklist
 * instance values, under suffixes of the series id. The value falls back to the template's
 * selectedIndex, the label is a translation key derived from the index, and any state other than
 * OK needs a comment. Spare parts go out to ChecklistItemsPicker through
 * getSparePartsPickerUserInfo and come back through handleResult, which stores them as ".item1" to
 * ".itemN" plus ".item.count". Serialization, clearing and the report read them back by walking 1
 * to count. Item access goes through getOnTranslationListener, which may be null.
 */
package com.galderel.android.entities.checklist.element;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.IDHelper;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.ChecklistItem;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.ChecklistInstanceValue;
import com.galderel.android.entities.checklist.element.utils.AbstractChecklistElementUtilsKt;
import com.galderel.android.entities.util.DTOItemUtils;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.modules.item.ItemGroupListFragment;
import com.galderel.android.modules.item.ItemListFragment;
import com.galderel.android.picker.ChecklistItemsPicker;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.checklist.StateChecklistElementView;
import com.galderel.extensions.AnyExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import utilities.Trace;

/**
 * Class representing an element of a Checklist that has different states.
 *
 */
public class StateChecklistElement extends AbstractChecklistElement {

    /**
     * State indexes are stored as decimal strings. getDetailLabel adds one to build the
     * translation key, so STATE_OK_INDEX 0 maps to "Checklist_Action1".
     */
    public static final int STATE_ATTENTION_INDEX = 1;
    public static final int STATE_NOTCHECKED_INDEX = 4;
    public static final int STATE_OK_INDEX = 0;
    public static final int STATE_READJUSTED_INDEX = 3;
    public static final int STATE_SPAREPARTS_INDEX = 2;

    /**
     * Suffixes are appended to the series id to form keys: ".comment" for the comment, ".item"
     * plus a 1-based position for each spare part, and ".item.count" for how many there are.
     */
    public static final String TRANSLATION_KEY_COMMENT_SUFFIX = ".comment";
    public static final String TRANSLATION_KEY_ITEM_SUFFIX = ".item";
    static final String DESCRIPTION_KEY_SELECTED_INDEX = "selectedIndex";

    private static final String HTML_REPORT_KEY_COMMENT = "comment";
    private static final String HTML_REPORT_KEY_SPARE_PARTS = "spareParts";
    static final String CHECKLIST_ACTION_LANGUAGE_STRINGS_PREFIX = "Checklist_Action";

    /**
     * Default state from the template attribute; it is used only when no instance value exists.
     */
    private String selectedIndex;

    @Override
    public void serializeElementValues(@NonNull XmlSerializer serializer) {
        // Writes the state as a number tag and the comment as a string tag, skipping either when
        // empty. Spare-part items are written only when the state is spare parts and a translation
        // listener exists.
        try {
            if (JavaUtils.isNotNullNorEmptyString(getValueFromInstance())) {
                serializer.startTag(null, "number");
                addValuesToSerializer(serializer);
                serializer.endTag(null, "number");
            }

            String comment = getComment();
            if (JavaUtils.isNotNullNorEmptyString(comment)) {
                serializer.startTag(null, "string");
                addSerializerAttribute(serializer, TRANSLATION_KEY_COMMENT_SUFFIX);
                serializer.text(comment);
                serializer.endTag(null, "string");
            }
            if (String.valueOf(STATE_SPAREPARTS_INDEX).equalsIgnoreCase(getValueFromInstance()) && getOnTranslationListener() != null) {
                int itemCount = getItemCount();
                // Item keys are 1-based; positions with no stored value are skipped without
                // stopping the loop.
                for (int i = 1; i <= itemCount; i++) {
                    ChecklistInstanceValue checklistInstanceValue = getOnTranslationListener().valueFromInstance(getSeriesAbsoluteId(), TRANSLATION_KEY_ITEM_SUFFIX + i);
                    if (checklistInstanceValue != null) {
                        serializer.startTag(null, "object-item");
                        addSerializerAttribute(serializer, TRANSLATION_KEY_ITEM_SUFFIX);
                        serializer.attribute(null, "index", checklistInstanceValue.getIndex());
                        serializer.attribute(null, "quantity", checklistInstanceValue.getQuantity());
                        // The item value is wrapped as cloud(...) after IDHelper adds dashes to
                        // the id.
                        serializer.text("cloud(" + IDHelper.addDashesToId(checklistInstanceValue.getValue()) + ")");
                        serializer.endTag(null, "object-item");
                    }
                }
            }
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            Trace.e(AnyExtensions.getTAG(this), "Error serializing element's values", e);
        }
    }

    @Nullable
    @Override
    public String getValueFromInstance() {
        String value = getValueFromInstance(getSeriesAbsoluteId(), ".value");
        // A stored value wins even when it is an empty string; the template's selectedIndex
        // applies only when nothing is stored at all.
        if (value != null) {
            return value;
        } else if (JavaUtils.isNotNullNorEmptyString(selectedIndex)) {
            return selectedIndex;
        }
        return null;
    }

    @Override
    public void parseElementDescription(@NonNull XmlPullParser parser, String namespace) {
        super.parseElementDescription(parser, namespace);
        selectedIndex = parser.getAttributeValue("", DESCRIPTION_KEY_SELECTED_INDEX);
    }

    @Nullable
    @Override
    public String getDetailLabel() {
        String value = getValueFromInstance();
        if (JavaUtils.isNotNullNorEmptyString(value)) {
            // The value must be numeric, otherwise parseInt throws; for example "2" becomes index
            // 3 and the key "Checklist_Action3".
            int index = Integer.parseInt(value) + 1;
            return Language.trans(CHECKLIST_ACTION_LANGUAGE_STRINGS_PREFIX + index);
        } else {
            return Language.trans(R.string.General_NoValue);
        }
    }

    @Override
    public boolean isRequired() {
        // Delegates so that the template's required flag only matters while no state is chosen.
        return isElementRequired();
    }

    @Override
    public boolean isElementRequired() {
        // No state means the template decides, OK is never required, and any other state stays
        // required until a comment is entered.
        String value = getValueFromInstance();
        if (JavaUtils.isNullOrEmptyString(value)) {
            return isRequiredFromTemplate();
        } else if (String.valueOf(STATE_OK_INDEX).equals(value)) {
            return false;
        }
        return JavaUtils.isNullOrEmptyString(getComment());
    }

    @Override
    public void handleResult(UserInfo result) {
        boolean processed = false;
        ReflectArgs[] bindArgs = (ReflectArgs[]) result.getInfoValue("general_dto_bind_args");
        // Only a single bind arg carrying an ArrayList is treated as a spare-parts result;
        // anything else falls through to the base class.
        if (bindArgs != null && bindArgs.length == 1) {
            ReflectArgs arg = bindArgs[0];
            if (arg.values.get(0) instanceof ArrayList) {
                processed = true;
                @SuppressWarnings("unchecked") ArrayList<ChecklistItem> list = (ArrayList<ChecklistItem>) arg.values.get(0);
                if (list != null && !list.isEmpty()) {
                    // clear the comments of the previous spare parts before the new ones are stored
                    int itemCount = getItemCount();
                    for (int i = 1; i <= itemCount; i++) {
                        setValueToInstance(TRANSLATION_KEY_COMMENT_SUFFIX + String.valueOf(i), null);
                    }

                    // Each item is stored through the listener under the full key, series id plus
                    // ".item" plus its 1-based position, and the count is written afterwards.
                    // Entries beyond the new count stay, but every loop in this class stops at the
                    // count.
                    for (int i = 0, iLength = list.size(); i < iLength; i++) {
                        ChecklistInstanceValue instanceValue = createChecklistInstanceValueFromItem(i, list.get(i));
                        if (getOnTranslationListener() != null) {
                            getOnTranslationListener().updateValueToInstance(getSeriesAbsoluteId() + StateChecklistElement.TRANSLATION_KEY_ITEM_SUFFIX + (i + 1), instanceValue);
                        }
                    }
                    setValueToInstance(TRANSLATION_KEY_ITEM_SUFFIX + ".count", String.valueOf(list.size()));
                } else {
                    // An empty list only removes the count, so readers see zero items.
                    setValueToInstance(TRANSLATION_KEY_ITEM_SUFFIX + ".count", null);
                }
            }
        }
        if (!processed) {
            super.handleResult(result);
        }
    }

    @NonNull
    static ChecklistInstanceValue createChecklistInstanceValueFromItem(int position, @NonNull ChecklistItem item) {
        ChecklistInstanceValue val = new ChecklistInstanceValue();
        val.setValue(item.getItem());
        val.setQuantity(String.valueOf(item.getQuantity()));
        val.setIndex(String.valueOf(position + 1));
        return val;
    }

    @NonNull
    @Override
    public StateChecklistElement cloneElement() {
        StateChecklistElement element = new StateChecklistElement();
        // selectedIndex is copied so the clone keeps the template default state; the base
        // cloneElement copies the rest.
        element.selectedIndex = selectedIndex;
        cloneElement(element);
        return element;
    }

    @Override
    public void clearValues() {
        super.clearValues();
        // Removes the comment under the plain ".comment" key; the numbered ".comment1" keys
        // cleared in handleResult are left alone.
        setValueToInstance(TRANSLATION_KEY_COMMENT_SUFFIX, null);
        // The spare-parts check runs after the base class has cleared, so it sees whatever value
        // remains at that point. Item entries and the count are removed only when that value is
        // the spare-parts index.
        if (String.valueOf(STATE_SPAREPARTS_INDEX).equalsIgnoreCase(getValueFromInstance())) {
            int itemCount = getItemCount();
            for (int i = 1; i <= itemCount; i++) {
                setValueToInstance(TRANSLATION_KEY_ITEM_SUFFIX + i, null);
            }
            setValueToInstance(TRANSLATION_KEY_ITEM_SUFFIX + ".count", null);
        }
    }

    @Nullable
    public String getComment() {
        return getValueFromInstance(getSeriesAbsoluteId(), TRANSLATION_KEY_COMMENT_SUFFIX);
    }

    public void setComment(String value) {
        setValueToInstance(TRANSLATION_KEY_COMMENT_SUFFIX, value);
    }

    public int getItemCount() {
        // A missing or empty count gives 0; a non-numeric count makes parseInt throw.
        String num = getValueFromInstance(getSeriesAbsoluteId(), TRANSLATION_KEY_ITEM_SUFFIX + ".count");
        if (JavaUtils.isNotNullNorEmptyString(num)) {
            return Integer.parseInt(num);
        } else {
            return 0;
        }
    }

    @NonNull
    public ChecklistItem getChecklistItemByIndex(int itemPosition) {
        // Expects a non-null listener and a stored entry at this position, with a numeric
        // quantity.
        ChecklistInstanceValue instanceValue = getOnTranslationListener().valueFromInstance(getSeriesAbsoluteId(), TRANSLATION_KEY_ITEM_SUFFIX + itemPosition);
        return new ChecklistItem(Integer.parseInt(instanceValue.getQuantity()), instanceValue.getValue());
    }

    @NonNull
    public UserInfo getSparePartsPickerUserInfo() {
        // Stays empty when no translation listener exists, so the picker opens with no items.
        ArrayList<ChecklistItem> items = new ArrayList<>(0);
        if (getOnTranslationListener() != null) {
            int itemCount = getItemCount();
            for (int i = 1; i <= itemCount; i++) {
                items.add(getChecklistItemByIndex(i));
            }
        }

        ReflectArgs[] checklistItemsArgs = new ReflectArgs[1];
        // The current items go out as one ArrayList bind arg, which is exactly the shape
        // handleResult recognises when the picker returns.
        checklistItemsArgs[0] = new ReflectArgs(StateChecklistElement.TRANSLATION_KEY_ITEM_SUFFIX, ArrayList.class, items);
        String title = Language.trans(R.string.SalesOrder_Detail_Positions);
        UserInfo userInfo = UserInfo.getActivityUserInfo(ChecklistItemsPicker.class, title, checklistItemsArgs);
        // The favorites tab is filtered by predicateForFavorite and the in-stock tab by
        // predicateForInStock.
        String inStockFilterPredicate = DTOItemUtils.predicateForFavorite(null);
        String predicateFilter = DTOItemUtils.predicateForInStock(null, false, null, false, true);
        String predicateAll = DTOItemUtils.predicateForAll(false, null, false, false, true);
        String predicateGroups = DTOItemUtils.predicateForGroupActiveOnly();

        UserInfo inStockFilterAllFilter = UserInfo.getModuleListFragmentUserInfo(ItemListFragment.class, Language.trans(R.string.ItemList_InStock_L), null, null, predicateFilter);
        UserInfo favoriteUserInfo = UserInfo.getModuleListFragmentUserInfo(ItemListFragment.class, Language.trans(R.string.General_Favs_L), null, null, inStockFilterPredicate);
        favoriteUserInfo.putInfo("module_fragment_is_favorite_tab", Boolean.TRUE);
        UserInfo itemGroupsUserInfo = UserInfo.getModuleListFragmentUserInfo(ItemGroupListFragment.class, Language.trans(R.string.Item_ItemGroups_L), null, DTOItemUtils.fetchGroupSort(), predicateGroups);
        // Set on the picker's own user info, not on any of the tab entries.
        userInfo.putInfo("module_is_hide_inactive_items", Boolean.TRUE);

        UserInfo allFilterUserInfo = UserInfo.getModuleListFragmentUserInfo(ItemListFragment.class, Language.trans(R.string.General_All_L), null, null, predicateAll);
        // The tabs are passed in this order: all, in stock, favorites, item groups.
        userInfo.addModuleListFragmentUserInfo(allFilterUserInfo, inStockFilterAllFilter, favoriteUserInfo, itemGroupsUserInfo);

        return userInfo;
    }

    @Override
    public boolean isError() {
        String value = getValueFromInstance();
        // && binds tighter than ||. This is an error when the element is required and empty, or
        // when a non-OK state has no comment; for example, value "1" without a comment is an error
        // whatever the template says.
        return isRequiredFromTemplate() && JavaUtils.isNullOrEmptyString(value)
                || JavaUtils.isNotNullNorEmptyString(value) && !String.valueOf(STATE_OK_INDEX).equals(value)
                && JavaUtils.isNullOrEmptyString(getComment());
    }

    @Override
    public boolean isElementFilled() {
        return JavaUtils.isNotNullNorEmptyString(getValueFromInstance());
    }

    @Override
    public StateChecklistElementView createElementView(@NonNull Context context) {
        return new StateChecklistElementView(context);
    }

    @Nullable
    @Override
    public String getJavaScriptValidValue(boolean expectedValidValue) {
        // The raw index string is passed as a non-string JavaScript value rather than the
        // translated label.
        return ChecklistElementsUtils.getJsValidNonStringChecklistElementValue(getValueFromInstance(), expectedValidValue);
    }

    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();
        writer.name("id").value(getRelativeElementId());
        writer.name("type").value("stateElement");
        writer.name("title").value(getLabel());

        // The report shows the translated state label, not the raw index.
        writer.name("value").value(getDetailLabel());
        String comment = getComment();
        writer.name(HTML_REPORT_KEY_COMMENT).value(comment);

        // The spareParts array is always written, empty when there is no listener or the count is
        // zero. The count is read whatever the current state is.
        writer.name(HTML_REPORT_KEY_SPARE_PARTS);
        writer.beginArray();
        if (getOnTranslationListener() != null) {
            int size = getItemCount();
            for (int i = 1; i <= size; i++) {
                ChecklistItem checklistItem = getChecklistItemByIndex(i);
                checklistItem.writeToHtmlReportData(writer);
            }
        }
        writer.endArray();
        writer.name("isVisible").value(!isInvisibleByCondition());

        AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, writer);
        writer.endObject();
    }

}
