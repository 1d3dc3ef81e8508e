/*
 * Binds the detail_time_clock_row layout: a CustomRelativeLayout root holding ten
 * CustomFontTextView children. They are paired as a label and a detail label for each of start,
 * end, break, duration and work time. Both inflate overloads create the tree and delegate to bind,
 * which looks up the ten ids in alphabetical field order and builds the binding only when all are
 * present. The first absent id stops the search and is named in a NullPointerException. The root
 * is available both through getRoot and as mRowRootLayout.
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

public final class DetailTimeClockRowBinding implements ViewBinding {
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

  /**
   * Only bind invokes this, with every argument already checked non-null. mRowRootLayout and
   * rootView receive the same object.
   */
  private DetailTimeClockRowBinding(@NonNull CustomRelativeLayout rootView,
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
  public static DetailTimeClockRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a row with no parent: the inflater gets null and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailTimeClockRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so a given parent only supplies layout params. Attaching is left to
    // addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_time_clock_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailTimeClockRowBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Ten lookups must succeed before the constructor is reached. Example: a layout holding only
    // the start-time and end-time pairs fails at the very first lookup. The message then names
    // mRowBreakTimeDetailLabel, even though the duration and work pairs are also missing.
    missingId: {
      id = R.id.mRowBreakTimeDetailLabel;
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

      // The root is cast in the middle of the lookups. A root of any other type throws
      // ClassCastException only after the six break, duration and end labels were found.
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

      return new DetailTimeClockRowBinding((CustomRelativeLayout) rootView,
          mRowBreakTimeDetailLabel, mRowBreakTimeLabel, mRowDurationTimeDetailLabel,
          mRowDurationTimeLabel, mRowEndTimeDetailLabel, mRowEndTimeLabel, mRowRootLayout,
          mRowStartTimeDetailLabel, mRowStartTimeLabel, mRowWorkTimeDetailLabel,
          mRowWorkTimeLabel);
    }
    // getResourceName gives the full package:type/entry name of the failing id, which concat
    // appends after the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
