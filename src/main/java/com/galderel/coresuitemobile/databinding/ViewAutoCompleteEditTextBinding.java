/*
 * Binds a layout that consists of one AutoCompleteEditText and nothing else, so the input field
 * and the root are the same view. The inflate overloads create that view and delegate to bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.text.AutoCompleteEditText;
import com.galderel.coresuitemobile.R;

public final class ViewAutoCompleteEditTextBinding implements ViewBinding {

  @NonNull
  private final AutoCompleteEditText rootView;

  @NonNull
  public final AutoCompleteEditText input;

  private ViewAutoCompleteEditTextBinding(@NonNull AutoCompleteEditText rootView,
      @NonNull AutoCompleteEditText input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public AutoCompleteEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAutoCompleteEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAutoCompleteEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, a null parent fails with NullPointerException at addView. The
    // single-argument overload avoids this by passing null together with false.
    View root = inflater.inflate(R.layout.view_auto_complete_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAutoCompleteEditTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched for by ID because the input is the top-level view
    // itself.
    AutoCompleteEditText input = (AutoCompleteEditText) rootView;

    return new ViewAutoCompleteEditTextBinding((AutoCompleteEditText) rootView, input);
  }
}
