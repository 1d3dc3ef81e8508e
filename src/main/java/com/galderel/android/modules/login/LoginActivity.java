/*
 * Runs the login screen as the View half of an MVP pair with LoginPresenter. User actions are
 * turned into LoginCredentials, built from the input fields by getCredentials, and handed to the
 * presenter, which drives the screen back through updateLoginUiTo, lockScreen, showProgressBar and
 * the message methods. The int field loginType is the shared state: updateLoginUiTo sets it and
 * picks the layout, getCredentials reports it, and onBackPressed steps it back. The presenter must
 * exist before any magic-link or login call, and the views must be bound before onCreate's
 * auto-login clicks loginButton.
 */
package com.galderel.android.modules.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatSpinner;

import com.galderel.android.AppStartActivity;
import com.galderel.android.BaseActivity;
import com.galderel.android.ChangePasswordActivity;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.modules.login.authorization.AuthorizationComponentKt;
import com.galderel.android.modules.login.cluster.ClusterItem;
import com.galderel.android.modules.login.cluster.ClusterItemAdapter;
import com.galderel.android.modules.login.cluster.ClusterSelectionComponent;
import com.galderel.android.modules.settings.URLPrefsFragmentActivity;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.android.utilities.sharedpref.SharedPrefHandler;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.extensions.StringExtensions;
import com.google.android.material.textfield.TextInputLayout;
import com.sap.fsm.R;

import utilities.Trace;

