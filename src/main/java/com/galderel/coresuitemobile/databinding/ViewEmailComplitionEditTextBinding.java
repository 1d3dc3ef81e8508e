/*
 * Binds a layout consisting of a single EmailCompletionView, so the root and the input field are
 * the same object. inflate creates it with or without attaching it to a parent and then calls
 * bind, which does no child lookup, only a null check and a cast.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.EmailCompletionView;
import com.galderel.coresuitemobile.R;

public final class ViewEmailComplitionEditTextBinding implements ViewBinding {
  @NonNull
  private final EmailCompletionView rootView;

  @NonNull
  public final EmailCompletionView input;

  private ViewEmailComplitionEditTextBinding(@NonNull EmailCompletionView rootView,
      @NonNull EmailCompletionView input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public EmailCompletionView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmailComplitionEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmailComplitionEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params either way; attachToParent true requires a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.view_email_complition_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmailComplitionEditTextBinding bind(@NonNull View rootView) {
    // A cast of null would pass unnoticed, so this check keeps null from being stored as both the
    // root and input.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an EmailCompletionView throws ClassCastException here.
    EmailCompletionView input = (EmailCompletionView) rootView;

    return new ViewEmailComplitionEditTextBinding((EmailCompletionView) rootView, input);
  }
}
