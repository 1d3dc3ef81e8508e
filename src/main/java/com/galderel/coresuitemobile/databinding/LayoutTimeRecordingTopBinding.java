/*
 * Wraps the time-recording top layout, whose root is a TimeRecordingHeaderView holding five
 * label/value TextView pairs for effort, mileage, reservation, tota/total and worktime sums.
 * inflate creates the tree and passes it to bind. bind looks up the ten TextViews in a fixed
 * order, reuses the root as timeRecordingHeaderRoot, and throws a NullPointerException naming the
 * first absent ID. The binding itself sets no text and only keeps references.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.timeRecording.TimeRecordingHeaderView;
import com.galderel.coresuitemobile.R;

public final class LayoutTimeRecordingTopBinding implements ViewBinding {
  @NonNull
  private final TimeRecordingHeaderView rootView;

  @NonNull
  public final TextView timeRecordingEffortSumLabel;

  @NonNull
  public final TextView timeRecordingEffortSumValue;

  /**
   * Same object as rootView. bind assigns it by casting the root, not through an ID lookup.
   */
  @NonNull
  public final TimeRecordingHeaderView timeRecordingHeaderRoot;

  @NonNull
  public final TextView timeRecordingMileageSumLabel;

  @NonNull
  public final TextView timeRecordingMileageSumValue;

  @NonNull
  public final TextView timeRecordingReservationSumLabel;

  @NonNull
  public final TextView timeRecordingReservationSumValue;

  @NonNull
  public final TextView timeRecordingTotaSumLabel;

  @NonNull
  public final TextView timeRecordingTotalSumValue;

  @NonNull
  public final TextView timeRecordingWorktimeSumLabel;

  @NonNull
  public final TextView timeRecordingWorktimeSumValue;

  /**
   * The parameter order must match the argument order in bind's return. Most arguments are
   * TextViews, so swapping two would still compile but would attach fields to the wrong views.
   */
  private LayoutTimeRecordingTopBinding(@NonNull TimeRecordingHeaderView rootView,
      @NonNull TextView timeRecordingEffortSumLabel, @NonNull TextView timeRecordingEffortSumValue,
      @NonNull TimeRecordingHeaderView timeRecordingHeaderRoot,
      @NonNull TextView timeRecordingMileageSumLabel,
      @NonNull TextView timeRecordingMileageSumValue,
      @NonNull TextView timeRecordingReservationSumLabel,
      @NonNull TextView timeRecordingReservationSumValue,
      @NonNull TextView timeRecordingTotaSumLabel, @NonNull TextView timeRecordingTotalSumValue,
      @NonNull TextView timeRecordingWorktimeSumLabel,
      @NonNull TextView timeRecordingWorktimeSumValue) {
    this.rootView = rootView;
    this.timeRecordingEffortSumLabel = timeRecordingEffortSumLabel;
    this.timeRecordingEffortSumValue = timeRecordingEffortSumValue;
    this.timeRecordingHeaderRoot = timeRecordingHeaderRoot;
    this.timeRecordingMileageSumLabel = timeRecordingMileageSumLabel;
    this.timeRecordingMileageSumValue = timeRecordingMileageSumValue;
    this.timeRecordingReservationSumLabel = timeRecordingReservationSumLabel;
    this.timeRecordingReservationSumValue = timeRecordingReservationSumValue;
    this.timeRecordingTotaSumLabel = timeRecordingTotaSumLabel;
    this.timeRecordingTotalSumValue = timeRecordingTotalSumValue;
    this.timeRecordingWorktimeSumLabel = timeRecordingWorktimeSumLabel;
    this.timeRecordingWorktimeSumValue = timeRecordingWorktimeSumValue;
  }

  @Override
  @NonNull
  public TimeRecordingHeaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimeRecordingTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no container layout params. The caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTimeRecordingTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the TimeRecordingHeaderView root that bind casts.
    // Attaching, when requested, goes through addView on the parent, which must then be non-null.
    View root = inflater.inflate(R.layout.layout_time_recording_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimeRecordingTopBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it holds the ID that failed.
    int id;
    // Ten lookups share this block, and any null result breaks to the single error path below.
    missingId: {
      id = R.id.time_recording_effort_sum_label;
      TextView timeRecordingEffortSumLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeRecordingEffortSumLabel == null) {
        break missingId;
      }

      id = R.id.time_recording_effort_sum_value;
      TextView timeRecordingEffortSumValue = ViewBindings.findChildViewById(rootView, id);
      if (timeRecordingEffortSumValue == null) {
        break missingId;
      }

      // This cast changes no id. It runs after the two effort lookups, so a root of the wrong type
      // throws a ClassCastException only if both effort views were found first.
      TimeRecordingHeaderView timeRecordingHeaderRoot = (TimeRecordingHeaderView) rootView;

      id = R.id.time_recording_mileage_sum_label;
      TextView timeRecordingMileageSumLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeRecordingMileageSumLabel == null) {
        break missingId;
      }

      id = R.id.time_recording_mileage_sum_value;
      TextView timeRecordingMileageSumValue = ViewBindings.findChildViewById(rootView, id);
      if (timeRecordingMileageSumValue == null) {
        break missingId;
      }

      id = R.id.time_recording_reservation_sum_label;
      TextView timeRecordingReservationSumLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeRecordingReservationSumLabel == null) {
        break missingId;
      }

      id = R.id.time_recording_reservation_sum_value;
      TextView timeRecordingReservationSumValue = ViewBindings.findChildViewById(rootView, id);
      if (timeRecordingReservationSumValue == null) {
        break missingId;
      }

      id = R.id.time_recording_tota_sum_label;
      TextView timeRecordingTotaSumLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeRecordingTotaSumLabel == null) {
        break missingId;
      }

      id = R.id.time_recording_total_sum_value;
      TextView timeRecordingTotalSumValue = ViewBindings.findChildViewById(rootView, id);
      if (timeRecordingTotalSumValue == null) {
        break missingId;
      }

      id = R.id.time_recording_worktime_sum_label;
      TextView timeRecordingWorktimeSumLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeRecordingWorktimeSumLabel == null) {
        break missingId;
      }

      id = R.id.time_recording_worktime_sum_value;
      TextView timeRecordingWorktimeSumValue = ViewBindings.findChildViewById(rootView, id);
      if (timeRecordingWorktimeSumValue == null) {
        break missingId;
      }

      // The root is cast a second time here. This value and timeRecordingHeaderRoot end up as the
      // same object in both fields.
      return new LayoutTimeRecordingTopBinding((TimeRecordingHeaderView) rootView,
          timeRecordingEffortSumLabel, timeRecordingEffortSumValue, timeRecordingHeaderRoot,
          timeRecordingMileageSumLabel, timeRecordingMileageSumValue,
          timeRecordingReservationSumLabel, timeRecordingReservationSumValue,
          timeRecordingTotaSumLabel, timeRecordingTotalSumValue, timeRecordingWorktimeSumLabel,
          timeRecordingWorktimeSumValue);
    }
    // For example, if the effort and mileage views exist but time_recording_reservation_sum_label
    // does not, id holds that ID, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
