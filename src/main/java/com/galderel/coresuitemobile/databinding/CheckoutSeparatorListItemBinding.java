/*
 * Wraps the checkout_separator_list_item layout, whose only view is its FrameLayout root. inflate
 * creates the layout and passes it to bind. bind checks for null, casts, and stores the root in
 * both rootView and root.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class CheckoutSeparatorListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, so root and getRoot return one view.
   */
  @NonNull
  public final FrameLayout root;

  private CheckoutSeparatorListItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutSeparatorListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutSeparatorListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attaching is done below; a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.checkout_separator_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutSeparatorListItemBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only rejection of a null view; a root of another
    // type fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout root = (FrameLayout) rootView;

    return new CheckoutSeparatorListItemBinding((FrameLayout) rootView, root);
  }
}
