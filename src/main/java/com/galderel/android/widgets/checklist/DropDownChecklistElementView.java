/*
 * Shows a checklist drop-down element either as a single-choice spinner or, when the element
 * allows multiple choices, as a tappable field that hands picking to invokePickingItemAction and
 * shows the element's detail label. The items list holds display strings of options not hidden by
 * condition, using an option's index as text when its display value is blank. The stored instance
 * value is an option index, or comma-separated indices, into the full option list, so the code
 * maps between the two by matching text. notifyDataChanged rebuilds items and clears the stored
 * value when a selected option is no longer listed. The chosen listener is detached while
 * selection is redrawn during resets, so redrawing does not pass through onItemChosen.
 */
package com.galderel.android.widgets.checklist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.checklist.element.DropDownChecklistElement;
import com.galderel.android.entities.checklist.element.DropDownOption;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.text.LabelledSpinner;
import com.galderel.extensions.StringExtensions;
import com.google.common.base.Strings;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DropDownChecklistElementView extends AbstractChecklistElementView<DropDownChecklistElement> implements LabelledSpinner.OnItemChosenListener {

    /**
     * Passed to setSelection when the stored value matches no item, so the spinner shows nothing
     * selected.
     */
    public static final int INDEX_INVALID = -1;

    private LabelledSpinner rowTextDetail;
    private View rowTextDetailInternalImage;
    private View clearButton;

    /**
     * Positions here differ from option indices once hidden options are skipped. For options [A, B
     * hidden, C] the items are [A, C], so C is item 1 but option 2.
     */
    private final List<String> items = new ArrayList<>();
    private final Collection<TextView> detailViews = Collections.emptyList();
    /**
     * Receives the spinner's label in initialize, which makes it the only title view.
     */
    private final Collection<TextView> titleViews = new ArrayList<>(1);

    public DropDownChecklistElementView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.checklist_dropdown_element_item_v2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initialize(IChecklistElementClickListener clickListener, IChecklistElementAttribute onElementsAttributesListener, DropDownChecklistElement element, int elementIndex) {

        super.initialize(clickListener, onElementsAttributesListener, element, elementIndex);
        rowTextDetail = findViewById(R.id.detail_text);
        rowTextDetailInternalImage = findViewById(R.id.detail_internal_image);
        clearButton = findViewById(R.id.detail_clear);

        populateItems();
        rowTextDetail.setLabelText(element.getLabel());
        // In multiple-choice mode the touch listener returns true for every event, so the spinner
        // never opens its own list. Only ACTION_UP starts the picker, and the clear button empties
        // the value and redraws.
        if (element.isAllowMultiple()) {
            clearButton.setOnClickListener(view -> {
                getElement().setValueToInstance(".value", "");
                showValueFromInstance();
            });
            rowTextDetail.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    invokePickingItemAction(element.getPickerUserInfo(onElementsAttributesListener.canBeEdited()));
                }
                return true;
            });

        } else {
            // Only single-choice mode gives the spinner the items and the chosen listener.
            rowTextDetail.setItemsArray(items);
            rowTextDetail.setOnItemChosenListener(this);
        }
        rowTextDetail.setDropDownLabelText(Language.trans(R.string.checklist_hint_drop_input));
        titleViews.add(rowTextDetail.getLabel());

        showValueFromInstance();
    }

    private void populateItems() {
        items.clear();
        List<DropDownOption> options = getElement().getOptions();
        for (DropDownOption option : options) {
            if (!option.isInvisibleByCondition()) {
                String toAdd = option.getDisplayValue();
                // A blank display value is replaced by the option's position in the full option
                // list, so a text-less option at index 4 is listed as "4".
                if (StringExtensions.isNullOrBlank(toAdd)) {
                    toAdd = String.valueOf(options.indexOf(option));
                }
                if (toAdd != null) {
                    items.add(toAdd);
                }
            }
        }
    }

    private void showValueFromInstance() {
        if (getElement().isAllowMultiple()) {
            showMultipleValueFromInstance();
        } else {
            showSingleValueFromInstance();
        }
    }

    private void showSingleValueFromInstance() {
        final DropDownChecklistElement element = getElement();
        String value = element.getValueFromInstance();
        boolean isItemSet = false;
        if (StringExtensions.isNotNullNorEmpty(value)) {
            // The stored value is read as one integer option index. If it is out of range,
            // isItemSet stays false and the selection is cleared below.
            int selectedIndex = Integer.parseInt(value);
            List<DropDownOption> options = element.getOptions();
            if (selectedIndex >= 0 && selectedIndex < options.size()) {
                String selectedValue = options.get(selectedIndex).getDisplayValue();
                // find position with the value in the items list
                int itemsCount = items.size();
                for (int i = 0; i < itemsCount; ++i) {
                    // Matches by display text, or by index text when the display value is empty,
                    // and the first matching item wins.
                    if (StringExtensions.isNotNullNorEmpty(selectedValue) && selectedValue.equals(items.get(i)) && !isItemSet
                            || Strings.isNullOrEmpty(selectedValue) && String.valueOf(selectedIndex).equals(items.get(i)) && !isItemSet) {
                        rowTextDetail.setSelection(i);
                        isItemSet = true;
                        break;
                    }
                }
            }
        }

        if (!isItemSet)
            rowTextDetail.setSelection(INDEX_INVALID);
    }

    private void showMultipleValueFromInstance() {
        String detailLabel = getElement().getDetailLabel();
        // The element's detail label decides both the field text and whether the clear button is
        // visible; without it the hint text is shown and the button is removed from layout.
        if (StringExtensions.isNotNullOrEmpty(detailLabel)) {
            rowTextDetail.setDropDownLabelText(detailLabel);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            rowTextDetail.setDropDownLabelText(Language.trans(R.string.checklist_hint_drop_input));
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyDataChanged() {
        super.notifyDataChanged();
        // Collects the texts of the currently stored indices before items are rebuilt. For a
        // stored "0,2" this holds the texts of options 0 and 2, or "0" and "2" where those are
        // blank.
        List<String> itemValuesToGetIndexes = new ArrayList<>();
        DropDownChecklistElement element = getElement();
        String valueFromInstance = element.getValueFromInstance();
        if (StringExtensions.isNotNullNorBlank(valueFromInstance)) {
            for (String option : valueFromInstance.split(",")) {
                int selectedIndex = Integer.parseInt(option);
                List<DropDownOption> options = element.getOptions();
                if (selectedIndex >= 0 && selectedIndex < options.size()) {
                    String displayValue = options.get(selectedIndex).getDisplayValue();
                    itemValuesToGetIndexes.add(StringExtensions.isNullOrBlank(displayValue) ? String.valueOf(selectedIndex) : displayValue);
                }
            }
        }

        populateItems();
        boolean isReset = false;
        if (!itemValuesToGetIndexes.isEmpty()) {
            for (String key : itemValuesToGetIndexes) {
                // If any selected text is missing from the rebuilt items, for example because
                // option 2 became hidden, the whole stored value is reset.
                if (!items.contains(key)) {
                    isReset = true;
                    break;
                }
            }
        }

        if (isReset) {
            rowTextDetail.setOnItemChosenListener(null);
            // Writes null rather than "" when resetting, with the chosen listener detached while
            // the selection is redrawn.
            getElement().setValueToInstance(".value", null);
            showValueFromInstance();
            if (!element.isAllowMultiple()) {
                rowTextDetail.setOnItemChosenListener(this);
            }
        }
        if (element.isAllowMultiple()) {
            showValueFromInstance();
        }
        // The spinner gets the rebuilt items last, after any reset, in both modes.
        rowTextDetail.setItemsArray(items);
    }

    @NonNull
    @Override
    protected Collection<TextView> getDetailViews() {
        return detailViews;
    }

    @NonNull
    @Override
    protected Collection<TextView> getTitleViews() {
        return titleViews;
    }

    @Nullable
    @Override
    protected View getInternalView() {
        return rowTextDetailInternalImage;
    }

    @Override
    protected void updateUiState(@Nullable String errorMessage, boolean displayErrorMessage, boolean isEmptyAndOptional, boolean isReadOnly, boolean isEditDisabledForAllElementsDueToWorkflow, boolean isElementErroneous) {
        super.updateUiState(errorMessage, displayErrorMessage, isEmptyAndOptional, isReadOnly, isEditDisabledForAllElementsDueToWorkflow, isElementErroneous);
        // Read-only disables the spinner and hides the divider with INVISIBLE, so the row keeps
        // its height.
        rowTextDetail.setEnabled(!isReadOnly);
        rowTextDetail.getDivider().setVisibility(isReadOnly ? View.INVISIBLE : View.VISIBLE);
    }

    //region Listener & Callback methods
    @Override
    public void onValuesReset() {
        // Items are rebuilt before the redraw because option visibility may have changed; the
        // listener is reattached only in single-choice mode, where it was set in initialize.
        rowTextDetail.setOnItemChosenListener(null);
        populateItems();
        showValueFromInstance();
        if (!getElement().isAllowMultiple()) {
            rowTextDetail.setOnItemChosenListener(this);
        }
    }
    //endregion

    @Override
    public void onItemChosen(View labelledSpinner, AdapterView<?> adapterView, View view, int itemId, long id) {
        // Maps the chosen item position back to an option index by scanning every option for
        // matching text. The loop does not stop at a match, so if two options share a text, the
        // later index is stored.
        List<DropDownOption> options = getElement().getOptions();
        int optionsSize = options.size();
        for (int i = 0; i < optionsSize; ++i) {
            String value = options.get(i).getDisplayValue();
            if (JavaUtils.isNotNullNorEmptyString(value) && value.equals(items.get(itemId)) || JavaUtils.isNullOrEmptyString(value) && String.valueOf(i).equals(items.get(itemId))) {
                getElement().setValueToInstance(".value", String.valueOf(i));
            }
        }
    }

    @Override
    public void onNothingChosen(View labelledSpinner, AdapterView<?> adapterView) {
        // Clearing the spinner selection empties the stored value.
        getElement().setValueToInstance(".value", "");
    }
}
