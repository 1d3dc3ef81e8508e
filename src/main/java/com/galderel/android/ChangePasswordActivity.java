/*
 * Runs the change-password screen: it checks three password fields, sends a change request built
 * by OAuthRequestBuilder, and reports the outcome in a dialog. A button tap or the keyboard Done
 * action goes to onChangePassword, which calls changePassword only when the checks pass; that
 * locks the fields, shows the spinner and runs the request with ChangePasswordCallBack. On success
 * the new password is stored in UserCredentials and the dialog's OK opens LoginActivity and
 * finishes. On failure the handler parses the response body into CloudErrorWithDetails and shows
 * the translated messages. The changeRequest field is shared with onBackPressed, which decides
 * from it whether to cancel and return to login.
 */
package com.galderel.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.impl.ParserTool;
import com.galderel.android.modules.login.ButtonStateController;
import com.galderel.android.modules.login.LoginActivity;
import com.galderel.android.net.RequestInformation;
import com.galderel.android.net.callback.StringCallback;
import com.galderel.android.net.errorhandler.OAuthExceptionHandler;
import com.galderel.android.net.oauth.OAuthRequestBuilder;
import com.galderel.android.permission.UserCredentials;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonSyntaxException;
import com.sap.fsm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utilities.Trace;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

	/**
	 * Log tag used when the error body cannot be parsed in toCloudError.
	 */
	private static final String TAG = ChangePasswordActivity.class.getSimpleName();

	private EditText oldPassword;
	private EditText newPassword;
	private EditText retypeNewPassword;
	/**
	 * Set when a request starts and cleared only in onFailure, so it stays non-null after a
	 * success; onBackPressed cancels it and opens the login screen whenever it is set.
	 */
	private RequestInformation changeRequest;
	private ProgressBar changeProgressBar;
	private Button changePasswordButtom;
	private InputMethodManager inputManager;

	/**
	 * Holds the most recently shown dialog from showAlertDialog.
	 */
	private AlertDialog alertDialog;

	private ButtonStateController buttonController;

	/**
	 * Error codes matched against the error field of a cloud error response; CloudError maps each
	 * one to its own translated string resource.
	 */
	public static final String MC_04 = "MC-04";
	public static final String MC_05 = "MC-05";
	public static final String MC_06 = "MC-06";
	public static final String MC_07 = "MC-07";
	public static final String MC_08 = "MC-08";
	public static final String MC_09 = "MC-09";
	public static final String MC_10 = "MC-10";
	public static final String MC_11 = "MC-11";
	public static final String MC_12 = "MC-12";
	public static final String MC_13 = "MC-13";
	public static final String MC_14 = "MC-14";
	public static final String MC_15 = "MC-15";
	public static final String MC_16 = "MC-16";

	/**
	 * Intent extra key; when the extra is true, initializeViews shows a must-change message as
	 * soon as the screen opens.
	 */
	public static final String MUST_CHANGE_PASSWORD_STRING = "must_change_password";
	public static final int MAX_DAYS_UNTIL_CHANGE_INFORM = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The saved instance state is not forwarded; BaseActivity always gets a fresh bundle
		// carrying only the change-password flag.
		Bundle args = new Bundle();
		args.putBoolean("is.change.password.activity", true);
		super.onCreate(args);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_change_password);

	}

	@Override
	protected void initializeViews() {
		// These three containers are handed, with the button, to ButtonStateController at the end
		// of this method.
		final TextInputLayout passwordInputContainer = findViewById(R.id.oldPasswordContainer);
		final TextInputLayout newPasswordInputContainer = findViewById(R.id.newPasswordContainer);
		final TextInputLayout retypePasswordInputContainer = findViewById(R.id.retypeNewPasswordContainer);
		oldPassword = findViewById(R.id.oldPassword);
		// All three fields report editor actions to this activity, so pressing Done in any of them
		// submits the form.
		oldPassword.setOnEditorActionListener(this);
		newPassword = findViewById(R.id.newPassword);
		retypeNewPassword = findViewById(R.id.retypeNewPassword);
		newPassword.setOnEditorActionListener(this);
		retypeNewPassword.setOnEditorActionListener(this);
		changePasswordButtom = findViewById(R.id.changePasswordButton);
		changePasswordButtom.setOnClickListener(this);
		changeProgressBar = findViewById(R.id.changePasswordProgressBar);
		// The spinner stays hidden until changePassword starts a request and is hidden again by
		// onFinished.
		changeProgressBar.setVisibility(View.GONE);
		ImageButton backBtn = findViewById(R.id.back_button);
		backBtn.setOnClickListener(this);

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The extra defaults to false, so the message appears only when the caller sets it
		// explicitly.
		if (getIntent().getBooleanExtra(MUST_CHANGE_PASSWORD_STRING, false)) {
			MessageDialog.Builder builder = new MessageDialog.Builder();
			MessageDialog msgDlg = builder.setMessage(Language.trans(R.string.Cloud_PASSWORD_MUST_BE_CHANGED)).build();
			msgDlg.show(getSupportFragmentManager(), null);
		}

		buttonController = new ButtonStateController(changePasswordButtom, passwordInputContainer, newPasswordInputContainer, retypePasswordInputContainer);

		final CustomFontTextView versionField = findViewById(R.id.login_version_field);
		versionField.setText(Language.trans(R.string.Login_Version, GalderelApplication.getVersionName()));
	}

	@Override
	protected void initializeData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button:
				this.onBackPressed();
				break;
			case R.id.changePasswordButton:
				onChangePassword();
				break;
		}
	}

	/**
	 * Empty fields are checked before the two new entries are compared, and each failure hides the
	 * keyboard and shows its own dialog; for example, filled fields with new "x" and retype "y"
	 * get the mismatch message. The old password is only sent, never checked locally.
	 */
	private void onChangePassword() {
		if (!JavaUtils.isNotNullNorEmpty(oldPassword.getText().toString(), newPassword.getText().toString(), retypeNewPassword.getText().toString())) {
			showKeyboard(false);
			showAlertDialog(false, R.string.General_AllFieldRequired_L);
		} else if (!JavaUtils.areTextsEqual(newPassword.getText().toString(), retypeNewPassword.getText().toString())) {
			showKeyboard(false);
			showAlertDialog(false, R.string.Login_SetPassword_NewPasswordsDontMatch_L);
		} else {
			changePassword();
		}
	}

	private void changePassword() {
		showKeyboard(false);
		// Fields and the button stay locked until the request fails or the user dismisses a
		// failure dialog.
		lockScreen(true);

		GalderelApplication.companiesClear();
		GalderelApplication.resetRepositoryProvider();
		changeProgressBar.setVisibility(View.VISIBLE);
		// The retyped field is sent as the new password; it equals the new field only because
		// onChangePassword checked it, and the SSL retry path skips that check.
		changeRequest = OAuthRequestBuilder.getChangePasswordRequest(oldPassword.getText().toString(), retypeNewPassword.getText().toString());
		changeRequest.setCallback(new ChangePasswordCallBack());
		changeRequest.execute();
	}

	/**
	 * Showing toggles the soft input with SHOW_FORCED; hiding needs a focused view's window token,
	 * so nothing happens when no view has focus or the input manager is null.
	 */
	private void showKeyboard(final boolean show) {
		if (inputManager != null) {
			if (show) {
				inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			} else if (getCurrentFocus() != null) {
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	/**
	 * The dialog cannot be cancelled, so its OK button is the only way out. On success it opens
	 * login, clears companies and finishes; otherwise it clears and focuses the retype field,
	 * shows the keyboard and unlocks the fields, which also covers dialogs from validation that
	 * never locked them.
	 */
	private void showAlertDialog(final boolean successChange, final String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setCancelable(false).setPositiveButton(Language.trans(R.string.General_OK_L), new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int id) {
				if (successChange) {
					ChangePasswordActivity.this.goToLoginScreen();
					GalderelApplication.companiesClear();
					finish();
				} else {
					retypeNewPassword.setText(null);
					retypeNewPassword.requestFocus();
					showKeyboard(true);
					lockScreen(false);
				}
				dialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Translates the string resource id and delegates to the message overload.
	 */
	private void showAlertDialog(final boolean successChange, final int failureLanguageID) {
		showAlertDialog(successChange, Language.trans(failureLanguageID));
	}

	@Override
	public void onBackPressed() {
		// A request that has not failed is cancelled and login is opened; finish runs in every
		// case, so back always closes this screen.
		if (changeRequest != null) {
			changeRequest.cancel();
			goToLoginScreen();
		}
		finish();
	}

	private void goToLoginScreen() {
		final Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Locking removes focusability; unlocking uses setFocusableInTouchMode(true), which on Android
	 * also makes the view focusable again, so the fields can be typed into after a failure.
	 */
	private void lockScreen(final boolean lock) {
		if (lock) {
			oldPassword.setFocusable(false);
			newPassword.setFocusable(false);
			retypeNewPassword.setFocusable(false);
			changePasswordButtom.setEnabled(false);
		} else {
			oldPassword.setFocusableInTouchMode(true);
			newPassword.setFocusableInTouchMode(true);
			retypeNewPassword.setFocusableInTouchMode(true);
			changePasswordButtom.setEnabled(true);
		}
	}

	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			onChangePassword();
		}
		// Returning false leaves the event unconsumed, so the default IME handling still runs
		// after the submit.
		return false;
	}

	/**
	 * For OAuth exceptions whose response body yields at least one message, it shows those
	 * messages in a failure dialog and reports the error as handled; anything else goes to the
	 * base handler.
	 */
	private final class ChangePasswordExceptionHandler extends OAuthExceptionHandler {

		@Override
		public boolean handleCloudException(GalderelException e, @Nullable final String requestTag, @Nullable final Context context) {
			if (isOAuthException(e)) {
				String cloudErrorMessage = concatenateCloudErrorMessages(ChangePasswordActivity.toCloudError(e));
				if (!TextUtils.isEmpty(cloudErrorMessage)) {
					ChangePasswordActivity.this.showAlertDialog(false, cloudErrorMessage);
					return true;
				}
			}
			return super.handleCloudException(e, requestTag, context);
		}

		@Override
		protected void onUserAddedSslException() {
			super.onUserAddedSslException();
			// Once the user accepts the SSL exception, the whole request is sent again with the
			// current field contents.
			ChangePasswordActivity.this.changePassword();
		}
	}

	/**
	 * Builds a newline-terminated list: the top-level message first, then every non-empty child
	 * message. For parent "A" and children "" and "B" the result is "A\nB\n". A null input gives
	 * "", which makes the handler fall back to the base handling.
	 */
	private static String concatenateCloudErrorMessages(@Nullable final CloudErrorWithDetails cloudErrorResult) {
		final StringBuilder errorBuilder = new StringBuilder();
		if (cloudErrorResult != null) {
			final String errorMessage = cloudErrorResult.getMessage();
			if (!TextUtils.isEmpty(errorMessage)) {
				errorBuilder.append(errorMessage).append("\n");
			}

			for (CloudError error : cloudErrorResult.getChildren()) {
				String message = error.getMessage();
				if (!TextUtils.isEmpty(message)) {
					errorBuilder.append(message).append("\n");
				}
			}
		}
		return errorBuilder.toString();
	}

	public static class CloudError {

		private String error;
		private String message;
		private List<String> values;
		/**
		 * Maps each known error code to a string resource id; codes not in the map give an empty
		 * message.
		 */
		private static final Map<String, Integer> ErrorCodeToMessage;

		static {
			ErrorCodeToMessage = new HashMap<>();
			ErrorCodeToMessage.put(MC_04, R.string.Cloud_MC_04);
			ErrorCodeToMessage.put(MC_05, R.string.Cloud_MC_05);
			ErrorCodeToMessage.put(MC_06, R.string.Cloud_MC_06);
			ErrorCodeToMessage.put(MC_07, R.string.Cloud_MC_07);
			ErrorCodeToMessage.put(MC_08, R.string.Cloud_MC_08);
			ErrorCodeToMessage.put(MC_09, R.string.Cloud_MC_09);
			ErrorCodeToMessage.put(MC_10, R.string.Cloud_MC_10);
			ErrorCodeToMessage.put(MC_11, R.string.Cloud_MC_11);
			ErrorCodeToMessage.put(MC_12, R.string.Cloud_MC_12);
			ErrorCodeToMessage.put(MC_13, R.string.Cloud_MC_13);
			ErrorCodeToMessage.put(MC_14, R.string.Cloud_MC_14);
			ErrorCodeToMessage.put(MC_15, R.string.Cloud_MC_15);
			ErrorCodeToMessage.put(MC_16, R.string.Cloud_MC_16);
		}

		protected CloudError(String error, String message) {
			this.error = error;
			this.message = message;
		}

		@NonNull
		public String getMessage() {
			// The stored message is ignored: an unknown or empty code leaves the key at 0, clears
			// the message field and returns "".
			int languageKey = 0;
			if (ErrorCodeToMessage.containsKey(getError())) {
				languageKey = ErrorCodeToMessage.get(getError());
			}
			if (languageKey <= 0) {
				message = "";
				return "";
			}
			String str = Language.trans(languageKey);
			if (values != null && values.size() > 0) {
				// Placeholders like "{1}" become "%1$s" and are filled from values in order; for
				// example, "Use {1} chars" with values ["8"] gives "Use 8 chars".
				str = String.format(str.replace("{", "%").replace("}", "$s"), values.toArray());
			}
			return str;
		}

		@NonNull
		public String getError() {
			// A null or empty code is reported as "", which is never a key in the map.
			return TextUtils.isEmpty(error) ? "" : error;
		}
	}

	public static class CloudErrorWithDetails extends CloudError {
		private List<CloudError> children;

		protected CloudErrorWithDetails(String error, String message, List<CloudError> children) {
			super(error, message);
			this.children = children;
		}

		@NonNull
		public List<CloudError> getChildren() {
			// A response without children gets a lazily created empty list, so callers can loop
			// over it without a null check.
			if (children == null) {
				children = new ArrayList<>(0);
			}
			return children;
		}
	}

	private static @Nullable
	CloudErrorWithDetails toCloudError(@Nullable final GalderelException exception) {
		if (exception != null) {
			// A null exception, an empty body or malformed JSON gives null; only a JSON syntax
			// error is logged.
			final String responseBody = GalderelExceptionExtensions.getResponseBodyAsString(exception);
			if (!TextUtils.isEmpty(responseBody)) {
				try {
					return ParserTool.deserializeJsonByClass(responseBody, CloudErrorWithDetails.class);
				} catch (JsonSyntaxException e) {
					Trace.e(TAG, "Failed to convert response body to instance of type Cloud Error.", e);
				}
			}
		}
		return null;
	}

	/**
	 * Reports through ChangePasswordExceptionHandler and gives this activity as the context, so
	 * its dialogs appear on this screen.
	 */
	private class ChangePasswordCallBack extends StringCallback {

		public ChangePasswordCallBack() {
			super(new ChangePasswordExceptionHandler());
		}

		@Override
		@Nullable
		public Context getContext() {
			return ChangePasswordActivity.this;
		}

		@Override
		public void onCallback(@Nullable String response) {
			// The retyped value is stored as the current password before the success dialog opens
			// login.
			UserCredentials.getInstance().setPasswordName(retypeNewPassword.getText().toString());
			showAlertDialog(true, R.string.Login_SetPassword_OK_L);
		}

		@Override
		protected boolean onFailure(@Nullable GalderelException exception, boolean isOauthException) {
			// The request reference and spinner are cleared and the screen unlocked on failure
			// only; on success the activity finishes after the dialog, so they are left as they are.
			onFinished();
			lockScreen(false);
			// Local cleanup comes first; whether the failure counts as handled is left to the base
			// callback.
			return super.onFailure(exception, isOauthException);
		}

		/**
		 * Clears the in-flight request so that back navigation no longer cancels it or opens
		 * login, and hides the spinner.
		 */
		private final void onFinished() {
			changeRequest = null;
			changeProgressBar.setVisibility(View.GONE);
		}

	}
}
