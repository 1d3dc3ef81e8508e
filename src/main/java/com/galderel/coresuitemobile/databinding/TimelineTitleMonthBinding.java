/*
 * Binds the timeline month title layout, a LinearLayout root containing monthTextView, to typed
 * fields. bind looks up that one child, reuses the root as titleView, and throws a
 * NullPointerException naming the id if the child is absent. The inflate overloads only create the
 * view, optionally attach it, and pass it on.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class TimelineTitleMonthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView monthTextView;

  /**
   * Holds the root LinearLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout titleView;

  private TimelineTitleMonthBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView monthTextView, @NonNull LinearLayout titleView) {
    this.rootView = rootView;
    this.monthTextView = monthTextView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineTitleMonthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineTitleMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.timeline_title_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineTitleMonthBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      // This is the only lookup, so any failure reports monthTextView's id.
      id = R.id.monthTextView;
      CustomFontTextView monthTextView = ViewBindings.findChildViewById(rootView, id);
      if (monthTextView == null) {
        break missingId;
      }

      // This cast runs only after the child is found, so a missing monthTextView is reported
      // before a root of the wrong type can throw ClassCastException.
      LinearLayout titleView = (LinearLayout) rootView;

      return new TimelineTitleMonthBinding((LinearLayout) rootView, monthTextView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
