/*
 * Gives typed access to a layout whose FrameLayout root contains an OfflineReportContentView found
 * by id. inflate inflates the layout, attaches it to the parent when asked, and calls bind. bind
 * looks up the content view, throws an exception naming the id if it is absent, and then casts the
 * root. The FrameLayout is kept twice, as rootView and root.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.modules.act.workflow.views.OfflineReportContentView;
import com.galderel.coresuitemobile.R;

public final class ViewSummaryScreenOfflineReportContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found below the root by id; the root itself is never returned by this lookup, because the
   * search covers only its descendants.
   */
  @NonNull
  public final OfflineReportContentView offlineReportContentView;

  /**
   * Same FrameLayout instance as rootView.
   */
  @NonNull
  public final FrameLayout root;

  private ViewSummaryScreenOfflineReportContentBinding(@NonNull FrameLayout rootView,
      @NonNull OfflineReportContentView offlineReportContentView, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.offlineReportContentView = offlineReportContentView;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSummaryScreenOfflineReportContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSummaryScreenOfflineReportContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the FrameLayout root; parent only supplies layout
    // params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_summary_screen_offline_report_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSummaryScreenOfflineReportContentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.offline_report_content_view;
      // Returns null when no descendant has this id. A view under the id that is not an
      // OfflineReportContentView throws ClassCastException on assignment.
      OfflineReportContentView offlineReportContentView = ViewBindings.findChildViewById(rootView, id);
      if (offlineReportContentView == null) {
        break missingId;
      }

      // Cast only after the lookup succeeded, so a missing content view is reported before a wrong
      // root type.
      FrameLayout root = (FrameLayout) rootView;

      return new ViewSummaryScreenOfflineReportContentBinding((FrameLayout) rootView,
          offlineReportContentView, root);
    }
    // id can only be R.id.offline_report_content_view here, since it is the single lookup in the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
