/*
 * Binds the week layout, giving typed access to the day letters row, the all-day row, the event
 * columns, the horizontal grid and the scroll view around the events. bind checks seven children
 * in a fixed order and casts the root. The root RelativeLayout is stored twice, as rootView for
 * getRoot and as weekHolder. If any child is absent, construction stops at that child and a
 * NullPointerException names its resource, so callers receive either a fully bound holder or the
 * exception, never a partial one.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.timeRecordingCalendar.views.CalendarScrollView;
import com.galderel.android.widgets.timeRecordingCalendar.views.WeeklyViewGrid;
import com.galderel.coresuitemobile.R;

public final class FragmentWeekBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout weekAllDayHolder;

  @NonNull
  public final LinearLayout weekEventsColumnsHolder;

  @NonNull
  public final RelativeLayout weekEventsHolder;

  @NonNull
  public final CalendarScrollView weekEventsScrollview;

  /**
   * Same object as rootView; besides getRoot, this is the only public handle to the root.
   */
  @NonNull
  public final RelativeLayout weekHolder;

  @NonNull
  public final WeeklyViewGrid weekHorizontalGridHolder;

  @NonNull
  public final LinearLayout weekLettersHolder;

  @NonNull
  public final RelativeLayout weekTopHolder;

  /**
   * Private; bind supplies its nine arguments in declaration order, root first.
   */
  private FragmentWeekBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout weekAllDayHolder, @NonNull LinearLayout weekEventsColumnsHolder,
      @NonNull RelativeLayout weekEventsHolder, @NonNull CalendarScrollView weekEventsScrollview,
      @NonNull RelativeLayout weekHolder, @NonNull WeeklyViewGrid weekHorizontalGridHolder,
      @NonNull LinearLayout weekLettersHolder, @NonNull RelativeLayout weekTopHolder) {
    this.rootView = rootView;
    this.weekAllDayHolder = weekAllDayHolder;
    this.weekEventsColumnsHolder = weekEventsColumnsHolder;
    this.weekEventsHolder = weekEventsHolder;
    this.weekEventsScrollview = weekEventsScrollview;
    this.weekHolder = weekHolder;
    this.weekHorizontalGridHolder = weekHorizontalGridHolder;
    this.weekLettersHolder = weekLettersHolder;
    this.weekTopHolder = weekTopHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by inflate itself; a true attachToParent adds it afterwards, so
    // the parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeekBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below names the missing one.
    int id;
    // Example: if week_events_holder is absent, the two holders before it are found, id is set to
    // week_events_holder, the break skips the constructor, and the message names that id.
    missingId: {
      id = R.id.week_all_day_holder;
      LinearLayout weekAllDayHolder = ViewBindings.findChildViewById(rootView, id);
      if (weekAllDayHolder == null) {
        break missingId;
      }

      id = R.id.week_events_columns_holder;
      LinearLayout weekEventsColumnsHolder = ViewBindings.findChildViewById(rootView, id);
      if (weekEventsColumnsHolder == null) {
        break missingId;
      }

      id = R.id.week_events_holder;
      RelativeLayout weekEventsHolder = ViewBindings.findChildViewById(rootView, id);
      if (weekEventsHolder == null) {
        break missingId;
      }

      id = R.id.week_events_scrollview;
      CalendarScrollView weekEventsScrollview = ViewBindings.findChildViewById(rootView, id);
      if (weekEventsScrollview == null) {
        break missingId;
      }

      // The root is cast rather than looked up by id, and this step sits between lookups, so a
      // root that is not a RelativeLayout throws ClassCastException before the grid is checked.
      RelativeLayout weekHolder = (RelativeLayout) rootView;

      id = R.id.week_horizontal_grid_holder;
      WeeklyViewGrid weekHorizontalGridHolder = ViewBindings.findChildViewById(rootView, id);
      if (weekHorizontalGridHolder == null) {
        break missingId;
      }

      id = R.id.week_letters_holder;
      LinearLayout weekLettersHolder = ViewBindings.findChildViewById(rootView, id);
      if (weekLettersHolder == null) {
        break missingId;
      }

      id = R.id.week_top_holder;
      RelativeLayout weekTopHolder = ViewBindings.findChildViewById(rootView, id);
      if (weekTopHolder == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; weekHolder and the first argument are
      // the same view.
      return new FragmentWeekBinding((RelativeLayout) rootView, weekAllDayHolder,
          weekEventsColumnsHolder, weekEventsHolder, weekEventsScrollview, weekHolder,
          weekHorizontalGridHolder, weekLettersHolder, weekTopHolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
