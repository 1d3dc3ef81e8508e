/*
 * Binds the single_line_text_input layout, a single CSEditTextView that serves as both the root
 * and the mTextPickerEditText field. inflate builds the view and passes it to bind, which only
 * checks the root for null and casts it.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.CSEditTextView;
import com.galderel.coresuitemobile.R;

public final class SingleLineTextInputBinding implements ViewBinding {
  @NonNull
  private final CSEditTextView rootView;

  @NonNull
  public final CSEditTextView mTextPickerEditText;

  private SingleLineTextInputBinding(@NonNull CSEditTextView rootView,
      @NonNull CSEditTextView mTextPickerEditText) {
    this.rootView = rootView;
    this.mTextPickerEditText = mTextPickerEditText;
  }

  @Override
  @NonNull
  public CSEditTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleLineTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SingleLineTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.single_line_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleLineTextInputBinding bind(@NonNull View rootView) {
    // Casting null would succeed in Java, so without this check a null root would be stored
    // silently in both fields instead of failing at once.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no lookup: the field is the root cast to CSEditTextView, so the layout's root must
    // be that type or this line throws a ClassCastException.
    CSEditTextView mTextPickerEditText = (CSEditTextView) rootView;

    return new SingleLineTextInputBinding((CSEditTextView) rootView, mTextPickerEditText);
  }
}
