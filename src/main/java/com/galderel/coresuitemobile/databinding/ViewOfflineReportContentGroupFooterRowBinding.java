/*
 * Binds the group footer row of the offline report: a LinearLayout root with seven
 * CustomFontTextViews. These are the same six side-and-position label IDs as the child row, plus
 * rightFooter. Lookups are scoped to the rootView passed in, so sharing IDs with the child row's
 * layout does not mix the two up. inflate builds the layout and hands it to bind. bind checks each
 * ID in turn and builds the object from the found views, or throws a NullPointerException naming
 * the first absent one.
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

public final class ViewOfflineReportContentGroupFooterRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView leftBottomLabel;

  @NonNull
  public final CustomFontTextView leftMidLabel;

  @NonNull
  public final CustomFontTextView leftTopLabel;

  @NonNull
  public final CustomFontTextView rightBottomLabel;

  /**
   * The one view with no counterpart in the child row; it is looked up fifth, between
   * rightBottomLabel and rightMidLabel.
   */
  @NonNull
  public final CustomFontTextView rightFooter;

  @NonNull
  public final CustomFontTextView rightMidLabel;

  @NonNull
  public final CustomFontTextView rightTopLabel;

  private ViewOfflineReportContentGroupFooterRowBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView leftBottomLabel, @NonNull CustomFontTextView leftMidLabel,
      @NonNull CustomFontTextView leftTopLabel, @NonNull CustomFontTextView rightBottomLabel,
      @NonNull CustomFontTextView rightFooter, @NonNull CustomFontTextView rightMidLabel,
      @NonNull CustomFontTextView rightTopLabel) {
    this.rootView = rootView;
    this.leftBottomLabel = leftBottomLabel;
    this.leftMidLabel = leftMidLabel;
    this.leftTopLabel = leftTopLabel;
    this.rightBottomLabel = rightBottomLabel;
    this.rightFooter = rightFooter;
    this.rightMidLabel = rightMidLabel;
    this.rightTopLabel = rightTopLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOfflineReportContentGroupFooterRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the row comes back detached with its root
    // layout attributes unapplied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOfflineReportContentGroupFooterRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches: parent only supplies layout parameters to the root. Attaching
    // happens below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_offline_report_content_group_footer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOfflineReportContentGroupFooterRowBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // Seven lookups in ID-name order. The break on the first null leaves id on that view, so with
    // left_top_label and right_footer both missing, only left_top_label appears in the message.
    missingId: {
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

      id = R.id.right_footer;
      CustomFontTextView rightFooter = ViewBindings.findChildViewById(rootView, id);
      if (rightFooter == null) {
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

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after every child was found.
      return new ViewOfflineReportContentGroupFooterRowBinding((LinearLayout) rootView,
          leftBottomLabel, leftMidLabel, leftTopLabel, rightBottomLabel, rightFooter, rightMidLabel,
          rightTopLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
