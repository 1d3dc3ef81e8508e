/*
 * Binds the login screen's views, read from the activity_login layout, into one object of typed,
 * final fields. The inflate overloads read the layout without attaching it, optionally add the
 * root to a parent, and then hand that root to bind. bind looks up seventeen child ids in a fixed
 * order and stops at the first one that is missing, throwing a NullPointerException that names the
 * missing id. Two of the fields are nested bindings for included headers, and bind builds them
 * with those classes' own bind methods. Only bind can construct an instance, so a binding exists
 * only when every lookup succeeded.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.CustomProgressBar;
import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontCheckbox;
import com.galderel.android.widgets.text.CustomFontTextInputLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The layout's root, which getRoot returns. bind casts the view it is given to FrameLayout, so a
   * layout with any other root type fails with a ClassCastException when the binding is built.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomFontTextInputLayout accountInputContainer;

  @NonNull
  public final ClearableEditText accountInputField;

  @NonNull
  public final AppCompatSpinner clusterSelector;

  /**
   * This is a binding object, not a view. bind finds the included header's root and passes it to
   * ActivityLoginHeaderBinding.bind, which runs its own lookups.
   */
  @NonNull
  public final ActivityLoginHeaderBinding defaultLoginHeader;

  @NonNull
  public final LinearLayout inputFieldContainer;

  @NonNull
  public final CustomFontButton loginButton;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final CustomProgressBar loginProgressBar;

  @NonNull
  public final CustomFontTextInputLayout passwordInputContainer;

  @NonNull
  public final ClearableEditText passwordInputField;

  /**
   * A nested binding built the same way as defaultLoginHeader, using
   * LayoutSendMagicLinkHeaderBinding.bind on the found container view.
   */
  @NonNull
  public final LayoutSendMagicLinkHeaderBinding sendMagicLinkHeaderContainer;

  @NonNull
  public final LinearLayout termsAndConditions;

  @NonNull
  public final CustomFontCheckbox termsAndConditionsCheckbox;

  @NonNull
  public final CustomFontTextView termsAndConditionsDescription;

  @NonNull
  public final CustomFontButton triggerDemo;

  @NonNull
  public final CustomFontTextInputLayout userInputContainer;

  @NonNull
  public final ClearableEditText userInputField;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each field is
   * assigned exactly once with a non-null value.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView,
      @NonNull CustomFontTextInputLayout accountInputContainer,
      @NonNull ClearableEditText accountInputField, @NonNull AppCompatSpinner clusterSelector,
      @NonNull ActivityLoginHeaderBinding defaultLoginHeader,
      @NonNull LinearLayout inputFieldContainer, @NonNull CustomFontButton loginButton,
      @NonNull LinearLayout loginLayout, @NonNull CustomProgressBar loginProgressBar,
      @NonNull CustomFontTextInputLayout passwordInputContainer,
      @NonNull ClearableEditText passwordInputField,
      @NonNull LayoutSendMagicLinkHeaderBinding sendMagicLinkHeaderContainer,
      @NonNull LinearLayout termsAndConditions,
      @NonNull CustomFontCheckbox termsAndConditionsCheckbox,
      @NonNull CustomFontTextView termsAndConditionsDescription,
      @NonNull CustomFontButton triggerDemo,
      @NonNull CustomFontTextInputLayout userInputContainer,
      @NonNull ClearableEditText userInputField) {
    this.rootView = rootView;
    this.accountInputContainer = accountInputContainer;
    this.accountInputField = accountInputField;
    this.clusterSelector = clusterSelector;
    this.defaultLoginHeader = defaultLoginHeader;
    this.inputFieldContainer = inputFieldContainer;
    this.loginButton = loginButton;
    this.loginLayout = loginLayout;
    this.loginProgressBar = loginProgressBar;
    this.passwordInputContainer = passwordInputContainer;
    this.passwordInputField = passwordInputField;
    this.sendMagicLinkHeaderContainer = sendMagicLinkHeaderContainer;
    this.termsAndConditions = termsAndConditions;
    this.termsAndConditionsCheckbox = termsAndConditionsCheckbox;
    this.termsAndConditionsDescription = termsAndConditionsDescription;
    this.triggerDemo = triggerDemo;
    this.userInputContainer = userInputContainer;
    this.userInputField = userInputField;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the inflated root has no parent when bind receives it. Any
   * layout_ attributes on the root are also not applied, because there is no parent to supply
   * layout params.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asked to attach, then adds the view
    // afterwards. LayoutInflater returns the parent when attach is true, and bind must receive the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each failed lookup breaks out of this labeled block. It skips the constructor call and
    // leaves id set to the view that was not found.
    missingId: {
      id = R.id.accountInputContainer;
      CustomFontTextInputLayout accountInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountInputContainer == null) {
        break missingId;
      }

      id = R.id.accountInputField;
      ClearableEditText accountInputField = ViewBindings.findChildViewById(rootView, id);
      if (accountInputField == null) {
        break missingId;
      }

      id = R.id.cluster_selector;
      AppCompatSpinner clusterSelector = ViewBindings.findChildViewById(rootView, id);
      if (clusterSelector == null) {
        break missingId;
      }

      id = R.id.defaultLoginHeader;
      View defaultLoginHeader = ViewBindings.findChildViewById(rootView, id);
      if (defaultLoginHeader == null) {
        break missingId;
      }
      // Runs after the header's own null check, so a missing header is reported by its own id. A
      // view missing inside the header makes the nested bind throw, and that message names the
      // inner id instead.
      ActivityLoginHeaderBinding binding_defaultLoginHeader = ActivityLoginHeaderBinding.bind(defaultLoginHeader);

      id = R.id.inputFieldContainer;
      LinearLayout inputFieldContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputFieldContainer == null) {
        break missingId;
      }

      id = R.id.loginButton;
      CustomFontButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.loginProgressBar;
      CustomProgressBar loginProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loginProgressBar == null) {
        break missingId;
      }

      id = R.id.passwordInputContainer;
      CustomFontTextInputLayout passwordInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputContainer == null) {
        break missingId;
      }

      id = R.id.passwordInputField;
      ClearableEditText passwordInputField = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputField == null) {
        break missingId;
      }

      id = R.id.sendMagicLinkHeaderContainer;
      View sendMagicLinkHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendMagicLinkHeaderContainer == null) {
        break missingId;
      }
      LayoutSendMagicLinkHeaderBinding binding_sendMagicLinkHeaderContainer = LayoutSendMagicLinkHeaderBinding.bind(sendMagicLinkHeaderContainer);

      id = R.id.terms_and_conditions;
      LinearLayout termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_checkbox;
      CustomFontCheckbox termsAndConditionsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsCheckbox == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_description;
      CustomFontTextView termsAndConditionsDescription = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsDescription == null) {
        break missingId;
      }

      id = R.id.triggerDemo;
      CustomFontButton triggerDemo = ViewBindings.findChildViewById(rootView, id);
      if (triggerDemo == null) {
        break missingId;
      }

      id = R.id.userInputContainer;
      CustomFontTextInputLayout userInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInputContainer == null) {
        break missingId;
      }

      id = R.id.userInputField;
      ClearableEditText userInputField = ViewBindings.findChildViewById(rootView, id);
      if (userInputField == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded. The cast here is where a
      // non-FrameLayout root throws.
      return new ActivityLoginBinding((FrameLayout) rootView, accountInputContainer,
          accountInputField, clusterSelector, binding_defaultLoginHeader, inputFieldContainer,
          loginButton, loginLayout, loginProgressBar, passwordInputContainer, passwordInputField,
          binding_sendMagicLinkHeaderContainer, termsAndConditions, termsAndConditionsCheckbox,
          termsAndConditionsDescription, triggerDemo, userInputContainer, userInputField);
    }
    // id still holds the last id tried, which is the missing one. For example, if loginButton is
    // absent, the lookups stop right after inputFieldContainer, and the message carries the
    // resource name of R.id.loginButton in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
