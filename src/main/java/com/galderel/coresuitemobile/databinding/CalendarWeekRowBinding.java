/*
 * Wraps the calendar_week_row layout, whose root is a CalendarRowView with no child views bound.
 * inflate builds the row and passes it to bind. bind checks for null and casts the root to the row
 * type.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.calendar.CalendarRowView;
import com.galderel.coresuitemobile.R;

public final class CalendarWeekRowBinding implements ViewBinding {
  @NonNull
  private final CalendarRowView rootView;

  private CalendarWeekRowBinding(@NonNull CalendarRowView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CalendarRowView getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarWeekRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the row detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarWeekRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true flag with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.calendar_week_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarWeekRowBinding bind(@NonNull View rootView) {
    // The only check bind makes. A null root throws a NullPointerException with message
    // "rootView", and a root of any other type fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CalendarWeekRowBinding((CalendarRowView) rootView);
  }
}
