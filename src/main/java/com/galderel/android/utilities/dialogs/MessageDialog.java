/*
 * Builds an alert dialog from an argument Bundle that the nested Builder fills, optionally with a
 * single text field, and posts each button click to the event bus as a DialogButtonClickedEvent.
 * Builder setters only write keys. build() adds the only-OK flag and attaches the Bundle, onCreate
 * applies cancelability, and getAlertDialog reads every other key when the dialog is created. When
 * empty input is not allowed, the text watcher and onResume enable or grey out the positive
 * button. The branding component is registered once the dialog is shown, recolors all three
 * buttons, and is unregistered in onDestroyView.
 */
package com.galderel.android.utilities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galderel.android.components.translation.Language;
import com.galderel.android.entities.enums.BrandingColor;
import com.galderel.android.entities.enums.BrandingType;
import com.galderel.android.utilities.DialogButtonClickedEvent;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.branding.BrandingViewComponent;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class MessageDialog extends AppCompatDialogFragment implements DialogInterface.OnClickListener, BrandingViewComponent.BrandingStyleableView, TextWatcher {

    /**
     * Public because subscribers read the Parcelable or string list stored under this key from the
     * event's Bundle, which is a copy of all the arguments.
     */
    public static final String DIALOG_EXTRA_DATA_KEY = "DIALOG_EXTRA_DATA_KEY";

    /**
     * Default for the input-type lookup: when the argument is absent (or equals -1), no input
     * field is inflated and userInput stays null.
     */
    private static final int INVALID_USER_INPUT = -1;

    static final String DIALOG_MESSAGE_KEY = "DIALOG_MESSAGE_KEY";
    static final String DIALOG_TITLE_KEY = "DIALOG_TITLE_KEY";
    static final String DIALOG_SHOW_OK_KEY = "DIALOG_SHOW_OK_KEY";
    static final String DIALOG_CANCELLABLE_KEY = "DIALOG_CANCELLABLE_KEY";
    static final String DIALOG_INPUT_TYPE = "DIALOG_INPUT_TYPE";
    static final String DIALOG_INPUT_TYPE_RIGHT_HAND_LABEL = "DIALOG_INPUT_TYPE_RIGHT_HAND_LABEL";
    static final String DIALOG_SAVE_WITHOUT_INPUT_KEY = "DIALOG_SAVE_WITHOUT_INPUT";
    static final String DIALOG_POSITIVE_BUTTON_TEXT = "DIALOG_POSITIVE_BUTTON_TEXT";
    static final String DIALOG_NEGATIVE_BUTTON_TEXT = "DIALOG_NEGATIVE_BUTTON_TEXT";
    static final String DIALOG_NEUTRAL_BUTTON_TEXT = "DIALOG_NEUTRAL_BUTTON_TEXT";
    static final String DIALOG_HIDE_NEGATIVE_BUTTON = "DIALOG_HIDE_NEGATIVE_BUTTON";
    static final String DIALOG_HIDE_BUTTONS = "DIALOG_HIDE_BUTTONS";

    /**
     * Null unless an input type was given; onClick and onResume use null to mean there is no
     * field.
     */
    private EditText userInput;

    private final BrandingViewComponent brandingViewComponent = new BrandingViewComponent(this);

    /**
     * Zero means "not captured yet", so the first enable-state update records the button's current
     * text color. A branding color of 0 would also count as uncaptured.
     */
    private int positiveButtonColor;

    /**
     * Receives every argument on each dialog build; putAll overwrites equal keys, so rebuilding
     * does not duplicate entries.
     */
    private Bundle extraData = new Bundle();

    /**
     * Stays false when there is no input field, but then nothing calls the enable-state update,
     * since both callers need the field.
     */
    private boolean saveWithoutInput;

    /**
     * With an AppCompatActivity the fragment lifecycle runs (cancelability, onResume check,
     * branding register/unregister). Any other context builds and shows a bare AlertDialog, so
     * only getAlertDialog's settings and the show-time branding registration apply.
     */
    public void show(@NonNull Context context, @Nullable String tag) {
        if (context instanceof AppCompatActivity) {
            super.show(((AppCompatActivity) context).getSupportFragmentManager(), tag);
        } else {
            getAlertDialog(context).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up before onCreateDialog so the show listener can register it.
        brandingViewComponent.init(true, BrandingType.TEXT, BrandingColor.SECONDARY);

        Bundle arguments = getArguments();

        if (arguments != null) {
            // Only an explicit key overrides DialogFragment's default cancelability.
            if (arguments.containsKey(DIALOG_CANCELLABLE_KEY)) {
                setCancelable(getArguments().getBoolean(DIALOG_CANCELLABLE_KEY));
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
       return getAlertDialog(getActivity());
    }

    @NotNull
    private AlertDialog getAlertDialog(@NonNull Context context) {
        AlertDialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Used only when no message key exists; Builder.setMessage always stores the key, even
            // as an empty string.
            String defaultMessage = Language.trans(R.string.barcode_scanner_confirmation);
            int inputType = arguments.getInt(DIALOG_INPUT_TYPE, INVALID_USER_INPUT);

            builder.setMessage(arguments.containsKey(DIALOG_MESSAGE_KEY) ? arguments.getString(DIALOG_MESSAGE_KEY) : defaultMessage);

            if (inputType != INVALID_USER_INPUT) {
                // Inflated with a null root because AlertDialog attaches the view itself.
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_input, null);
                userInput = view.findViewById(R.id.dialogUserInput);
                userInput.setInputType(inputType);

                // Each edit re-runs the positive-button check through afterTextChanged.
                userInput.addTextChangedListener(this);

                String rightHandVisibleLabel = arguments.getString(DIALOG_INPUT_TYPE_RIGHT_HAND_LABEL);

                // The right-hand label stays hidden when null or empty.
                if (!TextUtils.isEmpty(rightHandVisibleLabel)) {
                    TextView rightLabelUI = view.findViewById(R.id.dialogUserInputRightLabel);
                    rightLabelUI.setText(rightHandVisibleLabel);
                    rightLabelUI.setVisibility(View.VISIBLE);
                }

                builder.setView(view);

                // Defaults to true, so empty input is accepted unless setSaveWithoutInput(false)
                // was called.
                saveWithoutInput = arguments.getBoolean(DIALOG_SAVE_WITHOUT_INPUT_KEY, true);
            }

            // With hideButtons no button is added, so onClick never posts an event for this
            // dialog.
            if (!arguments.getBoolean(DIALOG_HIDE_BUTTONS, false)) {

                // build() always stores the flag, so this default only covers arguments not made
                // by Builder. Example: setPositiveButton("Save") gives false, so the dialog shows
                // "Save" plus No. Without it, only OK appears and any negative or neutral text is
                // ignored.
                boolean displayOnlyOkButton = true;
                if (getArguments().containsKey(DIALOG_SHOW_OK_KEY)) {
                    displayOnlyOkButton = getArguments().getBoolean(DIALOG_SHOW_OK_KEY);
                }
                if (displayOnlyOkButton) {
                    builder.setPositiveButton(Language.trans(R.string.barcode_scanner_ok), this);
                } else {

                    String yesText = arguments.getString(DIALOG_POSITIVE_BUTTON_TEXT);
                    // A null or empty text falls back to the translated Yes label.
                    builder.setPositiveButton(!StringExtensions.isNotNullOrEmpty(yesText) ? Language.trans(R.string.General_Yes_L) : yesText, this);

                    if (!arguments.getBoolean(DIALOG_HIDE_NEGATIVE_BUTTON, false)) {
                        String noText = arguments.getString(DIALOG_NEGATIVE_BUTTON_TEXT);
                        builder.setNegativeButton(!StringExtensions.isNotNullOrEmpty(noText) ? Language.trans(R.string.General_No_L) : noText, this);
                    }

                    // A neutral button is added only in the Yes/No layout and only with non-empty
                    // text.
                    String neutralButtonText = arguments.getString(DIALOG_NEUTRAL_BUTTON_TEXT);
                    if (StringExtensions.isNotNullOrEmpty(neutralButtonText)) {
                        builder.setNeutralButton(neutralButtonText, this);
                    }
                }
            }
            if (getArguments().containsKey(DIALOG_TITLE_KEY)) {
                builder.setTitle(arguments.getString(DIALOG_TITLE_KEY));
            }

            extraData.putAll(arguments);
        }

        dialog = builder.create();
        // Touching outside never dismisses, even when cancelable; the back key still follows
        // setCancelable.
        dialog.setCanceledOnTouchOutside(false);

        // Registration waits for show because setButtonColor needs getButton to return the created
        // buttons.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                brandingViewComponent.register();
            }
        });

        return dialog;
    }

    /**
     * Sets the initial enabled state once the dialog, shown in onStart, has its buttons. An empty
     * field starts disabled when empty input is not allowed.
     */
    @SuppressWarnings("MagicNumber")
    @Override
    public void onResume() {
        super.onResume();
        if (userInput != null) {
            updatePositiveButtonEnabledState(userInput.getText().toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        brandingViewComponent.unregister();
    }

    /**
     * Stores the positive color so that re-enabling after empty input restores the branding color
     * instead of the grey.
     */
    private void setButtonColor(int buttonWhich, @ColorInt int whichColor){
        if(getDialog() != null) {
            final TextView positiveButton = ((AlertDialog) getDialog()).getButton(buttonWhich);
            if (positiveButton != null) {
                positiveButton.setTextColor(whichColor);
                if(buttonWhich == DialogInterface.BUTTON_POSITIVE){
                    positiveButtonColor = whichColor;
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stays null for dialogs without an input field, letting subscribers tell "no field" from
        // an empty string.
        String userInputValue = null;

        if (userInput != null) {
            userInputValue = userInput.getText().toString();
        }

        // The which value is one of DialogInterface.BUTTON_POSITIVE, NEGATIVE or NEUTRAL, and the
        // fragment tag lets subscribers tell dialogs apart. AlertDialog dismisses itself after a
        // button click.
        EventBusUtils.post(new DialogButtonClickedEvent(which, getTag(), userInputValue, extraData));
    }

    /**
     * Commits even after the host has saved its state; the addition can then be lost on restore.
     */
    public void showAllowingStateLoss(@NonNull FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBrandingChanged(@NotNull final BrandingViewComponent subComponent, final int color, @NotNull final BrandingType brandingType) {
        // Every button gets the same branding color; buttons not added are skipped because
        // getButton returns null.
        setButtonColor(DialogInterface.BUTTON_POSITIVE, color);
        setButtonColor(DialogInterface.BUTTON_NEGATIVE, color);
        setButtonColor(DialogInterface.BUTTON_NEUTRAL, color);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no-op
    }

    @Override
    public void afterTextChanged(Editable s) {
        updatePositiveButtonEnabledState(s.toString());
    }

    /**
     * Enabled only for non-null, non-empty text. Example: typing "5" enables it, and deleting back
     * to "" disables and greys it. Colors are posted to the button's queue, so they apply on a
     * later UI pass.
     */
    void updatePositiveButtonEnabledState(final String text) {
        //only apply it if we do not allow empty values
        if (!saveWithoutInput && getDialog() != null) {
            final Button positiveButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveButton != null) {
                // Captured only once, so later greying does not overwrite the remembered color.
                if (positiveButtonColor == 0) {
                    positiveButtonColor = positiveButton.getCurrentTextColor();
                }
                if (JavaUtils.isNotNullNorEmptyString(text)) {
                    positiveButton.setEnabled(true);
                    positiveButton.post(() -> positiveButton.setTextColor(positiveButtonColor));
                } else {
                    positiveButton.setEnabled(false);
                    // Resolves the grey through the host activity.
                    positiveButton.post(() -> positiveButton.setTextColor(ContextCompat.getColor(MessageDialog.this.getActivity(), R.color.text_placeholder_gray)));
                }
            }
        }
    }

    /**
     * Shorthand for new Builder().
     */
    public static Builder getBuilder() {
        return new Builder();
    }

    /**
     * Each setter writes one key into the argument Bundle and returns the builder for chaining.
     * Calling the same setter again replaces the earlier value.
     */
    public static final class Builder {
        private final Bundle arguments;

        public Builder() {
            this.arguments = new Bundle();
        }

        /**
         * inputType is passed unchanged to EditText.setInputType; a null label leaves the
         * right-hand label hidden.
         */
        public Builder setHasUserInput(int inputType, @Nullable String rightHandLabel) {
            this.arguments.putInt(DIALOG_INPUT_TYPE, inputType);
            this.arguments.putString(DIALOG_INPUT_TYPE_RIGHT_HAND_LABEL, rightHandLabel);

            return this;
        }

        public Builder setSaveWithoutInput(boolean enabled) {
            this.arguments.putBoolean(DIALOG_SAVE_WITHOUT_INPUT_KEY, enabled);

            return this;
        }

        public Builder setMessage(@StringRes int resId) {
            // A null translation becomes an empty string, so the key is still set and the default
            // message is not used.
            return setMessage(JavaUtils.getEmptyWhenNull(Language.trans(resId)));
        }

        public Builder setMessage(@NonNull String message) {
            this.arguments.putString(DIALOG_MESSAGE_KEY, message);

            return this;
        }

        public Builder setTitle(@StringRes int resId) {
            // Like the message overload: a null translation yields an empty title, not no title.
            return setTitle(JavaUtils.getEmptyWhenNull(Language.trans(resId)));
        }

        public Builder setTitle(@NonNull String title) {
            this.arguments.putString(DIALOG_TITLE_KEY, title);
            return this;
        }

        /**
         * Setting this text also switches the dialog from the single OK button to the Yes/No
         * layout in build().
         */
        public Builder setPositiveButton(@NonNull String title) {
            this.arguments.putString(DIALOG_POSITIVE_BUTTON_TEXT, title);
            return this;
        }

        public Builder setNegativeButton(@NonNull String title) {
            this.arguments.putString(DIALOG_NEGATIVE_BUTTON_TEXT, title);
            return this;
        }

        @NonNull
        public Builder setNeutralButton(@NonNull String title) {
            this.arguments.putString(DIALOG_NEUTRAL_BUTTON_TEXT, title);
            return this;
        }

        /**
         * Only has an effect in the Yes/No layout.
         */
        public Builder hideNegativeButton() {
            this.arguments.putBoolean(DIALOG_HIDE_NEGATIVE_BUTTON, true);

            return this;
        }

        public Builder hideButtons() {
            this.arguments.putBoolean(DIALOG_HIDE_BUTTONS, true);

            return this;
        }

        public Builder setCancellable(boolean cancellable) {
            this.arguments.putBoolean(DIALOG_CANCELLABLE_KEY, cancellable);

            return this;
        }

        /**
         * Shares its key with setStringListExtraData, so whichever is called last wins.
         */
        public Builder setParcelableExtraData(@NonNull Parcelable data) {
            this.arguments.putParcelable(DIALOG_EXTRA_DATA_KEY, data);

            return this;
        }

        public Builder setStringListExtraData(@NonNull ArrayList<String> data) {
            this.arguments.putStringArrayList(DIALOG_EXTRA_DATA_KEY, data);

            return this;
        }

        /**
         * The only-OK flag is computed here rather than in the setters, so setter order does not
         * matter.
         */
        public MessageDialog build() {
            MessageDialog dialog = new MessageDialog();

            //show only the OK button if no positive button text was set
            arguments.putBoolean(DIALOG_SHOW_OK_KEY, !arguments.containsKey(DIALOG_POSITIVE_BUTTON_TEXT));

            dialog.setArguments(arguments);

            return dialog;
        }
    }
}
