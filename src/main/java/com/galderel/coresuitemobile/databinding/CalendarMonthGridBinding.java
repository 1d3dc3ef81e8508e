/*
 * Gives typed access to the calendar_month_grid layout, whose root is a MonthView holding one
 * required CalendarGridView. inflate builds the tree and passes its root to bind. bind finds the
 * grid by ID and wraps both views, or throws if the grid is absent.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.calendar.CalendarGridView;
import com.galderel.android.widgets.calendar.MonthView;
import com.galderel.coresuitemobile.R;

public final class CalendarMonthGridBinding implements ViewBinding {
  @NonNull
  private final MonthView rootView;

  @NonNull
  public final CalendarGridView calendarGrid;

  /**
   * Called only by bind once the grid has been found.
   */
  private CalendarMonthGridBinding(@NonNull MonthView rootView,
      @NonNull CalendarGridView calendarGrid) {
    this.rootView = rootView;
    this.calendarGrid = calendarGrid;
  }

  @Override
  @NonNull
  public MonthView getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarMonthGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarMonthGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.calendar_month_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarMonthGridBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.calendar_grid;
      CalendarGridView calendarGrid = ViewBindings.findChildViewById(rootView, id);
      if (calendarGrid == null) {
        break missingId;
      }

      // The root is cast only after the grid is found, so a missing grid is reported first. A
      // non-MonthView root then fails with ClassCastException.
      return new CalendarMonthGridBinding((MonthView) rootView, calendarGrid);
    }
    // The only ID that can reach here is calendar_grid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
