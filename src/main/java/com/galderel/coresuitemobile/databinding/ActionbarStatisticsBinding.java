/*
 * Binds a LinearLayout root holding a CustomFontTextView, a StatisticsFlipper and a TabLayout to
 * typed fields. Both inflate overloads end in bind, which looks up the three children by ID in a
 * fixed order and throws, naming the first missing one, so a built binding never holds a null
 * view.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.StatisticsFlipper;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;
import com.google.android.material.tabs.TabLayout;

public final class ActionbarStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView mStatisticsDateTitleLable;

  @NonNull
  public final StatisticsFlipper mStatisticsFlipper;

  @NonNull
  public final TabLayout tabLayout;

  private ActionbarStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView mStatisticsDateTitleLable,
      @NonNull StatisticsFlipper mStatisticsFlipper, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.mStatisticsDateTitleLable = mStatisticsDateTitleLable;
    this.mStatisticsFlipper = mStatisticsFlipper;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on. The root is inflated unattached, with parent only informing
    // layout params, then added by hand, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.actionbar_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so on a break it still names the view that failed.
    // mStatisticsDateTitleLable is checked first, then mStatisticsFlipper, then tabLayout.
    missingId: {
      id = R.id.mStatisticsDateTitleLable;
      CustomFontTextView mStatisticsDateTitleLable = ViewBindings.findChildViewById(rootView, id);
      if (mStatisticsDateTitleLable == null) {
        break missingId;
      }

      id = R.id.mStatisticsFlipper;
      StatisticsFlipper mStatisticsFlipper = ViewBindings.findChildViewById(rootView, id);
      if (mStatisticsFlipper == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, and a layout with another root type throws
      // ClassCastException instead of the missing-view error.
      return new ActionbarStatisticsBinding((LinearLayout) rootView, mStatisticsDateTitleLable,
          mStatisticsFlipper, tabLayout);
    }
    // getResourceName gives the resource name of the failed ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
