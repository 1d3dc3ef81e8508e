/*
 * Binds the week holder layout: a ViewPager, an hours column in its own scroll view, and two image
 * dividers, all inside a RelativeLayout root. bind resolves five children by id in a fixed order
 * and takes the root itself by cast as weekViewHolder. It builds the holder only when every lookup
 * succeeds. The first missing child ends the lookup with a NullPointerException naming that
 * resource, and the views after it are not checked.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galderel.android.widgets.timeRecordingCalendar.views.CalendarScrollView;
import com.galderel.coresuitemobile.R;

public final class FragmentWeekHolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView weekViewDaysCountDivider;

  /**
   * Refers to the same RelativeLayout as rootView, which getRoot returns.
   */
  @NonNull
  public final RelativeLayout weekViewHolder;

  @NonNull
  public final ImageView weekViewHoursDivider;

  @NonNull
  public final LinearLayout weekViewHoursHolder;

  @NonNull
  public final CalendarScrollView weekViewHoursScrollview;

  @NonNull
  public final ViewPager weekViewViewPager;

  /**
   * Private, so every instance comes from bind with all references already checked for null.
   */
  private FragmentWeekHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView weekViewDaysCountDivider, @NonNull RelativeLayout weekViewHolder,
      @NonNull ImageView weekViewHoursDivider, @NonNull LinearLayout weekViewHoursHolder,
      @NonNull CalendarScrollView weekViewHoursScrollview, @NonNull ViewPager weekViewViewPager) {
    this.rootView = rootView;
    this.weekViewDaysCountDivider = weekViewDaysCountDivider;
    this.weekViewHolder = weekViewHolder;
    this.weekViewHoursDivider = weekViewHoursDivider;
    this.weekViewHoursHolder = weekViewHoursHolder;
    this.weekViewHoursScrollview = weekViewHoursScrollview;
    this.weekViewViewPager = weekViewViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeekHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root gets no parent layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeekHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the addView below; inflate itself never attaches, and a true
    // flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_week_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeekHolderBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below names the missing one.
    int id;
    missingId: {
      id = R.id.week_view_days_count_divider;
      ImageView weekViewDaysCountDivider = ViewBindings.findChildViewById(rootView, id);
      if (weekViewDaysCountDivider == null) {
        break missingId;
      }

      // Cast after the first lookup, so a root of another type passes the divider check and then
      // throws ClassCastException here.
      RelativeLayout weekViewHolder = (RelativeLayout) rootView;

      id = R.id.week_view_hours_divider;
      ImageView weekViewHoursDivider = ViewBindings.findChildViewById(rootView, id);
      if (weekViewHoursDivider == null) {
        break missingId;
      }

      id = R.id.week_view_hours_holder;
      LinearLayout weekViewHoursHolder = ViewBindings.findChildViewById(rootView, id);
      if (weekViewHoursHolder == null) {
        break missingId;
      }

      id = R.id.week_view_hours_scrollview;
      CalendarScrollView weekViewHoursScrollview = ViewBindings.findChildViewById(rootView, id);
      if (weekViewHoursScrollview == null) {
        break missingId;
      }

      // Looked up last, so a missing pager is reported only when the four views before it are
      // present.
      id = R.id.week_view_view_pager;
      ViewPager weekViewViewPager = ViewBindings.findChildViewById(rootView, id);
      if (weekViewViewPager == null) {
        break missingId;
      }

      return new FragmentWeekHolderBinding((RelativeLayout) rootView, weekViewDaysCountDivider,
          weekViewHolder, weekViewHoursDivider, weekViewHoursHolder, weekViewHoursScrollview,
          weekViewViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
