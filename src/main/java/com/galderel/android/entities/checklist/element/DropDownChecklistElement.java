/*
 * Models a checklist dropdown. It reads its option list and default selection from the XML
 * description, and stores the chosen option indexes as a comma-separated string under the instance
 * key ".value". That string is turned back into picker setup, labels, serialized XML, JavaScript
 * values and HTML report entries. parseElementDescription must run first to fill the options.
 * setOnTranslationListener and onSetupFromSeries then pass the accessor and series index to every
 * option, and invalidateOptionsVisibility re-evaluates their visibility conditions. A stored
 * instance value takes priority over the parsed default, and getSelectedOptions resolves the index
 * string to options while dropping entries that do not parse or are out of range.
 */
package com.galderel.android.entities.checklist.element;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.IDHelper;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.ChecklistValuesAccessor;
import com.galderel.android.entities.checklist.element.utils.AbstractChecklistElementUtilsKt;
import com.galderel.android.entities.dto.SmartformDropdownOption;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.modules.checklistInstance.dropdown.MultiselectDropDownOptionsListFragment;
import com.galderel.android.modules.checklistInstance.dropdown.MultiselectDropDownOptionsModuleContainer;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.checklist.DropDownChecklistElementView;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import utilities.Trace;

public class DropDownChecklistElement extends AbstractChecklistElement {
    private static final String TAG = DropDownChecklistElement.class.getSimpleName();

    static final String DESCRIPTION_KEY_ALLOW_MULTIPLE = "allowMultiple";
    static final String DESCRIPTION_KEY_DROPDOWN = "dropdown";
    public static final String DESCRIPTION_KEY_DROPDOWN_INDEX = "dropdownIndex";
    static final String DESCRIPTION_KEY_OPTION = "option";
    static final String DESCRIPTION_KEY_SELECTED_INDEXES = "selectedIndexes";
    static final String DESCRIPTION_KEY_SELECTED_INDEX = "selectedIndex";
    /**
     * Sentinel for an index that failed to parse; getSelectedOptions drops it because it is below
     * zero.
     */
    static final int INDEX_INVALID = -1;
    /**
     * Read from the allowMultiple attribute; Boolean.parseBoolean yields false when the attribute
     * is absent. It switches picker setup, result handling and serialization to the multi-select
     * path.
     */
    private boolean allowMultiple;
    /**
     * An element has maximum one option marked as checked by default, so this field only stores this index,
     * so this check state of the options is stored in this option (only) at the moment
     */
    private String selectedIndex;

    /**
     * Starts as an immutable empty list so loops are safe before parsing; parseElementDescription
     * replaces it with a mutable ArrayList.
     */
    @NonNull
    private List<DropDownOption> options = Collections.emptyList();

    /**
     * Only options with a non-empty replaced condition are re-evaluated, and only while a listener
     * is set; the others keep their flag. Returns true if any flag flipped, e.g. a visible option
     * whose condition now evaluates false becomes invisible and the method returns true.
     */
    public boolean invalidateOptionsVisibility() {
        boolean visibilityChanged = false;
        if (options != null) {
            for (DropDownOption option : options) {
                if (JavaUtils.isNotNullNorEmptyString(option.getReplacedVisibilityCondition()) &&
                        getOnTranslationListener() != null) {
                    boolean wasVisible = !option.isInvisibleByCondition();
                    boolean isVisible = getOnTranslationListener().isVisibleByCondition(option);
                    option.setInvisibleByCondition(!isVisible);
                    if (wasVisible != isVisible) {
                        visibilityChanged = true;
                    }
                }
            }
        }
        return visibilityChanged;
    }

    @Override
    public void serializeElementValues(@NonNull XmlSerializer xmlSerializer) {
        try {
            // Writes nothing when there is neither a stored value nor a default. Exceptions are
            // only logged, so tags already written stay in the output.
            if (getValueFromInstance() != null) {
                addValuesToSerializer(xmlSerializer);
            }
        } catch (IllegalArgumentException | IllegalStateException | IOException exception) {
            Trace.e(TAG, "Error serializing element values", exception);
        }
    }

