/*
 * Binds a calendar date frame: a ConstraintLayout holding a date text, left and right image
 * buttons and a time recording image. bind looks the four children up in that order and builds the
 * binding only when all are present. Otherwise it throws, naming the first absent ID. The inflate
 * overloads create the layout and feed its root to bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ViewCalendarDateFrameBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateFrameTv;

  @NonNull
  public final ImageButton dateLeftIb;

  @NonNull
  public final ImageButton dateRightIb;

  @NonNull
  public final ImageView timeRecordingIv;

  private ViewCalendarDateFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateFrameTv, @NonNull ImageButton dateLeftIb,
      @NonNull ImageButton dateRightIb, @NonNull ImageView timeRecordingIv) {
    this.rootView = rootView;
    this.dateFrameTv = dateFrameTv;
    this.dateLeftIb = dateLeftIb;
    this.dateRightIb = dateRightIb;
    this.timeRecordingIv = timeRecordingIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCalendarDateFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCalendarDateFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned value as the new frame itself, which bind needs as its
    // search root. Attaching is done afterwards, and only on request.
    View root = inflater.inflate(R.layout.view_calendar_date_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCalendarDateFrameBinding bind(@NonNull View rootView) {
    // id tracks the ID currently being checked. If date_left_ib is absent, the break leaves id at
    // R.id.date_left_ib and the message below names it, while date_right_ib and time_recording_iv
    // are never checked.
    int id;
    missingId: {
      id = R.id.date_frame_tv;
      TextView dateFrameTv = ViewBindings.findChildViewById(rootView, id);
      if (dateFrameTv == null) {
        break missingId;
      }

      id = R.id.date_left_ib;
      ImageButton dateLeftIb = ViewBindings.findChildViewById(rootView, id);
      if (dateLeftIb == null) {
        break missingId;
      }

      id = R.id.date_right_ib;
      ImageButton dateRightIb = ViewBindings.findChildViewById(rootView, id);
      if (dateRightIb == null) {
        break missingId;
      }

      id = R.id.time_recording_iv;
      ImageView timeRecordingIv = ViewBindings.findChildViewById(rootView, id);
      if (timeRecordingIv == null) {
        break missingId;
      }

      // This line is reached only once all four lookups have succeeded, so every field handed to
      // the constructor is non-null.
      return new ViewCalendarDateFrameBinding((ConstraintLayout) rootView, dateFrameTv, dateLeftIb,
          dateRightIb, timeRecordingIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
