/*
 * Wraps a layout whose root is itself a ViewPager: inflate builds the tree and bind casts the
 * root, exposing that one pager through both getRoot and fragmentMonthsViewpager.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galderel.coresuitemobile.R;

public final class FragmentMonthsHolderBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager fragmentMonthsViewpager;

  private FragmentMonthsHolderBinding(@NonNull ViewPager rootView,
      @NonNull ViewPager fragmentMonthsViewpager) {
    this.rootView = rootView;
    this.fragmentMonthsViewpager = fragmentMonthsViewpager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonthsHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonthsHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, while the
    // parent still supplies its layout params; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.fragment_months_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonthsHolderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed here; a root that is not a ViewPager throws ClassCastException at
    // this cast.
    ViewPager viewPager = (ViewPager) rootView;

    return new FragmentMonthsHolderBinding((ViewPager) rootView, viewPager);
  }
}
