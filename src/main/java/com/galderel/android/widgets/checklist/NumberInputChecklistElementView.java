/*
 * Edits a numeric checklist value and shows its validation state. initialize binds the views and
 * installs an input filter and a digits key listener built from the element's settings. It then
 * loads the current value asynchronously on a main-thread scope. While the text watcher is
 * attached, each edit goes through NumberPickerUtils.adjustSignAndDecimals, which places the
 * cursor, and the parsed value is written to the element's instance under ".value". The watcher is
 * detached whenever text is set from code. updateUiState chooses between an error row and an
 * expected-range hint. The scope is cancelled on detach and rebuilt on reattach.
 */
package com.galderel.android.widgets.checklist;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.entities.checklist.element.NumberInputChecklistElement;
import com.galderel.android.modules.act.SimpleAsyncUIJob;
import com.galderel.android.picker.numeric.DigitsKeyListener;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.android.utilities.widgets.checklist.NumberInputElementUtils;
import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.InputOptions;
import com.galderel.extensions.StringExtensions;
import com.sap.checklists.widgets.IChecklistElementAttribute;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public class NumberInputChecklistElementView extends AbstractChecklistElementView<NumberInputChecklistElement> implements TextWatcher, View.OnFocusChangeListener {

    /**
     * These views are bound in initialize and stay null until it runs; onAttachedToWindow checks
     * detailTextView for that reason.
     */
    private TextView rowTextError;
    private ClearableEditText detailTextView;
    private TextView rowLabel;
    private TextView expectedTextView;
    private View internalView;
    private TextView validationMessageView;
    /**
     * The detail view is not part of the titles since it should be vertically aligned to the top of the element.
     * Examples: text, numeric input, date picker, single attachment, image in checklist, checkbox, radio button, ...
     */
    private final Collection<TextView> detailViews = new ArrayList<>(1);
    /**
     * Element views should not have the title in this collection in order to have proper vertical alignment
     * Examples: text, numeric input, date picker, single attachment, image in checklist, checkbox, radio button, ...
     */
    private final Collection<TextView> titleViews = Collections.emptyList();
    /**
     * Main-thread scope for loading the instance value; it is cancelled on detach and recreated on reattach.
     */
    private CoroutineScope uiScope;

    public NumberInputChecklistElementView(Context context) {
        super(context);
        // The scope is created here so it already exists when initialize calls
        // showValueFromInstance.
        uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // not needed
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // not needed
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The cast relies on initialize having installed a DigitsKeyListener on this field.
        DigitsKeyListener digitsKeyListener = (DigitsKeyListener) detailTextView.getKeyListener();
        // getMaxDecimals must hold an integer string, otherwise Integer.parseInt throws. The
        // helper receives the text, the listener and the current selection end, and the index it
        // returns becomes the new cursor position.
        detailTextView.setSelection(NumberPickerUtils.adjustSignAndDecimals(s, digitsKeyListener,
                detailTextView.getSelectionEnd(), Integer.parseInt(getElement().getMaxDecimals())));
        // Text that is not empty is converted from its formatted form to a BigDecimal string
        // before it is stored. Cleared text stores "" so the instance value is emptied as well.
        if (StringExtensions.isNotNullNorEmpty(s.toString())) {
            getElement().setValueToInstance(".value",
                                            NumberPickerUtils.getBigDecimalFromFormattedValueAsString(s.toString()));
        } else {
            getElement().setValueToInstance(".value", "");
        }
    }

    @Override
    public void initialize(IChecklistElementClickListener clickListener, IChecklistElementAttribute attributes, NumberInputChecklistElement element, int position) {
        super.initialize(clickListener, attributes, element, position);

        detailTextView = findViewById(R.id.detail_text);
        rowTextError = findViewById(R.id.error);
        expectedTextView = findViewById(R.id.expected_text_view);
        internalView = findViewById(R.id.detail_internal_image);
        rowLabel = findViewById(R.id.label);
        validationMessageView = findViewById(R.id.validation_message);

        // add a new id to the detail text view since all fields (label, detail label, error, hint) are inside a constraint layout grid
        detailTextView.setId(position + 2131362111);
        detailViews.add(detailTextView);

        // restrict the input to the element's numeric constraints
        detailTextView.setFilters(NumberInputElementUtils.createNumericInputFilterForElement(element));

        DigitsKeyListener digitsKeyListener;
        // The two branches differ only in the third argument, which is true when the element is
        // signed or allows out-of-range values and false otherwise.
        if (element.isSigned() || element.isAllowOutOfRangeValues()) {
            digitsKeyListener = DigitsKeyListener.newInstance(InputOptions.getAvailableNumberDigits(),
                                                              element.isDecimal(),
                                                              true);
        } else {
            digitsKeyListener = DigitsKeyListener.newInstance(InputOptions.getAvailableNumberDigits(),
                                                              element.isDecimal(),
                                                              false);
        }
        detailTextView.setKeyListener(digitsKeyListener);
        // The focus listener is attached after the first load, so losing focus later reloads the
        // text from the instance.
        showValueFromInstance();
        detailTextView.setOnFocusChangeListener(this);
    }

    @Override
    protected void setTitleLabel(@Nullable String detailLabel, boolean displayedFromInstance, boolean mandatory, boolean isEmpty, boolean showError, boolean showInvalid) {
        // Only the label text is used; the state flags are handled in updateUiState.
        rowLabel.setText(detailLabel);
    }

    @Override
    protected void updateUiState(@Nullable String detailLabel, boolean displayedFromInstance, boolean mandatory, boolean isEmpty, boolean showError, boolean showInvalid) {
        super.updateUiState(detailLabel, displayedFromInstance, mandatory, isEmpty, showError, showInvalid);
        // an empty value that is not taken from the instance is shown as a dash
        if (isEmpty && !displayedFromInstance) {
            // Detaching the watcher keeps the "-" placeholder from reaching afterTextChanged and
            // being written to the instance. showValueFromInstance attaches it again.
            detailTextView.removeTextChangedListener(this);
            detailTextView.setText("-");
        } else if (!isEmpty && showInvalid) {
            detailTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.checklist_element_description));
        }

        // When validation has not passed, both the error row and the range hint are hidden
        // whatever the flags are.
        if (getElement().isValidationPassed()) {
            handleErrorAndValidationMessageState(isEmpty, showError, showInvalid);
        } else {
            rowTextError.setVisibility(View.GONE);
            hideExpectedRangeView();
        }
    }

    private void handleErrorAndValidationMessageState(boolean isEmpty, boolean showError, boolean showInvalid) {
        // The error row is shown only for a non-empty value with showError set. Its color is red
        // only when the value is also invalid.
        rowTextError.setVisibility(showError && !isEmpty ? View.VISIBLE : View.GONE);
        rowTextError.setTextColor(ContextCompat.getColor(getContext(), showInvalid && !isEmpty ? R.color.red_500 : R.color.blue_gray_300));
        // if show invalid set the title in red
        rowLabel.setTextColor(ContextCompat.getColor(getContext(), !showInvalid || isEmpty ? R.color.blue_gray_300 : R.color.red_500));
        // handle expected range view based on the detail label
        String detailLabel = getElement().getDetailLabel();
        if (JavaUtils.isNotNullNorEmptyString(detailLabel)) {
            // The error row is kept when the value is valid and either in range or out-of-range
            // values are not allowed. For example, showInvalid=false with an out-of-range value
            // and allowOutOfRange=true falls through to the else branch and shows the range hint.
            if (!showInvalid && (!NumberInputElementUtils.isOutOfRange(getElement(), detailLabel) || !getElement().isAllowOutOfRangeValues())) {
                // show the error row instead of the expected range
                rowTextError.setVisibility(View.VISIBLE);
                hideExpectedRangeView();
            } else {
                // An invalid, non-empty value replaces the error text with a message built from
                // min and max, and hides the hint.
                if (showInvalid && !isEmpty) {
                    // show the expected range error
                    rowTextError.setText(NumberInputElementUtils.buildExpectedRangeError(getElement().getMin(), getElement().getMax()));
                    rowTextError.setVisibility(View.VISIBLE);
                    hideExpectedRangeView();
                } else {
                    showExpectedRange();
                    // The error row appears only when showExpectedRange hid the hint because the
                    // range string was empty, so exactly one of the two is visible.
                    rowTextError.setVisibility(expectedTextView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                }
            }
        } else {
            // With no detail label and an empty value, the visibility of both views is left
            // unchanged.
            if (!isEmpty) {
                showExpectedRange();
                rowTextError.setVisibility(expectedTextView.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        }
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
        return internalView;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.checklist_numberinput_element_item_v2;
    }

    @Override
    public void onValuesReset() {
        // The displayed text is reloaded from the element before the base reset runs.
        showValueFromInstance();

        super.onValuesReset();
    }

    private void showValueFromInstance() {
        // remove the listener in order to set the value from the instance and prevent unwanted triggering of the listener.
        detailTextView.removeTextChangedListener(this);
        // Each call starts a new job on uiScope; its background step reads the element's detail
        // label and its UI step shows it.
        SimpleAsyncUIJob<String> nameSearchJob = new SimpleAsyncUIJob<>();

        nameSearchJob.run(new SimpleAsyncUIJob.Delegate<String>() {

            @NotNull
            @Override
            public CoroutineScope getScope() {
                return uiScope;
            }

            @Nullable
            @Override
            public String background() {
                return getElement().getDetailLabel();
            }

            @Override
            public void ui(@Nullable String result) {
                // The text is set before the watcher is attached again, so the loaded value does
                // not trigger afterTextChanged and write itself back to the instance.
                detailTextView.setText(result);
                detailTextView.addTextChangedListener(NumberInputChecklistElementView.this);
            }
        });
    }

    @Override
    protected void setDetailLabel(@Nullable String detailLabel, boolean displayedFromInstance, boolean mandatory, boolean isEmpty, boolean showError, boolean showInvalid) {
        // not used, the value is shown in the detail text view

    }

    private void showExpectedRange() {
        // If the hint built from min and max is null or empty, the view is hidden; callers use
        // that visibility to decide whether to show the error row instead.
        String expectedRange = NumberInputElementUtils.buildExpectedRangeHint(getElement().getMin(), getElement().getMax());
        expectedTextView.setText(expectedRange);
        expectedTextView.setVisibility(JavaUtils.isNotNullNorEmptyString(expectedRange) ? View.VISIBLE : View.GONE);
    }

    private void hideExpectedRangeView() {
        expectedTextView.setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The scope is inactive only after cancellation, typically on detach. A fresh scope is
        // built, and the value is reloaded if initialize has already bound the field, since a load
        // cancelled on detach may never have reached its UI step.
        if (!CoroutineScopeKt.isActive(uiScope)) {
            uiScope = ScopeProvider.INSTANCE.newScope(Dispatchers.getMain());
            if (detailTextView != null) {
                showValueFromInstance();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The scope is cancelled before the base detach so that a pending load does not touch the
        // views afterwards.
        ScopeProvider.INSTANCE.cancel(uiScope);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On losing focus, the typed text is replaced by the value read back from the element;
        // gaining focus does nothing.
        if (!hasFocus) {
            showValueFromInstance();
        }
    }

    @Nullable
    @Override
    protected TextView getValidationErrorMessageView() {
        return validationMessageView;
    }
}
