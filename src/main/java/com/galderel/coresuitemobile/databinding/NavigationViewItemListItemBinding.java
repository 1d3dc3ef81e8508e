/*
 * Wraps the navigation_view_item_list_item layout, whose root is a single CustomFontTextView
 * returned by getRoot and also held as name. The inflate overloads build the view, optionally add
 * it to a parent, and hand it to bind. bind checks for null and casts.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class NavigationViewItemListItemBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView name;

  private NavigationViewItemListItemBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationViewItemListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationViewItemListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach set to false lets the parent supply layout params.
    // attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.navigation_view_item_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationViewItemListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the name view itself, and no child lookup happens. A root of another type throws
    // ClassCastException here.
    CustomFontTextView name = (CustomFontTextView) rootView;

    return new NavigationViewItemListItemBinding((CustomFontTextView) rootView, name);
  }
}
