/*
 * Binds the change password screen: inflate builds R.layout.activity_change_password and passes
 * its root ScrollView to bind. bind looks up the back button, the change password button with its
 * layout and progress bar, a version label, and three password fields, each with its input layout
 * container. Lookups run one by one, and the first id that finds no view stops binding with a
 * NullPointerException naming that id. Callers read the public fields directly; the binding holds
 * no other state and does no work beyond the lookups.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.CustomProgressBar;
import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontTextInputLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityChangePasswordBinding implements ViewBinding {
    /**
     * Root of the tree, returned by getRoot; every public field is a view found beneath it.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Looked up under the id back_button, not backButton, so searching the layout for the field
     * name will not find it.
     */
    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final CustomFontButton changePasswordButton;

    @NonNull
    public final RelativeLayout changePasswordButtonLayout;

    @NonNull
    public final CustomProgressBar changePasswordProgressBar;

    /**
     * Looked up under the id login_version_field.
     */
    @NonNull
    public final CustomFontTextView loginVersionField;

    /**
     * Each password field has a matching CustomFontTextInputLayout container with its own id, and
     * both the field and its container must exist in the layout or bind fails.
     */
    @NonNull
    public final ClearableEditText newPassword;

    @NonNull
    public final CustomFontTextInputLayout newPasswordContainer;

    @NonNull
    public final ClearableEditText oldPassword;

    @NonNull
    public final CustomFontTextInputLayout oldPasswordContainer;

    @NonNull
    public final ClearableEditText retypeNewPassword;

    @NonNull
    public final CustomFontTextInputLayout retypeNewPasswordContainer;

    private ActivityChangePasswordBinding(@NonNull ScrollView rootView,
            @NonNull ImageButton backButton, @NonNull CustomFontButton changePasswordButton,
            @NonNull RelativeLayout changePasswordButtonLayout,
            @NonNull CustomProgressBar changePasswordProgressBar,
            @NonNull CustomFontTextView loginVersionField, @NonNull ClearableEditText newPassword,
            @NonNull CustomFontTextInputLayout newPasswordContainer,
            @NonNull ClearableEditText oldPassword,
            @NonNull CustomFontTextInputLayout oldPasswordContainer,
            @NonNull ClearableEditText retypeNewPassword,
            @NonNull CustomFontTextInputLayout retypeNewPasswordContainer) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.changePasswordButton = changePasswordButton;
        this.changePasswordButtonLayout = changePasswordButtonLayout;
        this.changePasswordProgressBar = changePasswordProgressBar;
        this.loginVersionField = loginVersionField;
        this.newPassword = newPassword;
        this.newPasswordContainer = newPasswordContainer;
        this.oldPassword = oldPassword;
        this.oldPasswordContainer = oldPasswordContainer;
        this.retypeNewPassword = retypeNewPassword;
        this.retypeNewPasswordContainer = retypeNewPasswordContainer;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the root's layout attributes from the layout file go unused
        // until the view is placed in a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the inflated ScrollView
        // itself, which is what bind expects as its root rather than the parent.
        View root = inflater.inflate(R.layout.activity_change_password, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChangePasswordBinding bind(@NonNull View rootView) {
        // id holds the view currently being looked up and is reported if that view is missing.
        int id;
        // Any null lookup breaks out here with id still set to that lookup's id. For example, if
        // oldPassword and retypeNewPassword are both missing, oldPassword is checked first and is
        // the one reported.
        missingId: {
            id = R.id.back_button;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.changePasswordButton;
            CustomFontButton changePasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordButton == null) {
                break missingId;
            }

            id = R.id.changePasswordButtonLayout;
            RelativeLayout changePasswordButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordButtonLayout == null) {
                break missingId;
            }

            id = R.id.changePasswordProgressBar;
            CustomProgressBar changePasswordProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordProgressBar == null) {
                break missingId;
            }

            id = R.id.login_version_field;
            CustomFontTextView loginVersionField = ViewBindings.findChildViewById(rootView, id);
            if (loginVersionField == null) {
                break missingId;
            }

            id = R.id.newPassword;
            ClearableEditText newPassword = ViewBindings.findChildViewById(rootView, id);
            if (newPassword == null) {
                break missingId;
            }

            id = R.id.newPasswordContainer;
            CustomFontTextInputLayout newPasswordContainer = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordContainer == null) {
                break missingId;
            }

            id = R.id.oldPassword;
            ClearableEditText oldPassword = ViewBindings.findChildViewById(rootView, id);
            if (oldPassword == null) {
                break missingId;
            }

            id = R.id.oldPasswordContainer;
            CustomFontTextInputLayout oldPasswordContainer = ViewBindings.findChildViewById(rootView, id);
            if (oldPasswordContainer == null) {
                break missingId;
            }

            id = R.id.retypeNewPassword;
            ClearableEditText retypeNewPassword = ViewBindings.findChildViewById(rootView, id);
            if (retypeNewPassword == null) {
                break missingId;
            }

            id = R.id.retypeNewPasswordContainer;
            CustomFontTextInputLayout retypeNewPasswordContainer = ViewBindings.findChildViewById(rootView, id);
            if (retypeNewPasswordContainer == null) {
                break missingId;
            }

            // Reached only when all eleven lookups returned views; the root cast throws
            // ClassCastException if the layout's root is not a ScrollView.
            return new ActivityChangePasswordBinding((ScrollView) rootView, backButton,
                    changePasswordButton, changePasswordButtonLayout, changePasswordProgressBar,
                    loginVersionField, newPassword, newPasswordContainer, oldPassword,
                    oldPasswordContainer, retypeNewPassword, retypeNewPasswordContainer);
        }
        // The message carries the resource name of the missing id in the form package:id/entry,
        // for example a name ending in id/back_button when the back button is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
