/*
 * Wraps the multiple_search_child_item layout: a RelativeLayout root holding two labels, an icon,
 * an indicator view and a nested RelativeLayout. inflate builds the layout and optionally adds it
 * to a parent, then bind finds each child by id in a fixed order. bind either returns a wrapper
 * with every field filled or throws naming the first id that was absent. All view fields are
 * final, so a binding never holds a partial set of views.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class MultipleSearchChildItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView mMultipleSearchDetailLabel;

  @NonNull
  public final ImageView mMultipleSearchIcon;

  @NonNull
  public final View mMultipleSearchIconBRIndicator;

  @NonNull
  public final CustomFontTextView mMultipleSearchLabel;

  @NonNull
  public final RelativeLayout mMultipleSearchLayout;

  private MultipleSearchChildItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView mMultipleSearchDetailLabel,
      @NonNull ImageView mMultipleSearchIcon, @NonNull View mMultipleSearchIconBRIndicator,
      @NonNull CustomFontTextView mMultipleSearchLabel,
      @NonNull RelativeLayout mMultipleSearchLayout) {
    this.rootView = rootView;
    this.mMultipleSearchDetailLabel = mMultipleSearchDetailLabel;
    this.mMultipleSearchIcon = mMultipleSearchIcon;
    this.mMultipleSearchIconBRIndicator = mMultipleSearchIconBRIndicator;
    this.mMultipleSearchLabel = mMultipleSearchLabel;
    this.mMultipleSearchLayout = mMultipleSearchLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleSearchChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleSearchChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so the flag alone decides it. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.multiple_search_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleSearchChildItemBinding bind(@NonNull View rootView) {
    // id holds the first child that could not be found, for the error message below.
    int id;
    // The labeled block lets each failed lookup break out to the shared error path with id still
    // set, rather than repeating the throw after every lookup. For example, if only the icon is
    // absent, id stays at mMultipleSearchIcon and the message names that resource.
    missingId: {
      id = R.id.mMultipleSearchDetailLabel;
      CustomFontTextView mMultipleSearchDetailLabel = ViewBindings.findChildViewById(rootView, id);
      if (mMultipleSearchDetailLabel == null) {
        break missingId;
      }

      id = R.id.mMultipleSearchIcon;
      ImageView mMultipleSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (mMultipleSearchIcon == null) {
        break missingId;
      }

      id = R.id.mMultipleSearchIconBRIndicator;
      View mMultipleSearchIconBRIndicator = ViewBindings.findChildViewById(rootView, id);
      if (mMultipleSearchIconBRIndicator == null) {
        break missingId;
      }

      id = R.id.mMultipleSearchLabel;
      CustomFontTextView mMultipleSearchLabel = ViewBindings.findChildViewById(rootView, id);
      if (mMultipleSearchLabel == null) {
        break missingId;
      }

      id = R.id.mMultipleSearchLayout;
      RelativeLayout mMultipleSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (mMultipleSearchLayout == null) {
        break missingId;
      }

      // Reaching here means all five lookups succeeded. The root is cast to RelativeLayout, so a
      // layout with another root type throws ClassCastException instead of a missing-id error.
      return new MultipleSearchChildItemBinding((RelativeLayout) rootView,
          mMultipleSearchDetailLabel, mMultipleSearchIcon, mMultipleSearchIconBRIndicator,
          mMultipleSearchLabel, mMultipleSearchLayout);
    }
    // getResourceName turns the numeric id into its package:type/name string so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
