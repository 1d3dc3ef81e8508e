/*
 * Binds homescreen_stopwatch, a timer label and a run/pause image, into a parent the caller
 * supplies. inflate requires that parent and adds the inflated views to it. bind then searches the
 * parent for both children, so getRoot returns the caller's parent rather than a view this class
 * created.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class HomescreenStopwatchBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent or view the caller hands in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CustomFontTextView stopwatchTimerLabel;

  @NonNull
  public final ImageView stopwatchTimerRunPause;

  private HomescreenStopwatchBinding(@NonNull View rootView,
      @NonNull CustomFontTextView stopwatchTimerLabel,
      @NonNull ImageView stopwatchTimerRunPause) {
    this.rootView = rootView;
    this.stopwatchTimerLabel = stopwatchTimerLabel;
    this.stopwatchTimerRunPause = stopwatchTimerRunPause;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HomescreenStopwatchBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the inflated views must be added to a parent. A null parent stops
    // here with the name "parent" instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent, so there is no attachToParent choice
    // and no detached form of this layout.
    inflater.inflate(R.layout.homescreen_stopwatch, parent);
    return bind(parent);
  }

  @NonNull
  public static HomescreenStopwatchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.stopwatch_timer_label;
      // The label is looked up first, so when both children are absent the exception names
      // stopwatch_timer_label.
      CustomFontTextView stopwatchTimerLabel = ViewBindings.findChildViewById(rootView, id);
      if (stopwatchTimerLabel == null) {
        break missingId;
      }

      id = R.id.stopwatch_timer_run_pause;
      ImageView stopwatchTimerRunPause = ViewBindings.findChildViewById(rootView, id);
      if (stopwatchTimerRunPause == null) {
        break missingId;
      }

      return new HomescreenStopwatchBinding(rootView, stopwatchTimerLabel, stopwatchTimerRunPause);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
