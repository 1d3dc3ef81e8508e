/*
 * Binds the child row of the offline report: a LinearLayout root holding a header, two image
 * views, six labels named by side and position, and a nested LinearLayout, udfsGroup. Callers
 * reach it through inflate, which inflates the row layout and passes the root on, or by calling
 * bind directly on an existing row. bind must find all ten children before the private constructor
 * runs, so a returned binding has every field set. The first missing child aborts with a
 * NullPointerException carrying its resource name.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewOfflineReportContentChildRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView header;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final CustomFontTextView leftBottomLabel;

  @NonNull
  public final CustomFontTextView leftMidLabel;

  @NonNull
  public final CustomFontTextView leftTopLabel;

  @NonNull
  public final CustomFontTextView rightBottomLabel;

  @NonNull
  public final CustomFontTextView rightMidLabel;

  @NonNull
  public final CustomFontTextView rightTopLabel;

  @NonNull
  public final LinearLayout udfsGroup;

  /**
   * Ten children plus the root, supplied by bind in the same order as its lookups.
   */
  private ViewOfflineReportContentChildRowBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView header, @NonNull ImageView icon1, @NonNull ImageView icon2,
      @NonNull CustomFontTextView leftBottomLabel, @NonNull CustomFontTextView leftMidLabel,
      @NonNull CustomFontTextView leftTopLabel, @NonNull CustomFontTextView rightBottomLabel,
      @NonNull CustomFontTextView rightMidLabel, @NonNull CustomFontTextView rightTopLabel,
      @NonNull LinearLayout udfsGroup) {
    this.rootView = rootView;
    this.header = header;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.leftBottomLabel = leftBottomLabel;
    this.leftMidLabel = leftMidLabel;
    this.leftTopLabel = leftTopLabel;
    this.rightBottomLabel = rightBottomLabel;
    this.rightMidLabel = rightMidLabel;
    this.rightTopLabel = rightTopLabel;
    this.udfsGroup = udfsGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOfflineReportContentChildRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOfflineReportContentChildRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept from the inflater and acted on afterwards with addView, so the row is
    // bound the same way whether or not it is attached. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.view_offline_report_content_child_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOfflineReportContentChildRowBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // Each lookup assigns id before searching, so when a search returns null the break leaves id
    // on that child. With header present but icon2 absent, the message names icon2, and udfs_group
    // is never looked up.
    missingId: {
      id = R.id.header;
      CustomFontTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon1;
      // The result is cast to the declared type at assignment, so a view of another class under
      // this ID throws ClassCastException instead of the missing-view error.
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.left_bottom_label;
      CustomFontTextView leftBottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftBottomLabel == null) {
        break missingId;
      }

      id = R.id.left_mid_label;
      CustomFontTextView leftMidLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftMidLabel == null) {
        break missingId;
      }

      id = R.id.left_top_label;
      CustomFontTextView leftTopLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftTopLabel == null) {
        break missingId;
      }

      id = R.id.right_bottom_label;
      CustomFontTextView rightBottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightBottomLabel == null) {
        break missingId;
      }

      id = R.id.right_mid_label;
      CustomFontTextView rightMidLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightMidLabel == null) {
        break missingId;
      }

      id = R.id.right_top_label;
      CustomFontTextView rightTopLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightTopLabel == null) {
        break missingId;
      }

      id = R.id.udfs_group;
      LinearLayout udfsGroup = ViewBindings.findChildViewById(rootView, id);
      if (udfsGroup == null) {
        break missingId;
      }

      return new ViewOfflineReportContentChildRowBinding((LinearLayout) rootView, header, icon1,
          icon2, leftBottomLabel, leftMidLabel, leftTopLabel, rightBottomLabel, rightMidLabel,
          rightTopLabel, udfsGroup);
    }
    // Reached only through a break, so id holds the resource that was not found; getResourceName
    // gives its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
