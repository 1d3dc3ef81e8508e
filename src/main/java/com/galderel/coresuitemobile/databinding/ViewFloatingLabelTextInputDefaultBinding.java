/*
 * Wraps the layout view_floating_label_text_input_default, whose root is itself the
 * CustomFontEditText, so this one widget is exposed both as the root and as input. Callers either
 * use inflate, which creates the view and passes it to bind, or call bind on a view already
 * inflated elsewhere.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.text.CustomFontEditText;
import com.galderel.coresuitemobile.R;

public final class ViewFloatingLabelTextInputDefaultBinding implements ViewBinding {
  @NonNull
  private final CustomFontEditText rootView;

  @NonNull
  public final CustomFontEditText input;

  private ViewFloatingLabelTextInputDefaultBinding(@NonNull CustomFontEditText rootView,
      @NonNull CustomFontEditText input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public CustomFontEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFloatingLabelTextInputDefaultBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFloatingLabelTextInputDefaultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching; attaching happens just below only when asked, and asking with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.view_floating_label_text_input_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFloatingLabelTextInputDefaultBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the input itself, so both fields hold the same object; a root of any other type
    // fails here with ClassCastException.
    CustomFontEditText _input = (CustomFontEditText) rootView;

    return new ViewFloatingLabelTextInputDefaultBinding((CustomFontEditText) rootView, _input);
  }
}
