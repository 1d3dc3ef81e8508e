/*
 * Inflates date_picker, whose root is a ScrollableDatePicker, and wraps it without binding any
 * children. bind checks the view for null and casts it, so callers reach the picker through
 * getRoot.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.picker.ScrollableDatePicker;
import com.galderel.coresuitemobile.R;

public final class DatePickerBinding implements ViewBinding {
  @NonNull
  private final ScrollableDatePicker rootView;

  private DatePickerBinding(@NonNull ScrollableDatePicker rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollableDatePicker getRoot() {
    return rootView;
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params; the picker is added to it
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatePickerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new DatePickerBinding((ScrollableDatePicker) rootView);
  }
}
