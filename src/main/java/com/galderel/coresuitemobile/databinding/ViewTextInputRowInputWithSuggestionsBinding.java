/*
 * Wraps a layout whose root view is itself the floating-label auto-complete input, so no child
 * lookups are needed. The one view is kept both as the root and as customInput. Either inflate
 * overload builds the view and passes it to bind. bind can also wrap a view inflated elsewhere, as
 * long as that view is of the right type.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.text.FloatingLabelAutoCompleteView;
import com.galderel.coresuitemobile.R;

public final class ViewTextInputRowInputWithSuggestionsBinding implements ViewBinding {
  @NonNull
  private final FloatingLabelAutoCompleteView rootView;

  @NonNull
  public final FloatingLabelAutoCompleteView customInput;

  private ViewTextInputRowInputWithSuggestionsBinding(
      @NonNull FloatingLabelAutoCompleteView rootView,
      @NonNull FloatingLabelAutoCompleteView customInput) {
    this.rootView = rootView;
    this.customInput = customInput;
  }

  @Override
  @NonNull
  public FloatingLabelAutoCompleteView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextInputRowInputWithSuggestionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The view is created detached and gets no layout params from a container until a caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextInputRowInputWithSuggestionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only so the inflater can build matching layout params; attaching happens in
    // the next step and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_text_input_row_input_with_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextInputRowInputWithSuggestionsBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check keeps a null root from reaching the
    // constructor.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root has another type; both fields end up
    // referencing this same view.
    FloatingLabelAutoCompleteView customInput = (FloatingLabelAutoCompleteView) rootView;

    return new ViewTextInputRowInputWithSuggestionsBinding(
        (FloatingLabelAutoCompleteView) rootView, customInput);
  }
}
