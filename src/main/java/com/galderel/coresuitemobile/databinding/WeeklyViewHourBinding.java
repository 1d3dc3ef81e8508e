/*
 * Wraps the weekly_view_hour layout, which is a bare TextView, and gives callers that text view as
 * weeklyViewHourTv and through getRoot. inflate builds the view and passes it to bind, which
 * performs the only cast.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class WeeklyViewHourBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView weeklyViewHourTv;

  private WeeklyViewHourBinding(@NonNull TextView rootView,
      @NonNull TextView weeklyViewHourTv) {
    this.rootView = rootView;
    this.weeklyViewHourTv = weeklyViewHourTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WeeklyViewHourBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from a parent and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeeklyViewHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.weekly_view_hour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyViewHourBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of any other type throws ClassCastException instead of producing a holder.
    TextView weeklyViewHourTv = (TextView) rootView;

    return new WeeklyViewHourBinding((TextView) rootView, weeklyViewHourTv);
  }
}
