/*
 * Binds the report-data list screen: a RelativeLayout root containing a progress bar, an arrow
 * view, a sticky-header grid, and an edit container with a drag-sort list and its header. inflate
 * creates the tree, and bind resolves all six children by id in declaration order, so the fields
 * refer to live views of that one tree. A missing child aborts the whole bind, so no partly filled
 * binding can exist.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CustomProgressBar;
import com.galderel.coresuitemobile.R;
import com.mobeta.android.dslv.DragSortListView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public final class FragmentReportdataListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout arrowDown;

  @NonNull
  public final CustomProgressBar progressbar;

  @NonNull
  public final RelativeLayout reportEditListViewContainer;

  @NonNull
  public final DragSortListView reportEditListview;

  @NonNull
  public final LinearLayout reportEditListviewHeader;

  @NonNull
  public final StickyGridHeadersGridView reportListview;

  private FragmentReportdataListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout arrowDown, @NonNull CustomProgressBar progressbar,
      @NonNull RelativeLayout reportEditListViewContainer,
      @NonNull DragSortListView reportEditListview,
      @NonNull LinearLayout reportEditListviewHeader,
      @NonNull StickyGridHeadersGridView reportListview) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.progressbar = progressbar;
    this.reportEditListViewContainer = reportEditListViewContainer;
    this.reportEditListview = reportEditListview;
    this.reportEditListviewHeader = reportEditListviewHeader;
    this.reportListview = reportListview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportdataListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportdataListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only, and attaching happens explicitly, so the inflated root
    // rather than the parent reaches bind.
    View root = inflater.inflate(R.layout.fragment_reportdata_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportdataListBinding bind(@NonNull View rootView) {
    // Tracks the id of each required child so a missing one can be named in the exception.
    int id;
    // Six lookups share one exit, so the id reported is the first one not found in the order
    // arrow_down, progressbar, report_edit_listView_container, report_edit_listview,
    // report_edit_listview_header, report_listview.
    missingId: {
      id = R.id.arrow_down;
      RelativeLayout arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.progressbar;
      // The declared type of each local sets the cast, so a child of another class under this id
      // throws ClassCastException instead of breaking out.
      CustomProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.report_edit_listView_container;
      RelativeLayout reportEditListViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportEditListViewContainer == null) {
        break missingId;
      }

      id = R.id.report_edit_listview;
      // report_edit_listview is looked up from rootView and not from its container, so it is found
      // wherever it lies beneath the root.
      DragSortListView reportEditListview = ViewBindings.findChildViewById(rootView, id);
      if (reportEditListview == null) {
        break missingId;
      }

      id = R.id.report_edit_listview_header;
      LinearLayout reportEditListviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (reportEditListviewHeader == null) {
        break missingId;
      }

      id = R.id.report_listview;
      StickyGridHeadersGridView reportListview = ViewBindings.findChildViewById(rootView, id);
      if (reportListview == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeed, so every field is non-null as
      // annotated.
      return new FragmentReportdataListBinding((RelativeLayout) rootView, arrowDown, progressbar,
          reportEditListViewContainer, reportEditListview, reportEditListviewHeader,
          reportListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
