/*
 * Binds the worktime_tab_linearlayout layout, whose root is itself the TabLayout, so bind only
 * casts the root and needs no child lookups.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;
import com.google.android.material.tabs.TabLayout;

public final class WorktimeTabLinearlayoutBinding implements ViewBinding {
  @NonNull
  private final TabLayout rootView;

  /**
   * Refers to the same TabLayout as rootView.
   */
  @NonNull
  public final TabLayout tabLayout;

  private WorktimeTabLinearlayoutBinding(@NonNull TabLayout rootView,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public TabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorktimeTabLinearlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorktimeTabLinearlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.worktime_tab_linearlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorktimeTabLinearlayoutBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this check is the only thing that stops a null root, since
    // casting null would succeed.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TabLayout tabLayout = (TabLayout) rootView;

    return new WorktimeTabLinearlayoutBinding((TabLayout) rootView, tabLayout);
  }
}
