/*
 * Wraps the navigation_view layout, whose root is a material NavigationView returned by getRoot
 * and also held as menuList. Both inflate overloads end in bind, which rejects a null view and
 * casts it without any child lookup.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;
import com.google.android.material.navigation.NavigationView;

public final class NavigationViewBinding implements ViewBinding {
  @NonNull
  private final NavigationView rootView;

  @NonNull
  public final NavigationView menuList;

  private NavigationViewBinding(@NonNull NavigationView rootView,
      @NonNull NavigationView menuList) {
    this.rootView = rootView;
    this.menuList = menuList;
  }

  @Override
  @NonNull
  public NavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. addView runs only when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.navigation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the menuList, so a root of another type throws ClassCastException at this
    // cast.
    NavigationView menuList = (NavigationView) rootView;

    return new NavigationViewBinding((NavigationView) rootView, menuList);
  }
}
