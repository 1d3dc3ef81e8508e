package com.galderel.android.modules.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.utilities.JavaUtils;
import com.google.android.material.textfield.TextInputLayout;

import utilities.Trace;

/**
 * Takes care of enabling/ disabling login/ next button on the login screen,
 * facilitates "Next"/ "Login" button either in enabled/ disabled state by
 * looking at the text filled in all text fields provided to this class during
 * construction.
 */
public final class ButtonStateController {

    /**
     * Button stays disabled until every visible field has text and the extra check, if set, also
     * passes.
     */
    private static final String TAG = "ButtonStateController";

    private final Button button;
    private final TextInputLayout[] fields;
    private final TextWatcher fieldWatcher;
    private ExtraLogicListener extraLogicListener;

    /**
     * Each field must have an EditText; the state is set once here so the button is right before
     * any typing.
     */
    public ButtonStateController(@NonNull Button button, @NonNull TextInputLayout... fields) {
        super();

        this.button = button;
        this.fields = fields;

        fieldWatcher = new FieldWatcher();
        for (TextInputLayout field: fields) {
            field.getEditText().addTextChangedListener(fieldWatcher);
        }

        updateButton();
    }

    /**
     * A button that is not visible keeps its last enabled state.
     */
    public void updateButton() {
        // update button state in case view is visible
        if (button.getVisibility() == View.VISIBLE) {

            if (areFieldsFilled()) {
                Trace.i(TAG, "All visible fields are filled, enabling login/next button");
                button.setEnabled(true);
            } else {
                button.setEnabled(false);
                Trace.i(TAG, "Not all visible fields are filled, disabling login/next button");
            }
        }
    }

    private boolean areFieldsFilled() {
        boolean filled = true;

        // iterate through all fields and check if all are filled
        for (TextInputLayout field: fields) {
            final String current = field.getEditText().getText().toString();
            // Hidden fields are skipped so a layout can hide inputs without blocking the button.
            if ((field.getVisibility() == View.VISIBLE) && JavaUtils.isNullOrEmptyString(current)) {
                filled = false;
                break;
            }
        }

        if (extraLogicListener != null) {
            // The extra check is only asked when all fields are filled.
            filled = filled && extraLogicListener.isValueFilled();
        }

        return filled;
    }

    /**
     * Callers should call updateButton afterwards, as setting this alone does not refresh the
     * button.
     */
    public void setExtraLogicListener(@Nullable ExtraLogicListener extraLogicListener) {
        this.extraLogicListener = extraLogicListener;
    }

    interface ExtraLogicListener {
        boolean isValueFilled();
    }

    private class FieldWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Re-checks after every edit of any watched field.
         */
        @Override
        public void afterTextChanged(Editable s) {
            updateButton();
        }
    }
}
