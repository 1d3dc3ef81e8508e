/*
 * Wraps the journal summary line layout and exposes its eight text views as final fields, so
 * callers need no repeated lookups. Both inflate overloads end in bind. bind resolves each child
 * by ID in a fixed order and calls the private constructor only when every child is present. The
 * root must be a RelativeLayout. A missing child stops construction with a NullPointerException
 * that names the first absent resource, so this class and the layout file have to keep the same
 * IDs.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * Every field is final and assigned once by the private constructor, and only bind calls that
 * constructor, so an instance always holds a complete set of views.
 */
public final class JournalSummaryLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView effortWorkingTime;

  @NonNull
  public final CustomFontTextView effortWorkingTimeLabel;

  @NonNull
  public final CustomFontTextView mileagesWorkingTime;

  @NonNull
  public final CustomFontTextView mileagesWorkingTimeLabel;

  @NonNull
  public final CustomFontTextView totalWorkingTime;

  @NonNull
  public final CustomFontTextView totalWorkingTimeLabel;

  @NonNull
  public final CustomFontTextView workTimeBooked;

  @NonNull
  public final CustomFontTextView workTimeLabel;

  private JournalSummaryLineBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView effortWorkingTime,
      @NonNull CustomFontTextView effortWorkingTimeLabel,
      @NonNull CustomFontTextView mileagesWorkingTime,
      @NonNull CustomFontTextView mileagesWorkingTimeLabel,
      @NonNull CustomFontTextView totalWorkingTime,
      @NonNull CustomFontTextView totalWorkingTimeLabel,
      @NonNull CustomFontTextView workTimeBooked,
      @NonNull CustomFontTextView workTimeLabel) {
    this.rootView = rootView;
    this.effortWorkingTime = effortWorkingTime;
    this.effortWorkingTimeLabel = effortWorkingTimeLabel;
    this.mileagesWorkingTime = mileagesWorkingTime;
    this.mileagesWorkingTimeLabel = mileagesWorkingTimeLabel;
    this.totalWorkingTime = totalWorkingTime;
    this.totalWorkingTimeLabel = totalWorkingTimeLabel;
    this.workTimeBooked = workTimeBooked;
    this.workTimeLabel = workTimeLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalSummaryLineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root, and the returned view is
    // attached to nothing until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalSummaryLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because inflating with attach set to true would return the
    // parent rather than the layout root, and bind needs the root. The parent is passed only so
    // the root gets layout params from it. If attachToParent is true, the parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.journal_summary_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalSummaryLineBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a lookup breaks out of the block it still holds
    // the ID that was not found.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path.
    // Reaching the return means all eight lookups succeeded.
    missingId: {
      id = R.id.effortWorkingTime;
      // findChildViewById searches the views under rootView rather than rootView itself. A null
      // result is the only thing that triggers the break.
      CustomFontTextView effortWorkingTime = ViewBindings.findChildViewById(rootView, id);
      if (effortWorkingTime == null) {
        break missingId;
      }

      id = R.id.effortWorkingTimeLabel;
      CustomFontTextView effortWorkingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (effortWorkingTimeLabel == null) {
        break missingId;
      }

      id = R.id.mileagesWorkingTime;
      CustomFontTextView mileagesWorkingTime = ViewBindings.findChildViewById(rootView, id);
      if (mileagesWorkingTime == null) {
        break missingId;
      }

      id = R.id.mileagesWorkingTimeLabel;
      CustomFontTextView mileagesWorkingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (mileagesWorkingTimeLabel == null) {
        break missingId;
      }

      id = R.id.totalWorkingTime;
      CustomFontTextView totalWorkingTime = ViewBindings.findChildViewById(rootView, id);
      if (totalWorkingTime == null) {
        break missingId;
      }

      id = R.id.totalWorkingTimeLabel;
      CustomFontTextView totalWorkingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalWorkingTimeLabel == null) {
        break missingId;
      }

      id = R.id.workTimeBooked;
      CustomFontTextView workTimeBooked = ViewBindings.findChildViewById(rootView, id);
      if (workTimeBooked == null) {
        break missingId;
      }

      id = R.id.workTimeLabel;
      CustomFontTextView workTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (workTimeLabel == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if the root is not a RelativeLayout, even after
      // every child was found.
      return new JournalSummaryLineBinding((RelativeLayout) rootView, effortWorkingTime,
          effortWorkingTimeLabel, mileagesWorkingTime, mileagesWorkingTimeLabel, totalWorkingTime,
          totalWorkingTimeLabel, workTimeBooked, workTimeLabel);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. For example, if
    // mileagesWorkingTime is absent, the first two lookups succeed, id is left at
    // R.id.mileagesWorkingTime, and the message ends with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
