/*
 * Lets the user draw a signature on a finger-paint canvas, optionally with a name and email
 * tokens, and returns the saved drawing's file path, the name and the emails as the activity
 * result. initializeData fills the fields from the launch extras, or from the saved state when the
 * activity is recreated, and initializeViews then pushes them into the widgets and reloads any
 * existing drawing from signaturePath. Each paint, name or token change re-evaluates canBeSaved
 * and canBeDeleted to update the menu items and the confirm button. Pressing back after drawing
 * shows a dialog, and its answer arrives as an event-bus event while the activity is between
 * onStart and onStop.
 */
package com.galderel.android.modules.reportPreview;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.galderel.android.BaseFragmentActivity;
import com.galderel.android.components.TemporaryStorageComponent;
import com.galderel.android.components.images.ImageConfiguration;
import com.galderel.android.components.images.ImageDimensions;
import com.galderel.android.components.images.ImageProcessor;
import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.DialogButtonClickedEvent;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.custom.AfterTextChangedWatcher;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.android.widgets.ClickableFingerPaintView;
import com.galderel.android.widgets.EmailCompletionView;
import com.galderel.android.widgets.TwoButtonsView;
import com.galderel.android.widgets.text.FloatingLabelEmailCompletionView;
import com.galderel.android.widgets.text.FloatingLabelTextInput;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;
import com.tokenautocomplete.CharacterTokenizer;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SignaturePickerActivity extends BaseFragmentActivity implements ClickableFingerPaintView.OnPaintChangedListener, View.OnFocusChangeListener, View.OnClickListener {

    /**
     * These keys serve as launch extras and as saved-state keys, and NAME_KEY, EMAIL_KEY and
     * SIGNATURE_KEY also label the result extras written by saveAndFinish.
     */
    public static final String NAME_KEY = "name";
    public static final String EMAIL_KEY = "email";
    public static final String EMAIL_LIST_KEY = "email_list";
    public static final String SIGNATURE_KEY = "signature";
    public static final String TITLE_KEY = "title";

    public static final String DELETE_ALLOWED_KEY = "deleteAllowed";

    public static final String SHOW_CONFIRM_BUTTON_KEY = "show_confirm_button";

    public static final String DETAIL_MODE_KEY = "detailMode";
    public static final String NAME_REQUIRED_KEY = "nameRequired";
    public static final String EMAIL_REQUIRED_KEY = "emailRequired";
    /**
     * The email field splits typed text into tokens at a space or a comma.
     */
    public static final List<Character> EMAIL_SPLIT_CHARS = Arrays.asList(" ".toCharArray()[0], ",".toCharArray()[0]);
    public static final int RATING_NONE = -1;

    protected boolean isDetailMode;
    protected boolean isNameRequired;
    protected boolean isEmailRequired;
    protected FloatingLabelTextInput nameInput;
    protected EmailCompletionView emailsInput;
    protected ClickableFingerPaintView fingerPaintView;
    protected FloatingLabelEmailCompletionView emailsView;
    protected boolean isDeleteAllowed;
    /**
     * Path of the file holding the drawing; when it is null or empty, a temporary file is created
     * the first time the drawing is saved or state is saved.
     */
    protected String signaturePath;
    protected Bitmap signature;
    protected boolean showConfirmButton;
    /**
     * Name and emails from the extras or saved state, used instead of the widgets whenever
     * nameInput or emailsInput is null.
     */
    protected String cachedName;

    private static final String SIGNATURE_FILE_NAME_PREFIX = "signature_";
    private static final String EMPTY_KEY = "empty";
    private static final String CHANGED_KEY = "changed";
    private static final String SIGNATURE_CHANGED_DIALOG_TAG = "signature_changed";
    private View cleanView;
    private MenuItem deleteMenuItem;
    private MenuItem continueMenuItem;

    /**
     * Starts true and becomes false when an existing drawing is loaded or the canvas reports
     * paint; it gates saving and the sign-here hints.
     */
    private boolean signatureEmpty = true;
    private View signHereLabelView;
    private View signHereLogoView;
    private View fingerPaintContainer;
    /**
     * Set on any drawing activity and never reset, so once it is set, back asks whether to save or
     * discard.
     */
    private boolean signatureChanged;
    private TwoButtonsView confirmButtonView;
    private String activityTitle;

    private List<String> cachedEmails = new ArrayList<>();

    @Override
    public boolean isSyncSupported() {
        return false;
    }

    // region setUpUI

    @Override
    protected void setContentView() {
        setContentView(R.layout.sign_report_activity);

        fingerPaintView = findViewById(R.id.finger_paintview);
        cleanView = findViewById(R.id.clear);
        signHereLabelView = findViewById(R.id.sign_here_label);
        signHereLogoView = findViewById(R.id.sign_here_logo);
        nameInput = findViewById(R.id.name);
        emailsView = findViewById(R.id.emails);
        // When the layout has no emails view, emailsInput stays null and every reader falls back
        // to cachedEmails.
        if (emailsView != null) {
            emailsInput = (EmailCompletionView) emailsView.getInputView();
        }
        fingerPaintContainer = findViewById(R.id.finger_paint_container);
        confirmButtonView = findViewById(R.id.buttons_view);
    }

    @Override
    protected void initializeData(Bundle savedInstanceState) {
        // A fresh launch reads the extras, with the flags defaulting to false; a recreation reads
        // the saved bundle, which also restores the empty and changed flags that extras never
        // carry.
        if (savedInstanceState == null) {
            final Intent intent = getIntent();
            this.cachedName = intent.getStringExtra(NAME_KEY);
            setEmailsFromJoinedString(intent.getStringExtra(EMAIL_KEY), cachedEmails);
            this.signaturePath = intent.getStringExtra(SIGNATURE_KEY);
            this.isDetailMode = intent.getBooleanExtra(DETAIL_MODE_KEY, false);
            this.isDeleteAllowed = intent.getBooleanExtra(DELETE_ALLOWED_KEY, false);
            this.activityTitle = intent.getStringExtra(TITLE_KEY);
            this.isNameRequired = intent.getBooleanExtra(NAME_REQUIRED_KEY, false);
            this.isEmailRequired = intent.getBooleanExtra(EMAIL_REQUIRED_KEY, false);
            this.showConfirmButton = intent.getBooleanExtra(SHOW_CONFIRM_BUTTON_KEY, false);
        } else {
            this.signaturePath = savedInstanceState.getString(SIGNATURE_KEY);
            this.cachedName = savedInstanceState.getString(NAME_KEY);
            setEmailsFromJoinedString(savedInstanceState.getString(EMAIL_KEY), cachedEmails);
            this.isDetailMode = savedInstanceState.getBoolean(DETAIL_MODE_KEY);
            this.signatureEmpty = savedInstanceState.getBoolean(EMPTY_KEY);
            this.signatureChanged = savedInstanceState.getBoolean(CHANGED_KEY);
            this.isDeleteAllowed = savedInstanceState.getBoolean(DELETE_ALLOWED_KEY);
            this.activityTitle = savedInstanceState.getString(TITLE_KEY);
            this.isNameRequired = savedInstanceState.getBoolean(NAME_REQUIRED_KEY);
            this.isEmailRequired = savedInstanceState.getBoolean(EMAIL_REQUIRED_KEY);
            this.showConfirmButton = savedInstanceState.getBoolean(SHOW_CONFIRM_BUTTON_KEY);
        }
    }

    private void setEmailsFromJoinedString(@Nullable String joinedEmailsString, @NonNull List<String> emailsList) {
        emailsList.clear();
        if (JavaUtils.isNotNullNorEmptyString(joinedEmailsString)) {
            final List<String> emails = Arrays.asList(joinedEmailsString.split(","));
            JavaUtils.addToListSafely(emails, emailsList);
        }
    }

    @NonNull
    private String createJoinedEmailsString(@Nullable List<String> list) {
        StringBuilder joinedEmails = new StringBuilder();
        if (list != null) {
            final int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                joinedEmails.append(list.get(i));
                if (i != listSize - 1) {
                    joinedEmails.append(",");
                }
            }
        }
        return joinedEmails.toString();
    }

    /**
     * Scales the canvas bitmap to dimensions derived from its own size and the configured maximum
     * image resolution, then writes it over the given file.
     */
    private void saveFingerPaintViewToFile(File file) {
        Bitmap signatureBitmap = fingerPaintView.getPaintedBitmap(true);
        Bitmap resizedBitmap = ImageProcessor.resizeBitmap(signatureBitmap, ImageDimensions.Companion.create(new ImageDimensions(signatureBitmap), ImageConfiguration.Companion.getMaxImageResolution()));
        ImageProcessor.writeToFile(file, resizedBitmap);
    }

    @Override
    protected void onSaveInstanceState(@Nullable Bundle outState) {
        super.onSaveInstanceState(outState);
        // The drawing lives only in the view, so it is written to disk before the bundle is
        // filled; initializeViews reloads it from signaturePath on recreation. A path is created
        // here if none exists, so the bundle can carry it.
        if (!signatureEmpty) {
            if (JavaUtils.isNullOrEmptyString(signaturePath)) {
                signaturePath = createSignaturePath();
            }
            saveFingerPaintViewToFile(new File(signaturePath));
        }

        if (outState != null) {
            if (StringExtensions.isNotNullNorEmpty(signaturePath)) {
                outState.putString(SIGNATURE_KEY, signaturePath);
            }
            // Stores the current widget values so that unsaved edits survive recreation.
            outState.putString(NAME_KEY, nameInput != null ? nameInput.getText() : cachedName);
            outState.putString(EMAIL_KEY, createJoinedEmailsString(emailsInput != null ? emailsInput.getObjects() : cachedEmails));
            outState.putBoolean(DETAIL_MODE_KEY, isDetailMode);
            outState.putBoolean(EMPTY_KEY, signatureEmpty);
            outState.putBoolean(CHANGED_KEY, signatureChanged);
            outState.putBoolean(DELETE_ALLOWED_KEY, isDeleteAllowed);
            outState.putString(TITLE_KEY, activityTitle);
            outState.putBoolean(NAME_REQUIRED_KEY, isNameRequired);
            outState.putBoolean(EMAIL_REQUIRED_KEY, isEmailRequired);
            outState.putBoolean(SHOW_CONFIRM_BUTTON_KEY, showConfirmButton);
        }
    }

    @Override
    protected void initializeViews() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getActivityTitle());
        }

        fingerPaintView.setOnPaintChangedListener(this);
        fingerPaintView.setOnFocusChangeListener(this);
        cleanView.setOnClickListener(this);

        // The layout may omit the name field, so every use is guarded.
        if (nameInput != null) {
            this.nameInput.setText(cachedName);
            this.nameInput.setHint(JavaUtils.getEmptyWhenNull(Language.trans(R.string.signature_your_name)), isNameRequired);

            // The watcher exists only for a required name: each edit refreshes the menu, the
            // confirm button and the error, and the immediate call shows the error for an
            // initially blank name.
            if (isNameRequired) {
                this.nameInput.setTextChangedListener(new AfterTextChangedWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        updateMenuIcons();
                        updateConfirmButton();
                        updateNameTextError(s.toString());
                    }
                });
                updateNameTextError(this.nameInput.getText());
            }
        }

        if (emailsInput != null) {
            emailsInput.setTokenizer(new CharacterTokenizer(EMAIL_SPLIT_CHARS, ","));
            emailsInput.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.SelectDeselect);
            emailsInput.allowCollapse(false);

            // The token listener is attached only when emails are required, because token changes
            // matter to validation only in that case.
            if (isEmailRequired) {
                emailsInput.setTokenListener(new TokenChangedListener());
                if (emailsView != null) {
                    emailsView.setRequired(true);
                }
            }

            // Turns the cached addresses back into tokens.
            for (final String email : cachedEmails) {
                emailsInput.addObjectSync(email);
            }
        }

        // A missing file leaves signature null, so the canvas starts empty.
        if (JavaUtils.isNotNullNorEmptyString(signaturePath)) {
            File file = new File(signaturePath);
            if (file.exists()) {
                signature = BitmapFactory.decodeFile(signaturePath);
            }
        }

        // A loaded drawing counts as non-empty and can be saved without redrawing, but
        // signatureChanged is untouched, so back does not prompt for it.
        if (signature != null) {
            fingerPaintView.setOriginalBitmap(signature);
            fingerPaintView.invalidate();
            signatureEmpty = false;
        }

        // Detail mode is read-only: inputs are disabled, the clear control and hints are hidden,
        // and the confirm button is removed. canBeSaved and canBeDeleted also return false, so
        // both menu items stay hidden.
        if (isDetailMode) {
            if (nameInput != null) {
                nameInput.setEnabled(false);
            }
            if (emailsInput != null) {
                emailsInput.setEnabled(false);
            }
            fingerPaintView.setEnabled(false);
            cleanView.setVisibility(View.INVISIBLE);
            signHereLabelView.setVisibility(View.INVISIBLE);
            signHereLogoView.setVisibility(View.INVISIBLE);
            confirmButtonView.setVisibility(View.GONE);
        } else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);
            fingerPaintView.setOnPaintChangedListener(this);
            fingerPaintView.setOnFocusChangeListener(this);
            cleanView.setOnClickListener(this);
            // The clear control appears only when there is something to clear, and the sign-here
            // hints only when there is not.
            cleanView.setVisibility(signatureEmpty ? View.INVISIBLE : View.VISIBLE);
            signHereLabelView.setVisibility(signatureEmpty ? View.VISIBLE : View.INVISIBLE);
            signHereLogoView.setVisibility(signatureEmpty ? View.VISIBLE : View.INVISIBLE);
            // With a confirm button, updateMenuIcons hides the continue item, so saving happens
            // through the button's main action alone.
            if (showConfirmButton) {
                this.confirmButtonView.hideAlternativeButton();
                this.confirmButtonView.setListener(new TwoButtonsView.TwoButtonsViewListener() {
                    @Override
                    public void onMainButtonClicked() {
                        saveAndFinish();
                    }

                    @Override
                    public void onAlternativeButtonClicked() {
                        //nothing
                    }
                });
            } else {
                this.confirmButtonView.setVisibility(View.GONE);
            }
        }
        // The menu may not exist yet, in which case only the button updates; onCreateOptionsMenu
        // repeats the menu refresh.
        updateMenuIcons();
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        // The button is skipped while GONE, which covers detail mode and launches without
        // SHOW_CONFIRM_BUTTON_KEY.
        if (this.confirmButtonView != null && this.confirmButtonView.getVisibility() == View.VISIBLE) {
            this.confirmButtonView.setMainButtonEnabled(canBeSaved());
        }
    }

    /**
     * Only called when the name is required and nameInput is non-null. A null, empty or
     * whitespace-only name such as "  " shows the required-field error; any other text clears it.
     */
    void updateNameTextError(@Nullable String name) {
        if (StringExtensions.isNullOrBlank(name)) {
            nameInput.setError(Language.trans(R.string.checklist_fill_required, new Object[0]));
        } else {
            nameInput.setError(null);
        }
    }

    // endregion

    public String getActivityTitle() {
        String title;
        // An explicit title extra wins; otherwise a translated default is chosen by detail mode.
        if (JavaUtils.isNotNullNorEmptyString(activityTitle)) {
            title = activityTitle;
        } else {
            title = Language.trans(isDetailMode ? R.string.SalesOrderReport_signature : R.string.sign_report);
        }
        return title;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);

        // Both items start hidden and updateMenuIcons decides their visibility; their ids, 0 and
        // 1, are what onOptionsItemSelected compares against.
        continueMenuItem = menu.add(Menu.NONE, Menu.NONE, 0, Language.trans(R.string.General_Continue_L));
        continueMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        continueMenuItem.setIcon(R.drawable.sync_checkmark);
        continueMenuItem.setVisible(false);

        deleteMenuItem = menu.add(Menu.NONE, Menu.NONE + 1, 0, Language.trans(R.string.General_Delete_L));
        deleteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        deleteMenuItem.setIcon(R.drawable.ic_delete_light);
        deleteMenuItem.setVisible(false);

        updateMenuIcons();

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed so that unsaved drawing changes still prompt.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == continueMenuItem.getItemId()) {
            saveAndFinish();
            return true;
        } else if (item.getItemId() == deleteMenuItem.getItemId()) {
            deleteAndFinish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Removes the drawing file and finishes with RESULT_OK and an empty intent, carrying none of
     * the extras saveAndFinish sets.
     */
    protected void deleteAndFinish() {
        FileUtil.deleteFile(signaturePath);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Always rewrites the current canvas to signaturePath, even if it is unchanged, and returns
     * the emails both as one comma-joined string and as a list, using an empty list when none are
     * available.
     */
    protected void saveAndFinish() {
        final Intent data = new Intent();
        if (JavaUtils.isNullOrEmptyString(signaturePath)) {
            signaturePath = createSignaturePath();
        }

        saveFingerPaintViewToFile(new File(signaturePath));

        data.putExtra(SIGNATURE_KEY, signaturePath);
        data.putExtra(NAME_KEY, nameInput != null ? nameInput.getText() : cachedName);
        final List<String> emails = emailsInput != null ? emailsInput.getObjects() : cachedEmails;
        data.putExtra(EMAIL_KEY, createJoinedEmailsString(emails != null ? emails : new ArrayList<String>()));
        data.putStringArrayListExtra(EMAIL_LIST_KEY, new ArrayList<>(emails != null ? emails : new ArrayList<String>()));

        setResult(RESULT_OK, data);
        AndroidUtils.hideSoftInputFromWindow(SignaturePickerActivity.this);
        finish();
    }

    @NonNull
    protected String createSignaturePath() {
        // Creates a temporary file whose name starts with "signature_" and returns its path.
        return TemporaryStorageComponent.createTmpFile(false, SIGNATURE_FILE_NAME_PREFIX);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focusing the canvas in edit mode triggers onFocusChange, which hides the keyboard and
        // highlights the canvas outline.
        if (!isDetailMode) {
            fingerPaintView.requestFocus();
        }
    }

    @Override
    public void onPaintChanged(boolean isPaintCleared) {
        signatureChanged = true;
        signatureEmpty = isPaintCleared;
        cleanView.setVisibility(isPaintCleared ? View.INVISIBLE : View.VISIBLE);
        signHereLabelView.setVisibility(signatureEmpty ? View.VISIBLE : View.INVISIBLE);
        signHereLogoView.setVisibility(signatureEmpty ? View.VISIBLE : View.INVISIBLE);
        updateMenuIcons();
        updateConfirmButton();
    }

    protected void updateMenuIcons() {
        if (continueMenuItem != null) {
            // The continue item appears only when there is no confirm button and the data is
            // savable, so at most one save control is visible.
            this.continueMenuItem.setVisible(!this.showConfirmButton && canBeSaved());
        }

        if (deleteMenuItem != null) {
            deleteMenuItem.setVisible(canBeDeleted());
        }
    }

    private boolean canBeDeleted() {
        // Deletion needs edit mode, the permission extra, and a file that really exists at
        // signaturePath.
        return !isDetailMode && isDeleteAllowed && JavaUtils.isNotNullNorEmptyString(signaturePath) && new File(signaturePath).exists();
    }

    private boolean canBeSaved() {
        return !isDetailMode && areRequiredFieldsValid();
    }

    /**
     * The drawing must be non-empty. The name is checked only when required and must not be blank,
     * and emails only when required, needing at least one token. Values come from the widgets when
     * present, otherwise from the cache.
     */
    protected boolean areRequiredFieldsValid() {
        return !signatureEmpty
                && (!isNameRequired || (StringExtensions.isNotNullNorBlank(nameInput != null ? nameInput.getText() : cachedName)))
                && (!isEmailRequired || (JavaUtils.isNotEmpty(emailsInput != null ? emailsInput.getObjects() : cachedEmails)));
    }

    @Override
    public void onStartedDrawing() {
        // Hides the hints as soon as drawing begins, before any paint change is reported.
        signatureChanged = true;
        signHereLabelView.setVisibility(View.GONE);
        signHereLogoView.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the canvas registers this activity as focus listener; its outline switches between
        // selected and gray with focus.
        if (view.getId() == fingerPaintView.getId()) {
            AndroidUtils.hideSoftInputFromWindow(SignaturePickerActivity.this);
            fingerPaintContainer.setBackgroundResource(hasFocus ? R.drawable.selected_outline : R.drawable.gray_rectangle);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == cleanView.getId()) {
            fingerPaintView.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // Only drawing activity triggers the prompt; name or email edits alone let back close the
        // screen directly.
        if (signatureChanged) {
            new MessageDialog.Builder()
                    .setTitle(Language.trans(R.string.General_Warning_L))
                    .setMessage(Language.trans(R.string.signature_changed))
                    .setPositiveButton(Language.trans(R.string.CreateActivity_Save_B))
                    .setNegativeButton(Language.trans(R.string.discard)).build()
                    .show(this.getSupportFragmentManager(), SIGNATURE_CHANGED_DIALOG_TAG);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Dialog results arrive as bus events, so they are only handled while the activity is
        // registered between onStart and onStop.
        EventBusUtils.getConfiguredBus().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusUtils.getConfiguredBus().unregister(this);
    }

    @Subscribe
    public void onEvent(DialogButtonClickedEvent event) {
        // The tag filter ignores events from other dialogs, including the untagged required-fields
        // warning shown below.
        if (SIGNATURE_CHANGED_DIALOG_TAG.equals(event.dialogTag)) {
            if (event.which == DialogInterface.BUTTON_POSITIVE) {
                // Choosing Save while required data is missing keeps the user on the screen with a
                // warning instead of finishing.
                if (canBeSaved()) {
                    saveAndFinish();
                } else {
                    // Force values to be filled.
                    new MessageDialog.Builder()
                            .setTitle(Language.trans(R.string.General_Warning_L))
                            .setMessage(Language.trans(R.string.General_AllFieldRequired_L)).build().show(getSupportFragmentManager(), null);
                }
            } else {
                // Any other button discards: calling the superclass skips the unsaved-changes
                // check and closes without saving.
                super.onBackPressed();
            }
        }
    }

    /**
     * Attached only when emails are required; it keeps the menu, the confirm button and the email
     * error in step with the token list.
     */
    private class TokenChangedListener implements TokenCompleteTextView.TokenListener<String> {

        private void updateUIWhenTokensChanged(List<String> tokens) {
            updateMenuIcons();
            updateConfirmButton();
            // An empty token list shows the required-field error on the email view; any token
            // clears it.
            emailsView.setError(JavaUtils.isEmpty(tokens) ? Language.trans(R.string.checklist_fill_required) : null);
        }

        @Override
        public void onTokenAdded(String token) {
            updateUIWhenTokensChanged(emailsInput.getObjects());
        }

        @Override
        public void onTokenRemoved(String token) {
            // If the removed token is still in the list returned by getObjects, it is taken out of
            // that list before the update, so validation sees the removal; otherwise nothing is
            // refreshed.
            final List<String> tokens = emailsInput.getObjects();
            if (tokens != null && tokens.contains(token)) {
                tokens.remove(token);
                updateUIWhenTokensChanged(tokens);
            }
        }

        @Override
        public void onTokenIgnored(String token) {
            // not used for this TokenListener
        }
    }
}
