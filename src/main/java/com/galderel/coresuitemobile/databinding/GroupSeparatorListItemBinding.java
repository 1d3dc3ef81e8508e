/*
 * Turns the group_separator_list_item layout, a lone CustomFontTextView, into a binding whose
 * groupSeparatorTv field and getRoot return that same view. The view comes from inflate, which
 * hands its result to bind, or from bind alone for a view inflated elsewhere.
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

public final class GroupSeparatorListItemBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView groupSeparatorTv;

  private GroupSeparatorListItemBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView groupSeparatorTv) {
    this.rootView = rootView;
    this.groupSeparatorTv = groupSeparatorTv;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupSeparatorListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupSeparatorListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so that bind receives the inflated view itself. Attaching is done by
    // hand in the next step, and parent must then be non-null.
    View root = inflater.inflate(R.layout.group_separator_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupSeparatorListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view, so no id lookup is needed. A root of another type fails here with
    // ClassCastException.
    CustomFontTextView groupSeparatorTv = (CustomFontTextView) rootView;

    return new GroupSeparatorListItemBinding((CustomFontTextView) rootView, groupSeparatorTv);
  }
}
