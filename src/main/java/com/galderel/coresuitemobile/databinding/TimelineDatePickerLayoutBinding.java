/*
 * Binds the timeline date picker layout, a ScrollView root holding calendarView and todayTextView,
 * to typed fields. inflate builds the layout and hands it to bind, which must find both children
 * before it casts the root and constructs the binding. A missing child becomes a
 * NullPointerException naming its id.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.calendar.CalendarView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class TimelineDatePickerLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final CustomFontTextView todayTextView;

  private TimelineDatePickerLayoutBinding(@NonNull ScrollView rootView,
      @NonNull CalendarView calendarView, @NonNull CustomFontTextView todayTextView) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.todayTextView = todayTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineDatePickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineDatePickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only informs the layout params. Attachment is done by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.timeline_date_picker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineDatePickerLayoutBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    // calendarView is searched first, so when both children are missing the message names
    // calendarView's id, not todayTextView's.
    missingId: {
      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.todayTextView;
      CustomFontTextView todayTextView = ViewBindings.findChildViewById(rootView, id);
      if (todayTextView == null) {
        break missingId;
      }

      // The ScrollView cast happens only after both lookups succeed. A missing child is therefore
      // reported ahead of a wrong root type, which throws ClassCastException.
      return new TimelineDatePickerLayoutBinding((ScrollView) rootView, calendarView,
          todayTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
