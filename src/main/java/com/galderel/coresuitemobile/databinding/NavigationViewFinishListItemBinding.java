/*
 * Wraps the navigation_view_finish_list_item layout, whose root is a single ImageView stored both
 * as the root and as the field name. inflate creates it and optionally adds it to a parent. bind
 * checks for null and casts, with no child lookups.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class NavigationViewFinishListItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView name;

  private NavigationViewFinishListItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationViewFinishListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationViewFinishListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.navigation_view_finish_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationViewFinishListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // name is an ImageView and the same object as the root. A root of another type fails this cast
    // with a ClassCastException.
    ImageView name = (ImageView) rootView;

    return new NavigationViewFinishListItemBinding((ImageView) rootView, name);
  }
}
