/*
 * Inflates or wraps the journal_fragment layout, exposing its CoordinatorLayout root, an app bar,
 * a scroll FAB, a list container and two nested bindings for the timeline header and its
 * separator. bind resolves the five children in order. For the two nested views, it first checks
 * that each exists, then passes it to its own binding's bind so its contents are bound too.
 * Construction either completes with every field set or throws at the first view it cannot find.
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
import com.galderel.coresuitemobile.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding for {@code R.layout.journal_fragment}.
 */
public final class JournalFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ScrollFabButton createFab;

  /**
   * The list region's container. Whatever is placed inside it at run time is not part of this
   * binding.
   */
  @NonNull
  public final FrameLayout listArea;

  /**
   * Nested binding built from the view with id timelineHeader. Its own fields come from
   * AssignmentTimelineListHeaderBinding.bind.
   */
  @NonNull
  public final AssignmentTimelineListHeaderBinding timelineHeader;

  @NonNull
  public final SmallHorizontalSeparatorShadowBinding timelineHeaderSeparator;

  private JournalFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ScrollFabButton createFab,
      @NonNull FrameLayout listArea, @NonNull AssignmentTimelineListHeaderBinding timelineHeader,
      @NonNull SmallHorizontalSeparatorShadowBinding timelineHeaderSeparator) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.createFab = createFab;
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
  public static JournalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.journal_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalFragmentBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with the id of that child for the error below.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.createFab;
      ScrollFabButton createFab = ViewBindings.findChildViewById(rootView, id);
      if (createFab == null) {
        break missingId;
      }

      id = R.id.listArea;
      FrameLayout listArea = ViewBindings.findChildViewById(rootView, id);
      if (listArea == null) {
        break missingId;
      }

      id = R.id.timelineHeader;
      // Plain View lookup that the nested bind below converts. An exception from that call leaves
      // this method without passing through the missing-id message.
      View timelineHeader = ViewBindings.findChildViewById(rootView, id);
      if (timelineHeader == null) {
        break missingId;
      }
      AssignmentTimelineListHeaderBinding binding_timelineHeader = AssignmentTimelineListHeaderBinding.bind(timelineHeader);

      // Looked up only after the header's nested bind has run, so a header that fails its own
      // binding stops construction before the separator is checked.
      id = R.id.timelineHeaderSeparator;
      View timelineHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (timelineHeaderSeparator == null) {
        break missingId;
      }
      SmallHorizontalSeparatorShadowBinding binding_timelineHeaderSeparator = SmallHorizontalSeparatorShadowBinding.bind(timelineHeaderSeparator);

      // The CoordinatorLayout cast happens last, after all lookups, so a root of the wrong type
      // fails only here.
      return new JournalFragmentBinding((CoordinatorLayout) rootView, appBarLayout, createFab,
          listArea, binding_timelineHeader, binding_timelineHeaderSeparator);
    }
    // Names whichever of the five ids was the first one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
