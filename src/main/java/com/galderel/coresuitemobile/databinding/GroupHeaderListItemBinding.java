/*
 * Wraps the group_header_list_item layout, whose only view is a CustomFontTextView, in a typed
 * holder. Both inflate overloads end in bind, which casts that view and stores it twice: as
 * getRoot's value and as the public root field.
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

public final class GroupHeaderListItemBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView root;

  private GroupHeaderListItemBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupHeaderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the new view comes back detached and without layout params built for a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupHeaderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and calling addView afterwards keeps bind's argument as the
    // inflated view rather than the parent. Passing parent still lets the inflater build matching
    // layout params. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.group_header_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupHeaderListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout has no children to look up, since the root itself is the text view. A root of any
    // other class throws ClassCastException here.
    CustomFontTextView root = (CustomFontTextView) rootView;

    return new GroupHeaderListItemBinding((CustomFontTextView) rootView, root);
  }
}
