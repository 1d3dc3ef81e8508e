/*
 * Wraps one week-calendar event marker built on a ConstraintLayout. It holds references to the
 * code, title and detail texts, a left mark image, two background images and the root. Both
 * inflate overloads build the tree and call bind. bind resolves six children by id, casts the
 * root, and fails with the first missing id before constructing the holder.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class WeekEventMarkerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eventCode;

  @NonNull
  public final ImageView eventItemLeftMark;

  @NonNull
  public final TextView eventTitle;

  @NonNull
  public final TextView eventTitleDetail;

  /**
   * This refers to the same ConstraintLayout as rootView; bind assigns both from the one root
   * view.
   */
  @NonNull
  public final ConstraintLayout eventViewRoot;

  /**
   * exclusiveBg and generalBg are two separate images, so showing one background or the other is
   * left to caller code through visibility or drawables.
   */
  @NonNull
  public final ImageView exclusiveBg;

  @NonNull
  public final ImageView generalBg;

  private WeekEventMarkerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView eventCode,
      @NonNull ImageView eventItemLeftMark, @NonNull TextView eventTitle,
      @NonNull TextView eventTitleDetail, @NonNull ConstraintLayout eventViewRoot,
      @NonNull ImageView exclusiveBg, @NonNull ImageView generalBg) {
    this.rootView = rootView;
    this.eventCode = eventCode;
    this.eventItemLeftMark = eventItemLeftMark;
    this.eventTitle = eventTitle;
    this.eventTitleDetail = eventTitleDetail;
    this.eventViewRoot = eventViewRoot;
    this.exclusiveBg = exclusiveBg;
    this.generalBg = generalBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekEventMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    // The marker is created detached, so the caller must add getRoot() to a container before it is
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekEventMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params, since attach is forced to false; when
    // attachToParent is true, the addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.week_event_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekEventMarkerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order event_code, event_item_left_mark, event_title, event_title_detail,
    // exclusive_bg, general_bg. If both event_title and general_bg are missing, only event_title
    // is reported.
    missingId: {
      id = R.id.event_code;
      TextView eventCode = ViewBindings.findChildViewById(rootView, id);
      if (eventCode == null) {
        break missingId;
      }

      id = R.id.event_item_left_mark;
      ImageView eventItemLeftMark = ViewBindings.findChildViewById(rootView, id);
      if (eventItemLeftMark == null) {
        break missingId;
      }

      id = R.id.event_title;
      TextView eventTitle = ViewBindings.findChildViewById(rootView, id);
      if (eventTitle == null) {
        break missingId;
      }

      id = R.id.event_title_detail;
      TextView eventTitleDetail = ViewBindings.findChildViewById(rootView, id);
      if (eventTitleDetail == null) {
        break missingId;
      }

      // The root cast sits between the lookups. It throws ClassCastException if the root is not a
      // ConstraintLayout, but only after the first four children have been found.
      ConstraintLayout eventViewRoot = (ConstraintLayout) rootView;

      id = R.id.exclusive_bg;
      ImageView exclusiveBg = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveBg == null) {
        break missingId;
      }

      id = R.id.general_bg;
      ImageView generalBg = ViewBindings.findChildViewById(rootView, id);
      if (generalBg == null) {
        break missingId;
      }

      return new WeekEventMarkerBinding((ConstraintLayout) rootView, eventCode, eventItemLeftMark,
          eventTitle, eventTitleDetail, eventViewRoot, exclusiveBg, generalBg);
    }
    // id still holds the id from the failed step, and it is converted here into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