    @Override
    protected void addValuesToSerializer(XmlSerializer xmlSerializer)
            throws IllegalArgumentException, IllegalStateException, IOException {
        String value = getValueFromInstance();
        if (StringExtensions.isNotNullNorBlank(value)) {
            // Example: value "0,2" in multi mode writes two number tags with dropdownIndex 0 and 1
            // and texts "0" and "2"; in single mode no dropdownIndex attribute is added.
            String[] values = value.split(",");
            int valueIndex = 0;
            for (String optionIndex : values) {
                xmlSerializer.startTag(null, "number");
                addSerializerAttribute(xmlSerializer, ".value");
                if (isAllowMultiple()) {
                    xmlSerializer.attribute(null, DESCRIPTION_KEY_DROPDOWN_INDEX, String.valueOf(valueIndex));
                    valueIndex++;
                }
                xmlSerializer.text(optionIndex);
                xmlSerializer.endTag(null, "number");
            }
        } else {
            // A non-null but blank value still produces an empty number tag carrying the value
            // attribute.
            xmlSerializer.startTag(null, "number");
            addSerializerAttribute(xmlSerializer, ".value");
            xmlSerializer.endTag(null, "number");
        }
    }

    @Nullable
    @Override
    public String getValueFromInstance() {
        // Any non-null stored value, even an empty string, is returned as it is. Only when nothing
        // is stored does the method fall back to the default parsed from the description, provided
        // that default is not blank.
        String instanceValue = getValueFromInstance(getSeriesAbsoluteId(), ".value");
        if (instanceValue != null) {
            return instanceValue;
        }
        if (StringExtensions.isNotNullNorBlank(selectedIndex)) {
            return selectedIndex;
        }
        return null;
    }

    @Override
    public void handleResult(UserInfo result) {
        if (allowMultiple) {
            handleMultipleSelectionResult(result);
        } else {
            super.handleResult(result);
        }
    }

    private void handleMultipleSelectionResult(UserInfo result) {
        // Each picked arg's first value is a display value and is compared against every option.
        // All options whose display value matches contribute their index, so equal display values
        // yield several indexes.
        ReflectArgs[] args = (ReflectArgs[]) result.getInfoValue("general_dto_bind_args");
        if (args != null) {
            StringBuilder selectedIndexes = new StringBuilder("");
            for (ReflectArgs arg : args) {
                Object displayValue = arg.values.get(0);
                for (DropDownOption option : options) {
                    if (option.getDisplayValue().equals(displayValue)) {
                        // indexOf finds this exact option object because DropDownOption does not
                        // override equals. Example: picking "B" from options [A, B, C] appends
                        // "1,".
                        selectedIndexes.append(options.indexOf(option)).append(",");
                    }
                }
            }
            // The trailing comma is cut off, giving "1". If nothing matched, the value is cleared;
            // if args is null, the stored value is left untouched.
            if (StringExtensions.isNotNullOrEmpty(selectedIndexes.toString())) {
                setValueToInstance(".value", selectedIndexes.substring(0, selectedIndexes.length() - 1));
            } else {
                onValueClear();
            }
        }
    }

    @Override
    protected void onValueClear() {
        super.onValueClear();
        // After the base clearing, the dropdown also resets its own ".value" entry.
        setValueToInstance(".value", null);
    }

