/*
 * Binds the assignment timeline list screen: a CoordinatorLayout root holding an app bar, a scroll
 * FAB, a full and a minimised stopwatch view, a list container and two included layouts. inflate
 * builds the layout and calls bind. bind finds each required child in a fixed order and wraps the
 * two included views in their own bindings. It fails with the name of the first id it cannot find.
 * Callers reach the views through the final public fields once bind has returned.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.ScrollFabButton;
import com.galderel.android.widgets.stopwatch.HomeScreenStopwatchView;
import com.galderel.coresuitemobile.R;
import com.google.android.material.appbar.AppBarLayout;

public final class AssignmentTimelineListFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ScrollFabButton createActivityFAB;

  @NonNull
  public final HomeScreenStopwatchView effortStopwatch;

  @NonNull
  public final View effortStopwatchMinimised;

  @NonNull
  public final FrameLayout listArea;

  /**
   * Binding of an included header layout, built by AssignmentTimelineListHeaderBinding.bind on the
   * view found under R.id.timelineHeader.
   */
  @NonNull
  public final AssignmentTimelineListHeaderBinding timelineHeader;

  /**
   * Binding of an included separator layout, built from the view found under
   * R.id.timelineHeaderSeparator.
   */
  @NonNull
  public final SmallHorizontalSeparatorShadowBinding timelineHeaderSeparator;

  private AssignmentTimelineListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ScrollFabButton createActivityFAB,
      @NonNull HomeScreenStopwatchView effortStopwatch, @NonNull View effortStopwatchMinimised,
      @NonNull FrameLayout listArea, @NonNull AssignmentTimelineListHeaderBinding timelineHeader,
      @NonNull SmallHorizontalSeparatorShadowBinding timelineHeaderSeparator) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.createActivityFAB = createActivityFAB;
    this.effortStopwatch = effortStopwatch;
    this.effortStopwatchMinimised = effortStopwatchMinimised;
    this.listArea = listArea;
    this.timelineHeader = timelineHeader;
    this.timelineHeaderSeparator = timelineHeaderSeparator;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentTimelineListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentTimelineListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps root as the layout's own CoordinatorLayout; with
    // true the inflater would return parent instead. Passing parent still gives the root layout
    // params matching that container before it is optionally added.
    View root = inflater.inflate(R.layout.assignment_timeline_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentTimelineListFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    // Any break leaves this block with id still set to the lookup that failed. The return inside
    // runs only when all seven lookups succeed, so the code after the block is reached only on
    // failure.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.createActivityFAB;
      ScrollFabButton createActivityFAB = ViewBindings.findChildViewById(rootView, id);
      if (createActivityFAB == null) {
        break missingId;
      }

      id = R.id.effortStopwatch;
      HomeScreenStopwatchView effortStopwatch = ViewBindings.findChildViewById(rootView, id);
      if (effortStopwatch == null) {
        break missingId;
      }

      id = R.id.effortStopwatchMinimised;
      View effortStopwatchMinimised = ViewBindings.findChildViewById(rootView, id);
      if (effortStopwatchMinimised == null) {
        break missingId;
      }

      id = R.id.listArea;
      FrameLayout listArea = ViewBindings.findChildViewById(rootView, id);
      if (listArea == null) {
        break missingId;
      }

      id = R.id.timelineHeader;
      View timelineHeader = ViewBindings.findChildViewById(rootView, id);
      if (timelineHeader == null) {
        break missingId;
      }
      // Binding the include here means that a header missing one of its own children throws from
      // the nested bind, naming that inner id rather than timelineHeader.
      AssignmentTimelineListHeaderBinding binding_timelineHeader = AssignmentTimelineListHeaderBinding.bind(timelineHeader);

      id = R.id.timelineHeaderSeparator;
      View timelineHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (timelineHeaderSeparator == null) {
        break missingId;
      }
      SmallHorizontalSeparatorShadowBinding binding_timelineHeaderSeparator = SmallHorizontalSeparatorShadowBinding.bind(timelineHeaderSeparator);

      return new AssignmentTimelineListFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          createActivityFAB, effortStopwatch, effortStopwatchMinimised, listArea,
          binding_timelineHeader, binding_timelineHeaderSeparator);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing list
    // area yields a message ending in the listArea resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
