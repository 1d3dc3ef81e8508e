/*
 * Binds the fragment_calendar_base layout, a LinearLayout root containing a CalendarView, a
 * ScrollView, a ListView and a CustomFontTextView, to typed fields. bind resolves all four by id
 * in a fixed order and returns a binding only if each is present. Otherwise it throws
 * NullPointerException with the first missing resource name. inflate builds the tree and funnels
 * it through bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.calendar.CalendarView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class FragmentCalendarBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final ScrollView calendarViewContainer;

  /**
   * Typed as a text view here, while the same platform id is a FrameLayout in
   * FragmentBaseListBinding, so each binding follows the element type of its own layout.
   */
  @NonNull
  public final CustomFontTextView empty;

  @NonNull
  public final ListView list;

  private FragmentCalendarBaseBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarView calendarView, @NonNull ScrollView calendarViewContainer,
      @NonNull CustomFontTextView empty, @NonNull ListView list) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.calendarViewContainer = calendarViewContainer;
    this.empty = empty;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_calendar_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarBaseBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.calendar_view;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // findChildViewById searches every descendant of the root, so each view is found at any
      // depth, whichever container in the layout it sits in.
      id = R.id.calendar_view_container;
      ScrollView calendarViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (calendarViewContainer == null) {
        break missingId;
      }

      id = android.R.id.empty;
      CustomFontTextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentCalendarBaseBinding((LinearLayout) rootView, calendarView,
          calendarViewContainer, empty, list);
    }
    // Changing the id order above changes which missing view this message names, but not whether
    // bind fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
