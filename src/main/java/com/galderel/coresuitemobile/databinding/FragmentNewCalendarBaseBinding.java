/*
 * Binds the calendar base layout, a ConstraintLayout root holding a FrameLayout and two included
 * sub-layouts that are each wrapped in their own binding. inflate builds the view tree and passes
 * its root to bind. bind looks up the three children in a fixed order and either returns a binding
 * holding all of them or throws on the first one that is absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class FragmentNewCalendarBaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewCalendarDateFrameBinding calendarDateLayout;

  @NonNull
  public final FrameLayout calendarLayout;

  @NonNull
  public final ViewSegmentedCalendarTabBinding calendarTabLayout;

  private FragmentNewCalendarBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCalendarDateFrameBinding calendarDateLayout,
      @NonNull FrameLayout calendarLayout,
      @NonNull ViewSegmentedCalendarTabBinding calendarTabLayout) {
    this.rootView = rootView;
    this.calendarDateLayout = calendarDateLayout;
    this.calendarLayout = calendarLayout;
    this.calendarTabLayout = calendarTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewCalendarBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewCalendarBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root, which bind casts to ConstraintLayout;
    // the parent, if given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_new_calendar_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewCalendarBaseBinding bind(@NonNull View rootView) {
    // Tracks the id of each required child so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding that lookup's id;
    // for example, if calendar_layout is absent, the date layout has already been bound and the
    // message names calendar_layout.
    missingId: {
      id = R.id.calendar_date_layout;
      View calendarDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarDateLayout == null) {
        break missingId;
      }
      // The included child is bound here, before calendar_layout is looked up, so whatever that
      // bind does runs first.
      ViewCalendarDateFrameBinding binding_calendarDateLayout = ViewCalendarDateFrameBinding.bind(calendarDateLayout);

      id = R.id.calendar_layout;
      FrameLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendar_tab_layout;
      View calendarTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarTabLayout == null) {
        break missingId;
      }
      ViewSegmentedCalendarTabBinding binding_calendarTabLayout = ViewSegmentedCalendarTabBinding.bind(calendarTabLayout);

      return new FragmentNewCalendarBaseBinding((ConstraintLayout) rootView, binding_calendarDateLayout,
          calendarLayout, binding_calendarTabLayout);
    }
    // getResourceName turns the int id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
