/*
 * Binds the filter_list_item_group_checkout layout: a RelativeLayout root holding an ImageView
 * mGroupCheckoutFilterImg and a CustomFontTextView mGroupCheckoutFilterLabel. The inflate
 * overloads build the view and pass it to bind. bind resolves both children in order and returns a
 * binding, or throws for the first one absent.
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

public final class FilterListItemGroupCheckoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mGroupCheckoutFilterImg;

  @NonNull
  public final CustomFontTextView mGroupCheckoutFilterLabel;

  private FilterListItemGroupCheckoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mGroupCheckoutFilterImg,
      @NonNull CustomFontTextView mGroupCheckoutFilterLabel) {
    this.rootView = rootView;
    this.mGroupCheckoutFilterImg = mGroupCheckoutFilterImg;
    this.mGroupCheckoutFilterLabel = mGroupCheckoutFilterLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterListItemGroupCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterListItemGroupCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the row the parent's layout parameters without
    // attaching it. The single-argument inflate passes a null parent and false.
    View root = inflater.inflate(R.layout.filter_list_item_group_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterListItemGroupCheckoutBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id holds the id tried last. If the image is missing, the label is never searched
    // and the message names mGroupCheckoutFilterImg.
    missingId: {
      id = R.id.mGroupCheckoutFilterImg;
      ImageView mGroupCheckoutFilterImg = ViewBindings.findChildViewById(rootView, id);
      if (mGroupCheckoutFilterImg == null) {
        break missingId;
      }

      id = R.id.mGroupCheckoutFilterLabel;
      CustomFontTextView mGroupCheckoutFilterLabel = ViewBindings.findChildViewById(rootView, id);
      if (mGroupCheckoutFilterLabel == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a root of the wrong type throws
      // ClassCastException only when both children exist.
      return new FilterListItemGroupCheckoutBinding((RelativeLayout) rootView,
          mGroupCheckoutFilterImg, mGroupCheckoutFilterLabel);
    }
    // getResourceName turns the id into its package:id/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
