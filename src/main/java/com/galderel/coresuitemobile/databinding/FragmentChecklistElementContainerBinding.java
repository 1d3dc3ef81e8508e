/*
 * Holds the views of fragment_checklist_element_container, whose root is itself a ScrollView
 * containing a ChecklistGroupView. inflate creates the tree and hands the root to bind. bind is
 * the only path that constructs the holder, and it does so only once the group view is found.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.checklist.ChecklistGroupView;
import com.galderel.coresuitemobile.R;

public final class FragmentChecklistElementContainerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView mChecklistElementScrllContainer;

  @NonNull
  public final ChecklistGroupView mChecklistGroupView;

  private FragmentChecklistElementContainerBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView mChecklistElementScrllContainer,
      @NonNull ChecklistGroupView mChecklistGroupView) {
    this.rootView = rootView;
    this.mChecklistElementScrllContainer = mChecklistElementScrllContainer;
    this.mChecklistGroupView = mChecklistGroupView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChecklistElementContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChecklistElementContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checklist_element_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistElementContainerBinding bind(@NonNull View rootView) {
    // The scroll container field is the root view itself, cast rather than looked up, so it needs
    // no missing-id check. A root that is not a ScrollView fails here with ClassCastException
    // before any child lookup.
    ScrollView mChecklistElementScrllContainer = (ScrollView) rootView;

    int id;
    missingId: {
      ChecklistGroupView mChecklistGroupView = ViewBindings.findChildViewById(rootView, R.id.mChecklistGroupView);
      if (mChecklistGroupView == null) {
        id = R.id.mChecklistGroupView;
        break missingId;
      }

      return new FragmentChecklistElementContainerBinding((ScrollView) rootView,
          mChecklistElementScrllContainer, mChecklistGroupView);
    }
    // Only reached via break, when the group view is absent. The id is turned into its
    // package:type/entry resource name so the exception text names the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
