/*
 * Binds the detail_effort_clock_row layout to typed fields, with a CustomRelativeLayout as its
 * root. The ten text labels come in pairs, a label and a detail label for each of break, duration,
 * end, start and work time. inflate creates the view tree from the layout, adds it to a parent if
 * asked, and calls bind. bind checks each label by id in alphabetical field order and throws on
 * the first one it cannot find. So a returned binding holds all ten labels plus the root, which is
 * kept as both rootView and mRowRootLayout.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CustomRelativeLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class DetailEffortClockRowBinding implements ViewBinding {
  /**
   * Backs getRoot. The constructor receives the same instance as mRowRootLayout.
   */
  @NonNull
  private final CustomRelativeLayout rootView;

  @NonNull
  public final CustomFontTextView mRowBreakTimeDetailLabel;

  @NonNull
  public final CustomFontTextView mRowBreakTimeLabel;

  @NonNull
  public final CustomFontTextView mRowDurationTimeDetailLabel;

  @NonNull
  public final CustomFontTextView mRowDurationTimeLabel;

  @NonNull
  public final CustomFontTextView mRowEndTimeDetailLabel;

  @NonNull
  public final CustomFontTextView mRowEndTimeLabel;

  /**
   * This is the root view itself, obtained by a cast in bind, not a child found by id.
   */
  @NonNull
  public final CustomRelativeLayout mRowRootLayout;

  @NonNull
  public final CustomFontTextView mRowStartTimeDetailLabel;

  @NonNull
  public final CustomFontTextView mRowStartTimeLabel;

  @NonNull
  public final CustomFontTextView mRowWorkTimeDetailLabel;

  @NonNull
  public final CustomFontTextView mRowWorkTimeLabel;

  private DetailEffortClockRowBinding(@NonNull CustomRelativeLayout rootView,
      @NonNull CustomFontTextView mRowBreakTimeDetailLabel,
      @NonNull CustomFontTextView mRowBreakTimeLabel,
      @NonNull CustomFontTextView mRowDurationTimeDetailLabel,
      @NonNull CustomFontTextView mRowDurationTimeLabel,
      @NonNull CustomFontTextView mRowEndTimeDetailLabel,
      @NonNull CustomFontTextView mRowEndTimeLabel, @NonNull CustomRelativeLayout mRowRootLayout,
      @NonNull CustomFontTextView mRowStartTimeDetailLabel,
      @NonNull CustomFontTextView mRowStartTimeLabel,
      @NonNull CustomFontTextView mRowWorkTimeDetailLabel,
      @NonNull CustomFontTextView mRowWorkTimeLabel) {
    this.rootView = rootView;
    this.mRowBreakTimeDetailLabel = mRowBreakTimeDetailLabel;
    this.mRowBreakTimeLabel = mRowBreakTimeLabel;
    this.mRowDurationTimeDetailLabel = mRowDurationTimeDetailLabel;
    this.mRowDurationTimeLabel = mRowDurationTimeLabel;
    this.mRowEndTimeDetailLabel = mRowEndTimeDetailLabel;
    this.mRowEndTimeLabel = mRowEndTimeLabel;
    this.mRowRootLayout = mRowRootLayout;
    this.mRowStartTimeDetailLabel = mRowStartTimeDetailLabel;
    this.mRowStartTimeLabel = mRowStartTimeLabel;
    this.mRowWorkTimeDetailLabel = mRowWorkTimeDetailLabel;
    this.mRowWorkTimeLabel = mRowWorkTimeLabel;
  }

  @Override
  @NonNull
  public CustomRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailEffortClockRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the caller places the returned root and
    // supplies its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailEffortClockRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root layout params suited to parent.
    // The explicit addView below then attaches it only when requested, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.detail_effort_clock_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailEffortClockRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by resource name.
    int id;
    // Each lookup sets id before searching. A null result breaks out with id naming that label. If
    // both start-time labels were missing, only mRowStartTimeDetailLabel would be reported,
    // because it is checked first.
    missingId: {
      id = R.id.mRowBreakTimeDetailLabel;
      // ViewBindings.findChildViewById searches the descendants of rootView for the id and returns
      // null when no match exists.
      CustomFontTextView mRowBreakTimeDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowBreakTimeDetailLabel == null) {
        break missingId;
      }

      id = R.id.mRowBreakTimeLabel;
      CustomFontTextView mRowBreakTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowBreakTimeLabel == null) {
        break missingId;
      }

      id = R.id.mRowDurationTimeDetailLabel;
      CustomFontTextView mRowDurationTimeDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowDurationTimeDetailLabel == null) {
        break missingId;
      }

      id = R.id.mRowDurationTimeLabel;
      CustomFontTextView mRowDurationTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowDurationTimeLabel == null) {
        break missingId;
      }

      id = R.id.mRowEndTimeDetailLabel;
      CustomFontTextView mRowEndTimeDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowEndTimeDetailLabel == null) {
        break missingId;
      }

      id = R.id.mRowEndTimeLabel;
      CustomFontTextView mRowEndTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowEndTimeLabel == null) {
        break missingId;
      }

      // Placed between the end-time and start-time checks. A root that is not a
      // CustomRelativeLayout fails here with ClassCastException even if a later label is also
      // missing.
      CustomRelativeLayout mRowRootLayout = (CustomRelativeLayout) rootView;

      id = R.id.mRowStartTimeDetailLabel;
      CustomFontTextView mRowStartTimeDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowStartTimeDetailLabel == null) {
        break missingId;
      }

      id = R.id.mRowStartTimeLabel;
      CustomFontTextView mRowStartTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowStartTimeLabel == null) {
        break missingId;
      }

      id = R.id.mRowWorkTimeDetailLabel;
      CustomFontTextView mRowWorkTimeDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowWorkTimeDetailLabel == null) {
        break missingId;
      }

      id = R.id.mRowWorkTimeLabel;
      CustomFontTextView mRowWorkTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mRowWorkTimeLabel == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded, so no constructor argument is null.
      return new DetailEffortClockRowBinding((CustomRelativeLayout) rootView,
          mRowBreakTimeDetailLabel, mRowBreakTimeLabel, mRowDurationTimeDetailLabel,
          mRowDurationTimeLabel, mRowEndTimeDetailLabel, mRowEndTimeLabel, mRowRootLayout,
          mRowStartTimeDetailLabel, mRowStartTimeLabel, mRowWorkTimeDetailLabel, mRowWorkTimeLabel);
    }
    // getResourceName yields package:id/name. The message names the exact missing label rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
