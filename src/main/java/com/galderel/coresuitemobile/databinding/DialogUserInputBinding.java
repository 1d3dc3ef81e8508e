/*
 * Binds the dialog_user_input layout: a LinearLayout with an EditText for typed input and a text
 * label beside it. bind finds the two children by id, in that order, and returns the holder only
 * when both exist. The inflate overloads create the view and then reuse bind, so both paths
 * enforce the same check.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class DialogUserInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText dialogUserInput;

  @NonNull
  public final CustomFontTextView dialogUserInputRightLabel;

  private DialogUserInputBinding(@NonNull LinearLayout rootView,
      @NonNull EditText dialogUserInput,
      @NonNull CustomFontTextView dialogUserInputRightLabel) {
    this.rootView = rootView;
    this.dialogUserInput = dialogUserInput;
    this.dialogUserInputRightLabel = dialogUserInputRightLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout params here. Attachment happens below, and only when
    // asked for.
    View root = inflater.inflate(R.layout.dialog_user_input, parent, false);
    // attachToParent true needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserInputBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The EditText is resolved first, so if it and the label are both absent the error names
      // dialogUserInput.
      id = R.id.dialogUserInput;
      EditText dialogUserInput = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserInput == null) {
        break missingId;
      }

      id = R.id.dialogUserInputRightLabel;
      CustomFontTextView dialogUserInputRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (dialogUserInputRightLabel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children were found.
      return new DialogUserInputBinding((LinearLayout) rootView, dialogUserInput,
          dialogUserInputRightLabel);
    }
    // Resolves the missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
