/*
 * Shows a boolean checklist element as a three-state checkbox (checked, unchecked or
 * indeterminate) and writes user changes back to the element instance under ".value".
 * showValueFromInstance maps the stored string onto the checkbox. The state listener and the
 * row-click toggle are wired only when the attributes allow editing and the element is not
 * read-only. onValuesReset unhooks the listener while it redisplays, so a reset value is not
 * written back. A decorator is created on each attach, cleaned up on detach, and refreshed after
 * every shown or user-made value change.
 */
package com.galderel.android.widgets.checklist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solrivio.widget.indeterm.IndeterminateCheckBox;
import com.galderel.android.entities.checklist.element.BoolInputChecklistElement;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.appium.BooleanChecklistElementViewHolderDecorator;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class BoolInputChecklistElementView extends AbstractChecklistElementView<BoolInputChecklistElement>
        implements IndeterminateCheckBox.OnStateChangedListener {

    /**
     * The base view gets no detail text views here; the list is immutable.
     */
    private final Collection<TextView> detailViews = Collections.emptyList();
    private final Collection<TextView> titleViews = new ArrayList<>(1);
    private View rowTextDetailInternalImage;
    private TextView labelTextView;
    /**
     * Uses the package-qualified name because the simple name IndeterminateCheckBox refers to the
     * imported class that supplies the listener interface.
     */
    private com.galderel.android.widgets.checklist.IndeterminateCheckBox valueCheckBox;

    private TextView validationMessageView;
    private BooleanChecklistElementViewHolderDecorator decorator;
    /**
     * Records whether initialize attached the listener, so onValuesReset reattaches it only in
     * that case.
     */
    private boolean stateListenerWired;

    public BoolInputChecklistElementView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.checklist_bool_element_item_v2;
    }

    @Override
    public void initialize(IChecklistElementClickListener elementsClickListener,
                           IChecklistElementAttribute elementsAttributesListener,
                           BoolInputChecklistElement element,
                           int position) {
        super.initialize(elementsClickListener, elementsAttributesListener, element, position);
        labelTextView = findViewById(R.id.label_text);
        rowTextDetailInternalImage = findViewById(R.id.detail_internal_image);
        valueCheckBox = findViewById(R.id.value_check_box);
        validationMessageView = findViewById(R.id.validation_message);
        titleViews.add(labelTextView);

        // Runs before the listener is attached, so showing the initial state does not write it
        // back to the instance.
        showValueFromInstance();

        // Editing needs both the attributes' permission and an element that is not read-only.
        stateListenerWired = elementsAttributesListener.canBeEdited() && !element.isReadOnly();
        if (stateListenerWired) {
            valueCheckBox.setOnStateChangedListener(this);

            // Tapping anywhere on the row toggles the checkbox, not just tapping the box itself.
            setOnClickListener(v -> valueCheckBox.toggle());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new decorator is built on every attach, bound to the UI scope current at that time.
        initializeAppiumDecorator();
    }

    private void initializeAppiumDecorator() {
        decorator = new BooleanChecklistElementViewHolderDecorator(valueCheckBox, getUiScope());
        decorator.updateWithValue();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The decorator is null when the view was never attached.
        if (decorator != null) {
            decorator.cleanUp();
        }
        super.onDetachedFromWindow();
    }

    @NonNull
    @Override
    protected Collection<TextView> getDetailViews() {
        return this.detailViews;
    }

    @NonNull
    @Override
    protected Collection<TextView> getTitleViews() {
        return this.titleViews;
    }

    @Nullable
    @Override
    protected View getInternalView() {
        return rowTextDetailInternalImage;
    }

    @Override
    public void onValuesReset() {
        //Detach the listener so that showing the reset value does not write it back to the instance.

        valueCheckBox.setOnStateChangedListener(null);

        showValueFromInstance();

        // The listener is reattached only for elements that were editable when initialized.
        if (stateListenerWired) {
            valueCheckBox.setOnStateChangedListener(this);
        }
        super.onValuesReset();
    }

    private void showValueFromInstance() {
        // The stored value is a string: null or empty shows indeterminate; otherwise
        // Boolean.parseBoolean decides, so "true" or "TRUE" shows checked and "yes" or "false"
        // shows unchecked.
        String instValue = getElement().getValueFromInstance();

        if (JavaUtils.isNotNullNorEmptyString(instValue)) {
            // Indeterminate is cleared before the checked state is set so that the definite value
            // shows.
            valueCheckBox.setIndeterminate(false);
            boolean booleanValue = Boolean.parseBoolean(instValue);
            valueCheckBox.setChecked(booleanValue);
        } else {
            valueCheckBox.setIndeterminate(true);
        }
        // Null until the first attach, when initializeAppiumDecorator refreshes it anyway.
        if (decorator != null) {
            decorator.updateWithValue();
        }
    }

    @Override
    protected void setTitleLabel(@Nullable String value, boolean canBeEdited, boolean isDeleted, boolean isAlInternal, boolean isValidEntry, boolean isHttpActive) {
        // The incoming value is ignored; the title is always the element label, with an empty
        // string for a null label, plus " *" when the template marks it required, e.g. "Safe"
        // becomes "Safe *".
        value = JavaUtils.getEmptyWhenNull(getElement().getLabel());
        if (getElement().isRequiredFromTemplate()) {
            value += " *";
        }
        super.setTitleLabel(value, canBeEdited, isDeleted, isAlInternal, isValidEntry, isHttpActive);
    }

    @Override
    protected void updateUiState(@Nullable String value, boolean canBeEdited, boolean isDeleted, boolean isAlInternal, boolean isValidEntry, boolean isHttpActive) {
        super.updateUiState(value, canBeEdited, isDeleted, isAlInternal, isValidEntry, isHttpActive);

        // Internal elements cannot be toggled.
        valueCheckBox.setEnabled(!isAlInternal);
        // Colour priority: internal uses the label colour, otherwise an active HTTP state uses
        // red, otherwise the description colour.
        labelTextView
                .setTextColor(ContextCompat.getColor(
                        getContext(),
                        isAlInternal ? R.color.checklist_element_label :
                                isHttpActive ? R.color.red_500 : R.color.checklist_element_description));

        if (isAlInternal) {
            // For internal elements the button is swapped for a tinted checked or unchecked icon
            // chosen from the state at this moment.
            valueCheckBox.setButtonDrawable(
                    AndroidUtils.getTintedVectorDrawable(
                            valueCheckBox.isChecked() ? R.drawable.ic_checkbox_checked :
                                    R.drawable.ic_checkbox_unchecked, ContextCompat
                                                                              .getColor(
                                                                                      getContext(),
                                                                                      R.color.checklist_element_label)));

        }
    }

    @Override
    public void onStateChanged(IndeterminateCheckBox view, @Nullable Boolean state) {
        // Skips changes that come from restoring saved state, so a restore does not overwrite the
        // instance.
        if (valueCheckBox.isRestoringInstanceState()) {
            return;
        }

        // Indeterminate arrives as null and clears the stored value; otherwise "true" or "false"
        // is stored.
        if (state == null) {
            getElement().setValueToInstance(".value", null);
        } else {
            getElement().setValueToInstance(".value", String.valueOf(state));
        }
        if (decorator != null) {
            decorator.updateWithValue();
        }
    }

    @Nullable
    @Override
    protected TextView getValidationErrorMessageView() {
        return validationMessageView;
    }
}