    @Override
    public void parseElementDescription(@NonNull XmlPullParser xmlPullParser, String seriesParentId) {
        super.parseElementDescription(xmlPullParser, seriesParentId);
        try {
            // Attributes are read with an empty namespace from the current start tag, before the
            // parser is advanced below.
            allowMultiple = Boolean.parseBoolean(xmlPullParser.getAttributeValue(
                    "", DESCRIPTION_KEY_ALLOW_MULTIPLE));
            // In multi mode the default comes from selectedIndexes instead; both land in the same
            // field and are later split on commas.
            if (allowMultiple) {
                selectedIndex = xmlPullParser.getAttributeValue(
                        "", DESCRIPTION_KEY_SELECTED_INDEXES);
            } else {
                selectedIndex = xmlPullParser.getAttributeValue(
                        "", DESCRIPTION_KEY_SELECTED_INDEX);
            }
            options = new ArrayList<>(0);
            // Consumes events until the closing dropdown tag or the end of the document. Every
            // option tag is handed to a new DropDownOption, which also reads the tag's text.
            int eventType = xmlPullParser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (DESCRIPTION_KEY_OPTION.equalsIgnoreCase(xmlPullParser.getName())) {
                            DropDownOption dropDownOption = new DropDownOption();
                            // The listener is attached before parsing, so the option can translate
                            // as soon as it exists.
                            dropDownOption.setOnTranslationListener(getOnTranslationListener());
                            dropDownOption.parseOptionDescription(xmlPullParser, getSeriesParentAbsoluteId(), getRelativeElementId());
                            options.add(dropDownOption);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (DESCRIPTION_KEY_DROPDOWN.equalsIgnoreCase(xmlPullParser.getName())) {
                            // Returning here leaves the parser on the dropdown end tag for the
                            // caller.
                            return;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException exception) {
            // On a parse error the options collected so far are kept.
            Trace.e(TAG, "Error parsing element description", exception);
        }
    }

    @Override
    public void onSetupFromSeries(@NonNull String seriesIndexReplacedIdsObjectTree) {
        super.onSetupFromSeries(seriesIndexReplacedIdsObjectTree);
        // The series index changes each option's getSeriesParentAbsoluteId. Visibility is then
        // recomputed against the new ids, and its change flag is ignored here.
        if (options != null) {
            for (DropDownOption option : options) {
                option.setSeriesIndex(getSeriesIndex());
            }
        }
        invalidateOptionsVisibility();
    }

    @Nullable
    @Override
    public String getDetailLabel() {
        return getSelectedOptionDisplayValue();
    }

    @Override
    public boolean isElementRequired() {
        // True while no value is present, whether stored or default.
        return JavaUtils.isNullOrEmptyString(getValueFromInstance());
    }

    @Override
    public void setOnTranslationListener(@Nullable ChecklistValuesAccessor translatorListener) {
        super.setOnTranslationListener(translatorListener);
        // Options parsed earlier hold the previous listener, so a new one is pushed down to each
        // of them.
        if (options != null) {
            for (DropDownOption option : options) {
                option.setOnTranslationListener(translatorListener);
            }
        }
    }

    @NonNull
    @Override
    public DropDownChecklistElement cloneElement() {
        DropDownChecklistElement dropDownElement = new DropDownChecklistElement();
        // Each option is cloned on its own. DropDownOption.clone copies neither the listener nor
        // the series index, so the copy's options need setOnTranslationListener and
        // onSetupFromSeries again.
        if (options != null) {
            dropDownElement.options = new ArrayList<>(options.size());
            for (DropDownOption dropDownOption : options) {
                dropDownElement.options.add(dropDownOption.clone());
            }
        }
        dropDownElement.selectedIndex = this.selectedIndex;
        dropDownElement.allowMultiple = this.allowMultiple;
        cloneElement(dropDownElement);
        return dropDownElement;
    }

    @NonNull
    public List<DropDownOption> getOptions() {
        // copy options to ensure not to edit them directly
        return new ArrayList<>(options);
    }

    @NonNull
    @Override
    public UserInfo getPickerUserInfo(boolean itemIsDeletable) {
        if (allowMultiple) {
            return createMultiselectionUserInfo();
        } else {
            // Single mode binds the picker to ".value" as a String; the chosen item's value is an
            // option index.
            ReflectArgs[] args = ReflectArgs.toReflectArgs(String.class, ".value", null);
            return UserInfo.getPickerTextArrayUserInfo(
                    getLabel(), args, getPickerTextItemsArray());
        }
    }

    @NonNull
    private UserInfo createMultiselectionUserInfo() {
        // Every visible option becomes a SmartformDropdownOption with a fresh id and a position
        // counted over visible options only. Selected options are matched by display value.
        List<DropDownOption> selectedOptions = getSelectedOptions();
        int optionPosition = 0;
        List<SmartformDropdownOption> smartformOptions = new ArrayList<>();
        ReflectArgs[] args = null;
        for (DropDownOption option : options) {
            // Do not create options if invisible by conditions.
            if (!option.isInvisibleByCondition()) {
                SmartformDropdownOption smartformOption = new SmartformDropdownOption();
                smartformOption.id = IDHelper.generateNew();
                smartformOption.setValue(option.getDisplayValue());
                smartformOption.setPosition(optionPosition);
                optionPosition++;
                smartformOptions.add(smartformOption);
                // in case there are some selected option, check the native object options
                // against the selected options to compare the displayed names
                for (DropDownOption selectedCompOption : selectedOptions) {
                    // compare the smartform option translated name
                    // with the selected option translated name
                    if (smartformOption.getValue().equals(selectedCompOption.getDisplayValue())) {
                        // copy it to the arg and put it in the specific position
                        if (args == null) {
                            // args is sized to the selection and each match goes to its option's
                            // slot in the selection order. Example: value "2,0" over visible A, B,
                            // C gives args[0] for C and args[1] for A. A selected option that is
                            // hidden leaves its slot null, and args stays null when nothing is
                            // selected.
                            args = new ReflectArgs[selectedOptions.size()];
                        }
                        args[selectedOptions.indexOf(selectedCompOption)] = ReflectArgs.toReflectArgs(
                                SmartformDropdownOption.class,
                                ".value",
                                smartformOption)[0];
                        break;
                    }
                }
            }
        }
        UserInfo res = UserInfo.getActivityUserInfo(MultiselectDropDownOptionsModuleContainer.class, getLabel(), null);
        // This fragment user info is the one fetched below at index 0 to receive the full options
        // list.
        res.addModuleListFragmentUserInfo(MultiselectDropDownOptionsListFragment.class, null, args, null, null);
        res.putInfo("general_actionbar_is_hide_search_menu", true);
        res.putInfo("module_list_multi_selection_edit_support", true);
        res.putInfo("general_actionbar_is_show_dropdown_menu", true);

        // set up a user info key for them to be able to send all the options to the list
        // fragment
        ((UserInfo) res.getUserInfoArrayList("module_fragments_user_infos_key").get(0))
                .putInfo("options", smartformOptions);
        return res;
    }

    @NonNull
    ArrayList<TextArrayPickerItem> getPickerTextItemsArray() {
        ArrayList<TextArrayPickerItem> textArrayPickerItems = new ArrayList<>();
        String selectedValue = getValueFromInstance();
        // The leading entry with an empty value represents no selection; every item gets the
        // current value for comparison.
        textArrayPickerItems.add(new TextArrayPickerItem(Language.trans(R.string.Checklist_ShortlistNoSelection), "", selectedValue));
        if (options != null) {
            for (int optionIndex = 0, optionsSize = options.size(); optionIndex < optionsSize; optionIndex++) {
                DropDownOption option = options.get(optionIndex);
                // Do not add invisible options in picker.
                if (!option.isInvisibleByCondition()) {
                    // The item value is the option's index in the full list, not among visible
                    // ones. Example: A, B hidden, C gives values "", "0", "2".
                    textArrayPickerItems.add(new TextArrayPickerItem(option.getDisplayValue(), String.valueOf(optionIndex), selectedValue));
                }
            }
        }
        return textArrayPickerItems;
    }

    @Override
    public boolean isError() {
        // An error only when the template marks the element required and no value is present.
        return isRequiredFromTemplate() && JavaUtils.isNullOrEmptyString(getValueFromInstance());
    }

    @Override
    public boolean isElementFilled() {
        return JavaUtils.isNotNullNorEmptyString(getValueFromInstance());
    }

    public boolean isAllowMultiple() {
        return allowMultiple;
    }

    @Override
    public DropDownChecklistElementView createElementView(@NonNull Context context) {
        return new DropDownChecklistElementView(context);
    }

    @Nullable
    @Override
    public String getJavaScriptValidValue(boolean useUndefinedKeyword) {
        String value = getValueFromInstance();
        // A multi-select value such as "0,2" fails Integer.parseInt and is reported as undefined
        // or null, like a blank value.
        if (StringExtensions.isNotNullNorBlank(value)) {
            try {
                return ChecklistElementsUtils.getJsValidNonStringChecklistElementValue(String.valueOf(Integer.parseInt(value)), useUndefinedKeyword);
            } catch (Exception ex) {
                //considering invalid values as null
            }
        }
        return useUndefinedKeyword ? "undefined" : null;
    }

    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter jsonWriter) throws IOException, GalderelException {
        jsonWriter.beginObject();
        jsonWriter.name("id").value(getRelativeElementId());
        jsonWriter.name("type").value("dropdown");
        jsonWriter.name("title").value(getLabel());
        // The value key is written only when at least one selected option has display text.
        if (options != null && !options.isEmpty()) {
            String selectedValue = getSelectedOptionDisplayValue();
            if (StringExtensions.isNotNullNorEmpty(selectedValue)) {
                jsonWriter.name("value").value(selectedValue);
            }
        }
        jsonWriter.name("isVisible").value(!isInvisibleByCondition());
        AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, jsonWriter);
        jsonWriter.endObject();
    }

