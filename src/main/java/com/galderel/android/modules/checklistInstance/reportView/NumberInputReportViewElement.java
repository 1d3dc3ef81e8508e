/*
 * Shows a number-input checklist element as a single-line EditText and writes each edit back to
 * the checklist instance. createView sets a signed decimal input type, input filters built from
 * the element, and a DigitsKeyListener that accepts decimals only when the element's max decimals
 * is not zero. The text watcher made in the constructor then checks the range, can open a message
 * dialog, moves the cursor, and stores the normalized value under ".value". onChanged sets enabled
 * state from the read-only flag and the base enabled flag, and sets visibility from the element's
 * condition.
 */
package com.galderel.android.modules.checklistInstance.reportView;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.galderel.android.entities.checklist.element.NumberInputChecklistElement;
import com.galderel.android.picker.numeric.DigitsKeyListener;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.android.utilities.custom.AfterTextChangedWatcher;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.android.utilities.widgets.checklist.NumberInputElementUtils;
import com.galderel.android.widgets.InputOptions;

public final class NumberInputReportViewElement extends ReportViewElement<NumberInputChecklistElement> {

    private final TextWatcher listener;
    private EditText view;

    NumberInputReportViewElement(@NonNull ReportViewElementAttributes attributes) {
        super(attributes);
        // The watcher is built once in the constructor, so it already exists when createView
        // attaches it to the new EditText.
        listener = createListener();
    }

    @Override
    protected View createView(@NonNull Context context) {
        view = new EditText(context);
        view.setTextColor(getAttributes().getFontColor());
        view.setTextSize(getAttributes().getFontSize());
        view.setMaxLines(1);
        view.setSingleLine(true);

        NumberInputChecklistElement element = getChecklistElement();
        view.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED
                | InputType.TYPE_CLASS_NUMBER);
        view.setFilters(NumberInputElementUtils.createInputFiltersForElement(element, null));
        // The third argument is true only when max decimals parses to a nonzero int: "0" gives
        // false and "2" gives true. Integer.parseInt throws NumberFormatException for a
        // non-integer string.
        final DigitsKeyListener localeInputFilter = DigitsKeyListener.newInstance(
                InputOptions.getAvailableNumberDigits(),
                true,
                Integer.parseInt(getChecklistElement().getMaxDecimals()) != 0
        );
        // The watcher later casts getKeyListener() back to DigitsKeyListener, so this must stay
        // the installed key listener.
        view.setKeyListener(localeInputFilter);
        // The initial text is set before the watcher is attached, so this text does not write to
        // the instance.
        view.setText(element.getDetailLabel());
        view.addTextChangedListener(listener);

        return view;
    }

    @Override
    public void onChanged(boolean isReport) {
        view.setEnabled(!getChecklistElement().isReadOnly() && isEnabled());
        view.setVisibility(getChecklistElement().isInvisibleByCondition() ? View.INVISIBLE : View.VISIBLE);
    }

    private TextWatcher createListener() {
        return new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Range checking, cursor adjustment and saving run only when the text is non-empty
                // and a click listener is present. In every other case the else branch stores an
                // empty string.
                if (!TextUtils.isEmpty(value) && getOnElementClickListener() != null) {
                    // The formatted text is parsed to a BigDecimal and turned back into a string
                    // before the min/max check, so a locale-formatted entry is compared as a plain
                    // number.
                    final boolean range = NumberInputElementUtils.isOutOfRange(
                            getChecklistElement(),
                            String.valueOf(NumberPickerUtils.getBigDecimalFromFormattedValue(value))
                    );
                    // The dialog only warns the user. The code continues below, so the value is
                    // still saved even when it is out of range.
                    if (range && !getChecklistElement().isAllowOutOfRangeValues()) {
                        getOnElementClickListener().showMessageDialog((new MessageDialog.Builder()).setMessage(
                                        NumberInputElementUtils.buildExpectedRangeHint(
                                                getChecklistElement().getMin(),
                                                getChecklistElement().getMax()
                                        )).build()
                        );
                    }
                    // The helper gets the editable, the key listener, the current cursor end and
                    // the max decimals, and returns the position where the cursor is placed.
                    view.setSelection(
                            NumberPickerUtils.adjustSignAndDecimals(
                                    s,
                                    (DigitsKeyListener) view.getKeyListener(),
                                    view.getSelectionEnd(),
                                    Integer.parseInt(getChecklistElement().getMaxDecimals())
                            )
                    );
                    // save value to instance
                    getChecklistElement().setValueToInstance(
                            ".value",
                            NumberPickerUtils.getBigDecimalFromFormattedValueAsString(value)
                    );
                } else {
                    getChecklistElement().setValueToInstance(".value", "");
                }
            }
        };
    }

    @Override
    protected boolean useDefaultClickAction() {
        return false;
    }
}
