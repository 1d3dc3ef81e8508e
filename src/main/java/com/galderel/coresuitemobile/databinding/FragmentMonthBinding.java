/*
 * Binds fragment_month, a NestedScrollView root holding a LinearLayout month_calendar_holder and a
 * MonthViewWrapper. The inflate overloads create the tree detached, attach it to parent only when
 * asked, and pass it to bind. bind finds both children before building the holder.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.timeRecordingCalendar.views.MonthViewWrapper;
import com.galderel.coresuitemobile.R;

public final class FragmentMonthBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout monthCalendarHolder;

  @NonNull
  public final MonthViewWrapper monthViewWrapper;

  private FragmentMonthBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout monthCalendarHolder, @NonNull MonthViewWrapper monthViewWrapper) {
    this.rootView = rootView;
    this.monthCalendarHolder = monthCalendarHolder;
    this.monthViewWrapper = monthViewWrapper;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonthBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are found by searching the root's descendants. The holder is looked up first, so
      // if both are absent only month_calendar_holder is named in the exception.
      LinearLayout monthCalendarHolder = ViewBindings.findChildViewById(rootView, R.id.month_calendar_holder);
      if (monthCalendarHolder == null) {
        id = R.id.month_calendar_holder;
        break missingId;
      }

      MonthViewWrapper monthViewWrapper = ViewBindings.findChildViewById(rootView, R.id.month_view_wrapper);
      if (monthViewWrapper == null) {
        id = R.id.month_view_wrapper;
        break missingId;
      }

      // The NestedScrollView cast comes last and throws ClassCastException if the layout root is
      // some other type, even when both children were found.
      return new FragmentMonthBinding((NestedScrollView) rootView, monthCalendarHolder,
          monthViewWrapper);
    }
    // Converts the numeric id into its package:id/entry resource name, such as one ending in
    // id/month_view_wrapper, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
