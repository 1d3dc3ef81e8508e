/*
 * Binds the logbook_list_week_item layout, whose root is itself the only bound view, a single
 * TextView. Both the private root and logbookListItemWeek refer to the same object, so no child
 * lookup is needed and bind cannot fail over a missing id.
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

public final class LogbookListWeekItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView logbookListItemWeek;

  private LogbookListWeekItemBinding(@NonNull TextView rootView,
      @NonNull TextView logbookListItemWeek) {
    this.rootView = rootView;
    this.logbookListItemWeek = logbookListItemWeek;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LogbookListWeekItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogbookListWeekItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.logbook_list_week_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogbookListWeekItemBinding bind(@NonNull View rootView) {
    // An explicit null check replaces the missing-view path used by layouts with children, giving
    // a NullPointerException labelled "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast to TextView. A view of another type raises ClassCastException, and this
    // same reference is stored in both fields.
    TextView textView = (TextView) rootView;

    return new LogbookListWeekItemBinding((TextView) rootView, textView);
  }
}
