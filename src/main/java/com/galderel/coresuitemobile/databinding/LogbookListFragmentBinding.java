/*
 * Binds the logbook_list_fragment layout, a CoordinatorLayout with an app bar, a filter button, a
 * list and three included sections, to typed fields. inflate builds the tree and hands its root to
 * bind. bind finds each direct child by id, in the order of the fields. For the three included
 * sections, the found view is passed to that section's own binding class, so their inner children
 * are resolved there and the section is exposed as a nested binding rather than a plain view. The
 * first view not found ends the lookup and is reported by resource name.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.RecyclerViewWithEmptyState;
import com.galderel.android.widgets.ScrollFabButton;
import com.galderel.coresuitemobile.R;
import com.google.android.material.appbar.AppBarLayout;

public final class LogbookListFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ScrollFabButton filterFab;

  @NonNull
  public final RecyclerViewWithEmptyState list;

  /**
   * Nested binding for the included logbook header; its views are reached through this object, not
   * directly from this class.
   */
  @NonNull
  public final LogbookListHeaderBinding logbookHeader;

  @NonNull
  public final LogbookSumHeaderBinding logbookSumHeader;

  /**
   * Bound from the view with id timelineHeaderSeparator via
   * SmallHorizontalSeparatorShadowBinding.bind.
   */
  @NonNull
  public final SmallHorizontalSeparatorShadowBinding timelineHeaderSeparator;

  private LogbookListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ScrollFabButton filterFab,
      @NonNull RecyclerViewWithEmptyState list, @NonNull LogbookListHeaderBinding logbookHeader,
      @NonNull LogbookSumHeaderBinding logbookSumHeader,
      @NonNull SmallHorizontalSeparatorShadowBinding timelineHeaderSeparator) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.filterFab = filterFab;
    this.list = list;
    this.logbookHeader = logbookHeader;
    this.logbookSumHeader = logbookSumHeader;
    this.timelineHeaderSeparator = timelineHeaderSeparator;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogbookListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogbookListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so bind receives the CoordinatorLayout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.logbook_list_fragment, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogbookListFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in the order appBarLayout, filterFab, list, logbookHeader, logbookSumHeader,
    // timelineHeaderSeparator; for example, if filterFab and list are both absent, only filterFab
    // is named.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.filterFab;
      ScrollFabButton filterFab = ViewBindings.findChildViewById(rootView, id);
      if (filterFab == null) {
        break missingId;
      }

      // The list uses the platform id android.R.id.list, not an app id, so the layout must declare
      // it under that id for this lookup to succeed.
      id = android.R.id.list;
      RecyclerViewWithEmptyState list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.logbookHeader;
      // The include is fetched as a plain View because its type is the included layout's root; its
      // binding class interprets it next.
      View logbookHeader = ViewBindings.findChildViewById(rootView, id);
      if (logbookHeader == null) {
        break missingId;
      }
      // Runs before the next lookup, so anything that bind rejects in the header stops this method
      // before logbookSumHeader is checked.
      LogbookListHeaderBinding binding_logbookHeader = LogbookListHeaderBinding.bind(logbookHeader);

      id = R.id.logbookSumHeader;
      View logbookSumHeader = ViewBindings.findChildViewById(rootView, id);
      if (logbookSumHeader == null) {
        break missingId;
      }
      // Like the header above, this section's inner views are resolved by its own bind before the
      // separator is looked up.
      LogbookSumHeaderBinding binding_logbookSumHeader = LogbookSumHeaderBinding.bind(logbookSumHeader);

      id = R.id.timelineHeaderSeparator;
      View timelineHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (timelineHeaderSeparator == null) {
        break missingId;
      }
      // The separator's binding is built only after the two headers have been bound, so it is the
      // last step before construction.
      SmallHorizontalSeparatorShadowBinding binding_timelineHeaderSeparator = SmallHorizontalSeparatorShadowBinding.bind(timelineHeaderSeparator);

      // Throws ClassCastException if the root is not a CoordinatorLayout; this cast runs only
      // after all six lookups have succeeded.
      return new LogbookListFragmentBinding((CoordinatorLayout) rootView, appBarLayout, filterFab,
          list, binding_logbookHeader, binding_logbookSumHeader, binding_timelineHeaderSeparator);
    }
    String missingResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
  }
}