/**
 * One instance handles button clicks, keyboard editor actions and the layout long press. It also
 * serves as the presenter's view, context and credential source.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, View.OnLongClickListener, LoginMVP.View {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * The first two keys are intent extras read once in onCreate. LAST_ACCOUNT_FIELD_VALUE is a
     * shared-preferences key written by onLoginButtonClicked and read back by
     * showLoginWithAccountOrEmail.
     */
    public static final String BUNDLE_REASON_KEY            = "reason",
                               BUNDLE_PASSWORD_EXPIRED_KEY  = "password_expired",
                               LAST_ACCOUNT_FIELD_VALUE     = "lastAccountFieldValue";

    /**
     * Saved-state key so the demo flag survives activity recreation; it is written in
     * onSaveInstanceState and read in onCreate.
     */
    private static final String BUNDLE_IS_DEMO_ACCOUNT      = "isDemoAccount";

    private EditText accountInputField, userInputField, passwordInputField;
    private TextInputLayout accountInputContainer, userInputContainer, passwordInputContainer;
    private AppCompatSpinner clusterSelector;
    private ImageView magicLinkSentIcon;
    private Button loginButton, triggerDemoButton, openMailAppButton;
    private View magicLinkSendHeader, defaultHeader, magicLinkSendContainer, magicLinkWasSentContainer;
    private ProgressBar progressBar;

    /**
     * Set to true only by the demo button and reset to false by the login, send-link and
     * enter-password actions. getCredentials passes it on to every attempt.
     */
    private boolean isDemoAccount;
    private InputMethodManager inputManager;
    private ButtonStateController buttonController;
    /**
     * Selects the layout in updateLoginUiTo: 0 and 1 give showLoginWithAccountOrEmail, 2 the SSO
     * layout, 3 the password layout, 4 the magic-link email layout and 5 the link-sent screen. Any
     * other value is stored but leaves the UI unchanged.
     */
    private int loginType = 0;
    private ViewGroup loginLayout;

    private LoginMVP.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Trace.i(TAG, "onCreate");

        // Avoid launching from history
        if (getIntent() != null && ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)) {
            // The flag is tested with a bitwise AND because the intent carries several flags. This
            // branch returns before presenter is assigned, which is why onDestroy checks presenter
            // for null.
            Trace.i(TAG, "Launching from history - which shouldn't happen, finish and re-starting AppStartActivity");
            startActivity(new Intent(this, AppStartActivity.class));
            finish();
            return;
        }

        // The reason dialog and the forced password change run only on first creation, so rotating
        // the screen does not repeat them. On recreation only the demo flag is restored.
        if (savedInstanceState == null) {
            if (getIntent() != null) {
                // Show the reason passed by the caller
                String reason = getIntent().getStringExtra(BUNDLE_REASON_KEY);
                if (reason != null) {
                    new MessageDialog.Builder()
                            .setMessage(reason)
                            .build()
                            .show(getSupportFragmentManager(), null);
                }

                // Expired password: force a password change
                if (getIntent().getBooleanExtra(BUNDLE_PASSWORD_EXPIRED_KEY, false))
                    startActivity(new Intent(this, ChangePasswordActivity.class));
            }
        } else
            isDemoAccount = savedInstanceState.getBoolean(BUNDLE_IS_DEMO_ACCOUNT, false);

        // Must be created before attemptMagicLinkLogin, which calls presenter.isMagicLinkLogin.
        presenter = new LoginPresenter(this);

        // A magic-link intent takes priority and skips auto-login entirely. Otherwise the stored
        // account decides whether to log in without user input.
        if(!attemptMagicLinkLogin(getIntent())) {
            String accountName = UserCredentials.getInstance().getAccountName();
            boolean isMagicLink = UserCredentials.getInstance().isMagicLinkLogin();

            // For example, a stored account "demo" or a blank one gives false, as does any stored
            // magic-link login. loginButton must already be bound here, or view.getId() in onClick
            // would fail.
            if (shouldProceedWithAutoLogin(accountName, isMagicLink))
                onClick(loginButton); // Seamless login
            showKeyboard(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Trace.i(TAG, "Received new intent");

        // Both handlers run for every new intent. The magic-link check is ignored when it does not
        // match, and the presenter decides what the external authorization path does with the
        // intent.
        attemptMagicLinkLogin(intent);
        presenter.attemptAuthorizationUsingExternalComponent(intent);
    }

    /**
     * Returns true only when the presenter recognises the intent. In that case loginType becomes 4
     * before the URI is passed on, so later getCredentials calls report the magic-link type.
     */
    private boolean attemptMagicLinkLogin(@Nullable Intent intent) {
        boolean isMagicLinkLogin = intent != null && presenter.isMagicLinkLogin(intent);

        if (isMagicLinkLogin) {
            Trace.i(TAG, "Received request for magic link login");
            loginType = 4;
            presenter.onDoMagicLinkLogin(intent.getData());
        }

        return isMagicLinkLogin;
    }

    /**
     * Requires that external authorization is off, that the account is not null or blank, and that
     * it is not exactly "demo" (case-sensitive). A magic-link login is then still excluded.
     */
    private boolean shouldProceedWithAutoLogin(@Nullable String accountName, boolean isMagicLink) {
        boolean validAccount = !AuthorizationComponentKt.isUseExternalComponentEnabled() && StringExtensions.isNotNullNorBlank(accountName) && !"demo".equals(accountName);
        return validAccount && !isMagicLink;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initializeViews() {
        // A long press on the root layout is handled by onLongClick, which opens the URL
        // preferences.
        loginLayout = findViewById(R.id.loginLayout);
        loginLayout.setOnLongClickListener(this);

        accountInputField = findViewById(R.id.accountInputField);
        accountInputContainer = findViewById(R.id.accountInputContainer);

        clusterSelector = findViewById(R.id.cluster_selector);

        userInputField = findViewById(R.id.userInputField);
        userInputContainer = findViewById(R.id.userInputContainer);

        passwordInputField = findViewById(R.id.passwordInputField);
        passwordInputContainer = findViewById(R.id.passwordInputContainer);

        // The IME action on each of the three fields is routed to onEditorAction, which may click
        // loginButton.
        accountInputField.setOnEditorActionListener(this);
        userInputField.setOnEditorActionListener(this);
        passwordInputField.setOnEditorActionListener(this);

        getTermsAndConditionsComponent().init(findViewById(R.id.terms_and_conditions));

        loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(this);

        triggerDemoButton = findViewById(R.id.triggerDemo);
        triggerDemoButton.setOnClickListener(this);

        progressBar = findViewById(R.id.loginProgressBar);

        magicLinkSentIcon = findViewById(R.id.magicLinkSentIcon);

        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The controller is given the login button and the three containers. updateButton
        // re-evaluates the button whenever the cluster choice changes.
        buttonController = new ButtonStateController(loginButton, accountInputContainer, userInputContainer, passwordInputContainer);

        openMailAppButton = findViewById(R.id.openMailAppButton);
        openMailAppButton.setOnClickListener(this);

        magicLinkSendHeader = findViewById(R.id.sendMagicLinkHeaderContainer);
        defaultHeader = findViewById(R.id.defaultLoginHeader);
        magicLinkSendContainer = findViewById(R.id.sendMagicLinkContainer);
        magicLinkWasSentContainer = findViewById(R.id.magicLinkWasSentContainer);
        findViewById(R.id.sendMagicLinkButton).setOnClickListener(this);
        findViewById(R.id.enterPasswordButtonMagicLinkSent).setOnClickListener(this);
        findViewById(R.id.enterPasswordButtonSendMagicLink).setOnClickListener(this);


        // Get stored account, user and email (not for the demo account)
        String account = UserCredentials.getInstance().getAccountName();
        String username = UserCredentials.getInstance().getUserName();
        String email = UserCredentials.getInstance().getEmail();

        // The builder starts from the current loginType. Stored values are copied only when the
        // account is not "demo" (any case), so after a demo session the fields start empty.
        LoginCredentials.Builder credentialsBuilder = new LoginCredentials.Builder();
        credentialsBuilder.setLoginType(loginType);
        if (!"demo".equalsIgnoreCase(account)) {
            credentialsBuilder.setAccount(account);
            credentialsBuilder.setUser(username);
            credentialsBuilder.setEmail(email);
        }

        // Always move cursor to end of field
        accountInputField.setSelection(accountInputField.getText().length());
        userInputField.setSelection(userInputField.getText().length());

        // If we have data, jump to the password field
        if (StringExtensions.isNotNullOrEmpty(username) && !"demo".equalsIgnoreCase(account))
            passwordInputField.requestFocus();

        CustomFontTextView txtVersion = findViewById(R.id.login_version_field);
        txtVersion.setText(Language.trans(R.string.Login_Version, GalderelApplication.getVersionName()));

        // Applies the layout and fills the fields. For types 0 to 3 this also re-runs
        // shiftFocusToNextEmptyField, which may move focus away from the password field chosen
        // above.
        updateLoginUiTo(credentialsBuilder.build());
    }

    /**
     * The extra-logic listener makes the button state also depend on ClusterSelectionComponent
     * reporting a selection. Item changes go to OnClusterSelectedListener.
     */
    private void setupClusterSelector() {
        clusterSelector.setAdapter(new ClusterItemAdapter());
        buttonController.setExtraLogicListener(ClusterSelectionComponent.INSTANCE::isClusterSelected);
        clusterSelector.setOnItemSelectedListener(new OnClusterSelectedListener());
    }

    @Override
    public void showClusterSelector() {
        // Setup runs first so that updateButton already includes the cluster check when the
        // selector becomes visible.
        setupClusterSelector();
        buttonController.updateButton();
        clusterSelector.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetClusterSelector() {
        // Moving to position 0 fires the item listener, which passes the new selection to the
        // presenter.
        clusterSelector.setSelection(0);
    }


    /**
     * A single account-or-email field is shown. The user and password fields are hidden and
     * cleared, and the login button reads "next".
     */
    private void showLoginWithAccountOrEmail(@NonNull LoginCredentials credentials) {
        // General layout
        updateDefaultHeader(true);
        updateMagicLinkHeader(false);

        // Credential fields
        updateAccount(Language.trans(R.string.Login_CloudAccount_UserEmail_Label), true, true);
        updateUser(Language.trans(R.string.CloudUser_Email), false, true);
        updatePassword(false);

        updateMagicLinkWasSent(false);
        updateSendMagicLink(false);

        // Main button
        updateButtons(true);

        // If credentials.matchesEmailOrAccount accepts the stored text, that stored text is shown;
        // otherwise the credentials' own account is used.
        String lastUsedAccount = SharedPrefHandler.getDefault().getString(LAST_ACCOUNT_FIELD_VALUE);
        if (credentials.matchesEmailOrAccount(lastUsedAccount))
            accountInputField.setText(lastUsedAccount);
        else
            accountInputField.setText(credentials.getAccount());

        // Fields for extra auth
        userInputField.setEnabled(true);
        // The user field is re-enabled because the SSO and magic-link layouts leave it disabled.
        userInputField.setText("");
        passwordInputField.setText("");

        // Layout labels
        loginButton.setText(R.string.next);
        // DONE on the account field makes onEditorAction click loginButton, so pressing enter
        // submits this one-field form.
        accountInputField.setImeActionLabel(loginButton.getText(), EditorInfo.IME_ACTION_DONE);

        shiftFocusToNextEmptyField();
    }

    /**
     * The account field is hidden with clearIfHidden false, so getCredentials still returns the
     * account. The email is shown read-only, the login button is hidden, and the send-link
     * container takes its place.
     */
    private void showMagicLinkLoginWithEmail(@NonNull LoginCredentials credentials) {
        // Account field is hidden, but its value is still kept
        accountInputField.setText(credentials.getAccount());

        // Credential fields
        updateAccount(null, false, false);
        updateUser(Language.trans(R.string.Login_CloudAccount_Email_Label), true, false);
        updateDefaultHeader(false);
        updateMagicLinkHeader(true);
        userInputField.setText(credentials.getUser());
        userInputField.setEnabled(false);
        updatePassword(false);

        updateMagicLinkWasSent(false);

        updateButtons(false);

        updateSendMagicLink(true);

        showKeyboard(false);
    }

    /**
     * Both fields are hidden without being cleared. This lets back navigation (type 5 to type 4)
     * rebuild the magic-link layout from getCredentials.
     */
    private void showMagicLinkEmailSent(@NonNull LoginCredentials credentials) {
        accountInputField.setText(credentials.getAccount());
        userInputField.setText(credentials.getUser());

        updateDefaultHeader(false);
        updateMagicLinkHeader(false);

        // Credential fields
        updateAccount(null, false, false);
        updateUser(null, false, false);
        updatePassword(false);

        updateSendMagicLink(false);

        updateButtons(false);

        showKeyboard(false);

        updateMagicLinkWasSent(true);
        CustomFontTextView magicLinkSentText = findViewById(R.id.magicLinkSentText);
        // The message is formatted with the user value, which here holds the email the link was
        // sent to.
        magicLinkSentText.setText(Language.trans(R.string.MagicLink_check_your_email, credentials.getUser()));

        // Start the animation once the container has been laid out
        magicLinkWasSentContainer.post(new Runnable() {
            @Override
            public void run() {
                new PaperAirplaneAnimation(magicLinkSentIcon, LoginActivity.this).startAnimation();
            }
        });
    }

    /**
     * Account and user are visible but the user field is read-only, and the password is hidden.
     * Because the user field is disabled, NEXT on the account field triggers login through
     * onEditorAction, as does DONE on the user field.
     */
    private void showSsoBasedLoginWithAccountAndEmail(@NonNull LoginCredentials credentials) {
        // General layout
        updateDefaultHeader(true);
        updateMagicLinkHeader(false);

        // Credential fields
        updateAccount(Language.trans(R.string.Login_CloudAccountLabel_L), true, true);
        updateUser(Language.trans(R.string.CloudUser_Email), true, true);
        updatePassword(false);

        updateMagicLinkWasSent(false);
        updateSendMagicLink(false);

        updateButtons(true);



        accountInputField.setText(credentials.getAccount());
        userInputField.setText(credentials.getUser());
        userInputField.setEnabled(false);
        passwordInputField.setText("");

        // Layout labels
        loginButton.setText(R.string.next);
        accountInputField.setImeActionLabel(Language.trans(R.string.next), EditorInfo.IME_ACTION_NEXT);
        userInputField.setImeActionLabel(loginButton.getText(), EditorInfo.IME_ACTION_DONE);

        shiftFocusToNextEmptyField();

        showKeyboard(false);
    }

    /**
     * All three fields are editable, and only the password field carries the DONE action that
     * submits.
     */
    private void showPasswordBasedLoginWithAccountEmailAndPassword(@NonNull LoginCredentials credentials) {
        // General layout
        updateDefaultHeader(true);
        updateMagicLinkHeader(false);

        // Credential fields
        updateAccount(Language.trans(R.string.Login_CloudAccountLabel_L), true, true);
        updateUser(Language.trans(R.string.CloudUser_Email), true, true);
        updatePassword(true);

        updateMagicLinkWasSent(false);
        updateSendMagicLink(false);

        updateButtons(true);


        accountInputField.setText(credentials.getAccount());
        // When JavaUtils.areNotEmptyButEqual accepts the stored account and the entered account as
        // matching, the stored user name is preferred over the one in the credentials.
        String user = JavaUtils.areNotEmptyButEqual(UserCredentials.getInstance().getAccountName(), credentials.getAccount())
                        ? UserCredentials.getInstance().getUserName() : credentials.getUser();
        userInputField.setText(user);
        userInputField.setEnabled(true);

        // Layout labels
        loginButton.setText(R.string.Login_Title_L);
        accountInputField.setImeActionLabel(Language.trans(R.string.next), EditorInfo.IME_ACTION_NEXT);
        userInputField.setImeActionLabel(Language.trans(R.string.next), EditorInfo.IME_ACTION_NEXT);
        passwordInputField.setImeActionLabel(loginButton.getText(), EditorInfo.IME_ACTION_DONE);

        shiftFocusToNextEmptyField();

        showKeyboard(false);
    }

    /**
     * Focuses the first visible empty field, in the order account, user, password. Values come
     * from getCredentials, where account and user are trimmed, so a field holding only spaces
     * counts as empty. If nothing is empty, focus stays where it is.
     */
    private void shiftFocusToNextEmptyField() {
        LoginCredentials credentials = getCredentials();

        if (accountInputField.getVisibility() == View.VISIBLE && TextUtils.isEmpty(credentials.getAccount()))
            accountInputField.requestFocus();
        else if (userInputField.getVisibility() == View.VISIBLE && TextUtils.isEmpty(credentials.getUser()))
            userInputField.requestFocus();
        else if (passwordInputField.getVisibility() == View.VISIBLE && TextUtils.isEmpty(credentials.getPassword()))
            passwordInputField.requestFocus();
    }


    /**
     * A null or empty hint keeps the previous hint. The text is cleared only when the field is
     * hidden and clearIfHidden is true.
     */
    private void updateAccount(@Nullable String usedAccountHint, boolean visible, boolean clearIfHidden) {
        accountInputContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            if (!TextUtils.isEmpty(usedAccountHint))
                accountInputContainer.setHint(usedAccountHint);

        } else if (clearIfHidden) {
            accountInputField.setText("");
        }
    }

    private void updateUser(@Nullable String usedHint, boolean visible, boolean clearIfHidden) {
        userInputContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            if (!TextUtils.isEmpty(usedHint))
                userInputContainer.setHint(usedHint);

        } else if (clearIfHidden) {
            userInputField.setText("");
        }
    }

    /**
     * A hidden password is always cleared, so a typed password never survives a layout switch.
     */
    private void updatePassword(boolean visible) {
        passwordInputContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible)
            passwordInputField.setText("");
    }

    /**
     * The utility call skips the visibility change when it is already correct.
     */
    private void updateMagicLinkHeader(boolean visible) {
        AndroidUtils.setVisibilityIfDifferent(magicLinkSendHeader, visible ? View.VISIBLE : View.GONE);
    }

    private void updateDefaultHeader(boolean visible) {
        AndroidUtils.setVisibilityIfDifferent(defaultHeader, visible ? View.VISIBLE : View.GONE);
    }

    private void updateButtons(boolean visible) {
        AndroidUtils.setVisibilityIfDifferent(loginButton, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hiding also stops the airplane animation on the icon. The mail-app button is shown only
     * while this screen is visible and EmailClientInfoProvider finds a mail client.
     */
    private void updateMagicLinkWasSent(boolean visible) {
        magicLinkWasSentContainer.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (!visible)
            magicLinkSentIcon.clearAnimation();

        openMailAppButton.setVisibility(visible && EmailClientInfoProvider.hasMailClient(this) ? View.VISIBLE : View.GONE);
    }

    private void updateSendMagicLink(boolean visible) {
        magicLinkSendContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the demo flag is saved; loginType is not, so after recreation initializeViews
        // builds the layout from the field's initial value of 0.
        outState.putBoolean(BUNDLE_IS_DEMO_ACCOUNT, isDemoAccount);
    }

    @Override
    protected void initializeData() {
        // Nothing to do
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Trace.i(TAG, "onDestroy has been called");

        // presenter can be null when onCreate finished early on the history path. Clearing the
        // field afterwards drops the reference to the presenter.
        if (presenter != null)
            presenter.onDestroyed();
        presenter = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started by the presenter are forwarded to it unchanged.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        switch (loginType) {
            case 2:
            case 3:
            case 4:
                // SSO, password based or magic link login: back to the default login
                LoginCredentials currentCredentials = getCredentials();

                LoginCredentials updatedCredentials = new LoginCredentials.Builder(currentCredentials)
                        .setAccount(TextUtils.isEmpty(currentCredentials.getAccount()) ? currentCredentials.getUser() : currentCredentials.getAccount())
                        .setLoginType(0)
                        .build();

                updateLoginUiTo(updatedCredentials);
                break;

            case 5:
                // Magic link sent: back to the magic link login
                currentCredentials = getCredentials();
                updatedCredentials = new LoginCredentials.Builder(currentCredentials)
                        .setLoginType(4)
                        .build();
                updateLoginUiTo(updatedCredentials);
                break;

            default:
                super.onBackPressed();   // should finish
                break;
        }
    }

    @Override
    public LoginCredentials getCredentials() {
        // Account and user are trimmed but the password is not, so spaces inside a password are
        // kept.
        return new LoginCredentials.Builder()
                .setAccount(accountInputField.getText().toString().trim())
                .setPassword(passwordInputField.getText().toString())
                .setUser(userInputField.getText().toString().trim())
                .setDemoAccount(isDemoAccount)
                .setLoginType(loginType)
                .build();
    }

    @Override
    public void updateLoginUiTo(LoginCredentials credentials) {
        // A null argument is ignored and leaves loginType unchanged. Otherwise loginType is stored
        // before the switch, so getCredentials reports the new type.
        if (credentials == null)
            return;

        this.loginType = credentials.getLoginType();

        switch (loginType) {
            case 0:
            case 1:
                showLoginWithAccountOrEmail(credentials);
                break;

            case 2:
                showSsoBasedLoginWithAccountAndEmail(credentials);
                break;

            case 4:
                showMagicLinkLoginWithEmail(credentials);
                break;

            case 5:
                showMagicLinkEmailSent(credentials);
                break;

            case 3:
                showPasswordBasedLoginWithAccountEmailAndPassword(credentials);
                break;
        }
    }

    @Override
    public void lockScreen(boolean enable) {
        Trace.i(TAG, enable ? "Screen locked" : "Screen unlocked");

        // Locking disables the whole login layout through AndroidUtils.setViewEnabled; unlocking
        // enables it again.
        AndroidUtils.setViewEnabled(loginLayout, !enable);
    }

    @Override
    public void showKeyboard(boolean show) {
        // Hiding needs the focused view's window token, so nothing happens when no view has focus.
        if (show)
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        else if (getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void showProgressBar(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space, so hiding it does not shift the
        // layout.
        progressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void resetPasswordAndFocus() {
        passwordInputField.setText("");
        passwordInputField.requestFocus();
    }

    @Override
    public void showMessageToUser(@StringRes int message) {
        // The keyboard is hidden first so it does not cover the dialog.
        showKeyboard(false);

        new MessageDialog.Builder()
                .setMessage(Language.trans(message))
                .build()
                .show(getSupportFragmentManager(), null);
    }

    @Override
    public void onClick(View view) {
        // Only the demo, send-link and login buttons produce credentials. Enter-password switches
        // the layout and returns null, and the mail button never starts an attempt.
        LoginCredentials loginAttemptCredentials = null;

        switch (view.getId()) {
            case R.id.triggerDemo:
                loginAttemptCredentials = onTriggerDemoButtonClicked();
                break;

            case R.id.sendMagicLinkButton:
                loginAttemptCredentials = onSendMagicLinkClicked();
                break;

            case R.id.enterPasswordButtonSendMagicLink:
            case R.id.enterPasswordButtonMagicLinkSent:
                loginAttemptCredentials = onEnterPasswordClicked();
                break;

            case R.id.loginButton:
                loginAttemptCredentials = onLoginButtonClicked();
                break;

            case R.id.openMailAppButton:
                EmailClientInfoProvider.launchEmailApp(this);
                break;
        }

        // Authentication starts only after the terms-and-conditions component reports acceptance.
        // The local copy is final so the lambda can capture it.
        if (loginAttemptCredentials != null) {
            LoginCredentials finalLoginAttemptCredentials = loginAttemptCredentials;
            getTermsAndConditionsComponent()
                    .executeIfAccepted(() -> {
                        presenter.startAuthentication(finalLoginAttemptCredentials);
                        return null;
                    });
        }
    }

    /**
     * The fields are written after updateLoginUiTo because the layout methods clear hidden fields,
     * for example the password. This way the screen shows the demo values that are sent.
     */
    private LoginCredentials onTriggerDemoButtonClicked() {
        isDemoAccount = true;

        LoginCredentials credentials = new LoginCredentials.Builder().setDemoCredentials().build();
        updateLoginUiTo(credentials);

        accountInputField.setText(credentials.getAccount());
        passwordInputField.setText(credentials.getPassword());
        userInputField.setText(credentials.getUser());

        return credentials;
    }

    /**
     * For types 0 and 1 the raw, untrimmed account text is saved as the last value before the
     * attempt. All other types just submit the current fields.
     */
    private LoginCredentials onLoginButtonClicked() {
        isDemoAccount = false;

        switch (getCredentials().getLoginType()) {
            case 0:
            case 1:
                LoginCredentials credentials = getCredentials();
                SharedPrefHandler.getDefault().saveString(LAST_ACCOUNT_FIELD_VALUE, accountInputField.getText().toString());
                return credentials;

            default:
                return getCredentials();
        }
    }

    /**
     * The returned credentials have type 4, but loginType and the layout are not changed here.
     * Only the presenter's response updates the screen.
     */
    private LoginCredentials onSendMagicLinkClicked() {
        isDemoAccount = false;

        LoginCredentials currentCredentials = getCredentials();
        return new LoginCredentials.Builder(currentCredentials)
                       .setLoginType(4)
                       .build();
    }

    /**
     * Switches the screen to the password layout (type 3) and keeps the entered values. Returning
     * null means no authentication is started.
     */
    private LoginCredentials onEnterPasswordClicked() {
        isDemoAccount = false;

        LoginCredentials currentCredentials = getCredentials();
        LoginCredentials updatedCredentials = new LoginCredentials.Builder(currentCredentials)
                                                      .setLoginType(3)
                                                      .build();
        updateLoginUiTo(updatedCredentials);

        return null;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // The decision uses the view's configured IME action id, not the action parameter. For
        // example, in the SSO layout the account field has NEXT and the user field is disabled, so
        // pressing enter in the account field submits.
        int actionCode = textView.getImeActionId();
        boolean shouldTriggerLogin = false;

        if (actionCode == EditorInfo.IME_ACTION_DONE)
            shouldTriggerLogin = true;

        else if (actionCode == EditorInfo.IME_ACTION_NEXT) {
            // NEXT on the account field logs in when the user field can't be edited
            if (textView.equals(accountInputField) && !userInputField.isEnabled())
                shouldTriggerLogin = true;
        }


        if (shouldTriggerLogin) {
            // performClick goes through onClick with loginButton, so the same terms check and type
            // handling apply as for a tap.
            loginButton.performClick();
            return true;
        }
        return false;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press so no other handler runs.
        startActivity(new Intent(this, URLPrefsFragmentActivity.class));
        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean isSyncSupported() {
        return false;
    }

    @Override
    protected boolean shouldStartHomeScreenOnForceClose() {
        return false;
    }


    /**
     * A selected ClusterItem passes its name to the presenter, and a null item passes null. Items
     * of any other type are ignored. After each change the button state is re-evaluated, because
     * it depends on the cluster selection.
     */
    private final class OnClusterSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getSelectedItem();
            if (item == null || item instanceof ClusterItem) {
                String clusterName = item == null ? null : ((ClusterItem) item).getName();
                presenter.onNewClusterSelected(clusterName);
                buttonController.updateButton();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // With no selection the presenter gets null, and updateButton applies the cluster
            // check to the button.
            presenter.onNewClusterSelected(null);
            buttonController.updateButton();
        }
    }
}