    // Joins the display values of the selected options with ", "
    @Nullable
    private String getSelectedOptionDisplayValue() {
        // Example: options A, B, C with value "0,2" give "A, C"; options with null or empty
        // display text are skipped.
        List<DropDownOption> dropDownOptions = getSelectedOptions();
        StringBuilder stringBuilder = new StringBuilder("");
        for (DropDownOption option : dropDownOptions) {
            String displayName = option == null ? null : option.getDisplayValue();
            if (StringExtensions.isNotNullOrEmpty(displayName)) {
                stringBuilder.append(displayName).append(", ");
            }
        }

        String displayValue = stringBuilder.toString();
        // Cuts the final ", " separator; returns null when no option contributed text.
        return StringExtensions.isNotNullOrEmpty(displayValue) ? displayValue.substring(0, displayValue.length() - 2) : null;
    }

    // Resolves the comma separated option indexes of the instance value to options
    @NonNull
    private List<DropDownOption> getSelectedOptions() {
        List<DropDownOption> dropDownOptions = new ArrayList<>();
        String value = getValueFromInstance();
        // Skips all parsing when the value is null or empty.
        if (StringExtensions.isNotNullNorEmpty(value) && options != null) {
            String selectedOptionIndexes[] = value.split(",");

            for (String index : selectedOptionIndexes) {
                int intIndex = INDEX_INVALID;
                try {
                    intIndex = Integer.parseInt(index);
                } catch (NumberFormatException ignored) {
                }

                // Entries that are non-numeric, negative or past the end are dropped, and
                // duplicates are kept. Example: "0,x,5,0" with three options gives [A, A].
                if (intIndex >= 0 && intIndex <= (options.size() - 1)) {
                    dropDownOptions.add(options.get(intIndex));
                }
            }
        }
        return dropDownOptions;
    }

    @NonNull
    public List<String> getVisibleOptionsLabels() {
        if (options != null) {
            List<String> result = new ArrayList<>(options.size());
            for (DropDownOption option : options) {
                if (!option.isInvisibleByCondition()) {
                    // An option with blank display text is labelled by its index in the full list.
                    if (StringExtensions.isNullOrBlank(option.getDisplayValue())) {
                        result.add(String.valueOf(options.indexOf(option)));
                    } else {
                        result.add(option.getDisplayValue());
                    }
                }
            }
            return result;
        }
        return Collections.emptyList();
    }
}
